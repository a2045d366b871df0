/*
 * Serializable wrapper around one list of DeviceModel; the setter keeps the caller's list
 * reference, so later changes to that list show through the getter.
 */
package com.calvonex.sens8.model;

import com.calvonex.sens8.http.model.DeviceModel;

import java.io.Serializable;
import java.util.List;

public class RxBeanListDevice implements Serializable {

    private List<DeviceModel> mModelList;


    public List<DeviceModel> getModelList() {
        return mModelList;
    }

    public void setModelList(List<DeviceModel> modelList) {
        mModelList = modelList;
    }
}
