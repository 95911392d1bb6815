/*
 * Builds a short-video playback log entry entirely in its constructor, on page "shortPlay" with
 * next page "shortplay" and event id "videoplay". Two helpers turn the arguments into JSON
 * strings. One holds the page properties: the video and the page the viewer came from. The other
 * holds the event properties: how playback started and ended, and how long it ran.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayBiLog extends BaseBiLog{
    private static final String SHORTPLAY_BI_PAGE_PROP_CONTENTTYPE="contentType";
    private static final String SHORTPLAY_BI_PAGE_PROP_EPISODESID="episodeSid";
    private static final String SHORTPLAY_BI_PAGE_PROP_VIDEOSID="videoSid";
    private static final String SHORTPLAY_BI_PAGE_PROP_VIDEONAME="videoName";
    private static final String SHORTPLAY_BI_EVENT_NEXTPAGEID="shortplay";
    private static final String SHORTPLAY_BI_EVENT_PROP_TYPE="type";
    private static final String SHORTPLAY_BI_EVENT_PROP_DURATION="duration";
    private static final String SHORTPLAY_BI_EVENT_PROP_ENDTYPE="endType";
    private static final String SHORTPLAY_BI_EVENT_PROP_STARTTYPE="startType";
    /**
     * Fixed value for the contentType page key; no argument changes it.
     */
    private static final String SHORTPLAY_BI_EVENT_CONTENTTYPE="短视频";
    private static final String SHORTPLAY_BI_EVENT_ID="videoplay";

    /**
     * 构造函数
     * @param sourcepage 上一页面
     * @param albumSid 合集ID
     * @param videoSid 视频ID
     * @param videoName 视频名称
     * @param type 内容源类型
     * @param duration 播放时长
     * @param endtype 播放完成方式
     */
    public VideoPlayBiLog(String sourcepage,String albumSid,String videoSid,String videoName,String type,long duration,String endtype,String startType) {
        // Both property strings are built before the constructor returns, so they hold the
        // argument values as they were at construction.
        pageId="shortPlay";
        nextPageId=SHORTPLAY_BI_EVENT_NEXTPAGEID;
        pageProp=getPageProp(sourcepage,albumSid,videoSid,videoName);
        eventId=SHORTPLAY_BI_EVENT_ID;
        eventProp=getEventProp(type,duration,endtype, startType);
    }

    private String getEventProp(String type, long duration,String endtype, String startType)
    {
        JSONObject json = new JSONObject();
        try {
            json.put(SHORTPLAY_BI_EVENT_PROP_TYPE, type);
            // duration is stored as a JSON number, in whatever unit the caller passes.
            json.put(SHORTPLAY_BI_EVENT_PROP_DURATION, duration);
            json.put(SHORTPLAY_BI_EVENT_PROP_ENDTYPE, endtype);
            json.put(SHORTPLAY_BI_EVENT_PROP_STARTTYPE,startType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * sourcepage is written under the literal key "sourcePage" rather than a constant, and
     * albumSid under episodeSid.
     */
    private String getPageProp(String sourepage,String albumSid,String videoSid,String videoName){
        JSONObject json = new JSONObject();
        try {
            json.put(SHORTPLAY_BI_PAGE_PROP_CONTENTTYPE, SHORTPLAY_BI_EVENT_CONTENTTYPE);
            json.put(SHORTPLAY_BI_PAGE_PROP_EPISODESID, albumSid);
            json.put(SHORTPLAY_BI_PAGE_PROP_VIDEOSID, videoSid);
            json.put(SHORTPLAY_BI_PAGE_PROP_VIDEONAME, videoName);
            json.put("sourcePage", sourepage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is serialized after the catch, so a JSONException keeps the keys already put.
        return json.toString();
    }

}
