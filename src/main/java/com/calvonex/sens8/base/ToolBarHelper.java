/*
 * Inflates the shared toolbar layout and places a screen's own view inside its frame, handing back
 * the combined root and the toolbar for the base activity to install.
 */
package com.calvonex.sens8.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calvonex.sens8.R;

public class ToolBarHelper {

    private Toolbar mToolBar;
    private View mContentView;

    /**
     * A view without its own layout params gets FrameLayout's defaults, filling the frame; the
     * view must not already have a parent, or addView throws.
     */
    public ToolBarHelper(Context context, View contentView) {
        super();
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_base_layout, null);
        mToolBar = (Toolbar) mContentView.findViewById(R.id.view_toolbar);
        FrameLayout baseContent = (FrameLayout) mContentView.findViewById(R.id.view_toolbar_base_frame);
        baseContent.addView(contentView);
    }

    public View getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
