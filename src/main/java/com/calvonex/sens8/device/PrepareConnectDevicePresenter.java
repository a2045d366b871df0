/*
 * Presenter for the prepare-connect screen; it only stores the DeviceManager given at construction
 * and adds nothing to BaseRxPresenter.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

public class PrepareConnectDevicePresenter extends BaseRxPresenter<PrepareConnectDeviceView> {
    private DeviceManager deviceManager;

    public PrepareConnectDevicePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
