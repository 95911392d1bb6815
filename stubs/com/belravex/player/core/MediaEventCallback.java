// Stand-in for the maker's video player library (com.belravex.player): the events the player reports.
package com.belravex.player.core;

import android.os.Bundle;

/** What a player reports, on the main thread. */
public interface MediaEventCallback {
    int EVENT_BUFFERING_START = 103;
    int EVENT_BUFFERING_END = 105;
    int EVENT_STARTED = 106;
    /** Extra int "type": the HTTP status, or -1 when the stream could not be read. */
    int EVENT_ERROR = 109;
    int EVENT_COMPLETED = 110;

    void onMediaEvent(int event, Bundle extra);
}
