/*
 * Title bar built in code: a "返回" item pinned left, the layout's android:text centered in black,
 * and a "分享" item pinned right. Only the two side items get click listeners, through the setters.
 * The title text is read once, in the constructor.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边返回，中间标题（布局里的android:text），右边分享
 */
public class CustomTitle extends RelativeLayout {
    private TextView mLeftIcon;
    private TextView mTitle;
    private TextView mRightIcon;

    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only one attribute is requested, so its value sits at index 0; the TypedArray is
        // recycled right after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        mLeftIcon = newItem("返回", 16);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftIcon, leftParams);

        // If the layout has no android:text, getText returns null and the title shows empty.
        mTitle = newItem(title, 18);
        mTitle.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centers the title over the whole bar, not over the space between the
        // side items.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRightIcon = newItem("分享", 16);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightIcon, rightParams);
    }

    private TextView newItem(CharSequence text, int textSizeSp) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        item.setTextColor(Color.DKGRAY);
        item.setGravity(Gravity.CENTER);
        // 16 dp is converted to pixels: density 2.0 gives 32 px of left and right padding.
        // MATCH_PARENT height with center gravity keeps the text vertically centered.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, 0, padding, 0);
        return item;
    }

    public void setLeftIconClickListener(OnClickListener listener) {
        // Both side views are created in the constructor, so these setters work right after
        // inflation.
        mLeftIcon.setOnClickListener(listener);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }
}
