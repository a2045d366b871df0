// Stand-in for the TUTK Kalay camera (a device): stream quality, the event recordings it holds, record playback.
// A run adds recordings with MyCamera.addEvent(uid, "yyyyMMddHHmmss", seconds).
package com.tutk.kalay;

import com.calvonex.sens8.http.model.EventInfo;
import com.calvonex.sens8.util.RxBusUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCamera extends Camera {
    public static final int CONNECTION_STATE_CONNECTED = 2;
    /** EventStatus of the answer the app reads as "no recording found". */
    private static final int EVENT_STATUS_NONE = 100123;
    private static final int PLAYBACK_CHANNEL = 1;
    private static final List<Recording> recordings = new ArrayList<>();
    private final String mPwd;

    public MyCamera(String name, String uid, String account, String pwd, String serialNumber) {
        mName = name;
        mUID = uid;
        mPwd = pwd;
    }

    /** A recording held by the camera uid, made at time (yyyyMMddHHmmss), seconds long. */
    private static class Recording {
        final String uid;
        final AVIOCTRLDEFs.STimeDay time;
        final String timeText;
        final int seconds;

        Recording(String uid, String time, int seconds) {
            this.uid = uid;
            this.time = new AVIOCTRLDEFs.STimeDay(time);
            this.timeText = time;
            this.seconds = seconds;
        }
    }

    public static synchronized void addEvent(String uid, String yyyyMMddHHmmss, int seconds) {
        recordings.add(new Recording(uid, yyyyMMddHHmmss, seconds));
    }

    private static synchronized List<Recording> recordingsOf(String uid) {
        List<Recording> list = new ArrayList<>();
        for (Recording r : recordings) if (r.uid.equals(uid)) list.add(r);
        return list;
    }

    public String getmPwd() {
        return mPwd;
    }

    /** Quality levels 1 (high) to 5 (low) are accepted: the reply's first int is 0. */
    public void commandSetStreamReq(int ch, byte quality) {
        replyIOCtrl(ch, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP, quality >= 1 && quality <= 5 ? 0 : -1, 0);
    }

    /**
     * Posts each recording made at the second named by start (yyyyMMddHHmmss, as the app sends it) on RxBus
     * "bus_tag_camra_event_list"; with none, or no session, one answer with status 100123. end is not a calendar
     * value in the app's call and is not used.
     */
    public void commandListEventReq(long start, long end, int eventType, int status) {
        List<EventInfo> answers = new ArrayList<>();
        if (isSessionConnected()) {
            for (Recording r : recordingsOf(mUID)) {
                if (r.timeText.equals(String.valueOf(start))) answers.add(eventInfo(r.time, 0));
            }
        }
        if (answers.isEmpty()) answers.add(eventInfo(null, EVENT_STATUS_NONE));
        later(0, () -> {
            for (EventInfo e : answers) RxBusUtil.post("bus_tag_camra_event_list", e);
        });
    }

    /**
     * Plays the recording made at stTimeDay on a playback channel (-1 if there is none) and sends END when the
     * recording's length has passed. The app sends only START.
     */
    public void commandRecordPlayControl(int ch, int command, int param, byte[] stTimeDay, long utcTime) {
        Recording found = null;
        for (Recording r : recordingsOf(mUID)) {
            if (Arrays.equals(r.time.toByteArray(), stTimeDay)) found = r;
        }
        int playChannel = found == null ? -1 : PLAYBACK_CHANNEL;
        replyIOCtrl(ch, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP, command, playChannel);
        if (found != null) {
            later(found.seconds * 1000L, () -> replyIOCtrl(ch, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP,
                    AVIOCTRLDEFs.AVIOCTRL_RECORD_PLAY_END, playChannel));
        }
    }

    private static EventInfo eventInfo(AVIOCTRLDEFs.STimeDay time, int status) {
        EventInfo info = new EventInfo();
        info.EventTime = time;
        info.EventStatus = status;
        return info;
    }
}
