// Stand-in for a Google Maps marker image (not drawn).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
