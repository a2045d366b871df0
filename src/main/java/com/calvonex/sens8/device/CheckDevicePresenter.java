/*
 * Presenter for the device-check guide screen. It only keeps the device manager given by the
 * activity.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

public class CheckDevicePresenter extends BaseRxPresenter<CheckDeviceView> {
    private DeviceManager deviceManager;

    public CheckDevicePresenter(DeviceManager deviceManager){
        this.deviceManager = deviceManager;
    }

}
