/*
 * Wraps one library player object for the whole app and adds start and buffering timeouts on top
 * of its events. Controllers call initSystemPlayer or initThirdPlayer to create it, then
 * startPlayUrl to open a URL, then play, seek and stop, and finally releasePlayer. Every player
 * event passes through mediaEventCallback, which updates the timeout and pause state before
 * forwarding the event to the one registered PlayEventCallBack. The timeout runnable and the event
 * handler share mStarted, pauseStatus and the main-thread handler, so the callback sees a timeout
 * as an ordinary error event.
 */
package com.quadarix.play;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belravex.player.MoreTvPlayer;
import com.belravex.player.MoreTvPlayerStore;
import com.belravex.player.core.MediaEventCallback;

/**
 * The one player of the app, shared by the controllers: it holds the player of the library
 * (system type 0 or third-party type 1), plays the URLs the controllers give it, and hands the
 * player's events (103 buffering, 105 buffered, 106 started, 109 error, 110 ended) to the
 * controller's callback. Times are seconds. The controllers reach some private fields by
 * reflection, so their names stay as they are.
 */
public class BasePlaySupport {
    /** A start that takes longer than the start timeout, or buffering that takes longer than the play timeout. */
    private static final int ERROR_TIMEOUT = -2;
    /**
     * Created eagerly with the class, so getInstance never returns null and every controller
     * shares the same player, timeouts and callback.
     */
    private static final BasePlaySupport INSTANCE = new BasePlaySupport();

    /** Told of the player's events, on the main thread. */
    public interface PlayEventCallBack {
        void onPlayEvent(int type, Bundle bundle);
    }

    /**
     * Bound to the main looper, so mTimeout always runs on the main thread, whichever thread armed
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until initSystemPlayer or initThirdPlayer and again after releasePlayer; most methods
     * do nothing or return 0 while it is null.
     */
    private MoreTvPlayer moreTvPlayer;
    private int curPlayerType;
    /** True while the video should play, false while paused. */
    private boolean pauseStatus = true;
    private boolean mHasStopPlay = true;
    /**
     * Set by stop(USERSTOP) and setStopByUser only; nothing here clears it when a new URL starts.
     */
    private boolean mStopByUser;
    /**
     * Whether the started event has come for the current URL. startPlayUrl resets it, so buffering
     * before the start falls under the start timeout and not the play timeout.
     */
    private boolean mStarted;
    /**
     * Both values are milliseconds set by setPlayTimeout; a value of 0 or less arms no timeout of
     * that kind.
     */
    private long mStartTimeout;
    private long mPlayTimeout;
    private int mScale;
    private PlayEventCallBack mCallBack;

    /**
     * Runs for every player event and for the timeout's own error. It first keeps the timeout in
     * step with the event, then forwards the event unchanged to mCallBack if one is set.
     */
    private final MediaEventCallback mediaEventCallback = new MediaEventCallback() {
        @Override
        public void onMediaEvent(int event, Bundle extra) {
            if (event == EVENT_STARTED) {
                mStarted = true;
                mHandler.removeCallbacks(mTimeout);
                // pauseStatus is false only if setPlayStatus(false) came before the start, so that
                // pause is applied again now that the player has started.
                if (!pauseStatus && moreTvPlayer != null) {
                    moreTvPlayer.pause();
                }
            } else if (event == EVENT_BUFFERING_START && mStarted && mPlayTimeout > 0) {
                mHandler.postDelayed(mTimeout, mPlayTimeout);
            } else if (event == EVENT_BUFFERING_END) {
                mHandler.removeCallbacks(mTimeout);
            } else if (event == EVENT_ERROR || event == EVENT_COMPLETED) {
                // Once playback has failed or ended, no timeout is pending, so no timeout error
                // can follow an error or end event.
                mHandler.removeCallbacks(mTimeout);
            }
            if (mCallBack != null) {
                mCallBack.onPlayEvent(event, extra);
            }
        }
    };

    /**
     * Stops the player and reports the timeout as an error event of type ERROR_TIMEOUT through
     * mediaEventCallback, so the controller handles it like any other player error.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (moreTvPlayer != null) {
                moreTvPlayer.stop();
            }
            Bundle extra = new Bundle();
            extra.putInt("type", ERROR_TIMEOUT);
            mediaEventCallback.onMediaEvent(MediaEventCallback.EVENT_ERROR, extra);
        }
    };

    public static BasePlaySupport getInstance() {
        return INSTANCE;
    }

    public void setCallBack(PlayEventCallBack callBack) {
        mCallBack = callBack;
    }

    public void initSystemPlayer(Context context, FrameLayout layout, Rect rect) {
        // The player's events go to mediaEventCallback, not straight to the controller, so the
        // timeouts see them first.
        moreTvPlayer = MoreTvPlayerStore.getPlayer(MoreTvPlayer.PlayerType.SYSTEM, context, layout, mediaEventCallback, rect);
        curPlayerType = 0;
    }

    public void initThirdPlayer(Context context, FrameLayout layout, Rect rect) {
        moreTvPlayer = MoreTvPlayerStore.getPlayer(MoreTvPlayer.PlayerType.THIRD_PARTY, context, layout, mediaEventCallback, rect);
        curPlayerType = 1;
    }

    public boolean isInitial() {
        return moreTvPlayer != null;
    }

    public MoreTvPlayer getMoreTvPlayer() {
        return moreTvPlayer;
    }

    /** 0 the system player, 1 the third-party one. */
    public int getPlayerType() {
        return curPlayerType;
    }

