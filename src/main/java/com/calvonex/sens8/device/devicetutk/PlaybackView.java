/*
 * Empty view contract for the playback screen, adding nothing to BaseMvpView.
 */
package com.calvonex.sens8.device.devicetutk;

import com.calvonex.sens8.base.BaseMvpView;

public interface PlaybackView extends BaseMvpView {
}
