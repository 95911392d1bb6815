/*
 * Debounces channel-list switch events. Each report cancels the one still waiting and posts itself
 * on the main thread after REST_MILLIS, so only the last switch before a second of rest is
 * uploaded. One shared instance holds the single pending task.
 */
package com.dalrerio.live.bi;

import android.os.Handler;
import android.os.Looper;

/**
 * Reports a switch in the channel list only once the focus has rested on the group or channel,
 * so moving through the list reports where it stopped, not every row it passed.
 */
public class DelayBiHelper {
    private static final long REST_MILLIS = 1000;
    private static DelayBiHelper sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    public static synchronized DelayBiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DelayBiHelper();
        }
        return sInstance;
    }

    public void sentChannelListSwitchGroupBiLog(String sid, String name, String liveType) {
        schedule(new PlayChannelListSwitchBiLog(PlayChannelListSwitchBiLog.EVENT_ACTION_GROUP, sid, name, liveType));
    }

    public void sentChannelListSwitchChannelBiLog(String sid, String name, String liveType) {
        schedule(new PlayChannelListSwitchBiLog(PlayChannelListSwitchBiLog.EVENT_ACTION_CHANNEL, sid, name, liveType));
    }

    /** Drops the switch not yet reported (the list was closed). */
    public void cancelChannelListBi() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    private void schedule(final BaseBiLog log) {
        // For example, a group switch at 0 ms and a channel switch at 400 ms leave only the
        // channel event, which is sent at 1400 ms.
        cancelChannelListBi();
        mPending = new Runnable() {
            @Override
            public void run() {
                // The task is cleared before uploading, so a later cancel finds nothing to remove.
                mPending = null;
                log.upload();
            }
        };
        mHandler.postDelayed(mPending, REST_MILLIS);
    }
}
