/*
 * A compound item that shows an icon, a value with its unit, and a key label, inflated from its
 * own layout into this LinearLayout. The value and the unit are stored separately, and the value
 * text is always the two joined, so calling either setter redraws the combined text.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class RealTimeEnvironmentItemLayout extends LinearLayout {
    private ImageView iconImg;
    private TextView valueText;
    private TextView keyText;
    /**
     * The value shows "--" until setValue runs; unitStr starts as null, so before setUnit the
     * joined text has "null" in it, for example getValue() gives "--null".
     */
    private String valueStr = "--";
    private String unitStr;
    private int valueColor;

    public RealTimeEnvironmentItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public RealTimeEnvironmentItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        // The child views exist only after this inflation, so the lookups and RefreshViewContent
        // must come after it.
        inflate(context, R.layout.realtime_environment_item_layout,this);
        iconImg = (ImageView)findViewById(R.id.item_icon);
        valueText = (TextView)findViewById(R.id.item_value);
        keyText = (TextView)findViewById(R.id.item_key);
        RefreshViewContent();
    }

    public void setValueColor(int color){
        valueText.setTextColor(color);
    }

    public void setIcon(int id){
        // The icon is set as the background, not the image source.
        iconImg.setBackgroundResource(id);
    }

    public void setUnit(String unit){
        unitStr = unit;
        valueText.setText(valueStr + unitStr);
    }

    public void setValue(String value){
        valueStr = value;
        valueText.setText(valueStr + unitStr);
    }

    public void setKey(String key){
        keyText.setText(key);
    }

    public String getValue(){
        return valueStr + unitStr;
    }

    // content descriptions built from the layout id and child id
    private void RefreshViewContent(){
        String format = "%1$d-%2$d";
        iconImg.setContentDescription(String.format(format,getId(),iconImg.getId()));
        valueText.setContentDescription(String.format(format,getId(),valueText.getId()));
        keyText.setContentDescription(String.format(format,getId(),keyText.getId()));
    }
}
