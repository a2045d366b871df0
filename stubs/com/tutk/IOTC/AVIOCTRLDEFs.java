// Stand-in for the TUTK IOTC camera SDK (a device): IO-control types, record-play commands and the time struct.
package com.tutk.IOTC;

import java.util.Calendar;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP = 801;
    public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 795;

    public static final int AVIOCTRL_RECORD_PLAY_PAUSE = 0;
    public static final int AVIOCTRL_RECORD_PLAY_STOP = 1;
    public static final int AVIOCTRL_RECORD_PLAY_FORWARD = 4;
    public static final int AVIOCTRL_RECORD_PLAY_BACKWARD = 5;
    public static final int AVIOCTRL_RECORD_PLAY_END = 7;
    public static final int AVIOCTRL_RECORD_PLAY_START = 16;

    /** A local date and time, 8 bytes on the wire: year (LE short), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        private final byte[] bytes;

        /** @param yyyyMMddHHmmss e.g. "20240105133000" */
        public STimeDay(String yyyyMMddHHmmss) {
            int[] f = new int[6];
            for (int i = 0, p = 0; i < 6; p += i == 0 ? 4 : 2, i++) {
                f[i] = Integer.parseInt(yyyyMMddHHmmss.substring(p, p + (i == 0 ? 4 : 2)));
            }
            Calendar c = Calendar.getInstance();
            c.set(f[0], f[1] - 1, f[2]);
            bytes = new byte[]{(byte) f[0], (byte) (f[0] >> 8), (byte) f[1], (byte) f[2],
                    (byte) (c.get(Calendar.DAY_OF_WEEK) - 1), (byte) f[3], (byte) f[4], (byte) f[5]};
        }

        public byte[] toByteArray() {
            return bytes.clone();
        }
    }
}
