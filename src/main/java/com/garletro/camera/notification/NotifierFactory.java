/*
 * A lazily created singleton that makes a notifier the first time a key is asked for and returns
 * that same one afterwards. Access is synchronized, so two threads asking at once still share one
 * notifier.
 */
package com.garletro.camera.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one EventNotifier per key: 1 account server, 2 camera, 3 events, 4 push.
 */
public class NotifierFactory {
	private static NotifierFactory _instance = null;
	private final Map<Integer, EventNotifier> _notifiers = new HashMap<Integer, EventNotifier>();

	public static synchronized NotifierFactory getInstance() {
		if (_instance == null)
			_instance = new NotifierFactory();
		return _instance;
	}

	public synchronized EventNotifier getNotifier(int key) {
		EventNotifier notifier = _notifiers.get(key);
		if (notifier == null) {
			notifier = new EventNotifier();
			_notifiers.put(key, notifier);
		}
		return notifier;
	}
}
