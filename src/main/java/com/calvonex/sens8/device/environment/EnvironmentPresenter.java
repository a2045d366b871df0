/*
 * Fetches a device's configuration for the environment screen and runs two separate ten-second
 * timers that tell the view when the alarm-option or environment-content wait has run out. Each
 * Check method cancels its previous timer, then subscribes a fresh one-shot delay whose subscriber
 * sits in a public field, so the matching End method can cancel it early. View callbacks run only
 * while a view is attached.
 */
package com.calvonex.sens8.device.environment;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnvironmentPresenter extends BaseRxPresenter<EnvironmentView>{
    private DeviceManager deviceManager;
    public EnvironmentPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Only onNext does more than the base RxHttpSubscriber: it hands the fetched LightInfoModel to
     * the view, while errors and completion get the base handling.
     */
    public void GetDeviceConfInfo(DeviceModel deviceModel) {
        addSubscription(deviceManager.getOutDeviceLight(deviceModel).subscribe(new RxHttpSubscriber<LightInfoModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onNext(LightInfoModel lightInfoModel) {
                super.onNext(lightInfoModel);
                // The response can arrive after the view detaches, so this check avoids calling a
                // view that is gone.
                if (EnvironmentPresenter.this.isViewAttached()) {
                    EnvironmentPresenter.this.getView().GetDeviceConfInfo(lightInfoModel);
                }
            }
        }));
    }

    //报警配置检测
    public Subscriber<Integer> alarmOptionTimeSub;
    /**
     * Calling this again before the delay ends restarts the timer, because the old subscriber is
     * unsubscribed first; socketkey is passed back to the view unchanged.
     */
    public void CheckAlarmOptionSocketTimeOut(String socketkey) {
        AlarmOptionEndTimeOutcheck();
        alarmOptionTimeSub = new Subscriber<Integer>() {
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

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().AlarmOptionWebSocketTimeOut(socketkey);
                }
                // Unsubscribing after firing makes the timer one-shot, so a later End call only
                // repeats an unsubscribe.
                AlarmOptionEndTimeOutcheck();
            }
        };
        // Emits the single value 1 after 10000 ms, waiting off the main thread and delivering
        // onNext on the main thread so the view can be touched.
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarmOptionTimeSub));
    }
    public void AlarmOptionEndTimeOutcheck() {
        // Null until the first Check call, hence the guard.
        if(alarmOptionTimeSub != null)
            alarmOptionTimeSub.unsubscribe();
    }

    //执行环境内容检测
    public Subscriber<Integer> environmentContentTimeSub;
    /**
     * Same restart-and-delay scheme as the alarm timer, but on its own field, so the two timers
     * never cancel each other.
     */
    public void CheckEnvironmentContentSocketTimeOut(String socketkey) {
        EnvironmentContentEndTimeOutcheck();
        environmentContentTimeSub = new Subscriber<Integer>() {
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

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().EnvironmentContentWebSocketTimeOut(socketkey);
                }
                EnvironmentContentEndTimeOutcheck();
            }
        };
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(environmentContentTimeSub));
    }
    public void EnvironmentContentEndTimeOutcheck() {
        if(environmentContentTimeSub != null)
            environmentContentTimeSub.unsubscribe();
    }
}
