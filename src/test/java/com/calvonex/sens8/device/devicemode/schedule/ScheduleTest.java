/*
 * Drives the schedule list and the interval editor through Robolectric, then checks what the
 * device config and the server's schedule hold. The first test enters through the mode screen,
 * waits for the plan that entry stores, then adds one default interval and saves it from the
 * toolbar. The second seeds ten intervals, then checks three things: the refusal to add an
 * eleventh, the clash after a deletion, and the unsaved-changes prompt on Back. Each test builds
 * its own DeviceRun and stops it in finally, so server state does not carry from one test into the
 * next.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import static com.calvonex.sens8.device.DeviceRun.opened;
import static com.calvonex.sens8.device.DeviceRun.tap;
import static com.calvonex.sens8.device.DeviceRun.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.devicemode.ModeActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.Device;

/** Schedule: the arm plan goes to the device and the server; the rules of its intervals and of leaving unsaved. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /** The interval editor opened for a result: it is left with Back, and its result goes back to the list. */
    private static void addDefaultInterval(ScheduleTimeListActivity list) {
        // Tapping the add icon starts the editor for a result. getNextStartedActivityForResult
        // consumes that start, so a later call only sees newer starts.
        tap(list, R.id.schedule_add_icon);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The editor is built from the exact intent the list sent, so it starts with whatever
        // extras the list put on it.
        ScheduleTimeSettingActivity editor = DeviceRun.open(ScheduleTimeSettingActivity.class, started.intent);
        // No save control is tapped: Back alone sets the result code and data that are handed on
        // below.
        editor.onBackPressed();
        // Robolectric does not deliver results by itself, so the editor's code and data are passed
        // to the list against the same intent. That runs the list's result handling.
        shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void armPlanReachesTheDeviceAndTheServer() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN160", "Hall", 1);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeActivity.class)
                    .putExtra(ModeActivity.EXTRA_DEVICE, run.synced(hall));
            // The mode screen is opened with the synced device model, not with the server record
            // itself.
            ModeActivity mode = DeviceRun.open(ModeActivity.class, intent);
            StandIn.waitFor(() -> mode.findViewById(R.id.disarm_select).isShown());
            tap(mode, R.id.schedule_tv);
            ScheduleTimeListActivity list = opened(ScheduleTimeListActivity.class);
            // Opened from another mode, the list switches the device to SCHEDULE with the plan it has.
            StandIn.waitFor(() -> hall.workMode() == 3 && hall.schedule.get("updateTime").getAsLong() > 0
                    && !DeviceRun.dialog().isShowing());

            // Adds the interval with the editor's defaults. The assertions below show it runs from
            // 23:00 to 6:00.
            addDefaultInterval(list);
            Menu menu = list.getmToolbar().getMenu();
            // Firing the first toolbar item starts the save; the success toast awaited next
            // confirms it.
            menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
            // Waiting for both the toast and the dialog to close means the server round trip is
            // over before its state is read.
            StandIn.waitFor(() -> list.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast())
                    && !DeviceRun.dialog().isShowing());
            // 23:00 to 6:00 the next morning, Monday to Friday.
            assertEquals("0 23 * * 1,2,3,4,5 1|0 6 * * 2,3,4,5,6 0", hall.conf.get("System.ArmSchedule"));
            // The server's copy is the first entry of its intervals array, starting at 23:00 and
            // switched on with state 1.
            JsonObject saved = hall.schedule.getAsJsonArray("intervals").get(0).getAsJsonObject();
            assertEquals("23:00", saved.get("start").getAsString());
            assertEquals(1, saved.get("state").getAsInt());
        } finally {
            run.stop();
        }
    }

    @Test
    public void tenIntervalsAtMostClashesAreSwitchedOffAndUnsavedChangesAsk() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN161", "Hall", 1);
            // Work mode is set on the device before syncing, so the list opens without first
            // switching modes.
            hall.conf.put("System.WorkMode", "3");
            JsonArray intervals = new JsonArray();
            // Ten intervals fill the list to its limit. The first nine run from 2*i:00 to 2*i:30
            // with repeats "0" (i=3 gives 6:00 to 6:30), and the tenth runs 23:00 to 23:30 with
            // repeats "1".
            for (int i = 0; i < 10; i++) {
                JsonObject interval = new JsonObject();
                // Ids counting up from 500 let the last check tell the original first interval
                // from any other.
                interval.addProperty("id", 500 + i);
                interval.addProperty("start", i < 9 ? 2 * i + ":00" : "23:00");
                interval.addProperty("end", i < 9 ? 2 * i + ":30" : "23:30");
                interval.addProperty("repeats", i < 9 ? "0" : "1");
                interval.addProperty("state", 1);
                intervals.add(interval);
            }
            // Seeded before run.synced, so the model the screen receives already carries all ten.
            hall.schedule.add("intervals", intervals);
            DeviceModel device = run.synced(hall);
            ScheduleTimeListActivity list = DeviceRun.open(ScheduleTimeListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ScheduleTimeListActivity.class)
                            .putExtra("device_model", device).putExtra("is_schedule", true));
            ListView rows = list.findViewById(R.id.schedule_time_listview);
            // The limit is only tested after all ten rows have loaded into the adapter.
            StandIn.waitFor(() -> rows.getAdapter().getCount() == 10);
            tap(list, R.id.schedule_add_icon);
            // With ten rows, the add icon opens no editor and only shows the no_more_schedule
            // toast.
            assertEquals(list.getString(R.string.no_more_schedule), ShadowToast.getTextOfLatestToast());

            // Robolectric lays out no list children until populateItems, so without it
            // getChildAt(0) would be null.
            shadowOf(rows).populateItems();
            // Deleting row one leaves nine rows, so the editor can open again. Its default 23:00
            // to 6:00 interval overlaps the seeded 23:00 to 23:30 one.
            tap(rows.getChildAt(0).findViewById(R.id.schedult_time_delete_bt));
            addDefaultInterval(list);
            assertEquals(list.getString(R.string.select_set_before), ShadowToast.getTextOfLatestToast());
            // A count of ten means the clashing interval was still added after the
            // select_set_before toast.
            assertEquals(10, rows.getAdapter().getCount());

            // Back with unsaved edits asks first; the prompt is matched on the words "not saved".
            list.onBackPressed();
            assertTrue(UserRun.shows(DeviceRun.dialog().getWindow().getDecorView(), "not saved"));
            tapDialog(R.id.ok);
            assertTrue(list.isFinishing());
            // Id 500 still leads the server's list, so neither the delete nor the addition reached
            // it.
            assertEquals(500, hall.schedule.getAsJsonArray("intervals").get(0).getAsJsonObject().get("id").getAsInt());
            // RESULT_CANCELED tells the caller that nothing was saved.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        } finally {
            run.stop();
        }
    }
}
