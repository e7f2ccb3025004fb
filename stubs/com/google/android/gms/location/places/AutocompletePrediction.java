// Stand-in for Google Play services places
// (com.google.android.gms.location.places.AutocompletePrediction), written for this project; it keeps
// only the members this project calls.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * One suggestion: a place's id and its text "name, address".
 */
public final class AutocompletePrediction {

    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    /**
     * The style (which would mark the matched part) is not applied; it may be null.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.getName() + ", " + place.getAddress();
    }
}
