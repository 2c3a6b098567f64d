/*
 * Lists videos for one user. An anonymous CommonAdapter renders every row with MyVideoDetailsItem,
 * and PagedListHelper pages the list through getVideo, passing the passportid argument and using
 * the last item's id as the cursor. refresh is called at once to load the first page.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.annotation.NonNull;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.base.adapter.AdapterItem;
import com.nortevan.rainbow2c.base.adapter.CommonAdapter;
import com.nortevan.rainbow2c.bean.MyVideoBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.holder.MyVideoDetailsItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 用户详情的“TA的视频”：参数passportid（int）那个用户的视频和直播
 */
public class MyVideoListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.view_paged_list;
    }

    @Override
    protected void init() {
        // 0 when the fragment has no arguments or no passportid key.
        final int passportid = getArguments() == null ? 0 : getArguments().getInt("passportid");
        List<MyVideoBean> videos = new ArrayList<>();
        CommonAdapter<MyVideoBean> adapter = new CommonAdapter<MyVideoBean>(videos) {
            @NonNull
            @Override
            public AdapterItem<MyVideoBean> createItem(int type) {
                // Every view type gets the same item class, so all rows share one layout.
                return new MyVideoDetailsItem();
            }
        };
        new PagedListHelper<>(mRootView, adapter, videos, "暂无视频",
                new PagedListHelper.Source<MyVideoBean>() {
                    @Override
                    public Observable<ArrayList<MyVideoBean>> load(long minid, int size) {
                        // minid is narrowed to int for the API; the helper passes 0 for the first
                        // page.
                        return ApiFactory.getUserDetailApi().getVideo(passportid, (int) minid, size);
                    }

                    @Override
                    public long idOf(MyVideoBean item) {
                        return item.id;
                    }
                }).refresh();
    }
}
