/*
 * Reads the response text held in mParseData, records each programme in a static map shared by all
 * instances, and reports success or error through sendMessage. parseStreams turns a programme's
 * streams into channel sources ranked by position, and getNetDetail reads the map back later.
 */
package com.quadarix.module.detail;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.NetDetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.parser.BaseDataParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parses the net live programme detail (NetliveService.getProgramDetail):
 * {status, data:[{sid, title, image, streams:[{source, name, url, playType}]}]}.
 * Every programme read is kept for getNetDetail(sid). Made with a channel, the parser also gives
 * that channel the streams of its sid as its source list and succeeds only when there is one.
 */
public class NetDetailParser extends BaseDataParser {
    /**
     * Concurrent so parsers and readers on different threads can share it; a later entry for the
     * same sid replaces the earlier one.
     */
    private static final Map<String, NetDetailDefine.NetDetailDataDefine> sDetails = new ConcurrentHashMap<>();

    private final LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM mChannelItem;

    public NetDetailParser() {
        this(null);
    }

    public NetDetailParser(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
        mChannelItem = channelItem;
    }

    /** The detail last read for sid, or null. */
    public static NetDetailDefine.NetDetailDataDefine getNetDetail(String sid) {
        // ConcurrentHashMap rejects null keys, hence the explicit null check.
        return sid == null ? null : sDetails.get(sid);
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(mParseData);
            if (json.optInt("status") < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return;
            }
            // getJSONArray throws when data is missing or not an array, and the catch turns that
            // into an error.
            JSONArray data = json.getJSONArray("data");
            boolean found = false;
            for (int i = 0; i < data.length(); i++) {
                JSONObject program = data.getJSONObject(i);
                // optString never returns null, so the put below never hands the map a null key.
                String sid = program.optString("sid");
                NetDetailDefine.NetDetailDataDefine detail = new NetDetailDefine.NetDetailDataDefine();
                detail.title = program.optString("title");
                detail.streams = parseStreams(program.optJSONArray("streams"));
                sDetails.put(sid, detail);
                // With no channel, any programme in the list makes the parse succeed; an empty
                // data array still ends in error.
                if (mChannelItem == null) {
                    found = true;
                } else if (sid.equals(mChannelItem.sid)) {
                    mChannelItem.sourceList = detail.getSourceList();
                    // If the channel's sid appears twice, the last occurrence decides both the
                    // source list and the result.
                    found = !mChannelItem.sourceList.isEmpty();
                }
            }
            sendMessage(found ? CommonDefine.HTTP_STATE.STATE_SUCCESS : CommonDefine.HTTP_STATE.STATE_ERROR);
        } catch (Exception e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    /** The streams in the order given (earlier ones weigh more); null when there are none. */
    static List<LiveDefine.INFO_CHANNELSOURCE> parseStreams(JSONArray streams) {
        if (streams == null || streams.length() == 0) {
            return null;
        }
        List<LiveDefine.INFO_CHANNELSOURCE> list = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            if (stream == null || stream.optString("url").length() == 0) {
                continue;
            }
            LiveDefine.INFO_CHANNELSOURCE source = new LiveDefine.INFO_CHANNELSOURCE();
            source.source = stream.optString("source");
            // The stream's source name doubles as its source code.
            source.sourceCode = source.source;
            source.channelName = stream.optString("name");
            source.playUrl = stream.optString("url");
            // Play type 1 marks a URL of this service's own sources, as in the other parsers.
            if (stream.optInt("playType") == 1) {
                // The flag is appended as another query parameter, whatever the URL already holds.
                source.playUrl += "&flag=.moretv";
            }
            source.definition = stream.optString("definition");
            // Weight follows the position in the JSON array, counting skipped entries: with only
            // entries 0 and 2 kept, they get 100 and 98.
            source.weight = 100 - i;
            list.add(source);
        }
        return list.isEmpty() ? null : list;
    }
}
