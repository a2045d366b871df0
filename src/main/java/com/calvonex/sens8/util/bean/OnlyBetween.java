package com.calvonex.sens8.util.bean;

/**
 * One time range within a single day, as "HH:mm" text from start to end.
 */
public class OnlyBetween {

    private String startTime;
    private String endTime;

    public OnlyBetween(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
