// Stand-in for com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView (library not served by any registry).
package com.lhh.ptrrv.library.footer.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view PullToRefreshRecyclerView shows as its last row while a page is loading
 * (setLoadMoreFooter). Put what it should show (text, a spinner) inside it.
 */
public class BaseLoadMoreView extends FrameLayout {
    public BaseLoadMoreView(Context context) {
        super(context);
    }

    public BaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
