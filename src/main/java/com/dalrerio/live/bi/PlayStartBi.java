/*
 * Logs the start of live playback as event "liveStartPlay" on page "live". setEvenetProp gathers
 * into one JSON string for eventProp: player settings, switch and retry counters, the play URL,
 * the parse result, timing, the play and parser session ids, and the network operator. setPageProp
 * stores the channel context in pageProp. Each call replaces the previous string. Shared keys such
 * as playSessionId and parserSessionId match those in PlayEndBi and PlayParserBi.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播开始播放bi
 */
public class PlayStartBi extends BaseBiLog {

    private static final String PLAY_START_EVENTID = "liveStartPlay";

    private static final String PLAY_START_EVENT_playerType       = "playerType"; // 播放器类型
    private static final String PLAY_START_EVENT_definition       = "definition"; // 码率
    private static final String PLAY_START_EVENT_userSwitch       = "userSwitch"; // 用户主动播放源切换
    private static final String PLAY_START_EVENT_autoSwitch       = "autoSwitch"; // 播放器自动播放源切换
    private static final String PLAY_START_EVENT_retryTimes       = "retryTimes"; // 播放重试次数
    private static final String PLAY_START_EVENT_maxRetryTimes    = "maxRetryTimes"; //最大重试次数
    private static final String PLAY_START_EVENT_playUrl          = "playUrl"; // 播放源地址
    private static final String PLAY_START_EVENT_status           = "status";//解析结果
    private static final String PLAY_START_EVENT_errorCode        = "errorCode"; // 解析错误码
    private static final String PLAY_START_EVENT_source           = "source";
    private static final String PLAY_START_EVENT_startTime        = "startTime"; // 请求开始时间时间戳
    private static final String PLAY_START_EVENT_endTime          = "endTime"; // 请求结束时间时间戳
    private static final String PLAY_START_EVENT_playSessionId    = "playSessionId"; // 播放会话id
    private static final String PLAY_START_EVENT_parserSessionId  = "parserSessionId"; //播放源解析id
    /**
     * The value is written under this exact key, unlike the camel-case keys above.
     */
    private static final String PLAY_START_EVENT_NETISP           = "net_isp_from_client_ip";//运营商

    public PlayStartBi() {
        pageId = "live";
        nextPageId = "live";
        eventId = PLAY_START_EVENTID;
    }


    /**
     * The four counters are stored as JSON integers and the two times as numbers. retryTimes and
     * maxRetryTimes go in side by side, but no bound between them is checked here.
     */
    public void setEvenetProp(String playerType, String definition, int userSwitch, int autoSwitch, int retryTimes, int maxRetryTimes, String playUrl
            , String status, String errorCode, String source, long startTime, long endTime, String playSessionId, String parserSessionId, String netISP){
        JSONObject json = new JSONObject();
        try {

            json.put(PLAY_START_EVENT_playerType, playerType);
            json.put(PLAY_START_EVENT_definition, definition);
            json.put(PLAY_START_EVENT_userSwitch, userSwitch);
            json.put(PLAY_START_EVENT_autoSwitch, autoSwitch);
            json.put(PLAY_START_EVENT_retryTimes, retryTimes);
            json.put(PLAY_START_EVENT_maxRetryTimes, maxRetryTimes);
            json.put(PLAY_START_EVENT_playUrl, playUrl);

            // From here on the keys repeat those of PlayParserBi, except that the URL went in
            // above as playUrl rather than sourceUrl.
            json.put(PLAY_START_EVENT_status, status);
            json.put(PLAY_START_EVENT_errorCode, errorCode);
            json.put(PLAY_START_EVENT_source, source);
            json.put(PLAY_START_EVENT_startTime, startTime);
            json.put(PLAY_START_EVENT_endTime, endTime);
            json.put(PLAY_START_EVENT_playSessionId, playSessionId);
            json.put(PLAY_START_EVENT_parserSessionId, parserSessionId);
            json.put(PLAY_START_EVENT_NETISP,netISP);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is serialized after the catch, so the keys put before a JSONException are kept.
        eventProp = json.toString();
    }

    /**
     * Uses the same channel context keys as PlayEndBi, PlayInfoBi and PlayParserBi.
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
