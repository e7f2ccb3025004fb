// Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.maps.model;

/**
 * What a marker should look like before it is added to a map; here only its position.
 */
public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
