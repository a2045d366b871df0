/*
 * Empty view contract for the live screen, adding nothing to BaseMvpView.
 */
package com.calvonex.sens8.device.devicetutk;

import com.calvonex.sens8.base.BaseMvpView;

public interface LiveView extends BaseMvpView {
}
