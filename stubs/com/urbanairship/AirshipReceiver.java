// Stand-in for Urban Airship's receiver base: turns the stand-in's broadcasts into channel and push callbacks; deliverPush sends a push.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.CHANNEL_ID";
    public static final String EXTRA_CHANNEL_CREATED = "com.urbanairship.push.CHANNEL_CREATED";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.PUSH_BUNDLE";

    /** Delivers a push (its bundle holds the alert under PushMessage.EXTRA_ALERT and the app's own keys). */
    public static void deliverPush(Context context, Bundle pushBundle) {
        context.sendBroadcast(new Intent(ACTION_PUSH_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_BUNDLE, pushBundle));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CHANNEL_UPDATED.equals(intent.getAction())) {
            if (intent.getBooleanExtra(EXTRA_CHANNEL_CREATED, false)) {
                onChannelCreated(context, intent.getStringExtra(EXTRA_CHANNEL_ID));
            } else {
                onChannelUpdated(context, intent.getStringExtra(EXTRA_CHANNEL_ID));
            }
        } else if (ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
            // notificationPosted is always false here, because this stub posts no notification;
            // Urban Airship passes true when it has shown one for the push.
            onPushReceived(context, new PushMessage(intent.getBundleExtra(EXTRA_PUSH_BUNDLE)), false);
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    /**
     * Nothing in this stub calls this or the other notification and registration-failure
     * callbacks; Urban Airship calls them as it posts, opens or dismisses notifications.
     */
    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    public static class NotificationInfo {
    }

    public static class ActionButtonInfo {
    }
}
