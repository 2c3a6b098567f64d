/*
 * Binds a list of MyAnswerBean rows through CommonAdapter, with each row drawn by a MyAnswerItem.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.MyAnswerBean;
import com.nortevan.rainbow2c.ui.holder.MyAnswerItem;

import java.util.List;

public class MyAnswerAdapter extends CommonAdapter<MyAnswerBean> {
    public MyAnswerAdapter(@Nullable List<MyAnswerBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<MyAnswerBean> createItem(int viewType) {
        // One item class serves every view type, so viewType is not consulted.
        return new MyAnswerItem();
    }
}
