/*
 * Turns the JSON text in mParseData into one INFO_DETAIL, stores it with setAppData under the key
 * given at construction, and only then reports the result by sendMessage, so a listener told of
 * success finds the detail already stored. Missing scalar fields become "" or 0, missing arrays
 * become empty lists, and any structural JSON error reaches the catch and is reported as an error.
 */
package com.quadarix.module.detail;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.module.parser.BaseDataParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses a programme detail: {status, data:{sid, title, contentType, imgUrl, score, episode,
 * duration (minutes), isHd, director:[], cast:[], playUrls:[{source, sourceName, url, playType}],
 * trailers:[{source, url}]}} into an INFO_DETAIL stored in the general data under the key the
 * parser was made with. A negative status or a detail without play URLs is an error.
 */
public class ProgramDetailParser extends BaseDataParser {
    private final SpecialDefine.KEY_APPDATA mKey;

    public ProgramDetailParser(SpecialDefine.KEY_APPDATA key) {
        mKey = key;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(mParseData);
            // optInt gives 0 when status is absent, which counts as success.
            if (json.optInt("status") < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return;
            }
            // getJSONObject throws when data is absent or not an object, ending in an error.
            JSONObject data = json.getJSONObject("data");
            DetailDefine.INFO_DETAIL detail = new DetailDefine.INFO_DETAIL();
            detail.sid = data.optString("sid");
            detail.title = data.optString("title");
            detail.contentType = data.optString("contentType");
            detail.imgUrl = data.optString("imgUrl");
            detail.score = data.optString("score");
            detail.episode = data.optString("episode");
            // Kept in minutes, as the response gives it.
            detail.duration = data.optInt("duration");
            detail.isHD = data.optInt("isHd");
            detail.director = toStrings(data.optJSONArray("director"));
            detail.actors = toStrings(data.optJSONArray("cast"));
            detail.playList = new ArrayList<>();
            JSONArray playUrls = data.optJSONArray("playUrls");
            for (int i = 0; playUrls != null && i < playUrls.length(); i++) {
                // getJSONObject rather than optJSONObject, so one non-object entry fails the whole
                // detail.
                JSONObject item = playUrls.getJSONObject(i);
                DetailDefine.INFO_PLAYURL playUrl = new DetailDefine.INFO_PLAYURL();
                playUrl.source = item.optString("source");
                playUrl.sourceName = item.optString("sourceName");
                playUrl.playUrl = item.optString("url");
                // Play type 1 marks a URL of this service's own sources, as in the other parsers.
                if (item.optInt("playType") == 1) {
                    // The flag is appended as another query parameter, whatever the URL already
                    // holds.
                    playUrl.playUrl += "&flag=.moretv";
                }
                detail.playList.add(playUrl);
            }
            detail.trailerPlayList = new ArrayList<>();
            JSONArray trailers = data.optJSONArray("trailers");
            for (int i = 0; trailers != null && i < trailers.length(); i++) {
                JSONObject item = trailers.getJSONObject(i);
                DetailDefine.INFO_DETAIL.INFO_TRAILER trailer = new DetailDefine.INFO_DETAIL.INFO_TRAILER();
                trailer.source = item.optString("source");
                trailer.playUrl = item.optString("url");
                detail.trailerPlayList.add(trailer);
            }
            // Taken from the first play URL, e.g. playUrls [{sourceName:"A"}, {sourceName:"B"}]
            // gives "A".
            detail.sourceName = detail.playList.isEmpty() ? "" : detail.playList.get(0).sourceName;
            detail.state = !detail.playList.isEmpty();
            // Stored even when there are no play URLs, so the key then holds a detail whose state
            // is false.
            StaticFunction.getGeneralData().setAppData(mKey, detail);
            sendMessage(detail.state ? CommonDefine.HTTP_STATE.STATE_SUCCESS : CommonDefine.HTTP_STATE.STATE_ERROR);
        } catch (Exception e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    private static ArrayList<String> toStrings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        // A missing array gives an empty list; optString turns each element, number or string,
        // into text.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
