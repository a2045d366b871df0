/*
 * Setting row whose value area holds an integer with an optional unit suffix, placed between add
 * and subtract images. The row never changes the number itself: callers attach click listeners to
 * the two images and push the new number back through SetValueText. That call redraws the text and
 * the accessibility descriptions, which are built from the base row's key text.
 */
package com.calvonex.sens8.ui.view.functionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class DeviceSetItemAddSubValueLayout extends DeviceSetItemBaseLayout
{
    private ImageView addImg;
    private ImageView subImg;
    private TextView  valueText;
    private int       value;
    private String    unitStr = "";

    public interface AddSubChangeValueListener
    {
        public void AddSubChangeValue(int value);
    }

    public DeviceSetItemAddSubValueLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public DeviceSetItemAddSubValueLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs after the base constructor, so the value area already exists. AddValueLayout attaches
     * the inflated view under this row, which lets findViewById reach its children.
     */
    private void initView(Context context)
    {
        RelativeLayout vl = (RelativeLayout) inflate(context, R.layout.devicesetitem_addsub_valuelayout, null);
        AddValueLayout((RelativeLayout) vl);

        addImg = (ImageView) findViewById(R.id.add_img);
        subImg = (ImageView) findViewById(R.id.sub_img);
        valueText = (TextView) findViewById(R.id.value_text);

        RefreshValue();
    }

    private void RefreshValue(){
        // Joins the number and unit as text; for example 5 and "%" give "5%". The unit starts as
        // "", so only the number shows by default.
        valueText.setText(String.valueOf(value + unitStr));
        RefreshValueViewContent();
    }

    public void SetValueText(int valueNum)
    {
        value = valueNum;
        RefreshValue();
    }

    public void SetAddBtnClickListener(View.OnClickListener addClickListener)
    {
        addImg.setOnClickListener(addClickListener);
    }

    public void SetSubBtnClickListener(View.OnClickListener subClickListener)
    {
        subImg.setOnClickListener(subClickListener);
    }

    /**
     * Only stores the unit. It appears on the next SetValueText, so call this first.
     */
    public void SetTextUnit(String unit)
    {
        unitStr = unit;
    }

    private void RefreshValueViewContent()
    {
        // Each description is the current key text plus a suffix, for example "Volume-add". Key
        // text changed later is not reflected until the value is set again.
        addImg.setContentDescription(String.format("%1$s-%2$s", getKeyTxt().getText(), "add"));
        subImg.setContentDescription(String.format("%1$s-%2$s", getKeyTxt().getText(), "sub"));
        valueText.setContentDescription(String.format("%1$s-%2$s", getKeyTxt().getText(), "value"));
    }
}
