/*
 * Presenter for the live motion screen that fetches a device's light settings and runs a one-shot
 * ten-second timeout for the view. Both the light request and the timer are registered through
 * addSubscription, and each reaches the view only while isViewAttached is true. The timer lives in
 * the shared timeSub field, so CheckWebSocketTimeOut and EndTimeOutcheck must be called on the
 * same presenter to cancel each other.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.tutk.kalay.MyCamera;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MotionLivePresenter extends BaseRxPresenter<MotionLiveView> {

    private DeviceManager deviceManager;

    public MotionLivePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Looks the camera up in the device manager by uid each time; nothing is cached here.
     */
    public MyCamera getCamera(String uid) {
        return deviceManager.getCamera(uid);
    }


    /**
     * Only onNext adds behaviour: the other overrides defer to RxHttpSubscriber, and a result that
     * arrives after the view detaches is dropped.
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
                super.onNext(lightInfoModel);
                if (isViewAttached()) {
                    getView().GetLightInfo(lightInfoModel);
                }
            }
        }));
    }

    /**
     * Holds the running timer; a second CheckWebSocketTimeOut call ends the earlier one before
     * replacing it.
     */
    public Subscriber<Integer> timeSub;

    public void CheckWebSocketTimeOut() {
        EndTimeOutcheck();


        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().WebSocketTimeOut();
                }
                // The source emits once, so unsubscribing here just ends the timer right after it
                // has fired.
                unsubscribe();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };


        // Emits one value after 10 × 1000 ms = 10 s and delivers it on the Android main thread,
        // where the view may be touched.
        addSubscription(
                Observable.just(1)
                        .delay(10 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timeSub)
        );


    }

    /**
     * Does nothing when no timer has been started; otherwise the pending tick is cancelled so
     * WebSocketTimeOut does not fire.
     */
    public void EndTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
        }
    }
}
