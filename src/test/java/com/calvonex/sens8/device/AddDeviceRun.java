package com.calvonex.sens8.device;

import static com.calvonex.sens8.account.UserRun.open;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.type;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static com.calvonex.sens8.device.DeviceRun.tapDialog;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.PrefUtil;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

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
        account = UserRun.account(server, "ann@example.com", "password");
        UserRun.signedIn(server, account);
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

    /**
     * From the light-change guide on: Next, the home network (preselected), its password typed (an empty one
     * confirmed), Continue, Next, the sound wave played, up to the waiting screen that asks the server.
     */
    static CheckStatusDeviceActivity soundWave(LightChangeDeviceActivity light, String password) throws Exception {
        tap(light, R.id.adddevice_next_btn);
        ConfigWifiDeviceActivity wifi = open(ConfigWifiDeviceActivity.class);
        pass(PhoneWifi.SCAN_MS);
        type(root(wifi), R.id.sign_up_confirm_password_edit, password);
        tap(wifi, R.id.adddevice_continue_btn);
        if (password.isEmpty()) {
            tapDialog(R.id.ok2);
        }
        tap(open(PrepareConnectDeviceActivity.class), R.id.adddevice_next_btn);
        open(VoiceConnectDeviceActivity.class);
        pass(21000);
        tap(open(CheckDeviceActivity.class), R.id.adddevice_next_btn);
        return open(CheckStatusDeviceActivity.class);
    }
}
