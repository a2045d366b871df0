/*
 * Builds its content in code: a padded title TextView above a ListView backed by the caller's
 * adapter. The title methods return the dialog, so calls can be chained before show(). The click
 * listener is read at tap time, so it may be set before or after the dialog is shown.
 */
package com.calvonex.sens8.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * A dialog with a title bar over a list of the adapter's rows; a tapped row is reported to the
 * OnOperItemClickL.
 */
public class MyNormalListDialog extends Dialog {
    private final TextView titleView;
    private OnOperItemClickL onOperItemClickL;

    public MyNormalListDialog(Context context, BaseAdapter adapter) {
        super(context);
        // This must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title view exists even when no title is set, and its padding still takes up space
        // then.
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(17);
        root.addView(titleView);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored.
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    public MyNormalListDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public MyNormalListDialog titleBgColor(int color) {
        titleView.setBackgroundColor(color);
        return this;
    }

    public MyNormalListDialog titleTextColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
