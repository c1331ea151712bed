/*
 * Checks EventNotifier's dispatch order and its stopping rule. Every listener appends its name and
 * the event type to one shared list, so each test can assert the whole call sequence as a single
 * string.
 */
package com.garletro.camera.notification;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventNotifierTest {
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Builds a listener that records name plus event type, for example "high7", and returns the
	 * fixed result, which decides whether dispatch continues.
	 */
	private IEventListener listener(final String name, final int result) {
		return new IEventListener() {
			@Override
			public int eventNotify(int eventType, Object eventData) {
				calls.add(name + eventType);
				return result;
			}
		};
	}

	@Test
	public void higherPriorityFirstAndEachListenerOnce() {
		EventNotifier notifier = new EventNotifier();
		IEventListener low = listener("low", 0);
		notifier.registerListener(low, ListenerPriority.PRIORITY_LOW);
		notifier.registerListener(listener("high", 0), ListenerPriority.PRIORITY_HIGH);
		// Registering low a second time must not add a second entry, because the expected string
		// holds low7 only once.
		notifier.registerListener(low, ListenerPriority.PRIORITY_LOW);
		notifier.registerListener(listener("medium", 0), ListenerPriority.PRIORITY_MEDIUM);
		notifier.eventNotify(7, null);
		assertEquals("[high7, medium7, low7]", calls.toString());
	}

	@Test
	public void ignoredStopsTheRestAndUnregisteredGetsNothing() {
		EventNotifier notifier = new EventNotifier();
		IEventListener first = listener("first", EventState.EVENT_IGNORED);
		// Plain ints work as priorities, and 1000 outranks 500.
		notifier.registerListener(first, 1000);
		notifier.registerListener(listener("second", EventState.EVENT_PROCESSED), 500);
		// first returns EVENT_IGNORED, which ends dispatch, so second never sees event 1.
		notifier.eventNotify(1, null);
		assertEquals("[first1]", calls.toString());

		notifier.unRegisterListener(first);
		// Unregistering a listener that is already gone must do no harm.
		notifier.unRegisterListener(first);
		notifier.eventNotify(2, null);
		assertEquals("[first1, second2]", calls.toString());
	}
}
