/*
 * VOICE_CONTROL event whose command is always PLAY_CHANNEL_NAME; it carries the resolved channel
 * sid instead of a number.
 */
package com.quadarix.module.event.core;

/** The voice command "play the channel named ...", resolved to the channel's sid. */
public class PlayBySidEvent extends PlayCommandEvent {
    public String sid;

    public PlayBySidEvent(String sid) {
        super(EventListener.PLAY_CHANNEL_NAME);
        this.sid = sid;
    }
}
