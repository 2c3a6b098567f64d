/*
 * A controller that only supplies the preview layout and inherits all playback control.
 */
package com.nortevan.rainbow2c.ui.fragment;

import com.nortevan.rainbow2c.R;

public class VideoPreviewFragment extends VideoControllerFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_preview;
    }


}
