/*
 * Runs the 10-second answer timeout for a buzzer request. CheckWebSocketTimeOut schedules one
 * delayed emission on the main thread that calls the view's WebSocketTimeOut. EndTimeOutcheck
 * cancels it when the device answers. timeSub keeps only the latest timer, so that is the one
 * EndTimeOutcheck cancels.
 */
package com.calvonex.sens8.device.devicesetting.buzzer;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceBuzzerPresenter extends BaseRxPresenter<DeviceBuzzerView> {

    private DeviceManager deviceManager;
    /**
     * Handle to the most recent timer. It stays null until the first check starts.
     */
    public Subscriber<Integer> timeSub;

    public DeviceBuzzerPresenter(DeviceManager manager) {
        deviceManager = manager;
    }


    /**
     * socket推送信息到时间检测,假如10秒内推送没得到结果，进行操作
     */
    public void CheckWebSocketTimeOut() {
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                // The view may already be gone after 10 seconds, so the callback is skipped then.
                if (isViewAttached())
                    getView().WebSocketTimeOut();//回调到view
                // Unsubscribes once the timer fires so that this timer stays finished.
                EndTimeOutcheck();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // The emitted 1 carries no meaning. Only its arrival after 10,000 ms matters.
        addSubscription(Observable.just(1).delay(10 * 1000,
                TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    /**
     * 结束倒数检测
     */
    public void EndTimeOutcheck() {
        // This is null if no check was ever started, for example when the device answers before
        // any send.
        if (timeSub != null)
            timeSub.unsubscribe();
    }
}
