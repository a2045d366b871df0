/*
 * Callbacks for the add-device map screen: address text, location-update outcome, and a new
 * coordinate.
 */
package com.calvonex.sens8.device;

import com.google.android.gms.maps.model.LatLng;
import com.calvonex.sens8.base.BaseMvpView;

public interface AddDeviceMapView extends BaseMvpView {
    void RefreshAddress(String address);
    void UpdateLocationSuccess();
    void UpdateLocationFailed();
    void RefreshLatlon(LatLng latLng);
}
