/*
 * Walks the firmware update from the settings row through both update screens, passing each result
 * back by hand, and checks the device's firmware on the server. Results go back newest first: from
 * the second step into the first, then from the first into settings. The second test uses no
 * screen. It parses an offer into FirmwareBeanResponse, builds the WebSocket message with
 * WsHelper.setFireWareUpdate, and checks the download address comes through unchanged.
 */
package com.calvonex.sens8.device.update;

import static com.calvonex.sens8.device.DeviceRun.shows;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.WebSocketSendModel;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.Device;

/** The server offers newer firmware; the two update screens take the device to it over the WebSocket. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDeviceTest {

    /** Opens the screen a caller started for a result, and hands its result back when it has finished. */
    private static <T extends Activity> T next(Activity caller, Class<T> screen) {
        // peek leaves the start queued, so returnResult can later consume it with
        // getNextStartedActivityForResult.
        return DeviceRun.open(screen, shadowOf(caller).peekNextStartedActivityForResult().intent);
    }

    private static void returnResult(Activity caller, Activity screen) {
        // Consumes the start that next only peeked at, then hands the finished screen's code and
        // data to the caller.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void checkThenTwoStepsTakeTheDeviceToTheNewVersion() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN170", "Hall", 1);
            hall.setFirmware("1.2.0");
            // The main screen is opened, and its single device row awaited, before the settings
            // screen.
            MainActivity main = DeviceRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            StandIn.waitFor(() -> ((ListView) main.findViewById(R.id.devices_list)).getCount() == 1);
            DeviceSettingActivity setting = DeviceRun.open(DeviceSettingActivity.class,
                    new Intent(main, DeviceSettingActivity.class).putExtra("extra_device", run.synced(hall)));
            // The settings row shows the device's current version before any update.
            assertTrue(shows(setting, "1.2.0"));
            // The row opens the update once the server's offer has come.
            StandIn.waitFor(() -> {
                tap(setting, R.id.update_layout);
                return shadowOf(setting).peekNextStartedActivityForResult() != null;
            });

            UpdateDeviceStepOneActivity one = next(setting, UpdateDeviceStepOneActivity.class);
            assertTrue(shows(one, "Firmware 1.6.0 is available"));
            tap(one, R.id.updatedevice_update_btn);
            UpdateDeviceStepTwoActivity two = next(one, UpdateDeviceStepTwoActivity.class);
            // Success shows once the update has finished, and by then the server's record reads
            // 1.6.0.
            StandIn.waitFor(() -> two.findViewById(R.id.update_success_layout).getVisibility() == View.VISIBLE);
            assertEquals("1.6.0", hall.firmware());

            tap(two, R.id.update_success_btn);
            returnResult(one, two);
            // The first step passes STEP_SUCCESS back to settings as its result.
            assertEquals(UpdateDeviceStepOneActivity.STEP_SUCCESS, shadowOf(one).getResultCode());
            returnResult(setting, one);
            // Settings picks up the new version from the returned result.
            assertTrue(shows(setting, "1.6.0"));
        } finally {
            run.stop();
        }
    }

    /** The device is sent the download address as the server gave it, a signed query included. */
    @Test
    public void upgradeMessageCarriesTheDownloadAddressWhole() {
        // The query holds '=' and '&', which must reach the device exactly as the server gave
        // them.
        String url = "https://fw.example.com/sens8-1.6.0.bin?expires=1798761600&sig=c2lnbg==";
        FirmwareBeanResponse offer = new Gson().fromJson("{\"firmwareBean\":{\"version\":\"1.6.0\",\"downloadUrl\":\"" + url
                + "\"}}", FirmwareBeanResponse.class);
        DeviceModel hall = new DeviceModel();
        hall.setSerialNumber("SN171");
        // setFireWareUpdate returns JSON text, which is parsed back into WebSocketSendModel. Its
        // payload is itself JSON, holding Upgrade.fwUrl.
        WebSocketSendModel sent = new Gson().fromJson(WsHelper.setFireWareUpdate("1", offer, hall), WebSocketSendModel.class);
        assertEquals(url, new JsonParser().parse(sent.getPayload()).getAsJsonObject().get("Upgrade.fwUrl").getAsString());
    }
}
