/*
 * Signs an account in on the test server, opens the home list, and taps the device's picture to
 * reach live view. It then works each control in turn and checks an icon, the device config,
 * storage or a started intent. All controls share one screen and one camera session, so order
 * matters. Listen is on when talk starts, and the siren's dialog is passed to dialogAfter so the
 * emergency-call dialog is told apart from it. External storage is mounted first so the snapshot
 * has somewhere to be written.
 */
package com.calvonex.sens8.device.devicetutk;

import static com.calvonex.sens8.JobRun.dialogAfter;
import static com.calvonex.sens8.JobRun.home;
import static com.calvonex.sens8.JobRun.signedIn;
import static com.calvonex.sens8.account.UserRun.click;
import static com.calvonex.sens8.account.UserRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvonex.sens8.JobRun;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.logic.ManagerProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;
import standin.server.CloudServer;
import standin.server.Device;

/** Live view from the home list: the camera's picture, quality, listen, talk, siren, snapshot, emergency call. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * A control's state is read from the resource its background was created from, which
     * Robolectric records.
     */
    private static int background(LiveViewActivity live, int id) {
        return shadowOf(live.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void liveViewControlsReachTheCameraAndTheDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CloudServer server = StandIn.server();
        Account pam = signedIn(server, "pam@example.com");
        // The profile's emergency number is the one the dial intent must carry at the end.
        pam.profile.addProperty("emergencyPhone", "15550100");
        Device porch = JobRun.device(server, pam.id, "Porch");
        MainActivity main = home("Porch");
        // The tap below waits until the signed-in user's info has loaded.
        StandIn.waitFor(() -> ManagerProvider.providerAccountManager().getLoginUserInfo() != null);
        click(((ListView) main.findViewById(R.id.devices_list)).getChildAt(0), R.id.curr_img);
        // The tap only records a started intent. UserRun.started hands that intent to
        // buildActivity, and setup takes the screen through to resumed.
        LiveViewActivity live = Robolectric.buildActivity(LiveViewActivity.class, UserRun.started(LiveViewActivity.class))
                .setup().get();
        // The talk button must be enabled and the status must read connected before any control is
        // tried.
        StandIn.waitFor(() -> live.findViewById(R.id.speak_portrait).isEnabled());
        assertEquals(live.getString(R.string.camera_connection_state_connected),
                ((TextView) live.findViewById(R.id.connect_status)).getText().toString());

        click(live.findViewById(R.id.quality_portrait));
        // The quality choices sit in a popup window, and find picks the high option by its text.
        click(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                live.getString(R.string.txt_high)));
        // Choosing high swaps the quality button to the 1080 icon.
        StandIn.waitFor(() -> background(live, R.id.quality_portrait) == R.mipmap.quality_1080);

        click(live.findViewById(R.id.listen_portrait));
        assertEquals(R.drawable.listen, background(live, R.id.listen_portrait));
        // Talking needs the microphone: the user allows it when asked.
        click(live.findViewById(R.id.speak_portrait));
        // Talking first asks for RECORD_AUDIO. Robolectric shows no prompt, so the grant and its
        // result are fed back by hand.
        ShadowActivity.PermissionsRequest ask = shadowOf(live).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        live.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Idling the main looper for a second lets work posted after the grant run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.speak, background(live, R.id.speak_portrait));
        // While talking, the listen icon turns grey.
        assertEquals(R.drawable.listen_gray, background(live, R.id.listen_portrait));
        click(live.findViewById(R.id.speak_portrait));
        // A second tap stops talking and greys its own icon.
        assertEquals(R.drawable.speak_gray, background(live, R.id.speak_portrait));

        click(live.findViewById(R.id.alarm_portrait));
        // dialogAfter(null) takes the newest dialog, the siren confirm.
        Dialog siren = dialogAfter(null);
        click(siren.getWindow().getDecorView(), R.id.ok2);
        StandIn.waitFor(() -> background(live, R.id.alarm_portrait) == R.drawable.alarm);
        // Sounding the siren stores "1" under buzzer on the device.
        assertEquals("1", porch.conf.get("buzzer"));

        click(live.findViewById(R.id.cut_portrait));
        StandIn.waitFor(() -> live.getString(R.string.tips_snapshot_ok).equals(ShadowToast.getTextOfLatestToast()));
        // The snapshot lands in a SENS8 folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SENS8").list().length > 0);

        // The first options menu item leads to the emergency call. dialogAfter(siren) takes a
        // dialog newer than the siren's.
        shadowOf(live).clickMenuItem(shadowOf(live).getOptionsMenu().getItem(0).getItemId());
        click(dialogAfter(siren).getWindow().getDecorView(), R.id.ok2);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial number is the profile's number with "+" added in front, so "15550100" becomes
        // "tel:+15550100".
        assertEquals("tel:+15550100", call.getDataString());

        // Back while the picture plays, here after the quality change, first keeps a frame for the
        // home list, then leaves.
        live.onBackPressed();
        // The first Back does not finish the screen at once; finishing follows later.
        assertFalse(live.isFinishing());
        StandIn.waitFor(() -> live.isFinishing());
        server.stop();
    }
}
