// Stand-in for Google Play services base (com.google.android.gms.common.api.Api), written for this
// project; it keeps only the members this project calls (none: it is used as a type only).
package com.google.android.gms.common.api;

/**
 * Names a service a GoogleApiClient is built for.
 */
public class Api {
}
