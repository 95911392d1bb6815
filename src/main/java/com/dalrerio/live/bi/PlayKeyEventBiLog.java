/*
 * Logs a remote-control key press on the live page, keeping the key action in the inherited
 * property map under "buttonInfo".
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

/**
 * 直播页面按键事件
 */
public class PlayKeyEventBiLog extends BaseBiLog {

    /**
     * EVENType
     */
    public final static String EVENT_ACTION_UP = "up";
    public final static String EVENT_ACTION_DOWN = "down";
    public final static String EVENT_ACTION_OK = "ok";
    public final static String EVENT_ACTION_BACK = "back";
    public final static String EVENT_ACTION_QUIT = "quit";

    private static final String EVENT_ID = "eagle_telecontroller_menu_click";
    private static final String BUTTON_INFO = "buttonInfo";

    public PlayKeyEventBiLog(String action) {
        pageId = "live";
        // Only "quit" points the next page at "launcher". Any other action, null included, keeps
        // "live".
        if (EVENT_ACTION_QUIT.equals(action)) {
            nextPageId = "launcher";
        } else {
            nextPageId = "live";
        }
        eventId = EVENT_ID;
        propMap = new HashMap<String, String>();
        propMap.put(BUTTON_INFO, action);
    }

    /**
     * Overridden so that reporting goes straight to send().
     */
    @Override
    public void report() {
        send();
    }
}
