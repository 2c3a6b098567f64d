// Stand-in for the UMeng social SDK (com.umeng.socialize): an image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMImage " + mUrl;
    }
}
