/*
 * Callbacks the status-check presenter uses to report the polling result. The activity acts only
 * on the list form of onAddDeviceSuccess and on onCheckDeviceNetFailure.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.DeviceModel;

import java.util.List;

public interface CheckStatusDeviceView extends BaseMvpView {

    void onAddDeviceSuccess(DeviceModel deviceModel);

    void onAddDeviceSuccess(List<DeviceModel> deviceList);

    void onAddDeviceSuccess();

    void onAddDeviceFailure();

    void onCheckDeviceNetFailure();
}
