/*
 * Inflates the layout containing the player view and passes that VideoView to the host activity
 * through IVideoController.initVideoController. The host must implement the interface, or init
 * throws a RuntimeException.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;

import tv.danmaku.ijk.media.player.VideoView;

public class VideoViewFragment extends BaseFragment {
    private VideoControllerFragment.IVideoController iVideoController;
    private VideoView mVideoView;
    private View mDecorView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_view;
    }

    @Override
    protected void init() {
        if (mActivity instanceof VideoControllerFragment.IVideoController){
            iVideoController = (VideoControllerFragment.IVideoController) mActivity;
        }else {
            throw new RuntimeException(mActivity.toString() + " 需要实现接口 IVideoController");
        }
        mVideoView = getViewById(R.id.video_view);
        // The view must be looked up first, because the activity receives this fragment's
        // instance.
        iVideoController.initVideoController(mVideoView);
    }
}
