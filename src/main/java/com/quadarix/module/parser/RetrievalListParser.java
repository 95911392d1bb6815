/*
 * Parses one page of a retrieval listing response into base items and adds that page to a shared
 * map of page index to items in the general app data store. setRequestFlag records the search key
 * and page the caller currently expects. A response for any other key or page is still stored, but
 * no message is sent for it. getBaseItem is a static helper that turns a JSON item array into
 * INFO_BASEITEM objects.
 */
package com.quadarix.module.parser;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.base.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetrievalListParser extends JsonFieldReader {
	private String mLogTitle = "RetrivalListParser";
	/**
	 * Expected search key and page, compared against the searchKey and currentPage in the
	 * response.
	 */
	private String mRequestKeyString = "";
	private int mRequestPageIndex = 0;

	/**
	 * A null array returns an empty list. An exception stops the loop, and the items parsed before
	 * it are kept.
	 */
	public static ArrayList<CommonDefine.INFO_BASEITEM> getBaseItem(JSONArray item) {
		ArrayList<CommonDefine.INFO_BASEITEM> ret = new ArrayList<CommonDefine.INFO_BASEITEM>();
		if (item != null) {
			try {
				for (int i = 0; i < item.length(); i++) {
					JSONObject obj = item.optJSONObject(i);
					CommonDefine.INFO_BASEITEM baseItem = new CommonDefine.INFO_BASEITEM();
					baseItem.title = getStringValue(obj, "title");
					baseItem.imgUrl = getStringValue(obj, "imgUrl");
					baseItem.sid = getStringValue(obj, "sid");
					baseItem.linkType = getIntValue(obj, "linkType");
					baseItem.linkValue = getStringValue(obj, "linkValue");
					baseItem.score = getStringValue(obj, "score");
					baseItem.contentType = getStringValue(obj, "contentType");
					baseItem.location =  getStringValue(obj, "item_area");
					baseItem.index = getIntValue(obj, "sign");
					baseItem.recInfo = getStringValue(obj, "recommandInfo");
                    baseItem.programInfo = getStringValue(obj,"programInfo");
                    baseItem.iconCode = getStringValue(obj,"tagIconCode");
                    baseItem.iconUrl = getStringValue(obj,"tagUrl");
                    baseItem.timeLine = getStringValue(obj,"timeline");
					LogHelper.debugLog("info", "sid: " + baseItem.sid
						+ ", type: " + baseItem.contentType);

					ret.add(baseItem);
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	private void parseProgramList() {
		JSONObject json;

		try {
			json = new JSONObject(mParseData);
            CommonDefine.INFO_PROGRAMLIST_TOTAL totalInfo = new CommonDefine.INFO_PROGRAMLIST_TOTAL();

			// A negative status is an error. A missing status reads as 0 and is treated as valid.
			int status = json.optInt("status");
			// 返回数据错误的判断
			if (status < 0) {
				sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
				return;
			}

			// getJSONArray throws if "data" is missing. If "data" is empty, obj is null and the
			// has call throws. Both cases end in the catch with an error.
			JSONArray data = json.getJSONArray("data");

			JSONObject obj = data.optJSONObject(0);

			// code
			String code = "";
            // Without searchKey, code stays "", which later turns off the stale-response check.
            if (obj.has("searchKey"))
                 code = obj.optString("searchKey");

			// index
			int pageIndex = obj.optInt("currentPage");

			// Totals are replaced only on page 1, so later pages keep the totals published by the
			// first page.
			if (pageIndex == 1) {
				totalInfo.count = obj.optInt("count");
				totalInfo.pageCount = obj.optInt("pageCount");
				totalInfo.imgUrl = "";
				totalInfo.params = "";
				totalInfo.subAmounts = 0;
				StaticFunction.getGeneralData().setAppData(
						SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_INFO,
						totalInfo);
			}

			// The stored map is reused so that pages add up across calls. Fetching the same page
			// index again replaces its list.
			Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>> map = (Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>>) StaticFunction
					.getGeneralData().getAppData(
							SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG);
			if (map == null) {
				map = new HashMap<Integer, ArrayList<CommonDefine.INFO_BASEITEM>>();
			}

			ArrayList<CommonDefine.INFO_BASEITEM> listItem = getBaseItem(obj
					.optJSONArray("items"));
			map.put(pageIndex, listItem);
			StaticFunction.getGeneralData().setAppData(
					SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG, map);
			LogHelper.debugLog(mLogTitle, "retrievallist curPageIndex:"
					+ pageIndex + " listSize:" + listItem.size());
			// Example: requested ("drama", 2) and received ("drama", 3) means page 3 is stored but
			// nothing is sent. If code is empty, success is always sent.
			if (code.length() > 0
					&& (!mRequestKeyString.equals(code) || mRequestPageIndex != pageIndex)){
				LogHelper.releaseLog(mLogTitle, "retrievallist parse not current data:requestCode:" + mRequestKeyString +
							" requestPage:" + mRequestPageIndex + " backCode:" + code + " backPage:" + pageIndex);
				return;
			}

			sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
		} catch (Exception e) {
			sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parse retrieval list error");
		}
	}

	/**
	 * 设置检索关键字
	 * 
	 * @param requestCode
	 * @param pageIndex
	 */
	public void setRequestFlag(String requestCode, int pageIndex) {
		mRequestKeyString = requestCode;
		mRequestPageIndex = pageIndex;
	}

	@Override
	public void run() {
		parseProgramList();
	}
}
