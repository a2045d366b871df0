/*
 * Callbacks that the presenter calls on its screen: device and home network lists from scans, the
 * empty state, and the loading indicator.
 */
package com.calvonex.sens8.device;

import android.net.wifi.ScanResult;

import com.calvonex.sens8.base.BaseMvpView;

import java.util.List;

public interface ConfigWifiDeviceView extends BaseMvpView {
    void onConnectedToDeviceWifi(final List<String> wifiNameList);

    /**
     * Receives full ScanResults, whereas onConnectedToDeviceWifi receives only the SSID strings.
     */
    void onConnectedToDeviceWifi_New(final List<ScanResult> scanResultList);

    void setData(List<ScanResult> scanResultList);

    void showEmpty();

    void onShowWifiOnlyForWave(List<String> mList);

    void onCheckBlue();

    void ShowLoading();

    void DismissLoading();
}
