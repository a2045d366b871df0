package com.calvonex.sens8.http.model;

/**
 * One entry of firmware/checkupgrades: a firmware check plus the device it is for.
 */
public class DeviceUpdateListBean extends FirmwareBeanResponse {

    private long deviceId;

    public long getDeviceId() {
        return deviceId;
    }
}
