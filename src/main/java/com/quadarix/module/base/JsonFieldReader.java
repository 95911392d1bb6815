/*
 * Gives parsers JSON readers that tolerate a null object, and a shared reader for the common
 * fields of a program entry, where an entry's own contentType overrides the one passed in.
 */
package com.quadarix.module.base;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.module.parser.BaseDataParser;

import org.json.JSONObject;

/** A parser with field readers that turn a missing key or a null object into "" or 0. */
public abstract class JsonFieldReader extends BaseDataParser {

    public static String getStringValue(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null; without it org.json's optString
        // would return the text "null" for a JSON null.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getIntValue(JSONObject json, String key) {
        // optInt also converts numeric strings such as "3", and gives 0 for anything else.
        return json == null ? 0 : json.optInt(key, 0);
    }

    /** Reads the fields that every program entry of a list carries. */
    protected CommonDefine.INFO_PROGRAMITEM parseCommonProgram(JSONObject json, String contentType) {
        CommonDefine.INFO_PROGRAMITEM item = new CommonDefine.INFO_PROGRAMITEM();
        item.sid = getStringValue(json, "sid");
        item.linkType = getIntValue(json, "linkType");
        item.title = getStringValue(json, "title");
        item.imgUrl = getStringValue(json, "imgUrl");
        item.score = getStringValue(json, "score");
        String type = getStringValue(json, "contentType");
        // E.g. an entry without contentType read by parseCommonProgram(json, "movie") gets
        // "movie".
        item.contentType = type.length() > 0 ? type : contentType;
        return item;
    }
}
