/*
 * Serializable wrapper holding a single list of DeviceUpdateListBean, exposed through one getter
 * and one setter.
 */
package com.calvonex.sens8.model;

import com.calvonex.sens8.http.model.DeviceUpdateListBean;

import java.io.Serializable;
import java.util.List;

public class RxUpdateListBean implements Serializable {
    /**
     * Null until the setter runs; the list reference passed in is stored as is, not copied.
     */
    private List<DeviceUpdateListBean> mDeviceUpdateListBeanList;

    public List<DeviceUpdateListBean> getDeviceUpdateListBeanList() {
        return mDeviceUpdateListBeanList;
    }

    public void setDeviceUpdateListBeanList(List<DeviceUpdateListBean> deviceUpdateListBeanList) {
        mDeviceUpdateListBeanList = deviceUpdateListBeanList;
    }
}
