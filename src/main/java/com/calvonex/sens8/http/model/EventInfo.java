package com.calvonex.sens8.http.model;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * One recorded event reported by the camera for playback. EventStatus 100123 means the list
 * request timed out; unavailable 255 marks a record the camera cannot play.
 */
public class EventInfo {

    public AVIOCTRLDEFs.STimeDay EventTime;
    public int EventStatus;
    private int unavailable;

    public int getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(int unavailable) {
        this.unavailable = unavailable;
    }
}
