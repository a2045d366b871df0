/*
 * Runs a one-shot five-second timer for the Wi-Fi screen. CheckWebSocketTimeOut waits on an io
 * thread, then on the main thread calls getWifiStatuTimeOut on the view if it is still attached,
 * and EndTimeOutcheck cancels the timer.
 */
package com.calvonex.sens8.device.resetwifi;

import com.calvonex.sens8.base.BaseRxPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceWifiSetPresenter extends BaseRxPresenter<DeviceWifiSetView>{
    /**
     * Only the most recent timer is kept here, and EndTimeOutcheck cancels that one.
     */
    public Subscriber<Integer> timeSub;

    public void CheckWebSocketTimeOut() {
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Unsubscribes before calling the view, since getWifiStatuTimeOut starts a new
                // timer that replaces timeSub.
                EndTimeOutcheck();
                if (isViewAttached()) {
                   getView().getWifiStatuTimeOut();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Emits the value 1 once, 5000 ms later; the value is ignored and only its arrival
        // matters, and addSubscription hands the subscription to the base presenter.
        addSubscription(Observable.just(1).delay(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(timeSub));
    }

    public void EndTimeOutcheck(){
        if (timeSub!=null)
            timeSub.unsubscribe();
    }
}
