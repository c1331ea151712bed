package com.garletro.camera.notification;

/**
 * A higher value is delivered earlier, so 1000 comes before 500, and 500 before 100.
 */
public class ListenerPriority {

    /** PRIORITY_HIGH - The event is sent to listener first before other listeners
     *
     */
    public static final int PRIORITY_HIGH = 1000;

    /** PRIORITY_MEDIUM - The event is sent to listener second
     *
     */
    public static final int PRIORITY_MEDIUM = 500;

    /** PRIORITY_LOW - The event is sent to listener last after other listeners
     *
     */
    public static final int PRIORITY_LOW = 100;

}
