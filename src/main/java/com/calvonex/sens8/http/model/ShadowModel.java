package com.calvonex.sens8.http.model;

import java.util.Map;

/**
 * A device shadow: the attributes the device last reported for one shadow type.
 */
public class ShadowModel {

    private Map<String, String> attribute;

    public Map<String, String> getAttribute() {
        return attribute;
    }

    /**
     * Shadow type ids of device/shadow/{type}.
     */
    public enum ShadowModelType {
        StrangersBreakIntoDeviceSetting(14);

        private final int value;

        ShadowModelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
