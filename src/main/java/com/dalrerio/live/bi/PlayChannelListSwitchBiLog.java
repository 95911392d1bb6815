/*
 * Builds a map-based "eagle_play_list_switch" record on the "live" page, holding a type, sid, name
 * and live type. Its upload is redirected to uploadMap.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

public class PlayChannelListSwitchBiLog extends BaseBiLog {

    private static final String EVENT_ID = "eagle_play_list_switch";

    private static final String LIVE_CHANNEL_TYPE = "liveChannelType";
    private static final String LIVE_CHANNEL_SID = "sid";
    private static final String LIVE_CHANNEL_NAME = "name";
    /**
     * Unlike the other keys, this one uses an underscore and lowercase letters.
     */
    private static final String LIVE_TYPE = "live_type";

    public static final String EVENT_ACTION_GROUP = "group";
    public static final String EVENT_ACTION_CHANNEL = "channel";


    public PlayChannelListSwitchBiLog(String type,String sid,String name,String liveType){

        this.pageId = "live";
        this.pageName = "live";
        this.eventId = EVENT_ID;
        this.eventMap = new HashMap<String, String>();
        this.eventMap.put(LIVE_CHANNEL_TYPE,type);
        this.eventMap.put(LIVE_CHANNEL_SID,sid);
        this.eventMap.put(LIVE_CHANNEL_NAME,name);
        this.eventMap.put(LIVE_TYPE,liveType);
    }

    /**
     * Overriding upload makes the generic send path deliver the eventMap built in the constructor.
     */
    @Override
    public void upload(){
        super.uploadMap();
    }
}
