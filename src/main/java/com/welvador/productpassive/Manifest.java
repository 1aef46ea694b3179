/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.welvador.productpassive;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.welvador.productpassive.permission.C2D_MESSAGE";
    }
}
