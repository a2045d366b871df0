/*
 * Runs the rename request and the firmware-list request together and passes the firmware list to
 * the view. combineLatest pairs the results of DeviceManager.addDeviceRename and getFirewarelist
 * and discards the rename response. The work is subscribed on the io scheduler and observed on the
 * main thread. An error from either source becomes setFirewareVersion(null). getDeviceModels
 * exposes the manager's cached device list.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.List;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class AddDevieSuccessPresenter extends BaseRxPresenter<AddDevieSuccessView> {

    private DeviceManager mDeviceManager;

    public AddDevieSuccessPresenter(DeviceManager deviceManager) {
        mDeviceManager = deviceManager;
    }

    /**
     * With no manager it returns without a callback. combineLatest emits only after both sources
     * have emitted, and it emits again for each later value from either one.
     */
    public void addDeviceRenameAndGetFirewareList(List<DeviceModel> deviceList) {
        if (mDeviceManager == null) {
            return;
        }
        Observable<List<DeviceUpdateListBean>> observable = Observable.combineLatest(mDeviceManager.addDeviceRename(deviceList), mDeviceManager.getFirewarelist(),
                new Func2<NoBodyEntity, List<DeviceUpdateListBean>, List<DeviceUpdateListBean>>() {
                    @Override
                    public List<DeviceUpdateListBean> call(NoBodyEntity noBodyEntity, List<DeviceUpdateListBean> deviceUpdateListBeen) {
                        return deviceUpdateListBeen;
                    }
                });
        Subscriber<List<DeviceUpdateListBean>> subscriber = new Subscriber<List<DeviceUpdateListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {
                // null tells the view the combined request failed.
                if (isViewAttached()) {
                    getView().setFirewareVersion(null);
                }
            }

            @Override
            public void onNext(final List<DeviceUpdateListBean> deviceModels) {

                if (isViewAttached()) {
                    getView().setFirewareVersion(deviceModels);
                }
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public List<DeviceModel> getDeviceModels() {
        return mDeviceManager.getDeviceModels();
    }

}
