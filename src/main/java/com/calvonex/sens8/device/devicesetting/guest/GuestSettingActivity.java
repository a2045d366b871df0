/*
 * Shows one guest's permission on a device as a switch plus a remove option, and sends changes to
 * the server through GuestSettingPresenter. Both the switch listener and the delete confirmation
 * call SetGuestType, which builds a one-element JSON array with the guest, group and device ids
 * and a type string, then passes it to the presenter along with isDelete. The presenter answers
 * through the GuestSettingView callbacks, which dismiss the loading dialog and then either update
 * guesetModel's type or finish with a result code. The caller gets the guest model back with
 * GUEST_SETTING_SUCCESS on back press, or with GUEST_SETTING_DEL after a delete.
 */
package com.calvonex.sens8.device.devicesetting.guest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.ConfirmDialog;
import com.calvonex.sens8.ui.view.LoadingDialog;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemSwitchValueLayout;
import com.calvonex.sens8.util.DebugLog;
import com.suke.widget.SwitchButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestSettingActivity extends BaseMvpActivity<GuestSettingView, GuestSettingPresenter> implements GuestSettingView {

    @BindView(R.id.armed_disarmed_switch_layout)
    DeviceSetItemSwitchValueLayout armd_disarmdSwitchLayout;

    /**
     * Only opens the confirmation; the request itself is sent from the dialog's second button.
     */
    @OnClick(R.id.remove_layout)
    void RemoveGuest() {
        deleteDialog.showTwoButton(true);
    }

    /**
     * Guest entry passed in by launch; its type string is changed locally after each server answer
     * and returned to the caller.
     */
    private DevicePermissionModel.UserDevicePermissionBean guesetModel;

    private int groupID;

    private DeviceModel deviceModel;

    private LoadingDialog loadingDialog;

    private ConfirmDialog faildDialog;

    private ConfirmDialog deleteDialog;

    /**
     * currentArmdStatus is the switch state being requested, armdStatus only holds the initial
     * state read from the model, and isDelete tells SetGuestType, onBackPressed and the presenter
     * whether the operation is a removal.
     */
    private boolean currentArmdStatus, armdStatus,isDelete;

    /**
     * Result code set by onBackPressed when no delete is pending.
     */
    public static final int GUEST_SETTING_SUCCESS = 10001;

    /**
     * Request code passed to startActivityForResult by launch.
     */
    public static final int GUEST_SETTING=10000;

    /**
     * Result code set after a successful delete.
     */
    public static final int GUEST_SETTING_DEL=10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys must match the ones written by launch.
        guesetModel = (DevicePermissionModel.UserDevicePermissionBean) getIntent().getSerializableExtra("gueset_model");
        deviceModel= (DeviceModel) getIntent().getSerializableExtra("device_model");
        groupID=getIntent().getIntExtra("group_id",0);
        isDelete=false;

        setContentView(R.layout.guest_setting_act_layout);

        setTitle(guesetModel.getUser().getNickName());

        initDeleteDialog();
        initFaildDialog();

        loadingDialog=new LoadingDialog(this);

        if (guesetModel != null) {

            // The switch starts on when the type is "grw", "w" or "rw"; any other value, for
            // example "gr", starts it off.
            armdStatus = guesetModel.getType().equals("grw") || guesetModel.getType().equals("w")
                    || guesetModel.getType().equals("rw");
            armd_disarmdSwitchLayout.SetSwitchStatu(armdStatus);
            // The listener is attached only after the initial state is set, so setting that state
            // does not reach this listener.
            armd_disarmdSwitchLayout.SetSwitchListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    currentArmdStatus = isChecked;
                    // Reset so that a toggle made after a failed delete is sent as a type change,
                    // not a removal.
                    isDelete=false;
                    SetGuestType();
                }
            });

        }
    }

    @NonNull
    @Override
    public GuestSettingPresenter createPresenter() {
        return new GuestSettingPresenter(ManagerProvider.providerDeviceManager());
    }

    private void initDeleteDialog() {
        deleteDialog = new ConfirmDialog(this);
        deleteDialog.setContent("Are you sure you want to delete this user？");
        deleteDialog.setIcon(R.mipmap.dialog_error_icon);
        deleteDialog.setTitle(R.string.notice);
        // The first button is labelled cancel and the second yes; only the second gets a listener
        // here.
        deleteDialog.setOKText(R.string.cancel);
        deleteDialog.setOK2Text(R.string.yes);
        deleteDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before SetGuestType so the request carries type "del" and the presenter
                // routes the answer to the delete callbacks.
                isDelete=true;
                SetGuestType();
            }
        });
    }


    private void initFaildDialog(){
        faildDialog=new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    /**
     * Starts the screen for a result with request code GUEST_SETTING; onCreate reads the extras
     * back under the same keys.
     */
    public static void launch(Activity from, DeviceModel device, DevicePermissionModel.UserDevicePermissionBean model, int groupId) {
        Intent intent = new Intent(from, GuestSettingActivity.class);
        intent.putExtra("gueset_model", model);
        intent.putExtra("device_model",device);
        intent.putExtra("group_id",groupId);
        from.startActivityForResult(intent,GUEST_SETTING);
    }



    @Override
    public void UpdateArmdSuccess() {
        // Records the new type so onBackPressed returns it: "grw" when the switch was turned on,
        // "gr" when it was turned off.
        guesetModel.setType(currentArmdStatus ? "grw" : "gr");
        loadingDialog.dismiss();
    }

    @Override
    public void UpdateArmdFailed() {
        // Flips the requested state back and stores the matching type; a failed attempt to switch
        // on leaves currentArmdStatus false and the type "gr".
        currentArmdStatus=!currentArmdStatus;
        armd_disarmdSwitchLayout.SetSwitchStatu(currentArmdStatus);
        guesetModel.setType(currentArmdStatus ? "grw" : "gr");
        loadingDialog.dismiss();
        faildDialog.showOneButton(true);
    }

    @Override
    public void onBackPressed() {
        // While isDelete is true, no GUEST_SETTING_SUCCESS result is set.
        if(!isDelete) {
            Intent intent = new Intent();
            intent.putExtra("guest_model", guesetModel);
            setResult(GUEST_SETTING_SUCCESS, intent);
        }
        super.onBackPressed();
    }

    private void SetGuestType(){

        // Every presenter callback dismisses this dialog.
        loadingDialog.ShowLoading(false);

        try{

            JSONObject object=new JSONObject();
            object.put("userId",guesetModel.getUserId());
            object.put("groupId",groupID);
            object.put("deviceId",deviceModel.getId());
            // "del" for a removal; otherwise "grw" or "gr", depending on the requested switch
            // state.
            object.put("type",isDelete?"del":currentArmdStatus?"grw":"gr");

            JSONArray array=new JSONArray();
            array.put(object);

            // isDelete decides which pair of view callbacks the presenter will call.
            presenter.UpdateGuestArmd(deviceModel, array.toString(), isDelete);

        }catch (JSONException e){
            // On a JSON error the request is not sent.
            DebugLog.e("gueset update json error ---> "+e.getMessage());
        }

    }

    @Override
    public void DeleteGuestSuccess() {
        loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("guest_model", guesetModel);
        // The removed guest's model goes back with GUEST_SETTING_DEL.
        setResult(GUEST_SETTING_DEL, intent);
        finish();
    }

    @Override
    public void DeleteGuestFailed() {
        loadingDialog.dismiss();
        faildDialog.showOneButton(true);
        // Clearing isDelete lets a later back press return the model with GUEST_SETTING_SUCCESS.
        isDelete=false;
    }
}
