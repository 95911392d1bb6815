/*
 * Sends a page_view event that carries only the page name, used as both the page id and the page
 * name.
 */
package com.dalrerio.live.bi;

/** Reports that a page was opened. */
public class BiPageTracker {
    public static void trackPage(String pageName) {
        BaseBiLog log = new BaseBiLog();
        log.pageId = pageName;
        log.pageName = pageName;
        log.eventId = "page_view";
        log.uploadMap();
    }
}
