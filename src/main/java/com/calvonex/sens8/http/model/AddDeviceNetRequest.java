package com.calvonex.sens8.http.model;

/**
 * Body of device/create/check: the pairing match code and the device being added.
 */
public class AddDeviceNetRequest {

    private String matchCode;
    private DeviceModel device;

    public void setMatchCode(String matchCode) {
        this.matchCode = matchCode;
    }

    public void setDevice(DeviceModel device) {
        this.device = device;
    }
}
