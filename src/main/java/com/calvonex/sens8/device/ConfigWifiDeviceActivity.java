/*
 * Drives the Wi-Fi setup screen for adding a device, which has two panels. The AP panel lists
 * scanned hotspots, and the user taps one for the phone to join. The Wi-Fi panel holds a network
 * name and password. Presenter callbacks (setData, onShowWifiOnlyForWave, onConnectedToDeviceWifi,
 * onConnectedToDeviceWifi_New) switch panels, start a looping hint video and fill the network name
 * from presenter.currentSSID and presenter.currentFrequency. Next sets isWifi and asks the
 * presenter to join the tapped hotspot. Continue runs connect(), which either sends the
 * credentials through the presenter or saves them in preferences and opens
 * PrepareConnectDeviceActivity.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the view for AddDeviceNewPresenter and as the listener for the network-picking popup, so
 * both presenter callbacks and popup picks land here.
 */
public class ConfigWifiDeviceActivity extends BaseMvpActivity<ConfigWifiDeviceView,
        AddDeviceNewPresenter> implements ConfigWifiDeviceView, SelectWifiPop.WifiSelectListener {

    @BindView(R.id.video_layout)
    RelativeLayout videoRootLayout;
    @BindView(R.id.ap_mode_layout)
    RelativeLayout apModeLayout;
    @BindView(R.id.wifi_mode_layout)
    ConstraintLayout wifiModeLayout;
    @BindView(R.id.ap_wifi_list)
    ListView apWifiListView;
    @BindView(R.id.view_ssid_tv)
    TextView wifiNameText;
    @BindView(R.id.configwifi_scroll)
    ScrollView scrollView;
    //控制密码显示状态的图片
    @BindView(R.id.confirm_login_close)
    ImageView pwdImg;
    //密码输入框
    @BindView(R.id.sign_up_confirm_password_edit)
    EditText pwdEdt;

    /**
     * Backs the SelectWifiPop popup and is refilled by RefreshWifiList each time.
     */
    private SelectWifiListAdapter adapter;
    /**
     * Backs the AP-panel list; setData only ever appends to its model list, so entries build up
     * over successive scans.
     */
    private SelectWifiListAdapter apDeviceListAdapter;
    private List<SelectWifiModel> selectWifiModelList = new ArrayList<>();
    private boolean isWifiUpdate;
    /**
     * Becomes true once a presenter callback delivers a non-empty network list; while true,
     * setData no longer switches back to the AP panel.
     */
    private boolean hasWifiList;

    /**
     * Set by onShowWifiOnlyForWave and onConnectedToDeviceWifi_New on their first non-empty list;
     * both return early once it is set, and onResume uses it to restart the video.
     */
    private boolean iswaveWifiok = false;
    private SelectWifiPop selectWifiPop;
    private LoadingDialog loadingDialog;
    private int wifiIndex;
    private ConfirmDialog apConfirmDialog, wifiConfirmDialog;

    private VideoView videoView;
    private int deviceProduct;
    /**
     * Network picked for the device to join, from the popup or from RefreshWifiList matching the
     * phone's current SSID; DoContinue does nothing while it is null.
     */
    private ScanResult selectWifi;
    /**
     * Hotspot tapped in the AP list; Next ignores the tap until this is set.
     */
    private ScanResult rightsr;
    /**
     * Only its parity matters: an odd count shows the password, an even count masks it.
     */
    private int clickConut;
    /**
     * Chooses the branch in connect() and is passed to presenter.onDestroy; only Next sets it.
     */
    private boolean isWifi = false;

    @OnClick(R.id.next_btn)
    void Donext() {
        isWifi = true;
        if (rightsr != null) {
            setTitle(R.string.wifi_connection);
            presenter.connectToWifi(rightsr);
            loadingDialog.ShowLoading(false);
        }
    }

    @OnClick(R.id.continue_btn)
    void DoContinue() {
        // Returns silently until a network has been picked from the popup or preselected by
        // RefreshWifiList.
        if (selectWifi == null)
            return;
        String pwd = pwdEdt.getText().toString().trim();

        // The chosen SSID is saved before the password check, so it is stored even if the user
        // later declines the empty-password prompt.
        PrefUtil.getInstance(this).setChooseWifissid(selectWifi.SSID);
        // An empty password does not block the flow: the dialog's "yes" button reaches connect()
        // through the listener set in initWifiConfirmDialog.
        if (TextUtils.isEmpty(pwd)) {
            if (wifiConfirmDialog != null && !wifiConfirmDialog.isShowing()) {
                wifiConfirmDialog.showTwoButton(true);
            }
        } else {
            // Stops the hint video before connect() may leave this screen.
            if (videoView != null && videoView.isPlaying())
                videoView.stopPlayback();
            connect();
        }
    }

    @OnClick(R.id.view_ssid_tv)
    void ShowSelectWifi() {
        // Opens the popup over the root layout; its list comes from the adapter attached in
        // onCreate.
        selectWifiPop.ShowSigninSuccessPop(this.findViewById(R.id.root_layout), 0, 0, 0);
    }

    @OnClick(R.id.confirm_login_close)
    void ChangePwdStatu() {
        clickConut++;
        // Trace: the first tap makes the count 1 (odd), which shows the open icon and visible
        // text; the second tap makes it 2, which restores the closed icon and masked text.
        pwdImg.setBackgroundResource(clickConut % 2 == 0 ? R.mipmap.login_close : R.mipmap.login_open);
        pwdEdt.setInputType(clickConut % 2 != 0 ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type resets the cursor, so it is moved back to the end of the text.
        pwdEdt.setSelection(pwdEdt.getText().toString().trim().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.configwifi_layout);
        // Registering lets onEvent receive bus events; onDestroy unregisters.
        RxBusUtil.register(this);
        isWifiUpdate = PrefUtil.getInstance(this).getIsWifiUpdate(false);
        // hasWifiList is reset here, so the first branch of the add-mode check below always shows
        // the AP panel when that preference is true.
        hasWifiList = false;
        // Creates videoView and loadingDialog, which later callbacks use without creating them.
        initView();
        selectWifiPop = new SelectWifiPop(this);
        selectWifiPop.setWifiSelectListener(this);
        adapter = new SelectWifiListAdapter(this);
        apDeviceListAdapter = new SelectWifiListAdapter(this);
        apWifiListView.setAdapter(apDeviceListAdapter);
        apWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps a single selection: only the tapped row is marked, and every other row is
                // cleared.
                for (int i = 0; i < apDeviceListAdapter.getSelectWifiModelList().size(); i++) {
                    if (i == position) {
                        apDeviceListAdapter.getSelectWifiModelList().get(i).setSelect(true);
                    } else {
                        apDeviceListAdapter.getSelectWifiModelList().get(i).setSelect(false);
                    }
                }
                // Remembers the tapped hotspot so that Next can connect to it.
                rightsr = apDeviceListAdapter.getSelectWifiModelList().get(position).getScanResult();
                apDeviceListAdapter.notifyDataSetChanged();
            }
        });

        // Shares the adapter with the popup, so RefreshWifiList updates both the popup and its
        // selection.
        selectWifiPop.SetListAdapter(adapter);

        // The saved add-mode preference picks the starting panel; without it the Wi-Fi panel shows
        // first.
        if (PrefUtil.getInstance(this).getAddmodeiswifi(false)) {
            if (!hasWifiList) {
                setTitle("Select SENS8");
                apModeLayout.setVisibility(View.VISIBLE);
                wifiModeLayout.setVisibility(View.GONE);
            } else {
                setTitle(R.string.wifi_connection);
                apModeLayout.setVisibility(View.GONE);
                wifiModeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(R.string.wifi_connection);
            apModeLayout.setVisibility(View.GONE);
            wifiModeLayout.setVisibility(View.VISIBLE);
        }

        presenter.updateDeviceStateForResetOnly();
        // Builds the empty-password dialog before the user can press Continue, which reads it.
        initWifiConfirmDialog();
        // Posted so the scroll runs after layout, when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                //主要是将ScrollView滚到最下面
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenter.onResume is called here and again in onResume, so a fresh start runs it twice.
        presenter.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is resumed only after the Wi-Fi panel has been filled by a wave-style
        // callback.
        if (iswaveWifiok && !videoView.isPlaying())
            videoView.start();
        presenter.onResume();

        TextView text = (TextView) findViewById(R.id.configwifi_text);
        float size = text.getTextSize();
        DebugLog.d("configwifi_text size ---> " + size);
    }

    @NonNull
    @Override
    public AddDeviceNewPresenter createPresenter() {
        return new AddDeviceNewPresenter(this);
    }

    private void initView() {
        setTitle(R.string.wifi_connection);
        setShowMenu(true);
        setShowExitDialog(true);
        // The VideoView is built in code with the application context and added to
        // videoRootLayout; onDestroy removes it and drops the reference.
        videoView = new VideoView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoView.setLayoutParams(lp);
        videoRootLayout.addView(videoView);
        // android.resource URI that points to the raw hint video bundled in the package.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.vedio_waveindic);
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(onCompletionListener);

        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Restarts the player at the end of the first play and turns on looping, so later plays repeat
     * without another callback.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        //动画结束后再次开始播放
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.start();
            mp.setLooping(true);

        }
    };

    @Override
    public void setData(List<ScanResult> results) {
        DismissLoading();
        DebugLog.d("setData scan size ---> " + results.size());

        // Shows the AP panel unless a network list has already arrived.
        if (!hasWifiList) {
            setTitle("Select SENS8");
            apModeLayout.setVisibility(View.VISIBLE);
            wifiModeLayout.setVisibility(View.GONE);
        }

        boolean isHave = false;
        // The adapter's own list is changed in place and then handed back, so positions and
        // selections already shown stay valid for the item-click handler.
        List<SelectWifiModel> temlist = apDeviceListAdapter.getSelectWifiModelList();
        for (ScanResult s : results) {
            isHave = false;
            for (SelectWifiModel u : temlist) {
                DebugLog.d("temp ssid ---> " + u.getScanResult().SSID + " ; scanResult ssid ---> " + s.SSID);
                if (TextUtils.equals(u.getScanResult().SSID, s.SSID)) {
                    isHave = true;
                    break;

                }
            }
            if (!isHave) {
                SelectWifiModel model = new SelectWifiModel();
                model.setSelect(false);
                model.setScanResult(s);
                temlist.add(model);
            }

        }

        apDeviceListAdapter.setSelectWifiModelList(temlist);
        apDeviceListAdapter.notifyDataSetChanged();

    }

    private void RefreshAPWifiList() {

    }

    @Override
    public void WifiSelect(SelectWifiModel wifiModel) {
        selectWifi = wifiModel.getScanResult();
        wifiNameText.setText(wifiModel.getScanResult().SSID);
    }

    @Override
    public void showEmpty() {

    }

    private void initWifiConfirmDialog() {
        // Confirmation for an empty password: "no" only closes it, while "yes" stops the video and
        // runs connect() with the empty password.
        wifiConfirmDialog = new ConfirmDialog(this);
        wifiConfirmDialog.setTitle(R.string.notice);
        wifiConfirmDialog.setContent(R.string.wifi_pw_empty);
        wifiConfirmDialog.setIcon(R.mipmap.dialog_error_icon);
        wifiConfirmDialog.setOKText(R.string.no);
        wifiConfirmDialog.setOK2Text(R.string.yes);
        wifiConfirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiConfirmDialog.dismiss();
                if (videoView != null && videoView.isPlaying())
                    videoView.stopPlayback();
                connect();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onShowWifiOnlyForWave(List<String> ssidList) {
        DebugLog.d("in onShowWifiOnlyForWave");
        DismissLoading();
        if (iswaveWifiok) {
            return;
        }
        if (ssidList.isEmpty()) {
            return;
        }
        iswaveWifiok = true;
        setTitle(R.string.wifi_connection);
        wifiModeLayout.setVisibility(View.VISIBLE);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        wifiIndex = 0;
        // The current SSID is shown with its quotes stripped; a name containing "5G" sets no text.
        if (!TextUtils.isEmpty(UtilSens8
                .whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID))) {
            if (!UtilSens8
                    .whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID)
                    .contains("5G")) {
                wifiNameText.setText(UtilSens8
                        .whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID));
                if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 and up, a current frequency above 5000 replaces the name with the
                    // presenter's fallback SSID, or clears it. Example: "Home" at 5180 is replaced
                    // by getSSIDCheckhaveDown5G's result.
                    if (presenter.currentFrequency > 5000) {
                        String tempssid = presenter.getSSIDCheckhaveDown5G();
                        if (TextUtils.isEmpty(tempssid)) {
                            wifiNameText.setText("");
                        } else {
                            wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(tempssid));
                            DebugLog.i("AddDeviceNew:SSID ---> " + tempssid);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConnectedToDeviceWifi(List<String> wifiList) {
        DismissLoading();
        if (wifiList.isEmpty()) {
            return;
        }
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        hasWifiList = true;
        setTitle(R.string.wifi_connection);
        wifiModeLayout.setVisibility(View.VISIBLE);
        apModeLayout.setVisibility(View.GONE);
        wifiIndex = 0;
        if (!TextUtils.isEmpty(UtilSens8
                .whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID))) {
            if (UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID).contains("5G")) {
                wifiNameText.setText("");
            } else {
                wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID));
            }

        }

        // This frequency check runs even when the SSID was empty, and clears the name on a 5000+
        // band.
        if (Build.VERSION.SDK_INT >= 21) {
            if (presenter.currentFrequency > 5000) {
                wifiNameText.setText("");
            }
        }

    }

    @Override
    public void ShowLoading() {
        // The isShowing guard keeps repeated calls from opening a second loading dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.ShowLoading(false);
        }
    }

    @Override
    public void DismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onConnectedToDeviceWifi_New(List<ScanResult> wifiList) {
        DebugLog.d("in onConnectedToDeviceWifi_New");
        DismissLoading();
        if (iswaveWifiok) {
            return;
        }
        if (wifiList.isEmpty()) {
            return;
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                //主要是将ScrollView滚到最下面
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        hasWifiList = true;
        iswaveWifiok = true;
        setTitle(R.string.wifi_connection);
        apModeLayout.setVisibility(View.GONE);
        wifiModeLayout.setVisibility(View.VISIBLE);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        wifiIndex = 0;
        // Runs before the name is filled so that selectWifi and the popup selection already match
        // presenter.currentSSID.
        RefreshWifiList(wifiList);

        if (!TextUtils.isEmpty(UtilSens8
                .whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID))) {
            if (UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID).contains("5G")) {
                wifiNameText.setText("");
            } else {
                wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(presenter.currentSSID));
                if (Build.VERSION.SDK_INT >= 21) {
                    if (presenter.currentFrequency > 5000) {
                        String tempssid = presenter.getSSIDCheckhaveDown5G();
                        if (TextUtils.isEmpty(tempssid)) {
                            wifiNameText.setText("");
                        } else {
                            wifiNameText.setText(UtilSens8.whetherToRemoveTheDoubleQuotationMarks(tempssid));
                            DebugLog.i("AddDeviceNew:SSID ---> " + tempssid);
                        }
                    }
                }
            }

        }
    }

    private void RefreshWifiList(List<ScanResult> wifiList) {
        // A new list is built on each call and replaces the adapter's list, so earlier popup
        // selections are dropped.
        selectWifiModelList = new ArrayList<>();
        String sensorWifiName = presenter.currentSSID;
        DebugLog.d("ap ---> presenter.currentSSID : " + presenter.currentSSID);
        // Quotes are stripped so the name can equal ScanResult.SSID; an empty name matches nothing
        // because of the extra checks below.
        sensorWifiName = TextUtils.isEmpty(sensorWifiName) ? "" : UtilSens8.whetherToRemoveTheDoubleQuotationMarks(sensorWifiName);
        for (ScanResult s : wifiList) {
            SelectWifiModel model = new SelectWifiModel();
            model.setScanResult(s);
            // Selection is set before the empty-SSID skip; skipped entries are discarded anyway.
            model.setSelect(sensorWifiName.equals(s.SSID) && !sensorWifiName
                    .equals("") ? true : false);
            if (TextUtils.isEmpty(s.SSID)) {
                continue;
            } else {

                // Only the last matching scan result is kept when several share the current SSID.
                if (sensorWifiName.equals(s.SSID) && !sensorWifiName
                        .equals("")) {
                    selectWifi = s;
                }

                selectWifiModelList.add(model);
            }
        }

        // 按信号强度从强到弱排序
        Collections.sort(selectWifiModelList, new Comparator<SelectWifiModel>() {
            @Override
            public int compare(SelectWifiModel o1, SelectWifiModel o2) {
                if (o1.getScanResult().level < o2.getScanResult().level) {
                    return 1;
                }
                if (o1.getScanResult().level > o2.getScanResult().level) {
                    return -1;
                }
                return 0;
            }
        });

        adapter.setSelectWifiModelList(selectWifiModelList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Bus events arrive on the main thread. A false result dismisses the loading dialog and asks
     * the presenter to show the list again; a true result does nothing.
     */
    @Subscribe(tags = {@Tag("bus_tag_connect_devices_wifi")},
            thread = EventThread.MAIN_THREAD)
    public void onEvent(Boolean result) {
        if (result) {

        } else {
            DismissLoading();
            presenter.ShowWifiList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus before the presenter teardown, then releases the video and its
        // listener.
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.onDestroy(isWifi);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoRootLayout.removeAllViews();
            videoView = null;
        }
    }

    @Override
    public void onCheckBlue() {
        DismissLoading();
        startActivity(new Intent(this, CheckDeviceActivity.class));
    }

    public void connect() {
        // The SSID is read from the displayed text, so it reflects popup picks and the name the
        // callbacks filled in.
        String wifissid = wifiNameText.getText().toString();
        String pwd = pwdEdt.getText().toString().trim();

        if (isWifi) {
            // In Next mode the phone must already be on a network whose name contains "SENS8";
            // otherwise the dialog sends the user to Wi-Fi settings. A null name passes this
            // check.
            String wifiName = presenter.getRightnowWifiSSID();
            if (wifiName != null && !wifiName.contains("SENS8")) {
                showNotificationDialog();
                DebugLog.e("需要提示用户手动在wifi列表链接到sens8设备");
                return;
            }
            if (TextUtils.isEmpty(wifissid)) {
                return;
            }
            // The configuration is sent first, then the timeout check with the same credentials
            // starts, then the Wi-Fi state check ends.
            presenter.beginConfigDevice(wifissid, pwd);
            presenter.startTimeoutCheckNew(wifissid, pwd);
            presenter.endCheckWifistate();
        } else {
            if (TextUtils.isEmpty(wifissid)) {
                return;
            }
            DebugLog.d("select wifi ---> " + wifissid);
            // The MAC comes from the presenter's BSSID lookup by name and is saved even when
            // empty.
            String selectMac = presenter.getBSSIDFromName(wifissid);
    /*存储连接的wifi名、密码、mac到本地*/
            PrefUtil.getInstance(this).setAddwifissid(wifissid);
            PrefUtil.getInstance(this).setAddwifipwd(pwd);
            PrefUtil.getInstance(this).setAddwifimac(selectMac);
            boolean isNeedPop = !TextUtils.isEmpty(selectMac);

            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            // The SSID, password and MAC were stored above so that PrepareConnectDeviceActivity
            // can read them from preferences.
            startActivity(new Intent(this, PrepareConnectDeviceActivity.class));
        }

    }

    private void showNotificationDialog() {
        // Built on first use and reused; its second button opens the system Wi-Fi settings screen
        // so the user can join the device network by hand.
        if (apConfirmDialog == null) {
            apConfirmDialog = new ConfirmDialog(this);
            apConfirmDialog.setTitle(R.string.notice);
            apConfirmDialog.setIcon(R.mipmap.dialog_error_icon);
            apConfirmDialog.setContent(R.string.ap_connect_back_title1);
            apConfirmDialog.setOKText(R.string.cancel);
            apConfirmDialog.setOK2Text(R.string.location_view_right_button);
            apConfirmDialog.setOK2Listener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    apConfirmDialog.dismiss();
                    Intent setIntent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(setIntent);
                }
            });
        }
        apConfirmDialog.showTwoButton(false);
    }
}
