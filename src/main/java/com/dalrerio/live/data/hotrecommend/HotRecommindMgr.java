/*
 * Keeps an in-memory list of recently watched channels, rebuilt from a comma-separated string in
 * the "live_play_records" preferences. PlayReordHelper writes that string and calls init after
 * each write. The methods are synchronized on the single instance.
 */
package com.dalrerio.live.data.hotrecommend;

import android.content.Context;
import android.content.SharedPreferences;

import org.dalrerio.channel.PlayRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels most likely to be watched next: the ones watched last, newest first, as the play
 * records keep them. The live player prepares the first of them in advance.
 */
public class HotRecommindMgr {
    static final String PREFS = "live_play_records";
    static final String KEY_CHANNELS = "channels";
    private static HotRecommindMgr sInstance;
    private final List<PlayRecordBean> mRecommindList = new ArrayList<>();

    public static synchronized HotRecommindMgr getInstance() {
        if (sInstance == null) {
            sInstance = new HotRecommindMgr();
        }
        return sInstance;
    }

    /** Loads the recorded channels. */
    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mRecommindList.clear();
        // An empty store splits into one empty string, which the length check skips, so the list
        // stays empty.
        for (String code : prefs.getString(KEY_CHANNELS, "").split(",")) {
            if (code.length() > 0) {
                mRecommindList.add(new PlayRecordBean(code));
            }
        }
    }

    public synchronized List<PlayRecordBean> getRecommindList() {
        // Callers get a copy, so a later reload by init does not change a list they already hold.
        return new ArrayList<>(mRecommindList);
    }
}
