/*
 * Lists the user's courses from the user-course API in pages of SIZE, with pull-to-refresh and
 * load-more driven by SwipeRefreshHelper. Paging uses a cursor, mMinid, which holds the id of the
 * last course received. A refresh resets it to 0 and then runs the same loadMore path. When the
 * response arrives, the success handler reads mMinid == 0 to decide whether to clear the old rows.
 * It then advances the cursor and turns load-more off once a page comes back shorter than SIZE.
 */
package com.nortevan.rainbow2c.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseActivity;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.adapter.MyStudyAdapter;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习：买过或看过的课程（分页），点进课程
 */
public class MyStudyActivity extends BaseActivity implements OnLoadMoreListener, SwipeRefreshHelper.OnSwipeRefreshListener {
    private static final int SIZE = 10;

    /**
     * Shared with the adapter, which is notified after each change. It is changed only inside
     * onSuccess.
     */
    private final List<CoursesBean> mCourses = new ArrayList<>();
    private MyStudyAdapter mAdapter;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private TextView mTvEmpty;
    /**
     * 下一页的游标：上一页最后一条的id，0为第一页
     */
    private int mMinid;

    public static void start() {
        AppUtils.startActivity(MyStudyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_study;
    }

    @Override
    protected void init() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_study);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyStudyAdapter(mCourses);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshHelper = new SwipeRefreshHelper((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout));
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        onfresh();
    }

    @Override
    public void onfresh() {
        // Resetting the cursor to 0 makes the next success replace the list instead of appending
        // to it.
        mMinid = 0;
        loadMore();
    }

    @Override
    public void loadMore() {
        addRequest(ApiFactory.getUserCourseApi().getList(mMinid, SIZE)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<ArrayList<CoursesBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CoursesBean> courses) {
                        // A cursor of 0 marks a first page, so old rows are dropped. If that first
                        // page is empty, the cursor stays 0 and the next load again asks for the
                        // first page.
                        if (mMinid == 0) {
                            mCourses.clear();
                        }
                        mCourses.addAll(courses);
                        // An empty page leaves the cursor unchanged, so get(size - 1) is never
                        // called on an empty list.
                        if (!courses.isEmpty()) {
                            mMinid = courses.get(courses.size() - 1).id;
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view depends on the whole accumulated list, not on this page,
                        // so an empty later page keeps earlier rows and hides the message.
                        mTvEmpty.setVisibility(mCourses.isEmpty() ? View.VISIBLE : View.GONE);
                        mSwipeRefreshHelper.refreshComplete();
                        // A full page means more may exist: 10 items keep load-more on, while 7
                        // turn it off. A last page of exactly 10 leads to one more request, which
                        // returns empty and then disables load-more.
                        mSwipeRefreshHelper.loadMoreComplete(courses.size() == SIZE);
                        mSwipeRefreshHelper.setLoadMoreEnable(courses.size() == SIZE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure both spinners stop, the cursor is left as it was, and
                        // load-more stays enabled, so the same page can be requested again.
                        mSwipeRefreshHelper.refreshComplete();
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                }));
    }
}
