/*
 * Collects the feedback kind, device model, app version and recent play log lines into one
 * property map, and hands it to the BI uploader in a single call.
 */
package com.quadarix.helper;

import com.belravex.api.util.DeviceInfoUtil;
import com.dalrerio.live.bi.BiUploader;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.play.PlayUtil;

import java.util.HashMap;
import java.util.Map;

/** Sends the user's feedback from the player menu: its kind and the recent play log. */
public class FeedbackLogHelper {
    private static final FeedbackLogHelper INSTANCE = new FeedbackLogHelper();

    public static FeedbackLogHelper getInstance() {
        return INSTANCE;
    }

    /** type 1 content, 2 playback, 3 page, 4 other. */
    public void upload(int type) {
        Map<String, String> props = new HashMap<>();
        props.put("type", PlayUtil.getUserFeedBackLogName(type));
        props.put("model", DeviceInfoUtil.getDeviceModel());
        props.put("version", UtilHelper.getVersionName());
        // The log lines are joined into one value with newlines; an empty log gives an empty
        // string.
        props.put("log", String.join("\n", PlayDebugLogger.getInstance().getRecentLines()));
        BiUploader.upload("play", "player", "", "feedback", props);
    }
}
