/*
 * Holds permission name strings: the platform fine-location permission and an app-specific C2D
 * message permission.
 */
package com.ixdatix.PDMalaviyaCollege;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_FINE_LOCATION="android.permission.ACCESS_FINE_LOCATION";
        public static final String C2D_MESSAGE="com.ixdatix.PDMalaviyaCollege.permission.C2D_MESSAGE";
    }
}
