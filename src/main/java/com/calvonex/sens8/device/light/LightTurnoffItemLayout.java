/*
 * Row view that shows one LightTurnOffModel's name in a single text view, styled as selected or
 * unselected.
 */
package com.calvonex.sens8.device.light;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class LightTurnoffItemLayout extends RelativeLayout {
    private TextView textView;

    public LightTurnoffItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public LightTurnoffItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the row layout into this view itself, so the text view lookup on the next line
        // must come after it.
        inflate(context, R.layout.light_turnoff_item_layout, this);
        textView = findViewById(R.id.text);
    }

    /**
     * Call again whenever the model's selection changes; background and text color are set on both
     * branches, so a reused row never keeps the previous entry's look.
     */
    public void RefreshValue(LightTurnOffModel lightTurnOffModel) {
        if (lightTurnOffModel.isSelect()) {
            textView.setBackgroundResource(R.drawable.light_turnoff_item_select_bkg);
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textView.setBackgroundResource(R.drawable.light_turnoff_item_unselect_bkg);
            textView.setTextColor(Color.parseColor("#969EA9"));
        }
        textView.setText(lightTurnOffModel.getName());
        // The name doubles as the accessibility description, so screen readers announce the same
        // text that is shown.
        textView.setContentDescription((lightTurnOffModel.getName()));
    }

}
