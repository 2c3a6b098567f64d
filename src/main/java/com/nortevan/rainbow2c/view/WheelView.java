/*
 * A plain View with no drawing or input handling of its own; it only supplies the code and layout
 * constructors.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件：只是OnWheel*Listener的参数类型（没有地方使用滚轮）
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
