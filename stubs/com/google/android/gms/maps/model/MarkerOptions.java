// Stand-in for Google Maps marker options.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        // The icon is dropped, so nothing is kept or drawn.
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
