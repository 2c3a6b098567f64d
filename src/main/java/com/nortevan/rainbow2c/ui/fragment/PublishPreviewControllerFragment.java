package com.nortevan.rainbow2c.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.TitleFragmentActivity;

public class PublishPreviewControllerFragment extends VideoControllerFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_preview;
    }

    @Override
    protected void init() {
        // Opens ConfirmLocalPublishFragment titled "录播确认". mVideoUrl is passed under
        // "extra_video_path", so the receiving screen must read that key.
        getViewById(R.id.tv_use_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_video_path", mVideoUrl);
                TitleFragmentActivity.start(ConfirmLocalPublishFragment.class, "录播确认", args);
            }
        });
    }
}
