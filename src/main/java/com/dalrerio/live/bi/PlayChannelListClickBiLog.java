/*
 * Builds a map-based "eagle_play_list_click" record on the "live" page, holding the channel and
 * group sid and name. upload is overridden so that the map form is always the one sent.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

public class PlayChannelListClickBiLog extends BaseBiLog {

    private static final String EVENT_ID = "eagle_play_list_click";
    public static final String EVENT_ACTION_GROUP = "group";
    public static final String EVENT_ACTION_CHANNEL = "channel";

    private static final String LIVE_CHANNEL_SID = "liveChannelSid";
    private static final String LIVE_CHANNEL_NAME = "liveChannelName";
    private static final String LIVE_CHANNEL_GROUPSID = "liveChannelGroupSid";
    private static final String LIVE_CHANNEL_GROUPNAME = "liveChannelGroupName";

    public PlayChannelListClickBiLog(String sid,String groupSid,String channelName,String groupName){

        this.pageId = "live";
        this.pageName = "live";
        this.eventId = EVENT_ID;
        this.eventMap = new HashMap<String, String>();
        this.eventMap.put(LIVE_CHANNEL_SID,sid);
        this.eventMap.put(LIVE_CHANNEL_GROUPSID,groupSid);
        this.eventMap.put(LIVE_CHANNEL_NAME,channelName);
        this.eventMap.put(LIVE_CHANNEL_GROUPNAME,groupName);
    }

    /**
     * Redirecting upload to uploadMap means callers that use the generic upload still send the
     * eventMap contents.
     */
    @Override
    public void upload(){
        super.uploadMap();
    }
}
