/*
 * Keeps one shared record of the list being shown: its sid, keyword, type and callback.
 * preDownloadNextPage checks it against the loaded data, which it reads from the app's general
 * data, and against the item count that the subject activity reports. When a next page is due, it
 * requests it through PlayHttpHelper and, on success, passes the general data's short-video info
 * to the callback. Only one request is in flight at a time. A callback replaced by init, or
 * cleared by unInit, no longer receives pages that were already on their way.
 */
package com.quadarix.play.function.shortvideo;

import android.text.TextUtils;

import com.quadarix.android.shortvideo.ShortVideoSubjectActivity;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.helper.home.http.PlayHttpHelper;

/**
 * Loads the further pages of the short-video subject page's list: a type list (type 5) comes in
 * pages of PAGE_SIZE; once the focus or the video playing is among the last PRELOAD items the page
 * has, the next page is requested and handed to the page's callback. Subject lists (type 6) come
 * whole.
 */
public class ShortVideoDataHelper {
    /** The page size of PlayHttpHelper.requestShortVideoInfo. */
    private static final int PAGE_SIZE = 50;
    /**
     * With 100 items loaded, the next page is requested once the focus or the playing index
     * reaches 90.
     */
    private static final int PRELOAD = 10;
    private static ShortVideoDataHelper sInstance;
    private String mSid;
    private String mKeyword;
    private int mType;
    private NewDataGetCallback mCallback;
    /**
     * Set while a page request is in flight, so further calls return at once; init resets it.
     */
    private boolean mRequesting;

    /** Hears of each further page that came. */
    public interface NewDataGetCallback {
        void onGetNewDate(ShortVideoDefine.SHORTVIDEO data);
    }

    public static synchronized ShortVideoDataHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ShortVideoDataHelper();
        }
        return sInstance;
    }

    /** The list of the page now shown: its sid, sub code (keyword) and type, and where its pages go. */
    public void init(String sid, String keyword, int type, NewDataGetCallback callback) {
        mSid = sid;
        mKeyword = keyword;
        mType = type;
        mCallback = callback;
        mRequesting = false;
    }

    /** Requests the next page when the focus or the video playing comes near the end of the list. */
    public void preDownloadNextPage(int focusIndex, int playingIndex) {
        ShortVideoDefine.SHORTVIDEO loaded = StaticFunction.getGeneralData().getShortVideoInfo();
        int count = ShortVideoSubjectActivity.getShortVideoItemCount();
        // Nothing is requested for a type other than 5, with no callback, while a request is
        // running, when everything up to loaded.total is already there, or while both indexes are
        // more than PRELOAD away from the end.
        if (mCallback == null || mType != 5 || mRequesting || loaded == null || count >= loaded.total
                || Math.max(focusIndex, playingIndex) < count - PRELOAD) {
            return;
        }
        mRequesting = true;
        // The callback is captured now, so the answer can be compared with whatever mCallback is
        // when it arrives.
        final NewDataGetCallback callback = mCallback;
        // The page after the loaded items, counted from 1: 100 loaded items with pages of 50 gives
        // page 3.
        PlayHttpHelper.getInstance().requestShortVideoInfo(mSid, mKeyword, count / PAGE_SIZE + 1,
                new InterfaceDefine.HttpCallback() {
                    @Override
                    public void onState(CommonDefine.HTTP_STATE state) {
                        // Cleared on every answer, failed ones included, so a later call can try
                        // again.
                        mRequesting = false;
                        ShortVideoDefine.SHORTVIDEO page = StaticFunction.getGeneralData().getShortVideoInfo();
                        // The page is passed on only on success, and only if no init or unInit
                        // replaced the callback in the meantime.
                        if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS && callback == mCallback && page != null) {
                            callback.onGetNewDate(page);
                        }
                    }
                });
    }

    /** The page of sid is gone: its pages are no longer handed on. */
    public void unInit(String sid) {
        // Only the page that owns the current sid can clear the callback, so a page that is
        // closing cannot cut off the one that replaced it.
        if (TextUtils.equals(sid, mSid)) {
            mCallback = null;
        }
    }
}
