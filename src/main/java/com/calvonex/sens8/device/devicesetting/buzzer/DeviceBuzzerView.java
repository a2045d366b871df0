/*
 * Lets the presenter tell the screen the device didn't answer in time.
 */
package com.calvonex.sens8.device.devicesetting.buzzer;

import com.calvonex.sens8.base.BaseMvpView;

public interface DeviceBuzzerView extends BaseMvpView {
    void WebSocketTimeOut();
}
