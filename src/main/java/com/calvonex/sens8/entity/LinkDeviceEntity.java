package com.calvonex.sens8.entity;

/**
 * A device that can be linked to cloud storage. state is kept by the screens: 0 unselected,
 * 1 selected, 2 sending, 3 done, 4 failed, 5 not supported.
 */
public class LinkDeviceEntity {

    private long deviceId;
    private String deviceName;
    private String serialNumber;
    private boolean fwSupportedGoogle;
    private int state;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isFwSupportedGoogle() {
        return fwSupportedGoogle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
