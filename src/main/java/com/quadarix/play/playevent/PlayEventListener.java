package com.quadarix.play.playevent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

/** What a player tells the page that shows it. */
public interface PlayEventListener {
    /** The player leaves (by the user, at the end, on an error). */
    void exit(PlayDefine.EXITTYPE exitType);

    /** The player went full screen or back into its window. */
    void onPlayFullScreen(boolean isFullScreen, boolean fromPlayer);

    /** The video's play information is known; index is the item of the list it plays. */
    void onPlayInfoReady(DetailDefine.INFO_DETAIL playInfo, int index);

    /** Play time and total time in seconds. */
    void onPlayTimeChanged(int current, int total);

    /** PLAY_PAUSE (value: playing) and PLAY_ERROR (value: ERRORTYPE; answer Boolean.TRUE to handle it). */
    Object onPlayEvent(PlayDefine.PLAYEVENT event, Object value);

    /** The page background behind a windowed player: a drawable id (Integer), an image path (String) or null. */
    Object getPageBgResource();
}
