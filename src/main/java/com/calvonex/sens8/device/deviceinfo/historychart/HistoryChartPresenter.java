/*
 * Fetches a device's history for one sensor through the device manager and passes the result to
 * the attached view. The subscription is registered with the base presenter. Each failure callback
 * is turned into an empty list, so the view's refreshHistoryValue is called on success, error and
 * no-data alike, as long as a view is still attached.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.http.model.HistoryBean;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryChartPresenter extends BaseRxPresenter<HistoryChartView> {

    private DeviceManager deviceManager;

    public HistoryChartPresenter(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void getHistoryValueArray(DeviceModel model, String sensor) {
        // addSubscription hands the subscription to the base presenter, which keeps track of it.
        addSubscription(deviceManager.getEnvironmentHistory(model, sensor)
                .subscribe(new RxHttpSubscriber<List<HistoryBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A detached view gets nothing; otherwise an empty list makes the view
                        // close its loading dialog and leave the chart without data.
                        if (isViewAttached()) {
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onNoDataError() {
                        super.onNoDataError();
                        if (isViewAttached()) {
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        if (isViewAttached()) {
                            getView().refreshHistoryValue(new ArrayList<HistoryBean>());
                        }
                    }

                    @Override
                    public void onNext(List<HistoryBean> historyBeen) {
                        // The list is passed on unchanged; gap filling happens in the view.
                        super.onNext(historyBeen);
                        if (isViewAttached()) {
                            getView().refreshHistoryValue(historyBeen);
                        }
                    }
                }));
    }
}
