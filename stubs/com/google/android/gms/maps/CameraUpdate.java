// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate), written for this
// project; it keeps only the members this project calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A change of the camera, made by CameraUpdateFactory. A null part leaves that part of the camera as
 * it is.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * The camera position after this update is applied to current.
     */
    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom);
    }
}
