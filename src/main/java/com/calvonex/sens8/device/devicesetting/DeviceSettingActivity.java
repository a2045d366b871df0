/*
 * Shows and edits the settings of one device passed in the launching Intent: its name, owner and
 * guests, buzzer switch and sound, firmware update, location, Wi-Fi reset, mode, and light or
 * environment. onCreate reads the DeviceModel and fills the rows. It then asks the presenter for
 * the sound type and firmware version, and sends a buzzer status query over the web socket.
 * Answers arrive two ways: through DeviceSettingView callbacks from the presenter, and through
 * RxBus events for buzzer, sound and offline state, registered in onCreate and unregistered in
 * onDestroy. Most actions are limited to owners (getIsOwner() == 1), and others get a coloured
 * toast. The fields isLastVersion, lastVersion and currentVersion are shared by
 * setFirewareVersion, UpdateClick, onActivityResult and onBackPressed.
 */
package com.calvonex.sens8.device.devicesetting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.device.ResetDeviceActivity;
import com.calvonex.sens8.device.devicemode.ModeActivity;
import com.calvonex.sens8.device.devicesetting.buzzer.DeviceBuzzerActivity;
import com.calvonex.sens8.device.devicesetting.guest.GuestSettingActivity;
import com.calvonex.sens8.device.devicesetting.location.DeviceLocationActivity;
import com.calvonex.sens8.device.environment.EnvironmentActivity;
import com.calvonex.sens8.device.light.DeviceLightActivity;
import com.calvonex.sens8.device.update.UpdateDeviceStepOneActivity;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.ShadowModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.RxBeanListDevice;
import com.calvonex.sens8.model.SpannableConfModel;
import com.calvonex.sens8.model.WebSocketDeviceOffline;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.ConfirmEditDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.MyGridView;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.FileUtil;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.util.UtilSens8;
import com.calvonex.sens8.wsmanager.WsHelper;
import com.calvonex.sens8.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DeviceSettingActivity extends BaseMvpActivity<DeviceSettingView, DeviceSettingPresenter>
        implements DeviceSettingView {

    @BindView(R.id.devicename_layout)
    DeviceSetItemTextValueLayout deviceNameLayout;

    @BindView(R.id.owner_text_layout)
    DeviceSetItemTextValueLayout ownerLayout;

    @BindView(R.id.guest_layout)
    MyGridView guestListView;

    @BindView(R.id.buzzer_value_layout)
    DeviceSetItemTextValueLayout buzzerValueLayout;

    @BindView(R.id.buzzer_switch_layout)
    DeviceSetItemSwitchValueLayout buzzerSwitchLayout;

    @BindView(R.id.update_layout)
    DeviceSetItemTextValueLayout updateLayout;

    @BindView(R.id.light_layout)
    DeviceSetItemBaseLayout lightLayout;

    @BindView(R.id.environment_layout)
    DeviceSetItemBaseLayout environmentLayout;

    public static final int DEVICE_DEL = 1000;
    /**
     * onBackPressed returns UPDATE_SUCCESS when isLastVersion is true and UPDATE_BACK otherwise.
     */
    public static final int UPDATE_SUCCESS = 2000;
    public static final int UPDATE_BACK = 3000;

    /**
     * Holds the guests for this device's id, taken from the permission model. It stays null until
     * SetDevicePremission runs, and onActivityResult edits it in place.
     */
    private List<DevicePermissionModel.UserDevicePermissionBean> guestList;
    private DeviceGuestAdapter deviceGuestAdapter;
    private ConfirmEditDialog editNameDialog;
    /**
     * One failure dialog is reused; its content is replaced per use with either the offline error
     * message or setting_failed.
     */
    private ConfirmDialog faildDialog;
    private DeviceModel deviceModel;
    private LoadingDialog loadingDialog;
    private PrefUtil prefUtil;
    private String deviceName;
    /**
     * Holds the name from before the last rename request, so UpdateDeviceNameFailed can put it
     * back.
     */
    private String previousDeviceName;
    private ConfirmDialog locationDialog;
    private int guesetGroupID;
    /**
     * A 1-based index into the three sound strings, set from the shadow attribute or the sound bus
     * event and handed to DeviceBuzzerActivity.
     */
    private int soundPosition;
    /**
     * True once the server reports that no upgrade is needed, or once an update finishes; it
     * blocks UpdateClick and picks the back result.
     */
    private boolean isLastVersion = false;
    private String lastVersion = "";
    /**
     * Holds the firmware version from before UpdateClick overwrites it with lastVersion, so a
     * failed update can restore it.
     */
    private String currentVersion = "";
    /**
     * The first entry of the firmware list; UpdateClick does nothing while it is null.
     */
    private FirmwareBeanResponse currentFirmware;
    private ImageLoader imageLoader;
    private int statu;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        RxBusUtil.register(this);
        setTitle(R.string.settigs);
        prefUtil = PrefUtil.getInstance(this);
        // The "extra_device" extra is required, as launchForResult supplies it; without it
        // deviceModel is null and the next line throws.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("extra_device");
        deviceNameLayout.SetValueText(deviceModel.getDeviceName());
        updateLayout.SetValueText(deviceModel.getFirmwareVersion());
        deviceName = deviceModel.getDeviceName();
        loadingDialog = new LoadingDialog(this);
        initNameEditDialog();
        initFailedDialog();
        initLocationDialog();
        // No warning icon is shown until setFirewareVersion reports that an upgrade is needed.
        updateLayout.SetValueLeftImg(null);
        int type = deviceModel.getDeviceType();
        // Device type 2 shows the light row instead of the environment row; the same test picks
        // product 2 or 1 in ResetWifiClick.
        if (type == 2) {
            lightLayout.setVisibility(View.VISIBLE);
            environmentLayout.setVisibility(View.GONE);
        } else {
            lightLayout.setVisibility(View.GONE);
            environmentLayout.setVisibility(View.VISIBLE);
        }
        presenter.getDeviceSoundType(deviceModel);
        // Asks the device for its buzzer state; the reply comes back as a "bus_tag_buzzer" event
        // handled by setBuzzerStatus.
        WsManager.start(this).sendMessage(WsHelper.GetBuzzerStatu(deviceModel));
        // Each toggle sends the new state (1 on, 0 off), starts the presenter's timeout check and
        // blocks with the loading dialog. The switch is then confirmed by setBuzzerStatus, or
        // flipped back by AlarmWedSocketTimeOut or setOfflineStatus.
        buzzerSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                WsManager.start(DeviceSettingActivity.this).sendMessage(
                        WsHelper.SetBuzzerAlarm(deviceModel, isChecked ? 1 : 0));
                presenter.CheckAlarmWebSocketTimeOut();
                loadingDialog.ShowLoading(false);
            }
        });
        imageLoader = ImageLoader.getInstance();
        // The adapter is built before initData because initData attaches it to the grid; the owner
        // flag is passed in.
        deviceGuestAdapter = new DeviceGuestAdapter(this, deviceModel.getIsOwner() == 1);
        initData();
        presenter.getFirewareVersion(deviceModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10000 returns a guest in "guest_model": result 10003 removes that guest from the
        // list, and any other result copies the guest's new type. The guest is matched by user id.
        if (requestCode == 10000) {
            if (data != null) {
                if (resultCode == 10003) {
                    DevicePermissionModel.UserDevicePermissionBean model =
                            (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                    if (model != null) {
                        // The loop stops at the first match, so removing during the loop cannot
                        // skip an element; an unmatched id leaves the list unchanged.
                        for (int i = 0; i < guestList.size(); i++) {
                            if (model.getUserId() == guestList.get(i).getUserId()) {
                                guestList.remove(i);
                                break;
                            }
                        }
                        deviceGuestAdapter.setGuestArray(guestList);
                        deviceGuestAdapter.notifyDataSetChanged();
                    }
                } else {
                    DevicePermissionModel.UserDevicePermissionBean model =
                            (DevicePermissionModel.UserDevicePermissionBean) data.getSerializableExtra("guest_model");
                    if (model != null) {
                        for (int i = 0; i < guestList.size(); i++) {
                            if (model.getUserId() == guestList.get(i).getUserId()) {
                                guestList.get(i).setType(model.getType());
                                break;
                            }
                        }
                        deviceGuestAdapter.setGuestArray(guestList);
                        deviceGuestAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 20000) {
            switch (resultCode) {
                case 20001:
                    DebugLog.d("update step ---> setting success");
                    // On success the local model is replaced by the presenter's cached entry with
                    // the same id, to pick up its firmware version. If there is no match, the
                    // local model keeps the lastVersion that UpdateClick already wrote into it.
                    for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
                        if(deviceModel.getId() ==presenter.getDeviceModel().get(i).getId()){
                            deviceModel = presenter.getDeviceModel().get(i);
                            break;
                        }
                    }
                    lastVersion = deviceModel.getFirmwareVersion();
                    isLastVersion = true;
                    updateLayout.SetValueText(lastVersion);
                    if (!isLastVersion) {
                        updateLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.disconnected));
                    } else {
                        updateLayout.SetValueLeftImg(null);
                    }
                    break;
                // 20002 and any other code restore currentVersion, undoing the version UpdateClick
                // set before starting the update.
                case 20002:
                default:
                    DebugLog.d("update step ---> setting failed");
                    deviceModel.setFirmwareVersion(currentVersion);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the generated dispatcher, which then calls
        // showAccessFineLocation or the denied or never-ask handler.
        DeviceSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The context is cast to Activity, so it must be one. The caller later receives RESULT_OK
     * after a deletion, or UPDATE_SUCCESS or UPDATE_BACK on back.
     */
    public static void launchForResult(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceSettingActivity.class);
        intent.putExtra("extra_device", deviceModel);
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    private void initData() {
        // Placeholder owner text and a default icon are shown until SetDevicePremission supplies
        // the real name and avatar.
        ownerLayout.SetValueText("Owner");
        ownerLayout.RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon));
        deviceGuestAdapter.setImageLoader(imageLoader);
        guestListView.setAdapter(deviceGuestAdapter);
        guestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only owners open guest settings; position indexes guestList, the same list last
                // given to the adapter.
                if (deviceModel.getIsOwner() == 1) {
                    GuestSettingActivity.launch(
                            DeviceSettingActivity.this,
                            deviceModel,
                            guestList.get(position), guesetGroupID);
                }
            }
        });
        presenter.getDeviceUpe(deviceModel);
    }

    /**
     * The first button is labelled cancel and has no listener set here; the second confirms.
     * Content is reloaded each time the dialog opens in RenameDeviceName.
     */
    private void initNameEditDialog() {
        editNameDialog = new ConfirmEditDialog(this);
        editNameDialog.setTitle(R.string.rename_the_device);
        editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
        editNameDialog.setOKText(R.string.cancel);
        editNameDialog.setOK2Text(R.string.confirm);
        editNameDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is neither stored nor sent to the server, but the dialog still closes.
                if (!TextUtils.isEmpty(editNameDialog.GetEditText())) {
                    // model is the same object as deviceModel, not a copy, so the name changes
                    // locally before the server answers. previousDeviceName lets a failure roll it
                    // back.
                    previousDeviceName = deviceModel.getDeviceName();
                    deviceName = editNameDialog.GetEditText();
                    DeviceModel model = deviceModel;
                    model.setDeviceName(deviceName);
                    presenter.UpdateDeviceName(model, deviceName);
                }
                editNameDialog.dismiss();
            }
        });
    }

    /**
     * A single button labelled as a retry; its content is overwritten by whichever path shows the
     * dialog.
     */
    private void initFailedDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.dialog_try);
    }

    /**
     * Both the unbind and remove buttons open the same confirmation. Deletion is requested only on
     * "yes", and success returns through onDeleteDeviceSuccess.
     */
    @OnClick({R.id.bindly_device_button, R.id.remove_device_button})
    void onRemoveDevice() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.notice)
                .setContent(String.format(getString(R.string.device_del_content).toString(), deviceModel.getDeviceName()));
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setOK2Text(R.string.yes);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                presenter.deleteDevice(deviceModel);
            }
        });
        confirmDialog.showTwoButton(false);
    }

    @Override
    public void onDeleteDeviceSuccess() {
        // Deletes the cached home image stored for this device UUID if the file exists, then tells
        // other screens to resync, returns RESULT_OK and closes.
        String homeImgPath = FileUtil.getCurHomeImg(DeviceSettingActivity.this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(homeImgPath)) {
            if (new File(homeImgPath).exists()) {
                FileUtil.deleteAfile(homeImgPath);
            }
        }
        RxBusUtil.post("bus_tag_sync_device", "");
        setResult(RESULT_OK);
        DeviceSettingActivity.this.finish();
    }

    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareBeanResponseList) {
        // Only the first entry is used. A null or empty list changes nothing, which leaves
        // currentFirmware null and isLastVersion false, so UpdateClick then returns without
        // action.
        if (firmwareBeanResponseList != null && !firmwareBeanResponseList.isEmpty()
                && firmwareBeanResponseList.get(0) != null) {
            FirmwareBeanResponse firmwareBeanResponse = firmwareBeanResponseList.get(0);
            currentFirmware = firmwareBeanResponseList.get(0);
            if (firmwareBeanResponse != null) {
                // needUpgrade 1 shows the warning icon and stores the target version in
                // lastVersion. Any other value marks the device as up to date.
                if (firmwareBeanResponse.getNeedUpgrade() == 1) {
                    updateLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.disconnected));
                    isLastVersion = false;
                    lastVersion = firmwareBeanResponse.getFirmwareBean().getVersion();
                } else {
                    isLastVersion = true;
                    updateLayout.SetValueLeftImg(null);
                }
            }
        }
    }

    @Override
    public void UpdateDeviceNameSuccess() {
        // Writes the new name into the presenter's cached entry with the same id, so screens
        // reading that list agree, then posts the sync and rename events.
        for (int i = 0; i < presenter.getDeviceModel().size(); i++) {
            if(presenter.getDeviceModel().get(i).getId() == deviceModel.getId()){
                presenter.getDeviceModel().get(i).setDeviceName(deviceName);
                break;
            }
        }
        deviceNameLayout.SetValueText(deviceName);
        RxBusUtil.post("bus_tag_sync_device", "");
        RxBusUtil.post("bus_tag_devicename_update", "");
    }

    @Override
    public void UpdateDeviceNameFailed() {
        // Rolls back the optimistic rename made in the dialog listener, both on the model and in
        // deviceName.
        deviceModel.setDeviceName(previousDeviceName);
        deviceName = previousDeviceName;
    }

    @Override
    public void ShowLoading() {
        // Skips showing when the dialog is already up, so repeated calls do not stack.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.ShowLoading(false);
            }
        }
    }

    @Override
    public void onSettingSirenSound(ShadowModel shadowModel) {
        if (shadowModel == null) {
            return;
        }
        if (shadowModel.getAttribute() == null) {
            return;
        }
        String[] soundArray = {
                getString(R.string.sound1),
                getString(R.string.sound2),
                getString(R.string.sound3),
        };
        // "soundSetting" holds a 1-based index as a String; for example "2" selects soundArray[1],
        // the sound2 text. A missing shadow model or missing attributes map leaves the row
        // unchanged.
        soundPosition = Integer.valueOf((String) shadowModel.getAttribute().get("soundSetting"));
        String soundValue = soundArray[soundPosition - 1];
        buzzerValueLayout.SetValueText(soundValue);
    }

    @Subscribe(tags = {
            @Tag("bus_tag_buzzer")
    }, thread = EventThread.MAIN_THREAD)
    public void setBuzzerStatus(String value) {
        // Loading is dismissed before parsing, so a bad value still unblocks the screen. "1" turns
        // the switch on and any other integer turns it off.
        loadingDialog.dismiss();
        try {
            int switchValue = Integer.parseInt(value);
            buzzerSwitchLayout.SetSwitchStatu(switchValue == 1 ? true : false);
            presenter.EndAlarmTimeOutcheck();
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
        }
    }

    @Subscribe(tags = {
            @Tag("bus_tag_buzzer_sound")
    }, thread = EventThread.MAIN_THREAD)
    public void setBuzzerSound(String value) {
        try {
            String[] soundArray = {
                    getString(R.string.sound1),
                    getString(R.string.sound2),
                    getString(R.string.sound3),
            };
            // Uses the same 1-based mapping as onSettingSirenSound; for example "3" selects
            // sound3. Only a parse failure is caught.
            soundPosition = Integer.valueOf(value);
            String soundValue = soundArray[soundPosition - 1];
            buzzerValueLayout.SetValueText(soundValue);
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
        }
    }

    @Subscribe(tags = {
            @Tag("bus_tag_device_offline")
    }, thread = EventThread.MAIN_THREAD)
    public void setOfflineStatus(WebSocketDeviceOffline deviceOffline) {
        // Ignores offline events for other serial numbers. For this device the pending toggle is
        // reverted, because it never reached the device, and the server's error message is shown.
        if (deviceOffline.getSn().equals(deviceModel.getSerialNumber())) {
            presenter.EndAlarmTimeOutcheck();
            loadingDialog.dismiss();
            buzzerSwitchLayout.SetSwitchStatu(!buzzerSwitchLayout.GetSwitchStatu());
            faildDialog.setContent(deviceOffline.getErrorMsg());
            faildDialog.showOneButton(false);
        }
    }

    @Override
    public void DismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus from delivering events to this destroyed activity.
        RxBusUtil.unRegister(this);
    }

    @Override
    public void onBackPressed() {
        if (isLastVersion) {
            setResult(UPDATE_SUCCESS);
        } else {
            setResult(UPDATE_BACK);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.update_layout)
    void UpdateClick() {
        // Guests only see a toast naming the device, highlighted in the device name.
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.update_guest_toast), deviceModel.getDeviceName()), new
                            SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // When already up to date, a toast shows the current firmware version.
        if (isLastVersion) {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.update_lastversion_toast), deviceModel.getFirmwareVersion()), new
                            SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getFirmwareVersion(), 0, "#70c8ff")));
            return;
        } else {
            // An update starts only when status is "1" or null; any other status, or missing
            // firmware info, returns silently.
            if (deviceModel.getStatus() != null && !deviceModel.getStatus().equals("1")) {
                return;
            }
            if (currentFirmware == null) {
                return;
            }
            Intent intent = new Intent(this, UpdateDeviceStepOneActivity.class);
            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
            // Saves the current version and writes the target into the model, so the update screen
            // receives the target version. onActivityResult then keeps it or restores
            // currentVersion.
            currentVersion = deviceModel.getFirmwareVersion();
            deviceModel.setFirmwareVersion(lastVersion);
            deviceModels.add(deviceModel);
            RxBeanListDevice listDevice = new RxBeanListDevice();
            listDevice.setModelList(deviceModels);
            intent.putExtra("extra_current_is_info", true);
            intent.putExtra("extra_current_firwarebean", currentFirmware);
            intent.putExtra("extra_model_list", listDevice);
            intent.putExtra("last_version", lastVersion);
            intent.putExtra("extra_upgrade_main", false);
            // The result comes back under request 20000, with 20001 meaning success.
            startActivityForResult(intent, 20000);
        }

    }

    @Override
    public void AlarmWedSocketTimeOut() {
        loadingDialog.dismiss();
        buzzerSwitchLayout.SetSwitchStatu(!buzzerSwitchLayout.GetSwitchStatu());
        presenter.EndAlarmTimeOutcheck();
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.showOneButton(false);
    }

    @Override
    public void SetDevicePremission(DevicePermissionModel permissionModel) {
        // The owner's nickname is shown at once, while the avatar loads asynchronously into
        // userIconListener when a URL is present.
        ownerLayout.RefreshLayoutKey(permissionModel.getOwner().getNickName());
        if (!TextUtils.isEmpty(permissionModel.getOwner().getUserAvatar())) {
            imageLoader.loadImage(permissionModel.getOwner().getUserAvatar(), userIconListener);
        }
        // The member map is keyed by the device id as a String; for example id 42 reads key "42".
        // A missing key leaves guestList null and the grid is not refreshed.
        guestList = permissionModel.getMemberOfGroupDevices().get(String.valueOf(deviceModel.getId()));
        guesetGroupID = permissionModel.getGroup().getId();
        if (guestList != null) {
            deviceGuestAdapter.setGuestArray(guestList);
            deviceGuestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the default icon when loading starts and when it fails. A non-null loaded bitmap
     * replaces it, and a null one keeps the previous icon; cancellation changes nothing.
     */
    private ImageLoadingListener userIconListener = new ImageLoadingListener() {

        private Bitmap iconBitmap;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.user_def_icon);
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                iconBitmap = loadedImage;
            }
            RefreshOwnerIcon();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        private void RefreshOwnerIcon() {
            ownerLayout.RefreshLayoutRoundKeyImg(iconBitmap);
        }
    };

    /**
     * The second button closes the dialog and opens the system location settings; the first is
     * labelled cancel.
     */
    private void initLocationDialog() {
        locationDialog = new ConfirmDialog(this)
                .setTitle(R.string.please_note)
                .setContent(R.string.location_view_text)
                .setIcon(R.mipmap.dialog_error_icon)
                .setOKText(R.string.cancel)
                .setOK2Text(R.string.location_settings)
                .setOK2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationDialog.dismiss();
                        openGpsSettings();
                    }
                });
    }

    private void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.ly_device_location)
    void ToSetDeviceLocation() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // After the owner check, the dispatcher checks or requests ACCESS_FINE_LOCATION before
        // running showAccessFineLocation.
        DeviceSettingActivityPermissionsDispatcher.showAccessFineLocationWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocation() {
        DebugLog.d("showAccessFineLocation");
        // When location is off and the dialog is not already showing, the user is asked to enable
        // it; otherwise the location screen opens.
        if (!isLocationAndEnabled() && locationDialog != null && !locationDialog.isShowing()) {
            locationDialog.showTwoButton(false);
        } else {
            DeviceLocationActivity.Launch(this, deviceModel);
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForAccessFineLocation(PermissionRequest request) {
        DebugLog.d("showRationaleForAccessFineLocation");
        // The rationale step shows nothing and continues the permission request at once.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForAccessFineLocation() {
        DebugLog.d("showDeniedForAccessFineLocation");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForAccessFineLocation() {
        DebugLog.d("showNeverAskForAccessFineLocation");
    }

    /**
     * Reports true only when both the network and GPS providers are enabled; either one off counts
     * as disabled.
     */
    private boolean isLocationAndEnabled() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkProvider && gps;
    }

    @OnClick(R.id.buzzer_value_layout)
    void BuzzerValueClick() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // Passes the current 1-based sound index so the buzzer screen can start from the present
        // selection.
        DeviceBuzzerActivity.launch(this, soundPosition, deviceModel);
    }

    @OnClick(R.id.btn_reset)
    void ResetWifiClick() {
        if (deviceModel.getIsOwner() != 1) {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
            return;
        }
        // Stores flags in PrefUtil for the reset screen before starting it; the product is 2 for
        // device type 2 and 1 for any other type.
        PrefUtil.getInstance(this).setAddmodeiswifi(false);
        PrefUtil.getInstance(this).setIsWifiUpdate(true);
        PrefUtil.getInstance(this).setIsresetInfo(false);
        PrefUtil.getInstance(this).setIsresetSet(true);
        PrefUtil.getInstance(this).setAddDeviceProduct(deviceModel.getDeviceType()==2?2:1);
        startActivity(new Intent(this, ResetDeviceActivity.class));
    }

    @OnClick(2131296487)
    void RenameDeviceName(){
        // Owners get the rename dialog, refilled with the current deviceName so a rolled-back name
        // appears; a dialog already showing is left alone.
        if (deviceModel.getIsOwner() == 1) {
            if (editNameDialog != null) {
                if (!editNameDialog.isShowing()) {
                    editNameDialog.setContent(TextUtils.isEmpty(deviceName) ? "" : deviceName);
                    editNameDialog.showTwoButton(false);
                }
            }
        } else {
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format("You are not the owner of %1$s.Only the owner is able to rename the device.", deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

    /**
     * Mode and light settings open without an owner check.
     */
    @OnClick(R.id.mode_layout)
    void ModeLayout(){
        ModeActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.light_layout)
    void LightConfig(){
        DeviceLightActivity.launch(this, deviceModel);
    }

    @OnClick(R.id.environment_layout)
    void ToEnvironmentSetting(){
        // Only owners open environment settings; others get the guest toast also used for updates.
        if(deviceModel.getIsOwner()==1) {
            EnvironmentActivity.launch(this, deviceModel);
        }else{
            toastMessageWithColor(UtilSens8.spanWithSourceString
                    (String.format(getString(R.string.update_guest_toast), deviceModel.getDeviceName()), new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), deviceModel.getDeviceName(), 0, "#70c8ff")));
        }
    }

}
