/*
 * A login tab that inflates its own layout and binds its label and marker image with ButterKnife.
 * It shows the selected state through the text colour and the image's visibility.
 */
package com.calvonex.sens8.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvonex.sens8.R;

public class LoginTabView extends RelativeLayout {
    @BindView(R.id.sign)
    TextView signTV;
    @BindView(R.id.sign_img)
    ImageView signImg;
    private boolean isSelected;

    public LoginTabView(Context context) {
        this(context, null);
    }
    public LoginTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoginTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_login_tab, this);
        // Binding has to follow inflation, because the views are looked up inside the inflated
        // layout.
        ButterKnife.bind(this);
    }

    public void setText(int res)
    {
        // res is a string resource id, not literal text.
        signTV.setText(getResources().getText(res));

    }



    /**
     * Keeps the state in its own field and does not call View.setSelected, so the framework's
     * selected state is left unchanged; isSelected below reports the field.
     */
    public void setSelected(boolean selected){
        isSelected=selected;
        if(!isSelected)
        {
            signTV.setTextColor(getResources().getColor(R.color.loginTabUnselected));
            signImg.setVisibility(GONE);
        }else{
            signTV.setTextColor(getResources().getColor(R.color.loginTabSelected));
            signImg.setVisibility(VISIBLE);
        }
    }

    public boolean isSelected()
    {
        return isSelected;
    }
}