    /**
     * Records the type even when there is no player; any value other than 1 selects the system
     * player.
     */
    public void switchType(int playerType) {
        curPlayerType = playerType;
        if (moreTvPlayer != null) {
            moreTvPlayer.switchType(playerType == 1 ? MoreTvPlayer.PlayerType.THIRD_PARTY : MoreTvPlayer.PlayerType.SYSTEM);
        }
    }

    public void releasePlayer() {
        // Cancelled first so that a pending timeout cannot fire after the player is gone.
        mHandler.removeCallbacks(mTimeout);
        if (moreTvPlayer != null) {
            moreTvPlayer.release();
            moreTvPlayer = null;
        }
        mHasStopPlay = true;
    }

    /**
     * Plays a URL from startSeconds. info is the parse result the URL came from (the player
     * takes the URL alone). A start that does not come within the start timeout is an error.
     */
    public void startPlayUrl(String url, PlayDefine.PARSED_URL_INFO<?> info, int startSeconds, Context context) {
        // Without an initialised player the call is ignored and no timeout is armed.
        if (moreTvPlayer == null) {
            return;
        }
        mHasStopPlay = false;
        mStarted = false;
        pauseStatus = true;
        // Drops any timeout left from the previous URL before arming the start timeout for this
        // one.
        mHandler.removeCallbacks(mTimeout);
        if (mStartTimeout > 0) {
            mHandler.postDelayed(mTimeout, mStartTimeout);
        }
        moreTvPlayer.open(url, startSeconds);
    }

    /** Milliseconds a start, and a buffering once started, may take before they count as an error. */
    public void setPlayTimeout(long startTimeout, long playTimeout) {
        mStartTimeout = startTimeout;
        mPlayTimeout = playTimeout;
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeout);
        if (moreTvPlayer != null) {
            moreTvPlayer.stop();
        }
        mHasStopPlay = true;
    }

    /** Stops; a stop by the user also marks the player as left, so late events are ignored. */
    public void stop(PlayDefine.STOPTYPE type) {
        if (type == PlayDefine.STOPTYPE.USERSTOP) {
            mStopByUser = true;
        }
        stop();
    }

    public boolean hasStopPlay() {
        return mHasStopPlay;
    }

    public void setStopByUser(boolean stopByUser) {
        mStopByUser = stopByUser;
    }

    public boolean isStopByUser() {
        return mStopByUser;
    }

    /** Plays (true) or pauses (false). */
    public void play(boolean play) {
        setPlayStatus(play);
    }

    /**
     * pauseStatus is recorded even without a player, so a pause asked for before the start is
     * applied when the started event arrives.
     */
    public void setPlayStatus(boolean play) {
        pauseStatus = play;
        if (moreTvPlayer != null) {
            if (play) {
                moreTvPlayer.start();
            } else {
                moreTvPlayer.pause();
            }
        }
    }

    /** True unless paused. */
    public boolean getPlayStatus() {
        return pauseStatus;
    }

    public boolean getIsPlaying() {
        return moreTvPlayer != null && moreTvPlayer.isPlaying();
    }

    public void seek(int seconds) {
        if (moreTvPlayer != null) {
            moreTvPlayer.seekTo(seconds);
        }
    }

    public int getCurrentPlayTime() {
        // Read once into a local so that the null check and the call use the same reference.
        MoreTvPlayer player = moreTvPlayer;
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getTotlePlayTime() {
        MoreTvPlayer player = moreTvPlayer;
        return player == null ? 0 : player.getDuration();
    }

    /** KB/s of the stream. */
    public long getSpeed() {
        return moreTvPlayer == null ? 0 : moreTvPlayer.getSpeed();
    }

    /** The picture ratio (0 original, 1 wide, 2 16:9, 3 4:3). */
    public void setChangeScale(int scale, boolean isUser) {
        mScale = scale;
    }

    /** Where the picture shows; -1 for every value is full screen. */
    public void setPlayRect(int left, int top, int width, int height) {
        if (moreTvPlayer != null) {
            moreTvPlayer.setDisplayRect(left, top, width, height);
        }
    }
}
