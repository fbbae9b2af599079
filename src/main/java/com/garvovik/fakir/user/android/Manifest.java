/*
 * Holds the app's custom permission name as a string constant.
 */
package com.garvovik.fakir.user.android;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvovik.fakir.user.android.permission.C2D_MESSAGE";
    }
}
