package com.calvonex.sens8.device.resetwifi;

import com.calvonex.sens8.base.BaseMvpView;

/**
 * Contract between DeviceWifiSetPresenter and the Wi-Fi screen.
 */
public interface DeviceWifiSetView extends BaseMvpView {
    /** Called when no wifi status arrived before the timeout. */
    void getWifiStatuTimeOut();
}
