/*
 * Holds the app's C2D_MESSAGE permission name as a constant string for code to reference.
 */
package com.garletro.camera;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="com.garletro.camera.permission.C2D_MESSAGE"; 
    } 
}
