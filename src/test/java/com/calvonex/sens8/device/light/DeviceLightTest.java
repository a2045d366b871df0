/*
 * Seeds the light settings on the device, opens the light screen, and checks what each control
 * writes. open returns only once the seekbar shows the seeded intensity and a further second has
 * passed. After that, the first test checks the mode is still "3", so opening wrote nothing. The
 * second test signs in a view-only guest, whose change the server refuses. It then checks the
 * device and the seekbar keep their values.
 */
package com.calvonex.sens8.device.light;

import static com.calvonex.sens8.account.UserRun.shows;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.Device;

/** The light cam's mode, turn-off time and intensity reach the device; opening the screen changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLightTest {

    private static DeviceLightActivity open(DeviceRun run, Device yard) throws Exception {
        // The values are seeded before run.synced, so the model the screen receives carries them.
        yard.conf.put("WLED.Mode", "3");
        yard.conf.put("WLED.Duration", "120");
        yard.conf.put("WLED.Intensity", "45");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceLightActivity.class)
                .putExtra("device_model", run.synced(yard));
        DeviceLightActivity light = DeviceRun.open(DeviceLightActivity.class, intent);
        SeekBar intensity = light.findViewById(R.id.light_intensity_seekbar);
        // The seekbar and the stored intensity differ: a stored 45 shows as progress 40.
        StandIn.waitFor(() -> intensity.getProgress() == 40);
        // The extra second lets any write triggered by opening happen before the caller checks the
        // mode.
        pass(1000);
        return light;
    }

    @Test
    public void modeTurnOffTimeAndIntensityReachTheDevice() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device yard = run.device("SN140", "Yard", 2);
            DeviceLightActivity light = open(run, yard);
            assertEquals("3", yard.conf.get("WLED.Mode"));

            tap(light, R.id.light_mode_on);
            StandIn.waitFor(() -> "1".equals(yard.conf.get("WLED.Mode")) && !DeviceRun.dialog().isShowing());
            GridView turnOff = light.findViewById(R.id.light_turnoff_gridview);
            // The first turn-off choice stores "30" under WLED.Duration.
            turnOff.performItemClick(turnOff.getAdapter().getView(0, null, turnOff), 0, 0);
            StandIn.waitFor(() -> "30".equals(yard.conf.get("WLED.Duration")) && !DeviceRun.dialog().isShowing());
            SeekBar intensity = light.findViewById(R.id.light_intensity_seekbar);
            intensity.setProgress(70);
            // setProgress from code does not call onStopTrackingTouch, and that call sends the
            // value. Progress 70 is stored as "75".
            shadowOf(intensity).getOnSeekBarChangeListener().onStopTrackingTouch(intensity);
            StandIn.waitFor(() -> "75".equals(yard.conf.get("WLED.Intensity")) && !DeviceRun.dialog().isShowing());
        } finally {
            run.stop();
        }
    }

    @Test
    public void refusedChangePutsTheLightBack() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device yard = run.device("SN141", "Yard", 2);
            Account ben = run.account("ben@example.com");
            yard.guests.put(ben.id, Device.GUEST_VIEW);
            // Signed in as a GUEST_VIEW guest, the user's changes are refused by the server.
            run.signIn(ben);
            DeviceLightActivity light = open(run, yard);
            tap(light, R.id.light_mode_on);
            StandIn.waitFor(() -> shows(DeviceRun.dialog().getWindow().getDecorView(), "could not be saved"));
            assertEquals("3", yard.conf.get("WLED.Mode"));
            // After the refusal, the seekbar is back at its loaded progress of 40.
            assertEquals(40, ((SeekBar) light.findViewById(R.id.light_intensity_seekbar)).getProgress());
        } finally {
            run.stop();
        }
    }
}
