/*
 * Shows a list of courses under a banner header, with pull-to-refresh and paging by cursor. init
 * reads the current account, inflates the banner and title-bar headers, and sets up a one-column
 * list with a SwipeRefreshHelper. It then requests banners and the first page of courses; a
 * non-empty page fills mCourseslistAll and builds the adapter. loadMore asks for the page after
 * the last loaded course id and appends it, while onfresh resets the cursor to 0 and reloads both
 * banner and courses. The EmptyLayout switches between loading, empty, error and content states,
 * and its error button restarts the first load.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.base.BaseFragment;
import com.nortevan.rainbow2c.bean.BannerBean;
import com.nortevan.rainbow2c.bean.CoursesBean;
import com.nortevan.rainbow2c.bean.UserAccount;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.net.ApiFactory;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.net.api.RaiseApi;
import com.nortevan.rainbow2c.ui.activity.LoginActivity;
import com.nortevan.rainbow2c.ui.activity.MasterClassActivity;
import com.nortevan.rainbow2c.ui.activity.SearchActivity;
import com.nortevan.rainbow2c.ui.holder.RaiseMasterItem;
import com.nortevan.rainbow2c.ui.widget.EmptyLayout;
import com.nortevan.rainbow2c.utils.AppUtils;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 名师课程
 */

public class RaiseFragment extends BaseFragment implements OnLoadMoreListener, SwipeRefreshHelper.OnSwipeRefreshListener {

    /**
     * These four fields are filled by the generated binder during ButterKnife.bind in onCreateView
     * and nulled again by its unbind.
     */
    @BindView(R.id.rv_master)
    RecyclerView mRvMaster;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Both views become header rows of the list; mHeaderView also holds the banner.
     */
    private View mHeaderView, mTitleBarView;
    /**
     * Last page returned by loadMore or onfresh, used to append the new rows and count them.
     */
    private ArrayList<CoursesBean> mCourseslist;
    ConvenientBanner<BannerBean> convenientBanner;
    List<BannerBean> mBannerBean;
    private CommonAdapter<CoursesBean> commonAdapter;
    private UserAccount mUser;

    /**
     * mSize is the page size sent with every course request; minid is the paging cursor, 0 for the
     * first page and otherwise the id of the last loaded course.
     */
    int mSize = 10, minid;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    /**
     * Backing list of commonAdapter. It is mutated in place and never reassigned, so the adapter
     * sees each change after a notify call.
     */
    private ArrayList<CoursesBean> mCourseslistAll = new ArrayList<>();

    private RaiseApi raiseApi;

