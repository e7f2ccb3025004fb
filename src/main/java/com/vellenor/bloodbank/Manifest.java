/*
 * Holds permission name strings as constants, so code can refer to a field instead of a literal.
 */
package com.vellenor.bloodbank;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.vellenor.bloodbank.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.bloodbank.permission.MAPS_RECEIVE";
    }
}
