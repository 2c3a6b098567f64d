// Stand-in for the UMeng social SDK (com.umeng.socialize): a video attached to a share.
package com.umeng.socialize.media;

public class UMVideo {
    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "UMVideo " + mUrl;
    }
}
