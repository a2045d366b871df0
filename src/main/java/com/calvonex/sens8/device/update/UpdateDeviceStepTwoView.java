/*
 * Callbacks the presenter uses to report an expired timeout and the fetched firmware list to the
 * update screen.
 */
package com.calvonex.sens8.device.update;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;

import java.util.List;

public interface UpdateDeviceStepTwoView extends BaseMvpView{
    void cancelUpdateCallback();
    void setFirewareVersion(List<FirmwareBeanResponse> result);
}
