/*
 * Presenter shared by the Dropbox link and unlink fragments. It loads linkable devices from
 * DeviceManager and passes them to the view, and it looks up device models by id. It also runs one
 * 30-second timeout that calls uploadTokenWebsocketOverTime on the view unless endTimeOutcheck
 * cancels it first. Both streams are registered with addSubscription.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.entity.LinkDeviceEntity;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DropBoxPresenter extends BaseRxPresenter<DropBoxView> {
    public static final String TAG = "CloudStorageActivity";

    private DeviceManager deviceManager;
    /**
     * The running timeout subscriber, or null when no check is active.
     */
    public Subscriber<Integer> timeSub;

    public DropBoxPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getDevicesLinable() {
        addSubscription(deviceManager.getCloudStorageLinkable().subscribe(new RxHttpSubscriber<List<LinkDeviceEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(List<LinkDeviceEntity> list) {
                super.onNext(list);
                // The view may have detached before the response arrives, so the list is passed on
                // only while it is attached.
                if (isViewAttached())
                    getView().getDeviceLinkable(list);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        }));
    }

    public DeviceModel getDeviceModel(long deviceId) {
        return deviceManager.getDeviceByID(deviceId);
    }

    /**
     * This overwrites timeSub without cancelling the previous subscriber, so callers end any
     * running check first, as DropBoxUnlinkFragment does.
     */
    public void startTimeoutCheck() {
        timeSub = new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Integer integer) {
                // Ending the check first nulls timeSub, so later endTimeOutcheck calls do nothing.
                endTimeOutcheck();
                if (isViewAttached()) {
                    getView().uploadTokenWebsocketOverTime();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                isViewAttached();
            }
        };

        // reports a timeout to the view if no result arrives within 30 seconds
        addSubscription(Observable.just(1).delay(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(timeSub));
    }

    /**
     * Calling this when no check is running does nothing, so callers can use it freely before
     * starting or on teardown.
     */
    public void endTimeOutcheck() {
        if (timeSub != null) {
            timeSub.unsubscribe();
            timeSub = null;
        }
    }
}
