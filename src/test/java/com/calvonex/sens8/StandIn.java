package com.calvonex.sens8;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvonex.sens8.http.RetrofitHelper;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.wsmanager.WsManager;
import com.hwangjr.rxbus.RxBus;

import java.lang.reflect.Field;
import java.util.Set;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.server.CloudServer;

/**
 * Starts the server stand-in in-process and points the app's own settings at it (the REST and WebSocket
 * addresses that the login screen's hidden chooser sets), and waits for answers as the main looper runs.
 */
public final class StandIn {

    private StandIn() {
    }

    public static CloudServer server() throws Exception {
        newProcess();
        CloudServer server = CloudServer.start(0);
        PrefUtil prefs = PrefUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSens8Ip(server.restUrl());
        prefs.setWebSocketUrl(server.webSocketUrl());
        prefs.setMapsUrl(server.restUrl());
        prefs.setGoogleApiUrl(server.restUrl());
        RetrofitHelper.get().reinitRetrofit();
        WsManager.termiante();
        return server;
    }

    /**
     * A new process of the app, whose event bus holds no subscriber yet: the screens of earlier tests in this JVM
     * stay registered in the static bus otherwise, and would answer its events.
     */
    public static void newProcess() throws Exception {
        Field bus = RxBus.class.getDeclaredField("sBus");
        bus.setAccessible(true);
        bus.set(null, null);
        Field registered = RxBusUtil.class.getDeclaredField("registered");
        registered.setAccessible(true);
        ((Set<?>) registered.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
