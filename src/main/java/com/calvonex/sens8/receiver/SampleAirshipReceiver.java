/*
 * Connects Airship push delivery to the same handling used for JPush messages. Channel ids from
 * creation and from updates are both saved to the same preference, so the latest one wins. Each
 * received push is parsed from its "extras" string into a NotificationModel, with the alert taken
 * from the Airship alert key, and is passed to MyJpushReceiver.businessTheModel. The two
 * notification-opened callbacks return true, and the other callbacks do nothing.
 */
package com.calvonex.sens8.receiver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.model.NotificationModel;
import com.calvonex.sens8.util.PrefUtil;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import org.json.JSONObject;

public class SampleAirshipReceiver extends AirshipReceiver {
    private static final String TAG = "SampleAirshipReceiver";

    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {
        // Saved under the same key as in onChannelUpdated, so the most recent channel id replaces
        // the old one.
        PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(channelId);
    }

    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {
        PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(channelId);
    }

    /**
     * On failure nothing is saved, so any previously stored channel id is kept.
     */
    @Override
    protected void onChannelRegistrationFailed(Context context) {

    }

    /**
     * 收到推送，交给 MyJpushReceiver 统一处理
     */
    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean light) {
        Bundle bundle = message.getPushBundle();
        JSONObject allObject;
        try {
            // A missing or malformed "extras" value throws here and is caught below, which drops
            // the push.
            allObject = new JSONObject(bundle.getString("extras"));
            NotificationModel notificationModel = new NotificationModel();
            // The whole "extras" object maps onto the child model, unlike the JPush path where
            // those fields sit under a nested "extras" key.
            NotificationModel.NotificationChildModel model1 = new Gson().fromJson(allObject.toString(), NotificationModel.NotificationChildModel.class);
            notificationModel.setExtras(model1);
            notificationModel.setAlert(bundle.getString("com.urbanairship.push.ALERT"));
            // If no JPush broadcast has arrived yet, businessTheModel falls back to the
            // application context.
            MyJpushReceiver.businessTheModel(notificationModel);
        } catch (Exception e) {
            // Failures are only printed to the stack trace, without the DebugLog entry the JPush
            // path writes.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        // Returning true tells the Airship library the open was handled, so it does not start an
        // activity itself.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull ActionButtonInfo actionButtonInfo) {
        // Same result for taps on a notification's action buttons.
        return true;
    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

    }
}
