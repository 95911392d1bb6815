/*
 * Posted as VOICE with an EventListener SWITCH_* or CHANGE_SOURCE code in its own int type, which
 * hides the inherited Event.type.
 */
package com.quadarix.module.event.core;

/** A voice command to the player itself: switch player or source. */
public class VoiceEventData extends Event {
    public int type;

    public VoiceEventData(int type) {
        super(EventType.VOICE);
        this.type = type;
    }
}
