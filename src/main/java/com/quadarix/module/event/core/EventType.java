/*
 * Enum keys for the bus; EventBus keeps one listener list per constant.
 */
package com.quadarix.module.event.core;

/** The kinds of event posted on the bus. */
public enum EventType {
    LOCATION_CHANGE,
    VOICE,
    VOICE_CONTROL,
    LIVE_CHANNEL_JUMP
}
