/*
 * Subclass of the ijkplayer VideoView that adds only the code and layout constructors, with no
 * behavior of its own.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.player.VideoView;

/**
 * 直播/视频播放控件（ijkplayer），铺满所给的位置
 */
public class RbVideoView extends VideoView {

    public RbVideoView(Context context) {
        super(context);
    }

    public RbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
