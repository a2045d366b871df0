/*
 * Drives the screen that moves a phone's Wi-Fi onto a device's access point and then lists home
 * networks for the device. onResume registers a receiver and starts a scan, and onStop unregisters
 * it. In wifi mode each scan result lists the device networks, those whose upper-cased SSID starts
 * with the device prefix, and then triggers the next scan; in the other mode it lists other
 * networks at 5000 MHz or below. connectToWifi joins a chosen device network, holds a Wi-Fi lock
 * and records the SSID in mSSID and chooseDeviceSSID. When the receiver sees that SSID connected,
 * it sends the home list to the view and starts a 500 ms poll that re-enables the device network
 * whenever the phone's Wi-Fi drops.
 */
package com.calvonex.sens8.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.litesuits.common.assist.Network;
import com.calvonex.library.commons.net.Wifi;
import com.calvonex.library.commons.utils.WifiUtil;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ConfigWifiDevicePresenter extends BaseRxPresenter<ConfigWifiDeviceView> {

    /**
     * SSID that connectToWifi is waiting for; the receiver acts only on a connection to it and
     * then clears it.
     */
    private String mSSID = null;

    private List<ScanResult> mScanResults;
    private WifiManager mWifiManager;
    private WifiManager.WifiLock mWifiLock;
    private Context mContext;
    private DeviceModel tempDeviceModel;
    private boolean init = false;
    private boolean isWifimode = true;

    /**
     * Becomes true once the receiver has delivered the home list, and is sent with the delayed bus
     * event from connectToWifi.
     */
    private boolean HadShowlistSuccess = false;
    /**
     * wifi状态监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DebugLog.d("wifi receiver ---> " + action);
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                DebugLog.d("in SCAN_RESULTS_AVAILABLE_ACTION");
                // Outside wifi mode, scan results go to the home-network list, and no further scan
                // is started from here.
                if (!isWifimode) {
                    ShowWifiListForWave();
                    return;
                }
                mScanResults = mWifiManager.getScanResults();

                List<ScanResult> list = new ArrayList<>();
                for (ScanResult scanResult : mScanResults) {
                    if (scanResult.SSID.toUpperCase().startsWith("SENS8")) {
                        list.add(scanResult);
                    }
                }
                if (list.isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().setData(list);
                }
                // Starting a new scan after each result keeps the device list refreshing for as
                // long as the receiver is registered.
                mWifiManager.startScan();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isConnected()) {
                    String connectSSID = mWifiManager.getConnectionInfo().getSSID();
                    DebugLog.d("获取wifi ---> " + connectSSID);
                    // Compares against the quoted form, the way WifiInfo reports SSIDs; clearing
                    // mSSID keeps later broadcasts for the same network from repeating the
                    // callback.
                    if (TextUtils.equals(connectSSID, Wifi.convertToQuotedString(mSSID))) {
                        mSSID = null;
                        List<String> list = new ArrayList<>();
                        if (!(mScanResults == null || mScanResults.isEmpty())) {
                            for (ScanResult scanResult : mScanResults) {
                                // Keeps non-device, non-empty SSIDs at or below 5000 MHz: "Home"
                                // at 2412 is kept, while "Home" at 5180 is dropped.
                                if (!scanResult.SSID.toUpperCase().startsWith("SENS8")
                                        && !TextUtils.isEmpty(scanResult.SSID)
                                        && scanResult.frequency <= 5000) {
                                    list.add(scanResult.SSID);
                                }
                            }
                        }
                        HadShowlistSuccess = true;
                        ((ConfigWifiDeviceView) getView()).onConnectedToDeviceWifi(list);
                        // Once on the device network, polling starts so that a later drop brings
                        // the phone back to it.
                        startCheckWifiState();
                    }
                }
            }
        }
    };

    private DeviceManager deviceManager;

    public ConfigWifiDevicePresenter(Context context, DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
        this.mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reads the add mode from preferences, defaulting to false, which is the non-wifi mode.
        isWifimode = PrefUtil.getInstance(context).getAddmodeiswifi(false);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        if (wifiInfo != null) {
            currentSSID = wifiInfo.getSSID();

            if (Build.VERSION.SDK_INT >= 21) {
                // Frequency is read only on API 21 and up; on older devices currentFrequency stays
                // 0.
                currentFrequency = wifiInfo.getFrequency();
            }
            DebugLog.d("AddDevicePresenter ssid:" + currentSSID);
        }
    }

    public String GetWifiSSID() {

        String ssid = mWifiManager.getConnectionInfo().getSSID();
        if (TextUtils.isEmpty(ssid)) {
            ssid = "";
        } else if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String currentSSID;

    public int currentFrequency;

    public void onResume() {
        if (!Network.isWifiAvailable(mContext)) {
            // Turns Wi-Fi on first, because scanning and the broadcasts below depend on it.
            mWifiManager.setWifiEnabled(true);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, intentFilter);

        // The loading view is shown only on the first resume, not on each return to the screen.
        if (!init) {
            getView().ShowLoading();
            init = true;
        }
        mWifiManager.startScan();
        // Restarts polling only if it was started before; onStop unsubscribes but keeps the field,
        // so this check still sees it.
        if (checkWifiStateSubscribe != null) {
            startCheckWifiState();
        }
    }

    public void onStop() {
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        mContext.unregisterReceiver(mReceiver);
        if (checkWifiStateSubscribe != null) {
            checkWifiStateSubscribe.unsubscribe();
        }
    }


    public void ShowWifiListForWave() {
        mScanResults = mWifiManager.getScanResults();
        List<ScanResult> listScan = new ArrayList<>();

        List<String> list = new ArrayList<>();
        if (!(mScanResults == null || mScanResults.isEmpty())) {
            for (ScanResult scanResult : mScanResults) {
                //只要小於5G的ssid
                if (!scanResult.SSID.toUpperCase().startsWith("SENS8")
                        && !TextUtils.isEmpty(scanResult.SSID)
                        && scanResult.frequency <= 5000) {
                    list.add(scanResult.SSID);
                    // Only the ScanResult list reaches the view; the filter is the same one the
                    // receiver uses.
                    listScan.add(scanResult);
                }
            }
        }
        DebugLog.d("ShowWifiListForWave --- mSSID ---> " + mSSID);
        ((ConfigWifiDeviceView) getView()).onConnectedToDeviceWifi_New(listScan);
    }

    private Subscriber<Long> checkWifiStateSubscribe;

    public void startCheckWifiState() {
        // Drops any earlier poll so that at most one subscriber keeps firing.
        if (checkWifiStateSubscribe != null) {
            checkWifiStateSubscribe.unsubscribe();
        }
        checkWifiStateSubscribe = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                checkDeviceWIFIState();
            }
        };
        // First check comes 200 ms after the call, then every 500 ms, on the io scheduler. Each
        // call replaces the previous subscription in the field.
        Observable.interval(200, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(checkWifiStateSubscribe);

    }

    /**
     * 校验手机WIFI连接状态，未连接时恢复设备网络.
     */
    private void checkDeviceWIFIState() {
        DebugLog.d("checkDeviceWIFIState");
        if (!WifiUtil.isWifiConnected(mContext)) {
            resumeDeviceNetWork();
        }
    }

    private String chooseDeviceSSID;

    private void resumeDeviceNetWork() {
        // The lock is released before reconnecting, even when no device SSID has been chosen yet.
        releaseWifiLock();
        if (TextUtils.isEmpty(chooseDeviceSSID)) {
            return;
        }
        int netwrokId = -1;
        List<WifiConfiguration> wifiConfigurationList = mWifiManager.getConfiguredNetworks();
        if (wifiConfigurationList != null) {
            for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                // Matches by containment because saved configurations hold quoted SSIDs; the first
                // match wins, and enableNetwork with true disables the other saved networks.
                if (wifiConfiguration.SSID.contains(chooseDeviceSSID)) {
                    netwrokId = wifiConfiguration.networkId;
                    break;
                }
            }
            if (netwrokId != -1) {
                mWifiManager.enableNetwork(netwrokId, true);
            }

        }
    }

    public void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public void connectToWifi(ScanResult findScanResult) {
        boolean success = true;
        String security = Wifi.ConfigSec.getScanResultSecurity(findScanResult);
        WifiConfiguration config = Wifi.getWifiConfiguration(mWifiManager, findScanResult, security);
        // With no saved configuration, the network is added as new, with no password if it is open
        // and the fixed device password otherwise, using the kept-open-networks setting (default
        // 10) as the priority.
        if (config == null) {
            int connectionPriority = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
            security = Wifi.ConfigSec.getScanResultSecurity(findScanResult);
            boolean open = Wifi.ConfigSec.isOpenNetwork(security);
            if (open) {
                DebugLog.d("bug494===================connect 11");
                success = Wifi.connectToNewNetwork(mContext, mWifiManager, findScanResult, null, connectionPriority);
            } else {
                DebugLog.d("bug494===================connect 22");
                success = Wifi.connectToNewNetwork(mContext, mWifiManager, findScanResult, "admin123", connectionPriority);
            }
        } else {
            WifiConfiguration currentConfig = null;

            // A saved network counts as done if its status is CURRENT or the phone already reports
            // the same quoted SSID and BSSID; only otherwise is a reconnect attempted.
            boolean enableConfigSucc = config.status == WifiConfiguration.Status.CURRENT;

            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            boolean currConnect = wifiInfo != null
                    && TextUtils.equals(wifiInfo.getSSID(), Wifi.convertToQuotedString(findScanResult.SSID))
                    && TextUtils.equals(wifiInfo.getBSSID(), findScanResult.BSSID);
            if (!enableConfigSucc && !currConnect) {
                security = Wifi.ConfigSec.getScanResultSecurity(findScanResult);
                currentConfig = Wifi.getWifiConfiguration(mWifiManager, findScanResult, security);
                if (currentConfig != null) {
                    DebugLog.d("bug494===================connect 33");
                    success = Wifi.connectToConfiguredNetwork(mContext, mWifiManager, currentConfig, false);
                } else {
                    // The saved configuration could not be looked up again, so nothing is
                    // attempted and the connection counts as failed.
                    success = false;
                }
            } else {
                // The network is already in use, so success stays true and the steps after this
                // still run.
                DebugLog.d("bug494===================connect 44");
            }

        }
        if (success) {
            DebugLog.d("bug494===================connect success");
        } else {
            DebugLog.d("bug494===================connect fail");
        }
        DebugLog.d("bug494========================current ssid" + mWifiManager.getConnectionInfo().getSSID());
        if (success) {
            SensApp.getsThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 6 s wait means the event carries whatever HadShowlistSuccess is by
                        // then, that is, whether the receiver has seen the connection.
                        Thread.sleep(6000);
                        RxBusUtil.post("bus_tag_connect_devices_wifi", HadShowlistSuccess);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            });

            // The lock is created once in high-performance mode and reused; it is reference
            // counted, so each successful connect adds one hold.
            if (mWifiLock == null) {
                creatWifiLock("WifiLocKManager", WifiManager.WIFI_MODE_FULL_HIGH_PERF);
                acquireWifiLock();
            } else {
                acquireWifiLock();
            }
            // Both fields take the device SSID: mSSID arms the receiver, and chooseDeviceSSID is
            // what the poll reconnects to.
            chooseDeviceSSID = findScanResult.SSID;
            mSSID = findScanResult.SSID;
            if (tempDeviceModel == null)
                tempDeviceModel = new DeviceModel();
            // The access point's BSSID is stored as the device MAC on a model created on first
            // use.
            tempDeviceModel.setDeviceMac(findScanResult.BSSID);
        }
    }

    public void creatWifiLock(String tag, int mode) {
        mWifiLock = mWifiManager.createWifiLock(mode,tag);
        // With reference counting on, each acquire needs its own release, and releaseWifiLock
        // releases only one hold at a time.
        mWifiLock.setReferenceCounted(true);
    }

    public void acquireWifiLock() {
        mWifiLock.acquire();
    }

    /**
     * Returns the scanned SSID that currentSSID, which is quoted, names, on a band below 5000 MHz,
     * or "" if none matches. For example, "\"Home\"" with a scan of "Home" at 2412 returns "Home".
     */
    public String getSSIDCheckhaveDown5G() {
        if (TextUtils.isEmpty(currentSSID))
            return "";

        mScanResults = mWifiManager.getScanResults();
        DebugLog.d("=====mScanResults start");
        if (!(mScanResults == null || mScanResults.isEmpty())) {
            for (ScanResult mScanResult : mScanResults) {

                DebugLog.d("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID:" + currentSSID
                        + "=====mScanResult.SSID:" + mScanResult.SSID + "===frequency:" + mScanResult.frequency);

                if (TextUtils.equals(currentSSID, Wifi.convertToQuotedString(mScanResult.SSID))) {
                    // Uses strictly less than 5000, whereas the list filters keep 5000 itself.
                    if (mScanResult.frequency < 5000) {
                        return mScanResult.SSID;
                    }
                }
            }
        }

        return "";
    }

    /**
     * 获取WIFI列表
     */
    public boolean ShowWifiList() {
        String currentSSID = mWifiManager.getConnectionInfo().getSSID();
        // Returns false and changes nothing when the phone is on a named network whose SSID does
        // not contain the prefix (a case-sensitive check); otherwise it shows the list.
        if (!TextUtils.isEmpty(currentSSID) && !currentSSID.contains("SENS8")) {
            return false;
        } else {
            mScanResults = mWifiManager.getScanResults();
            // Clearing mSSID means a later connect broadcast will not also call
            // onConnectedToDeviceWifi.
            mSSID = null;
            List<ScanResult> listScan = new ArrayList<>();

            List<String> list = new ArrayList<>();
            if (!(mScanResults == null || mScanResults.isEmpty())) {
                for (ScanResult scanResult : mScanResults) {
                    if (!scanResult.SSID.toUpperCase().startsWith("SENS8")
                            && !TextUtils.isEmpty(scanResult.SSID)
                            && scanResult.frequency <= 5000) {
                        listScan.add(scanResult);
                        list.add(scanResult.SSID);
                    }
                }
            }
            ((ConfigWifiDeviceView) getView()).onConnectedToDeviceWifi_New(listScan);
            DebugLog.d("连接上了设备wifi" + currentSSID);
            startCheckWifiState();
            return true;
        }


    }

}
