/*
 * Supplies the load-more footer to the list helper: a centred row holding a small indeterminate
 * spinner and a label. A new view is built on every call.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;

/**
 * The footer shown under a list while its next page loads: a small spinner and "Loading…".
 */
public class MyDefaultLoadMoreViewFooter implements ILoadMoreViewFactory {

    @Override
    public View madeLoadMoreView(Context context) {
        // This is 12 dp in pixels, truncated; at density 2 it is 24.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        // Only the left side is padded, to separate the label from the spinner.
        text.setPadding(padding, 0, 0, 0);
        text.setText(R.string.dialog_progress_content);
        footer.addView(text);
        return footer;
    }
}
