/*
 * Holds the C2D_MESSAGE permission name string under the app's package.
 */
package com.renronor.passportidphotomaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renronor.passportidphotomaker.permission.C2D_MESSAGE";
    }
}
