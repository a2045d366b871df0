/*
 * Failure screen for adding a device or updating its Wi-Fi. onCreate reads two preferences: the
 * Wi-Fi-update flag picks the title, button label and body text, and the stored product code picks
 * the picture. Both buttons open ResetDeviceActivity and differ only in the add-mode flag they
 * store just before it starts. After layout, the scroll view is moved to its bottom.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.util.PrefUtil;

public class AddDeviceFailActivity extends BaseActivity  {

    @BindView(R.id.imageView2)ImageView imgView;
    @BindView(R.id.add_fail_scrollview)ScrollView scrollView;
    @BindView(R.id.textView)TextView contentText;
    @BindView(R.id.adddevice_ap_btn)Button manuallyBtn;

    private int deviceProduct;
    private boolean isWifiUpdate;



    /**
     * Stores add mode as Wi-Fi (true) before opening the reset screen.
     */
    @OnClick(R.id.adddevice_ap_btn)
    void ToManually() {

        PrefUtil.getInstance(AddDeviceFailActivity.this).setAddmodeiswifi(true);
        StartToReset();
    }

    /**
     * Stores add mode as not Wi-Fi (false) before opening the same reset screen.
     */
    @OnClick(R.id.adddevice_next_btn)
    void ToReSet() {

        PrefUtil.getInstance(AddDeviceFailActivity.this).setAddmodeiswifi(false);
        StartToReset();

    }

    private void StartToReset() { //Reset

        startActivity(new Intent(AddDeviceFailActivity.this, ResetDeviceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        isWifiUpdate = PrefUtil.getInstance(AddDeviceFailActivity.this).getIsWifiUpdate(false);
        setContentView(R.layout.adddevice_fail_act_layout);
        // Clears the navigation icon, so the toolbar shows no back arrow on this screen.
        mToolbar.setNavigationIcon(null);
        setShowMenu(true);
        setShowExitDialog(true);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        // Product code 1 selects the hub picture; any other value, 0 included, gets the outdoor
        // picture.
        if(deviceProduct == 1) {//HUB
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.failed));}
        else {//Outdoor
            imgView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.outdoor_failed));}

        // True means a Wi-Fi update failed, giving save-failed texts; false gives the
        // add-device-failed texts.
        if (isWifiUpdate) {
            setTitle(R.string.save_failed);
            manuallyBtn.setText(R.string.wifi_update_fialed);
            contentText.setText(R.string.wifi_failed_content);
        } else {
            setTitle(getString(R.string.adddevice_failed));
            manuallyBtn.setText(R.string.wifi_add_fialed);
            contentText.setText(R.string.set_up_failed_content);
        }

        // Posting defers the scroll until after layout, when the content height is known, so
        // fullScroll(FOCUS_DOWN) reaches the real bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }



}
