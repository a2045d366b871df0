/*
 * Callback the presenter uses to deliver a device's capacity string.
 */
package com.calvonex.sens8.device.deviceinfo;

import com.calvonex.sens8.base.BaseMvpView;

public interface DeviceDetailInfoVIew extends BaseMvpView{
    void onCapacityLoad(String capacity);
}
