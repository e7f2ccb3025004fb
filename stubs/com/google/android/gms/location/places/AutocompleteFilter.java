// Stand-in for Google Play services places (com.google.android.gms.location.places.AutocompleteFilter),
// written for this project; it keeps only the members this project calls (none: it is used as a type
// only, and callers pass null).
package com.google.android.gms.location.places;

/**
 * Would restrict the kind of places suggested; the stand-in ignores it.
 */
public class AutocompleteFilter {
}
