package com.calvonex.sens8.model;

/**
 * WebSocket reply to a cloud storage link or unlink: status "1" means it succeeded.
 */
public class WebSocketCloudStorageModel {
    private String sn;
    private String status;

    public WebSocketCloudStorageModel(String sn, String status) {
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
