// Stand-in for Google Play services places (com.google.android.gms.location.places.PlaceBuffer), written
// for this project; it keeps only the members this project calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * The places a lookup by id found.
 */
public final class PlaceBuffer implements Result {

    private final Status status;
    private final List<Place> places;

    public PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int position) {
        return places.get(position);
    }

    /**
     * Nothing to free here.
     */
    public void release() {
    }
}
