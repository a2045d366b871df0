/*
 * Each check asks the ConnectivityManager for the active network and returns false when there is
 * none or it isn't connected. The Wi-Fi and LTE checks also test the network's type and subtype.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's current connection, from ConnectivityManager's active network.
 */
public class NetWorkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when the service is unavailable or no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected over the mobile network's LTE (4G). */
    public static boolean is4GConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Other mobile subtypes, such as HSPA, give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }
}
