/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.quanetia.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.quanetia.android.permission.C2D_MESSAGE";
    }
}
