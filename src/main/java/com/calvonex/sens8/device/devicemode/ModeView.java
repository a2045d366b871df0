/*
 * Screen callbacks ModePresenter drives: two timeout signals plus loaded mode, motion shadow and
 * light data; error toasts use the inherited toastMessage.
 */
package com.calvonex.sens8.device.devicemode;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.device.light.LightInfoModel;
import com.calvonex.sens8.http.model.SafeModeModel;
import com.calvonex.sens8.http.model.ShadowModel;

public interface ModeView extends BaseMvpView {
    void onSetModeOverTime();

    void onSetHWOverTime();

    void onModeLoad(SafeModeModel safeModeModel);

    void onMotionLoad(ShadowModel shadowModel);

    void GetMotionSensitivityInfo(LightInfoModel lightInfoModel);
}
