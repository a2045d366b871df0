/*
 * Reports whether both the network and GPS location providers are enabled, reading LocationManager
 * from the app context; it returns false if either one is off.
 */
package com.calvonex.sens8.util;

import android.content.Context;
import android.location.LocationManager;

import com.calvonex.sens8.SensApp;

public class LocationUtils {

    /**
     * 判断是否同时开启 GPS、无线网定位服务
     */
    public static boolean isLocationAndEnabled() {

        LocationManager locationManager = (LocationManager) SensApp.getContext().getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
