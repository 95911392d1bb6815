/*
 * Moves the channel that just stopped playing to the front of the stored list of recent channels
 * and keeps at most KEPT_CHANNELS of them. recordStartPlay only remembers the sid, and
 * recordEndPlay does the write, so the two must be called in that order.
 */
package com.dalrerio.live.data.hotrecommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.basefunction.StaticFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the play records HotRecommindMgr reads: when the play of a channel ends, the channel goes
 * first in the list of the channels watched last.
 */
public class PlayReordHelper {
    private static final int KEPT_CHANNELS = 10;
    private static String sPlaying;

    /** A channel (sid) starts playing. */
    public static synchronized void recordStartPlay(String type, String tagCode, String sid, String channelName, int channelType) {
        // Only the sid is kept. A later start replaces one that was never recorded.
        sPlaying = sid;
    }

    /** The channel playing ends: it is recorded as watched last. */
    public static synchronized void recordEndPlay() {
        if (sPlaying == null) {
            return;
        }
        Context context = StaticFunction.getContext();
        SharedPreferences prefs = context.getSharedPreferences(HotRecommindMgr.PREFS, Context.MODE_PRIVATE);
        List<String> channels = new ArrayList<>(Arrays.asList(prefs.getString(HotRecommindMgr.KEY_CHANNELS, "").split(",")));
        // Example: with "a,b,c" stored and b playing, the list goes from [a,b,c] to [a,c] to
        // [b,a,c] and is saved as "b,a,c". An empty store splits into one empty string, which is
        // removed here.
        channels.remove("");
        channels.remove(sPlaying);
        channels.add(0, sPlaying);
        prefs.edit().putString(HotRecommindMgr.KEY_CHANNELS,
                String.join(",", channels.subList(0, Math.min(channels.size(), KEPT_CHANNELS)))).apply();
        // Cleared so that a second end call without a new start writes nothing.
        sPlaying = null;
        HotRecommindMgr.getInstance().init(context);
    }
}
