/*
 * Fetches a device's sampling data through DeviceManager and passes its capacity string to the
 * attached view. The request is registered with the base presenter through addSubscription.
 */
package com.calvonex.sens8.device.deviceinfo;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8.logic.DeviceManager;

public class DeviceDetailInfoPresenter extends BaseRxPresenter<DeviceDetailInfoVIew>{
    private DeviceManager deviceManager;

    public DeviceDetailInfoPresenter(DeviceManager deviceManager){
        this.deviceManager = deviceManager;
    }

    // 获取cpacity信息
    public void getCapacity(DeviceModel device){
        addSubscription(deviceManager.querySamplingData(device, new RxHttpSubscriber<DeviceSamplingDataModel>(){
            @Override
            public void onError(Throwable e){
                super.onError(e);
                // The response can arrive after the view is detached, so delivery is skipped then.
                if(isViewAttached()){
                    // Errors are reported as an empty string, which the activity displays as zero
                    // storage.
                    getView().onCapacityLoad("");
                }
            }

            @Override
            public void onNext(DeviceSamplingDataModel deviceSamplingDataModel){
                super.onNext(deviceSamplingDataModel);
                if(isViewAttached()){
                    getView().onCapacityLoad(deviceSamplingDataModel.getCapacity().trim());
                }
            }
        }));
    }
}
