package com.calvonex.sens8;

import android.app.Dialog;

import com.calvonex.sens8.account.UserRun;

import org.robolectric.Robolectric;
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

    /** An account the server holds, signed in: a token it issued, stored where the app keeps it. */
    public static Account signedIn(CloudServer server, String email) {
        Account account = UserRun.account(server, email, "");
        UserRun.signedIn(server, account);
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
        StandIn.waitFor(() -> UserRun.shows(UserRun.root(main), deviceName));
        return main;
    }

    /** The dialog shown last, once one shows that is not this one (null: any). */
    public static Dialog dialogAfter(Dialog before) throws Exception {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static boolean says(Dialog dialog, String text) {
        return UserRun.shows(dialog.getWindow().getDecorView(), text);
    }
}
