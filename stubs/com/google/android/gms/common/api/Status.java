// Stand-in for Google Play services base (com.google.android.gms.common.api.Status), written for this
// project; it keeps only the members this project calls.
package com.google.android.gms.common.api;

/**
 * The outcome of a call: code 0 is success, anything else a failure.
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
