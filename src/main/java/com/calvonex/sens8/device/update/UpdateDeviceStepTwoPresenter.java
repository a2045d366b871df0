/*
 * Supplies the update screen with a one-shot five-minute timeout and a firmware-version query, and
 * reports each result back through the view interface only while a view is attached. The activity
 * restarts the timer by calling EndTimeOutcheck and then startTimeoutCheck, since timeSub holds
 * only the most recent timer.
 */
package com.calvonex.sens8.device.update;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.logic.ManagerProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateDeviceStepTwoPresenter extends BaseRxPresenter<UpdateDeviceStepTwoView> {
    /**
     * Holds only the latest timer; EndTimeOutcheck and isUnsubscribed act on that one alone.
     */
    public Subscriber<Integer> timeSub;
    private DeviceManager mDeviceManager;

    public UpdateDeviceStepTwoPresenter(DeviceManager deviceManager){
        this.mDeviceManager = deviceManager;
    }

    public List<DeviceModel> getDeviceModel(){
        return mDeviceManager.getDeviceModels();
    }

    /**
     * Emits a single value after 300,000 ms (5 × 60 × 1000), waiting on the io scheduler and
     * delivering on the main thread. onNext tells the view to check the version, then
     * unsubscribes.
     */
    public void startTimeoutCheck(){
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
                    getView().cancelUpdateCallback();
                EndTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        Subscription subscription = Observable.just(1)
                .delay(5*60*1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSub);
        addSubscription(subscription);
    }

    public void EndTimeOutcheck(){
        if(timeSub != null){
            timeSub.unsubscribe();
        }
    }

    public boolean isUnsubscribed(){
        return timeSub.isUnsubscribed();
    }

    /**
     * Uses the manager from ManagerProvider and does nothing if the manager or the device is null.
     * Errors go only to RxHttpSubscriber's own handling, so the view gets no setFirewareVersion
     * call on failure.
     */
    public void getFirewareVersion(DeviceModel deviceModel){
        DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
        if(deviceManager != null && deviceModel != null){
            Subscription subscription = deviceManager.getFirewareVersion(deviceModel)
                    .subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(List<FirmwareBeanResponse> result) {
                            if(isViewAttached())
                                getView().setFirewareVersion(result);
                        }
                    });
            addSubscription(subscription);
        }
    }
}
