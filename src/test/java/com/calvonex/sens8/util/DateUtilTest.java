/*
 * Checks DateUtil.getIntervalTime against the app's own string resources for four ages measured
 * back from one reading of the clock: 10 s gives the within-a-minute text, 150 s (2.5 minutes) the
 * minutes text formatted with 2, so the half minute is not rounded up, an hour plus a second the
 * hours text, and 31 days the months text. The plain Application config keeps the app's startup
 * code out of the test.
 */
package com.calvonex.sens8.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.calvonex.sens8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void intervalTextComesFromTheAppsStrings() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals(context.getString(R.string.time_interval_in_a_minute),
                DateUtil.getIntervalTime(context, now - 10 * 1000));
        assertEquals(context.getString(R.string.time_interval_some_mins_ago_more, 2L),
                DateUtil.getIntervalTime(context, now - 150 * 1000));
        assertEquals(context.getString(R.string.time_interval_some_hours_ago),
                DateUtil.getIntervalTime(context, now - DateUtil.INTERVAL_AN_HOUR - 1000));
        assertEquals(context.getString(R.string.time_interval_some_months_ago),
                DateUtil.getIntervalTime(context, now - DateUtil.INTERVAL_A_DAY * 31));
    }
}
