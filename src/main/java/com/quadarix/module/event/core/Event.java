/*
 * Base bus event; its type field decides which registered listeners receive it.
 */
package com.quadarix.module.event.core;

/** Something posted on the event bus; listeners registered for its type receive it. */
public class Event {
    public EventType type;

    public Event(EventType type) {
        this.type = type;
    }
}
