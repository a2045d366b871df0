package com.calvonex.sens8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.calvonex.sens8.util.PrefUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.CloudServer;

/**
 * Starts the server stand-in on this machine's port 8080 (the app's default address; the Google token API setting
 * points at it too), then the app under Robolectric, its host here, as a user does: SensApp, then the launcher's
 * SplashActivity, allowing each permission it asks for, until its GIF has played; then opens the screen the splash
 * chose and prints it.
 * README: {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        CloudServer server = CloudServer.start(8080);
        PrefUtil.getInstance(RuntimeEnvironment.getApplication()).setGoogleApiUrl(server.restUrl());
        Intent next = startFromLauncher();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen reached: " + activity.getClass().getName());
        server.stop();
    }

    /** Runs the launcher's splash screen, allowing what it asks for, and returns the intent it starts. */
    static Intent startFromLauncher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        allow(shadow, splash, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allow(shadow, splash, Manifest.permission.READ_PHONE_STATE);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        return shadow.getNextStartedActivity();
    }

    /** The user answers the activity's last request with "allow". */
    private static void allow(ShadowActivity shadow, Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
    }
}
