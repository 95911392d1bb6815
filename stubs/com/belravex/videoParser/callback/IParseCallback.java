// Stand-in for the maker's page-URL parser library (com.belravex.videoParser): its result callback.
package com.belravex.videoParser.callback;

import com.belravex.videoParser.result.UrlElement;

import java.util.ArrayList;

/** Told, on a worker thread, what a page URL was resolved to. */
public interface IParseCallback {
    enum ParseStatus {
        SUCCESS,
        FAILED
    }

    /**
     * status SUCCESS with the playable URLs per definition, or with null elements when the URL
     * plays as it is; FAILED with code the HTTP status (-1 when the page could not be read).
     */
    void onParseResult(String pageUrl, ParseStatus status, int code, ArrayList<UrlElement> elements);
}
