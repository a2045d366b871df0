/*
 * Swaps in for WifiManager in tests that declare it in @Config(shadows = PhoneWifi.class). setUp
 * fills the static reach list and sets the scan results. enableNetwork consults that list later,
 * so setUp must run before the app connects anywhere. Scan results are set once, up front;
 * startScan only schedules the broadcast that tells the app to read them. Joining updates three
 * things in order: the WifiInfo, the ConnectivityManager's active network, and a
 * NETWORK_STATE_CHANGED broadcast.
 */
package com.calvonex.sens8.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import standin.device.NewDevice.Network;

/**
 * The phone's Wi-Fi, on Robolectric's WifiManager shadow, with the networks a run puts in reach: a scan finds
 * them a moment after startScan (as on a phone, where results come later), and enabling a saved network joins
 * it when its password is that network's, telling the app as Android does (the connection info, the active
 * network, NETWORK_STATE_CHANGED).
 */
@Implements(WifiManager.class)
public class PhoneWifi extends ShadowWifiManager {
    /**
     * The delay before scan results are announced. A test must idle the main looper at least this
     * long, as AddDeviceRun.soundWave does with pass(SCAN_MS), or the app never sees results.
     */
    static final long SCAN_MS = 1000;
    /**
     * The list is static because setUp is static and each WifiManager gets its own shadow
     * instance. It holds until the next setUp replaces it.
     */
    private static List<Network> reach = new ArrayList<>();

    /** Puts these networks in reach and the phone on the first one, which it has saved. */
    static void setUp(Network on, Network... others) {
        reach = new ArrayList<>(Arrays.asList(others));
        // The network the phone is on goes first; its position decides its signal strength and its
        // priority when joining.
        reach.add(0, on);
        List<ScanResult> results = new ArrayList<>();
        for (Network network : reach) {
            // Signal drops 5 dBm per position. With AddDeviceRun's order that gives HOME -40,
            // HOME_5G -45, ATTIC_5G -50 and the hotspot -55, so the current network is the
            // strongest.
            results.add(ShadowScanResult.newInstance(network.ssid, network.bssid, "[WPA2-PSK-CCMP][ESS]",
                    -40 - 5 * results.size(), network.frequency));
        }
        // setUp is static, so this reaches the shadow attached to the app's real manager.
        PhoneWifi phone = Shadow.extract(manager());
        phone.setScanResults(results);
        WifiConfiguration config = new WifiConfiguration();
        // Android stores the SSID and key in quotes, and enableNetwork compares against that
        // quoted form.
        config.SSID = "\"" + on.ssid + "\"";
        config.preSharedKey = "\"" + on.password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // This goes through the overridden enableNetwork below, so the phone joins the first
        // network as it would any saved one.
        manager().enableNetwork(manager().addNetwork(config), true);
    }

    static WifiManager manager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID the phone is on, without quotes. */
    static String onSsid() {
        // getConnectionInfo returns the SSID in quotes; stripping them turns "\"Home\"" into Home.
        return manager().getConnectionInfo().getSSID().replace("\"", "");
    }

    @Implementation
    protected boolean startScan() {
        // The broadcast only fires once a test idles the main looper for SCAN_MS; until then the
        // app holds no fresh results.
        new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)), SCAN_MS);
        return true;
    }

    @Implementation
    protected boolean reassociate() {
        // Reports success and changes no connection state.
        return true;
    }

    @Override
    @Implementation
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        // The parent shadow records the enabled network first; the join below only adds a
        // connection on top of that.
        super.enableNetwork(netId, attemptConnect);
        WifiConfiguration config = getWifiConfiguration(netId);
        for (Network network : reach) {
            // A join needs attemptConnect and a matching quoted SSID and password. Otherwise this
            // still returns true but nothing changes, for instance after a wrong password. The
            // first match in reach order wins, so "Home" joins HOME before HOME_5G.
            if (attemptConnect && config != null && config.SSID.equals("\"" + network.ssid + "\"")
                    && ("\"" + network.password + "\"").equals(config.preSharedKey)) {
                join(network, netId);
                return true;
            }
        }
        return true;
    }

    private void join(Network network, int netId) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = Shadow.extract(info);
        shadow.setSSID(network.ssid);
        shadow.setBSSID(network.bssid);
        shadow.setFrequency(network.frequency);
        shadow.setNetworkId(netId);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        // Connection info and the active network are set before the broadcast, so a receiver
        // reading either one sees the new network.
        setConnectionInfo(info);
        NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, active));
    }
}
