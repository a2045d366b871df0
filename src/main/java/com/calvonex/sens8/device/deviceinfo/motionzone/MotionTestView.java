/*
 * Callback through which the motion test screen receives a device's light settings.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.device.light.LightInfoModel;

public interface MotionTestView extends BaseMvpView {
    void GetLightInfo(LightInfoModel model);
}
