/*
 * Wi-Fi list row that inflates its own layout and shows one scan result's SSID beside a selected
 * or unselected icon.
 */
package com.calvonex.sens8.device.devicesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.device.SelectWifiModel;

public class SelectWifiItemLayout extends RelativeLayout {
    ImageView selectImg;
    TextView nameText;

    public SelectWifiItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public SelectWifiItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * Shared by both constructors; the layout is inflated into this row before its two views are
     * looked up.
     */
    private void initView(Context context) {
        inflate(context, R.layout.selectwifi_item_layout, this);
        selectImg = (ImageView) findViewById(R.id.wifi_select_img);
        nameText = (TextView) findViewById(R.id.wifi_name_text);
    }

    /**
     * The model and its scan result must be non-null; the icon is set as background, so each call
     * replaces the previous state.
     */
    public void RefreshValue(SelectWifiModel model) {
        nameText.setText(model.getScanResult().SSID);
        selectImg.setBackgroundResource(model.isSelect() ? R.mipmap.wifi_select_img : R.mipmap.wifi_unselect_img);
    }
}
