/*
 * Writes to the release log that a play-channel link of the video app opened live TV, through one
 * lazily created instance.
 */
package com.dalrerio.live.helper.source;

import com.quadarix.helper.LogHelper;

/** Starts that come from the video app (its play-channel links name it in "actionFrom"). */
public class MoretvSourceHelper {
    private static final String TAG = "MoretvSourceHelper";
    private static MoretvSourceHelper sInstance;

    public static synchronized MoretvSourceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MoretvSourceHelper();
        }
        return sInstance;
    }

    /** A play-channel link of the video app opened live TV. */
    public void onJumpFromMoretv() {
        // Only logs; nothing else is recorded or changed.
        LogHelper.releaseLog(TAG, "live TV opened from the video app");
    }
}
