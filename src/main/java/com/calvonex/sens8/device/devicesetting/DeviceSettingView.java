/*
 * Screen callbacks DeviceSettingPresenter uses to return request results, loading state and the
 * alarm timeout; it checks isViewAttached before each, except onDeleteDeviceSuccess.
 */
package com.calvonex.sens8.device.devicesetting;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.entity.DevicePermissionModel;
import com.calvonex.sens8.http.model.FirmwareBeanResponse;
import com.calvonex.sens8.http.model.ShadowModel;

import java.util.List;

public interface DeviceSettingView extends BaseMvpView {
    void onDeleteDeviceSuccess();

    void setFirewareVersion(List<FirmwareBeanResponse> list);

    void ShowLoading();

    void DismissLoading();

    void UpdateDeviceNameSuccess();

    void UpdateDeviceNameFailed();

    void onSettingSirenSound(ShadowModel shadowModel);

    /**
     * Arrives on the main thread ten seconds after CheckAlarmWebSocketTimeOut unless cancelled
     * first.
     */
    void AlarmWedSocketTimeOut();

    void SetDevicePremission(DevicePermissionModel devicePermissionModel);
}
