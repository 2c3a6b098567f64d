/*
 * Shows a paged list of MyLiveBean items from the user-live API through a PagedListHelper that is
 * built and refreshed once in init. The adapter receives this activity as well as the shared list.
 * Unlike the question lists, this Source passes the long cursor straight to the API without
 * narrowing it.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.MyLiveBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.MyVideoListAdapter;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的视频：我发起的直播和上传的视频，可播放、删除
 */
public class MyVideoActivity extends BaseActivity {

    public static void start() {
        AppUtils.startActivity(MyVideoActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<MyLiveBean> videos = new ArrayList<>();
        // One list instance is given to both the adapter and the helper, so they share the same
        // items.
        new PagedListHelper<>(findViewById(R.id.list_my_video), new MyVideoListAdapter(videos, this), videos,
                "还没有视频", new PagedListHelper.Source<MyLiveBean>() {
                    @Override
                    public Observable<ArrayList<MyLiveBean>> load(long minid, int size) {
                        return ApiFactory.getUserLiveApi().getList(minid, size);
                    }

                    @Override
                    public long idOf(MyLiveBean item) {
                        return item.id;
                    }
                }).refresh();
    }
}
