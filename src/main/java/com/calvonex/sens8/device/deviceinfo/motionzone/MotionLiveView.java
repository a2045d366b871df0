/*
 * Callbacks the live motion presenter uses to hand over light settings and report a ten-second
 * timeout.
 */
package com.calvonex.sens8.device.deviceinfo.motionzone;

import com.calvonex.sens8.base.BaseMvpView;
import com.calvonex.sens8.device.light.LightInfoModel;

public interface MotionLiveView extends BaseMvpView{
    void GetLightInfo(LightInfoModel model);

    void WebSocketTimeOut();
}
