/*
 * Waits while the presenter polls the server for the new device to come online, then opens the
 * success or failure screen. On success it merges the returned devices into the device manager's
 * cache and posts a sync event on the bus. It then passes the full returned list to the success
 * screen. On timeout the presenter calls onCheckDeviceNetFailure. Polling starts in onCreate and
 * is stopped in onDestroy.
 */
package com.calvonex.sens8.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseMvpActivity;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.model.RxBeanListDevice;
import com.calvonex.sens8.util.RxBusUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckStatusDeviceActivity extends BaseMvpActivity<CheckStatusDeviceView, CheckStatusDevicePresenter> implements CheckStatusDeviceView {
    private Handler mHandler = new Handler();

    private Runnable autoToNextActivity = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(CheckStatusDeviceActivity.this, AddDeviceFailActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddevice_checkstatus_act_layout);
        setTitle(R.string.device_guide_title_8);
        setShowMenu(false);
        setShowExitDialog(true);

        // Starts polling; results come back through the view callbacks below.
        presenter.startWaveCheckDeviceNet();
    }

    @NonNull
    @Override
    public CheckStatusDevicePresenter createPresenter() {
        return new CheckStatusDevicePresenter(this, ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onAddDeviceSuccess(DeviceModel deviceModel) {

    }

    @Override
    public void onAddDeviceSuccess(List<DeviceModel> deviceList) {
        // Cache the new devices; for ones already cached only the name is updated
        List<DeviceModel> deviceModels = new ArrayList<>();
        // With an empty cache every returned device is added without matching.
        if(presenter.GetDeviceList().size()<=0){
            presenter.addDeviceList(deviceList);
        }else{
            // For example, if the cache holds serial A and the server returns A and B, the cached
            // A takes the returned A's name and only B is added.
            for(int i = 0 ; i<deviceList.size();i++){
                boolean ishave = false;
                DeviceModel deviceModel = deviceList.get(i);
                for(int j = 0 ; j<presenter.GetDeviceList().size();j++){
                    if(presenter.GetDeviceList().get(j).getSerialNumber().equals(deviceModel.getSerialNumber())){
                        ishave = true;
                        String s = deviceModel.getDeviceName();
                        presenter.GetDeviceList().get(j).setDeviceName(s);
                        break;
                    }
                }
                if(ishave == false){
                    deviceModels.add(deviceModel);
                }
            }
            // Only devices whose serial number matched no cached entry are added here.
            presenter.addDeviceList(deviceModels);
        }
        // Posted after the cache holds the merged devices.
        RxBusUtil.post("bus_tag_sync_device", "");

        RxBeanListDevice rxBeanListDevice = new RxBeanListDevice();
        rxBeanListDevice.setModelList(deviceList);
        // The success screen gets the full server list, including devices that were already
        // cached, not only the newly added ones.
        startActivity(new Intent(this, AddDeviceSuccessActivity.class).putExtra("extra_model_list", rxBeanListDevice));
        // Finishing removes this waiting screen, so Back from the success screen does not return
        // to it.
        finish();
    }

    @Override
    public void onAddDeviceSuccess() {

    }

    @Override
    public void onCheckDeviceNetFailure() {
        startActivity(new Intent(this, AddDeviceFailActivity.class));
        finish();
    }

    @Override
    public void onAddDeviceFailure() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling subscriber so no further ticks send requests after the screen is gone.
        presenter.StopSub();
    }
}
