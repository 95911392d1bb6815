/*
 * Reads the dark-skin choice from private shared preferences on every call, through one lazily
 * created instance.
 */
package com.dalrerio.live.skin;

import android.content.Context;

import com.quadarix.basefunction.StaticFunction;

/** The user's choice of skin: the dark one or the default picture background. */
public class SkinManager {
    private static final String PREFS = "live_skin";
    private static SkinManager sInstance;

    public static synchronized SkinManager getInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    public boolean isDarkMode() {
        // No stored value means false, which gives the default picture background; nothing here
        // writes the flag.
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("darkMode", false);
    }
}
