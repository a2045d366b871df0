/*
 * Thin presenter that passes a device id to the injected DeviceManager and returns its
 * DeviceModel; the activity treats a null result as an unknown id.
 */
package com.calvonex.sens8.device.devicemode;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

public class AutoMapPresenter extends BaseRxPresenter<AutoMapView> {
    private DeviceManager deviceManager;

    public AutoMapPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public DeviceModel getDeviceModel(long deviceID) {
        return deviceManager.getDeviceByID(deviceID);
    }
}
