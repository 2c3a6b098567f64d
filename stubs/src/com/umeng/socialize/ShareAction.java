// Stand-in for the UMeng social SDK (com.umeng.socialize): a share builder. open() and share() report
// success to the listener on the main looper, for the chosen platform or else the first one displayed.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity mActivity;
    private final List<SHARE_MEDIA> mDisplayList = new ArrayList<>();
    private final List<Object> mMedia = new ArrayList<>();
    private SHARE_MEDIA mPlatform;
    private String mText;
    private String mTitle;
    private String mTargetUrl;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList.clear();
        mDisplayList.addAll(Arrays.asList(platforms));
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia.add(image);
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        mMedia.add(video);
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike the SDK's open(), no share board shows and nothing is sent; the listener gets
     * onResult for the chosen or first displayed platform.
     */
    public void open() {
        report(mPlatform != null ? mPlatform : (mDisplayList.isEmpty() ? null : mDisplayList.get(0)));
    }

    public void share() {
        report(mPlatform);
    }

    /**
     * The text, title, URL and media set above are never read in this stub.
     */
    private void report(final SHARE_MEDIA platform) {
        final UMShareListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, new IllegalStateException("no platform chosen"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
