// Stand-in for Google Play services base (com.google.android.gms.common.ConnectionResult), written for
// this project; it keeps only the members this project calls (none: it is used as a type only).
package com.google.android.gms.common;

/**
 * Why a connection failed. The stand-in client never fails, so none is ever made.
 */
public class ConnectionResult {
}
