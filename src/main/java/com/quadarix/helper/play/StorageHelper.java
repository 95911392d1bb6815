/*
 * Keeps small per-device values in one private preferences file and sends live play records to the
 * database through the event helper. Preference methods fetch the file from StaticFunction's
 * context on every call, so that context must be set before any of them runs; play record queries
 * and saves pass an operation code and an argument, with query results reaching a DBParseCallback.
 */
package com.quadarix.helper.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.MD5Util;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.storage.DBDefine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/** Small values the app keeps between runs, in its preferences. */
public class StorageHelper {
    private static final String PREFS = "live_storage";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_GUESS_ORDER = "guessYouLikeOrder_";
    private static final String KEY_CITY_CODE = "liveChannelCityCode";
    private static final String KEY_LAST_PLAY_GROUP = "lastPlayGroup";
    private static StorageHelper sInstance;

    public static synchronized StorageHelper getInstance() {
        if (sInstance == null) {
            sInstance = new StorageHelper();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Android hands back the same SharedPreferences object for a given name, so calling this
        // often does not reread the file.
        return StaticFunction.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This device's user id, made once and kept. */
    public synchronized String getUserID() {
        String id = prefs().getString(KEY_USER_ID, "");
        if (id.length() == 0) {
            // A random UUID without its dashes, 32 hex characters; apply updates the in-memory
            // preferences at once, and the method's lock keeps two first calls from making two
            // ids.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    /** The saved order of the "guess you like" list of a content type, e.g. "2,0,1"; "" if none. */
    public String getGuessYouLikeOrder(String contentType) {
        // Keys are per content type, e.g. "movie" reads "guessYouLikeOrder_movie".
        return prefs().getString(KEY_GUESS_ORDER + contentType, "");
    }

    public void saveGuessYouLikeOrder(String order, String contentType) {
        prefs().edit().putString(KEY_GUESS_ORDER + contentType, order).apply();
    }

    /** The city channel the user picked last, put first in the "cities" group; "" if none. */
    public String getLiveChannelCityCode() {
        return prefs().getString(KEY_CITY_CODE, "");
    }

    /** The play record saved last (any channel), or null, to the callback on the main thread. */
    public void getLastLivePlayRecord(InterfaceDefine.DBParseCallback callback) {
        // The null argument asks for the latest record over all channels, where the next method
        // passes a channel sid.
        StaticFunction.getEventHelper().postDbOperation(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_QUERY,
                null, callback);
    }

    /** The play record of one channel, or null, to the callback on the main thread. */
    public void getLivePlayRecordByChannelCode(String sid, InterfaceDefine.DBParseCallback callback) {
        StaticFunction.getEventHelper().postDbOperation(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_QUERY,
                sid, callback);
    }

    /** Saves a channel's play record; when the player is being released, at once rather than on the worker. */
    public void saveLivePlayRecord(LiveDefine.LIVE_PLAY_RECORD record, boolean isReleaseResource) {
        // Fields are copied now, so the caller may change or reuse record while the save is still
        // queued.
        LiveDefine.LIVE_PLAY_RECORD copy = new LiveDefine.LIVE_PLAY_RECORD();
        copy.channelSid = record.channelSid;
        copy.channelName = record.channelName;
        copy.date = record.date;
        copy.playType = record.playType;
        copy.playerType = record.playerType;
        copy.sourcePosition = record.sourcePosition;
        copy.videoScale = record.videoScale;
        copy.duration = record.duration;
        if (isReleaseResource) {
            StaticFunction.getEventHelper().execute(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_SAVE, copy);
        } else {
            // No callback is given, so the outcome of the save is not reported.
            StaticFunction.getEventHelper().postDbOperation(DBDefine.ENUM_DBOPERATION.OPERATION_LIVE_PLAY_RECORD_SAVE,
                    copy, null);
        }
    }

    /** The channel group the last played channel was chosen from; null when none was saved. */
    public String getLastPlayGroup() {
        // The default is null here, unlike the "" of the other keys, so callers must test for
        // null.
        return prefs().getString(KEY_LAST_PLAY_GROUP, null);
    }

    public void saveLastPlayGroup(String group) {
        prefs().edit().putString(KEY_LAST_PLAY_GROUP, group).apply();
    }

    /** The user id the phone-push service knows this device by. */
    public String getLongConnectUserID() {
        return getUserID();
    }

    /** The signature of the push user id that the push page checks. */
    public String getLongConnectUserIDSign() {
        // Computed from getUserID on each call, so it changes only if the stored id does.
        return MD5Util.getMD5String(getLongConnectUserID());
    }

    /** A text URL-encoded as UTF-8. */
    public String getUrlEncodedStr(String text) {
        try {
            // Null becomes ""; URLEncoder uses form encoding, so a space becomes "+" and "/"
            // becomes "%2F".
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }
}
