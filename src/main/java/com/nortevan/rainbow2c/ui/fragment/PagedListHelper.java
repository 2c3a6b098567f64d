/*
 * Drives a paged list inside a view_paged_list layout. The constructor finds the RecyclerView,
 * EmptyLayout and SwipeRefreshLayout under the given root and registers itself for pull-to-refresh
 * and load-more. refresh replaces the shared data list with the first page, and loadMore appends
 * the page after the last item, using the Source's id as the cursor; both judge from the page size
 * whether more pages may exist. The helper only edits the data list and notifies the adapter, so
 * it must be the list the adapter displays.
 */
package com.nortevan.rainbow2c.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.net.CommonSubscriber;
import com.nortevan.rainbow2c.net.CommonTransformer;
import com.nortevan.rainbow2c.ui.widget.EmptyLayout;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * 列表的下拉刷新和加载更多（布局view_paged_list）：每页SIZE条，minid为已显示的最后一条的id，第一页为0
 */
public class PagedListHelper<T> implements OnLoadMoreListener, SwipeRefreshHelper.OnSwipeRefreshListener {

    /**
     * A page with fewer items than this is treated as the last one.
     */
    public static final int SIZE = 10;

    /**
     * 取一页数据，以及一条数据的id
     */
    public interface Source<T> {
        Observable<? extends List<T>> load(long minid, int size);

        /**
         * Called only on the last loaded item, to form the cursor for the next page.
         */
        long idOf(T item);
    }

    private final List<T> mData;
    private final RecyclerView.Adapter mAdapter;
    private final Source<T> mSource;
    private final SwipeRefreshHelper mSwipeRefreshHelper;
    private final EmptyLayout mEmptyLayout;
    private final String mEmptyMessage;
    /**
     * The latest request from either refresh or loadMore; null until the first load.
     */
    private Subscription mRequest;

    /**
     * @param root view_paged_list的根布局
     * @param data adapter所持有的同一个列表
     */
    public PagedListHelper(View root, RecyclerView.Adapter adapter, List<T> data, String emptyMessage, Source<T> source) {
        mData = data;
        mAdapter = adapter;
        mSource = source;
        mEmptyMessage = emptyMessage;
        // root must contain rv_list, emptyLayout and swipe_refresh_layout; if one is absent the
        // lookup yields null and the calls on it below throw.
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        mEmptyLayout = (EmptyLayout) root.findViewById(R.id.emptyLayout);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error page's button retries by reloading the first page.
                refresh();
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
    }

    /**
     * 显示空页面的提示（如搜索前）
     */
    public void showEmpty(String message) {
        mEmptyLayout.setEmptyMessage(message);
        mEmptyLayout.showEmpty();
    }

    /**
     * 重新加载第一页
     */
    public void refresh() {
        // Cancels the previous request so its late result cannot clear or append to the list after
        // this refresh.
        if (mRequest != null) {
            mRequest.unsubscribe();
        }
        // 结束可能未完成的加载更多，刷新完成前不再加载更多
        mSwipeRefreshHelper.loadMoreComplete(false);
        // The loading page appears only when nothing is listed; otherwise the old rows stay
        // visible under the refresh spinner.
        if (mData.isEmpty()) {
            mEmptyLayout.showLoading();
        }
        mRequest = mSource.load(0, SIZE)
                .compose(new CommonTransformer<List<T>>())
                .subscribe(new CommonSubscriber<List<T>>() {
                    @Override
                    public void onSuccess(List<T> list) {
                        mSwipeRefreshHelper.refreshComplete();
                        // Old rows are cleared only on success, so a failed refresh keeps what was
                        // shown.
                        mData.clear();
                        if (list != null) {
                            mData.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mData.isEmpty()) {
                            showEmpty(mEmptyMessage);
                        } else {
                            mEmptyLayout.hide();
                        }
                        // Example: 10 items enables load-more; 9 items or a null list disables it.
                        mSwipeRefreshHelper.setLoadMoreEnable(list != null && list.size() >= SIZE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mSwipeRefreshHelper.refreshComplete();
                        // The error page only replaces an empty list; with rows present the
                        // failure leaves them as they are.
                        if (mData.isEmpty()) {
                            mEmptyLayout.showError();
                        }
                    }
                });
    }

    @Override
    public void onfresh() {
        refresh();
    }

    @Override
    public void loadMore() {
        // With no rows there is no last id to use as a cursor, so the load-more state is ended
        // without a request.
        if (mData.isEmpty()) {
            mSwipeRefreshHelper.loadMoreComplete(false);
            return;
        }
        // Example: if the last row's id is 57, the next page is requested with minid 57.
        long minid = mSource.idOf(mData.get(mData.size() - 1));
        mRequest = mSource.load(minid, SIZE)
                .compose(new CommonTransformer<List<T>>())
                .subscribe(new CommonSubscriber<List<T>>() {
                    @Override
                    public void onSuccess(List<T> list) {
                        // start is taken before appending so notifyItemRangeInserted names exactly
                        // the new rows; 10 rows plus 10 new gives positions 10 to 19.
                        int start = mData.size();
                        if (list != null && !list.isEmpty()) {
                            mData.addAll(list);
                            mAdapter.notifyItemRangeInserted(start, list.size());
                        }
                        mSwipeRefreshHelper.loadMoreComplete(list != null && list.size() >= SIZE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Passing true keeps load-more available so the user can retry.
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }
                });
    }
}
