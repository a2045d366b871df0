// Stand-in for the TUTK IOTC camera SDK (a device): session check; the stand-in camera is reached on the LAN.
package com.tutk.IOTC;

public class IOTCAPIs {
    private static final int IOTC_ER_INVALID_SID = -14;

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (sid < 0) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = 2;
        return 0;
    }
}
