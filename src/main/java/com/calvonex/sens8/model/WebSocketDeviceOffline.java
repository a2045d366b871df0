package com.calvonex.sens8.model;

/**
 * WebSocket reply saying the device with serial sn is offline, with the server's message.
 */
public class WebSocketDeviceOffline {
    private String sn;
    private String errorMsg;

    public WebSocketDeviceOffline(String sn, String errorMsg) {
        this.sn = sn;
        this.errorMsg = errorMsg;
    }

    public String getSn() {
        return sn;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
