/*
 * Mutable holder of seven values: an int client id, a boxed message id, two String types and three
 * int codes. The int fields default to 0, so an unset code cannot be told apart from a real 0.
 */
package com.calvonex.sens8.model;

public class WebSocketPubModel {

    private int clientId;
    /**
     * Boxed, so it is null until set, unlike the primitive fields beside it.
     */
    private Long msgId;
    private String pubType;
    private String statusType;
    /**
     * Defaults to 0 when never set; the other two codes below behave the same way.
     */
    private int upgradeCode;
    private int cloudsCode;
    private int armCode;

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getPubType() {
        return pubType;
    }

    public void setPubType(String pubType) {
        this.pubType = pubType;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public int getUpgradeCode() {
        return upgradeCode;
    }

    public void setUpgradeCode(int upgradeCode) {
        this.upgradeCode = upgradeCode;
    }

    public int getCloudsCode() {
        return cloudsCode;
    }

    public void setCloudsCode(int cloudsCode) {
        this.cloudsCode = cloudsCode;
    }

    public int getArmCode() {
        return armCode;
    }

    public void setArmCode(int armCode) {
        this.armCode = armCode;
    }
}
