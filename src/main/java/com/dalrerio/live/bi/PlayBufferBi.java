/*
 * Builds the record for one buffering interval, under event id "liveBuffer" and page id "live".
 * PlayBiDefine.bufferBiEnd creates it, fills it with setPageProp and setEvenetProp, and calls
 * upload. Both setters serialize their values to JSON strings held in pageProp and eventProp, so
 * each setter must run before upload for its part to be sent.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBufferBi extends BaseBiLog {

    /**
     * This constant holds the event id for buffering records.
     */
    private static final String PLAY_START_EVENTID = "liveBuffer";
    private static final String PLAY_BUFFER_EVENT_PLAYERTYPE="playerType";
    private static final String PLAY_BUFFER_EVENT_DEFINITION = "definition";
    private static final String PLAY_BUFFER_EVENT_PLAYSESSIONID = "playSessionId";
    private static final String PLAY_BUFFER_EVENT_STATUS = "status";
    private static final String PLAY_BUFFER_EVENT_BUFFERTYPE ="bufferType";
    private static final String PLAY_BUFFER_EVENT_VIDEOTIME = "videoTime";
    private static final String PLAY_BUFFER_EVENT_SOURCE = "source";
    private static final String PLAY_BUFFER_EVENT_STARTTIME = "startTime";
    private static final String PLAY_BUFFER_EVENT_ENDTIME = "endTime";
    private static final String PLAY_BUFFER_EVENT_PARSERSESSIONID = "parserSessionId";


    public PlayBufferBi(){
        // The page id and page name both use PlayBiDefine's shared play page id.
        this.pageId = PlayBiDefine.PLAY_PAGEID;
        this.pageName = PlayBiDefine.PLAY_PAGEID;
        this.eventId = PLAY_START_EVENTID;
    }

    /**
     * videoTime and the two timestamps are stored as JSON numbers, not text. Null strings drop
     * their key, so parserSessionId is left out when no parse has run.
     */
    public void setEvenetProp(String playerType,String defintion,String status,
                              String bufferType,long videoTime,String source,long startTime,
                              long endTime,String playSessionId,String parserSessionId){
        JSONObject targetJson = new JSONObject();
        try {

            targetJson.put(PLAY_BUFFER_EVENT_PLAYERTYPE,playerType);
            targetJson.put(PLAY_BUFFER_EVENT_DEFINITION,defintion);
            targetJson.put(PLAY_BUFFER_EVENT_STATUS,status);
            targetJson.put(PLAY_BUFFER_EVENT_BUFFERTYPE,bufferType);
            targetJson.put(PLAY_BUFFER_EVENT_VIDEOTIME,videoTime);
            targetJson.put(PLAY_BUFFER_EVENT_SOURCE,source);
            targetJson.put(PLAY_BUFFER_EVENT_STARTTIME,startTime);
            targetJson.put(PLAY_BUFFER_EVENT_ENDTIME,endTime);
            targetJson.put(PLAY_BUFFER_EVENT_PLAYSESSIONID,playSessionId);
            targetJson.put(PLAY_BUFFER_EVENT_PARSERSESSIONID,parserSessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.eventProp =targetJson.toString();

    }

    /**
     * Uses PlayBiDefine's page-property keys, so these records match the keys of the other
     * play-stage records.
     */
    public void setPageProp(String contentType,String subContentType,String liveChannelSid,String liveChannelName){
        JSONObject targetJson = new JSONObject();
        try {
            targetJson.put(PlayBiDefine.PAGE_PROP_CONTENTTYPE,contentType);
            targetJson.put(PlayBiDefine.PAGE_PROP_SUBCONTENTTYPE,subContentType);
            targetJson.put(PlayBiDefine.PAGE_PROP_LIVECHANNELSID,liveChannelSid);
            targetJson.put(PlayBiDefine.PAGE_PROP_LIVECHANELNAME,liveChannelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.pageProp = targetJson.toString();
    }
}
