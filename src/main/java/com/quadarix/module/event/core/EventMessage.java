/*
 * Event subclass holding a sender, an untyped extra, an int and a string, all fixed at
 * construction; the inherited type field stays mutable.
 */
package com.quadarix.module.event.core;

/** An event that carries who sent it and a payload. */
public class EventMessage extends Event {
    public final Object sender;
    public final Object extra;
    public final int arg;
    public final String data;

    public EventMessage(EventType type, Object sender, Object extra, int arg, String data) {
        super(type);
        this.sender = sender;
        this.extra = extra;
        this.arg = arg;
        this.data = data;
    }
}
