package com.quadarix.basefunction;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's and the device's settings, kept in preferences with their defaults. */
public class GlobalData {
    private static final String PREFS = "live_global";
    private final SharedPreferences mPrefs;

    GlobalData(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The region code sent with the channel list request; "" lets the server decide. */
    public String getRegion() {
        return mPrefs.getString("region", "");
    }

    /** The city the user set by hand; "" when none, so the detected one applies. */
    public String getRealLocation() {
        return mPrefs.getString("realLocation", "");
    }

    /** Source codes in the order the user prefers them, comma separated; "" keeps the server's order. */
    public String getSourcePriority() {
        return mPrefs.getString("sourcePriority", "");
    }

    /** 1 when the app starts straight into live TV, 0 when it starts on its home page. */
    public int getLaunchType() {
        return mPrefs.getInt("launchType", 0);
    }

    public boolean isNotificationEnabled() {
        return mPrefs.getBoolean("notificationEnabled", true);
    }
}
