/*
 * View contract for PowerDevicePresenter with no methods beyond BaseMvpView.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;

public interface PowerDeviceView extends BaseMvpView {
}
