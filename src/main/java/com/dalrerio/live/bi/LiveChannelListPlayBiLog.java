/*
 * Builds one map-based record for the "live" event on the channel-list detail page, with the page
 * id and name chosen by the caller. Each constructor argument goes into eventMap under its own
 * key, and duration is turned into text first. PlayBiHelper creates these records for "startplay"
 * and "endplay" actions and sends them with uploadMap.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

/**
 *  直播频道列表二级页面的详情页用户的停留
 */

public class LiveChannelListPlayBiLog extends BaseBiLog {

    private static final String Play_BI_EVENT_ID = "live";

    private static final String Play_BI_LIVE_TYPE = "type";
    private static final String Play_BI_LIVE_DURATION = "duration";
    private static final String Play_BI_LIVE_CONTENTTYPE = "contentType";
    private static final String Play_BI_LIVE_LIVETYPE = "liveType";
    private static final String Play_BI_LIVE_LIVECHANNELSID = "liveChannelSid";
    /**
     * Consumers read the channel name under this exact key, which is spelled differently from the
     * "liveChannelName" key used by PlayChannelListClickBiLog.
     */
    private static final String Play_BI_LIVE_LIVECHANNELNAME = "liveChanelName";
    private static final String Play_BI_LIVE_TYPENAME = "typeName";

    private static final String Play_BI_LIVE_VIDEO_SID = "video_sid";
    private static final String Play_BI_LIVE_VIDEO_NAME = "video_name";


    public LiveChannelListPlayBiLog(String sourcePage,String liveType,String typeName,String liveChannelSid,String liveChanelName,
                                    String actionType,long duration,String contentType,
                                    String pageId, String pageName,String video_sid,String video_name){
        this.pageId = pageId;
        this.pageName = pageName;
        this.eventId = Play_BI_EVENT_ID;
        this.eventMap = new HashMap<String, String>();
        this.eventMap.put(Play_BI_LIVE_LIVETYPE, liveType);
        this.eventMap.put(Play_BI_LIVE_TYPENAME, typeName);
        this.eventMap.put(Play_BI_LIVE_LIVECHANNELSID, liveChannelSid);
        this.eventMap.put(Play_BI_LIVE_LIVECHANNELNAME, liveChanelName);
        // The action goes under the key "type". PlayBiHelper builds this record only when the
        // action is "startplay" or "endplay".
        this.eventMap.put(Play_BI_LIVE_TYPE, actionType);
        // Concatenating with an empty string gives decimal text, so 42 becomes "42". On endplay
        // the value is whole seconds computed by PlayBiHelper.
        this.eventMap.put(Play_BI_LIVE_DURATION, duration+"");
        this.eventMap.put(Play_BI_LIVE_CONTENTTYPE, contentType);
        // This key is written inline rather than as a constant like the others.
        this.eventMap.put("sourcePage", sourcePage);
        this.eventMap.put(Play_BI_LIVE_VIDEO_SID, video_sid);
        this.eventMap.put(Play_BI_LIVE_VIDEO_NAME, video_name);

    }
}
