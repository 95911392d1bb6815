/*
 * Collects the fields of one analytics event and hands them to BiUploader. The three send methods
 * differ only in which props map they pass, and all of them send the same page and event ids.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event. Subclasses fill the page and event ids and either the JSON props
 * (eventProp/pageProp, sent by upload), the event map (uploadMap) or the prop map (send).
 */
public class BaseBiLog {
    public String pageId;
    public String pageName;
    public String nextPageId;
    public String eventId;
    public String eventProp;
    public String pageProp;
    public HashMap<String, String> eventMap;
    public HashMap<String, String> propMap;

    /** Sends the event with its JSON props. */
    public void upload() {
        Map<String, String> props = new LinkedHashMap<>();
        // The LinkedHashMap keeps eventProp before pageProp. Either value is null when it was
        // never set.
        props.put("eventProp", eventProp);
        props.put("pageProp", pageProp);
        post(props);
    }

    /** Sends the event with the maps it filled. */
    public void uploadMap() {
        Map<String, String> props = new LinkedHashMap<>();
        if (eventMap != null) {
            props.putAll(eventMap);
        }
        // propMap goes in last, so on a key that both maps share, its value wins.
        if (propMap != null) {
            props.putAll(propMap);
        }
        post(props);
    }

    /** Sends the event with its prop map. */
    public void send() {
        // Unlike uploadMap, this passes the prop map as it is, and an unset map becomes an empty
        // one.
        post(propMap == null ? new LinkedHashMap<String, String>() : propMap);
    }

    public void report() {
        upload();
    }

    private void post(Map<String, String> props) {
        BiUploader.upload(pageId, pageName, nextPageId, eventId, props);
    }
}
