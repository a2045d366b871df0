/*
 * Toolbar that shows its title and subtitle in its own TextViews rather than the ones Toolbar
 * draws. When inflation finishes it inflates center_tool_bar into itself and binds those views.
 * The title, colour and subtitle setters all write to these views, so they depend on
 * onFinishInflate having run first.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class CenterToolBar extends Toolbar {
    TextView titleTv;
    TextView subTitleTv;

    public CenterToolBar(Context context) {
        super(context);
    }

    public CenterToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adds the center_tool_bar layout as children of this toolbar, so the two lookups below
        // can find title and sub_title.
        inflate(getContext(), R.layout.center_tool_bar, this);
        titleTv = (TextView) findViewById(R.id.title);
        subTitleTv = (TextView) findViewById(R.id.sub_title);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        titleTv.setTextColor(color);
    }

    @Override
    public void setSubtitle(@StringRes int resId) {
        setSubtitle(getContext().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence title) {
        // Null or empty text hides the subtitle with GONE so it takes no space. For example,
        // setSubtitle("") collapses it and setSubtitle("Paired") shows it again.
        if (title == null || TextUtils.isEmpty(title.toString())) {
            subTitleTv.setVisibility(GONE);
        } else {
            subTitleTv.setVisibility(VISIBLE);
            subTitleTv.setText(title);
        }
    }
}
