/*
 * Marker interface for the map screen's MVP view, adding no methods.
 */
package com.calvonex.sens8.device.devicemode;

import com.calvonex.sens8.base.BaseMvpView;

public interface AutoMapView extends BaseMvpView {
}
