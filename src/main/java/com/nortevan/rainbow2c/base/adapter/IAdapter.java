package com.nortevan.rainbow2c.base.adapter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 接口类
 */

public interface IAdapter<T> {
    /**
     * 创建Item
     *
     * @param type item type
     * @return 对应的Item
     */
    @Keep
    @NonNull
    AdapterItem<T> createItem(int type);

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    void setDatas(@NonNull List<T> data);

    /**
     * 获取Adapter内的数据集合
     *
     * @return
     */
    List<T> getDatas();

    /**
     * 清除数据集
     */
    void clearData();

    /**
     * See {@link android.support.v7.widget.RecyclerView.Adapter#notifyDataSetChanged()}.
     */
    void notifyDataSetChanged();
}
