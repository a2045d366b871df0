package com.calvonex.sens8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Account;
import standin.server.CloudServer;
import standin.server.Device;

/**
 * What the tests of live view, playback, motion zone, pushes, cloud storage and the test screen do: the state a
 * sign-in leaves, devices on the server, and a user's clicks on the screens the app starts.
 */
public final class JobRun {

    private JobRun() {
    }

    public static PrefUtil prefs() {
        return PrefUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** An account the server holds, signed in: a token it issued, stored where the app keeps it. */
    public static Account signedIn(CloudServer server, String email) {
        Account account = new Account(server.nextId(), email, "");
        account.verified = true;
        server.accounts.put(email, account);
        String token = "token-" + server.nextId();
        server.tokens.put(token, account);
        prefs().setHeaderToken(token);
        return account;
    }

    /** An online device of this owner with this name. */
    public static Device device(CloudServer server, long owner, String name) {
        Device device = new Device(server.nextId(), "SN-" + name.toUpperCase(), owner);
        device.model.addProperty("deviceName", name);
        server.devices.put(device.id, device);
        return device;
    }

    /** The home screen once its list shows the device of this name. */
    public static MainActivity home(String deviceName) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> shows(root(main), deviceName));
        return main;
    }

    /** ButterKnife's listeners ignore a click until a posted reset has run, so the looper runs after each. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static View root(Activity activity) {
        return UserRun.root(activity);
    }

    /** Whether some view under root shows this text. */
    public static boolean shows(View root, String text) {
        return UserRun.shows(root, text);
    }

    /** The dialog shown last, once one shows that is not this one (null: any). */
    public static Dialog dialogAfter(Dialog before) throws Exception {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static boolean says(Dialog dialog, String text) {
        return shows(dialog.getWindow().getDecorView(), text);
    }

    /** Waits for the app to start an activity of this class and takes its intent off the queue, with those before. */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        StandIn.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
