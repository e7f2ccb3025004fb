// Stand-in for Google Play services base (com.google.android.gms.common.api.ResultCallback), written
// for this project; it keeps only the members this project calls.
package com.google.android.gms.common.api;

/**
 * Receives the answer of a PendingResult on the main looper.
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
