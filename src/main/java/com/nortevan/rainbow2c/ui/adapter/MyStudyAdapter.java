/*
 * Binds a list of CoursesBean rows through CommonAdapter, with each row drawn by a MyStudyItem.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.ui.holder.MyStudyItem;

import java.util.List;

public class MyStudyAdapter extends CommonAdapter<CoursesBean> {
    public MyStudyAdapter(@Nullable List<CoursesBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<CoursesBean> createItem(int viewType) {
        // Every view type maps to the same item, so viewType is ignored.
        return new MyStudyItem();
    }
}
