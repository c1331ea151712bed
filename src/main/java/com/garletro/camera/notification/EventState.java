package com.garletro.camera.notification;

/**
 * These are status values with distinct codes 1 to 4. A new state needs a number not already used
 * here.
 */
public class EventState {
    /**
     * EVENT_CONSUMED - Event is delivered but not handled.
     * EVENT_PROCESSED - Event is handled.
     * EVENT_IGNORED - Event is handled and rest of the listeners are ignored.
     * EVENT_ERROR - Error occurred
     */
    public static final int EVENT_CONSUMED = 1;
    public static final int EVENT_PROCESSED = 2;
    public static final int EVENT_IGNORED = 3;
    public static final int EVENT_ERROR = 4;
}
