package com.calvonex.sens8.http.model;

/**
 * Reply of customer/safe: the device's work mode (1 arm, 2 disarm, 3 schedule, 4 auto).
 */
public class SafeModeModel {

    private int safeMode;

    public int getSafeMode() {
        return safeMode;
    }
}
