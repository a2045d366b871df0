/*
 * Raises an event on the test server for a fresh camera, opens the events tab, and plays the
 * event's recording from its picture. MyCamera.addEvent gives the camera a recording for the event
 * time. Without it, the camera's list answer is empty. The first test plays a short clip to its
 * end. The second checks two failures: the timeout when no recording exists, and the failure when
 * a listed recording the camera lacks is asked for. setUp and tearDown give each test a server of
 * its own.
 */
package com.calvonex.sens8.device.devicetutk;

import static com.calvonex.sens8.JobRun.home;
import static com.calvonex.sens8.JobRun.signedIn;
import static com.calvonex.sens8.account.UserRun.click;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calvonex.sens8.JobRun;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.calvonex.sens8.http.model.EventInfo;
import com.calvonex.sens8.util.RxBusUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.kalay.MyCamera;

import java.util.concurrent.TimeUnit;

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

/** Playback from an event: the camera lists its recording of the event and plays it to the end. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The counter is static, so it keeps growing across tests and names the cameras "Porch1",
     * "Porch2" and so on.
     */
    private static int cameras;
    private CloudServer server;
    private Device porch;
    private String eventTime;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // The camera stand-in keeps its recordings for the run: each test has a camera of its own.
        porch = JobRun.device(server, signedIn(server, "pam@example.com").id, "Porch" + (++cameras));
        // The event's createTimeStr is what ties a recording given to MyCamera to this event.
        eventTime = porch.raiseEvent(server, 2).get("createTimeStr").getAsString();
        main = home("Porch");
        click(root(main), R.id.tab_events);
        // The events list only has a row to tap once it names the device.
        StandIn.waitFor(() -> shows(main.findViewById(R.id.events_list_view), "Porch"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Taps the event's picture and opens the playback screen that starts. */
    private ActivityController<PlaybackActivity> playEvent() throws Exception {
        // Tapping the event's picture only records a started intent, which is then built and taken
        // through setup.
        click(((ListView) main.findViewById(R.id.events_list_view)).getChildAt(0), R.id.motion_img);
        return Robolectric.buildActivity(PlaybackActivity.class, UserRun.started(PlaybackActivity.class)).setup();
    }

    @Test
    public void theEventsClipPlaysToItsEnd() throws Exception {
        // The recording is registered before the screen opens, so the camera's first list answer
        // includes it.
        MyCamera.addEvent(porch.serialNumber, eventTime, 3);
        PlaybackActivity playback = playEvent().get();
        MediaCodecMonitor monitor = (MediaCodecMonitor) playback.findViewById(R.id.hardmonitorportraitplayback);
        // A video width above zero means frames are being decoded.
        StandIn.waitFor(() -> monitor.getVideoWidth() > 0);
        // Once playing, the background layout is hidden.
        assertEquals(View.INVISIBLE, playback.findViewById(R.id.play_bg_layout).getVisibility());
        // Three seconds of main-looper time run the clip out. The end toast then shows and the
        // start button comes back.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(playback.getString(R.string.tips_play_record_end), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, playback.findViewById(R.id.playback_start_portrait).getVisibility());
    }

    @Test
    public void clipsTheCameraCannotPlayAreReported() throws Exception {
        // No recording of this event: the camera's list answer is empty and the screen closes.
        ActivityController<PlaybackActivity> missing = playEvent();
        StandIn.waitFor(missing.get()::isFinishing);
        assertEquals(missing.get().getString(R.string.tips_play_record_timeout), ShadowToast.getTextOfLatestToast());
        // The first controller is destroyed before a second playback screen is opened.
        missing.destroy();
        // While a clip plays, a listed recording the camera does not hold: its play reply names no channel.
        MyCamera.addEvent(porch.serialNumber, eventTime, 60);
        PlaybackActivity playback = playEvent().get();
        MediaCodecMonitor monitor = (MediaCodecMonitor) playback.findViewById(R.id.hardmonitorportraitplayback);
        StandIn.waitFor(() -> monitor.getVideoWidth() > 0);
        EventInfo gone = new EventInfo();
        gone.EventTime = new AVIOCTRLDEFs.STimeDay("20200101000000");
        // The EventInfo posted on the camera event-list tag names a time the camera holds no
        // recording for.
        RxBusUtil.post("bus_tag_camra_event_list", gone);
        StandIn.waitFor(() -> playback.getString(R.string.tips_play_record_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
