// Stand-in for Chanven CommonPullToRefresh (cptr): makes the footer shown under the list while more is loading.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.View;

public interface ILoadMoreViewFactory {
    View madeLoadMoreView(Context context);
}
