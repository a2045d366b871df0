package com.calvonex.sens8.me.cloud;

import static com.calvonex.sens8.JobRun.dialogAfter;
import static com.calvonex.sens8.JobRun.home;
import static com.calvonex.sens8.JobRun.says;
import static com.calvonex.sens8.JobRun.signedIn;
import static com.calvonex.sens8.account.UserRun.click;
import static com.calvonex.sens8.account.UserRun.prefs;
import static com.calvonex.sens8.account.UserRun.root;
import static com.calvonex.sens8.account.UserRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calvonex.sens8.JobRun;
import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.account.UserRun;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInStandIn;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import standin.server.CloudServer;
import standin.server.Device;

/** Cloud storage: Dropbox and Google Drive sign-in, then a device linked and unlinked over the WebSocket. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    private CloudServer server;
    private Device hall;
    private ActivityController<CloudStorageActivity> controller;
    private CloudStorageActivity cloud;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        // The Dropbox SDK's hosts, as the app's setting points them at the stand-in.
        String at = server.restUrl();
        prefs().setDropboxHosts(at, at, at, at);
        hall = JobRun.device(server, signedIn(server, "pam@example.com").id, "Hall");
        // From the Me tab once the home list has the device.
        MainActivity main = home("Hall");
        click(root(main), R.id.tab_me);
        click(root(main), R.id.me_cloudstorage);
        controller = Robolectric.buildActivity(CloudStorageActivity.class, UserRun.started(CloudStorageActivity.class)).setup();
        cloud = controller.get();
        StandIn.waitFor(() -> cloud.getDeviceLinkStatus().size() == 1);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        server.stop();
    }

    private View screen() {
        return cloud.getSupportFragmentManager().findFragmentById(R.id.fragment_wrap).getView();
    }

    /** Picks the device in the shown list and presses the screen's button; returns the dialog with the outcome. */
    private Dialog linkHall(int list, int button) throws Exception {
        StandIn.waitFor(() -> shows(screen(), "Hall"));
        ((ListView) screen().findViewById(list)).getChildAt(0).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen(), button);
        return dialogAfter(before);
    }

    @Test
    public void dropboxSignInLinksThenUnlinksTheDevice() throws Exception {
        click(screen(), R.id.drop_box);
        click(screen(), R.id.link_button);
        controller.pause();
        // The SDK's AuthActivity sends the browser to Dropbox's sign-in page, which sends it back with a token.
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Uri page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("www.dropbox.com", page.getHost());
        Response answer = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder()
                .url(server.restUrl() + page.getPath().substring(1) + "?" + page.getEncodedQuery())
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "email=pam.box%40example.com"))
                .build()).execute();
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(answer.header("Location"))));
        assertTrue(auth.get().isFinishing());
        controller.resume();
        StandIn.waitFor(() -> shows(screen(), "pam.box@example.com"));

        Dialog done = linkHall(R.id.device_link_lv, R.id.link_button);
        assertTrue(says(done, cloud.getString(R.string.storage_link_success)));
        assertEquals("pam.box@example.com", hall.conf.get("clouds.account"));
        click(done.getWindow().getDecorView(), R.id.ok);
        StandIn.waitFor(() -> cloud.isCanUnlink());
        click(screen(), R.id.unlink);
        done = linkHall(R.id.device_unlink_lv, R.id.unlink_button);
        assertTrue(says(done, cloud.getString(R.string.storage_unlink_success)));
        assertFalse(hall.conf.containsKey("clouds.account"));
    }

    @Test
    public void googleDriveSignInExchangesTheCodeAndLinksTheDevice() throws Exception {
        // Google's host, apart from the SENS8 server's: the same stand-in answers it on another port.
        MockWebServer google = new MockWebServer();
        google.setDispatcher(server);
        google.start();
        prefs().setGoogleApiUrl(google.url("/").toString());
        click(screen(), R.id.google_link);
        click(screen(), R.id.link_button);
        Intent picker = shadowOf(cloud).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInStandIn.class.getName(), picker.getComponent().getClassName());
        shadowOf(cloud).receiveResult(picker, Activity.RESULT_OK, new Intent());
        StandIn.waitFor(() -> shows(screen(), GoogleSignInStandIn.email));
        Dialog done = linkHall(R.id.device_link_lv, R.id.link_button);
        assertTrue(says(done, cloud.getString(R.string.storage_link_success)));
        assertEquals("2", hall.conf.get("clouds.type"));
        // The token exchange, the one call to Google's host.
        assertEquals(1, google.getRequestCount());
        google.shutdown();
    }

    @Test
    public void aRefusedOrUnansweredLinkIsReportedForTheDevice() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // A token the server never gave out is refused at once.
        CloudStorageSelectFragment.goToDropBoxUploadFragment(cloud, "pam.box@example.com", "stale-token", "1");
        Dialog failed = linkHall(R.id.device_link_lv, R.id.link_button);
        assertTrue(says(failed, cloud.getString(R.string.storage_link_fail, "Hall")));
        // Retried while the device is offline, no answer comes: after 30 s the link counts as failed.
        hall.online = false;
        // The timeout's delay is subscribed on the IO scheduler: here at once, so that it starts on the test clock now.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        click(failed.getWindow().getDecorView(), R.id.ok2);
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == failed && !failed.isShowing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(says(dialogAfter(failed), cloud.getString(R.string.storage_link_fail, "Hall")));
        assertFalse(hall.conf.containsKey("clouds.type"));
    }
}
