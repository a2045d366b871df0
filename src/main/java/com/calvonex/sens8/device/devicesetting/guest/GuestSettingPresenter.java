/*
 * Sends a guest permission change or removal for a device through
 * DeviceManager.updateDevicePermissions and reports the outcome to the attached GuestSettingView.
 * UpdateGuestArmd takes the JSON array already built by the activity, passes it with the device
 * and its name, and subscribes with an RxHttpSubscriber handed to addSubscription. The isDelete
 * flag captured at call time selects the DeleteGuest callbacks or the UpdateArmd callbacks.
 */
package com.calvonex.sens8.device.devicesetting.guest;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

import retrofit2.converter.gson.NoBodyEntity;

public class GuestSettingPresenter extends BaseRxPresenter<GuestSettingView> {

    private DeviceManager deviceManager;

    public GuestSettingPresenter(DeviceManager deviceManager){
        this.deviceManager=deviceManager;
    }

    /**
     * updatestr must already be the serialized JSON array; this method does not inspect it.
     */
    public void UpdateGuestArmd(final DeviceModel model,String updatestr,final boolean isDelete){

        addSubscription(deviceManager.updateDevicePermissions(model ,model.getDeviceName(),
                updatestr)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // If the view has detached before the reply arrives, the outcome is
                        // dropped and no callback runs.
                        if(isViewAttached()){
                            if(isDelete)
                                getView().DeleteGuestFailed();
                            else
                                getView().UpdateArmdFailed();
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if(isViewAttached()){
                            // onNext means the server accepted the request; the delete flag only
                            // chooses which success callback runs.
                            if(isDelete)
                                getView().DeleteGuestSuccess();
                            else
                                getView().UpdateArmdSuccess();
                        }

                    }
                }));

    }


}
