/*
 * Adds an indoor hub through the whole chain, starting from the home screen. It taps the indoor
 * card, skips the map and confirms its dialog, then steps through the power, turn-on and
 * light-change guides. AddDeviceRun.soundWave then types the home password and plays the sound
 * wave, and the success screen names the device. The test ends only once the home list shows
 * exactly one device named Hall, the server holds it under the signed-in account with lanSID
 * "Home", and the device has joined the HOME entry.
 */
package com.calvonex.sens8.device;

import static com.calvonex.sens8.account.UserRun.open;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.type;
import static com.calvonex.sens8.device.AddDeviceRun.HOME;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static com.calvonex.sens8.device.DeviceRun.tapDialog;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.annotation.Config;

import standin.server.Device;

/** From Home, an indoor hub added by sound wave, named, and in the Home list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneWifi.class)
public class AddDeviceSoundWaveTest {

    @Test
    public void hubHearsTheHomeNetworkComesOnlineAndIsNamed() throws Exception {
        AddDeviceRun run = new AddDeviceRun();
        // The device listens before any screen opens, so it is already waiting when soundWave
        // later plays the sound wave.
        run.device.listen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.card_indoor);
        tap(open(AddDeviceMapActivity.class), R.id.map_skip_btn);
        // Skipping the map raises a dialog, and the chain goes on only once its ok2 button is
        // tapped.
        tapDialog(R.id.ok2);
        tap(open(PowerDeviceActivity.class), R.id.adddevice_next_btn);
        tap(open(TurnOnDeviceActivity.class), R.id.adddevice_next_btn);
        AddDeviceRun.soundWave(open(LightChangeDeviceActivity.class), HOME.password);
        AddDeviceSuccessActivity success = open(AddDeviceSuccessActivity.class);
        type(root(success), R.id.devicename_edt, "Hall");
        tap(success, R.id.adddevice_next_btn);
        open(MainActivity.class);

        ListAdapter list = ((ListView) main.findViewById(R.id.devices_list)).getAdapter();
        // The list fills after an asynchronous sync, so this polls until the one row carries the
        // name typed on the success screen.
        StandIn.waitFor(() -> list.getCount() == 1 && "Hall".equals(((DeviceModel) list.getItem(0)).getDeviceName()));
        // This takes the first device the server holds; together with the single-row check above,
        // that is the newly added one.
        Device added = run.server.devices.values().iterator().next();
        assertEquals(run.account.id, added.ownerId);
        assertEquals("Home", added.model.get("lanSID").getAsString());
        // HOME and HOME_5G share the name "Home", so this tells which one was joined: the 2437 MHz
        // entry, not the 5180 MHz one.
        assertEquals(HOME, run.device.joined);
        run.stop();
    }
}
