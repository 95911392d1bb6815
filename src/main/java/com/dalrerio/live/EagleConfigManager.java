package com.dalrerio.live;

import android.content.Context;

import com.quadarix.basefunction.StaticFunction;

/** Settings the live app gets from its configuration, kept in preferences with their defaults. */
public class EagleConfigManager {
    private static final String PREFS = "live_config";

    /** Whether the "cctv" group is left out of the channel list (the CCTV channels are shown elsewhere). */
    public static boolean getCCTVSupport() {
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("cctvSupport", false);
    }
}
