/*
 * Adds no methods; any implementation is also an Android Interpolator.
 */
package com.garletro.camera.incomingcall;

import android.view.animation.Interpolator;

public interface TimeInterpolator extends Interpolator {
   
    @Override
    public float getInterpolation(float input);
   
}
