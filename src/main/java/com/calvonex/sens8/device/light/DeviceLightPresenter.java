/*
 * Loads light settings for the view and runs the reply timeout for WebSocket requests.
 * GetLightInfo passes the result to the view if it is still attached, or null on each failure
 * path. CheckWebSocketTimeOut starts a one-shot 10 second timer that calls WebSocketTimeOut on the
 * main thread. EndTimeOutcheck cancels that timer when a reply or an error arrives first.
 */
package com.calvonex.sens8.device.light;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceLightPresenter extends BaseRxPresenter<DeviceLightView> {
    private DeviceManager deviceManager;
    /**
     * Holds only the latest timer. Each CheckWebSocketTimeOut replaces it, so EndTimeOutcheck
     * cancels only the most recent one.
     */
    public Subscriber<Integer> timeSub;

    public DeviceLightPresenter(DeviceManager deviceManager){
        this.deviceManager = deviceManager;
    }

    public void GetLightInfo(DeviceModel deviceModel){
        // Each override calls super first, so the base subscriber's handling runs before the view
        // is told.
        addSubscription(deviceManager.getOutDeviceLight(deviceModel).subscribe(new RxHttpSubscriber<LightInfoModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(isViewAttached()){
                    getView().GetLightInfo(null);
                }
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
                if(isViewAttached()){
                    getView().GetLightInfo(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if(isViewAttached()){
                    getView().GetLightInfo(null);
                }
            }

            @Override
            public void onNext(LightInfoModel result) {
                super.onNext(result);
                if(isViewAttached()){
                    getView().GetLightInfo(result);
                }
            }
        }));
    }

    public void CheckWebSocketTimeOut(){
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if(isViewAttached())
                    getView().WebSocketTimeOut();

                // Unsubscribes after firing, so the stored reference no longer stands for a live
                // timer.
                EndTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };

        // Emits a single 1 after 10,000 ms. Delivery is switched to the main thread so the view
        // can touch its widgets.
        addSubscription(Observable.just(1).delay(10 * 1000, TimeUnit.MILLISECONDS)
                       .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    public void EndTimeOutcheck(){
        if(timeSub != null)
            timeSub.unsubscribe();
    }
}
