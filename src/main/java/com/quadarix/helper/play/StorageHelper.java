package com.quadarix.helper.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.basefunction.StaticFunction;

import java.util.UUID;

/** Small values the app keeps between runs, in its preferences. */
public class StorageHelper {
    private static final String PREFS = "live_storage";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_GUESS_ORDER = "guessYouLikeOrder_";
    private static final String KEY_CITY_CODE = "liveChannelCityCode";
    private static StorageHelper sInstance;

    public static synchronized StorageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StorageHelper();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This device's user id, made once and kept. */
    public synchronized String getUserID() {
        String id = prefs().getString(KEY_USER_ID, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    /** The saved order of the "guess you like" list of a content type, e.g. "2,0,1"; "" if none. */
    public String getGuessYouLikeOrder(String contentType) {
        return prefs().getString(KEY_GUESS_ORDER + contentType, "");
    }

    public void saveGuessYouLikeOrder(String order, String contentType) {
        prefs().edit().putString(KEY_GUESS_ORDER + contentType, order).apply();
    }

    /** The city channel the user picked last, put first in the "cities" group; "" if none. */
    public String getLiveChannelCityCode() {
        return prefs().getString(KEY_CITY_CODE, "");
    }
}
