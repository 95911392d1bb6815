package com.quadarix.play;

import com.quadarix.helper.LogHelper;

/** Logging and naming helpers of the play layer. */
public class PlayUtil {
    private static final String TAG = "Play";

    public static void log(String msg) {
        LogHelper.debugLog(TAG, msg);
    }

    public static void criticalLog(String msg) {
        LogHelper.releaseLog(TAG, msg);
    }

    public static void errorLog(String msg) {
        LogHelper.releaseError(TAG, msg);
    }

    /** The name of a live channel type: 2 a carousel channel, 3 a webcast, others a TV channel. */
    public static String getChannelType(int type) {
        switch (type) {
            case 2:
                return "carousel";
            case 3:
                return "webcast";
            default:
                return "live";
        }
    }
}
