/*
 * Presenter for PowerDeviceView; it keeps the DeviceManager given by its creator and adds no
 * behaviour.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

public class PowerDevicePresenter extends BaseRxPresenter<PowerDeviceView> {

    private DeviceManager deviceManager;

    public PowerDevicePresenter(DeviceManager deviceManager) {
        super();
        this.deviceManager = deviceManager;
    }
}
