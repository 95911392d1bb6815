/*
 * Reads the live app's configured values from the private "live_config" preferences. Every call
 * reads the store anew, and each getter returns its stated default when the key was never written.
 */
package com.dalrerio.live;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.basefunction.StaticFunction;

/** Settings the live app gets from its configuration, kept in preferences with their defaults. */
public class EagleConfigManager {
    private static final String PREFS = "live_config";

    /** Whether the "cctv" group is left out of the channel list (the CCTV channels are shown elsewhere). */
    public static boolean getCCTVSupport() {
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("cctvSupport", false);
    }

    /** How long the start ad may show, in ms; 0 when the configuration sets none. */
    public static int getAdTimeout() {
        // Zero also means that no timeout is set, so a caller must read 0 as absent, not as an
        // instant timeout.
        return prefs().getInt("adTimeout", 0);
    }

    /** The channel live TV opens on when the start gets stuck; null when none is configured. */
    public static String getDefaultChannelCode() {
        return prefs().getString("defaultChannelCode", null);
    }

    /** The group (tag code) of the default channel; null when none is configured. */
    public static String getDefaultChannelGroup() {
        return prefs().getString("defaultChannelGroup", null);
    }

    /**
     * This uses the app-wide context, so StaticFunction.init must have run first.
     */
    private static SharedPreferences prefs() {
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
