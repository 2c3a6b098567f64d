package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.SearchUserBean;
import com.nortevan.rainbow2c.ui.holder.SearchUserItem;

import java.util.List;

/**
 * Lists user search results. Every row, whatever its view type, is drawn by a new SearchUserItem.
 */
public class SearchUserAdapter extends CommonAdapter<SearchUserBean> {
    public SearchUserAdapter(@Nullable List<SearchUserBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public AdapterItem<SearchUserBean> createItem(int viewType) {
        return new SearchUserItem();
    }
}
