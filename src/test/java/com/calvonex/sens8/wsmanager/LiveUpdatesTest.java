/*
 * Runs the home, mode and device-setting screens against a DeviceRun, which supplies the device,
 * its server and the websocket the screens listen on. mode() opens ModeActivity for a synced copy
 * of a device and returns once disarm_select is shown, the state both tests start from. The first
 * test changes the mode on the device and expects the mode screen to move to arm_select and the
 * home list to show Away. The second takes the device offline, then flips the siren switch and
 * taps arm, expecting the offline dialog each time, the screens back on their earlier values and
 * the device's stored values unchanged.
 */
package com.calvonex.sens8.wsmanager;

import static com.calvonex.sens8.account.UserRun.shows;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.devicemode.ModeActivity;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Device;

/** What changes on the device side reaches the open screens; an offline device's refusals put the screens back. */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesTest {

    private static ModeActivity mode(DeviceRun run, Device device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)
                .putExtra(ModeActivity.EXTRA_DEVICE, run.synced(device));
        ModeActivity mode = DeviceRun.open(ModeActivity.class, intent);
        StandIn.waitFor(() -> mode.findViewById(R.id.disarm_select).getVisibility() == View.VISIBLE);
        return mode;
    }

    @Test
    public void modeSetOnTheDeviceReachesHomeAndTheModeScreen() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN200", "Hall", 1);
            MainActivity main = DeviceRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ListView list = main.findViewById(R.id.devices_list);
            // Waits for the one device in the home list and a connected websocket, so the mode
            // change made next has a connection to arrive on.
            StandIn.waitFor(() -> list.getCount() == 1 && WsManager.start(main).isWsConnected());
            ModeActivity mode = mode(run, hall);

            hall.changeMode(run.server, 1);
            StandIn.waitFor(() -> mode.findViewById(R.id.arm_select).getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, mode.findViewById(R.id.disarm_select).getVisibility());
            // populateItems makes the shadow ListView build its rows so shows() can look for the
            // Away text in them.
            shadowOf(list).populateItems();
            assertEquals(true, shows(list, "Away"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void offlineDeviceRefusesAndTheScreensPutTheirValuesBackOnce() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN201", "Hall", 1);
            DeviceSettingActivity setting = DeviceRun.open(DeviceSettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("extra_device", run.synced(hall)));
            StandIn.waitFor(() -> WsManager.start(setting).isWsConnected());
            // The siren's state, which the screen asks for as it opens, has come back.
            Thread.sleep(500);
            pass(100);
            // With the siren's state already back, the device goes offline before the toggle, so
            // the set request the switch sends is refused.
            hall.goOffline();
            SwitchButton siren = setting.findViewById(R.id.buzzer_switch_layout).findViewById(R.id.value_switch);
            siren.toggle();
            pass(1000);
            StandIn.waitFor(() -> shows(DeviceRun.dialog().getWindow().getDecorView(), "Hall is offline."));
            Dialog failed = DeviceRun.dialog();
            // A revert that sent the value again would show a new loading dialog after the round trip.
            pass(1000);
            Thread.sleep(600);
            pass(100);
            // The same dialog still on top, the switch back off and the device's buzzer still "0"
            // show the value was restored once without being sent again.
            assertSame(failed, DeviceRun.dialog());
            assertFalse(siren.isChecked());
            assertEquals("0", hall.conf.get("buzzer"));

            ModeActivity mode = mode(run, hall);
            tap(mode, R.id.arm_tv);
            StandIn.waitFor(() -> shows(DeviceRun.dialog().getWindow().getDecorView(), "Hall is offline."));
            // The refused arm leaves arm_select hidden, and the device's stored System.WorkMode is
            // still "2".
            assertEquals(View.INVISIBLE, mode.findViewById(R.id.arm_select).getVisibility());
            assertEquals("2", hall.conf.get("System.WorkMode"));
        } finally {
            run.stop();
        }
    }
}
