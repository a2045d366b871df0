/*
 * View contract for LightChangeDevicePresenter with no methods beyond BaseMvpView.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;

public interface LightChangeDeviceView extends BaseMvpView {
}
