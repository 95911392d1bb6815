/*
 * Parses retrieval-site JSON into filter definitions for each content type: a list of sort options
 * plus groups of tag options with their group codes, published under KEY_RETRIEVAL_SITE. run
 * parses and caches the raw JSON under "retrieval_site". parseLocalCache reloads it from that key
 * without saving.
 */
package com.quadarix.module.parser;

import android.text.TextUtils;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.storage.DBDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetrievalSiteParser extends JsonFieldReader{
	private String mLogTitle = "RetrievalSiteParser";

	private void parseSite(boolean isSave){
		JSONObject json;

        try {
            json = new JSONObject(mParseData);
			Map<String, CommonDefine.INFO_RETRIVALSITE> infoMap = new HashMap<String, CommonDefine.INFO_RETRIVALSITE>();
			// The cache record is built only when saving, before parsing, so it holds the raw
			// input string.
			DBDefine.CACHE_HTTPDATA httpData = null;
			if(isSave){
				httpData = new DBDefine.CACHE_HTTPDATA();
				httpData.key = "retrieval_site";
				httpData.data = mParseData;
			}

			JSONArray itemJson = json.optJSONArray("children");
			// None of the "children" arrays are null-checked. A missing one makes length() throw,
			// so the parse ends with an error and nothing is published.
			for (int i = 0; i < itemJson.length(); i++) {
				JSONObject obj = itemJson.optJSONObject(i);
				CommonDefine.INFO_RETRIVALSITE siteInfo = new CommonDefine.INFO_RETRIVALSITE();
				siteInfo.siteName = obj.optString("name");
				siteInfo.contentType = obj.optString("code");
				siteInfo.retrievalCode = new ArrayList<String>();
				siteInfo.retrievalTagList = new ArrayList<ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM>>();
				siteInfo.sortList = new ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM>();
				JSONArray myGroup = obj.optJSONArray("children");
				for(int j=0;j<myGroup.length();j++){
					JSONObject group = myGroup.optJSONObject(j);
					// A group coded "sort" fills sortList. Every other group appends its code to
					// retrievalCode and its tags to retrievalTagList, keeping both lists at
					// matching indexes.
					if(group.optString("code").equals("sort")){
						JSONArray sort = group.optJSONArray("children");
						for(int k=0;k<sort.length();k++){
							JSONObject sortItem = sort.optJSONObject(k);
							CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM siteItem = new CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM();
							siteItem.name = sortItem.optString("name");
							siteItem.code = sortItem.optString("code");
							siteInfo.sortList.add(siteItem);
						}

					}else{
						JSONArray tag = group.optJSONArray("children");
						// For content type "mv", the "language" group is skipped completely,
						// adding neither its code nor its tags, so the two lists stay aligned.
						if(siteInfo.contentType.equals("mv") && group.optString("code").equals("language")){
							continue;
						}else{
							siteInfo.retrievalCode.add(group.optString("code"));
                            ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM> tagList = new ArrayList<CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM>();
                            for (int k = 0;k < tag.length(); k++){
                                JSONObject sortItem = tag.optJSONObject(k);
                                CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM siteItem = new CommonDefine.INFO_RETRIVALSITE.INFO_SITEITEM();
                                siteItem.name = sortItem.optString("name");
                                siteItem.code = sortItem.optString("code");
                                tagList.add(siteItem);
                            }
                            siteInfo.retrievalTagList.add(tagList);
						}

					}
				}
				// Sites with the same code overwrite each other, so the last one parsed wins.
				infoMap.put(siteInfo.contentType, siteInfo);
			}
			StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_SITE, infoMap);
			// Success is sent before the save. If the save throws, the catch sends an error after
			// the success message.
			sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
			if (isSave) {
				StaticFunction.getDBHelper().execute(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN, httpData, null);
			}
			LogHelper.releaseLog(mLogTitle, "parse retrieval site success");
		} catch (Exception e) {
			sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parse retrieval site error");
		}
	}

	@Override
	public boolean parseLocalCache() {
		// A null or empty cache returns false without parsing. Otherwise parseSite sends its own
		// result message.
		mParseData = (String) StaticFunction.getDBHelper().query(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN, "retrieval_site");
		boolean successFlag = false;
		if (!TextUtils.isEmpty(mParseData)) {
			successFlag =  true;
			parseSite(false);
		}
		return successFlag;
	}

	@Override
	public void run() {
		parseSite(true);
	}
	


}
