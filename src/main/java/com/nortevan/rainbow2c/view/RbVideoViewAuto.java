/*
 * An ijkplayer VideoView that always measures to a fixed 16:9 shape: it derives an unbounded side
 * from the other side, or, when both sides are bounded, shrinks whichever side is too long.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.player.VideoView;

/**
 * 视频播放控件（ijkplayer），按视频宽高比自动调整大小，放进所给的位置里
 */
public class RbVideoViewAuto extends VideoView {
    /** 视频的宽高（播放器不报告视频尺寸，按16:9） */
    private static final int VIDEO_WIDTH = 16;
    private static final int VIDEO_HEIGHT = 9;

    public RbVideoViewAuto(Context context) {
        super(context);
    }

    public RbVideoViewAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height unbounded: it comes from the width, e.g. 360 wide gives 360*9/16 = 202, because
        // integer division drops the fraction.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width * VIDEO_HEIGHT / VIDEO_WIDTH;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height * VIDEO_WIDTH / VIDEO_HEIGHT;
        } else if (width * VIDEO_HEIGHT > height * VIDEO_WIDTH) {
            // 在可用的范围里取最大的、宽高比与视频相同的大小
            width = height * VIDEO_WIDTH / VIDEO_HEIGHT;
        } else {
            // Example with both sides bounded, 360x300 offered: 360*9 = 3240 is not above 300*16 =
            // 4800, so the width stays 360 and the height becomes 202.
            height = width * VIDEO_HEIGHT / VIDEO_WIDTH;
        }
        setMeasuredDimension(width, height);
    }
}
