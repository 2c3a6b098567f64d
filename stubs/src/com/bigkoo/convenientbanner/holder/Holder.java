// Stand-in for com.bigkoo.convenientbanner.holder.Holder (library not served by any registry).
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: createView makes the page's view, then UpdateUI binds the page's data to it.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
