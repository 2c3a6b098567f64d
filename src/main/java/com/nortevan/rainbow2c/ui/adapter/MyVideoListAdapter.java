/*
 * Binds MyLiveBean rows through CommonAdapter and gives each MyVideoItem a callback. Unlike the
 * question adapters, a position reported by the item is passed to the base class's removeData
 * instead of refreshing that row.
 */
package com.nortevan.rainbow2c.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.MyLiveBean;
import com.nortevan.rainbow2c.ui.activity.MyVideoActivity;
import com.nortevan.rainbow2c.ui.holder.MyVideoItem;

import java.util.List;

public class MyVideoListAdapter extends CommonAdapter<MyLiveBean> {

    private  MyVideoActivity myVideoActivity;
    public MyVideoListAdapter(@Nullable List<MyLiveBean> list, MyVideoActivity myVideoActivity) {
        super(list);
        this.myVideoActivity=myVideoActivity;
    }

    @NonNull
    @Override
    public AdapterItem<MyLiveBean> createItem(int viewType) {
        MyVideoItem myVideoItem=new MyVideoItem();
        myVideoItem.setOnNotifyLV(new MyVideoItem.OnNotifyLv() {
            @Override
            public void notifyLV(int position) {
                // The position comes from the item itself, so it must still index the current list
                // when the callback fires.
                removeData(position);
            }
        });
        return myVideoItem;
    }
}
