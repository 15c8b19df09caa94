/*
 * Holds the app's permission names as string constants so code can refer to them by field.
 */
package com.QuanoTo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.mysteryshopping.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.example.mysteryshopping.permission.MAPS_RECEIVE";
    }
}
