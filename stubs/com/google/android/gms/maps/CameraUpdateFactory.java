// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdateFactory), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes camera updates.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Moves the camera's target to latLng and keeps the zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    /**
     * Sets the zoom and keeps the target.
     */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
