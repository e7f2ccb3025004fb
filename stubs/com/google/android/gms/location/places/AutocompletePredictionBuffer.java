// Stand-in for Google Play services places
// (com.google.android.gms.location.places.AutocompletePredictionBuffer), written for this project; it
// keeps only the members this project calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/**
 * The suggestions for one query.
 */
public final class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {

    private final Status status;
    private final List<AutocompletePrediction> predictions;

    public AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = predictions;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return predictions.size();
    }

    public AutocompletePrediction get(int position) {
        return predictions.get(position);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    /**
     * Nothing to free here.
     */
    public void release() {
    }
}
