/*
 * View contract for the device-check screen; it adds nothing to BaseMvpView.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;

public interface CheckDeviceView extends BaseMvpView{
}
