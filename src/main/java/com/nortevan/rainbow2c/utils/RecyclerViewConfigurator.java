/*
 * Sets up a PullToRefreshRecyclerView through chained calls and tracks which page to load. create
 * wraps the view and registers this object for both load-more and pull-to-refresh, and those
 * callbacks move a zero-based page counter and pass it to OnLoadDataListener. The caller loads
 * that page and then reports back through onFinishLoading, or through onLoadFailure to roll the
 * counter back.
 */
package com.nortevan.rainbow2c.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevan.rainbow2c.base.adapter.IAdapter;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

public class RecyclerViewConfigurator implements PullToRefreshRecyclerView.PagingableListener, SwipeRefreshLayout.OnRefreshListener {
    private PullToRefreshRecyclerView mRefreshRecyclerView;
    private OnLoadDataListener mListener;
    /**
     * Zero-based number of the page last requested; only the two callbacks and onLoadFailure
     * change it.
     */
    private int mPage = 0;
    private int mSize = 10;

    private RecyclerViewConfigurator() {
    }

    private RecyclerViewConfigurator(PullToRefreshRecyclerView refreshRecyclerView) {
        mRefreshRecyclerView = refreshRecyclerView;
        init();
    }

    private void init() {
        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        // Turns off the overscroll glow and lets items draw into the padding area.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        // Registers this object for its own view, which the page counting below depends on.
        mRefreshRecyclerView.setPagingableListener(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
    }

    public RecyclerViewConfigurator setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshRecyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /**
     * Replaces this object as the paging listener, so onLoadMoreItems and its page counting stop
     * running; setOnRefreshListener does the same for refresh.
     */
    public RecyclerViewConfigurator setPagingableListener(PullToRefreshRecyclerView.PagingableListener pagingableListener) {
        mRefreshRecyclerView.setPagingableListener(pagingableListener);
        return this;
    }

    public RecyclerViewConfigurator setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshRecyclerView.setOnRefreshListener(listener);
        return this;
    }

    public RecyclerViewConfigurator setEmptyView(View emptyView) {
        mRefreshRecyclerView.setEmptyView(emptyView);
        return this;
    }

    public RecyclerViewConfigurator setAdapter(RecyclerView.Adapter adapter) {
        mRefreshRecyclerView.setAdapter(adapter);
        return this;
    }

    public RecyclerViewConfigurator addHeaderView(View headerView) {
        mRefreshRecyclerView.addHeaderView(headerView);
        return this;
    }

    public RecyclerViewConfigurator setFooter(View footer) {
        mRefreshRecyclerView.setFooter(footer);
        return this;
    }

    public RecyclerViewConfigurator setLoadMoreFooter(BaseLoadMoreView loadMoreFooter) {
        mRefreshRecyclerView.setLoadMoreFooter(loadMoreFooter);
        return this;
    }

    public RecyclerViewConfigurator addOnScrollListener(PullToRefreshRecyclerView.OnScrollListener onScrollListener) {
        mRefreshRecyclerView.addOnScrollListener(onScrollListener);
        return this;
    }

    public RecyclerViewConfigurator setSwipeEnable(boolean enable) {
        mRefreshRecyclerView.setSwipeEnable(enable);
        return this;
    }

    public RecyclerViewConfigurator setLoadMoreCount(int count) {
        mRefreshRecyclerView.setLoadMoreCount(count);
        return this;
    }

    public RecyclerViewConfigurator setLoadDataListener(OnLoadDataListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Call this after each page the listener loads; hasMoreItems is passed straight to the view.
     */
    public RecyclerViewConfigurator onFinishLoading(boolean hasMoreItems) {
        mRefreshRecyclerView.onFinishLoading(hasMoreItems, false);
        return this;
    }

    public static RecyclerViewConfigurator create(PullToRefreshRecyclerView refreshRecyclerView) {
        return new RecyclerViewConfigurator(refreshRecyclerView);
    }

    @Override
    public void onLoadMoreItems() {
        // The counter is advanced before the request, so after page 0 the first load-more asks for
        // page 1.
        mPage++;
        if (mListener != null) {
            mListener.onLoadData(mPage);
        }
    }


    @Override
    public void onRefresh() {
        // The counter is reset even without a listener, but the adapter is cleared and data
        // requested only when a listener is set.
        mPage = 0;
        if (mListener != null) {
            RecyclerView.Adapter adapter = mRefreshRecyclerView.getRecyclerView().getAdapter();
            // Only adapters implementing IAdapter are cleared; any other adapter keeps its old
            // rows until page 0 arrives.
            if (adapter instanceof IAdapter) {
                ((IAdapter) adapter).clearData();
            }
            mListener.onLoadData(mPage);
        }
    }

    /**
     * Undoes the increment from onLoadMoreItems so the next load-more retries the same page: if
     * page 2 fails, the counter returns to 1 and the next request is page 2 again.
     */
    public void onLoadFailure() {
        mPage--;
    }

    public interface OnLoadDataListener {
        void onLoadData(int page);
    }
}
