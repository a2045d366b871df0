/*
 * Drives the app's push receivers inside Robolectric against the server from StandIn.server(),
 * checking what each kind of push leads to. setUp signs pam in, idles the main looper so pending
 * broadcasts are handled, then clears MyJpushReceiver's static mContext and nm; tearDown stops the
 * server. jpush sends a JPush custom message and idles the looper, so the receivers and whatever
 * they post have run before the next assertion. notifications() reads what reached the
 * NotificationManager shadow. Each test starts from the cleared statics, which is the state the
 * Airship test names in "before any JPush broadcast".
 */
package com.calvonex.sens8.receiver;

import static com.calvonex.sens8.JobRun.device;
import static com.calvonex.sens8.JobRun.dialogAfter;
import static com.calvonex.sens8.JobRun.says;
import static com.calvonex.sens8.JobRun.signedIn;
import static com.calvonex.sens8.account.UserRun.prefs;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.account.login.LoginActivity;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import cn.jpush.android.api.JPushInterface;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Account;
import standin.server.CloudServer;

/** Pushes: JPush and Airship pushes become a notification, a device re-sync, the invitation dialog or the logout. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private CloudServer server;
    private Account pam;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        pam = signedIn(server, "pam@example.com");
        // A new process: the receivers have seen no broadcast yet (the app's JPush registration is handled first).
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(MyJpushReceiver.class, "mContext", null);
        ReflectionHelpers.setStaticField(MyJpushReceiver.class, "nm", null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void jpush(String alert, String extras) {
        // The extras are wrapped once more, so jpush(text, "{\"typeId\":1010}") puts
        // {"extras":{"typeId":1010}} in EXTRA_EXTRA beside the text in EXTRA_MESSAGE.
        JPushInterface.deliverMessage(app, alert, "{\"extras\":" + extras + "}");
        // On Robolectric's main looper a sendBroadcast is only queued; idling runs the receivers
        // and anything they post before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void eventPushesAreNotifiedAndADeviceChangeResyncsHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        jpush("Motion at the porch", "{\"typeId\":1,\"eventType\":2}");
        jpush("Camera event", "{\"typeId\":1,\"eventType\":11}");
        // Two typeId 1 pushes give one notification with the first text, so the eventType 2 push
        // is notified and the eventType 11 push is not.
        assertEquals(1, notifications().size());
        assertEquals("Motion at the porch", shadowOf(notifications().get(0)).getContentText());
        // Porch is given to pam through device(...) before the 1010 push, so the re-sync that push
        // starts has it to fetch; waitFor polls until home's root shows it.
        device(server, pam.id, "Porch");
        jpush("A device was added to your home", "{\"typeId\":1010}");
        StandIn.waitFor(() -> shows(root(main), "Porch"));
        // A second notification means the 1010 push is shown as well as acted on.
        assertEquals(2, notifications().size());
    }

    @Test
    public void invitationPushAsksAndTheAnswerSharesTheDevices() throws Exception {
        Account sam = new Account(server.nextId(), "sam@example.com", "");
        device(server, sam.id, "Garage");
        // sam owns Garage and hosts the invitation kept in pam's invitations; the push names it by
        // fId and sam by hostUserId.
        Account.Invitation invitation = new Account.Invitation(server.nextId(), sam.id);
        pam.invitations.put(invitation.id, invitation);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        jpush("sam wants to share SENS8 devices with you.", "{\"typeId\":4000,\"fId\":\"" + invitation.id
                + "\",\"hostUserId\":\"" + sam.id + "\"}");
        Dialog ask = dialogAfter(null);
        assertTrue(says(ask, "sam wants to share"));
        // Tapping ok2 answers the invitation; afterwards home lists sam's Garage and the server
        // has recorded answer 2.
        UserRun.click(ask.getWindow().getDecorView(), R.id.ok2);
        StandIn.waitFor(() -> shows(root(main), "Garage"));
        assertEquals(2, invitation.answer);
    }

    @Test
    public void logoutPushEndsTheSessionUnlessItIsOlderThanTheLogin() throws Exception {
        // Login at 2000: a logout push sent at 1000 predates it and leaves the header token, while
        // one sent at 3000 clears the token to the empty string.
        prefs().setLoginTime(2000);
        String token = prefs().getHeaderToken();
        jpush("Your account signed in on another phone.", "{\"typeId\":4002,\"sendTime\":1000}");
        assertEquals(token, prefs().getHeaderToken());
        jpush("Your account signed in on another phone.", "{\"typeId\":4002,\"sendTime\":3000}");
        assertEquals("", prefs().getHeaderToken());
        // LoginActivity opens with the intent from UserRun.started, and idleFor moves the looper
        // clock on a second so work delayed by up to that long has run before the dialog check.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, UserRun.started(LoginActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(says(dialogAfter(null), login.getString(R.string.login_in_on_other_client)));
    }

    @Test
    public void airshipPushBeforeAnyJPushBroadcastIsNotified() {
        Bundle push = new Bundle();
        // The Airship push is a Bundle with the alert under PushMessage.EXTRA_ALERT and the extras
        // JSON given directly under "extras", not wrapped as jpush does.
        push.putString(PushMessage.EXTRA_ALERT, "Humidity is high at home");
        push.putString("extras", "{\"typeId\":2000}");
        AirshipReceiver.deliverPush(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        // The alert becomes the first notification's text even though MyJpushReceiver's statics
        // are still null from setUp.
        assertEquals("Humidity is high at home", shadowOf(notifications().get(0)).getContentText());
    }
}
