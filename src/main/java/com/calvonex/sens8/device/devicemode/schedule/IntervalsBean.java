package com.calvonex.sens8.device.devicemode.schedule;

import java.io.Serializable;

/**
 * One armed period of a schedule. start and end are "HH:mm"; an end past "24:00" runs into the
 * next day. repeats lists weekdays 0 (Sunday) to 6, or "7" for today. state 1 is enabled.
 */
public class IntervalsBean implements Serializable {

    private long id;
    private long safePlanId;
    private String start;
    private String end;
    private String repeats;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSafePlanId() {
        return safePlanId;
    }

    public void setSafePlanId(long safePlanId) {
        this.safePlanId = safePlanId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Prints every field, so ScheduleModel.toString can tell an edited schedule from the loaded one.
     */
    @Override
    public String toString() {
        return "IntervalsBean{" +
                "id=" + id +
                ", safePlanId=" + safePlanId +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", repeats='" + repeats + '\'' +
                ", state=" + state +
                '}';
    }
}
