// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker), written for this
// project; it keeps only the members this project calls.
package com.google.android.gms.maps.model;

/**
 * A marker that was added to a map.
 */
public final class Marker {

    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
