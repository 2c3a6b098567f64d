/*
 * Binds HotQuestionBean rows through CommonAdapter and gives each created item a callback, so the
 * item can ask the adapter to redraw a single row after its own state changes.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.HotQuestionBean;
import com.nortevan.rainbow2c.ui.holder.HotQuestionItem;

import java.util.List;

public class HotQuestionAdapter extends CommonAdapter<HotQuestionBean> {

    public HotQuestionAdapter(@Nullable List<HotQuestionBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<HotQuestionBean> createItem(int viewType) {
        HotQuestionItem hotQuestionItem=new HotQuestionItem();
        // The anonymous callback keeps a reference to this adapter; when the item reports a
        // position, only that row is rebound through notifyItemChanged rather than the whole list.
        hotQuestionItem.setOnNotifyLV(new HotQuestionItem.OnNotifyLv() {
            @Override
            public void notifyLV(int position) {
                notifyItemChanged(position);
            }
        });
        return hotQuestionItem;
    }
}
