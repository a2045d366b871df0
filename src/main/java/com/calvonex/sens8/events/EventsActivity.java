/*
 * Screen that places an EventsFragment into its container and keeps the device id passed in the
 * launching intent. Other code reaches that id through getmDeviceId().
 */
package com.calvonex.sens8.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;

public class EventsActivity extends BaseActivity {
    public static final String EXTRA_DEVICE_ID = "device_id";

    private long mDeviceId;


    public long getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(long mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.events);
        setContentView(R.layout.activity_events);

        // Falls back to -1 when the intent carries no device id.
        mDeviceId = getIntent().getLongExtra(EXTRA_DEVICE_ID, -1);
        EventsFragment events = new EventsFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.fragment_wrap, events)
                .commit();
    }

    /**
     * Builds the explicit intent this activity reads, putting the id under EXTRA_DEVICE_ID.
     */
    public static void launch(Context context, long deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, EventsActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }
}
