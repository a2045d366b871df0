// Stand-in for Urban Airship's push manager: holds the channel id (notifications are the app's own).
package com.urbanairship.push;

public class PushManager {
    private final String channelId;

    public PushManager(String channelId) {
        this.channelId = channelId;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
    }

    public String getChannelId() {
        return channelId;
    }
}
