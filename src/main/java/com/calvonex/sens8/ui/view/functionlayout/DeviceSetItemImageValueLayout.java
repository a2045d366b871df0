/*
 * Row variant whose value area shows a single image chosen by resource id. The constructor runs
 * the base setup, then inflates devicesetitem_wifi_valuelayout into the value area.
 * RefreshImgValue swaps the image and labels it for accessibility from the current key text.
 */
package com.calvonex.sens8.ui.view.functionlayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvonex.sens8.R;

public class DeviceSetItemImageValueLayout extends DeviceSetItemBaseLayout
{
    private ImageView valueImg;

    public ImageView getValueImg() {
        return valueImg;
    }

    public DeviceSetItemImageValueLayout(Context context)
    {
        super(context);
        initValue(context);
    }

    public DeviceSetItemImageValueLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initValue(context);
    }

    private void initValue(Context context)
    {
        ConstraintLayout vl = (ConstraintLayout) inflate(context, R.layout.devicesetitem_wifi_valuelayout, null);
        AddValueLayout(vl);
        valueImg = (ImageView) vl.findViewById(R.id.value_img);
    }

    public void RefreshImgValue(int resId)
    {
        // Set as the background rather than the source, so the drawable stretches to the view's
        // bounds.
        valueImg.setBackgroundResource(resId);
        RefreshValueViewContent();
    }

    private void RefreshValueViewContent()
    {
        // Produces a description such as "key-img". It is refreshed only by RefreshImgValue, not
        // when the key text changes.
        valueImg.setContentDescription(String.format("%1$s-%2$s", getKeyTxt().getText(),"img"));
    }
}
