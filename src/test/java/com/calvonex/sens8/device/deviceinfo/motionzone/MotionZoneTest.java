/*
 * Signs in, puts one device named Porch on the server, and opens the home screen on it before each
 * test; after each test it stops the server. openZone walks from the home list to the device info
 * screen and on to the motion zone screen. Each screen is built from the intent the previous tap
 * started, and openZone waits until the zone's name is filled in. The first test draws a zone,
 * saves it, and reads it back from the device's MD.CoordinateMZ1 entry on a fresh screen. The
 * second test puts a zone from the motion test screen, then cleans it away.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import static com.calvonex.sens8.JobRun.home;
import static com.calvonex.sens8.JobRun.signedIn;
import static com.calvonex.sens8.account.UserRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvonex.sens8.JobRun;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.deviceinfo.DeviceInfoActivity;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.PointLineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.CloudServer;
import standin.server.Device;

/** Motion zone from the device info screen: drawn, sent over the WebSocket, read back; and the motion test screen. */
@RunWith(RobolectricTestRunner.class)
public class MotionZoneTest {
    /**
     * The server and the porch device are shared between setUp, the tests and tearDown; the test
     * methods read porch.conf to see what the device stored.
     */
    private CloudServer server;
    private Device porch;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        porch = JobRun.device(server, signedIn(server, "pam@example.com").id, "Porch");
        main = home("Porch");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The motion zone screen from the device's info screen, once it has read the device's zone. */
    private ActivityController<MotionLiveViewActivity> openZone() throws Exception {
        // The first row of the home list is Porch, the only device setUp created.
        click(((ListView) main.findViewById(R.id.devices_list)).getChildAt(0), R.id.card_view);
        // The tap only starts an intent, so the screen is built here from it.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class,
                UserRun.started(DeviceInfoActivity.class)).setup().get();
        click(info.findViewById(R.id.device_info_motion));
        ActivityController<MotionLiveViewActivity> zone = Robolectric.buildActivity(MotionLiveViewActivity.class,
                UserRun.started(MotionLiveViewActivity.class)).setup();
        // A non-empty name field shows the screen has read the device's zone; before that, its
        // points would not reflect the device.
        StandIn.waitFor(() -> ((EditText) zone.get().findViewById(R.id.motion_name_edt)).length() > 0);
        return zone;
    }

    /**
     * A full gesture of down, move and up, at event times 0, 10 and 20, moves the touched point by
     * dx and dy.
     */
    private static void drag(PointLineView view, Point from, int dx, int dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, from.x + dx, from.y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, from.x + dx, from.y + dy, 0));
    }

    @Test
    public void aDrawnZoneIsKeptByTheDeviceAndReadBack() throws Exception {
        ActivityController<MotionLiveViewActivity> zone = openZone();
        MotionLiveViewActivity screen = zone.get();
        click(UserRun.find(((Toolbar) screen.findViewById(R.id.view_toolbar)), "Add"));
        PointLineView points = (PointLineView) screen.findViewById(R.id.pointline_layout);
        // Add puts a new zone of 8 corner points on the view.
        assertEquals(8, points.getCirclePoints().size());
        // The point is copied before the drag, so corner keeps the start position for the check
        // after reopening.
        Point corner = new Point(points.getCirclePoints().get(0));
        drag(points, corner, -20, -10);
        ((EditText) screen.findViewById(R.id.motion_name_edt)).setText("Door");
        click(screen.findViewById(R.id.put_btn));
        StandIn.waitFor(() -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The device holds the name, a colon, and eight "(x,y)" pairs joined by semicolons.
        assertTrue(porch.conf.get("MD.CoordinateMZ1").matches("Door:(\\(\\d+,\\d+\\);){7}\\(\\d+,\\d+\\)"));
        // The first screen is closed before the zone is opened again from the home list.
        zone.pause().stop().destroy();

        MotionLiveViewActivity again = openZone().get();
        assertEquals("Door", ((EditText) again.findViewById(R.id.motion_name_edt)).getText().toString());
        Point read = ((PointLineView) again.findViewById(R.id.pointline_layout)).getCirclePoints().get(0);
        // The first point read back lies within 2 px on each axis of where the drag left it: start
        // minus 20 across, minus 10 down.
        assertTrue(Math.abs(read.x - (corner.x - 20)) <= 2 && Math.abs(read.y - (corner.y - 10)) <= 2);
    }

    @Test
    public void theTestScreenPutsAndCleansTheZone() throws Exception {
        // Launch receives the first device DeviceManager holds, which is Porch.
        MotionTestActivity.Launch(main, ManagerProvider.providerDeviceManager().getDeviceModels().get(0));
        // The same intent opens the screen twice, so the second screen shows the zone the first
        // one put.
        Intent open = UserRun.started(MotionTestActivity.class);
        MotionTestActivity test = Robolectric.buildActivity(MotionTestActivity.class, open).setup().get();
        click(test.findViewById(R.id.add_btn));
        click(test.findViewById(R.id.put_btn));
        // The wait ends once the device's entry begins with the name the test screen writes.
        StandIn.waitFor(() -> porch.conf.get("MD.CoordinateMZ1").startsWith("hahaha:("));
        // Opened again, it draws the zone the device holds.
        MotionTestActivity again = Robolectric.buildActivity(MotionTestActivity.class, open).setup().get();
        PointLineView points = (PointLineView) again.findViewById(R.id.pointline_layout);
        // getCirclePoints is null until the zone has been read.
        StandIn.waitFor(() -> points.getCirclePoints() != null && points.getCirclePoints().size() == 8);
        click(again.findViewById(R.id.clean_btn));
        // After clean, the device's entry is left empty.
        StandIn.waitFor(() -> porch.conf.get("MD.CoordinateMZ1").isEmpty());
    }
}
