/*
 * Keeps one static listener list per event type and delivers each posted event to that list in
 * registration order, on the posting thread. Register and unregister edit the lists under the
 * class lock. Post copies the list under that lock, then calls the listeners with the lock
 * released.
 */
package com.quadarix.module.event.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Delivers each posted event to the listeners of its type, in order, until one consumes it. */
public class EventBus {
    private static final Map<EventType, List<EventListener>> sListeners = new EnumMap<>(EventType.class);

    public static synchronized void register(EventType type, EventListener listener) {
        List<EventListener> listeners = sListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            sListeners.put(type, listeners);
        }
        // Duplicates, by equals, are skipped, so a listener registered twice is still called only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(EventType type, EventListener listener) {
        List<EventListener> listeners = sListeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static void post(Event event) {
        List<EventListener> listeners;
        synchronized (EventBus.class) {
            List<EventListener> registered = sListeners.get(event.type);
            // The copy lets a listener register or unregister during delivery, and no listener
            // runs while the lock is held.
            listeners = registered == null ? new ArrayList<EventListener>() : new ArrayList<>(registered);
        }
        for (EventListener listener : listeners) {
            if (listener.onRaised(event)) {
                break;
            }
        }
    }
}
