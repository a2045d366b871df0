// Stand-in for Chanven CommonPullToRefresh (cptr): pull-to-refresh on a SwipeRefreshLayout, and load-more when
// the list inside it is scrolled to its end.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeRefreshHelper {

    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout refreshLayout;
    private AbsListView list;
    private OnSwipeRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ILoadMoreViewFactory footerFactory;
    private View footer;
    private boolean loadMoreEnable;
    private boolean loading;

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        refreshLayout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onfresh();
                }
            }
        });
        for (int i = 0; i < layout.getChildCount() && list == null; i++) {
            if (layout.getChildAt(i) instanceof AbsListView) {
                list = (AbsListView) layout.getChildAt(i);
            }
        }
        if (list != null) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                    if (loadMoreEnable && !loading && loadMoreListener != null && totalCount > 0
                            && first + visibleCount >= totalCount) {
                        loading = true;
                        showFooter(true);
                        loadMoreListener.loadMore();
                    }
                }
            });
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        footerFactory = factory;
    }

    /** Shows the spinner and refreshes as if the user had pulled. */
    public void autoRefresh() {
        refreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onfresh();
        }
    }

    public void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    /** Turns load-more on or off; a load that was running counts as over. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        loading = false;
        showFooter(false);
    }

    /** Ends a load; with no more data, load-more stays off until enabled again. */
    public void loadMoreComplete(boolean hasMore) {
        loading = false;
        showFooter(false);
        if (!hasMore) {
            loadMoreEnable = false;
        }
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    private void showFooter(boolean show) {
        if (!(list instanceof ListView) || footerFactory == null) {
            return;
        }
        if (show && footer == null) {
            footer = footerFactory.madeLoadMoreView(list.getContext());
            ((ListView) list).addFooterView(footer, null, false);
        } else if (!show && footer != null) {
            ((ListView) list).removeFooterView(footer);
            footer = null;
        }
    }
}
