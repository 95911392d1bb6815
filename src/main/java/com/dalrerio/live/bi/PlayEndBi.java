/*
 * Records the end of live playback as a log entry on page "live" with event id "liveEndPlay". The
 * constructor fixes the identifiers. setEvenetProp and setPageProp each turn their arguments into
 * a JSON string and store it in the inherited eventProp and pageProp fields. Each call replaces
 * the earlier string rather than merging into it, and nothing in this class sends the entry.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放页结束bi
 */
public class PlayEndBi extends BaseBiLog {

    /**
     * Event id that the constructor writes into the inherited eventId.
     */
    private static final String PLAYINFO_EVENTID = "liveEndPlay";

    private static final String PLAY_END_EVENT_playerType    = "playerType"; // 播放器类型
    private static final String PLAY_END_EVENT_definition    = "definition"; // 码率
    private static final String PLAY_END_EVENT_exitType      = "exitType"; // 退出类型
    private static final String PLAY_END_EVENT_errorCode     = "errorCode"; // 错误码
    private static final String PLAY_END_EVENT_source        = "source"; // 当前播放源
    private static final String PLAY_END_EVENT_videoTime     = "videoTime"; // 视频长度
    private static final String PLAY_END_EVENT_startTime     = "startTime";
    private static final String PLAY_END_EVENT_endTime       = "endTime";
    private static final String PLAY_END_EVENT_playSessionId = "playSessionId"; // 播放会话id
    private static final String PLAY_END_EVENT_parserSessionId = "parserSessionId"; // 播放源解析id

    /**
     * Both page ids are "live", as in PlayInfoBi, PlayParserBi and PlayStartBi, so the event id is
     * what tells this entry apart from those.
     */
    public PlayEndBi() {
        pageId = "live";
        nextPageId = "live";
        eventId = PLAYINFO_EVENTID;
    }

    /**
     * The three times go in as JSON numbers rather than strings, and the other values go in as
     * given, each under its key constant above.
     */
    public void setEvenetProp(String playerType, String definition, String exitType , String errorCode, String source, long videoTime, long startTime, long endTime,String playSessionId,String parserSessionId) {
        JSONObject json = new JSONObject();
        try {

            json.put(PLAY_END_EVENT_playerType, playerType);
            json.put(PLAY_END_EVENT_definition, definition);
            json.put(PLAY_END_EVENT_exitType, exitType);
            json.put(PLAY_END_EVENT_errorCode, errorCode);
            json.put(PLAY_END_EVENT_source, source);
            json.put(PLAY_END_EVENT_videoTime, videoTime);
            json.put(PLAY_END_EVENT_startTime, startTime);
            json.put(PLAY_END_EVENT_endTime, endTime);

            json.put(PLAY_END_EVENT_endTime, endTime);
            json.put(PLAY_END_EVENT_playSessionId, playSessionId);
            json.put(PLAY_END_EVENT_parserSessionId, parserSessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so a put that fails still leaves the properties
        // added before it in the string.
        eventProp = json.toString();
    }

    /**
     * Builds the channel context with literal keys, the same four keys in the same order as the
     * other playback logs in this package.
     */
    public void setPageProp(String contentType, String subContentType, String liveChannelSid, String liveChannelName) {
        JSONObject json = new JSONObject();
        try {
            json.put("contentType", contentType);
            json.put("subContentType", subContentType);
            json.put("liveChannelSid", liveChannelSid);
            json.put("liveChannelName", liveChannelName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        pageProp = json.toString();
    }
}
