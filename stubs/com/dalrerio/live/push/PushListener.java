// Stand-in for the host's phone-push service (com.dalrerio.live.push), which cannot be had: what a player hears of a push.
package com.dalrerio.live.push;

public interface PushListener {
    /** A phone pushed a video URL to play. */
    void pushUrl(String url);

    /** A phone pushed play information. */
    void pushPushInfo(a info);
}
