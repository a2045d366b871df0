/*
 * Fetches the cloud storage link status of each device and delivers the list to CloudStorageView.
 * The view's isShowDialog choice passes through unchanged. Coded failures show a toast.
 */
package com.calvonex.sens8.me.cloud;

import com.calvonex.sens8.R;
import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.entity.LinkDeviceStatusEntity;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudStoragePresenter extends BaseRxPresenter<CloudStorageView> {
    private DeviceManager deviceManager;

    public CloudStoragePresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    //获取设备列表和链接状态，主要用于判断当前设备是否可以链接云存储
    public void loadCloudStorageList(final boolean isShowDialog) {
        //网络拉取数据
        Observable<List<LinkDeviceStatusEntity>> observable = deviceManager.getCloudStorageList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The chain above runs the fetch on Schedulers.io and delivers callbacks on the Android
        // main thread, so onNext can update the view directly.
        addSubscription(observable.subscribe(new RxHttpSubscriber<List<LinkDeviceStatusEntity>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(List<LinkDeviceStatusEntity> linkDeviceList) {
                super.onNext(linkDeviceList);
                // Skips delivery when no view is present, for example after the screen has been
                // closed.
                if (getView() != null) {
                    getView().getDeviceList(linkDeviceList, isShowDialog);
                }
            }

            @Override
            public void onError(int codeError, String msgError) {
                super.onError(codeError, msgError);
                if (getView() == null) {
                    return;
                }
                // Code -1 shows the generic load_failed text; any other code shows msgError as
                // received. For example, 500 shows the server's message.
                if (codeError == -1) {
                    getView().toastMessage(R.string.load_failed);
                } else {
                    getView().toastMessage(msgError);
                }
            }
        }));
    }

}
