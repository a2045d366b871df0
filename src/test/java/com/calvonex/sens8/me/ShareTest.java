/*
 * Checks sharing a device from the Me tab. The setup signs in an owner with one device, waits for
 * the device list, and opens ShareActivity; the fields keep the owner, its device and that screen
 * for both tests. Inviting a registered address shows a dialog with the address and queues one
 * push to that account. The invitee then accepts in InviteDialogActivity and becomes a guest with
 * the GUEST_ARM level. Inviting an unknown address opens a mail chooser, and inviting one's own
 * address is refused with a toast.
 */
package com.calvonex.sens8.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SplashActivity;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.logic.ManagerProvider;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;
import standin.server.Device;

/** Share: search a user by e-mail and invite, or mail an invitation; the invited user answers in InviteDialogActivity. */
public class ShareTest extends UserRun {
    private Account ann;
    private Device hall;
    private ShareActivity share;

    @Before
    public void signInAnnWithADevice() throws Exception {
        ann = account("ann@example.com", "Secret123");
        hall = new Device(server.nextId(), "SN-HALL", ann.id);
        server.devices.put(hall.id, hall);
        signedIn(ann);
        // This nickname appears in the invitation dialog text and in the mail subject checked
        // below.
        ann.profile.addProperty("nickName", "Ann");
        MainActivity main = home();
        // The Home tab syncs the device list that the Me tab's share button checks.
        StandIn.waitFor(() -> !ManagerProvider.providerDeviceManager().getDeviceModels().isEmpty());
        click(root(main), R.id.me_share);
        share = open(ShareActivity.class);
    }

    private void invite(String email) {
        // Fills the e-mail field and presses the share button, as a user would.
        type(root(share), R.id.email_share_edit, email);
        click(root(share), R.id.share_email_btn);
    }

    @Test
    public void invitedUserAcceptsAndBecomesAGuest() throws Exception {
        Account bob = account("bob@example.com", "Secret123");
        invite("bob@example.com");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "bob@example.com"));
        // Exactly one push was queued for the invited account; it is delivered by hand below.
        assertEquals(1, bob.pushes.size());

        // Bob opens the app on his phone; the invitation's push comes while the splash shows.
        StandIn.newProcess();
        signedIn(bob);
        Robolectric.buildActivity(SplashActivity.class).setup();
        JsonObject push = bob.pushes.get(0);
        // Hands the push's alert text and its whole JSON to the push library as a received message
        // while the splash screen is up.
        JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), push.get("alert").getAsString(), push.toString());
        shadowOf(Looper.getMainLooper()).idle();
        home();
        // Runs main-thread tasks delayed by up to five seconds, after which InviteDialogActivity
        // is expected to be started.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        InviteDialogActivity dialog = open(InviteDialogActivity.class);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ann wants to share"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok2);
        StandIn.waitFor(() -> hall.guests.containsKey(bob.id));
        // Accepting grants the GUEST_ARM level, not the GUEST_VIEW level.
        assertEquals(Device.GUEST_ARM, (int) hall.guests.get(bob.id));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void unknownAddressGetsTheInvitationMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "example.mail.Compose";
        // Registers one app that answers ACTION_SEND with the message/rfc822 type, so the mail
        // intent resolves and a chooser can be built.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
        invite("ann@example.com");
        assertEquals(share.getString(R.string.not_share_for_yourself), ShadowToast.getTextOfLatestToast());
        invite("carl@example.com");
        StandIn.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so any started activity that
            // is not the chooser is dropped and polling goes on.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || !Intent.ACTION_CHOOSER.equals(next.getAction())) {
                return false;
            }
            Intent mail = next.getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(new String[] {"carl@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Ann invites you to SENS8", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            // The mail body names the invited address as the one to sign up with.
            assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("sign up with carl@example.com"));
            return true;
        });
    }
}
