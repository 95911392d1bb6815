/*
 * Builds a push-play log entry entirely in its constructor. It sets page ids "pushPlay", event id
 * "eagle_play", an empty page property string, and event properties holding status and tagId as
 * JSON.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pushplay start bi log
 */
public class PushLiveBiLog extends BaseBiLog {
    private static final String PUSHLive_BI_PAGE_ID="pushPlay";
    private static final String PUSHLive_BI_EVENT_ID="eagle_play";
    private static final String PUSHLive_BI_EVENT_PROP_STATUS="status";
    private static final String PUSHLive_BI_EVENT_PROP_TAGID="tagId";
    private static final String PUSHLive_BI_PAGE_PROP="";

    /**
     * 构造函数
     */
    public PushLiveBiLog(int status,String tagId){
        pageId=PUSHLive_BI_PAGE_ID;
        nextPageId=PUSHLive_BI_PAGE_ID;
        pageProp=PUSHLive_BI_PAGE_PROP;
        eventId=PUSHLive_BI_EVENT_ID;
        eventProp=getEventProp(status,tagId);
    }

    /**
     * status goes in as a JSON integer and tagId as given. After a JSONException, the keys already
     * put are still serialized.
     */
    private String getEventProp(int status,String tagId) {
        JSONObject json = new JSONObject();
        try {
            json.put(PUSHLive_BI_EVENT_PROP_STATUS, status);
            json.put(PUSHLive_BI_EVENT_PROP_TAGID, tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
