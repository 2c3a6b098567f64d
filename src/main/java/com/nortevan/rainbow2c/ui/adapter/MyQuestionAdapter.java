/*
 * Binds MyQuestionBean rows through CommonAdapter and hands each MyQuestionItem a callback, so the
 * item can ask the adapter to redraw one row after its state changes.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.ui.holder.MyQuestionItem;

import java.util.List;

public class MyQuestionAdapter extends CommonAdapter<MyQuestionBean> {

    public MyQuestionAdapter(@Nullable List<MyQuestionBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<MyQuestionBean> createItem(int viewType) {
        MyQuestionItem myQuestionItem=new MyQuestionItem();
        // The callback captures this adapter and rebinds only the position the item reports,
        // through notifyItemChanged.
        myQuestionItem.setOnNotifyLV(new MyQuestionItem.OnNotifyLv() {
            @Override
            public void notifyLV(int position) {
                notifyItemChanged(position);
            }
        });
        return myQuestionItem;
    }
}
