/*
 * Screen for choosing a device's security mode (arm, disarm, schedule, auto) and its motion
 * response (siren or alert), and, on devices of type 2, a motion sensitivity level. On creation
 * the presenter loads the current mode, the motion setting and the light info, and the results
 * come back through the ModeView callbacks. Each change is sent as a WebSocket message through
 * WsManager after a progress dialog and a presenter timeout are started. The outcome arrives later
 * as an RxBus event on the main thread, or as a timeout callback, and that ends the timeout,
 * closes the dialog and moves the selection marks. Auto mode also needs stored coordinates, phone
 * location turned on, a live connection and the fine location permission, which goes through
 * ModeActivityPermissionsDispatcher.
 */
package com.calvonex.sens8.device.devicemode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8.R;
import com.calvonex.sens8.SensApp;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.devicemode.schedule.ScheduleTimeListActivity;
import com.calvonex.sens8.device.devicesetting.DeviceSettingActivity;
import com.calvonex.sens8.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.SafeModeModel;
import com.calvonex.sens8.http.model.ShadowModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.WebSocketDeviceOffline;
import com.calvonex.sens8.model.WebSocketModeModel;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.LocationUtils;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.ToastUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ModeActivity extends BaseMvpActivity<ModeView, ModePresenter> implements ModeView {

    /**
     * Intent key for the serialized DeviceModel; onCreate finishes the screen at once when it is
     * absent.
     */
    public static final String EXTRA_DEVICE = "extra_device";

    /**
     * Mode codes, compared with SafeModeModel.getSafeMode() and with the status string of mode
     * events after it is parsed as an integer.
     */
    public static final int ARM = 1;
    public static final int DISARM = 2;
    public static final int SCHEDULE = 3;
    public static final int AUTO = 4;

    /**
     * Motion value until a setting is loaded; it matches neither MOTION_SIREN nor MOTION_ALERT, so
     * neither click is skipped and no motion mark is shown.
     */
    private static final int MOTION_NONE = -1;

    /**
     * Starts this screen for one device; the model travels in the intent as a Serializable and
     * onCreate reads it back with getSerializableExtra.
     */
    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, ModeActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    @BindView(R.id.arm_select)
    ImageView mArmImg;

    @BindView(R.id.disarm_select)
    ImageView mDisarmImg;

    @BindView(R.id.schedule_select)
    ImageView mScheduleImg;

    @BindView(R.id.auto_select)
    ImageView mAutoImg;

    @BindView(R.id.motion_seekbar)
    IndicatorSeekBar motionSeekbar;

    @BindView(R.id.motion_detection_sensitivity_layout)
    LinearLayout motionLayout;

    /**
     * Current mode code, -1 until onModeLoad or a mode event sets it; arm and disarm clicks
     * compare against it so the active mode is not sent again.
     */
    private int mode = -1;

    /**
     * Motion codes, as read from the mbAlarm attribute and from motion events, and passed as they
     * are to setMotion.
     */
    private static final int MOTION_SIREN = 1;
    private static final int MOTION_ALERT = 2;

    @BindView(R.id.siren_select)
    ImageView mSirenImg;

    @BindView(R.id.alert_select)
    ImageView mAlertImg;

    private int motion = MOTION_NONE;

    private DeviceModel deviceModel;
    /**
     * Set when the user leaves for the system location settings from autoClick, so that onResume
     * can retry autoClick once location is on.
     */
    private boolean isWaitingAutoGoLovation = false;
    /**
     * Runs the delayed autoClick retry; onDestroy removes all of its pending callbacks.
     */
    private Handler mHandler = new PushHandler(this);
    /**
     * oldProgress is the last sensitivity the device confirmed; currentProgress is the value sent
     * and still waiting for confirmation.
     */
    private int oldProgress;
    private int currentProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        RxBusUtil.register(this);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (deviceModel == null) {
            finish();
            return;
        }
        setTitle(R.string.mode);
        // Only devices of type 2 show the sensitivity slider.
        motionLayout.setVisibility(deviceModel.getDeviceType() == 2 ? View.VISIBLE : View.GONE);
        motionSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                DebugLog.d("seekbar ---> " + seekBar.getProgress());
                // Without permission the slider snaps back to the last confirmed level. Example:
                // the device is at 3 and the user drags to 5, so progress returns to 3.
                if (!UtilSens8.checkPermission(ModeActivity.this, deviceModel)) {
                    seekBar.setProgress(oldProgress);
                } else {
                    // Releasing at the confirmed value sends nothing. Otherwise the new value is
                    // kept in currentProgress and sent, and oldProgress stays unchanged until
                    // setMotionSensitivity confirms it.
                    if (oldProgress != seekBar.getProgress()) {
                        currentProgress = seekBar.getProgress();
                        showProgressDialog(R.string.empty, true);
                        // This sensitivity timeout is separate from the mode timeout;
                        // onSetHWOverTime resets the slider if no reply comes.
                        presenter.startHWTimeoutCheck();
                        WsManager.start(ModeActivity.this).sendMessage(WsHelper.SetHWAndMD(deviceModel, currentProgress));
                    }

                }
            }
        });
        // Three separate loads, whose results arrive through onModeLoad, onMotionLoad and
        // GetMotionSensitivityInfo.
        presenter.queryDeviceMode(deviceModel);
        presenter.queryMotionSetting(ShadowModel.ShadowModelType.StrangersBreakIntoDeviceSetting.getValue(), deviceModel);
        presenter.GetLightInfo(deviceModel);
        // If the stored mode is already AUTO while phone location is off, the user is warned on
        // entry and offered the system location settings; this path does not set
        // isWaitingAutoGoLovation, so no retry follows.
        if (deviceModel != null && deviceModel.getDss() != null && deviceModel.getDss().getWorkMode() == AUTO && !LocationUtils.isLocationAndEnabled()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.please_note).setContent(R.string.location_view_text);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.location_settings);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            confirmDialog.showTwoButton(false);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A device with no stored coordinates is read again from the presenter on each resume, so
        // coordinates entered in DeviceSettingActivity are seen when the user returns.
        if (TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())) {
            deviceModel = presenter.getDeviceModel(deviceModel.getId());
        }
        // The flag is cleared before the check, so there is at most one retry per trip to the
        // location settings; if location is still off, nothing happens.
        if (isWaitingAutoGoLovation) {
            isWaitingAutoGoLovation = false;
            if (LocationUtils.isLocationAndEnabled()) {
                // autoClick runs two seconds after the resume; onDestroy drops it if the screen
                // closes first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoClick();
                    }
                }, 2000);
            }
        }
    }

    @NonNull
    @Override
    public ModePresenter createPresenter() {
        return new ModePresenter(ManagerProvider.providerDeviceManager());
    }

    @OnClick(R.id.arm_select)
    void armClick() {
        // Nothing is sent when ARM is already the mode. The marks change only when the
        // bus_tag_mode event confirms the switch, not here.
        if (mode == ARM) {
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        // Request id built from the user id and sent with the mode message.
        String appSeq = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(appSeq, deviceModel, ARM));
    }

    @OnClick(R.id.disarm_select)
    void disarmClick() {
        // Same flow as armClick, for DISARM.
        if (mode == DISARM) {
            return;
        }
        if (!UtilSens8.checkPermission(this, deviceModel)) {
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String appSeq = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMode(appSeq, deviceModel, DISARM));
    }

    @OnClick(R.id.schedule_select)
    void scheduleClick() {
        UtilSens8.checkPermission(this, deviceModel);
        // Tells the schedule list through isSetted whether SCHEDULE is the current mode.
        boolean isSetted = (mode == ModeActivity.SCHEDULE);
        ScheduleTimeListActivity.lunch(this, deviceModel, isSetted);
    }

    /**
     * Auto mode goes through checks in order. Only owners (getIsOwner() == 1) may go on, and
     * guests get a toast. Next the device needs stored coordinates, or else a dialog leads to
     * DeviceSettingActivity. Then phone location must be on, or else a dialog leads to the system
     * settings and sets the retry flag. Last, the WebSocket must be connected before the
     * permission check runs.
     */
    @OnClick(R.id.auto_select)
    void autoClick() {
        if (deviceModel.getIsOwner() != 1) {
            ToastUtil.showShortWithColor(String.format(getString(R.string.update_guest_toast), deviceModel.getDeviceName()), deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
            return;
        }
        if (TextUtils.isEmpty(deviceModel.getLatitudeAndLongitude())) {
            //显示未设置坐标的对话框
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.save_failed).setContent(R.string.location_empty_settig);
            confirmDialog.setOKText(R.string.cancel);
            confirmDialog.setOKListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setOK2Text(R.string.location_settings);
            confirmDialog.setOK2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    DeviceSettingActivity.launchForResult(ModeActivity.this, deviceModel);
                }
            });
            confirmDialog.showTwoButton(false);
        } else {
            if (!LocationUtils.isLocationAndEnabled()) {
                //显示未允许使用手机位置信息的对话框
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.please_note).setContent(R.string.location_view_text);
                confirmDialog.setOKText(R.string.cancel);
                confirmDialog.setOKListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setOK2Text(R.string.location_settings);
                confirmDialog.setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        isWaitingAutoGoLovation = true;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                confirmDialog.showTwoButton(false);
            } else {
                // With no live connection the manager is stopped and started again, and this click
                // ends there without going on to the permission check.
                if (!WsManager.start(this).isWsConnected()) {
                    WsManager.termiante();
                    WsManager.start(this);
                } else {
                    // Calls startLocationService at once if fine location is granted; otherwise it
                    // goes through the rationale or the system request.
                    ModeActivityPermissionsDispatcher.startLocationServiceWithPermissionCheck(this);
                }
            }
        }
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void startLocationService() {
        // The map service is started only when it is not already running.
        if (!AutoMapService.isStarted) {
            AutoMapService.startService(this);
        }
        // updateDeviceModelFirstAuto is called only when coming from another mode; the auto map
        // screen opens in either case.
        if (mode != AUTO) {
            presenter.updateDeviceModelFirstAuto(deviceModel.getSerialNumber(), true);
        }
        AutoMapActivity.launch(this, deviceModel.getId());
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForCamera(PermissionRequest request) {
        // Explains why location is needed; the request object lets the dialog go on to the system
        // prompt or cancel it.
        UtilSens8.showRationaleModeDialog(this, R.string.permission_location_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForCamera() {
        // Denial and never-ask-again both pass the same rationale text to t.
        t(getString(R.string.permission_location_rationale));
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForCamera() {
        t(getString(R.string.permission_location_rationale));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so that a grant started from autoClick reaches
        // startLocationService.
        ModeActivityPermissionsDispatcher.onRequestPermissionsResult(ModeActivity.this, requestCode, grantResults);
    }

    @OnClick(R.id.alert_select)
    void alertClick() {
        // Nothing is sent when alert is already active. This click shares the mode timeout, and
        // the marks change when the bus_tag_motion event arrives.
        if (motion == MOTION_ALERT) {
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String appSeq = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(appSeq, deviceModel, MOTION_ALERT));
    }

    @OnClick(R.id.siren_select)
    void sirenClick() {
        // Same flow as alertClick, for siren.
        if (motion == MOTION_SIREN) {
            return;
        }
        showProgressDialog(R.string.empty, true);
        presenter.startTimeoutCheck();
        String appSeq = UtilSens8.getAppRequestId(deviceModel.getUserId());
        WsManager.start(SensApp.getContext()).sendMessage(WsHelper.setMotion(appSeq, deviceModel, MOTION_SIREN));
    }

    private static final int NONE = -1;

    @Override
    public void onModeLoad(SafeModeModel safeModeModel) {
        // Shows the mark for the loaded mode; a code outside 1–4 leaves every mark as it is.
        mode = safeModeModel.getSafeMode();
        updateModeSelected(false);
    }

    @Override
    public void onMotionLoad(ShadowModel model) {
        Map<String, String> attribute = model.getAttribute();
        if (attribute == null) return;
        // mbAlarm holds the motion code as a decimal string. A missing attribute map or an empty
        // value returns early and leaves motion unchanged.
        String mbAlarm = attribute.get("mbAlarm");
        if (TextUtils.isEmpty(mbAlarm)) return;
        motion = Integer.parseInt(mbAlarm);
        // Logs an analytics event named after the current mode, which is whatever onModeLoad set
        // if it has returned already; other values log nothing.
        switch (mode) {
            case ARM:
                AnalyticsManager.getInstance().onEvent("ARM");
                break;
            case DISARM:
                AnalyticsManager.getInstance().onEvent("DISARM");
                break;
            case SCHEDULE:
                AnalyticsManager.getInstance().onEvent("SCHEDULE");
                break;
            case AUTO:
                AnalyticsManager.getInstance().onEvent("AUTO-Mode");
                break;
        }
        updateMotionSelected(false);
    }

    @Override
    public void onSetModeOverTime() {
        // Timeout for mode and motion requests: closes the spinner and shows a failure, and the
        // marks stay as they were.
        dissProgressDialog();
        showFailedDialog(getResources().getString(R.string.setting_failed));

    }

    /**
     * isIntent true hides the mark of the current mode and false shows it. Callers hide, change
     * mode, then show. Example: going from 1 to 2 hides mArmImg and then shows mDisarmImg.
     */
    private void updateModeSelected(boolean isIntent) {
        if (mode == ARM) {
            mArmImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        } else if (mode == DISARM) {
            mDisarmImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        } else if (mode == SCHEDULE) {
            mScheduleImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        } else if (mode == AUTO) {
            mAutoImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void updateMotionSelected(boolean isIntent) {
        if (motion == MOTION_ALERT) {
            mAlertImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        } else if (motion == MOTION_SIREN) {
            mSirenImg.setVisibility(isIntent ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_mode")}, thread = EventThread.MAIN_THREAD)
    public void setModeStatus(WebSocketModeModel modeModel) {
        // Events with status "3" are ignored for devices whose permission type is 8.
        if (modeModel.getStatus().equals("3") && deviceModel.getPermissionType() == 8) {
            return;
        }
        // Events for other devices are ignored. For this device the timeout and spinner end, the
        // mark moves to the new mode, the stored device record is updated and
        // bus_tag_sync_device_end is posted.
        if (modeModel.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            updateModeSelected(true);
            mode = Integer.parseInt(modeModel.getStatus());
            updateModeSelected(false);
            presenter.updateDeviceModelMode(deviceModel.getSerialNumber(), mode);
            RxBusUtil.post("bus_tag_sync_device_end", "");
            // Ends the timed analytics event for the last mode setting and starts a new one with
            // the new mode.
            AnalyticsManager.getInstance().onEventEnd("模式设置");
            AnalyticsManager.getInstance().onEventStart("模式设置", mode);
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_device_offline")}, thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline offline) {
        // Only an offline notice for this device's serial number ends the pending request and
        // shows the error text it carries.
        if (offline.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.endTimeOutcheck();
            dissProgressDialog();
            showFailedDialog(offline.getErrorMsg());
        }
    }

    @Subscribe(tags = {@Tag("bus_tag_motion")}, thread = EventThread.MAIN_THREAD)
    public void setMotionStatus(String mMotion) {
        presenter.endTimeOutcheck();
        dissProgressDialog();
        updateMotionSelected(true);
        motion = Integer.parseInt(mMotion);
        updateMotionSelected(false);
    }

    @Subscribe(tags = {@Tag("bug_tag_mode_error")}, thread = EventThread.MAIN_THREAD)
    public void RefreshMode(String message) {
        dissProgressDialog();
        presenter.endTimeOutcheck();
        // The message is used as a format string, with the device name filled into its
        // placeholder.
        ToastUtil.showShortWithColor(String.format(message, deviceModel.getDeviceName()), deviceModel.getDeviceName(), Color.parseColor("#70c8ff"));
    }

    /**
     * Failure dialog with one button, which only dismisses it.
     */
    private void showFailedDialog(String errorMsg) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon).setTitle(R.string.dialog_fail).setContent(errorMsg);
        confirmDialog.setOKText(R.string.dialog_try);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showOneButton(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus, drops the delayed retry and stops both timeouts so that no
        // callback reaches the closed screen.
        RxBusUtil.unRegister(this);
        mHandler.removeCallbacksAndMessages(null);
        presenter.endTimeOutcheck();
        presenter.endHWTimeOutcheck();
    }

    @Override
    public void GetMotionSensitivityInfo(LightInfoModel lightInfoModel) {
        // The alarm rule setting is a JSON string parsed with Gson.
        String settingStr = lightInfoModel.getAlarmRuleSetting();
        Gson gson = new Gson();
        LightAlarmRuleSettingModel settingModel = gson.fromJson(settingStr,new TypeToken<LightAlarmRuleSettingModel>() {
        }.getType());
        // The loaded level becomes both the confirmed and the pending value, so releasing the
        // slider at that level sends nothing.
        oldProgress = settingModel.get_$HWPirLevel300();
        currentProgress = settingModel.get_$HWPirLevel300();
        motionSeekbar.setProgress(currentProgress);
    }

    @Subscribe(tags = {@Tag("bug_tag_hw")}, thread = EventThread.MAIN_THREAD)
    public void setMotionSensitivity(String mSetSensitivityResult) {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        try {
            // A reply of 1 confirms the value sent; any other number, or text that does not parse,
            // shows a failure. Either way the slider ends at oldProgress. Example: confirmed 3 and
            // sent 5; a reply of 1 leaves it at 5, and a reply of 0 puts it back to 3.
            if (Integer.parseInt(mSetSensitivityResult) == 1) {
                oldProgress = currentProgress;
            } else{
                showFailedDialog(getResources().getString(R.string.setting_failed));
            }
        } catch (Exception e) {
            showFailedDialog(getResources().getString(R.string.setting_failed));
        }
        motionSeekbar.setProgress(oldProgress);
    }


    @Override
    public void onSetHWOverTime() {
        dissProgressDialog();
        presenter.endHWTimeOutcheck();
        showFailedDialog(getResources().getString(R.string.setting_failed));
        motionSeekbar.setProgress(oldProgress);
    }
}
