/*
 * Drives the device settings screen and the screens it opens, and checks each change on the test
 * server's device record. The first test is one owner session in a fixed order: rename, empty
 * rename, siren switch, siren sound, guest rights, then removal. Later steps depend on earlier
 * ones; for example, the removal prompt must name "Hallway". The second test grants location
 * permission, enables the GPS and network providers, and feeds each a fix. It then checks that the
 * map screen writes both a formatted and a raw position to the device. Each test creates its own
 * DeviceRun and stops it in finally.
 */
package com.calvonex.sens8.device.devicesetting;

import static com.calvonex.sens8.JobRun.says;
import static com.calvonex.sens8.device.DeviceRun.opened;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.shows;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static com.calvonex.sens8.device.DeviceRun.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.devicesetting.buzzer.DeviceBuzzerActivity;
import com.calvonex.sens8.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8.device.devicesetting.location.DeviceLocationActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.Device;

/** The owner renames the device, sounds the siren, picks its sound, lets a guest only watch, removes the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {

    @Test
    public void ownerChangesNameSirenSoundGuestAndRemovesTheDevice() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN120", "Hall", 1);
            Account ben = run.account("ben@example.com");
            // The guest starts with arm rights, so the later switch has a visible move down to
            // view-only.
            hall.guests.put(ben.id, Device.GUEST_ARM);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                    .putExtra("extra_device", run.synced(hall));
            DeviceSettingActivity setting = DeviceRun.open(DeviceSettingActivity.class, intent);
            // Both the guest row and the current siren sound arrive from the server after the
            // screen opens.
            StandIn.waitFor(() -> shows(setting, "ben") && shows(setting, "Sound 1"));

            tap(setting, R.id.devicename_layout);
            ((EditText) DeviceRun.dialog().findViewById(R.id.content_edit)).setText("Hallway");
            // ok2 is the name dialog's confirm button.
            tapDialog(R.id.ok2);
            // The wait needs both the server's record and the screen to show the new name.
            StandIn.waitFor(() -> "Hallway".equals(hall.name()) && shows(setting, "Hallway"));
            // An empty name is not taken: the old one stays.
            tap(setting, R.id.devicename_layout);
            ((EditText) DeviceRun.dialog().findViewById(R.id.content_edit)).setText("");
            // Nothing is awaited here. The removal prompt below, still naming "Hallway", shows the
            // empty name was not taken.
            tapDialog(R.id.ok2);

            ((SwitchButton) setting.findViewById(R.id.buzzer_switch_layout).findViewById(R.id.value_switch)).toggle();
            // pass(1000) runs before the wait, here and after the guest switch, so the switch's
            // pending work has had time to run.
            pass(1000);
            // A closed dialog marks the end of the request that stored "1" under buzzer.
            StandIn.waitFor(() -> "1".equals(hall.conf.get("buzzer")) && !DeviceRun.dialog().isShowing());

            tap(setting, R.id.buzzer_value_layout);
            DeviceBuzzerActivity buzzer = opened(DeviceBuzzerActivity.class);
            // Picking the third sound stores "3" under Speaker.BuzzerType.
            tap(buzzer, R.id.buzzer_sound3);
            StandIn.waitFor(() -> "3".equals(hall.conf.get("Speaker.BuzzerType")));

            GridView guests = setting.findViewById(R.id.guest_layout);
            // performItemClick needs a row view, so the adapter builds the one for position 0, the
            // only guest.
            guests.performItemClick(guests.getAdapter().getView(0, null, guests), 0, 0);
            GuestSettingActivity guest = opened(GuestSettingActivity.class);
            ((SwitchButton) guest.findViewById(R.id.value_switch)).toggle();
            pass(1000);
            // Toggling the guest's switch moves the guest from GUEST_ARM to GUEST_VIEW on the
            // server.
            StandIn.waitFor(() -> hall.guests.get(ben.id) == Device.GUEST_VIEW);

            tap(setting, R.id.device_remove);
            // The confirm text is built from the device's current name.
            assertTrue(says(DeviceRun.dialog(), setting.getString(R.string.device_del_content, "Hallway")));
            tapDialog(R.id.ok2);
            StandIn.waitFor(setting::isFinishing);
            // RESULT_OK tells the caller the device is gone, and the server's device map is now
            // empty.
            assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
            assertTrue(run.server.devices.isEmpty());
        } finally {
            run.stop();
        }
    }

    @Test
    public void ownerPutsTheDeviceWhereThePhoneIs() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN121", "Hall", 1);
            // Permission is granted before the screen opens, so nothing asks for it during the
            // test.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager phone = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            DeviceSettingActivity setting = DeviceRun.open(DeviceSettingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("extra_device", run.synced(hall)));
            // Both providers are enabled before the map screen opens.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                shadowOf(phone).setProviderEnabled(provider, true);
            }
            tap(setting, R.id.device_location_layout);
            DeviceLocationActivity map = opened(DeviceLocationActivity.class);
            // A fix is fed to each provider, so the map receives a position from whichever
            // provider it listens to.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location here = new Location(provider);
                here.setLatitude(48.8584);
                here.setLongitude(2.2945);
                shadowOf(phone).simulateLocation(here);
            }
            // The screen shows the position to four decimals, with N and E suffixes.
            StandIn.waitFor(() -> shows(map, "48.8584° N, 2.2945° E"));
            tap(map, R.id.map_continue_btn);
            StandIn.waitFor(() -> hall.text("location").startsWith("48.8584° N") && map.isFinishing());
            // The raw pair is stored to six decimals, latitude first, separated by a comma.
            assertEquals("48.858400,2.294500", hall.text("latitudeAndLongitude"));
        } finally {
            run.stop();
        }
    }
}
