/*
 * Presenter for the reset screen; it stores the DeviceManager passed in and adds nothing to
 * BaseRxPresenter.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

public class ResetDevicePresenter extends BaseRxPresenter<ResetDeviceView> {
    private DeviceManager deviceManager;

    public ResetDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
