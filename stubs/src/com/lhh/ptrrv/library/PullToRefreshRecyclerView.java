// Stand-in for com.lhh.ptrrv.library.PullToRefreshRecyclerView (library not served by any registry).
package com.lhh.ptrrv.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A SwipeRefreshLayout holding a RecyclerView (and the empty view, if set, over it).
 *
 * Refresh: setOnRefreshListener (SwipeRefreshLayout's) runs when the user pulls; setSwipeEnable
 * turns pulling on or off.
 *
 * Paging: when the list scrolls, or a layout changes which rows are shown, and the last item of the
 * adapter is visible (or within setLoadMoreCount items of the last; default 0), onLoadMoreItems runs
 * once (posted to the main looper), unless a page is loading, the last onFinishLoading said there
 * are no more items, or the layout is refreshing. The page counts as loading until onFinishLoading,
 * which also stops the refresh spinner.
 *
 * Rows: the header views, then the adapter's items, then the footer (setFooter), then the
 * load-more view (setLoadMoreFooter) while a page is loading. The empty view shows while the adapter
 * has no items.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE = 200000;
    private static final int LOAD_MORE_TYPE = 200001;

    private final FrameLayout mContainer;
    private final RecyclerView mRecyclerView;
    private final WrapperAdapter mWrapper = new WrapperAdapter();
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private View mEmptyView;
    private View mFooter;
    private BaseLoadMoreView mLoadMoreView;
    private PagingableListener mPagingableListener;
    private int mLoadMoreCount;
    private boolean mHasMoreItems = true;
    private boolean mLoading;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged();
        }
    };

    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadMoreView != null) {
                mWrapper.notifyDataSetChanged();
            }
            if (mPagingableListener != null) {
                mPagingableListener.onLoadMoreItems();
            }
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mContainer.addView(mRecyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setAdapter(mWrapper);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
                checkPaging();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPagingableListener(PagingableListener listener) {
        mPagingableListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mContainer.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            mContainer.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    /** Shows the adapter's items, below the header views. */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        dataChanged();
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
        mWrapper.notifyDataSetChanged();
    }

    public void setFooter(View footer) {
        mFooter = footer;
        mWrapper.notifyDataSetChanged();
    }

    public void setLoadMoreFooter(BaseLoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
        mWrapper.notifyDataSetChanged();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    /** The next page is asked for once at most count items are left below the last shown one. */
    public void setLoadMoreCount(int count) {
        mLoadMoreCount = count;
    }

    /**
     * Ends the page (or refresh) in progress: hasMoreItems false stops paging until a later call
     * says there are more. The second argument is not used here.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        mLoading = false;
        mHasMoreItems = hasMoreItems;
        setRefreshing(false);
        if (mLoadMoreView != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canChildScrollUp() {
        return mRecyclerView.canScrollVertically(-1);
    }

    private void dataChanged() {
        mWrapper.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            boolean empty = mAdapter != null && mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    private void checkPaging() {
        if (mPagingableListener == null || mLoading || !mHasMoreItems || isRefreshing()
                || mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        int lastItem = mHeaderViews.size() + mAdapter.getItemCount() - 1;
        if (lastVisiblePosition() >= lastItem - mLoadMoreCount) {
            mLoading = true;
            // Posted, since this may run inside a RecyclerView layout, where a notify is not allowed.
            mRecyclerView.post(mLoadMoreRunnable);
        }
    }

    private int lastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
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
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(layoutManager.getChildAt(layoutManager.getChildCount() - 1));
    }

    /** Headers, the caller's items, the footer, then the load-more view while loading. */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int itemCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        private boolean showLoadMore() {
            return mLoadMoreView != null && mLoading;
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + itemCount() + (mFooter != null ? 1 : 0) + (showLoadMore() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return HEADER_TYPE_BASE + position;
            }
            if (position < headers + itemCount()) {
                return mAdapter.getItemViewType(position - headers);
            }
            if (mFooter != null && position == headers + itemCount()) {
                return FOOTER_TYPE;
            }
            return LOAD_MORE_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            if (viewType == FOOTER_TYPE) {
                fixed = mFooter;
            } else if (viewType == LOAD_MORE_TYPE) {
                fixed = mLoadMoreView;
            } else if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + mHeaderViews.size()) {
                fixed = mHeaderViews.get(viewType - HEADER_TYPE_BASE);
            }
            if (fixed != null) {
                return new RecyclerView.ViewHolder(fixed) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int headers = mHeaderViews.size();
            if (position >= headers && position < headers + itemCount()) {
                mAdapter.onBindViewHolder(holder, position - headers);
            }
        }
    }
}
