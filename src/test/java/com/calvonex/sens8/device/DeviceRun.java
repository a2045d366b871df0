package com.calvonex.sens8.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.wsmanager.WsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Account;
import standin.server.CloudServer;
import standin.server.Device;

/**
 * What the device-side tests share: the server stand-in with a signed-in owner and their devices, and a
 * user's taps on the screens the app opens.
 */
public final class DeviceRun {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    public final CloudServer server;
    public final Account owner;

    public DeviceRun() throws Exception {
        server = StandIn.server();
        owner = account("olga@example.com");
        signIn(owner);
    }

    public Account account(String email) {
        Account account = UserRun.account(server, email, "password");
        account.profile.addProperty("nickName", email.substring(0, email.indexOf('@')));
        return account;
    }

    /** What a sign-in leaves: the server's token, kept where the app reads it; the next socket opens with it. */
    public void signIn(Account account) {
        UserRun.signedIn(server, account);
        WsManager.termiante();
    }

    /** An online device of the owner's, on the home Wi-Fi. */
    public Device device(String serialNumber, String name, int type) {
        Device device = new Device(server.nextId(), serialNumber, owner.id);
        device.model.addProperty("deviceName", name);
        device.model.addProperty("deviceType", type);
        device.model.addProperty("lanSID", "Home");
        server.devices.put(device.id, device);
        return device;
    }

    /** The device as the app keeps it after syncing its list through DeviceManager. */
    public DeviceModel synced(Device device) throws Exception {
        final Object[] list = new Object[1];
        ManagerProvider.providerDeviceManager().syncDevices().subscribe(
                (List<DeviceModel> devices) -> list[0] = devices, error -> list[0] = error);
        StandIn.waitFor(() -> list[0] != null);
        return ManagerProvider.providerDeviceManager().getDeviceByID(device.id);
    }

    /** Closes the screens the test opened (they leave the event bus) and stops the server. */
    public void stop() throws Exception {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen the app has already closed
            }
        }
        OPENED.clear();
        server.stop();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Opens the screen the app started last with this class (earlier starts of other screens are dropped). */
    public static <T extends Activity> T opened(Class<T> screen) throws Exception {
        return open(screen, UserRun.started(screen));
    }

    /** A tap, then the main looper runs (ButterKnife takes the next click only after a posted reset). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps a button of the dialog on top. */
    public static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether some view on the screen shows a text holding this one. */
    public static boolean shows(Activity screen, String text) {
        return UserRun.shows(UserRun.root(screen), text);
    }

    /** Lets animations (a switch's toggle) and delayed posts of the main looper run. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
