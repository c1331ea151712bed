package com.garletro.camera.utilities;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

/**
 * DimensionManager provides utility for screen and view resolution
 */
public class DimensionManager {

    /**
     * contains width of the screen.
     */
    private int _screenWidth;
    /**
     * contains height of the screen.
     */
    private int _screenHeight;
    /**
     * contains base screen width of the design.
     */
    private int _baseScreenWidth;
    /**
     * contains base screen height of the design.
     */
    private int _baseScreenHeight;

    /**
     * This constructor initializes screen width and screen height of the device and base width and base height of
     * the design.
     *
     * @param context - contains an activity instance
     */
    public DimensionManager(Activity context) {
        // Design reference size in pixels; the calculate methods scale values given for a 320x480
        // layout to this device.
        _baseScreenWidth = 320;
        _baseScreenHeight = 480;

        WindowManager w = context.getWindowManager();
        Display d = w.getDefaultDisplay();
        // Screen size is read once, at construction; a rotation or resize after that is not
        // reflected in the calculated values.
        _screenWidth = d.getWidth();
        _screenHeight = d.getHeight();
    }

    /**
     * This method converts base design width to actual device width.
     *
     * @param baseWidth - contains base width.
     * @return returns a width according to the device.
     */
    public int calculateWidth(int baseWidth) {
        // Multiplying before dividing keeps integer precision, e.g. a 1080-wide screen and base
        // 100 give 1080*100/320 = 337 (337.5 truncated).
        return _screenWidth * baseWidth / _baseScreenWidth;
    }

    /**
     * This method converts base design height to actual device height.
     *
     * @param baseHeight - contains base height.
     * @return returns a height according to the device.
     */
    public int calculateHeight(int baseHeight) {
        // Same scaling against the 480 base, e.g. a 1920-high screen and base 48 give 1920*48/480
        // = 192.
        return _screenHeight * baseHeight / _baseScreenHeight;
    }
}
