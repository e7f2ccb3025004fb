// Stand-in for Google Play services maps (com.google.android.gms.maps.model.LatLngBounds), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.maps.model;

/**
 * A rectangle given by its south-west and north-east corners.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
