/*
 * A tab button that stacks an icon above a label and switches both between a selected and an
 * unselected look. The constructor reads the label and the two drawables from XML attributes and
 * builds both child views in code. It applies the selected look, then places the icon near the top
 * and the label at the bottom, both centred horizontally.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.util.DisplayUtil;

public class HomeTabButton extends RelativeLayout {
    /**
     * In dp; multiplied by the screen density to get pixels.
     */
    private static final int TEXT_ICON_PADDING=6;
    private static final int FONT_SIZE=12;
    private Drawable mSelectedRes;
    private Drawable mUnselectedRes;
    private TextView mText;
    private ImageView mIcon;
    private boolean isSelected;

    public HomeTabButton(Context context) {
        this(context, null);
    }
    public HomeTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HomeTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the HomeTabButton styleable: index 2 is the label, 1
        // the selected drawable and 0 the unselected one. Reordering the declared attributes
        // changes which value lands in which field.
        TypedArray mTypedArray =context.obtainStyledAttributes(attrs,R.styleable.HomeTabButton);
        String msg = mTypedArray.getString(2);
        mSelectedRes = mTypedArray.getDrawable(1);
        mUnselectedRes = mTypedArray.getDrawable(0);
        mTypedArray.recycle();

        setClickable(true);
        mText = new TextView(context);
        mText.setText(msg);
        mText. setTextSize(FONT_SIZE);

        mIcon = new ImageView(context);
        // Runs only after mIcon and mText exist, because setSelected writes to both; every button
        // therefore starts in the selected look.
        setSelected(true);

        // With a density of 2.0 this gives 6 * 2.0 = 12 px, used as the icon's top gap and the
        // label's bottom gap.
        int margin=(int)(TEXT_ICON_PADDING*DisplayUtil.getDensity());

        MarginLayoutParams layoutParams  = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, 0);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(layoutParams);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(mIcon, iconLayoutParams);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textLayoutParams.bottomMargin = margin;
        addView(mText, textLayoutParams);
    }

    /**
     * Calls through to View so the built-in selected state changes too, then picks the drawable
     * and text colour from resources.
     */
    public void setSelected(boolean selected){
        super.setSelected(selected);
        isSelected=selected;
        if(isSelected)
        {
            mIcon.setImageDrawable(mSelectedRes);
            mText.setTextColor(getContext().getResources().getColor(R.color.homeSelected));
        }else{
            mText.setTextColor(getContext().getResources().getColor(R.color.homeUnselected));
            mIcon.setImageDrawable(mUnselectedRes);
        }
    }
}
