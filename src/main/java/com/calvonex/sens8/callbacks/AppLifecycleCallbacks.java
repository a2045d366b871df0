/*
 * Adds each activity to AppManager when it is created and removes it when it is destroyed, so
 * AppManager's static list holds activities between those two callbacks. The other lifecycle
 * events are ignored.
 */
package com.calvonex.sens8.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calvonex.sens8.manager.AppManager;

/**
 * Keeps AppManager's list of live activities.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity recreated after a configuration change is a new instance, so it is added
        // here after the old one was removed in onActivityDestroyed.
        AppManager.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
