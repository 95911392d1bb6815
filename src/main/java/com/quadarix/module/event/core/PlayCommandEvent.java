/*
 * Posted as VOICE_CONTROL; command holds an EventListener PLAY_* code, and channelNumber is set
 * separately and defaults to 0.
 */
package com.quadarix.module.event.core;

/** A voice command to the live player: previous/next channel or a channel by number or name. */
public class PlayCommandEvent extends Event {
    public int command;
    public int channelNumber;

    public PlayCommandEvent(int command) {
        super(EventType.VOICE_CONTROL);
        this.command = command;
    }
}
