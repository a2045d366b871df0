/*
 * Checks the event list of all devices, its type filter, row deletion and one device's own event
 * list, all against a test server seeded with three events on two devices. The test opens
 * MainActivity, waits for the list, and reads each row's EventModel through the events and type
 * helpers. Loading and deleting run asynchronously, so every check after an action polls with
 * StandIn.waitFor. DeviceRun owns the server, and run.stop in the finally block shuts it down even
 * when an assertion fails.
 */
package com.calvonex.sens8.events;

import static com.calvonex.sens8.device.DeviceRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.http.model.EventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Device;

/** The events of all devices newest first, the type filter, swipe to delete, and one device's events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Returns the adapter that holds the events. If the list has header or footer views,
     * getAdapter returns a HeaderViewListAdapter, so the data adapter is unwrapped to keep
     * positions on events rather than on headers.
     */
    private static ListAdapter events(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Reads the event type of the row at the given position of the unwrapped adapter; a row that
     * is not an EventModel throws ClassCastException.
     */
    private static long type(ListView list, int position) {
        return ((EventModel) events(list).getItem(position)).getEventType();
    }

    @Test
    public void listFilterDeleteAndOneDevice() throws Exception {
        DeviceRun run = new DeviceRun();
        try {
            Device hall = run.device("SN180", "Hall", 1);
            Device yard = run.device("SN181", "Yard", 2);
            // Epoch seconds ten minutes ago. The three events get createTime offsets of 0, +60 and
            // +120, so the event with the newest time is the one on the second device.
            long minutesAgo = System.currentTimeMillis() / 1000 - 600;
            hall.raiseEvent(run.server, 2).addProperty("createTime", minutesAgo);
            hall.raiseEvent(run.server, 1).addProperty("createTime", minutesAgo + 60);
            yard.raiseEvent(run.server, 2).addProperty("createTime", minutesAgo + 120);

            MainActivity main = DeviceRun.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ListView list = main.findViewById(R.id.events_list_view);
            // Polls until the adapter is set and all three seeded events are loaded.
            StandIn.waitFor(() -> list.getAdapter() != null && events(list).getCount() == 3);
            // The tab reloads the list a moment after it shows.
            tap(main, R.id.tab_events);
            // Lets the reload scheduled by the tab tap start, so the count checked next comes from
            // that reload.
            DeviceRun.pass(200);
            StandIn.waitFor(() -> events(list).getCount() == 3);
            // Newest first: the second device's type-2 event (+120) comes first, then the first
            // device's type-1 event (+60); the type-2 event at +0 comes last.
            assertEquals(2, type(list, 0));
            assertEquals(1, type(list, 1));

            main.getmToolbar().getMenu().performIdentifierAction(R.id.item_filter, 0);
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            GridView types = filter.findViewById(R.id.type_gridview);
            // Taps the second cell of the type grid. After confirming, the only event left is the
            // single type-1 event.
            tap(types.getAdapter().getView(1, null, types));
            tap(filter.findViewById(R.id.dialog_confirm));
            StandIn.waitFor(() -> events(list).getCount() == 1 && type(list, 0) == 1);

            // Robolectric does not lay out the ListView by itself. populateItems creates the child
            // rows so that getChildAt(0) returns a view.
            shadowOf(list).populateItems();
            tap(list.getChildAt(0).findViewById(R.id.event_del));
            StandIn.waitFor(() -> events(list).getCount() == 0);
            assertEquals(main.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
            // The first device had two events, and one remains on the server. This shows that the
            // deletion reached the server and removed that device's type-1 event.
            assertEquals(1, hall.events.size());

            // Two more type-1 events for the second device at +180 and +240, so that device now
            // has three events: +120, +180 and +240.
            yard.raiseEvent(run.server, 1).addProperty("createTime", minutesAgo + 180);
            yard.raiseEvent(run.server, 1).addProperty("createTime", minutesAgo + 240);
            EventsActivity one = DeviceRun.open(EventsActivity.class, new Intent(main, EventsActivity.class)
                    .putExtra(EventsActivity.EXTRA_DEVICE_ID, yard.id));
            ListView yards = one.findViewById(R.id.events_list_view);
            StandIn.waitFor(() -> yards.getAdapter() != null && events(yards).getCount() == 3);
            // Two rows deleted before either reply arrives: each reply takes away its own row.
            shadowOf(yards).populateItems();
            // Both clicks happen before any server reply is handled. Rows 0 and 1 are the two
            // newest events (+240 and +180).
            yards.getChildAt(0).findViewById(R.id.event_del).performClick();
            yards.getChildAt(1).findViewById(R.id.event_del).performClick();
            StandIn.waitFor(() -> events(yards).getCount() == 1 && yard.events.size() == 1);
            EventModel left = (EventModel) events(yards).getItem(0);
            assertEquals(yard.id, left.getDeviceId());
            // Only the oldest of the three remains, which shows that each reply removed the row it
            // belonged to and not a row shifted into its position.
            assertEquals(minutesAgo + 120, left.getCreateTime());
        } finally {
            run.stop();
        }
    }
}
