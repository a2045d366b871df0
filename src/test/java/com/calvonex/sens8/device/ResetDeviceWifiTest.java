/*
 * Runs the Wi-Fi reset twice: once from the device settings screen, once from the Wi-Fi set
 * screen. Each round begins with the hub on "Old". It goes from the starting screen through the
 * reset guide and AddDeviceRun.soundWave to the success screen. It then checks that the starting
 * screen is restarted with CLEAR_TOP and that the hub is online on "Home". A closing check
 * confirms the server still holds a single device, so the chain updated the hub rather than adding
 * a new one.
 */
package com.calvonex.sens8.device;

import static com.calvonex.sens8.account.UserRun.open;
import static com.calvonex.sens8.device.AddDeviceRun.HOME;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calvonex.sens8.R;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8.http.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.CloudServer;
import standin.server.Device;

/**
 * The owner resets a hub's Wi-Fi from its settings and from its network screen: the same chain in update
 * mode moves the hub from its old network to the home network, and ends back on the screen that started it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneWifi.class)
public class ResetDeviceWifiTest {

    @Test
    public void hubMovesToTheHomeNetworkAndTheStartingScreenComesBack() throws Exception {
        AddDeviceRun run = new AddDeviceRun();
        // The hub shares the serial number of the listening device and already belongs to the
        // account before the chain starts.
        Device hub = new Device(run.server.nextId(), run.device.serialNumber, run.account.id);
        hub.model.addProperty("deviceName", "Hall");
        run.server.devices.put(hub.id, hub);
        // The screens receive the device as the server presents it to this account.
        DeviceModel model = CloudServer.GSON.fromJson(hub.view(run.account), DeviceModel.class);
        // Each row holds the starting screen, the extra key it reads the device from, and the view
        // that opens the reset.
        Object[][] starts = {{DeviceSettingActivity.class, "extra_device", R.id.reset_wifi_layout},
                {DeviceWifiSetActivity.class, "devicemodel", R.id.reset_wifi_btn}};
        for (Object[] start : starts) {
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) start[0];
            // Setting the SSID back to "Old" every round means the second round also proves a move
            // to "Home".
            hub.conf.put("wifi.ssid", "Old");
            // The device listens again each round so it can hear that round's sound wave.
            run.device.listen();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra((String) start[1], model);
            ActivityController<? extends Activity> first = Robolectric.buildActivity(screen, intent).setup();
            tap(first.get(), (int) start[2]);
            tap(open(ResetDeviceActivity.class), R.id.adddevice_next_btn);
            AddDeviceRun.soundWave(open(LightChangeDeviceActivity.class), HOME.password);
            tap(open(AddDeviceSuccessActivity.class), R.id.adddevice_next_btn);

            Intent back = UserRun.started(screen);
            // The intent that brings the starting screen back must carry FLAG_ACTIVITY_CLEAR_TOP.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(hub.online);
            assertEquals("Home", hub.conf.get("wifi.ssid"));
            // The user leaves the screen; its Wi-Fi status polling ends with it.
            first.pause().stop().destroy();
        }
        // Two resets and still one device: the chain updated the hub both times.
        assertEquals(1, run.server.devices.size());
        run.stop();
    }
}
