/*
 * Logs the outcome of the stream-fetch request as event "getVideoInfo" on page "live". The
 * constructor sets the ids. setEvenetProp packs status, error code, source list, request times and
 * play session id into eventProp. setPageProp packs channel context into pageProp. Each writes a
 * JSON string that replaces any earlier one.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉流接口请求Bi
 */

public class PlayInfoBi extends BaseBiLog {
    //eventId
    private static final String PLAYINFO_EVENTID = "getVideoInfo";
    //拉流接口Bi
    private static final String PLAYINFO_EVENT_STATUS        = "status"; //接口返回状态
    private static final String PLAYINFO_EVENT_ERRORCODE     = "errorCode"; //接口返回错误码
    private static final String PLAYINFO_EVENT_SOURCELIST    = "sourceList"; //链接列表
    private static final String PLAYINFO_EVENT_STARTTIME     = "startTime"; //请求开始时间戳
    private static final String PLAYINFO_EVENT_ENDTIME       = "endTime"; //请求结束时间戳
    private static final String PLAYINFO_EVENT_PLAYSESSIONID = "playSessionId"; //播放会话id

    public PlayInfoBi() {
        pageId = "live";
        nextPageId = "live";
        eventId = PLAYINFO_EVENTID;
    }

    /**
     * sourceList is stored as one string, not a JSON array, and the enTime argument is written
     * under the "endTime" key.
     */
    public void setEvenetProp(String status, String errorCode, String sourceList, long startTime, long enTime, String playSessionId) {
        JSONObject json = new JSONObject();
        try {

            json.put(PLAYINFO_EVENT_STATUS, status);
            json.put(PLAYINFO_EVENT_ERRORCODE, errorCode);
            json.put(PLAYINFO_EVENT_SOURCELIST, sourceList);
            json.put(PLAYINFO_EVENT_STARTTIME, startTime);
            json.put(PLAYINFO_EVENT_ENDTIME, enTime);
            json.put(PLAYINFO_EVENT_PLAYSESSIONID, playSessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is serialized after the catch, so the fields put before a JSONException still reach
        // eventProp.
        eventProp = json.toString();
    }

    /**
     * Uses the same channel context keys as the other playback logs.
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
