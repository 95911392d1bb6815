/*
 * Holds the latest callback of each kind in one shared instance. Each request stores its callback
 * there before starting and compares against it when the answer comes, so only the newest request
 * is answered. The HTTP answers carry only a state: the result is read afterwards from the app's
 * general data slot for that request, or from NetDetailParser for webcasts. On failure the
 * programme callbacks get a null detail.
 */
package com.quadarix.play.helper;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.detail.NetDetailDefine;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.module.detail.NetDetailParser;

/**
 * Loads what a player needs to play an item: a programme's or a short video's detail with its
 * sources, an H5 activity video's sources, a webcast's streams. One request of each kind is
 * answered at a time: a newer request, or a null callback (the player finished), drops the
 * answer of the older one.
 */
public class RequestPlayInfoHelper {
    /** requestPlayInfo's type of a short video (ShortService.info); any other is a programme. */
    public static final int TYPE_SHORT_VIDEO = 1;
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final RequestPlayInfoHelper INSTANCE = new RequestPlayInfoHelper();
    /**
     * The callback of the newest programme, short-video or H5 request; answers that come for any
     * other callback are dropped.
     */
    private PlayInfoCallBack mPlayInfoCallBack;
    /**
     * Kept apart from the programme callback, so a webcast request and a programme request can be
     * answered side by side.
     */
    private PlayInfoDetailCallBack mPlayInfoDetailCallBack;

    public interface PlayInfoCallBack {
        void callback(CommonDefine.HTTP_STATE state, DetailDefine.INFO_DETAIL playInfo);
    }

    public interface PlayInfoDetailCallBack {
        void callback(CommonDefine.HTTP_STATE state, NetDetailDefine.NetDetailDataDefine detail);
    }

    public static RequestPlayInfoHelper getInstance() {
        return INSTANCE;
    }

    public void setPlayInfoCallBack(PlayInfoCallBack callBack) {
        mPlayInfoCallBack = callBack;
    }

    public void setPlayInfoDetailCallBack(PlayInfoDetailCallBack callBack) {
        mPlayInfoDetailCallBack = callBack;
    }

    /**
     * The detail of a programme (vod_programDetail) or, with type TYPE_SHORT_VIDEO, of a short
     * video; with useCache a programme detail already loaded for the sid answers at once.
     */
    public void requestPlayInfo(final String sid, boolean useCache, int type, final PlayInfoCallBack callBack) {
        // Stored before the cache check, so even an answer served from the cache drops whatever
        // older request is still pending.
        mPlayInfoCallBack = callBack;
        // The same general data slot serves both as the cache checked here and as the place the
        // answer is read from.
        final SpecialDefine.KEY_APPDATA key = type == TYPE_SHORT_VIDEO
                ? SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO_ITEM : SpecialDefine.KEY_APPDATA.KEY_DETAIL_PLAY;
        Object cached = StaticFunction.getGeneralData().getAppData(key);
        // The cache check covers both types, each with its own slot, and needs the cached detail's
        // sid to match. sid is dereferenced only once useCache holds and the cached value is an
        // INFO_DETAIL.
        if (useCache && cached instanceof DetailDefine.INFO_DETAIL && sid.equals(((DetailDefine.INFO_DETAIL) cached).sid)) {
            callBack.callback(CommonDefine.HTTP_STATE.STATE_SUCCESS, (DetailDefine.INFO_DETAIL) cached);
            return;
        }
        InterfaceDefine.HttpCallback answer = new InterfaceDefine.HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                answer(callBack, state, key);
            }
        };
        if (type == TYPE_SHORT_VIDEO) {
            PlayHttpHelper.getInstance().requestShortVideoItemInfo(sid, answer);
        } else {
            PlayHttpHelper.getInstance().requestPlayDetail(sid, answer);
        }
    }

    /** The sources of an H5 activity video (ActivityService.info). */
    public void requestH5PlayInfo(String sid, String type, final PlayInfoCallBack callBack) {
        mPlayInfoCallBack = callBack;
        PlayHttpHelper.getInstance().requestH5VideoInfo(sid, type, new InterfaceDefine.HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                answer(callBack, state, SpecialDefine.KEY_APPDATA.KEY_WEB_PAGE_PLAYSOURCE_LIST);
            }
        });
    }

    /** The streams of a webcast (NetliveService.getProgramDetail). */
    public void requestDetailPlayInfo(final String sid, final PlayInfoDetailCallBack callBack) {
        mPlayInfoDetailCallBack = callBack;
        PlayHttpHelper.getInstance().requestDetailParser(sid, new InterfaceDefine.HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                // Webcast answers pass the state through even on failure, together with whatever
                // NetDetailParser holds for the sid.
                if (callBack == mPlayInfoDetailCallBack) {
                    callBack.callback(state, NetDetailParser.getNetDetail(sid));
                }
            }
        });
    }

    private void answer(PlayInfoCallBack callBack, CommonDefine.HTTP_STATE state, SpecialDefine.KEY_APPDATA key) {
        // Callbacks are compared by identity, so passing the same callback object to a newer
        // request still lets an older answer through. On success the slot's value is cast, so it
        // has to be an INFO_DETAIL or null.
        if (callBack == mPlayInfoCallBack) {
            Object detail = StaticFunction.getGeneralData().getAppData(key);
            callBack.callback(state, state == CommonDefine.HTTP_STATE.STATE_SUCCESS ? (DetailDefine.INFO_DETAIL) detail : null);
        }
    }
}
