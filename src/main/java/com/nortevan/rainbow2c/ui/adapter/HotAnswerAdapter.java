/*
 * Binds a list of HotAnswerBean rows through the CommonAdapter base, which is handed the list and
 * asks createItem for the item that draws each row.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.HotAnswerBean;
import com.nortevan.rainbow2c.ui.holder.HotAnswerItem;

import java.util.List;

public class HotAnswerAdapter extends CommonAdapter<HotAnswerBean> {
    public HotAnswerAdapter(@Nullable List<HotAnswerBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<HotAnswerBean> createItem(int viewType) {
        // Every view type gets the same item class, so the viewType argument has no effect here.
        return new HotAnswerItem();
    }


}
