// Stand-in for the Urban Airship SDK: takeOff creates a generated channel, tells the app's receivers and calls back when ready.
package com.urbanairship;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.push.PushManager;

import java.util.UUID;

public class UAirship {
    private static UAirship shared;
    private final PushManager pushManager;

    private UAirship(String channelId) {
        pushManager = new PushManager(channelId);
    }

    public static void takeOff(Application application, final OnReadyCallback callback) {
        if (shared == null) {
            shared = new UAirship(UUID.randomUUID().toString());
            application.sendBroadcast(new Intent(AirshipReceiver.ACTION_CHANNEL_UPDATED)
                    .setPackage(application.getPackageName())
                    .putExtra(AirshipReceiver.EXTRA_CHANNEL_ID, shared.pushManager.getChannelId())
                    .putExtra(AirshipReceiver.EXTRA_CHANNEL_CREATED, true));
        }
        // The callback is posted on every call, also when shared already exists; Urban Airship
        // ignores a repeated takeOff.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAirshipReady(shared);
            }
        });
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }
}
