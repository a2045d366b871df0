/*
 * Wraps the Flurry analytics agent behind a lazily created, process-wide singleton. init
 * configures and starts the agent with verbose Logcat output. It also registers a listener that
 * logs EVENT_FLURRY_INIT whenever Flurry reports a session start. The event methods send an event
 * id plus a parameter map to Flurry. The map carries the logged-in account's numeric id under
 * USER_ID when there is one, and that id is looked up again on every call. Timed events opened
 * with onEventStart are closed by onEventEnd using the same id.
 */
package com.calvonex.sens8.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Event ids passed to onEvent and onEventStart; the string value is the name Flurry records,
     * so editing one changes the reported event name.
     */
    public static final String EVENT_FLURRY_INIT = "flurry init";
    public static final String EVENT_LISTEN = "实时对讲-听";
    public static final String EVENT_SPEAK = "实时对讲-说";
    public static final String EVENT_LIVE_VIDEO = "实时视频";
    public static final String EVENT_VIDEO_PLAYBACK = "视频回看";
    public static final String EVENT_LOGIN_SUCCESS = "账号登录";
    public static final String EVENT_LOGIN_FACEBOOK = "Facebook登录";
    public static final String EVENT_LOGIN_TWITTER = "Twitter登录";
    public static final String EVENT_LOGOUT = "注销登录";
    public static final String EVENT_DATA_SENSOR = "室内温度-湿度";
    public static final String EVENT_WEATHER = "室外天气";
    public static final String EVENT_MODE_SETTING = "模式设置";
    public static final String EVENT_ALARM1 = "Alarm_1";
    public static final String EVENT_ALARM2 = "Alarm_2";
    public static final String EVENT_ALARM3 = "Alarm_3";
    public static final String EVENT_MODE_ARM = "ARM";
    public static final String EVENT_MODE_AUTO = "AUTO-Mode";
    public static final String EVENT_MODE_DISARM = "DISARM";
    public static final String EVENT_MODE_SCHEDULE = "SCHEDULE";
    public static final String EVENT_DEVICE_ALARM_SETTING = "设备报警方式设置";
    public static final String EVENT_HEALTH_INDEX = "healthindex";
    public static final String EVENT_GOOGLE_DRIVE = "GoogleDrive";
    public static final String EVENT_DROP_BOX = "Dropbox";
    public static final String EVENT_LIVE_MODE_LAN = "Live_Lan";
    public static final String EVENT_LIVE_MODE_RELAY = "Live_Relay";
    public static final String EVENT_LIVE_MODE_P2P = "Live_P2P";
    public static final String EVENT_LIVE_FAIL = "Live_fail";
    public static final String EVENT_PLAY_FAIL = "Playback_fail";
    public static final String EVENT_BACK_MODE_LAN = "Playback_Lan";
    public static final String EVENT_BACK_MODE_RELAY = "Playback_Relay";
    public static final String EVENT_BACK_MODE_P2P = "Playback_P2P";
    public static final String EVENT_DEVICE_INVITE = "邀请他人观看设备";

    /**
     * Parameter key under which each event carries the current user id.
     */
    public static final String USER_ID = "activeUser";

    private static AnalyticsManager instance;

    /**
     * Synchronized so two threads making the first call at the same time cannot each create an
     * instance.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void init(Context context) {
        new FlurryAgent.Builder()
                .withLogEnabled(true) // enable Logcat
                .withLogLevel(Log.VERBOSE)
                .withListener(new FlurryAgentListener() {
                    @Override
                    public void onSessionStarted() {
                        DebugLog.d("flurry session");
                        // Fired from the session callback, so this is logged once per Flurry
                        // session rather than once per init call.
                        AnalyticsManager.this.onEvent(EVENT_FLURRY_INIT);
                    }
                })
                .build(context, "YOUR_FLURRY_API_KEY");

    }


    public void onEvent(String eventId) {
        // A new map per call; with no logged-in user it stays empty and the event is sent without
        // parameters.
        Map<String, String> info = new HashMap<>();
        int userId = getUserId();
        // -1 is getUserId's value for no login, so the key is left out rather than sent as "-1"; a
        // user id of 42 yields {"activeUser": "42"}.
        if (userId != -1) {
            info.put(USER_ID, String.valueOf(userId));
        }
        FlurryAgent.logEvent(eventId, info);
    }

    public void onEventStart(String eventId) {
        Map<String, String> info = new HashMap<>();
        int userId = getUserId();
        if (userId != -1) {
            info.put(USER_ID, String.valueOf(userId));
        }
        // Passing true makes this a timed event, whose duration Flurry measures until
        // endTimedEvent is called with the same id.
        FlurryAgent.logEvent(eventId, info, true);
    }

    /**
     * Like onEventStart(String) but adds the alarm mode as the "Mode" parameter, e.g. mode 2 gives
     * "Mode" = "2" alongside the user id.
     */
    public void onEventStart(String eventId, int alarmMode) {
        Map<String, String> info = new HashMap<>();
        info.put("Mode",String.valueOf(alarmMode));
        int userId = getUserId();
        if (userId != -1) {
            info.put(USER_ID, String.valueOf(userId));
        }
        FlurryAgent.logEvent(eventId, info, true);
    }

    /**
     * Closes a timed event started by either onEventStart overload; the id must match exactly.
     */
    public void onEventEnd(String eventId) {
        FlurryAgent.endTimedEvent(eventId);
    }

    /**
     * Sets Flurry's own user id, which is separate from the USER_ID parameter that getUserId
     * supplies to each event.
     */
    public void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }

    /**
     * Asks the account manager on every call, so events follow the current login; returns -1 when
     * no login info is held.
     */
    public int getUserId() {
        UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
        if (userInfoModel != null) {
            return userInfoModel.getUserId();
        } else {
            return -1;
        }

    }
}
