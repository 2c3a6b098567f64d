/*
 * Builds the master live list from two requests. onfresh loads the banner and the currently
 * showing lives; when the showing lives arrive it resets the cursor mMinid to 0 and calls loadMore
 * for the first page of latest lives. loadMore treats cursor 0 as a fresh start: it replaces
 * mLives with the showing lives and then appends latest lives whose ids are not already listed,
 * while later pages only append. mLives is the adapter's own list, so it is changed in place and
 * followed by notifyDataSetChanged.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.bean.LatestLiveBean;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.adapter.TwoRecyclerViewAdapter;
import com.nortevan.rainbow2c.ui.holder.LocalImageHolderView;
import com.nortevan.rainbow2c.view.BaseRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师直播：轮播图，正在直播的排在前面，其后是最新的直播（分页）
 */
public class MasterTwoFragment extends BaseFragment implements BaseRecycleView.OnItemTouchListener,
        OnLoadMoreListener, SwipeRefreshHelper.OnSwipeRefreshListener {
    /**
     * Page size asked of getLatestLive; only a page of exactly this many items keeps load-more
     * enabled.
     */
    private static final int SIZE = 10;

    private ConvenientBanner<BannerBean> mBanner;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private TwoRecyclerViewAdapter mAdapter;
    /**
     * Final and handed to the adapter once in init, so it is only cleared and refilled, never
     * replaced.
     */
    private final List<LatestLiveBean> mLives = new ArrayList<>();
    /**
     * Latest result of getShowLive, copied to the top of mLives when the first page of latest
     * lives arrives.
     */
    private List<LatestLiveBean> mShowLives = new ArrayList<>();
    /**
     * 下一页的游标：上一页最后一条的id，0为第一页
     */
    private int mMinid;

    public MasterTwoFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_master_two;
    }

    @Override
    protected void init() {
        mBanner = getViewById(R.id.cb_master_two);
        RecyclerView recyclerView = getViewById(R.id.rv_master_two);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new TwoRecyclerViewAdapter(this, getActivity());
        mAdapter.setListener(this);
        mAdapter.setData(mLives);
        recyclerView.setAdapter(mAdapter);
        SwipeRefreshLayout swipeRefreshLayout = getViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        // Starts the first load at once; swipe refresh and load-more later call the same onfresh
        // and loadMore.
        onfresh();
    }

    @Override
    public void onfresh() {
        ApiFactory.getShowApi().getBanner()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<ArrayList<BannerBean>>() {
                    @Override
                    public void onSuccess(ArrayList<BannerBean> banners) {
                        // The banner pages are replaced with the new list on each refresh.
                        mBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, banners).setPageIndicator(new int[]{R.drawable.dian, R.drawable.xuanzhong_dian});
                    }
                });
        ApiFactory.getShowApi().getShowLive()
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<ArrayList<LatestLiveBean>>() {
                    @Override
                    public void onSuccess(ArrayList<LatestLiveBean> lives) {
                        // The showing lives are held back rather than shown, so that loadMore can
                        // put showing and latest lives into the list in one update.
                        mShowLives = lives;
                        mMinid = 0;
                        loadMore();
                    }

                    // Without this the refresh spinner would keep running, because loadMore, which
                    // normally ends it, is never reached.
                    @Override
                    public void onFailure(Throwable e) {
                        mSwipeRefreshHelper.refreshComplete();
                    }
                });
    }

    @Override
    public void loadMore() {
        // mMinid is the id of the last item on the previous latest page, so the server returns the
        // page after it; 0 asks for the first page.
        ApiFactory.getShowApi().getLatestLive(mMinid, SIZE)
                .compose(new CommonTransformer<>())
                .subscribe(new CommonSubscriber<ArrayList<LatestLiveBean>>() {
                    @Override
                    public void onSuccess(ArrayList<LatestLiveBean> lives) {
                        // A cursor of 0 marks the first page of a refresh, so the old rows are
                        // dropped and the showing lives go first.
                        if (mMinid == 0) {
                            mLives.clear();
                            mLives.addAll(mShowLives);
                        }
                        // Skips any live already listed, such as one that is both showing and
                        // among the latest, so it appears once, in its showing position. indexOf
                        // scans the whole list, so each page costs about rows × page size
                        // comparisons.
                        for (LatestLiveBean live : lives) {
                            if (indexOf(live.id) < 0) {
                                mLives.add(live);
                            }
                        }
                        if (!lives.isEmpty()) {
                            // The cursor is narrowed to int; an empty page leaves it unchanged.
                            mMinid = (int) lives.get(lives.size() - 1).id;
                        }
                        mAdapter.notifyDataSetChanged();
                        mSwipeRefreshHelper.refreshComplete();
                        // Example: a page of 10 items keeps load-more on; a page of 7 means the
                        // end was reached and turns it off.
                        mSwipeRefreshHelper.loadMoreComplete(lives.size() == SIZE);
                        mSwipeRefreshHelper.setLoadMoreEnable(lives.size() == SIZE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mSwipeRefreshHelper.refreshComplete();
                        // Passing true keeps load-more available after a failed page so it can be
                        // tried again.
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                });
    }

    /**
     * Linear search by id over mLives; returns -1 when no row has that id.
     */
    private int indexOf(long id) {
        for (int i = 0; i < mLives.size(); i++) {
            if (mLives.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按直播的状态进入：未开始只有主播本人可进，直播中进直播间，已结束看结束页
     */
    @Override
    public void onItemClick(View view, int position) {
        // The click is delegated to the listener LocalImageHolderView builds from the live id and
        // its liveType narrowed to int.
        new LocalImageHolderView().getLiveListener(mLives.get(position).id, (int) mLives.get(position).liveType).onClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turning runs only while the fragment is resumed; 5000 is the turning interval in
        // milliseconds.
        mBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopTurning();
    }
}
