package com.garletro.camera.notification;

public interface IEventListener {

    /**
     * This is notified when new events related to the camera are published
     * @param eventType Currently event types are outlined as a part of EventTypes.
     * @param eventData Each eventType carries a set of related data which may be multiple or null
     */
    public int eventNotify(int eventType, Object eventData);

}
