/*
 * Shows a settings-row value as one TextView with an optional left image, inflated into the value
 * area of the base layout. The XML constructor reads color, size, image and padding from the base
 * class's typed array. Both constructors then call initView, which inflates the layout and calls
 * RefreshValue. SetValueText and SetValueLeftImg only update a field and call RefreshValue, which
 * reapplies every field to the TextView and resets its content description from the key text.
 */
package com.calvonex.sens8.ui.view.functionlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;

public class DeviceSetItemTextValueLayout extends DeviceSetItemBaseLayout {

    private TextView textview;
    private String valueStr;
    private int textImgRes;
    private int textColor;
    private float textSize;
    private float imgPadding;

    private Drawable textLeftDrawable;

    public DeviceSetItemTextValueLayout(Context context) {
        super(context);
        initView(context);
    }

    public DeviceSetItemTextValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 属性下标：10 左侧图片，11 字号，9 颜色，12 图片间距
        textImgRes = getTypedArray().getResourceId(10, -1);
        // The default is 15dp converted to pixels with the screen metrics, e.g. 30 px at density
        // 2.0, so textSize always holds pixels.
        textSize = getTypedArray().getDimensionPixelSize(11,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()));
        textColor = getTypedArray().getColor(9, Color.parseColor("#489BFF"));
        imgPadding = getTypedArray().getDimension(12, 0);

        // -1 is the default passed to getResourceId, so it means no image attribute was set.
        if (-1 != textImgRes) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), textImgRes);
            textLeftDrawable = new BitmapDrawable(bmp);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to the bitmap's own size, here and in SetValueLeftImg.
            textLeftDrawable.setBounds(0, 0,
                    bmp.getWidth(), bmp.getHeight());
        }

        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout RootView = (RelativeLayout) inflate(context, R.layout.devicesetitem_text_valuelayout, null);
        AddValueLayout(RootView);
        textview = (TextView) RootView.findViewById(R.id.value_text);
        RefreshValue();
    }

    private void RefreshValue() {
        textview.setText(valueStr);
        textview.setCompoundDrawablePadding((int) imgPadding);
        textview.setCompoundDrawables(textLeftDrawable, null, null, null);
        textview.setTextColor(textColor);
        // The unit is PX because textSize already holds pixels; a scaled unit would convert it a
        // second time.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RefreshValueViewContent();
    }

    public void SetValueLeftImg(Bitmap bmp) {
        if (bmp != null) {
            textLeftDrawable = new BitmapDrawable(bmp);
            textLeftDrawable.setBounds(0, 0,
                    bmp.getWidth(), bmp.getHeight());
        } else {
            // Null removes the left image on the refresh that follows.
            textLeftDrawable = null;
        }
        RefreshValue();
    }

    public void SetValueText(String strvalue) {
        valueStr = strvalue;
        RefreshValue();
    }

    private void RefreshValueViewContent() {
        // The description is the key label plus "-text", e.g. "Name-text".
        textview.setContentDescription(String.format("%1$s-%2$s", getKeyTxt().getText(), "text"));
    }

    public void setSingLine(){
        textview.setSingleLine(true);
        textview.setLines(1);
        textview.setEllipsize(TextUtils.TruncateAt.END);
    }
}
