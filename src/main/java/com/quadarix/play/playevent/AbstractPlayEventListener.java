/*
 * Lets a page implement only the player events it cares about; every other event is ignored with a
 * neutral answer.
 */
package com.quadarix.play.playevent;

import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.play.PlayDefine;

/** A PlayEventListener that ignores every event; pages override what they need. */
public abstract class AbstractPlayEventListener implements PlayEventListener {
    @Override
    public void exit(PlayDefine.EXITTYPE exitType) {
    }

    @Override
    public void onPlayFullScreen(boolean isFullScreen, boolean fromPlayer) {
    }

    @Override
    public void onPlayInfoReady(DetailDefine.INFO_DETAIL playInfo, int index) {
    }

    @Override
    public void onPlayTimeChanged(int current, int total) {
    }

    @Override
    public Object onPlayEvent(PlayDefine.PLAYEVENT event, Object value) {
        // Null leaves the event unhandled, so a PLAY_ERROR is not taken over by the page.
        return null;
    }

    @Override
    public Object getPageBgResource() {
        // Null means no background is shown behind the windowed player.
        return null;
    }
}
