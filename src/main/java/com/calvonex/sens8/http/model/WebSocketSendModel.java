/*
 * Mutable holder of seven message fields, each read and written through a plain getter and setter.
 * Nothing is checked or defaulted, so every String field and the boxed reqId stay null until a
 * setter is called.
 */
package com.calvonex.sens8.http.model;

public class WebSocketSendModel {

    private String ack;

    private String appRequestId;

    private String messageType;

    private String payload;

    private String phoneUUID;

    /**
     * Boxed Long, so an unset id reads as null rather than 0, and unboxing it into a long before
     * it is set throws NullPointerException.
     */
    private Long reqId;

    private String sn;


    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getAppRequestId() {
        return appRequestId;
    }

    public void setAppRequestId(String appRequestId) {
        this.appRequestId = appRequestId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getReqId() {
        return reqId;
    }

    public void setReqId(Long reqId) {
        this.reqId = reqId;
    }
}
