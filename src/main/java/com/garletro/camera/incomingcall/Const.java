/*
 * Holds boolean flags, each set once at class load by comparing the device's SDK_INT with a
 * platform version code, so callers can branch on API level directly.
 */
package com.garletro.camera.incomingcall;

import android.annotation.SuppressLint;
import android.os.Build;

public class Const {
    /**
     * Suppresses the NewApi lint check for this field only.
     */
    @SuppressLint("NewApi")
	public static final boolean IS_ECLAIR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR; // 5+
    public static final boolean IS_FROYO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO; // 8+
    public static final boolean IS_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; // 14+
    public static final boolean IS_JB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN; // 16+
    public static final boolean IS_JB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1; // 17+
}
