/*
 * A FrameLayout that only adds the code and layout constructors, with no behavior of its own.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面内容的外层容器，整体显示或隐藏
 */
public class RecyclerViewWrapper extends FrameLayout {

    public RecyclerViewWrapper(Context context) {
        super(context);
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
