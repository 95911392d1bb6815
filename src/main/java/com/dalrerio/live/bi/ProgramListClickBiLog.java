/*
 * Logs a click on a program in the live program list, putting every value into the inherited
 * property map rather than a JSON string.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

public class ProgramListClickBiLog extends BaseBiLog{
    /**
     * Event id for this entry. Both page ids are set to "live".
     */
    private static final String BI_EVENT_ID ="program_list_click";

    private static final String BI_LIVETYPE = "liveType";//current program list type
    private static final String BI_TYPENAME = "typeName";//current program list tag name
    private static final String BI_CONTENTTYPE = "contentType";
    private static final String BI_LIVECHANNELSID = "liveChannelSid";//liveChannel id
    private static final String BI_LIVECHANNELNAME = "liveChanelName";//liveChannel name
    private static final String BI_VIDEOSID = "videoSid";//program id
    private static final String BI_VIDEONAME = "videoName";//program name
    /**
     * The startTime argument is stored under this key, and playDate under program_play_date below.
     */
    private static final String BI_STARTTIME = "program_play_time";
    private static final String BI_PROGRAM = "program_play_date";

    public ProgramListClickBiLog(String liveType,String typeName,String contentType,String liveChannelSid
            ,String liveChannelName,String videoSid,String videoName,String startTime, String playDate){
        pageId = "live";
        nextPageId = "live";
        eventId = BI_EVENT_ID;
        // Each construction makes a fresh map. HashMap keeps null arguments as null values rather
        // than dropping them.
        propMap = new HashMap<String, String>();
        propMap.put(BI_LIVETYPE,liveType);
        propMap.put(BI_TYPENAME,typeName);
        propMap.put(BI_CONTENTTYPE,contentType);
        propMap.put(BI_LIVECHANNELSID,liveChannelSid);
        propMap.put(BI_LIVECHANNELNAME,liveChannelName);
        propMap.put(BI_VIDEOSID,videoSid);
        propMap.put(BI_VIDEONAME,videoName);
        propMap.put(BI_STARTTIME,startTime);
        propMap.put(BI_PROGRAM,playDate);

    }
}
