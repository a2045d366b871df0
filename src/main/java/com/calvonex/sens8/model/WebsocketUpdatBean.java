/*
 * Two-level holder: an outer object with a String type tag and one nested ExtendMessageBean
 * carrying a device id, upgrade type and source, creation time, request id, a String upgrade code
 * and a report interval. Both levels have only plain getters and setters, so the nested bean is
 * null until setExtendMessage is called.
 */
package com.calvonex.sens8.model;

public class WebsocketUpdatBean {

    private String extendType;
    /**
     * Null until set; read getExtendMessage() with a null check before its fields.
     */
    private ExtendMessageBean extendMessage;

    public String getExtendType() {
        return extendType;
    }

    public void setExtendType(String extendType) {
        this.extendType = extendType;
    }

    public ExtendMessageBean getExtendMessage() {
        return extendMessage;
    }

    public void setExtendMessage(ExtendMessageBean extendMessage) {
        this.extendMessage = extendMessage;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Its primitive fields
     * default to 0 when never set.
     */
    public static class ExtendMessageBean {

        private long deviceId;
        private int upgradeType;
        private int upgradeSource;
        /**
         * A long, so a value measured in milliseconds since the epoch fits without overflow.
         */
        private long createTime;
        private long requestId;
        /**
         * Kept as a String here, while WebSocketPubModel stores its upgradeCode as an int.
         */
        private String upgradeCode;
        private int reportInterval;

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public int getUpgradeSource() {
            return upgradeSource;
        }

        public void setUpgradeSource(int upgradeSource) {
            this.upgradeSource = upgradeSource;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getRequestId() {
            return requestId;
        }

        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        public String getUpgradeCode() {
            return upgradeCode;
        }

        public void setUpgradeCode(String upgradeCode) {
            this.upgradeCode = upgradeCode;
        }

        public int getReportInterval() {
            return reportInterval;
        }

        public void setReportInterval(int reportInterval) {
            this.reportInterval = reportInterval;
        }
    }
}
