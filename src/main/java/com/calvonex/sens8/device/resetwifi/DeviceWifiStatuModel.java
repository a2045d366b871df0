/*
 * Holds one Wi-Fi status reply, with network name, MAC, IP and signal level, read by Gson from
 * dotted keys such as "wifi.ssid". It is Serializable so it can travel as an intent extra to
 * DeviceWifiSetActivity.
 */
package com.calvonex.sens8.device.resetwifi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceWifiStatuModel implements Serializable{

    @SerializedName("wifi.ssid")
    private String wifiSsid;
    @SerializedName("wifi.mac")
    private String wifiMac;
    @SerializedName("wifi.ip")
    private String wifiIp;
    /**
     * An absent key leaves 0, which the activity's icon mapping treats as strong because 0 >= -70;
     * -1 is the value it treats as no reading.
     */
    @SerializedName("wifi.dbm")
    private int wifiDbm;

    /**
     * The _$ accessor names differ from the field names, and DeviceWifiSetActivity calls
     * get_$WifiSsid5 and get_$WifiDbm71, so renaming them breaks that screen.
     */
    public String get_$WifiSsid5() {
        return wifiSsid;
    }

    public void set_$WifiSsid5(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String get_$WifiMac114() {
        return wifiMac;
    }

    public void set_$WifiMac114(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String get_$WifiIp18() {
        return wifiIp;
    }

    public void set_$WifiIp18(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public int get_$WifiDbm71() {
        return wifiDbm;
    }

    public void set_$WifiDbm71(int wifiDbm) {
        this.wifiDbm = wifiDbm;
    }

    @Override
    public String toString() {
        // Labels use the accessor-style names, not the wire keys.
        return "DeviceWifiStatuModel{" +
                "_$WifiSsid5='" + wifiSsid + '\'' +
                ", _$WifiMac114='" + wifiMac + '\'' +
                ", _$WifiIp18='" + wifiIp + '\'' +
                ", _$WifiDbm71=" + wifiDbm +
                '}';
    }
}
