// Stand-in for litesuits android-common's TelephoneUtil: the IMEI from the TelephonyManager.
package com.litesuits.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {
    /**
     * Callers put the result in HTTP headers, so it is never null: "" when there is no phone, no
     * phone-state permission, or (Android 10 on) no access to the device id.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        return imei == null ? "" : imei;
    }
}
