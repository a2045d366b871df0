// Stand-in for litesuits android-common's Network: Wi-Fi state from the WifiManager.
package com.litesuits.common.assist;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Network {
    /** True when Wi-Fi is switched on (so it can be used), connected or not. */
    public static boolean isWifiAvailable(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
