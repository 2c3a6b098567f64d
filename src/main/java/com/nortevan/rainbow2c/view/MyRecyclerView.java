/*
 * A RecyclerView that ignores the height its parent offers and measures against a very large
 * AT_MOST limit, so it takes the full height of all its rows and has nothing left to scroll.
 */
package com.nortevan.rainbow2c.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在滚动页面里的列表：高度按全部内容计算，自身不滚动
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves for size, since
     * the top two bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 以最大的AT_MOST高度测量，所有条目都排出来
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
