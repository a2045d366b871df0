// Stand-in for Chanven CommonPullToRefresh (cptr): called when the list is scrolled to its end.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
