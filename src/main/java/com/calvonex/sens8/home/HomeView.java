/*
 * Callbacks the home presenter uses to deliver a finished device sync or a refresh failure to the
 * screen.
 */
package com.calvonex.sens8.home;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.DeviceModel;

import java.util.List;

public interface HomeView extends BaseMvpView {

  void onDevicesSyncEnd(List<DeviceModel> data);

  void RefreshError();

}
