// Stand-in for the LeTV recorder SDK (com.letv.recorder): the recorder's on-screen skin. build puts a plain
// camera view (a SurfaceView) into the RecorderView; the rest is plain state.
package com.letv.recorder.ui.mobile;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.letv.recorder.controller.Publisher;
import com.letv.recorder.ui.RecorderView;

public class RecorderSkinMobile {
    private String mPushStreamUrl;
    private String mStreamName;
    private int mMode;
    private SurfaceView mCameraView;
    private Publisher mPublisher;

    public void setPushSteamUrl(String url) {
        mPushStreamUrl = url;
    }

    public void setStreamName(String name) {
        mStreamName = name;
    }

    public void build(Activity activity, RecorderView recorderView, int mode) {
        mMode = mode;
        mCameraView = new SurfaceView(activity);
        recorderView.addView(mCameraView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void BindingPublisher(Publisher publisher) {
        mPublisher = publisher;
    }

    public View getCameraView() {
        return mCameraView;
    }
}
