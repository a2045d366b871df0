/*
 * Lets the presenter hand loaded settings and request timeouts to the screen.
 */
package com.calvonex.sens8.device.light;

import com.calvonex.sens8.base.BaseMvpView;

public interface DeviceLightView extends BaseMvpView {

    void GetLightInfo(LightInfoModel lightInfoModel);

    void WebSocketTimeOut();
}
