/*
 * Builds, finds and activates Wi-Fi configurations through WifiManager. connectToNewNetwork reads
 * a scan result's security kind with ConfigSec, fills a new configuration to match, registers it,
 * and for open networks first trims older open entries. It then hands off to
 * connectToConfiguredNetwork, which raises the entry above every saved priority, saves, enables it
 * alone and reconnects. Because each join lifts priority this way, priority order doubles as
 * recency order for the trimming. getWifiConfiguration reuses a saved entry by matching the quoted
 * SSID and the security kind read back from the configuration.
 */
package com.calvonex.library.commons.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Joins Wi-Fi networks through the platform WifiManager: finds a saved configuration for a scan
 * result, saves a new one, and enables it with the highest priority.
 */
public class Wifi {

    /**
     * The saved configuration with the scan result's SSID and security, or null.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, ScanResult hotspot, String hotspotSecurity) {
        // Saved configurations hold the SSID in quotes, so the scan SSID is quoted before
        // comparing; a hidden network's empty SSID stays "" and the method returns null.
        String ssid = convertToQuotedString(hotspot.SSID);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || ssid.length() == 0) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // SSID and security must both match, so a saved PSK entry is not reused for the same
            // SSID when it now scans as Open.
            if (ssid.equals(config.SSID) && hotspotSecurity.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
                return config;
            }
        }
        return null;
    }

    /**
     * Saves a configuration for the scan result (password is null for an open network) and joins it.
     * For an open network, only the numOpenNetworksKept most recent open configurations are kept.
     */
    public static boolean connectToNewNetwork(Context context, WifiManager wifiManager, ScanResult scanResult,
                                              String password, int numOpenNetworksKept) {
        String security = ConfigSec.getScanResultSecurity(scanResult);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = convertToQuotedString(scanResult.SSID);
        config.BSSID = scanResult.BSSID;
        if (ConfigSec.isOpenNetwork(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Passes numOpenNetworksKept - 1 to leave room for the entry about to be added: with a
            // limit of 3 and five saved open entries, keep is 2, three are removed, and after the
            // add there are three.
            removeOldOpenNetworks(wifiManager, numOpenNetworksKept - 1);
        } else if (ConfigSec.WEP.equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            // A key of 10, 26 or 58 hex digits is stored bare as a hex key; anything else is
            // quoted as text, so "0123456789" stays as typed while "abcde" becomes "\"abcde\"".
            config.wepKeys[0] = isHexWepKey(password) ? password : convertToQuotedString(password);
            config.wepTxKeyIndex = 0;
        } else {
            // EAP scan results get WPA_EAP key management and all other secured kinds WPA_PSK; in
            // both cases the password goes into preSharedKey.
            config.allowedKeyManagement.set(ConfigSec.EAP.equals(security)
                    ? WifiConfiguration.KeyMgmt.WPA_EAP : WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = convertToQuotedString(password);
        }
        // addNetwork returns the new id or -1; the id is kept because updateNetwork and
        // enableNetwork in connectToConfiguredNetwork address the entry by it.
        config.networkId = wifiManager.addNetwork(config);
        if (config.networkId == -1) {
            return false;
        }
        return connectToConfiguredNetwork(context, wifiManager, config, true);
    }

    /**
     * Gives the configuration the highest priority, saves it and enables it alone, then reassociates
     * or reconnects.
     */
    public static boolean connectToConfiguredNetwork(Context context, WifiManager wifiManager, WifiConfiguration config,
                                                     boolean reassociate) {
        // Starting at 0 means an empty or null list still yields priority 1; with saved priorities
        // 3 and 7 the entry gets 8.
        int maxPriority = 0;
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                maxPriority = Math.max(maxPriority, c.priority);
            }
        }
        config.priority = maxPriority + 1;
        // Writes the raised priority back; -1 means the platform rejected the update, and nothing
        // further is attempted.
        if (wifiManager.updateNetwork(config) == -1) {
            return false;
        }
        wifiManager.saveConfiguration();
        // The second argument true disables the other configured networks, so only this one can be
        // joined.
        if (!wifiManager.enableNetwork(config.networkId, true)) {
            return false;
        }
        return reassociate ? wifiManager.reassociate() : wifiManager.reconnect();
    }

    /**
     * "name" for name; an already quoted or empty string is returned as it is.
     */
    public static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        // The length test keeps a lone quote character from counting as already quoted: "\""
        // becomes three quotes, while "\"home\"" comes back unchanged.
        if (string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) {
            return string;
        }
        return "\"" + string + "\"";
    }

    private static boolean isHexWepKey(String key) {
        // A null WEP password therefore counts as non-hex and goes through convertToQuotedString,
        // which turns it into "".
        if (key == null) {
            return false;
        }
        int length = key.length();
        return (length == 10 || length == 26 || length == 58) && key.matches("[0-9A-Fa-f]+");
    }

    private static void removeOldOpenNetworks(WifiManager wifiManager, int keep) {
        // The list is read before the new open entry is added, so that entry is never among those
        // removed.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        List<WifiConfiguration> open = new ArrayList<>();
        for (WifiConfiguration config : configs) {
            // Security is read back from each saved entry, so only entries with neither PSK nor
            // EAP key management and no WEP key count as open.
            if (ConfigSec.isOpenNetwork(ConfigSec.getWifiConfigurationSecurity(config))) {
                open.add(config);
            }
        }
        // Lowest priority first: those were joined least recently.
        Collections.sort(open, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration a, WifiConfiguration b) {
                return Integer.compare(a.priority, b.priority);
            }
        });
        // The open.size() - keep lowest-priority entries are removed; when keep is at least the
        // count, the loop does not run.
        for (int i = 0; i < open.size() - keep; i++) {
            wifiManager.removeNetwork(open.get(i).networkId);
        }
        wifiManager.saveConfiguration();
    }

    /**
     * Security kinds: "Open", "WEP", "PSK" (WPA/WPA2 personal) and "EAP" (enterprise).
     */
    public static class ConfigSec {
        public static final String OPEN = "Open";
        public static final String WEP = "WEP";
        public static final String PSK = "PSK";
        public static final String EAP = "EAP";

        public static String getScanResultSecurity(ScanResult scanResult) {
            String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
            // Substring tests run in the order WEP, PSK, EAP, so "[WPA2-PSK-CCMP][ESS]" gives PSK,
            // a string listing both PSK and EAP gives PSK, and a null or empty string gives Open.
            for (String security : new String[]{WEP, PSK, EAP}) {
                if (capabilities.contains(security)) {
                    return security;
                }
            }
            return OPEN;
        }

        public static String getWifiConfigurationSecurity(WifiConfiguration config) {
            // Mirrors what connectToNewNetwork writes: WPA_PSK means PSK, WPA_EAP or IEEE8021X
            // means EAP, a key in WEP slot 0 means WEP, and anything else is Open.
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            return config.wepKeys[0] != null ? WEP : OPEN;
        }

        public static boolean isOpenNetwork(String security) {
            return OPEN.equals(security);
        }
    }
}
