/*
 * Feeds WsManager.dispatch a raw ACK and checks that it becomes a WebSocketModeModel on
 * bus_tag_mode. The request is built first with WsHelper.setMode for SN1 and mode 2, and its reqId
 * is read back from the JSON so the ACK can name the same request. The ACK holds only messageType,
 * reqId, sn and code 0, yet the model's status is "2", so dispatch takes the mode from the request
 * with that reqId. The test instance is its own subscriber and is registered only around the
 * dispatch.
 */
package com.calvonex.sens8.wsmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.model.WebSocketModeModel;
import com.calvonex.sens8.util.RxBusUtil;
import com.google.gson.JsonParser;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WsManagerDispatchTest {

    private final List<WebSocketModeModel> modes = new ArrayList<>();

    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel model) {
        modes.add(model);
    }

    @Test
    public void modeReplyReachesTheModeTag() {
        DeviceModel device = new DeviceModel();
        device.setSerialNumber("SN1");
        String request = WsHelper.setMode("", device, 2);
        long reqId = new JsonParser().parse(request).getAsJsonObject().get("reqId").getAsLong();
        RxBusUtil.register(this);
        try {
            WsManager.dispatch("{\"messageType\":\"ACK\",\"reqId\":" + reqId + ",\"sn\":\"SN1\",\"code\":0}");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistered in finally, so a failing dispatch cannot leave this instance on the
            // static bus for later tests.
            RxBusUtil.unRegister(this);
        }
        assertEquals(1, modes.size());
        assertEquals("SN1", modes.get(0).getSn());
        assertEquals("2", modes.get(0).getStatus());
    }
}
