/*
 * View contract for the reset screen, with nothing beyond BaseMvpView.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;

public interface ResetDeviceView extends BaseMvpView {

}
