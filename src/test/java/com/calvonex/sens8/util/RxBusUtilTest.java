/*
 * Checks RxBusUtil's tag routing with a subscriber whose one method listens on
 * bug_tag_events_refresh and records each event. After two registrations of the same object and
 * one post to that tag plus one to another tag, exactly one event, "a", arrives, so a repeated
 * register adds no second delivery and other tags do not reach it. A single unRegister then keeps
 * "c" from arriving. The plain Application config keeps the app's startup code out of the test.
 */
package com.calvonex.sens8.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusUtilTest {

    public static class Subscriber {
        final List<String> received = new ArrayList<String>();

        @Subscribe(tags = {@Tag("bug_tag_events_refresh")}, thread = EventThread.MAIN_THREAD)
        public void refresh(String event) {
            received.add(event);
        }
    }

    @Test
    public void postReachesTaggedSubscriberOnceUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        // registered twice, as LiveViewActivity does on each layout rebuild
        RxBusUtil.register(subscriber);
        RxBusUtil.register(subscriber);
        RxBusUtil.post("bug_tag_events_refresh", "a");
        RxBusUtil.post("bus_tag_other", "b");
        // MAIN_THREAD delivery goes through the main looper, so idling it lets the posts arrive
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.received.size());
        assertEquals("a", subscriber.received.get(0));

        RxBusUtil.unRegister(subscriber);
        RxBusUtil.post("bug_tag_events_refresh", "c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.received.size());
    }
}
