/*
 * Keeps a class-wide map from action names to lists of listeners and calls, in registration order,
 * each listener registered for the action being dispatched. Unregistering during a dispatch is
 * only queued in pendingListeners, and dispatch applies the queue after its loop.
 */
package com.bramedor.timealarm.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlarmActionDispatcher {

	private static HashMap listenersByAction = new HashMap();

	// listeners unregistered while a dispatch is running
	private static ArrayList pendingListeners = new ArrayList();

	private static boolean dispatching = false;

	/**
	 * Runs after dispatching has been cleared, so each unregister call here removes at once
	 * instead of re-queuing the listener.
	 */
	private static void flushPending() {
		Iterator it = pendingListeners.iterator();
		while (it.hasNext()) {
			AlarmChangeListener acl = (AlarmChangeListener) it.next();
			unregister(acl);
		}
		pendingListeners.clear();
	}

	public static void unregister(AlarmChangeListener listener) {
		if (dispatching) {
			pendingListeners.add(listener);
		} else {
			Set<String> keys = listenersByAction.keySet();
			Iterator<String> it = keys.iterator();

			while (it.hasNext()) {
				String key = it.next();
				((ArrayList) listenersByAction.get(key)).remove(listener);
			}
		}
	}

	/**
	 * Adds the listener to each named action's list and creates the list on first use. Nothing
	 * checks for duplicates, so registering twice for one action means two calls per dispatch.
	 */
	public static void register(AlarmChangeListener listener, String... args) {

		for (String temp : args) {
			Object tempObj = listenersByAction.get(temp);
			if (tempObj == null) {
				ArrayList<AlarmChangeListener> temp1 = new ArrayList<AlarmChangeListener>();
				temp1.add(listener);
				listenersByAction.put(temp, temp1);
			} else {
				((List) tempObj).add(listener);
			}
		}
	}

	public static void dispatch(String action, TimeAlarm alarm) {
		dispatching = true;
		List<AlarmChangeListener> listeners = (List<AlarmChangeListener>) listenersByAction
				.get(action);
		if (listeners != null && listeners.size() > 0) {
			for (AlarmChangeListener acl : listeners) {
				acl.onAlarmChanged(action, alarm);
			}
		}
		// Must be cleared before flushPending, or the queued listeners would be queued again
		// rather than removed.
		dispatching = false;
		flushPending();
	}

}
