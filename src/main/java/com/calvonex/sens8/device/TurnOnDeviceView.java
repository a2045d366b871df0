/*
 * View contract for the turn-on screen, with nothing beyond BaseMvpView.
 */
package com.calvonex.sens8.device;

import com.calvonex.sens8.base.BaseMvpView;

public interface TurnOnDeviceView extends BaseMvpView {

}
