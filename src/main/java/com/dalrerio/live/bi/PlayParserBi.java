/*
 * Logs one attempt to resolve a play source as event "videoParser" on page "live". After
 * construction, setEvenetProp records the script name, result, error code, source, URL, index and
 * timing, together with the play and parser session ids. setPageProp records the channel context.
 * Each writes its JSON string to the inherited field, replacing the previous value.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析源接口bi
 */
public class PlayParserBi extends BaseBiLog {

    //eventId
    private static final String PLAYPARSER_EVENTID = "videoParser";

    private static final String PLAYPARSER_EVENT_LUASCRIPT        = "luascript"; //lua脚本名
    private static final String PLAYPARSER_EVENT_STATUS           = "status"; //解析结果
    private static final String PLAYPARSER_EVENT_ERRORCODE        = "errorCode"; //解析错误码
    private static final String PLAYPARSER_EVENT_SOURCE           = "source";
    private static final String PLAYPARSER_EVENT_SOURCEURL        = "sourceUrl"; //播放源地址
    private static final String PLAYPARSER_EVENT_SOURCEINDEX      = "sourceIndex"; //当前为第几个播放源
    private static final String PLAYPARSER_EVENT_STARTTIME        = "startTime"; //请求开始时间时间戳
    private static final String PLAYPARSER_EVENT_ENDTIME          = "endTime"; //请求结束时间时间戳
    private static final String PLAYPARSER_EVENT_PLAYSESSIONID    = "playSessionId"; //播放会话id
    private static final String PLAYPARSER_EVENT_PARSERSESSIONID  = "parserSessionId"; //播放源解析id

    public PlayParserBi() {
        pageId = "live";
        nextPageId = "live";
        eventId = PLAYPARSER_EVENTID;
    }

    /**
     * sourceIndex goes in as a JSON integer and the two times as JSON numbers. Both session ids
     * are stored under the same keys that PlayEndBi and PlayStartBi use, so these entries can be
     * matched with those logs.
     */
    public void setEvenetProp(String luascript, String status, String errorCode, String source, String sourceUrl,
                              int sourceIndex, long startTime, long endTime, String playSessionId, String parserSessionId) {
        JSONObject json = new JSONObject();
        try {

            json.put(PLAYPARSER_EVENT_LUASCRIPT, luascript);
            json.put(PLAYPARSER_EVENT_STATUS, status);
            json.put(PLAYPARSER_EVENT_ERRORCODE, errorCode);
            json.put(PLAYPARSER_EVENT_SOURCE, source);
            json.put(PLAYPARSER_EVENT_SOURCEURL, sourceUrl);
            json.put(PLAYPARSER_EVENT_SOURCEINDEX, sourceIndex);
            json.put(PLAYPARSER_EVENT_STARTTIME, startTime);
            json.put(PLAYPARSER_EVENT_ENDTIME, endTime);
            json.put(PLAYPARSER_EVENT_PLAYSESSIONID, playSessionId);
            json.put(PLAYPARSER_EVENT_PARSERSESSIONID, parserSessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch, so a JSONException still leaves the earlier keys in the
        // string.
        eventProp = json.toString();
    }

    /**
     * Uses the same four channel keys as the other playback logs in this package.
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
