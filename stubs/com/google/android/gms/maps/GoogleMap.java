// Stand-in for a Google map (no rendering): keeps its markers and camera position and reports camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once and tells the listener straight away, unlike Google Maps, which animates
        // the camera over time.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        // Only the position is taken from the options; Google Maps markers also keep a title, an
        // icon and other options.
        Marker marker = new Marker(markers, options.getPosition());
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map (for a run to look at). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }
}
