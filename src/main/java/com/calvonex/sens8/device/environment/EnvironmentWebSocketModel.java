/*
 * Mutable holder pairing a function key with an sn string, both set at construction and
 * replaceable through setters.
 */
package com.calvonex.sens8.device.environment;

public class EnvironmentWebSocketModel {
    private String functionKey;
    private String sn;

    public EnvironmentWebSocketModel(String functionKey, String sn) {
        this.functionKey = functionKey;
        this.sn = sn;
    }

    public String getFunctionKey() {
        return functionKey;
    }

    public void setFunctionKey(String functionKey) {
        this.functionKey = functionKey;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
