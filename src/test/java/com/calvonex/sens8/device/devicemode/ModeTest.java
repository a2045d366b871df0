/*
 * Opens the mode screen for a device as DeviceRun.synced returns it, and checks what each tap
 * changes on the device. The first test checks the initial selections, then arm and the alert
 * response, by reading the device's conf values on the server. The second test grants location,
 * enables both providers and connects the WebSocket, then taps AUTO. Robolectric only records
 * service starts, so the test builds AutoMapService from the recorded intent, opens the map
 * screen, sets the phone's location and waits for the map's two markers. Each test stops the run
 * in finally.
 */
package com.calvonex.sens8.device.devicemode;

import static com.calvonex.sens8.device.DeviceRun.opened;
import static com.calvonex.sens8.device.DeviceRun.shows;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.wsmanager.WsManager;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Device;

/** Arm, disarm and the motion response reach the device; AUTO runs the location service and its map. */
@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    /**
     * The screen reads the device from EXTRA_DEVICE, filled with the model as DeviceManager keeps
     * it after a sync.
     */
    private static ModeActivity open(DeviceRun run, Device device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)
                .putExtra(ModeActivity.EXTRA_DEVICE, run.synced(device));
        return DeviceRun.open(ModeActivity.class, intent);
    }

    @Test
    public void armDisarmAndMotionResponseReachTheDevice() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN150", "Hall", 1);
            ModeActivity mode = open(run, hall);
            // The screen first shows disarm and siren as selected; the taps below are checked
            // against that starting state.
            StandIn.waitFor(() -> mode.findViewById(R.id.disarm_select).getVisibility() == View.VISIBLE
                    && mode.findViewById(R.id.siren_select).getVisibility() == View.VISIBLE);
            tap(mode, R.id.arm_tv);
            StandIn.waitFor(() -> mode.findViewById(R.id.arm_select).getVisibility() == View.VISIBLE);
            // Selecting arm also clears the disarm mark.
            assertEquals(View.INVISIBLE, mode.findViewById(R.id.disarm_select).getVisibility());
            // Arm reaches the device as "1" in System.WorkMode.
            assertEquals("1", hall.conf.get("System.WorkMode"));
            tap(mode, R.id.alert_tv);
            StandIn.waitFor(() -> mode.findViewById(R.id.alert_select).getVisibility() == View.VISIBLE);
            // The alert response reaches the device as "2" in MD.AlarmType.
            assertEquals("2", hall.conf.get("MD.AlarmType"));
        } finally {
            run.stop();
        }
    }

    @Test
    public void autoRunsTheLocationServiceAndShowsThePhoneAndTheDeviceOnTheMap() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN151", "Hall", 1);
            hall.model.addProperty("latitudeAndLongitude", "51.5,-0.12");
            // The grant and both providers below are set up before the screen opens, alongside the
            // device position set above.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            ModeActivity mode = open(run, hall);
            // start opens the WebSocket; the wait below calls it again only to read the connection
            // state.
            WsManager.start(mode);
            StandIn.waitFor(() -> WsManager.start(mode).isWsConnected());

            tap(mode, R.id.auto_tv);
            // The AUTO tap only records the service start; the started service's class name is
            // checked here.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(AutoMapService.class.getName(), service.getComponent().getClassName());
            // The service is created and started by hand with the recorded intent, so
            // AutoMapService actually runs.
            Robolectric.buildService(AutoMapService.class, service).create().startCommand(0, 1);
            AutoMapActivity map = opened(AutoMapActivity.class);
            // The phone's location is set to 51.52, -0.1, while the device sits at 51.5, -0.12.
            LocationServices.FusedLocationApi.setLocation(51.52, -0.1);
            StandIn.waitFor(() -> shows(map, "200m") && AutoMapService.isStarted);
            GoogleMap[] shown = new GoogleMap[1];
            ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
            // The map carries two markers, one for the phone and one for the device.
            StandIn.waitFor(() -> shown[0] != null && shown[0].getMarkers().size() == 2);
            // The second marker's latitude of 51.5 is the device's.
            assertEquals(51.5, shown[0].getMarkers().get(1).getPosition().latitude, 0.001);
        } finally {
            run.stop();
        }
    }
}
