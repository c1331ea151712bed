/*
 * Carries two card sizes, total and available, as public ints.
 */
package com.garletro.camera.model;

public class SDCardInfo {
    public int all_size;
    public int available_size;
}
