// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), written for this
// project; it keeps only the members this project calls. Nothing is drawn: the map only remembers its
// markers and its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its markers in a list and its camera position. The camera starts at 0,0 with
 * zoom 2.
 */
public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /**
     * Same as moveCamera: there is no animation, the camera is at its end position at once.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
