/*
 * Shows one paged list of the items returned by the onlooker endpoint, with an empty-state message
 * when there are none. The PagedListHelper is built with a Source that maps a cursor and page size
 * to that endpoint, then refreshed at once. No field keeps the helper, so nothing reloads the list
 * after init.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.view.View;

import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.MyQuestionBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.ui.adapter.MyOnlookerAdapter;
import com.nortevan.rainbow2c.ui.fragment.PagedListHelper;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的围观：付费围观过的问答
 */
public class MyOnlookerActivity extends BaseActivity {

    public static void start() {
        AppUtils.startActivity(MyOnlookerActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_onlooker;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<MyQuestionBean> looked = new ArrayList<>();
        // The list instance goes to both the adapter and the helper so they share the same items.
        new PagedListHelper<>(findViewById(R.id.list_onlooker), new MyOnlookerAdapter(looked), looked, "还没有围观过问答",
                new PagedListHelper.Source<MyQuestionBean>() {
                    @Override
                    public Observable<List<MyQuestionBean>> load(long minid, int size) {
                        // The long cursor is narrowed to int for this endpoint.
                        return ApiFactory.getUserQuestionApi().getOnlooker((int) minid, size);
                    }

                    @Override
                    public long idOf(MyQuestionBean item) {
                        return item.id;
                    }
                }).refresh();
    }
}
