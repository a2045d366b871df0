/*
 * Shows a device's Wi-Fi network name and a signal icon, fetched over a WebSocket each time the
 * screen resumes. onResume resets the display, sends the request and starts a five-second timeout
 * in the presenter. A reply arrives on the RxBus tag "bus_tag_wifi", which cancels the timeout and
 * fills the views, while a timeout resends the request and arms a new timer, repeating until a
 * reply comes. The reset button sends the device's owner to ResetDeviceActivity and passes a
 * message to tWithColor for anyone else.
 */
package com.calvonex.sens8.device.resetwifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.ResetDeviceActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;

public class DeviceWifiSetActivity extends BaseMvpActivity<DeviceWifiSetView, DeviceWifiSetPresenter> implements DeviceWifiSetView {
    @BindView(R.id.wifi_name_layout)
    DeviceSetItemTextValueLayout nameLayout;
    @BindView(R.id.wifi_statu_layout)
    DeviceSetItemImageValueLayout wifiStatuLayout;

    /**
     * Read from the launching intent but replaced by each reply; the views are filled only from
     * replies.
     */
    private DeviceWifiStatuModel wifiStatuModel;
    private DeviceModel deviceModel;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with RxBus so RefreshDeviceWifi receives replies; onDestroy unregisters, and
        // the two calls must stay paired.
        RxBusUtil.register(this);
        setContentView(R.layout.device_wifiset_act_layout);
        setTitle("Network");
        // Keys must match those that launch puts into the intent; deviceModel must be present,
        // since onResume and the reset button use it without null checks.
        wifiStatuModel = (DeviceWifiStatuModel) getIntent().getSerializableExtra("wifi_model");
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("devicemodel");
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The display is reset before the request so that values from an earlier visit are not
        // shown while waiting; the loading dialog stays up through timeout retries until a reply
        // dismisses it.
        loadingDialog.ShowLoading(true);
        nameLayout.SetValueText("");
        wifiStatuLayout.RefreshImgValue(R.mipmap.wifi_error);
        WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
        // Started after sending, so a reply that beats the five-second delay cancels this timer in
        // RefreshDeviceWifi.
        presenter.CheckWebSocketTimeOut();
    }

    /**
     * Runs on the main thread because it touches views; data is the JSON text of a
     * DeviceWifiStatuModel, which Gson reads.
     */
    @Subscribe(tags = {
            @Tag("bus_tag_wifi")}, thread = EventThread.MAIN_THREAD)
    public void RefreshDeviceWifi(String data) {
        loadingDialog.dismiss();
        // Stops the pending timeout so getWifiStatuTimeOut does not resend after a reply has
        // arrived.
        presenter.EndTimeOutcheck();
        DebugLog.d("WJZHU wifi statu ---> " + data);
        wifiStatuModel = new Gson().fromJson(data, new TypeToken<DeviceWifiStatuModel>() {
        }.getType());

        nameLayout.SetValueText(wifiStatuModel.get_$WifiSsid5());
        wifiStatuLayout.RefreshImgValue(WifiStatu(wifiStatuModel.get_$WifiDbm71()));
    }

    /**
     * The way to open this screen; both models travel as Serializable extras under the keys
     * onCreate reads.
     */
    public static void launch(Context context, DeviceWifiStatuModel deviceWifiStatuModel, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceWifiSetActivity.class);
        intent.putExtra("wifi_model", deviceWifiStatuModel);
        intent.putExtra("devicemodel", deviceModel);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        // Cancels any pending timeout so no retry is sent after the screen is gone.
        presenter.EndTimeOutcheck();
    }

    @Override
    @NonNull
    public DeviceWifiSetPresenter createPresenter() {
        return new DeviceWifiSetPresenter();
    }

    @OnClick(R.id.reset_wifi_btn)
    void ResetWifiClick() {
        // Only the owner, when getIsOwner() returns 1, gets the reset flow, and the preference
        // flags are written before ResetDeviceActivity starts; any other value takes the else
        // branch.
        if (deviceModel.getIsOwner() == 1) {
            PrefUtil.getInstance(this).setAddmodeiswifi(false);
            PrefUtil.getInstance(this).setIsWifiUpdate(true);
            PrefUtil.getInstance(this).setIsresetInfo(true);
            PrefUtil.getInstance(this).setIsresetSet(false);
            // Device type 2 maps to product 2, and every other type, including 0, maps to 1.
            PrefUtil.getInstance(this).setAddDeviceProduct(deviceModel.getDeviceType() == 2 ? 2 : 1);
            Intent intent = new Intent(this, ResetDeviceActivity.class);
            startActivity(intent);
        } else {
            // Formats the device name into the not-owner text and builds a span config naming that
            // text and a color before handing both to tWithColor.
            tWithColor(UtilSens8.spanWithSourceString(String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()),
                    new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }

    }

    /**
     * Called by the presenter when five seconds pass without a reply; it resends the same request
     * and arms a fresh timer, so retries continue every five seconds until a reply arrives or
     * onDestroy cancels the timer.
     */
    @Override
    public void getWifiStatuTimeOut() {
        WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
        presenter.CheckWebSocketTimeOut();
    }

    /**
     * Maps a signal level to an icon: -1 means no reading and gives the error icon, -70 and above
     * gives wifi3, -80 to -71 gives wifi2, and anything lower gives wifi1. For example, -75 fails
     * the first two tests, passes -80 <= -75 < -70 and gives wifi2, while -85 gives wifi1. The -1
     * test must come first, since -1 would otherwise count as strong.
     */
    private int WifiStatu(int dBm) {
        int imgSource = R.mipmap.wifi1;
        if (dBm == -1)
            imgSource = R.mipmap.wifi_error;
        else if (dBm >= -70)
            imgSource = R.mipmap.wifi3;
        else if (dBm >= -80 && dBm < -70)
            imgSource = R.mipmap.wifi2;
        else
            imgSource = R.mipmap.wifi1;
        return imgSource;
    }

}
