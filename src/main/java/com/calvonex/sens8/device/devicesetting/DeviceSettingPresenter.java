/*
 * Carries out device settings requests for DeviceSettingView through DeviceManager and runs a
 * timed alarm check. Each action subscribes to an observable and registers the subscription with
 * addSubscription from BaseRxPresenter, and the subscriber reports back to the view, checking
 * isViewAttached first everywhere except deleteDevice. The alarm check keeps its subscriber in
 * alarmTimeSub so EndAlarmTimeOutcheck can cancel it before it fires.
 */
package com.calvonex.sens8.device.devicesetting;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.ShadowModel;
import com.calvonex.sens8.logic.DeviceManager;
import com.calvonex.sens8.logic.ManagerProvider;
import com.calvonex.sens8.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceSettingPresenter extends BaseRxPresenter<DeviceSettingView> {
    private DeviceManager deviceManager;
    /**
     * Subscriber of the latest alarm timeout check; each CheckAlarmWebSocketTimeOut call
     * overwrites it, so EndAlarmTimeOutcheck can only cancel the most recent one.
     */
    public Subscriber<Integer> alarmTimeSub;


    public DeviceSettingPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * The cache entry is removed only after the server call succeeds, and then the view is told;
     * on failure the server message is toasted and the cache keeps the device.
     */
    public void deleteDevice(final DeviceModel model) {
        addSubscription(deviceManager.deleteDevice(model)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        getView().toastMessage(message);
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        deviceManager.deleteDeviceFromCache(model);
                        getView().onDeleteDeviceSuccess();
                    }
                }));
    }

    /**
     * Uses the DeviceManager from ManagerProvider, not the constructor's one, and returns without
     * subscribing when that manager or the model is null, so the view then receives nothing.
     */
    public void getFirewareVersion(DeviceModel model) {
        DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
        if (deviceManager == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // Only a successful list reaches the view; errors go to the base subscriber alone.
        addSubscription(deviceManager.getFirewareVersion(model).subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<FirmwareBeanResponse> list) {
                if (isViewAttached()) {
                    getView().setFirewareVersion(list);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Loading shown on start is dismissed by both onNext and onError(code, message), each then
     * reporting success or failure of the rename.
     */
    public void UpdateDeviceName(DeviceModel model, String name) {
        addSubscription(deviceManager.updateDevice(model, name)
                .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {
                            getView().ShowLoading();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (isViewAttached()) {

                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().DismissLoading();
                            getView().UpdateDeviceNameFailed();
                        }
                    }

                    @Override
                    public void onNext(NoBodyEntity noBodyEntity) {
                        super.onNext(noBodyEntity);
                        if (isViewAttached()) {
                            getView().DismissLoading();
                            getView().UpdateDeviceNameSuccess();
                        }
                    }
                }));
    }

    /**
     * Failures are only logged; the view hears nothing until a ShadowModel arrives.
     */
    public void getDeviceSoundType(DeviceModel model) {
        addSubscription(deviceManager.getDeviceSoundType(model).subscribe(new RxHttpSubscriber<ShadowModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.e("buzzer error ---> " + e.getMessage());
            }


            @Override
            public void onNext(ShadowModel shadowModel) {
                super.onNext(shadowModel);
                if (isViewAttached()) {
                    getView().onSettingSirenSound(shadowModel);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        }));
    }

    public List<DeviceModel> getDeviceModel() {
        return deviceManager.getDeviceModels();
    }

    /**
     * Emits once ten seconds later: started at t, onNext at t+10 s tells the view about the
     * timeout and then unsubscribes its own subscriber. Calling EndAlarmTimeOutcheck before then
     * stops the emission, so the view is never told.
     */
    public void CheckAlarmWebSocketTimeOut() {
        alarmTimeSub = new Subscriber<Integer>() {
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
                if (isViewAttached())
                    getView().AlarmWedSocketTimeOut();
                EndAlarmTimeOutcheck();
            }
        };
        // observeOn hands onNext to the main thread so the view is touched on the UI thread.
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(alarmTimeSub));
    }

    /**
     * Does nothing when no check was ever started; unsubscribing a finished or already cancelled
     * subscriber has no further effect.
     */
    public void EndAlarmTimeOutcheck() {
        if (alarmTimeSub != null) {
            alarmTimeSub.unsubscribe();
        }
    }

    /**
     * Server errors with a code are toasted; other Throwables go only to the base subscriber, and
     * a successful permission model is passed to the view.
     */
    public void getDeviceUpe(DeviceModel model) {
        addSubscription(deviceManager.devicePermissions(model)
                .subscribe(new RxHttpSubscriber<DevicePermissionModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (isViewAttached()) {

                        }
                    }


                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().toastMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }

                    @Override
                    public void onNext(DevicePermissionModel model) {
                        super.onNext(model);
                        if (isViewAttached()) {
                            getView().SetDevicePremission(model);
                        }
                    }
                }));
    }

}
