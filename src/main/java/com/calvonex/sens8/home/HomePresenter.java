/*
 * Presenter for the home screen that fetches the device list through DeviceManager and reports
 * back to HomeView. syncDevices registers its subscription with the base presenter, then reports
 * either an emitted list or one of the two error paths to the view. The view is touched only while
 * it is still attached. getDeviceModel and AddDeviceList read and replace the manager's device
 * list directly, with no subscription involved.
 */
package com.calvonex.sens8.home;

import com.calvonex.sens8.base.BaseRxPresenter;
import com.calvonex.sens8.http.RxHttpSubscriber;
import com.calvonex.sens8.http.model.DeviceModel;
import com.calvonex.sens8.logic.DeviceManager;

import java.util.List;

public class HomePresenter extends BaseRxPresenter<HomeView> {
  private DeviceManager deviceManager;

  public HomePresenter(DeviceManager deviceManager) {
    this.deviceManager = deviceManager;
  }

  public void syncDevices() {
    addSubscription(deviceManager.syncDevices().subscribe(new RxHttpSubscriber<List<DeviceModel>>() {
      @Override
      public void onError(int code, String msg) {
        // The base error handling runs first, then the view is told through RefreshError. The
        // Throwable overload below ends the same way.
        super.onError(code, msg);
        if (isViewAttached()) {
          getView().RefreshError();
        }
      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
        if (isViewAttached()) {
          getView().RefreshError();
        }
      }

      @Override
      public void onNext(List<DeviceModel> data) {
        // A view that detached while the request was in flight is skipped, and the synced list is
        // dropped.
        if (isViewAttached()) {
          getView().onDevicesSyncEnd(data);
        }
      }
    }));
  }

  public List<DeviceModel> getDeviceModel() {
    return deviceManager.getDeviceModels();
  }

  public void AddDeviceList(List<DeviceModel> deviceModels) {
    deviceManager.setDevicesList(deviceModels);
  }
}
