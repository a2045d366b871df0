/*
 * Opens the environment screen for a synced device, presses its plus and minus steppers, and
 * checks the "low|high" strings written to the device config. The first test reads a temperature
 * range shown in °F, raises its high end and picks the siren alarm option. The second starts
 * humidity at the top of its range and sound at its floor, and checks that presses past a limit or
 * too close together send nothing.
 */
package com.calvonex.sens8.device.environment;

import static com.calvonex.sens8.device.DeviceRun.shows;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Device;

/** Thresholds and alarm options reach the device; the steppers keep within the range and one apart. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    private static EnvironmentActivity open(DeviceRun run, Device device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironmentActivity.class)
                .putExtra("device", run.synced(device));
        return DeviceRun.open(EnvironmentActivity.class, intent);
    }

    /**
     * Each threshold row holds its own add and sub buttons, so the button is looked up inside that
     * row.
     */
    private static void step(EnvironmentActivity screen, int threshold, int button) {
        tap(screen.findViewById(threshold).findViewById(button));
    }

    @Test
    public void thresholdAndAlarmOptionReachTheDevice() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN130", "Hall", 1);
            EnvironmentActivity screen = open(run, hall);
            // 18..28 °C, shown in °F.
            StandIn.waitFor(() -> shows(screen, "64") && shows(screen, "82"));
            // One step adds 1 °F to the high end: 83 °F is 28.33 °C. The low end, 64 °F, goes back
            // as 17.7…, not 18, since the pair is written from the °F values.
            step(screen, R.id.tem_h_threshold, R.id.add_img);
            StandIn.waitFor(() -> hall.conf.get("Temp.Monitor").startsWith("17.7"));
            // The 0.01 tolerance allows for rounding in the stored high end.
            assertEquals(28.33, Double.parseDouble(hall.conf.get("Temp.Monitor").split("\\|")[1]), 0.01);
            // The siren option stores "1" under Temp.AlarmType.
            tap(screen, R.id.alarm_notify_siren_layout);
            StandIn.waitFor(() -> "1".equals(hall.conf.get("Temp.AlarmType")) && !DeviceRun.dialog().isShowing());
        } finally {
            run.stop();
        }
    }

    @Test
    public void steppersStayWithinTheRangeAndApart() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN131", "Hall", 1);
            // Humidity starts at the top of its range, with the two ends one apart; sound starts
            // one above its floor.
            hall.conf.put("Humidity.Monitor", "99|100");
            hall.conf.put("MIC.Monitor", "70|71");
            EnvironmentActivity screen = open(run, hall);
            StandIn.waitFor(() -> shows(screen, "99"));
            GridView tabs = screen.findViewById(R.id.tab_gridview);
            // The third tab shows the humidity rows.
            tabs.performItemClick(tabs.getAdapter().getView(2, null, tabs), 2, 2);
            // At 99|100 these three presses change nothing. The high end cannot pass 100, and each
            // of the other two would leave the ends less than one apart.
            step(screen, R.id.hum_h_threshold, R.id.add_img);
            step(screen, R.id.hum_l_threshold, R.id.add_img);
            step(screen, R.id.hum_h_threshold, R.id.sub_img);
            // No dialog is showing, so none of the three presses sent a request.
            assertFalse(DeviceRun.dialog() != null && DeviceRun.dialog().isShowing());
            step(screen, R.id.hum_l_threshold, R.id.sub_img);
            // Lowering the low end is the one allowed move, so 99|100 becomes 98|100.
            StandIn.waitFor(() -> "98|100".equals(hall.conf.get("Humidity.Monitor")) && !DeviceRun.dialog().isShowing());
            // The sound row goes down to 70 dB, whose low half is always 70.
            tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
            // From 70|71, the first press reaches 70|70 and the second is held at the floor.
            step(screen, R.id.sound_addsub_layout, R.id.sub_img);
            step(screen, R.id.sound_addsub_layout, R.id.sub_img);
            StandIn.waitFor(() -> "70|70".equals(hall.conf.get("MIC.Monitor")) && !DeviceRun.dialog().isShowing());
        } finally {
            run.stop();
        }
    }
}
