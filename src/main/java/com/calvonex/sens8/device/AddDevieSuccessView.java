/*
 * Receives the firmware update entries after renaming, or null when the request failed.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.DeviceUpdateListBean;

import java.util.List;

public interface AddDevieSuccessView extends BaseMvpView {
    void setFirewareVersion(List<DeviceUpdateListBean> beanList);
}
