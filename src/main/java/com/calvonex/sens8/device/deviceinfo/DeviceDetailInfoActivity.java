/*
 * Shows one device's details from the DeviceModel passed as the "device" extra: name as title,
 * product label, serial number and time zone. It then asks the presenter for storage figures,
 * which come back through onCapacityLoad and are formatted by getGbCapacity into the storage row.
 * The four rows are assigned by the generated view binding.
 */
package com.calvonex.sens8.device.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8.util.DebugLog;

import java.text.DecimalFormat;

public class DeviceDetailInfoActivity extends BaseMvpActivity<DeviceDetailInfoVIew, DeviceDetailInfoPresenter> implements DeviceDetailInfoVIew{
    private DeviceModel deviceModel;

    @BindView(R.id.info_product)
    DeviceSetItemTextValueLayout productLayout;
    @BindView(R.id.info_sn)
    DeviceSetItemTextValueLayout snLayout;
    @BindView(R.id.info_timezone)
    DeviceSetItemTextValueLayout timezoneLayout;
    @BindView(R.id.info_storage)
    DeviceSetItemTextValueLayout storageLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Launch always supplies this extra; without it the title call below would throw.
        deviceModel = (DeviceModel)getIntent().getSerializableExtra("device");
        setContentView(R.layout.device_detailinfo_act_layout);
        setTitle(deviceModel.getDeviceName());
        // Device type 2 gets the camera label; every other type gets the plain product name.
        productLayout.SetValueText(deviceModel.getDeviceType() == 2 ? "SENS8 Light Cam" : "SENS8");
        snLayout.SetValueText(deviceModel.getSerialNumber());
        timezoneLayout.SetValueText(deviceModel.getTimeZoneId());

        // Asynchronous; the result arrives later in onCapacityLoad.
        presenter.getCapacity(deviceModel);
    }

    public static void launch(Context context, DeviceModel deviceModel){
        Intent intent = new Intent(context, DeviceDetailInfoActivity.class);
        intent.putExtra("device", deviceModel);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public DeviceDetailInfoPresenter createPresenter(){
        return new DeviceDetailInfoPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onCapacityLoad(String capacity){
        DebugLog.d("capacity ---> " + capacity);
        // An empty string, which the presenter also sends on error, shows zeros instead of being
        // parsed.
        if(TextUtils.isEmpty(capacity)){
            storageLayout.SetValueText("0.00/0.00 GB");
        }else{
            storageLayout.SetValueText(getGbCapacity(capacity));
        }
    }

    // capacity is "used/total" in MB
    public String getGbCapacity(String capacity) {
        // Yields an empty string unless the input has exactly one slash. Used values under 1024
        // stay whole MB with storage_mg; larger ones are divided by 1024 to two decimals with
        // storage_gg; the total is always converted to GB. E.g. "512/30000" gives "512" and
        // "29.30", "2048/30000" gives "2.00" and "29.30". Non-numeric parts throw
        // NumberFormatException.
        String str = "";
        DecimalFormat df=new DecimalFormat("0.00");
        boolean isUsemb = false;
        String[] storageStr = capacity.trim().split("/");
        if (storageStr.length == 2) {
            String mb = "";
            String gb = "";
            if (storageStr[0] != null) {
                int usage = Integer.valueOf(storageStr[0].trim());
                if (usage >= 1024) {
                    isUsemb = false;
                    double usagef = (usage / 1024f);
                    mb = df.format(usagef);
                } else {
                    isUsemb = true;
                    mb = String.valueOf(usage);
                }
            }

            if (storageStr[1] != null) {
                int capacityInt = Integer.valueOf(storageStr[1].trim());
                double capacityf = (capacityInt / 1024f);
                gb = df.format(capacityf);
            }
            if (isUsemb) {
                str = getString(R.string.storage_mg, mb, gb);
            } else {
                str = getString(R.string.storage_gg, mb, gb);
            }
        }
        return str;
    }
}
