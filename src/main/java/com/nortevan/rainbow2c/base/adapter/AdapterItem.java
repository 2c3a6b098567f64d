package com.nortevan.rainbow2c.base.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 基类RecyclerView {Adapter, ViewHolder}
 */

public interface AdapterItem<T> {
    /**
     * 获取item布局id
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * 调用一次
     *
     * @param rootView
     */
    void bindViews(View rootView);

    /**
     * 在{@link #bindViews(View)}之后调用一次，通常用于设置View状态
     */
    void setViews();

    /**
     * 处理数据
     *
     * @param model 数据源
     * @param position 位置
     */
    void handleData(T model, int position);
}
