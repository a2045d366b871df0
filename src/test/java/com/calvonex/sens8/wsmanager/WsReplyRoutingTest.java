/*
 * Each subscriber method turns what arrives on its tag into a short string in posts, and send()
 * clears posts, sends a WsHelper request through the app's WsManager and waits until the expected
 * string appears. The test walks one device through replies to buzzer, Wi-Fi, environment and mode
 * requests, then a mode change made on the device itself, a mode request while it is offline, and
 * a mode request from a guest who may only view it.
 */
package com.calvonex.sens8.wsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvonex.sens8.StandIn;
import com.calvonex.sens8.device.DeviceRun;
import com.calvonex.sens8.device.environment.EnvironmentWebSocketModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.model.WebSocketDeviceOffline;
import com.calvonex.sens8.model.WebSocketModeModel;
import com.calvonex.sens8.util.RxBusUtil;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;
import standin.server.Device;

/** What the device answers and pushes reaches the RxBus tag each screen waits for (WsManager.dispatch). */
@RunWith(RobolectricTestRunner.class)
public class WsReplyRoutingTest {
    /**
     * Copy-on-write, so contains in waitFor's condition reads a snapshot while subscribers add to
     * the list.
     */
    private final List<String> posts = new CopyOnWriteArrayList<>();

    @Subscribe(tags = {@Tag("bus_tag_buzzer")}, thread = EventThread.MAIN_THREAD)
    public void buzzer(String value) {
        posts.add("buzzer " + value);
    }

    @Subscribe(tags = {@Tag("bus_tag_wifi")}, thread = EventThread.MAIN_THREAD)
    public void wifi(String json) {
        // Posts only whether the reply's JSON holds the ssid Home, so "wifi true" is what send()
        // waits for.
        posts.add("wifi " + json.contains("\"wifi.ssid\":\"Home\""));
    }

    @Subscribe(tags = {@Tag("bug_tag_environment_set")}, thread = EventThread.MAIN_THREAD)
    public void environment(EnvironmentWebSocketModel model) {
        posts.add("environment " + model.getFunctionKey());
    }

    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void mode(WebSocketModeModel model) {
        posts.add("mode " + model.getStatus());
    }

    @Subscribe(tags = {@Tag("bug_tag_mode_error")}, thread = EventThread.MAIN_THREAD)
    public void modeRefused(String format) {
        // The refusal arrives as a format string; the device name Hall fills its placeholder here.
        posts.add("refused " + String.format(format, "Hall"));
    }

    /**
     * One method on both tags, so arming and disarming each post the device's serial number.
     */
    @Subscribe(tags = {@Tag("bus_tag_armed"), @Tag("bus_tag_disarmed")}, thread = EventThread.MAIN_THREAD)
    public void arm(String sn) {
        posts.add("arm " + sn);
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void offline(WebSocketDeviceOffline offline) {
        posts.add("offline " + offline.getErrorMsg());
    }

    private void send(String request, String expected) throws Exception {
        posts.clear();
        WsManager.start(RuntimeEnvironment.getApplication()).sendMessage(request);
        StandIn.waitFor(() -> posts.contains(expected));
    }

    @Test
    public void repliesAndPushesReachTheirTags() throws Exception {
        DeviceRun run = new DeviceRun();
        RxBusUtil.register(this);
        try {
            Device hall = run.device("SN190", "Hall", 1);
            DeviceModel model = run.synced(hall);
            send(WsHelper.GetBuzzerStatu(model), "buzzer 0");
            send(WsHelper.getWifiInfo(model), "wifi true");
            send(WsHelper.SetDeviceEnvironmentContent(model, "Humidity.Monitor", 35, 65), "environment Humidity.Monitor");
            send(WsHelper.setMode("", model, 1), "mode 1");

            posts.clear();
            hall.changeMode(run.server, 2);
            // A mode change made on the device posts both a mode model and the serial number on
            // the armed or disarmed tag.
            StandIn.waitFor(() -> posts.contains("mode 2") && posts.contains("arm SN190"));

            hall.goOffline();
            send(WsHelper.setMode("", model, 1), "offline Hall is offline.");
            // Exactly one post: the offline reply reaches bus_tag_device_offline and no mode or
            // arm tag.
            assertEquals(1, posts.size());

            Account ben = run.account("ben@example.com");
            hall.guests.put(ben.id, Device.GUEST_VIEW);
            hall.goOnline(run.server);
            run.signIn(ben);
            // ben gets view-only access, the device comes back online and ben signs in, so his
            // mode request is refused with the message formatted for Hall.
            send(WsHelper.setMode("", model, 1), "refused You may only watch Hall: ask its owner to let you change it.");
            // The refusal posts no mode 1 and leaves the stored mode at "2".
            assertTrue(!posts.contains("mode 1") && "2".equals(hall.conf.get("System.WorkMode")));
        } finally {
            RxBusUtil.unRegister(this);
            run.stop();
        }
    }
}
