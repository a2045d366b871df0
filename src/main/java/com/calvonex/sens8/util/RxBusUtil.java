package com.calvonex.sens8.util;

import com.hwangjr.rxbus.RxBus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's event bus (RxBus): events are posted under a tag to the @Subscribe methods of that tag.
 */
public class RxBusUtil {

    /**
     * RxBus throws on a second register of one object, which LiveViewActivity and MotionLiveViewActivity
     * do on every layout rebuild; so an object is registered once until it is unregistered.
     */
    private static final Set<Object> registered = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static void post(String tag, Object event) {
        RxBus.get().post(tag, event);
    }

    public static synchronized void register(Object subscriber) {
        if (registered.add(subscriber)) {
            RxBus.get().register(subscriber);
        }
    }

    public static synchronized void unRegister(Object subscriber) {
        if (registered.remove(subscriber)) {
            RxBus.get().unregister(subscriber);
        }
    }
}
