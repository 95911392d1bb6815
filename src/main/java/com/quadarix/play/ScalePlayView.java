/*
 * Embeds a full player in a page as an absolute layout. The page calls startPlay with its data and
 * window rect, and the view creates one PlayManager set to play the next list item at the end.
 * That manager's events go through mLayerListener to the page's PlayEventListener. Key handling,
 * pause, scale mode and status queries all reach the manager through PlayControllerIF's generic
 * status and parameter calls. finishPlay drops the manager so the next startPlay builds a fresh
 * one, and mData keeps the last started item for collect.
 */
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.module.collect.db.StorageManager;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.playevent.PlayEventListener;

/**
 * A player inside a page: it covers the page (1920x1080 at 0, 0) and plays through a PlayManager in
 * the window rect given to startPlay, and in large mode on the whole screen. When a video ends the
 * next one of its play list plays; with no next one the listener hears exit(playEndExit).
 */
public class ScalePlayView extends MAbsoluteLayout {
    private PlayManager mPlayManager;
    /**
     * The page's listener; it may be set before or after startPlay, since mLayerListener reads it
     * at each event.
     */
    private PlayEventListener mPlayEventListener;
    private PlayDefine.PLAY_DATA mData;

    public ScalePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the player's events on to the page's listener. In large mode the views that hold the
     * player are lifted above the others of the page (the player itself keeps its place among its
     * siblings, which the page may show over it).
     */
    private final PlayEventListener mLayerListener = new PlayEventListener() {
        @Override
        public void exit(PlayDefine.EXITTYPE exitType) {
            if (mPlayEventListener != null) {
                mPlayEventListener.exit(exitType);
            }
        }

        @Override
        public void onPlayFullScreen(boolean isFullScreen, boolean fromPlayer) {
            // Walks up every ancestor that is a View and stops at the first parent that is not,
            // the window's root. A raised translationZ draws each ancestor above its siblings, and
            // 0 puts it back.
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                ((View) parent).setTranslationZ(isFullScreen ? 1 : 0);
            }
            if (mPlayEventListener != null) {
                mPlayEventListener.onPlayFullScreen(isFullScreen, fromPlayer);
            }
        }

        @Override
        public void onPlayInfoReady(DetailDefine.INFO_DETAIL playInfo, int index) {
            if (mPlayEventListener != null) {
                mPlayEventListener.onPlayInfoReady(playInfo, index);
            }
        }

        @Override
        public void onPlayTimeChanged(int current, int total) {
            if (mPlayEventListener != null) {
                mPlayEventListener.onPlayTimeChanged(current, total);
            }
        }

        @Override
        public Object onPlayEvent(PlayDefine.PLAYEVENT event, Object value) {
            // Without a page listener the answer is null.
            return mPlayEventListener != null ? mPlayEventListener.onPlayEvent(event, value) : null;
        }

        @Override
        public Object getPageBgResource() {
            return mPlayEventListener != null ? mPlayEventListener.getPageBgResource() : null;
        }
    };

    public void setPlayEventListener(PlayEventListener listener) {
        mPlayEventListener = listener;
    }

    /** Plays data in the window rect; a later call changes what plays. */
    public void startPlay(PlayDefine.PLAY_DATA data, Rect rect) {
        mData = data;
        // Only the first call creates the manager, so the config and listener are set once; later
        // calls reuse it for new data.
        if (mPlayManager == null) {
            PlayDefine.PLAY_CONFIGURATION config = new PlayDefine.PLAY_CONFIGURATION();
            config.playCompleteMode = PlayDefine.PLAYCONFIG.playEnd_next;
            mPlayManager = new PlayManager(config);
            mPlayManager.setPlayEventListener(mLayerListener);
        }
        // The view itself is the root layout the player is built in.
        mPlayManager.startPlay(getContext(), this, rect, data);
    }

    /** Ends the play; the next startPlay starts a new one. */
    public void finishPlay() {
        if (mPlayManager != null) {
            mPlayManager.finishPlay(PlayDefine.FINISHTYPE.PLAY_FINISH);
            // Nulled after finishing, so later calls are ignored until startPlay creates a new
            // manager.
            mPlayManager = null;
        }
    }

    public void stopPlay() {
        if (mPlayManager != null) {
            mPlayManager.stopPlay(PlayDefine.STOPTYPE.USERSTOP);
        }
    }

    public void playPause(boolean play) {
        if (mPlayManager != null) {
            // The Boolean is the set_playPause value: true plays and false pauses.
            mPlayManager.setPlayStatus(PlayDefine.PLAY_STATUS.set_playPause, play);
        }
    }

    /** Large mode (the whole screen) when true, the window otherwise. */
    public void setScaleMode(boolean large) {
        if (mPlayManager != null) {
            mPlayManager.setPlayStatus(PlayDefine.PLAY_STATUS.set_scaleMode, large);
        }
    }

    public boolean isLargeMode() {
        // Boolean.TRUE.equals treats a null or non-Boolean answer as false.
        return mPlayManager != null && Boolean.TRUE.equals(mPlayManager.getPlayStatus(PlayDefine.PLAY_STATUS.get_scaleMode));
    }

    /** Whether the player takes the keys now: in large mode, or while one of its views is open. */
    public boolean canCatchEvent() {
        return mPlayManager != null && (isLargeMode()
                || Boolean.TRUE.equals(mPlayManager.getCommonParams(PlayDefine.COMMONEVENT.CATCH_KEY_EVENT)));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys go only to the play manager, not through the ViewGroup's own dispatch to children;
        // with no manager nothing is consumed.
        return mPlayManager != null && mPlayManager.dispatchKeyEvent(event);
    }

    /** Whether the video plays (not paused). */
    public boolean getPlayStatus() {
        return mPlayManager != null && Boolean.TRUE.equals(mPlayManager.getPlayStatus(PlayDefine.PLAY_STATUS.get_playStatus));
    }

    public boolean isInPrepare() {
        return mPlayManager != null && mPlayManager.isInPrepare();
    }

    /** Adds the video playing to the favourites (the collect table) or takes it out. */
    public void collect(boolean isCollect) {
        // Needs a prior startPlay, since it reads sid, title and content type from mData, which is
        // null before that.
        DBDefine.INFO_HISTORY item = new DBDefine.INFO_HISTORY();
        item.sid = mData.sid;
        item.title = mData.title;
        item.type = mData.contentType;
        if (isCollect) {
            StorageManager.getInstance().addCollect(item);
        } else {
            StorageManager.getInstance().deleteCollect(item);
        }
    }
}
