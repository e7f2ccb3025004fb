// Stand-in for Google Play services maps (com.google.android.gms.maps.OnMapReadyCallback), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.maps;

/**
 * Receives the map once it is ready to use.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