    /**
     * Runs from the search button's debounced click listener set up by the binder.
     */
    @OnClick(R.id.search_raise)
    void ToSearch() {
        SearchActivity.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_raise;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void init() {
        super.init();
        mUser = AccountManager.getInstance().getCurrentAccount();
        mTvTitle.setText(getString(R.string.raise_title));
        // Order matters here: initView must create convenientBanner and the headers before
        // initData's callbacks use them, and initManager must create mSwipeRefreshHelper before
        // the course callback enables load-more.
        initView();
        initManager();
        initData();
        initListener();
    }

    private void initListener() {
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    /**
     * The error-button retry shows the spinner and reissues both the banner request and the course
     * request from the first page, which then replaces the courses loaded so far.
     */
    private void retry() {
        emptyLayout.showLoading();
        minid = 0;
        initData();
    }

    private void initView() {
        // Inflated once here and reused as header rows each time listinitData builds a new
        // adapter.
        mHeaderView = View.inflate(getActivity(), R.layout.item_master_header, null);
        mTitleBarView = View.inflate(getActivity(), R.layout.view_title_bar_class, null);
        // The banner lives inside the header view, so it scrolls away with the list.
        convenientBanner = (ConvenientBanner<BannerBean>) mHeaderView.findViewById(R.id.cb_master);
    }

    private void initManager() {
        // A staggered grid with a single span lays the courses out as one vertical column.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRvMaster.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The helper calls onfresh on pull-to-refresh and loadMore when the list is scrolled to
        // its end.
        mSwipeRefreshHelper = new SwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);

    }

    private void initData() {
        // The service is stored so that loadMore and onfresh can reuse it, which means init must
        // run before either of them.
        raiseApi = ApiFactory.getRaiseService();

        // The banner and course requests are independent of each other; a failure of either one
        // shows the error state.
        raiseApi.getBanner()
                .compose(new CommonTransformer<ArrayList<BannerBean>>())
                .subscribe(new CommonSubscriber<ArrayList<BannerBean>>() {

                    @Override
                    public void onSuccess(ArrayList<BannerBean> bannerBeans) {
                        mBannerBean = bannerBeans;
                        // A null or empty banner list leaves the banner with whatever pages it
                        // already had.
                        if (mBannerBean != null) {
                            if (mBannerBean.size() > 0) {
                                initBannerData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        emptyLayout.showError();
                        Timber.e(e.toString());
                    }
                });


        raiseApi.getCourses(minid, mSize)
                .compose(new CommonTransformer<ArrayList<CoursesBean>>())
                .subscribe(new CommonSubscriber<ArrayList<CoursesBean>>() {

                    @Override
                    public void onSuccess(ArrayList<CoursesBean> courseslist) {
                        // A non-empty page replaces the whole list and rebuilds the adapter.
                        // Load-more is enabled only after this, because its cursor, the last
                        // course id, now exists.
                        if (courseslist.size() > 0) {
                            mCourseslistAll.clear();
                            mCourseslistAll.addAll(courseslist);
                            listinitData();
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                        } else {
                            // The empty message is shown only while minid is 0, that is, for the
                            // first page.
                            if (minid == 0) {
                                emptyLayout.setEmptyMessage("暂无课程可以学习,请等待");
                                emptyLayout.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        emptyLayout.showError();
                        Timber.e(e.toString());
                    }
                });
    }

    /**
     * Banner的数据填补
     */
    private void initBannerData() {
        // Replaces the banner pages with mBannerBean and sets the two indicator drawables for the
        // page dots.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        // Each banner page gets its own RaiseMasterItem holder to render a
                        // BannerBean.
                        return new RaiseMasterItem();
                    }
                }, mBannerBean)
                .setPageIndicator(new int[]{R.drawable.dian, R.drawable.xuanzhong_dian});
    }

    @Override
    public void onPause() {
        // Pausing stops the automatic turning that onResume starts, so the banner does not advance
        // while the fragment is hidden.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        // Turns the banner page every 5000 ms until onPause stops it.
        super.onResume();
        //开始翻页
        convenientBanner.startTurning(5000);
    }

    /**
     * 为RecycleView填充数据
     */
    private void listinitData() {
        emptyLayout.hide();
        // A fresh adapter is built on each call and bound to mCourseslistAll itself, so later
        // in-place additions need only a notify call.
        commonAdapter = new CommonAdapter<CoursesBean>(getActivity(), R.layout.item_raise, mCourseslistAll) {
            @Override
            protected void convert(ViewHolder holder, CoursesBean o, final int position) {
                ImageView imageView = holder.getView(R.id.item_raise_iv);
                // Image loading is tied to this fragment rather than to the activity.
                ImageUtils.loadImage(RaiseFragment.this, o.coverImage, imageView);
                holder.setText(R.id.item_raise_name, o.tags);
                holder.setText(R.id.item_raise_title, o.name);
                holder.setText(R.id.item_raise_detail, o.introduce);
                holder.setText(R.id.item_raise_price, o.priceText);
                // Tapping the cover sends a logged-out user to login; otherwise it opens the class
                // for that course's id.
                holder.setOnClickListener(R.id.item_raise_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isLogin()) {
                            LoginActivity.start();
                        } else {
                            // The offset of 2 equals the two header rows added below, taking
                            // position 2 to index 0 of mCourseslistAll.
                            MasterClassActivity.start(mCourseslistAll.get(position - 2).id, 0);
                        }
                    }
                });
            }

        };
        // The wrapper places the banner header first and the title bar second, ahead of all course
        // rows.
        HeaderAndFooterWrapper<CoursesBean> hfadapter = new HeaderAndFooterWrapper<CoursesBean>(commonAdapter);
        hfadapter.addHeaderView(mHeaderView);
        hfadapter.addHeaderView(mTitleBarView);

        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(hfadapter);
        mRvMaster.setAdapter(adapter);

    }


    @Override
    public void loadMore() {
        // Requires a non-empty mCourseslistAll, because load-more is enabled only after a
        // non-empty page. The next cursor is the id of the last loaded course.
        minid = mCourseslistAll.get(mCourseslistAll.size() - 1).id;
        raiseApi.getCourses(minid, mSize)
                .compose(new CommonTransformer<ArrayList<CoursesBean>>())
                .subscribe(new CommonSubscriber<ArrayList<CoursesBean>>() {

                    @Override
                    public void onSuccess(ArrayList<CoursesBean> courseslist) {
                        mCourseslist = courseslist;
                        if (courseslist.size() > 0) {
                            // New rows are announced as a range. For example, with 10 rows loaded
                            // and 10 more arriving, the size becomes 20 and the insert starts at
                            // 20 - 10 = 10 for 10 rows.
                            mCourseslistAll.addAll(mCourseslist);
                            commonAdapter.notifyItemRangeInserted(mCourseslistAll.size() - mCourseslist.size(), mCourseslist.size());
                        } else {
                            // An empty page means the end of the list, so further load-more
                            // triggers are turned off.
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                        }
                        // Called on success and at the end of data, as well as on failure below,
                        // so the helper always leaves its loading state.
                        mSwipeRefreshHelper.loadMoreComplete(true);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Timber.e(e.toString());
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                });
    }

    @Override
    public void onfresh() {
        // The cursor is reset and load-more disabled first, so a scroll during the reload cannot
        // page against the old list.
        minid = 0;
        mSwipeRefreshHelper.setLoadMoreEnable(false);
        raiseApi.getBanner()
                .compose(new CommonTransformer<ArrayList<BannerBean>>())
                .subscribe(new CommonSubscriber<ArrayList<BannerBean>>() {

                    @Override
                    public void onSuccess(ArrayList<BannerBean> bannerBeans) {
                        mBannerBean = bannerBeans;
                        if (mBannerBean != null) {
                            // Unlike initData, an empty but non-null banner list is still applied
                            // here; only null shows the empty message.
                            initBannerData();
                        } else {
                            emptyLayout.setEmptyMessage("暂时没有您需要的课程");
                            emptyLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        emptyLayout.showError();
                        Timber.e(e.toString());
                    }
                });

        raiseApi.getCourses(minid, mSize)
                .compose(new CommonTransformer<ArrayList<CoursesBean>>())
                .subscribe(new CommonSubscriber<ArrayList<CoursesBean>>() {

                    @Override
                    public void onSuccess(ArrayList<CoursesBean> courseslist) {
                        mCourseslist = courseslist;
                        // The list is cleared even when the new page is empty, so an empty refresh
                        // leaves no courses on screen.
                        mCourseslistAll.clear();
                        if (courseslist.size() > 0) {
                            mCourseslistAll.addAll(mCourseslist);
                            // The adapter is built only the first time; after that the shared list
                            // is refreshed through notifyDataSetChanged.
                            if (commonAdapter == null) {
                                listinitData();
                            }
                        }
                        if (commonAdapter != null) {
                            commonAdapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshHelper.loadMoreComplete(true);
                        // Load-more is re-enabled only when courses came back, since its cursor is
                        // the last loaded course.
                        mSwipeRefreshHelper.setLoadMoreEnable(courseslist.size() > 0);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Timber.e(e.toString());
                    }
                });
        // This runs right after both requests are issued, not inside their callbacks.
        mSwipeRefreshHelper.refreshComplete();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and wires the search click through the generated binder; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }
}
