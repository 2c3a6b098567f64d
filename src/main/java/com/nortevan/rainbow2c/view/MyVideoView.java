/*
 * A VideoView that measures to the size its parent offers on each side, ignoring the video's
 * aspect ratio.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频预览：铺满所给的位置，不按视频宽高比缩小
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives 0 for an UNSPECIFIED side and the full offered size for
        // AT_MOST or EXACTLY.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
