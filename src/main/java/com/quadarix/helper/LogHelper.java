/*
 * Thin wrappers over android.util.Log that print a null message as "null" and let a flag decide
 * whether debug lines are written.
 */
package com.quadarix.helper;

import android.util.Log;

/** Log output: debug lines only in debug builds, release lines and errors always. */
public class LogHelper {
    private static final String DEFAULT_TAG = "Live";
    /**
     * Read once when the class loads: debug lines print only if the "Live" tag was loggable at
     * DEBUG at that moment, whatever tag debugLog is then given.
     */
    private static boolean sDebug = Log.isLoggable(DEFAULT_TAG, Log.DEBUG);

    public static void debugLog(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void releaseLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void releaseError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Debug line under the common tag. */
    public static void cd(String msg) {
        debugLog(DEFAULT_TAG, msg);
    }
}
