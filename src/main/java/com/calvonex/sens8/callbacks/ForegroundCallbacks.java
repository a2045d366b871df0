/*
 * started counts activities that have started but not yet stopped, and listeners are called only
 * when that count moves from 0 to 1 or from 1 to 0. changingConfigurations carries the stopping
 * activity's configuration-change flag over to the next start, so a rotation fires neither call.
 */
package com.calvonex.sens8.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first started activity) and goes to
 * the background (its last activity stopped). An activity recreated for a configuration change
 * counts as neither.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<AppStatusListener> listeners = new ArrayList<AppStatusListener>();
    private int started;
    private boolean changingConfigurations;

    public void addListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the start that lifts the count from 0
        // to 1 can notify. Example: a rotation stops A (flag true, count 1→0, no background call),
        // then the new A starts (0→1, but the flag is true, so no foreground call).
        if (started++ == 0 && !changingConfigurations) {
            for (AppStatusListener listener : listeners) {
                listener.onBecameForeground();
            }
        }
        // Cleared after every start, so the flag suppresses only the one start that follows a
        // configuration-change stop.
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the count test so the last stop of a rotating activity does not report
        // background.
        changingConfigurations = activity.isChangingConfigurations();
        if (--started == 0 && !changingConfigurations) {
            for (AppStatusListener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
