// Stand-in for com.chanven.lib.cptr.loadmore.OnLoadMoreListener (library not served by any registry).
package com.chanven.lib.cptr.loadmore;

/** Asked for the next page by SwipeRefreshHelper when the list reaches its last item. */
public interface OnLoadMoreListener {
    void loadMore();
}
