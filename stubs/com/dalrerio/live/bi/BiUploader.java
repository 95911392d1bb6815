// Stand-in for the analytics (BI) collection service, which can't be had here: it writes each
// event to the log instead of sending it.
package com.dalrerio.live.bi;

import android.util.Log;

import java.util.Map;

public class BiUploader {
    private static final String TAG = "BiUploader";

    public static void upload(String pageId, String pageName, String nextPageId, String eventId,
                              Map<String, String> props) {
        Log.i(TAG, "page=" + pageId + " (" + pageName + ") next=" + nextPageId + " event=" + eventId
                + " " + props);
    }
}
