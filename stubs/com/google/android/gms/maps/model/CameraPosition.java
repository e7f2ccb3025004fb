// Stand-in for Google Play services maps (com.google.android.gms.maps.model.CameraPosition), written
// for this project; it keeps only the members this project calls.
package com.google.android.gms.maps.model;

/**
 * Where the map's camera looks (target) and how close (zoom).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
