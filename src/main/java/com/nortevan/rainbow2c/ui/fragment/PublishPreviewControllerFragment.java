/*
 * Adds a use-video action to the video controller screen that opens the local publish confirmation
 * screen with the current video.
 */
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
        // The parent's setup runs first, before this class adds its own click listener.
        super.init();
        // Opens ConfirmLocalPublishFragment titled "录播确认". mVideoUrl is passed under
        // "extra_video_path" and the length under "extra_video_time", the keys the receiving screen reads.
        getViewById(R.id.tv_use_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("extra_video_path", mVideoUrl);
                // The time is copied from this fragment's own arguments, so it must be started
                // with a Bundle; a missing key passes null along.
                args.putString("extra_video_time", getArguments().getString("extra_video_time"));
                TitleFragmentActivity.start(ConfirmLocalPublishFragment.class, "录播确认", args);
            }
        });
    }
}
