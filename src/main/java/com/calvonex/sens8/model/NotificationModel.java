package com.calvonex.sens8.model;

import java.io.Serializable;

/**
 * One push: the alert text and the extras that say what it is about.
 */
public class NotificationModel implements Serializable {

    private String alert;
    private NotificationChildModel extras;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public NotificationChildModel getExtras() {
        return extras;
    }

    public void setExtras(NotificationChildModel extras) {
        this.extras = extras;
    }

    /**
     * The push extras JSON. typeId selects the business; sendTime is in seconds; fId and
     * hostUserId are numeric text.
     */
    public static class NotificationChildModel implements Serializable {

        private int typeId;
        private Integer eventType;
        private Long sendTime;
        private String fId;
        private String hostUserId;

        public int getTypeId() {
            return typeId;
        }

        public Integer getEventType() {
            return eventType;
        }

        public Long getSendTime() {
            return sendTime;
        }

        public String getfId() {
            return fId;
        }

        public String getHostUserId() {
            return hostUserId;
        }

        @Override
        public String toString() {
            return "NotificationChildModel{" +
                    "typeId=" + typeId +
                    ", eventType=" + eventType +
                    ", sendTime=" + sendTime +
                    ", fId='" + fId + '\'' +
                    ", hostUserId='" + hostUserId + '\'' +
                    '}';
        }
    }
}
