/*
 * Parses a play-source JSON response for one sid into an INFO_DETAIL holding its title and play
 * URLs. The result is stored in the shared app data under KEY_WEB_PAGE_PLAYSOURCE_LIST, then
 * STATE_SUCCESS is sent. A negative status or any exception sends STATE_ERROR instead. Input comes
 * from the inherited mParseData, and results go out through sendMessage.
 */
package com.quadarix.play.parser;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.parser.BaseDataParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5PlaySourceParser extends BaseDataParser
{
    private static final String TAG = H5PlaySourceParser.class.toString();
    private SpecialDefine.KEY_APPDATA mParseKey = SpecialDefine.KEY_APPDATA.KEY_WEB_PAGE_PLAYSOURCE_LIST;
    private String sid;

    public H5PlaySourceParser(String sid) {
        super();
        this.sid = sid;
    }

    @Override
    public void run() {

        try {
            ArrayList<DetailDefine.INFO_PLAYURL> PlayUrlList = new ArrayList<DetailDefine.INFO_PLAYURL>(8);
            DetailDefine.INFO_DETAIL info = new DetailDefine.INFO_DETAIL();
            JSONObject jsonObject = new JSONObject(mParseData);
            LogHelper.debugLog(TAG, jsonObject.toString());
            // optInt returns 0 when status is missing, so a response without it takes the success
            // path.
            int status = jsonObject.optInt("status");
            if (status < 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            }else {
                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                String title = dataJsonObj.optString("title");
                // A missing data object or source array makes the calls below throw, and the catch
                // turns that into STATE_ERROR.
                JSONArray sourceArray = dataJsonObj.optJSONArray("source");
                for (int i = 0; i < sourceArray.length(); i++) {
                    DetailDefine.INFO_PLAYURL play_url = new DetailDefine.INFO_PLAYURL();
                    JSONObject item = sourceArray.optJSONObject(i);
                    String url = item.optString("play_url");
                    // play_type defaults to 1, so items without it also get the flag suffix; for
                    // example x?a=1 becomes x?a=1&flag=.moretv.
                    int play_type = item.optInt("play_type", 1);
                    LogHelper.debugLog(TAG, "source url == " + url);
                    if (play_type == 1){
                        play_url.playUrl = url + "&flag=.moretv";
                    }else {
                        play_url.playUrl = url;
                    }
                    PlayUrlList.add(play_url);
                }
                info.sid = sid;
                info.title = title;
                info.playList = PlayUrlList;
                LogHelper.debugLog(TAG,"infoDetail====>" + info.toString());
                // The data is stored before the success message is sent, so it is already in place
                // when STATE_SUCCESS goes out.
                StaticFunction.getGeneralData().setAppData(mParseKey,info);
                sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
            }
        }catch (Exception e){
            e.printStackTrace();
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }


}
