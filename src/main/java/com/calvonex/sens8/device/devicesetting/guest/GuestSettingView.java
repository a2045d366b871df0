/*
 * Callbacks the presenter uses to report the success or failure of a guest type update or a guest
 * removal.
 */
package com.calvonex.sens8.device.devicesetting.guest;

import com.calvonex.sens8.base.BaseMvpView;

public interface GuestSettingView extends BaseMvpView {

    void UpdateArmdSuccess();

    void UpdateArmdFailed();

    void DeleteGuestSuccess();

    void DeleteGuestFailed();

}
