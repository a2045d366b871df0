/*
 * Runs the device-mode screen's data work: loads the device's safe mode, a shadow record with
 * motion settings, and outdoor light info through DeviceManager, and passes each result to the
 * attached ModeView. Every request and timer is registered with addSubscription, so the base
 * presenter holds it. Each callback first checks isViewAttached, so results that arrive after the
 * view detaches are dropped. Two separate 10 s timers report a mode-change timeout and a hardware
 * timeout; a start call replaces any timer of its kind, and the matching end call cancels it. The
 * two update methods change the DeviceModel that DeviceManager returns for a UUID.
 */
package com.calvonex.sens8.device.devicemode;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.SafeModeModel;
import com.calvonex.sens8.http.model.ShadowModel;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModePresenter extends BaseRxPresenter<ModeView> {

    /**
     * Pending mode-timeout subscriber; it is replaced on each start and is not reset to null after
     * firing or being ended.
     */
    Subscriber<Integer> timeSub;
    /**
     * Pending hardware-timeout subscriber, kept separately so the two timers can run and be
     * cancelled independently.
     */
    Subscriber<Integer> hwTimeSub;

    private DeviceManager deviceManager;

    public ModePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Calls onSetModeOverTime once, 10 s after this call, unless endTimeOutcheck() unsubscribes
     * first. Each call ends the earlier timer before starting a new one in timeSub.
     */
    public void startTimeoutCheck() {
        endTimeOutcheck();
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer integer) {
                // The view may have detached during the 10 s wait, in which case the timeout is
                // silently dropped.
                if (isViewAttached()) {
                    getView().onSetModeOverTime();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        // Emits one dummy value after 10000 ms; observeOn delivers it on the Android main thread,
        // where the view callback may touch the UI.
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSub));
    }

    /**
     * Does nothing if startTimeoutCheck was never called; calling it again after the timer has
     * ended repeats a harmless unsubscribe.
     */
    public void endTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
        }
    }


    /**
     * Same 10 s timer as startTimeoutCheck, but an error in the timer is also reported as a
     * hardware timeout. An earlier hwTimeSub is ended first.
     */
    public void startHWTimeoutCheck() {
        endHWTimeOutcheck();
        hwTimeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().onSetHWOverTime();
                }
            }

            @Override
            public void onNext(Integer integer) {
                if (isViewAttached()) {
                    getView().onSetHWOverTime();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hwTimeSub));
    }

    /**
     * Cancels only the hardware timer; the mode timer is unaffected.
     */
    public void endHWTimeOutcheck() {
        if (hwTimeSub != null) {
            hwTimeSub.unsubscribe();
        }
    }

    /**
     * On success the SafeModeModel goes to onModeLoad; on a coded error the server message is
     * shown as a toast. The super calls run first so RxHttpSubscriber's own handling still
     * happens.
     */
    public void queryDeviceMode(DeviceModel deviceModel) {
        addSubscription(
                deviceManager
                        .queryDeviceMode(deviceModel)
                        .subscribe(new RxHttpSubscriber<SafeModeModel>() {
                            @Override
                            public void onNext(SafeModeModel safeModeModel) {
                                super.onNext(safeModeModel);
                                if (isViewAttached()) {
                                    getView().onModeLoad(safeModeModel);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                if (isViewAttached()) {
                                    getView().toastMessage(errMsg);
                                }
                            }

                        }));
    }

    /**
     * Loads the shadow record selected by shadowId for this device and hands it to onMotionLoad,
     * or toasts the error message.
     */
    public void queryMotionSetting(int shadowId, DeviceModel deviceModel) {
        addSubscription(
                deviceManager.queryShadow(shadowId, deviceModel)
                        .subscribe(new RxHttpSubscriber<ShadowModel>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onNext(ShadowModel shadowModel) {
                                super.onNext(shadowModel);
                                if (isViewAttached()) {
                                    getView().onMotionLoad(shadowModel);
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                if (isViewAttached()) {
                                    getView().toastMessage(errMsg);
                                }
                            }
                        }));
    }

    /**
     * Only a successful result reaches the view, through GetMotionSensitivityInfo; the overridden
     * error and no-data hooks just call super, so the view shows nothing on failure.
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
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }

            @Override
            public void onNext(LightInfoModel lightInfoModel) {
                super.onNext(lightInfoModel);
                if (isViewAttached()) {
                    getView().GetMotionSensitivityInfo(lightInfoModel);
                }
            }
        }));
    }

    /**
     * An unknown UUID leaves everything unchanged; otherwise the work mode is written into the
     * DeviceModel object that DeviceManager returns.
     */
    public void updateDeviceModelMode(String uuid, int state) {
        DeviceModel deviceModel = deviceManager.getDeviceByUUID(uuid);
        if (deviceModel != null) deviceModel.getDss().setWorkMode(state);
    }

    /**
     * Same lookup as above, setting the first-auto flag instead; nothing is sent by this method
     * itself.
     */
    public void updateDeviceModelFirstAuto(String uuid, boolean isAuto) {
        DeviceModel deviceModel = deviceManager.getDeviceByUUID(uuid);
        if (deviceModel != null) deviceModel.setFirstAuto(isAuto);
    }

    public DeviceModel getDeviceModel(long id) {
        return deviceManager.getDeviceByID(id);
    }
}
