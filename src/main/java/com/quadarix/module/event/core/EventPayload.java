/*
 * Holds Data.extra, one static slot, so each write replaces the value every reader sees.
 */
package com.quadarix.module.event.core;

/** Payloads that event messages carry. */
public class EventPayload {
    /** The payload shared by messages that need no data of their own. */
    public static class Data {
        public static Object extra;
    }
}
