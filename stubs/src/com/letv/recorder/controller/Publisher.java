// Stand-in for the LeTV recorder SDK (com.letv.recorder): the stream publisher, holding plain state only
// (no camera, no stream).
package com.letv.recorder.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class Publisher {
    /** Recording settings of the publisher. */
    public static class RecorderContext {
        private boolean mUseLandscape;

        public void setUseLanscape(boolean useLandscape) {
            mUseLandscape = useLandscape;
        }
    }

    private static final Publisher INSTANCE = new Publisher();

    private final RecorderContext mRecorderContext = new RecorderContext();
    private Activity mActivity;
    private View mCameraView;
    private ImageView mFocusView;

    public static Publisher getInstance() {
        return INSTANCE;
    }

    public RecorderContext getRecorderContext() {
        return mRecorderContext;
    }

    public void initPublisher(Activity activity) {
        mActivity = activity;
    }

    public void setCameraView(View cameraView) {
        mCameraView = cameraView;
    }

    public void setFocusView(ImageView focusView) {
        mFocusView = focusView;
    }
}
