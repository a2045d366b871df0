/*
 * Checks the Home tab's device list and the screens its buttons open. The server holds two devices
 * of the signed-in owner, one device of another account that is shared with the owner for viewing,
 * and one device of that account that is not shared. The list must show exactly three rows, with
 * each row's name and mode text; tapping the card, mode and light buttons then opens the matching
 * activities.
 */
package com.calvonex.sens8.home;

import static com.calvonex.sens8.device.DeviceRun.opened;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8.device.devicemode.ModeActivity;
import com.calvonex.sens8.device.light.DeviceLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;
import standin.server.Device;

/** The Home tab lists the account's own and shared devices with their mode, and opens their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void listsTheDevicesWithTheirModeAndOpensTheirScreens() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            // Changing the first device's mode to 1 makes its row show "Away". The second device
            // keeps its starting mode, which the row shows as "Home".
            run.device("SN100", "Hall", 1).changeMode(run.server, 1);
            run.device("SN200", "Yard", 2);
            Account ben = run.account("ben@example.com");
            Device shared = new Device(run.server.nextId(), "SN300", ben.id);
            // Grants the owner guest access with the GUEST_VIEW level, which is enough for the
            // shared device to join the owner's list.
            shared.guests.put(run.owner.id, Device.GUEST_VIEW);
            run.server.devices.put(shared.id, shared);
            run.server.devices.put(run.server.nextId(), new Device(run.server.nextId(), "SN400", ben.id));

            MainActivity main = DeviceRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ListView list = main.findViewById(R.id.devices_list);
            // A count of 3 means the device of the other account that has no guest entry is left
            // out.
            StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            shadowOf(list).populateItems();
            View hall = list.getChildAt(0);
            View yard = list.getChildAt(1);
            assertEquals("Hall", text(hall, R.id.device_name));
            assertEquals("Away", text(hall, R.id.status_tv));
            assertEquals("Home", text(yard, R.id.status_tv));
            // The first device's row hides its light button, while the second row's light button
            // is tapped further down.
            assertEquals(View.GONE, hall.findViewById(R.id.light_img).getVisibility());

            tap(hall.findViewById(R.id.card_view));
            // The info screen takes its title from the device name of the tapped row.
            assertEquals("Hall", opened(DeviceInfoActivity.class).getTitle().toString());
            tap(yard.findViewById(R.id.mode_img));
            opened(ModeActivity.class);
            tap(yard.findViewById(R.id.light_img));
            opened(DeviceLightActivity.class);
        } finally {
            run.stop();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
