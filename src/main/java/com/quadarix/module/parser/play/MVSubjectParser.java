/*
 * Parses one page of a music-video subject's items and caches it in the shared general app data.
 * The first page also stores totals (count and pageCount) tagged with the subject sid under
 * KEY_MVSUBJECT_INFO. Every page's items are put into a page-number-to-list map under
 * KEY_MVSUBJECT_PROG, which keeps growing across calls as pages arrive.
 */
package com.quadarix.module.parser.play;

import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMLIST_TOTAL;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.base.JsonFieldReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MVSubjectParser extends JsonFieldReader {

	private String mLogTitle = "MVSubjectParser";			//日志标题
	private String mSubjectSid = "";	 // 专区的id

	public MVSubjectParser(String sid) {
		mSubjectSid =  sid;
	}
	
	/**
	 * Returns an empty list for a null array; an exception mid-loop keeps the items parsed before
	 * it.
	 */
	private List<INFO_BASEITEM> getMvItemList(JSONArray jsAry) {
		List<INFO_BASEITEM> list = new ArrayList<INFO_BASEITEM>();
		if(jsAry != null) {
			try {
				for (int i = 0; i < jsAry.length(); ++i) {
					JSONObject item = jsAry.optJSONObject(i);
					INFO_BASEITEM baseItem = new INFO_BASEITEM();
					baseItem.title = getStringValue(item, "item_title");
					baseItem.imgUrl = getStringValue(item, "item_icon1");
					baseItem.sid = getStringValue(item, "item_sid");
					
					if(item.has("item_linkType"))
						baseItem.linkType = item.optInt("item_linkType");
					
					// When both keys exist, link_type wins because it is read second; with
					// neither, linkType keeps its default.
					if(item.has("link_type"))
						baseItem.linkType = item.optInt("link_type");
					baseItem.score = getStringValue(item, "item_score");
					baseItem.contentType = getStringValue(item, "item_contentType");
					list.add(baseItem);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/*
	 *  解析专区节目列表
	 */
	private void parseMVSubjectList() {
		try {
			JSONObject rootJs = new JSONObject(mParseData);	
			int status = rootJs.optInt("status");
			if (status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return;
			}
			int pageIndex = rootJs.optInt("currentPage");
			JSONArray itemsJs = null;
			// A missing currentPage reads as 0, so such a response stores its items under key 0
			// and writes no totals.
			if(pageIndex == 1) { // 如果是第一页，解析专区内总的视频个数，和总的页数
				INFO_PROGRAMLIST_TOTAL totalinfo = new INFO_PROGRAMLIST_TOTAL();
				totalinfo.count = rootJs.optInt("count");
				totalinfo.pageCount = rootJs.optInt("pageCount");
				totalinfo.params = mSubjectSid;
				StaticFunction.getGeneralData().setAppData(KEY_APPDATA.KEY_MVSUBJECT_INFO, totalinfo);
			}
			itemsJs = rootJs.optJSONArray("items");
			List<INFO_BASEITEM> dataList = getMvItemList(itemsJs);
			Map<Integer, List<INFO_BASEITEM>> progMap = (Map<Integer, List<INFO_BASEITEM>>)StaticFunction.getGeneralData().getAppData(KEY_APPDATA.KEY_MVSUBJECT_PROG);
			if(progMap == null) {
				progMap = new HashMap<Integer, List<INFO_BASEITEM>>();
			}
			// Fetching the same page again replaces its list; other pages stay cached.
			progMap.put(pageIndex, dataList);
			StaticFunction.getGeneralData().setAppData(KEY_APPDATA.KEY_MVSUBJECT_PROG, progMap);
			sendMessage(HTTP_STATE.STATE_SUCCESS);
		} catch (Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.debugLog(mLogTitle, "parse MVSubjectList error");
		}
	}
	
	public void run() {
		parseMVSubjectList();
	}
}
