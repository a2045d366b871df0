/*
 * Shows the first page of a device firmware upgrade and hands off to step two. It is opened either
 * from a device info page (launch, which passes the current firmware) or after a device was added
 * (launchForAddSuccess, which passes a list of per-device update entries). The
 * "extra_current_is_info" flag decides which payload initDate reads and which one UpdateDevie
 * forwards. The version shown and forwarded is the "last_version" extra or, when that is empty,
 * the chosen entry's firmware version or the device's own firmware version. Results from step two
 * under request 30000 become STEP_SUCCESS or STEP_FAILED and close this page.
 */
package com.calvonex.sens8.device.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.OnClick;

import com.calvonex.sens8.MainActivity;
import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.model.RxBeanListDevice;
import com.calvonex.sens8.model.RxUpdateListBean;
import com.calvonex.sens8.util.DebugLog;

import java.util.List;

/**
 * 升级流程Activity(1) - 初始升级页面
 */
public class UpdateDeviceStepOneActivity extends BaseActivity {

    /**
     * Result codes this page sets: 30001 and 30002 from step two become STEP_SUCCESS and
     * STEP_FAILED, and a back press with isMain false gives STEP_BACK.
     */
    public static final int STEP_ONE = 20000;
    public static final int STEP_SUCCESS = 20001;
    public static final int STEP_FAILED = 20002;
    public static final int STEP_BACK = 20003;

    /**
     * True when opened from the info page; initDate then reads only currentFirmware, otherwise
     * only rxUpdateListBean.
     */
    private boolean isinfo;
    private FirmwareBeanResponse currentFirmware;
    private boolean isMain;
    private RxUpdateListBean rxUpdateListBean;
    private DeviceModel choosedeviceModel;
    private List<DeviceUpdateListBean> deviceUpdateListBeens;
    private DeviceUpdateListBean chooseUpdateBean;
    private String lastVersion;

    @OnClick(R.id.updatedevice_update_btn)
    void UpdateDevie() {

        Intent intent = new Intent(UpdateDeviceStepOneActivity.this, UpdateDeviceStepTwoActivity.class);

        if (isinfo) {
            //从info页面升级
            intent.putExtra("extra_current_firwarebean", currentFirmware);
        } else {
            //从添加成功页面升级
            List<DeviceUpdateListBean> tmpList = rxUpdateListBean.getDeviceUpdateListBeanList();
            // The loop keeps the last entry whose device id matches the chosen device; with no
            // match, chooseUpdateBean stays the first entry set in initDate.
            int count = tmpList.size();
            for (int i = 0; i < count; i ++) {
                DeviceUpdateListBean tmpBean = tmpList.get(i);
                if (tmpBean.getDeviceId() == choosedeviceModel.getId()) {
                    chooseUpdateBean = tmpBean;
                }
            }
            intent.putExtra("extra_current_dupdate_model", chooseUpdateBean);
        }

        intent.putExtra("extra_upgrade_main", isMain);
        intent.putExtra("extra_current_is_info", isinfo);
        intent.putExtra("extra_current_device_model", choosedeviceModel);
        intent.putExtra("last_version", lastVersion);

        // 30000 is the request code that onActivityResult checks.
        startActivityForResult(intent, 30000);
    }

    @OnClick(R.id.updatedevice_cancel_btn)
    void CancelUpdate() {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.updatedevice_stepone_act_layout);
        setTitle(R.string.update_device_title);

        initDate();
    }

    private void initDate () {
        Intent intent = getIntent();

        isinfo = intent.getBooleanExtra("extra_current_is_info", false);
        // Defaults to true, so a caller that omits the extra gets the return-to-main back
        // behaviour.
        isMain = intent.getBooleanExtra("extra_upgrade_main",true);

        // Neither launcher here sets "last_version", so from them it is null and the fallbacks
        // below apply; TextUtils.isEmpty treats null and "" alike.
        lastVersion = intent.getStringExtra("last_version");

        RxBeanListDevice listDevices = (RxBeanListDevice) intent.getSerializableExtra("extra_model_list");

        if (isinfo) {
            //从info页面升级
            currentFirmware = (FirmwareBeanResponse) intent.getSerializableExtra("extra_current_firwarebean");
        } else {
            //从添加成功页面升级
            rxUpdateListBean = (RxUpdateListBean) intent.getSerializableExtra("extra_current_update_list");
        }

        // Only the first device in the list is used; without a list, choosedeviceModel stays null
        // and the text view is left unchanged.
        if (listDevices != null && listDevices.getModelList() != null) {
            choosedeviceModel = listDevices.getModelList().get(0);

              if (!isinfo) {
                  deviceUpdateListBeens = rxUpdateListBean.getDeviceUpdateListBeanList();
                  chooseUpdateBean = rxUpdateListBean.getDeviceUpdateListBeanList().get(0);
              }

            if (!isinfo) {
                if (chooseUpdateBean != null && chooseUpdateBean.getFirmwareBean() != null) {
                    // Example: with lastVersion empty and the entry's firmware version "1.2",
                    // "1.2" is formatted into the content string and also forwarded to step two; a
                    // non-empty lastVersion wins.
                    lastVersion = TextUtils.isEmpty(lastVersion)? chooseUpdateBean.getFirmwareBean().getVersion():lastVersion;
                    ((TextView)findViewById(R.id.textView6)).setText(String.format(getString(R.string.updatedevice_stepone_content).toString(), lastVersion));
                }
            } else {
                lastVersion = TextUtils.isEmpty(lastVersion)? choosedeviceModel.getFirmwareVersion():lastVersion;
                ((TextView)findViewById(R.id.textView6)).setText(String.format(getString(R.string.updatedevice_stepone_content).toString(), lastVersion));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request or result codes, such as a plain back from step two, leave this page open.
        if (requestCode == 30000) {
            switch (resultCode) {
                case 30001: {
                    DebugLog.d("update step ---> step one success");
                    setResult(STEP_SUCCESS);
                    finish();
                    break;
                }

                case 30002: {
                    DebugLog.d("update step ---> step one failed");
                    setResult(STEP_FAILED);
                    finish();
                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From the main flow, back brings an existing MainActivity to the front and clears the
        // activities above it instead of returning STEP_BACK.
        if (isMain) {
            startActivity(new Intent(UpdateDeviceStepOneActivity.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            DebugLog.d("update step ---> step one back");
            setResult(STEP_BACK);
            super.onBackPressed();
        }
    }

    public static void launch(Context context, boolean info, FirmwareBeanResponse currentFirmware, RxBeanListDevice listDevices, boolean isMain) {
        Intent intent = new Intent(context, UpdateDeviceStepOneActivity.class);
        intent.putExtra("extra_current_is_info", info);
        intent.putExtra("extra_current_firwarebean", currentFirmware);
        intent.putExtra("extra_model_list", listDevices);
        intent.putExtra("extra_upgrade_main", isMain);
        context.startActivity(intent) ;
    }

    /**
     * Does not set "extra_current_is_info", so isinfo reads false and the update-list path is
     * taken.
     */
    public static void launchForAddSuccess(Context context, RxBeanListDevice listDevices, RxUpdateListBean rxUpdateListBean, boolean isMain) {
        Intent intent = new Intent(context, UpdateDeviceStepOneActivity.class);
        intent.putExtra("extra_model_list", listDevices);
        intent.putExtra("extra_current_update_list", rxUpdateListBean);
        intent.putExtra("extra_upgrade_main", isMain);
        context.startActivity(intent) ;
    }
}
