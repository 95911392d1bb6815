/*
 * Parses a program list response: takes the position object's positionItems array through
 * CommonParser.getBaseItem, stores the list in KidsDataManager under
 * KEY_KIDS_TINGTING_PROGRAM_LIST, and posts STATE_SUCCESS. Any exception, such as one from a
 * missing position object, is logged and posted as STATE_ERROR.
 */
package com.quadarix.module.parser.kids;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.kids.KidsDataManager;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.parser.CommonParser;

import java.util.List;

import org.json.JSONObject;

public class KidsTingTingParser extends JsonFieldReader {

    private final String TAG = "KidsTingTingParser";

    /**
     * 解析听听节目列表
     */
    private void parseProgramList() {
        try {
            JSONObject rootJson = new JSONObject(mParseData);
            JSONObject position = rootJson.optJSONObject("position");

            List<CommonDefine.INFO_BASEITEM> data = CommonParser.getBaseItem(position.optJSONArray("positionItems"));
            KidsDataManager.getInstance().setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_TINGTING_PROGRAM_LIST, data);

            // 发送成功解析消息
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } catch (Exception e) {
            LogHelper.debugLog(TAG, "exception: " + e.toString());
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    @Override
    public void run() {
        parseProgramList();
    }
}
