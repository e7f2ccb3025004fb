// Stand-in for Google Play services places (com.google.android.gms.location.places.Places), written for
// this project; it keeps only the members this project calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the places service.
 */
public final class Places {

    /** Passed to GoogleApiClient.Builder.addApi. */
    public static final Api GEO_DATA_API = new Api();

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
