/*
 * Turns a JSON response into one sub-tag's channel list and hands it to NetChannelDataManager. The
 * constructor fixes the sub-tag code. run() reads the inherited mParseData, passes the
 * "programList" array through getChannelsFromJArray1 and getChannelItemFromJObj1, saves the result
 * and reports success or error through sendMessage. A second mapper pair reads a link-style layout
 * (linkType, linkValue, begin and end timestamps) into the same item type.
 */
package com.dalrerio.live.data.netchannel;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.parser.BaseDataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetSubTagChannelsParserMoretv extends BaseDataParser {

    /**
     * Sub-tag code given to the constructor; run() writes it into both subTagCode and code of the
     * saved result and into each item's subTagCode.
     */
    String subTagCode;
    public static final String TAG = "NetSubTagChannelsParserMoretv";

    public NetSubTagChannelsParserMoretv(String code) {
        super();
        subTagCode = code;
    }

    /**
     * Maps a link-style object: linkValue fills both sid and channelCode, the numeric linkType
     * becomes channelNo, and the category goes into tagCode rather than subTagCode. Missing keys
     * give optString's empty string or optInt's 0.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getChannelItemFromJObj(JSONObject jObj, String tagCode) {
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item = new LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM();
        item.tagCode = tagCode;
        item.channelNo = jObj.optInt("linkType");

        item.bBaclLook = false;
        item.sid = jObj.optString("linkValue");
        item.channelCode = jObj.optString("linkValue");
        item.imgUrl = jObj.optString("imgUrl");
        item.channelName = jObj.optString("title");

        item.liveType = jObj.optString("liveType");
        item.subType = jObj.optString("subType");
        item.playingStatus = jObj.optString("playingStatus");
        item.liveType2 = jObj.optString("liveType2");
        item.liveType2Name = jObj.optString("liveType2Name");
        item.programCompere = jObj.optString("programCompere");
        item.beginTimestamp = jObj.optString("beginTimestamp");
        item.endTimestamp = jObj.optString("endTimestamp");
        item.channelType = 1;

        return item;
    }

    /**
     * Maps one programList entry: sid fills both sid and channelCode, and image and title give the
     * picture and name; absent keys become empty strings. A null jObj throws NullPointerException,
     * which run() turns into STATE_ERROR.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM getChannelItemFromJObj1(JSONObject jObj, String tagCode) {
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item = new LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM();

        item.bBaclLook = false;
        item.sid = jObj.optString("sid");
        item.channelCode = jObj.optString("sid");
        item.imgUrl = jObj.optString("image");
        item.channelName = jObj.optString("title");

        item.subTagCode = tagCode;

        item.channelType = 1;

        return item;
    }

    private void getChannelsFromJArray(JSONArray channelItemsArr, String tagCode, List<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channelList) {
        for (int i = 0; i < channelItemsArr.length(); i++) {
            JSONObject jObj = channelItemsArr.optJSONObject(i);
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item = getChannelItemFromJObj(jObj, tagCode);
            if (item != null) {
                channelList.add(item);
            }
        }
    }

    private void getChannelsFromJArray1(JSONArray channelItemsArr, String tagCode, ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> channelList) {
        for (int i = 0; i < channelItemsArr.length(); i++) {
            JSONObject jObj = channelItemsArr.optJSONObject(i);
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item = getChannelItemFromJObj1(jObj, tagCode);
            if (item != null) {
                channelList.add(item);
            }
        }
    }


    @Override
    public void run() {
        // Any failure ends in STATE_ERROR and nothing is saved. This covers unparsable text, a
        // missing programList (optJSONArray gives null) and a non-object entry.
        try {
            JSONObject jObj = new JSONObject(mParseData);

            JSONArray programList = jObj.optJSONArray("programList");

            NetChannelDataMoretv.NetChannelSubTagMoretv subTagList = new NetChannelDataMoretv.NetChannelSubTagMoretv();
            // hasData true and hasNewVer false are set here even when programList is empty.
            subTagList.hasData = true;
            subTagList.hasNewVer = false;

            //默认值
            subTagList.subTagCode = subTagCode;
            subTagList.code = subTagCode;

            //当前频道
            getChannelsFromJArray1(programList, subTagList.subTagCode, subTagList.channelList);
            //保存本次直播频道列表
            NetChannelDataManager.getInstance().saveSubTagChannels(subTagList);
            // Success is sent only after saveSubTagChannels has returned.
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } catch (Exception e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            e.printStackTrace();
        }
    }
}
