package com.calvonex.sens8.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;

import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;

/**
 * Pull-to-refresh and load-more for the list inside the given layout. Ending a load or marking no
 * more data is safe before load-more was ever enabled (no footer exists then).
 */
public class MySwipeRefreshHelper extends SwipeRefreshHelper {

    public MySwipeRefreshHelper(SwipeRefreshLayout layout) {
        super(layout);
    }
}
