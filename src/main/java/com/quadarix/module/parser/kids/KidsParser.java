/*
 * Turns a JSON response string held in the inherited mParseData into model lists for the kids
 * section. The parse routine is chosen by the mode given to setRequestMode before run. Each
 * routine stores its list in the KidsDataManager singleton and sends STATE_SUCCESS, or sends
 * STATE_ERROR when the data is rejected or an exception is thrown. Home recommend data is the one
 * cached case: a network parse saves the raw string to the database under "kids_home" and marks
 * its validity start time, and parseLocalCache reloads that string and parses it again without
 * saving.
 */
package com.quadarix.module.parser.kids;

import android.text.TextUtils;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.KidsDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.home.HomeDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.kids.KidsDataManager;
import com.quadarix.helper.kids.KidsHttpHelper;
import com.quadarix.module.parser.BaseDataParser;
import com.quadarix.module.storage.DBDefine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidsParser extends BaseDataParser  {
    private String TAG = "KidsParser";

    private String ATTR_POSITION = "position";
    private String ATTR_POSITION_ITEMS = "positionItems";
    private String ATTR_VALUE = "value";
    private String ATTR_TITLE = "title";
    /**
     * Goodnight song items use these prefixed keys, while home recommend items read plain "sid"
     * and "contentType" keys.
     */
    private String ATTR_CONTENT_TYPE = "item_contentType";
    private String ATTR_SID = "item_sid";

    /**
     * Null until setRequestMode is called; with a null mode the switch in run throws
     * NullPointerException, while parseLocalCache just returns false.
     */
    private KidsDefine.TYPE_KIDS_REQUEST mRequestMode;

    /**
     * Items are read from the "positionItems" array inside the "position" object. If either is
     * missing, the resulting NullPointerException ends in STATE_ERROR, while an empty array still
     * stores an empty list and reports success.
     */
    private void parseGoodnightSongList() {
        try {
            JSONObject object = new JSONObject(mParseData);
            JSONObject positionObject = object.optJSONObject(ATTR_POSITION);
            JSONArray itemsArray = positionObject.optJSONArray(ATTR_POSITION_ITEMS);
            ArrayList<CommonDefine.INFO_BASEITEM> list = new ArrayList<CommonDefine.INFO_BASEITEM> ();
            for (int i = 0;i<itemsArray.length();i++) {
                CommonDefine.INFO_BASEITEM baseitem = new CommonDefine.INFO_BASEITEM();
                // An entry that is not an object gives null here, so the next optString throws and
                // the whole list is discarded.
                JSONObject itemObj = itemsArray.optJSONObject(i);
                baseitem.sid = itemObj.optString(ATTR_SID);
                baseitem.contentType = itemObj.optString(ATTR_CONTENT_TYPE);
                // The item's "value" field is stored as its image URL.
                baseitem.imgUrl = itemObj.optString(ATTR_VALUE);
                baseitem.title = itemObj.optString(ATTR_TITLE);
                list.add(baseitem);
            }
            KidsDataManager.getInstance().setGoodnightSongList(list);
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } catch (Exception e) {
            LogHelper.debugLog(TAG, "parseGoodnightSongList: exception: " + e.toString());
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    /**
     * ifSave is true for a network response and false when re-parsing the cached copy, so a cache
     * load neither rewrites the same string nor sets its validity start time again.
     */
    private void parseHomeRecommend(boolean ifSave) {
        try {
            JSONObject object = new JSONObject(mParseData);
            JSONArray array = object.optJSONArray("positions");

            // A missing "positions" array makes length() throw, which the catch also turns into
            // STATE_ERROR; an empty one is reported as an error here.
            if (array.length() <= 0) {
                LogHelper.debugLog(TAG, "no recommend info.");
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            } else {
                ArrayList<HomeDefine.INFO_HOMERECOMMEND> list = new ArrayList<HomeDefine.INFO_HOMERECOMMEND>();
                for (int i = 0; i < array.length(); i++) {
                    // A position that is not an object throws ClassCastException and fails the
                    // whole parse.
                    JSONObject positions = (JSONObject) array.opt(i);
                    HomeDefine.INFO_HOMERECOMMEND recommend = new HomeDefine.INFO_HOMERECOMMEND();
                    recommend.code = positions.optString("code");
                    recommend.title = positions.optString("title");
                    recommend.itemList = new ArrayList<CommonDefine.INFO_BASEITEM>();
                    JSONArray itemArray = positions.optJSONArray("positionItems");
                    // A position without "positionItems" is still added with an empty itemList,
                    // but one whose array is empty is skipped by the continue below; for positions
                    // [{code:"a",positionItems:[]},{code:"b"}] only "b" ends up in the list.
                    if(itemArray != null) {
                        int count = itemArray.length();
                        if (count <= 0) {
                            continue;
                        }
                        for (int j = 0; j < count; j++) {
                            CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                            Object tmpObj = itemArray.opt(j);
                            // Non-object entries are skipped instead of failing the parse.
                            if(tmpObj instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject)tmpObj;
                                // optInt gives 0 and optString gives an empty string for a missing
                                // key, so absent fields never throw.
                                item.linkType = jsonObject.optInt("linkType");
                                item.linkValue = jsonObject.optString("linkValue");
                                item.title = jsonObject.optString("title");
                                item.imgUrl = jsonObject.optString("imgUrl");
                                item.iconCode = jsonObject.optString("tagIconCode");
                                item.iconUrl = jsonObject.optString("tagUrl");
                                item.recInfo = jsonObject.optString("recommandInfo");
                                item.programInfo = jsonObject.optString("programInfo");
                                item.location = jsonObject.optString("location");
                                item.sid = jsonObject.optString("sid");
                                try {
                                    // subType arrives as a string, so "3" becomes 3. A missing or
                                    // non-numeric value throws NumberFormatException, which is
                                    // caught here, so the item keeps its default subType and is
                                    // still added.
                                    item.subType = Integer.parseInt(jsonObject.optString("subType"));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                item.score = jsonObject.optString("score");
                                item.contentType = jsonObject.optString("contentType");
                                recommend.itemList.add(item);
                            }
                        }
                    }
                    list.add(recommend);
                }

                KidsDataManager.getInstance().setHomeRecommendData(list);
                if (ifSave) {
                    DBDefine.CACHE_HTTPDATA cacheHTTPData = new DBDefine.CACHE_HTTPDATA();
                    cacheHTTPData.key = "kids_home";
                    // The raw response is cached rather than the parsed list, so parseLocalCache
                    // can run the same parse on it.
                    cacheHTTPData.data = mParseData;
                    KidsHttpHelper.getInstance().setValideDataStartTime(SpecialDefine.KEY_APPDATA.KEY_KIDS_HOME_RECOMMEND);
                    StaticFunction.getDBHelper().operate(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN, cacheHTTPData, null);
                }
                sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
            }
        } catch (Exception e) {
            LogHelper.debugLog(TAG, "parseHomeRecommend: exception = " + e.toString());
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    private void parseMessageAirPlane() {
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            ArrayList<KidsDefine.INFO_KIDS_MESSAGE> msgList = new ArrayList<KidsDefine.INFO_KIDS_MESSAGE>();
            // A missing "status" reads as 0 and is accepted; only a negative value is rejected,
            // before anything is stored.
            int statusCode = jsonObject.optInt("status");
            if(statusCode < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return;
            }
            JSONArray messageArray = jsonObject.optJSONArray("data");

            KidsDefine.INFO_KIDS_MESSAGE message;
            // A missing "data" array throws NullPointerException, which the catch below reports
            // as STATE_ERROR.
            for(int i=0;i<messageArray.length();i++) {
                JSONObject messageObj = (JSONObject)messageArray.opt(i);
                message = new KidsDefine.INFO_KIDS_MESSAGE();
                message.index = messageObj.optInt("index");
                message.type = messageObj.optInt("type");
                message.content = messageObj.optString("content");
                // Unlike the other parsers, sid is read as an int here.
                message.sid = messageObj.optInt("sid");
                message.title = messageObj.optString("title");
                message.url = messageObj.optString("url");
                message.publishTime = messageObj.optString("publishTime");
                message.createTime = messageObj.optString("createTime");
                message.displayTime = messageObj.optString("displayTime");
                message.status = messageObj.optInt("status");
                message.icon = messageObj.optString("icon");
                msgList.add(message);
                LogHelper.debugLog(TAG,"content:"+message.content);
            }
            KidsDataManager.getInstance().setMessageAirplane(msgList);
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);

        }catch(Exception e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(TAG, "parse error: " + e.toString());
        }
    }

    @Override
    public boolean parseLocalCache() {
        boolean ifSuccess = false;
        if (mRequestMode == KidsDefine.TYPE_KIDS_REQUEST.TYPE_KIDS_HOME_RECOMMEND) {
            // Overwrites mParseData, so the parse that follows reads the cached string.
            mParseData = (String)StaticFunction.getDBHelper().query(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN,"kids_home");
            if (TextUtils.isEmpty(mParseData)) {
                ifSuccess = false;
            } else {
                parseHomeRecommend(false);
                ifSuccess = true;
            }
        }

        return ifSuccess;
    }

    public void setRequestMode(KidsDefine.TYPE_KIDS_REQUEST mode) {
        mRequestMode = mode;
    }

    @Override
    public void run() {
        // Modes without a case are ignored, so no state message is sent for them.
        switch (mRequestMode) {
            case TYPE_KIDS_GOODNIGHT_SONG_LIST:
                parseGoodnightSongList();
                break;
            case TYPE_KIDS_HOME_RECOMMEND:
                parseHomeRecommend(true);
                break;
            case TYPE_KIDS_MESSAGE_PLANE:
                parseMessageAirPlane();
                break;

            default:
                break;

        }

    }

}
