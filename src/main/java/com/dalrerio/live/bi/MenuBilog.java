/*
 * Builds a "menu_click" record for the "play" page, where both the page properties and the event
 * properties are JSON strings rather than a map. The constructor serializes them once, through the
 * two private builders, so later changes to the arguments are not seen.
 * PlayBiHelper.uploadMenuClick creates it and calls upload.
 */
package com.dalrerio.live.bi;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBilog extends BaseBiLog{
    private static final String Menu_BI_PAGE_ID = "play";

    private static final String Menu_BI_PAGE_PROP_LIVECHANNELSID = "liveChannelSid";
    private static final String Menu_BI_PAGE_PROP_LIVECHANNELNAME = "liveChanelName";
    private static final String Menu_BI_PAGE_PROP_CONTENTTYPE = "contentType";

    private static final String Menu_BI_EVENT_ID = "menu_click";
    private static final String Menu_BI_EVENT_PROP_MENUINFO="menuInfo";
    private static final String Menu_BI_EVENT_PROP_STATUS = "status";

    public MenuBilog(String liveChannelSid, String liveChanelName,String contentType,
                     String menuInfo, String state){
        // The page id and page name are both "play".
        this.pageId = Menu_BI_PAGE_ID;
        this.pageName = Menu_BI_PAGE_ID;
        this.pageProp = getPageProp(liveChannelSid,liveChanelName,contentType);
        this.eventId = Menu_BI_EVENT_ID;
        this.eventProp = getEventProp(menuInfo,state);

    }

    /**
     * In org.json, putting a null value removes the key, so a null menuInfo or state is left out
     * of the JSON instead of being written as null.
     */
    private  String getEventProp(String menuInfo, String state ){
        JSONObject targetJson = new JSONObject();
        try {
            targetJson.put(Menu_BI_EVENT_PROP_MENUINFO,menuInfo);
            targetJson.put(Menu_BI_EVENT_PROP_STATUS,state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJson.toString();
    }

    /**
     * Uses the same "liveChanelName" spelling as LiveChannelListPlayBiLog, not the
     * "liveChannelName" key in PlayBiDefine.
     */
    private String getPageProp(String liveChannelSid, String liveChanelName,String contentType){
        JSONObject targetJson = new JSONObject();
        try {
            targetJson.put(Menu_BI_PAGE_PROP_LIVECHANNELSID, liveChannelSid);
            targetJson.put(Menu_BI_PAGE_PROP_LIVECHANNELNAME, liveChanelName);
            targetJson.put(Menu_BI_PAGE_PROP_CONTENTTYPE, contentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetJson.toString();
    }

}
