package com.calvonex.sens8.device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.PrefUtil;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.device.NewDevice;
import standin.device.NewDevice.Network;
import standin.server.Account;
import standin.server.CloudServer;

/**
 * What the add-device tests share: the server and new-device stand-ins, a signed-in account, the networks in reach
 * (a home network on 2.4 and 5 GHz under one name, a 5 GHz-only one, the device's hotspot), and a user's steps
 * through the chain's screens.
 */
final class AddDeviceRun {
    static final Network HOME = new Network("Home", "a4:5e:60:01:02:03", 2437, "grün-Straße 42");
    static final Network HOME_5G = new Network("Home", "a4:5e:60:01:02:05", 5180, "grün-Straße 42");
    static final Network ATTIC_5G = new Network("Attic", "a4:5e:60:0a:0b:0c", 5745, "attic-77");

    final CloudServer server;
    final Account account;
    final NewDevice device;
    final PrefUtil prefs = PrefUtil.getInstance(RuntimeEnvironment.getApplication());

    AddDeviceRun() throws Exception {
        server = StandIn.server();
        account = new Account(server.nextId(), "ann@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        server.accounts.put(account.email, account);
        server.tokens.put("token-ann", account);
        prefs.setHeaderToken("token-ann");
        prefs.setUserid((int) account.id);
        ManagerProvider.providerAccountManager().saveProfile(CloudServer.GSON.fromJson(account.profile, UserInfoModel.class));
        device = new NewDevice(server, "SN80004711", 1, Arrays.asList(HOME, HOME_5G, ATTIC_5G));
        PhoneWifi.setUp(HOME, HOME_5G, ATTIC_5G, device.hotspot);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The device in set-up mode with its hotspot open, and the app's AP address pointed at it. */
    void openAccessPoint() throws Exception {
        prefs.setDeviceApAddress("127.0.0.1", device.openAccessPoint());
    }

    void stop() throws Exception {
        device.close();
        server.stop();
    }

    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, then the main looper runs (ButterKnife takes the next click only after a posted reset). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the app starts a screen of this class, and shows it. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits until the app starts a screen of this class; returns its intent. */
    static Intent started(Class<? extends Activity> type) throws Exception {
        Intent[] started = new Intent[1];
        StandIn.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    /**
     * From the light-change guide on: Next, the home network (preselected), its password typed (an empty one
     * confirmed), Continue, Next, the sound wave played, up to the waiting screen that asks the server.
     */
    static CheckStatusDeviceActivity soundWave(LightChangeDeviceActivity light, String password) throws Exception {
        tap(light, R.id.adddevice_next_btn);
        ConfigWifiDeviceActivity wifi = next(ConfigWifiDeviceActivity.class);
        pass(PhoneWifi.SCAN_MS);
        type(wifi, R.id.sign_up_confirm_password_edit, password);
        tap(wifi, R.id.adddevice_continue_btn);
        if (password.isEmpty()) {
            tapDialog(R.id.ok2);
        }
        tap(next(PrepareConnectDeviceActivity.class), R.id.adddevice_next_btn);
        next(VoiceConnectDeviceActivity.class);
        pass(21000);
        tap(next(CheckDeviceActivity.class), R.id.adddevice_next_btn);
        return next(CheckStatusDeviceActivity.class);
    }
}
