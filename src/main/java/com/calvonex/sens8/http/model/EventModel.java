/*
 * Holds one event as received: its device id, its creation time as a number and as preformatted
 * text, a numeric type with its description, and a snapshot URL. Only the description can be
 * changed after loading.
 */
package com.calvonex.sens8.http.model;

/**
 * One device event. createTime is in seconds; eventTypeDesc reads "label:text".
 */
public class EventModel {

    private long deviceId;
    /**
     * In seconds, so callers multiply by 1000 for millisecond time APIs, as DeviceInfoActivity
     * does.
     */
    private long createTime;
    private String createTimeStr;
    private int eventType;
    private String eventTypeDesc;
    private String snapshotUrl;

    public long getDeviceId() {
        return deviceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventTypeDesc() {
        return eventTypeDesc;
    }

    /**
     * The only setter, which lets callers rewrite the description after the event is loaded.
     */
    public void setEventTypeDesc(String eventTypeDesc) {
        this.eventTypeDesc = eventTypeDesc;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }
}
