/*
 * Callback for bus events, plus the int codes carried in VoiceEventData.type and
 * PlayCommandEvent.command; the two code sets reuse the values 1 to 3.
 */
package com.quadarix.module.event.core;

/** Receives events of the types it is registered for; true consumes the event. */
public interface EventListener {
    /** VoiceEventData types. */
    int SWITCH_SYSTEM_PLAYER = 1;
    int SWITCH_THIRD_PLAYER = 2;
    int CHANGE_SOURCE = 3;

    /** PlayCommandEvent commands. */
    int PLAY_PREVIOUS = 1;
    int PLAY_NEXT = 2;
    int PLAY_CHANNEL_NUMBER = 3;
    int PLAY_CHANNEL_NAME = 4;

    boolean onRaised(Event event);
}
