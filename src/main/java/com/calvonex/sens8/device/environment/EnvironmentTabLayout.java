/*
 * One tab cell for the environment screen: it inflates a name label and a bottom line into this
 * LinearLayout and restyles them from a SingleTabModel.
 */
package com.calvonex.sens8.device.environment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class EnvironmentTabLayout extends LinearLayout {
    private TextView tabText;
    private ImageView tabBottomLine;

    /**
     * Selected tabs use this color for their text; unselected tabs use unSelectColor.
     */
    private int selectColor = Color.parseColor("#489BFF");
    private int unSelectColor = Color.parseColor("#A8B4C4");


    public EnvironmentTabLayout(Context context) {
        super(context);
        initView(context);
    }

    public EnvironmentTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.single_tab_layout, this);
        tabText = (TextView) findViewById(R.id.tab_name);
        tabBottomLine = (ImageView) findViewById(R.id.tab_img);
        // The line's color is set only here, and RefreshValue just shows or hides it, so the line
        // only ever appears in the selected color.
        tabBottomLine.setBackgroundColor(selectColor);
    }

    /**
     * Nothing updates by itself, so call this after each model change; the tab name also becomes
     * the content description read by accessibility services.
     */
    public void RefreshValue(SingleTabModel singleTabModel) {
        tabText.setText(singleTabModel.getTabName());
        tabText.setContentDescription(singleTabModel.getTabName());
        if(singleTabModel.isSelect()) {
            tabText.setTextColor(selectColor);
            tabBottomLine.setVisibility(VISIBLE);
        }
        else {
            tabText.setTextColor(unSelectColor);
            tabBottomLine.setVisibility(GONE);
        }
    }
}
