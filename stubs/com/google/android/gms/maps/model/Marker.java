// Stand-in for a marker on a Google map.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> map;
    /**
     * Fixed once made; Google Maps markers can be moved.
     */
    private final LatLng position;

    public Marker(List<Marker> map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.remove(this);
    }
}
