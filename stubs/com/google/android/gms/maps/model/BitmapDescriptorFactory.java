// Stand-in for the Google Maps marker image factory (markers are not drawn).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
