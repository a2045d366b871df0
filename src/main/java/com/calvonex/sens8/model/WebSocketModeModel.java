package com.calvonex.sens8.model;

/**
 * WebSocket report of a device's mode: status is numeric text ("1" armed, "2" disarmed,
 * "3" schedule, "4" auto).
 */
public class WebSocketModeModel {
    private String sn;
    private String status;

    public WebSocketModeModel(String sn, String status) {
        this.sn = sn;
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }
}
