// Stand-in for Google Play services base (com.google.android.gms.common.api.Result), written for this
// project; it keeps only the members this project calls.
package com.google.android.gms.common.api;

/**
 * The answer of a call, which carries its status.
 */
public interface Result {

    Status getStatus();
}
