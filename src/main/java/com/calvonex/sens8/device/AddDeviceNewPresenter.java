/*
 * Drives phone-side Wi-Fi pairing of a device. It lists nearby hotspots whose names start with
 * SENS8 and joins the chosen one. It then lists home networks at 2.4 GHz and sends the chosen
 * network's BSSID, password and a code derived from the login user id to the device over TCP.
 * onResume registers a receiver whose scan and connect events feed the view, and onPause must
 * unregister it. Once a hotspot is joined, a 500 ms poll rejoins it whenever Wi-Fi drops, and a
 * timed retry reconnects TCP until the device replies; onDestroy stops polling, can restore the
 * earlier network, and frees the Wi-Fi lock and socket.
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

import com.litesuits.android.log.Log;
import com.litesuits.common.assist.Network;
import com.calvonex.library.commons.net.Wifi;
import com.calvonex.library.commons.utils.WifiUtil;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.DataPacket;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.SocketPacket;
import com.calvonex.sens8.http.TcpClient;
import com.calvonex.sens8.http.model.AddFailedRequest;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.UserInfoModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class AddDeviceNewPresenter extends BaseRxPresenter<ConfigWifiDeviceView> {
    private static final String TAG = "AddDevicePresenter";

    /**
     * Holds the home network given to beginConfigDevice; offset is the default time zone's current
     * UTC offset in minutes.
     */
    public class WifiConfig {
        String ssid;
        String pwd;
        String timeZoneId;
        int offset;
    }

    private boolean isFialLocation=true;
    Context context;
    private WifiConfig wifiConfig;
    private String SN;
    private String devicePairCode;
    private String deviceUUID;
    private String prepwd;
    private String pressid;
    private WifiManager mWifiManager;
    private List<ScanResult> mScanResults;
    private WifiManager.WifiLock mWifiLock;
    private Subscriber<Long> checkWifiStateSubscribe;
    public Subscriber<Integer> timeSub;
    private Subscriber<Long> checkNetSubscribe;
    private Subscriber<Long> checkNetSubscribeNew;
    private Subscriber<Long> checkServerNetSubscribe;
    /**
     * Unquoted SSID of the hotspot being joined; the connect broadcast compares it with the live
     * SSID and clears it, so the home list is shown once per join.
     */
    private String mSSID;
    /**
     * Set when the connect broadcast has shown the list; connectToWifi posts its value on the bus
     * 6 s after a join.
     */
    private boolean HadShowlistSuccess =false;//有没有显示出第一次连接后的上

    private boolean deviceNotOnline=true;
    private boolean WIFIWrongNotOnline=true;
    private TcpClient tcpClient;
    /**
     * 0 after resetFields, 1 once beginConfigDevice starts a TCP connect, 2 when onlyRebootDevice
     * sends its packet.
     */
    private int configStep = 0;
    /**
     * Id of the reboot packet last sent, or -1 when none was sent or the send failed.
     */
    private int restartDevicePacketId = -1;



    private DeviceModel tempDeviceModel;

    /**
     * Network the phone was on when the presenter was built, in the quoted form WifiInfo returns;
     * resumeOldNetWork and getSSIDCheckhaveDown5G compare against it.
     */
    public String currentSSID;
    public int currentFrequency;
    /**
     * False makes scan results list home networks instead of device hotspots; read from
     * preferences in the constructor.
     */
    public boolean isWifimode = true;
    /**
     * Code sent in the config packet; it is regenerated and saved to preferences on every TCP
     * connect.
     */
    public String mCode="";;

    /**
     * Snapshots the current connection before any hotspot is joined, so the old network can be
     * restored later; frequency is read only on API 21 and up, otherwise it stays 0.
     */
    public AddDeviceNewPresenter(Context context) {
        this.context = context.getApplicationContext();
        mScanResults = new ArrayList<ScanResult>();
        mDeviceManager = ManagerProvider.providerDeviceManager();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        mWifiManager = wifiManager;
        //获取当前连接的wifi名称和所在频段
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            currentSSID = wifiInfo.getSSID();
            if (Build.VERSION.SDK_INT >= 21) {
                currentFrequency = wifiInfo.getFrequency();
            }
            Timber.tag(TAG).d("AddDevicePresenter ssid:" + currentSSID);
        }
        // The TCP client and its listeners are created once here; beginConfigDevice only
        // reconnects it.
        initSocketClient();

        isWifimode = PrefUtil.getInstance(context).getAddmodeiswifi(false);

    }

    /**
     * Reads the live connection each call, unlike currentSSID, which is fixed at construction.
     */
    public String getRightnowWifiSSID(){
        return mWifiManager.getConnectionInfo().getSSID();
    }

    /**
     * On connect, the listener sends the Wi-Fi config packet; any non-empty reply ends the retry
     * timer and notifies the view.
     */
    private void initSocketClient() {
        DebugLog.d("初始化和设备直连的soacket了");
        tcpClient = new TcpClient();
        tcpClient.setConnectListener(new TcpClient.ConnectListener() {
            @Override
            public void onConnect() {
                Timber.tag(TAG).d("TcpClient onConnected");
                DebugLog.d("和设备TCP连接了");
                // wifiConfig is set only by beginConfigDevice, so a connection made before that
                // sends nothing.
                if (wifiConfig != null) {
                    DebugLog.d("和设备TCP连接了，可以发报文了");
                    Timber.tag(TAG).d("start send wifi config");

                    // The header constants and field order below make up the bytes sent; changing
                    // either changes the packet.
                    final DataPacket configPacket = new DataPacket(116);
                    configPacket.appendInt(17);
                    configPacket.noappendInt(108);
                    // The BSSID comes from the latest scan, 2.4 GHz entries only; with no match
                    // the method returns without sending, and only the retry timer reconnects.
                    String mac = getBSSIDFromName(wifiConfig.ssid);
                    if (TextUtils.isEmpty(mac)) {
                        DebugLog.d("此wifi找不到mac地址 ---> " + wifiConfig.ssid);
                        return;
                    }
                    byte[] bssidBuff = new byte[6];
                    String[] macBuff = mac.split(":");
                    // Each colon-separated hex part becomes one byte, e.g. "ff" parses to 255 and
                    // casts to byte -1; six parts fill the six bytes.
                    for (int i = 0; i < macBuff.length; i++) {
                        bssidBuff[i] = (byte) Integer.parseInt(macBuff[i], 16);
                    }
                    configPacket.appendBuffer(bssidBuff, 32);
                    // Password bytes use the platform default charset.
                    configPacket.appendBuffer(wifiConfig.pwd.getBytes(), 64);

                    //Mcode
                    UserInfoModel userInfoModel = ManagerProvider.providerAccountManager().getLoginUserInfo();
                    // With no logged-in user the code is derived from id 0.
                    int userid = 0;
                    if (userInfoModel != null) {
                        userid = userInfoModel.getUserId();
                    }

                    mCode = UtilSens8.getMcode(String.valueOf(userid));
                    PrefUtil.getInstance(context).setAddmodecode(mCode);
                    configPacket.appendBuffer(mCode.getBytes(), 12);

                    SocketPacket sp = new SocketPacket(configPacket.getPacketData());
                    // The write runs on the shared thread pool rather than on the listener's
                    // thread.
                    Runnable sockethread= new Runnable() {
                        @Override
                        public void run() {
                            tcpClient.sendPacket(sp);
                        }};
                    SensApp.getsThreadPool().execute(sockethread);


                }
            }

            @Override
            public void onDisConnect() {
                DebugLog.d("和设备TCP连接了断开了");

            }
        });
        tcpClient.setDataListener(new TcpClient.DataListener() {
            @Override
            public void onDataResponse(byte[] response, int dataLength) {
                DebugLog.d("收到了设备tcpClient，数据长度是:" + String.valueOf(dataLength));
                // Any reply with data counts as success; its content is not parsed.
                if (dataLength > 0) {
                    Timber.tag(TAG).d("onDataResponse real length(%d), data length(%d) ", dataLength, response.length);
                    //收到了
                    if (getView() != null) {
                        // Stopping the timer first keeps a pending retry from reconnecting after
                        // the device has answered.
                        EndTimeOutcheck();
                        getView().onCheckBlue();


                    }
                }
            }

            @Override
            public void onDataSendSuccess(int packetId) {

                Timber.tag(TAG).d("onDataSendSuccess packetId(%d) ", packetId);
            }
        });
    }

    private void resetFields() {
        configStep = 0;
        devicePairCode = null;
        deviceUUID = null;
    }

    /**
     * Sends a fixed-value packet over the existing TCP connection and records its id. On a failed
     * send the id goes back to -1 and loading is dismissed; on success loading stays shown.
     */
    public void onlyRebootDevice() {
        if (isViewAttached()) {
            getView().ShowLoading();
        }
        final DataPacket packetReset = new DataPacket(8);
        packetReset.appendInt(5);
        packetReset.appendInt(0);
        final SocketPacket sp_reset = new SocketPacket(packetReset.getPacketData());
        configStep = 2;
        restartDevicePacketId = sp_reset.getId();
        boolean sendFlag = tcpClient.sendPacket(sp_reset);
        if (!sendFlag) {
            restartDevicePacketId = -1;
            if (isViewAttached()) {
                getView().DismissLoading();
            }
        }

    }

    /**
     * 开始配网
     */

    public void beginConfigDevice(String ssid, String pwd) {

        // Stores the target network and opens TCP to the host and port saved in preferences; the
        // packet itself goes out from the connect listener.
        if (isViewAttached()) {
            getView().ShowLoading();
        }
        wifiConfig = new WifiConfig();
        wifiConfig.ssid = ssid;
        wifiConfig.pwd = pwd;
        TimeZone tz = TimeZone.getDefault();
        Log.i("WIFI:", "TimeZone");

        Calendar cal = Calendar.getInstance();
        long currentTime = cal.getTimeInMillis();

        // Offset in minutes, including daylight saving at this instant, e.g. UTC+8 gives 28800000
        // / 60000 = 480.
        wifiConfig.offset = tz.getOffset(currentTime) / (60 * 1000);
        wifiConfig.timeZoneId=tz.getID();

        configStep = 1;
        tcpClient.connect(PrefUtil.getInstance(context).getDeviceApHost(), PrefUtil.getInstance(context).getDeviceApPort());
        DebugLog.d("TCP开始连接设备，提交的wifi名字:"+ssid);
    }

    /**
     * Joins a scanned hotspot, reusing a saved configuration when one exists. On success it
     * schedules the bus notice, holds a Wi-Fi lock and records the hotspot as the network to
     * rejoin.
     */
    public void connectToWifi(ScanResult scanResult) {
        boolean success = true;
        //先查看改wifi是否保存了，如果保存了，直接连接。
        WifiConfiguration config = Wifi.getWifiConfiguration(mWifiManager, scanResult, Wifi.ConfigSec.getScanResultSecurity(scanResult));
        if (config == null) {
            // Passed on to Wifi.connectToNewNetwork, defaulting to 10 when the secure setting is
            // absent.
            int numOpenNetworksKept = Settings.Secure.getInt(context.getContentResolver(), "wifi_num_open_networks_kept", 10);
            String scanResultSecurity = Wifi.ConfigSec.getScanResultSecurity(scanResult);
            if (Wifi.ConfigSec.isOpenNetwork(scanResultSecurity)) {
                DebugLog.d("bug494===================connect 11");
                success = Wifi.connectToNewNetwork(context, mWifiManager, scanResult, null, numOpenNetworksKept);

            }else {

                DebugLog.d("bug494===================connect 22");

                // Secured hotspots are joined with a fixed password literal.
                success = Wifi.connectToNewNetwork(context, mWifiManager, scanResult, "admin123", numOpenNetworksKept);
            }
        } else {
            // We are on an existing network config, reconnect to the network
            boolean current = config.status == WifiConfiguration.Status.CURRENT;
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            boolean connected = wifiInfo != null
                    && TextUtils.equals(wifiInfo.getSSID(), Wifi.convertToQuotedString(scanResult.SSID))
                    && TextUtils.equals(wifiInfo.getBSSID(), scanResult.BSSID);
            // If the saved config is already current, or the phone is on the same SSID and BSSID,
            // no reconnect is attempted and success stays true.
            if (!current && !connected) {
                String scanResultSecurity = Wifi.ConfigSec.getScanResultSecurity(scanResult);
                // The config is looked up again with the same security; if none is found, the join
                // counts as failed.
                config = Wifi.getWifiConfiguration(mWifiManager, scanResult, scanResultSecurity);
                if (config != null) {
                    DebugLog.d("bug494===================connect 33");
                    success = Wifi.connectToConfiguredNetwork(context, mWifiManager, config,
                            false);
                } else {
                    success = false;
                }
            } else {
                DebugLog.d("bug494===================connect 44");
            }
        }
        if (success) {
            DebugLog.d("bug494===================connect success");
        } else {
            DebugLog.d("bug494===================connect fail");
        }
        DebugLog.d("bug494========================current ssid" + mWifiManager.getConnectionInfo().getSSID());
        if (success){
            //6s后通知是否已经显示过wifi列表
            Runnable checkConnect= new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(6000);
                        RxBusUtil.post("bus_tag_connect_devices_wifi",HadShowlistSuccess);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }

                }};
            SensApp.getsThreadPool().execute(checkConnect);



            // The lock is created once and is reference counted; it is acquired only when not
            // already held, so a single releaseWifiLock drops it.
            if (mWifiLock == null) {
                creatWifiLock("WifiLocKManager", WifiManager.WIFI_MODE_FULL_HIGH_PERF);
            }
            if (!mWifiLock.isHeld()) {
                acquireWifiLock();
            }
            // chooseDeviceSSID drives rejoin polling, while mSSID is matched and cleared by the
            // connect broadcast.
            chooseDeviceSSID = scanResult.SSID;
            mSSID = scanResult.SSID;
            if (tempDeviceModel == null) {
                tempDeviceModel = new DeviceModel();
            }
            // The hotspot's BSSID is kept as the device MAC.
            tempDeviceModel.setDeviceMac(scanResult.BSSID);
        }


    }

    private String chooseDeviceSSID;

    /**
     * Returns false when the phone is on a named network whose SSID does not contain SENS8
     * (case-sensitive). Otherwise it lists non-empty, non-SENS8 scan results at or below 5000 MHz,
     * e.g. 2437 is kept and 5180 dropped, and starts rejoin polling.
     */
    public boolean ShowWifiList() {
        String connectssid = mWifiManager.getConnectionInfo().getSSID();

        // An empty SSID falls through to the listing branch as well.
        if (!TextUtils.isEmpty(connectssid) && !connectssid.contains("SENS8")) {
            return false;
        } else {
            mScanResults = mWifiManager.getScanResults();
            mSSID = null;
            List<String> list = new ArrayList<String>();
            List<ScanResult> newmScanResults = new ArrayList<>();
            if (mScanResults != null && !mScanResults.isEmpty()) {
                for (ScanResult mScanResult : mScanResults) {
                    if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                        //如果是sens8的产品，就不用列出来了
                    } else {
                        if (!TextUtils.isEmpty(mScanResult.SSID)) {
                            int frequency = mScanResult.frequency;
                            if (frequency>5000) {
                                //5G的过滤掉
                            }else {
                                newmScanResults.add(mScanResult);
                                list.add(mScanResult.SSID);
                            }

                        }
                    }
                }
            }
            // getView() is dereferenced directly, so a view must be attached.
            ConfigWifiDeviceView mConfigWifiDeviceView = (ConfigWifiDeviceView) getView();
            mConfigWifiDeviceView.onConnectedToDeviceWifi_New(newmScanResults);
            DebugLog.d("连接上了设备wifi" + connectssid);
            startCheckWifiState();
            return true;
        }
    }



    /**
     * Applies the same filter as ShowWifiList, without the connection check or polling; the
     * receiver calls it when isWifimode is false.
     */
    public void ShowWifiListForWave() {
        mScanResults = mWifiManager.getScanResults();
        mSSID = null;
        List<String> list = new ArrayList<String>();
        List<ScanResult> newmScanResults = new ArrayList<>();
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                    //如果是sens8的产品，就不用列出来了
                } else {
                    if (!TextUtils.isEmpty(mScanResult.SSID)) {
                        int frequency = mScanResult.frequency;
                        if (frequency>5000) {
                            //5G的过滤掉
                        }else {
                            newmScanResults.add(mScanResult);
                            list.add(mScanResult.SSID);
                        }

                    }
                }
            }
        }
        ConfigWifiDeviceView mConfigWifiDeviceView = (ConfigWifiDeviceView) getView();
        mConfigWifiDeviceView.onConnectedToDeviceWifi_New(newmScanResults);
    }

    /**
     * 根据Wifi名称获取BSSID信息
     */
    public String getBSSIDFromName(String name){
        // Returns the first BSSID with an exact SSID match below 5000 MHz, or "" for an empty name
        // or no match, so a name seen only at 5 GHz also yields "".
        if(TextUtils.isEmpty(name))
            return "";
        mScanResults = mWifiManager.getScanResults();
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                if (name.equals(mScanResult.SSID) && mScanResult.frequency<5000) {
                    return  mScanResult.BSSID;
                }
            }
        }
        return "";
    }

    /**
     * 检查当前wifi或当前wifi的2.4G wifi列表里面有没有现在这个wifi，有的话，直接用
     */
    public String getSSIDCheckhaveDown5G() {
        // Returns the unquoted SSID when a 2.4 GHz scan entry has currentSSID's name, else "". The
        // scan name is quoted before comparing because currentSSID keeps WifiInfo's quotes.
        String ssid = "";
        if (TextUtils.isEmpty(currentSSID))
            return ssid;
        //需要现在的频道
        mScanResults = mWifiManager.getScanResults();
        DebugLog.d("=====mScanResults start");
        if (mScanResults != null && !mScanResults.isEmpty()) {
            for (ScanResult mScanResult : mScanResults) {
                DebugLog.d("currentSSID:"+currentSSID+ "=====mScanResult.SSID:" + mScanResult.SSID + "===frequency:" + mScanResult.frequency);
                DebugLog.i("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID:"+currentSSID+ "=====mScanResult.SSID:" + mScanResult.SSID + "===frequency:" + mScanResult.frequency );
                if (TextUtils.equals(currentSSID, Wifi.convertToQuotedString(mScanResult.SSID)) && mScanResult.frequency < 5000) {
                    DebugLog.i("AddDeviceNew:getSSIDCheckhaveDown5G ---> currentSSID====================ok:"+currentSSID+ "=====mScanResult.SSID:" + mScanResult.SSID + "===frequency:" + mScanResult.frequency );
                    ssid = mScanResult.SSID;
                    return ssid;
                }
            }
        }
        DebugLog.d("=====mScanResults end");
        return ssid;
    }

    /**
     * With reference counting, each acquire needs its own release; connectToWifi acquires only
     * when the lock is not held.
     */
    public void creatWifiLock(String tag, int wifiModefulllockhighperf) {
        mWifiLock = mWifiManager.createWifiLock(wifiModefulllockhighperf, tag);
        mWifiLock.setReferenceCounted(true);
    }

    public void creatWifiLock(String tag) {
        mWifiLock = mWifiManager.createWifiLock(tag);
    }

    public void acquireWifiLock() {
        mWifiLock.acquire();
    }

    /**
     * Does nothing when no lock exists or it is not held, so onDestroy and both rejoin paths can
     * all call it.
     */
    public void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    /**
     * Makes onResume show loading only the first time.
     */
    private boolean init;

    /**
     * Turns Wi-Fi on if it is unavailable, registers the scan and connect receiver, and starts a
     * scan whose results arrive in that receiver.
     */
    public void onResume() {
        if (!Network.isWifiAvailable(context)){
            boolean ok =  mWifiManager.setWifiEnabled(true);
            Timber.tag(TAG).d("onResume open wifi:" + ok);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(mReceiver, intentFilter);

        if (!init){
            getView().ShowLoading();
            init=true;
        }
        mWifiManager.startScan();

    }
    /**
     * Polling stops before the restore, so the poll cannot re-enable the device hotspot while the
     * old network is re-enabled; pass true to restore the old network.
     */
    public void onDestroy(Boolean connectold) {
        endCheckWifistate();
        if (connectold){
            resumeOldNetWork();
        }
        releaseWifiLock();
        tcpClient.disConnect();
    }

    /**
     * Removes every saved SENS8 network. It then enables the network matching currentSSID, whose
     * SSID is compared in quoted form.
     */
    private void resumeOldNetWork() {
        DebugLog.d("resumeOldNetWork 这个用来重连网络方法开始");
        releaseWifiLock();
        if (TextUtils.isEmpty(currentSSID)) {
            return;
        }
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            int netWorkId = -1;
            for (Iterator it = configs.iterator(); it.hasNext(); ) {
                WifiConfiguration network = (WifiConfiguration) it.next();
                if (!TextUtils.isEmpty(network.SSID) && network.SSID.contains("SENS8")) {
                    //如果是sens8的话
                    int deleteid = network.networkId;
                    mWifiManager.removeNetwork(deleteid);
                }
                // Both checks run on each entry and the loop continues past a match, so the last
                // entry equal to currentSSID supplies the id.
                if (TextUtils.equals(network.SSID, currentSSID)) {
                    //如果是原先连接的wifi的话
                    netWorkId = network.networkId;
                    DebugLog.d("resumeOldNetWork netWorkId ---> " + netWorkId+"; network.SSID ---> " + network.SSID+"; currentSSID ---> " + currentSSID);
                }
            }
            if (netWorkId != -1) {
                // The second argument true asks the platform to disable the other networks when
                // enabling this one.
                mWifiManager.enableNetwork(netWorkId, true);
            }

        }
    }
    /**
     * Every 500 ms after a 200 ms delay, on the io scheduler, rejoins the device hotspot whenever
     * Wi-Fi is not connected. An earlier subscriber is stopped before a new one starts, so
     * endCheckWifistate stops all polling. Errors end the polling silently.
     */
    public void startCheckWifiState() {
        endCheckWifistate();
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
        Observable.interval(200, 500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(checkWifiStateSubscribe);
    }
    public void endCheckWifistate() {
        if (checkWifiStateSubscribe != null && !checkWifiStateSubscribe.isUnsubscribed()) {
            checkWifiStateSubscribe.unsubscribe();
            DebugLog.d("wifi轮训一直保持与设备连接的轮训关闭了");
        }
    }
    /**
     * Acts only when Wi-Fi reports no connection; a connection to another network does not trigger
     * a rejoin.
     */
    private void checkDeviceWIFIState() {
        if (!WifiUtil.isWifiConnected(context)) {
            resumeDeviceNetWork();
        }
    }

    private DeviceManager mDeviceManager;


    /**
     * Enables the first saved network whose SSID contains chooseDeviceSSID; saved SSIDs are
     * quoted, so containment still matches the unquoted name. Does nothing before a hotspot has
     * been chosen.
     */
    private void resumeDeviceNetWork() {

        // The lock is released on each poll that finds Wi-Fi down and stays released until it is
        // acquired again.
        releaseWifiLock();


        if (TextUtils.isEmpty(chooseDeviceSSID)) {
            return;
        }
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            int netWorkId = -1;
            for (Iterator it = configs.iterator(); it.hasNext(); ) {
                WifiConfiguration network = (WifiConfiguration) it.next();
                if (network.SSID.contains(chooseDeviceSSID)) {
                    netWorkId = network.networkId;
                    break;
                }
            }
            if (netWorkId != -1) {
                mWifiManager.enableNetwork(netWorkId, true);
            }
        }

    }

    /**
     * Pairs with onResume's registration; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void onPause() {
        context.unregisterReceiver(mReceiver);

    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // In hotspot mode each result handled here starts another scan, so scanning repeats
            // while the receiver is registered.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (!isWifimode) {
                    ShowWifiListForWave();
                    return ;
                }
                mScanResults = mWifiManager.getScanResults();
                List<ScanResult> newmScanResults =new ArrayList<>();
                for(ScanResult mscanresult:mScanResults){
                    //只要是SENS8打头的才列出来
                    if (mscanresult.SSID.toUpperCase().startsWith("SENS8")){
                        newmScanResults.add(mscanresult);
                    }
                }
                // The view gets only hotspots, and an empty list is still sent.
                getView().setData(newmScanResults);
                mWifiManager.startScan();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                DebugLog.d("bug494===================broadcast change");
                NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Timber.tag(TAG).d("WifiManager.NETWORK_STATE_CHANGED_ACTION: " + netWorkInfo.getType());
                // Only a connection to the hotspot chosen in connectToWifi counts; clearing mSSID
                // makes later connect events skip the list.
                if (netWorkInfo.isConnected()) {
                    String ssid = mWifiManager.getConnectionInfo().getSSID();
                    DebugLog.d("bug494===================broadcast ssid = " + ssid );
                    if (TextUtils.equals(ssid, Wifi.convertToQuotedString(mSSID))) {
                        mSSID = null;
                        List<String> list = new ArrayList<String>();
                        List<ScanResult> newmScanResults =new ArrayList<>();
                        // Uses the results kept from the last scan rather than a fresh scan.
                        if (mScanResults != null && !mScanResults.isEmpty()) {
                            for (ScanResult mScanResult : mScanResults) {
                                if (mScanResult.SSID.toUpperCase().startsWith("SENS8")) {
                                    //如果是sens8的产品，就不用列出来了
                                } else {
                                    if (!TextUtils.isEmpty(mScanResult.SSID)) {
                                        int frequency = mScanResult.frequency;
                                        if (frequency>5000) {
                                            //5G的过滤掉
                                        }else {
                                            newmScanResults.add(mScanResult);
                                            list.add(mScanResult.SSID);
                                        }

                                    }
                                }
                            }
                        }
                        HadShowlistSuccess =true;
                        ConfigWifiDeviceView mConfigWifiDeviceView = (ConfigWifiDeviceView) getView();
                        mConfigWifiDeviceView.onConnectedToDeviceWifi_New(newmScanResults);
                        DebugLog.d("连接上了设备wifi" + ssid );
                        startCheckWifiState();

                    }

                }
            }
        }
    };

    /**
     * Arms a one-shot 5 s timer delivered on the main thread. If it fires while rejoin polling is
     * still subscribed, TCP is reconnected with the saved network and the timer is re-armed,
     * repeating until EndTimeOutcheck or a device reply cancels it.
     */
    public void startTimeoutCheck(String pressid,String prepwd) {
        this.pressid=pressid;
        this.prepwd=prepwd;


        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(Integer aLong) {

                EndTimeOutcheck();
                // startCheckWifiState must have run first, since its subscriber is read here.
                if (!checkWifiStateSubscribe.isUnsubscribed()){
                    DebugLog.d("连接上了设备wifi    socket交互失败，重来");
                    beginConfigDevice(AddDeviceNewPresenter.this.pressid,AddDeviceNewPresenter.this.prepwd);
                    //规定时间后，又重新开始时间检查
                    startTimeoutCheck( AddDeviceNewPresenter.this.pressid,AddDeviceNewPresenter.this.prepwd);

                }
            }
        };

        Subscription mSubscription2 = Observable.just(1).delay(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSub);
        addSubscription(mSubscription2);
    }
    /**
     * Same retry loop as startTimeoutCheck with a 20 s delay; both write timeSub, so
     * EndTimeOutcheck cancels only the most recent timer.
     */
    public void startTimeoutCheckNew(String pressid,String prepwd) {
        this.pressid=pressid;
        this.prepwd=prepwd;


        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(Integer aLong) {

                EndTimeOutcheck();
                if (!checkWifiStateSubscribe.isUnsubscribed()){
                    DebugLog.d("连接上了设备wifi   socket交互失败，重来");
                    beginConfigDevice(AddDeviceNewPresenter.this.pressid,AddDeviceNewPresenter.this.prepwd);
                    //规定时间后，又重新开始时间检查
                    startTimeoutCheckNew( AddDeviceNewPresenter.this.pressid,AddDeviceNewPresenter.this.prepwd);

                }
            }
        };

        Subscription mSubscription2 = Observable.just(1).delay(20000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSub);
        addSubscription(mSubscription2);
    }

    /**
     * Cancels the pending delay in timeSub; each firing calls it first, so the old subscriber is
     * dropped before a new one replaces it.
     */
    public void EndTimeOutcheck(){
        if (timeSub!=null)
        timeSub.unsubscribe();
    }



    /**
     * Reports a failed add for the serial number; the empty success body is ignored and errors go
     * to RxHttpSubscriber's handling.
     */
    public void confirmAddFailed(String sn) {
        AddFailedRequest request = new AddFailedRequest(sn);
        Subscription subscription = mDeviceManager.confirmAddFailed(request).subscribe(new RxHttpSubscriber<NoBodyEntity>() {
            @Override
            public void onNext(NoBodyEntity o) {
            }
        });
        addSubscription(subscription);
    }


    public void updateDeviceStateForResetOnly() {
    }

}
