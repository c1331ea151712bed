/*
 * Two parallel lists hold each listener and its priority at the same index, sorted from highest
 * priority down. Registration and removal edit both lists under the object's lock, while notifying
 * walks a snapshot outside it.
 */
package com.garletro.camera.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * One event channel: keeps its listeners by priority and hands each published event to them on
 * the publisher's thread.
 */
public class EventNotifier {
	private final List<IEventListener> _listeners = new ArrayList<IEventListener>();
	private final List<Integer> _priorities = new ArrayList<Integer>();

	/**
	 * A listener is kept once, however often it registers; a higher priority is called earlier,
	 * equal priorities in the order they registered.
	 */
	public synchronized void registerListener(IEventListener listener, int priority) {
		if (_listeners.contains(listener))
			return;
		int index = 0;
		// Skips every entry with the same or a higher priority: with [5, 3, 3], priority 3 lands
		// at index 3 and priority 4 at index 1.
		while (index < _priorities.size() && _priorities.get(index) >= priority)
			index++;
		_listeners.add(index, listener);
		_priorities.add(index, priority);
	}

	// Removing a listener that is not registered does nothing.
	public synchronized void unRegisterListener(IEventListener listener) {
		int index = _listeners.indexOf(listener);
		if (index >= 0) {
			_listeners.remove(index);
			_priorities.remove(index);
		}
	}

	/**
	 * Calls the listeners in priority order and stops after one returns EVENT_IGNORED. Listeners
	 * may register or unregister while it runs: it walks a copy.
	 */
	public int eventNotify(int eventType, Object eventData) {
		List<IEventListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<IEventListener>(_listeners);
		}
		// Listeners run outside the lock, so one unregistered during this pass still gets the
		// current event. With no listeners, the result is EVENT_CONSUMED.
		for (IEventListener listener : listeners) {
			if (listener.eventNotify(eventType, eventData) == EventState.EVENT_IGNORED)
				return EventState.EVENT_IGNORED;
		}
		return EventState.EVENT_CONSUMED;
	}
}
