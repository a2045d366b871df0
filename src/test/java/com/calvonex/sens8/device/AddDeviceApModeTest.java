package com.calvonex.sens8.device;

import static com.calvonex.sens8.account.UserRun.open;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.started;
import static com.calvonex.sens8.account.UserRun.type;
import static com.calvonex.sens8.device.AddDeviceRun.HOME;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.http.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * After a failed sound-wave set-up, "set up manually": the phone joins the device's SENS8 hotspot, the app
 * sends the home network's settings over TCP, the device comes online and is named, and it is in the Home list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneWifi.class)
public class AddDeviceApModeTest {

    @Test
    public void phoneJoinsTheHotspotAndTheDeviceTakesTheHomeNetwork() throws Exception {
        AddDeviceRun run = new AddDeviceRun();
        run.openAccessPoint();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(Robolectric.buildActivity(AddDeviceFailActivity.class).setup().get(), R.id.adddevice_ap_btn);
        tap(open(ResetDeviceActivity.class), R.id.adddevice_next_btn);
        tap(open(LightChangeDeviceActivity.class), R.id.adddevice_next_btn);
        ActivityController<ConfigWifiDeviceActivity> config = Robolectric.buildActivity(ConfigWifiDeviceActivity.class,
                started(ConfigWifiDeviceActivity.class)).setup();
        ConfigWifiDeviceActivity wifi = config.get();
        pass(PhoneWifi.SCAN_MS);
        shadowOf((ListView) wifi.findViewById(R.id.ap_wifi_list)).performItemClick(0);
        tap(wifi, R.id.adddevice_next_btn);
        assertEquals(run.device.hotspot.ssid, PhoneWifi.onSsid());
        type(root(wifi), R.id.sign_up_confirm_password_edit, HOME.password);
        tap(wifi, R.id.adddevice_continue_btn);
        tap(open(CheckDeviceActivity.class), R.id.adddevice_next_btn);
        open(CheckStatusDeviceActivity.class);
        AddDeviceSuccessActivity success = open(AddDeviceSuccessActivity.class);
        type(root(success), R.id.devicename_edt, "Porch");
        tap(success, R.id.adddevice_next_btn);
        open(MainActivity.class);
        // Main's CLEAR_TOP ends the set-up screens; the phone goes back to the home network (saved as network id 0).
        config.destroy();
        assertEquals(HOME.ssid, PhoneWifi.onSsid());
        // The device's hotspot is forgotten too, so the phone does not rejoin it later.
        for (WifiConfiguration saved : PhoneWifi.manager().getConfiguredNetworks()) {
            assertFalse(saved.SSID.contains(run.device.hotspot.ssid));
        }

        ListAdapter list = ((ListView) main.findViewById(R.id.devices_list)).getAdapter();
        StandIn.waitFor(() -> list.getCount() == 1 && "Porch".equals(((DeviceModel) list.getItem(0)).getDeviceName()));
        assertEquals(HOME, run.device.joined);
        run.stop();
    }
}
