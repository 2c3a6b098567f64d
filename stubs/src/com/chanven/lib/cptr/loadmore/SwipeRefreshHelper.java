// Stand-in for com.chanven.lib.cptr.loadmore.SwipeRefreshHelper (library not served by any registry).
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and load-more on a SwipeRefreshLayout that holds a RecyclerView.
 *
 * Refresh: when the layout refreshes (the user pulls), OnSwipeRefreshListener.onfresh() runs;
 * refreshComplete() stops the spinner.
 *
 * Load-more: the first RecyclerView inside the layout is watched. Whenever it scrolls, or a layout
 * changes which items are shown (RecyclerView then reports a scroll of 0,0), and its last adapter
 * item is visible, loadMore() runs once (posted to the main looper), provided load-more is
 * enabled, no load is in progress and the layout is not refreshing. The load stays "in progress"
 * until loadMoreComplete(hasMore); hasMore false also disables load-more until
 * setLoadMoreEnable(true). Load-more starts disabled.
 */
public class SwipeRefreshHelper {

    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore();
        }
    };

    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnLoadMoreListener == null || !mLoadMoreEnable) {
                mLoading = false;
                return;
            }
            mOnLoadMoreListener.loadMore();
        }
    };

    public SwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        attachRecyclerView();
    }

    public void setOnSwipeRefreshListener(final OnSwipeRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onfresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        attachRecyclerView();
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        attachRecyclerView();
    }

    /** Ends the load in progress; hasMore false turns load-more off. */
    public void loadMoreComplete(boolean hasMore) {
        mLoading = false;
        if (!hasMore) {
            mLoadMoreEnable = false;
        }
    }

    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void attachRecyclerView() {
        if (mRecyclerView == null) {
            mRecyclerView = findRecyclerView(mSwipeRefreshLayout);
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(mScrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnable || mLoading || mOnLoadMoreListener == null || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (adapter == null || layoutManager == null || adapter.getItemCount() == 0) {
            return;
        }
        if (lastVisiblePosition(layoutManager) >= adapter.getItemCount() - 1) {
            mLoading = true;
            // Posted, since this may run inside a RecyclerView layout, where the caller's notify
            // would not be allowed.
            mRecyclerView.post(mLoadMoreRunnable);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        int childCount = layoutManager.getChildCount();
        return childCount == 0 ? RecyclerView.NO_POSITION : layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
    }
}
