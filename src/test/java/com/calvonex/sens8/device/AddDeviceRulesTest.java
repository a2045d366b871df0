package com.calvonex.sens8.device;

import static com.calvonex.sens8.account.UserRun.open;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.type;
import static com.calvonex.sens8.device.AddDeviceRun.ATTIC_5G;
import static com.calvonex.sens8.device.AddDeviceRun.HOME;
import static com.calvonex.sens8.device.AddDeviceRun.HOME_5G;
import static com.calvonex.sens8.device.DeviceRun.pass;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The rules the add-device chain rests on: which networks are offered, what reaches the device, and the fail path. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneWifi.class)
public class AddDeviceRulesTest {
    private static final byte[] HOME_BSSID = {(byte) 0xa4, 0x5e, 0x60, 1, 2, 3};
    private AddDeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new AddDeviceRun();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        run.stop();
    }

    /** Outside China the map takes the phone's fix as it is: the device is placed where the phone is. */
    @Test
    public void mapPlacesTheDeviceAtTheFixOutsideChina() throws Exception {
        AddDeviceMapActivity map = Robolectric.buildActivity(AddDeviceMapActivity.class).setup().get();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView address = (TextView) map.findViewById(R.id.map_address_text);
        StandIn.waitFor(() -> address.getText().length() > 0 && !"The current position".equals(address.getText().toString()));
        tap(map, R.id.map_continue_btn);
        assertTrue(run.prefs.getLocationAddDeviceLatLon(), run.prefs.getLocationAddDeviceLatLon().startsWith("51.5"));
    }

    /**
     * AP mode offers the SENS8 hotspots, then (on one) the named 2.4 GHz networks only; the packet gives the
     * device the picked network's 2.4 GHz BSSID, the password in UTF-8 and the pairing code the app kept.
     */
    @Test
    public void apModeOffersHotspotThen2_4GHzNetworksAndThePacketCarriesThem() throws Exception {
        run.openAccessPoint();
        run.prefs.setAddmodeiswifi(true);
        ConfigWifiDeviceActivity wifi = Robolectric.buildActivity(ConfigWifiDeviceActivity.class).setup().get();
        pass(PhoneWifi.SCAN_MS);
        ListView hotspots = (ListView) wifi.findViewById(R.id.ap_wifi_list);
        assertEquals(1, hotspots.getAdapter().getCount());
        assertEquals(run.device.hotspot.ssid, ssid(hotspots.getAdapter(), 0));
        shadowOf(hotspots).performItemClick(0);
        tap(wifi, R.id.adddevice_next_btn);
        tap(wifi, R.id.view_ssid_tv);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter networks = ((ListView) popup.findViewById(R.id.wifi_list)).getAdapter();
        assertEquals(1, networks.getCount());
        assertEquals("Home", ssid(networks, 0));
        type(root(wifi), R.id.sign_up_confirm_password_edit, HOME.password);
        tap(wifi, R.id.adddevice_continue_btn);

        StandIn.waitFor(() -> run.device.taken != null);
        assertArrayEquals(HOME_BSSID, run.device.taken.bssid);
        assertEquals(HOME.password, run.device.taken.password);
        assertEquals(run.prefs.getAddmodecode(), run.device.taken.code);
        assertTrue(run.device.taken.code.matches(run.account.id + "-\\d{7}"));
    }

    /** With no 2.4 GHz network in reach, confirming the empty network choice picks none and the screen goes on. */
    @Test
    public void apModeEmptyNetworkChoicePicksNone() throws Exception {
        PhoneWifi.setUp(HOME_5G, ATTIC_5G, run.device.hotspot);
        run.openAccessPoint();
        run.prefs.setAddmodeiswifi(true);
        ConfigWifiDeviceActivity wifi = Robolectric.buildActivity(ConfigWifiDeviceActivity.class).setup().get();
        pass(PhoneWifi.SCAN_MS);
        shadowOf((ListView) wifi.findViewById(R.id.ap_wifi_list)).performItemClick(0);
        tap(wifi, R.id.adddevice_next_btn);
        tap(wifi, R.id.view_ssid_tv);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(0, ((ListView) popup.findViewById(R.id.wifi_list)).getAdapter().getCount());
        popup.findViewById(R.id.confirm_btn).performClick();
        assertEquals("", ((TextView) wifi.findViewById(R.id.view_ssid_tv)).getText().toString());
    }

    /** A phone on the 5 GHz side of the home network still sends the 2.4 GHz BSSID of that name by sound. */
    @Test
    public void soundWaveFromThe5GHzSideCarriesThe2_4GHzBssid() throws Exception {
        PhoneWifi.setUp(HOME_5G, HOME, ATTIC_5G);
        run.device.listen();
        AddDeviceRun.soundWave(Robolectric.buildActivity(LightChangeDeviceActivity.class).setup().get(), HOME.password);
        assertArrayEquals(HOME_BSSID, run.device.taken.bssid);
        assertEquals(HOME, run.device.joined);
    }

    /**
     * No password: the device hears the settings but cannot join, the app gives up after its three minutes of
     * asking and shows AddDeviceFail, whose buttons restart the chain in AP mode and in sound mode.
     */
    @Test
    public void deviceThatNeverComesOnlineEndsOnFailWhoseButtonsRestartInTheOtherMode() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        run.device.listen();
        AddDeviceRun.soundWave(Robolectric.buildActivity(LightChangeDeviceActivity.class).setup().get(), "");
        assertEquals("", run.device.taken.password);
        assertNull(run.device.joined);
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        AddDeviceFailActivity fail = open(AddDeviceFailActivity.class);

        int[][] buttons = {{R.id.adddevice_ap_btn, R.id.ap_mode_layout}, {R.id.adddevice_next_btn, R.id.wifi_mode_layout}};
        for (int[] button : buttons) {
            tap(fail, button[0]);
            tap(open(ResetDeviceActivity.class), R.id.adddevice_next_btn);
            tap(open(LightChangeDeviceActivity.class), R.id.adddevice_next_btn);
            assertEquals(View.VISIBLE, open(ConfigWifiDeviceActivity.class).findViewById(button[1]).getVisibility());
        }
    }

    private static String ssid(ListAdapter adapter, int position) {
        return ((SelectWifiModel) adapter.getItem(position)).getScanResult().SSID;
    }
}
