/*
 * Renders a single weekday cell. The view inflates a layout into itself, then restyles its text
 * view from a WeekModel. Background and text color are chosen from the model's enabled and
 * selected flags.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class WeekText extends RelativeLayout {
    private TextView textView;

    public WeekText(Context context) {
        super(context);
        initView(context);
    }

    public WeekText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Attaches the layout directly to this RelativeLayout. The text view must be found only
        // after inflation.
        inflate(context, R.layout.week_text_layout,this);
        textView = (TextView) findViewById(R.id.text);
    }

    /**
     * The background is one of four drawables, one for each combination of enabled and selected.
     * The text is white whenever the day is selected. An unselected day is blue when enabled and
     * grey when disabled, the same two colors the activity uses for its time text.
     */
    public void RefreshValue(WeekModel data){
        textView.setText(data.getShowText());
        int bgImg;
        int textColor;
        if (data.isAble()){
            if (data.isSelect()){
                bgImg = R.drawable.schedule_week_select_able;
            } else {
                bgImg = R.drawable.schedule_week_unselect_able;
            }
        } else {
            if (data.isSelect()){
                bgImg = R.drawable.schedule_week_select_disable;
            } else {
                bgImg = R.drawable.schedule_week_unselect_disable;
            }
        }
        if(data.isAble()){
            if (data.isSelect()){
                textColor = Color.parseColor("#ffffff");
            } else {
                textColor = Color.parseColor("#489BFF");
            }
        } else {
            if (data.isSelect()){
                textColor = Color.parseColor("#ffffff");
            } else {
                textColor = Color.parseColor("#A8B4C4");
            }
        }

        textView.setTextColor(textColor);
        textView.setBackgroundResource(bgImg);
    }
}
