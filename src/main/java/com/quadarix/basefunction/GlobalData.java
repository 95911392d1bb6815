/*
 * Reads the user's settings from one private preferences file. Each getter returns a fixed default
 * when its key was never written. Several methods are aliases that return another getter's value,
 * so changing a base getter's default changes them too. Common builds the single instance through
 * the package-private constructor.
 */
package com.quadarix.basefunction;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's and the device's settings, kept in preferences with their defaults. */
public class GlobalData {
    /**
     * Name of the preferences file; it differs from StaticFunction's file, so the two sets of keys
     * are kept apart.
     */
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

    /**
     * True when the key was never written, so notifications are on by default.
     */
    public boolean isNotificationEnabled() {
        return mPrefs.getBoolean("notificationEnabled", true);
    }

    /** Source codes in the order the user prefers them (the short-video player's name for getSourcePriority). */
    public String getPreferredSources() {
        return getSourcePriority();
    }

    /** The definition the user picked: an index into PlayUtil's definition codes, HD by default. */
    public int getDefinition() {
        return mPrefs.getInt("definition", 1);
    }

    /** The picture ratio of the player: 0 original, 1 wide, 2 16:9, 3 4:3. */
    public int getVideoScale() {
        return mPrefs.getInt("videoScale", 2);
    }

    /** The picture ratio a live channel starts with when it has no play record of its own. */
    public int getDefaultVideoScale() {
        return getVideoScale();
    }

    /** The player a live channel starts with: 0 the system player, 1 the third-party one. */
    public int getDefaultPlayerType() {
        return mPrefs.getInt("defaultPlayerType", 0);
    }

    /** 0 when DOWN plays the next channel and UP the previous one; 1 the other way round. */
    public int getChannelSwitchMode() {
        return mPrefs.getInt("channelSwitchMode", 0);
    }

    /** The channel switch mode, as the webcast player asks for it. */
    public int q() {
        return getChannelSwitchMode();
    }

    /** Whether the remote has no volume keys, so the player's LEFT/RIGHT keys set the volume. */
    public boolean isNoVoiceKey() {
        return mPrefs.getBoolean("noVoiceKey", false);
    }

    /**
     * Returns the same value as isNoVoiceKey; both read the one noVoiceKey entry.
     */
    public boolean hasNoVoiceKey() {
        return isNoVoiceKey();
    }

    /**
     * Returns isNoVoiceKey, so it is false unless noVoiceKey was stored as true.
     */
    public boolean r() {
        return isNoVoiceKey();
    }
}
