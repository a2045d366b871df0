/*
 * Loads a device's schedule list, pushes schedule updates, and runs a one-shot ten-second timeout,
 * passing each result to the attached view. Every Rx chain is registered through addSubscription.
 * Each view call is guarded by isViewAttached, so results that arrive after detachment are
 * dropped. updateSchedule chains a fresh list request after a successful update, so the view
 * always gets the server's list rather than the locally edited model. The timeout subscriber lives
 * in a field, so EndTimeOutcheck can cancel it before it fires.
 */
package com.calvonex.sens8.device.devicemode.schedule;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScheduleTimeListPresenter extends BaseRxPresenter<ScheduleTimeListView> {

    private DeviceManager deviceManager;
    /**
     * Holds only the most recently started timeout subscriber. EndTimeOutcheck acts on this one,
     * so an earlier subscriber it replaced can no longer be cancelled through it.
     */
    private Subscriber<Integer> sendScheduleTimeOut;

    public ScheduleTimeListPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Emits once after 10000 ms. Because of observeOn, onNext runs on the Android main thread. It
     * tells the view the timeout was reached and then unsubscribes itself. Calling EndTimeOutcheck
     * before the delay elapses stops onNext from ever running.
     */
    public void SendScheduleTimeOut(){
        sendScheduleTimeOut = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(Integer o) {
                if (isViewAttached()){
                    getView().SendScheduleTimeout();
                }
                EndTimeOutcheck();
            }
            @Override
            public void onStart() {
                super.onStart();
            }
        };
        addSubscription(Observable.just(1).delay(10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendScheduleTimeOut));
    }

    /**
     * Does nothing when no timeout has been started yet. Unsubscribing one that is already
     * finished has no further effect.
     */
    public void EndTimeOutcheck(){
        if(null != sendScheduleTimeOut){
            sendScheduleTimeOut.unsubscribe();
        }
    }


    /**
     * Shows a progress dialog on start. A successful list dismisses it and is passed to setData
     * with isFirst set to true. A coded error dismisses it and toasts the server message.
     */
    public void loadSchedules(final DeviceModel deviceModel) {
        addSubscription(deviceManager.listSchedules(deviceModel).subscribe(new RxHttpSubscriber<List<ScheduleModel>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isViewAttached()) {
                    getView().showProgressDialog(0, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onNext(List<ScheduleModel> scheduleModels) {
                super.onNext(scheduleModels);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    // true marks this as the initial load, as opposed to the refresh after an
                    // update, which passes false.
                    getView().setData(scheduleModels,true);
                }
            }
        }));
    }

    /**
     * Runs the update request and then, through flatMap, a listSchedules request for the same
     * device. onNext therefore receives the list as it stands after the update. A failure in
     * either request ends the chain in onError.
     */
    public void updateSchedule(ScheduleModel scheduleModel,final DeviceModel deviceModel) {
        addSubscription(deviceManager.updateSchedules(scheduleModel,deviceModel).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                isViewAttached();
            }
        }).flatMap(new Func1<NoBodyEntity, Observable<List<ScheduleModel>>>() {
            @Override
            public Observable<List<ScheduleModel>> call(NoBodyEntity noBodyEntity) {

                return deviceManager.listSchedules(deviceModel);
            }
        }).subscribe(new RxHttpSubscriber<List<ScheduleModel>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();

                isViewAttached();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.i("RxHttpSubscriberSchedule msg");
                if (isViewAttached()) {
                    // A Throwable failure from either the update or the reload shows the generic
                    // setting-failed text rather than a server message.
                    getView().toastMessage(R.string.setting_failed);
                }

            }

            @Override
            public void onError(int code, String msg) {
                DebugLog.i("RxHttpSubscriberSchedule msg"+msg);
                super.onError(code, msg);
            }

            @Override
            public void onNext(List<ScheduleModel> scheduleModels) {
                super.onNext(scheduleModels);
                if (isViewAttached()) {
                    getView().dissProgressDialog();
                    getView().setData(scheduleModels,false);
                }
            }
        }));
    }



}
