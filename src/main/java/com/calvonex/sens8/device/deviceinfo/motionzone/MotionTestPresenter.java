/*
 * Presenter for the motion test screen that asks the device manager for a device's light settings
 * and hands them to the attached view.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

public class MotionTestPresenter extends BaseRxPresenter<MotionTestView> {
    private DeviceManager deviceManager;

    public MotionTestPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }


    /**
     * The request is registered through addSubscription; every callback except onNext just defers
     * to RxHttpSubscriber.
     */
    public void GetLightInfo(DeviceModel deviceModel) {
        addSubscription(deviceManager.getOutDeviceLight(deviceModel).subscribe(new RxHttpSubscriber<LightInfoModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
            }

            @Override
            public void onNext(LightInfoModel lightInfoModel) {
                // A result that arrives after the view detaches is dropped rather than delivered.
                super.onNext(lightInfoModel);
                if (isViewAttached()) {
                    getView().GetLightInfo(lightInfoModel);
                }
            }
        }));
    }


}
