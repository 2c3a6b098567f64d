/*
 * Binds MyQuestionBean rows through CommonAdapter using MyOnlookerItem, the same bean type
 * MyQuestionAdapter uses but drawn by a different item.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.ui.holder.MyOnlookerItem;

import java.util.List;

public class MyOnlookerAdapter extends CommonAdapter<MyQuestionBean> {
    public MyOnlookerAdapter(@Nullable List<MyQuestionBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<MyQuestionBean> createItem(int viewType) {
        // The same item class is returned whatever the viewType, and no callback is attached.
        return new MyOnlookerItem();
    }
}
