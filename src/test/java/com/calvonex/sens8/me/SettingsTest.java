/*
 * Changes the temperature unit in Settings, then checks that the choice reaches the server
 * profile, the settings row and local preferences, and that DeviceInfoActivity shows temperatures
 * in that unit. The unit list comes from the temperature_unit array; index 0 is shown first and
 * index 1 is picked from the popup.
 */
package com.calvonex.sens8.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8.http.model.DeviceModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;

/** Settings: the temperature unit is saved and read back by the screens that show temperatures. */
public class SettingsTest extends UserRun {

    @Test
    public void celsiusIsSavedAndShownWithTemperatures() throws Exception {
        Account ann = account("ann@example.com", "Secret123");
        signedIn(ann);
        click(root(home()), R.id.me_setting);
        SettingActivity setting = open(SettingActivity.class);
        String[] units = setting.getResources().getStringArray(R.array.temperature_unit);
        assertTrue(shows(root(setting), units[0]));
        click(root(setting), R.id.setting_temp_unit);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), units[1]).performClick();
        // The profile value is the picked index, 1. The test polls because the change is saved
        // asynchronously.
        StandIn.waitFor(() -> ann.profile.has("temperatureUnit") && ann.profile.get("temperatureUnit").getAsInt() == 1);
        StandIn.waitFor(() -> shows(root(setting), units[1]));
        // Index 1 is Celsius: the preference is not Fahrenheit, and the info screen shows °C and
        // no °F.
        assertFalse(prefs().isFahrenheit());

        DeviceModel device = new DeviceModel();
        device.setDeviceName("Hall");
        // The device model carries only a name, which is enough for the info screen to build its
        // layout with temperature units.
        Intent intent = new Intent(setting, DeviceInfoActivity.class).putExtra("extra_device", device);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        assertTrue(shows(root(info), "°C"));
        assertFalse(shows(root(info), "°F"));
    }
}
