package com.calvonex.sens8.entity;

/**
 * Cloud storage link of one device: type 1 Dropbox, 2 Google Drive; state 4 is linked.
 * selectState is kept by the unlink screen: 0 unselected, 1 selected, 2 sending, 3 done,
 * 4 failed.
 */
public class LinkDeviceStatusEntity {

    private long deviceId;
    private String deviceName;
    private String serialNumber;
    private String account;
    private int type;
    private int state;
    private boolean owner;
    private boolean online;
    private int selectState;

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getAccount() {
        return account;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isOnline() {
        return online;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
