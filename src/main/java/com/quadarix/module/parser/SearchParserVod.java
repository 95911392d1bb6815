/*
 * Parses search responses in one of three modes chosen at construction: hot keywords, keyword
 * search results, and voice search. run dispatches on the mode, and each parser reads JSON text
 * into model objects and stores them in the shared general app data under a KEY_APPDATA key before
 * signalling completion. Keyword results are grouped into tags filled in a fixed order, plus a
 * person list. A shared bResultEmpty flag on mSearchResult is cleared as soon as any group is
 * non-empty. Voice search takes its text from mParseParam instead of mParseData and signals with
 * sendThreadMessage rather than an HTTP state.
 */
package com.quadarix.module.parser;

import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_HOTKEY;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_RESULT;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_ITEM;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_PERSON;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_PERSON.INFO_PERSON_ITEM;
import com.quadarix.basefunction.CommonDefine.INFO_SEARCH_RESULT.INFO_RESULT_TAG;
import com.quadarix.basefunction.CommonDefine.INFO_VOICESEARCH;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.search.SearchType.ParseMode;
import com.quadarix.module.search.SearchType.TagTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserVod extends JsonFieldReader {
	public final static int SEARCH_NORESULT		= 3;
	public final static int SEARCH_RESULT		= 2;
	public final static int SEARCH_HOTKEY		= 1;
	public final static int SEARCH_CHINSESERESULT		= 5;
	public final static int SEARCH_XUNFEI       = 6;
	public final static int SEARCH_PERSON		= 4;
	private String mLogTitle = "SearchParser";			//日志标题


	private String mSearchKeyword = "";
	private String dataSearchKeyword = "";

	/**
	 * Rebuilt by each parseSearchResult call; parseResultTag writes into it, so it must exist
	 * before any tag is parsed.
	 */
	private INFO_SEARCH_RESULT mSearchResult = null;
	/**
	 * Replaced by the constructor argument, which selects the branch run takes.
	 */
	private ParseMode mParseMode = ParseMode.SEARCH_RESULT;
	
	public SearchParserVod(ParseMode parseMode) {
		mParseMode = parseMode;
	}
	
	/*
	 * 设置查询的关键字
	 */
	 public void setSearchKeyWord(String keyword) {
		 // Stored lowercased; a null keyword throws NullPointerException here.
		 mSearchKeyword = keyword.toLowerCase();
	 }

	/*
	 * 解析：搜索热词
	 */
	private boolean parseHotKey() {
		try {
			JSONObject root = new JSONObject(mParseData);
			List<INFO_SEARCH_HOTKEY> hotkeyList = new ArrayList<INFO_SEARCH_HOTKEY>();
			// A missing status reads as 0 through optInt, so only an explicit negative status
			// counts as a server error.
			int status = root.optInt("status");
			if (status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return false;
			}
			JSONArray array = root.optJSONArray("data");
			for (int i = 0; i < array.length(); ++i) {
				JSONObject jobj = array.optJSONObject(i);
				INFO_SEARCH_HOTKEY info = new INFO_SEARCH_HOTKEY();
				info.code = jobj.optString("searchCode");
				info.contentType = jobj.optString("contentType");
				info.title = jobj.optString("title");
				hotkeyList.add(info);
			}
			// The whole list replaces any earlier hot-key list; entries keep server order, and
			// absent fields become empty strings through optString.
			StaticFunction.getGeneralData().setAppData(KEY_APPDATA.KEY_SEARCH_HOTKEY, hotkeyList);
			sendMessage(HTTP_STATE.STATE_SUCCESS);
			LogHelper.releaseLog(mLogTitle, "parse hotkey success");
		} catch (Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.debugLog(mLogTitle, "parse hotkey error");
		}
		// Returns false only for a negative status; a parse exception is reported through
		// STATE_ERROR but still returns true.
		return true;
	}

	/*
	 * 解析搜索标签信息
	 */
	private void parseResultTag(JSONObject root, String jsonKey, String tagTitle) {
		String key = jsonKey;
		try {
			INFO_RESULT_TAG tag = new INFO_RESULT_TAG();
			// getJSONArray throws when the key is absent or not an array, so that tag is skipped
			// and never added to tagList while the other tags still parse.
			JSONArray jsonArr = root.getJSONArray(key);
			tag.title = tagTitle;
			tag.programList = parseSearchProg(jsonArr);
			// Example: if items yields 0 programs and movietv yields 3, the flag stays true after
			// items and turns false at movietv; no later tag can set it back.
			if(tag.programList.size() > 0 && mSearchResult.bResultEmpty) {
				mSearchResult.bResultEmpty = false; // 只要有一个标签内的内容不为空，则整个搜索结果不为空
			}
			// Tags are appended even when empty, so a present but empty array still gives a tag
			// with no programs.
			mSearchResult.tagList.add(tag);
			LogHelper.releaseLog(mLogTitle, "parse search program:" + key + " size:" + tag.programList.size());
		} catch (Exception e) {
			LogHelper.releaseLog(mLogTitle, "parse search program error:" + key);
		}
	}
	
	/*
	 * 解析搜索标签下的节目信息
	 */
	private ArrayList<INFO_RESULT_ITEM> parseSearchProg(JSONArray jsonArr) {
		ArrayList<INFO_RESULT_ITEM> list = new ArrayList<INFO_RESULT_ITEM>();
		try {
			// If any element fails, for example a non-object entry giving a null jobj, the catch
			// below ends the loop and the list keeps only the items parsed before it.
			for(int i = 0; i < jsonArr.length(); ++i) {
				INFO_RESULT_ITEM item = new INFO_RESULT_ITEM();
				JSONObject jobj = jsonArr.optJSONObject(i);
				item.linkType = jobj.optInt("linkType");
				item.sid = jobj.optString("sid");
				item.imgUrl = jobj.optString("imgUrl");
				item.title = jobj.optString("title");
				item.score = jobj.optString("score");
				item.contentType = jobj.optString("contentType");
				item.linkValue = jobj.optString("linkValue");
				item.iconCode = jobj.optString("tagIconCode");
				item.iconUrl = jobj.optString("tagUrl");
				item.high = jobj.optString("high");
				item.area = jobj.optString("area");
				item.programInfo = jobj.optString("programInfo");
				item.diretctors = new ArrayList<String>();
				
				/*根据长短视频标志字段赋值*/
				item.longVideoFlag = true;
				// Items default to long video; only a logicType of exactly "short" marks them
				// short, so "Short" or an empty value stays long.
				if(jobj.has("logicType")) {
					String logicType = jobj.optString("logicType");
					if(logicType.equals("short")) {
						item.longVideoFlag = false;
					}
				}
				// 给导演list赋值
				JSONArray directorList = jobj.optJSONArray("director");
				// A missing "director" or "cast" array leaves that list empty.
				for(int j = 0; directorList != null && j < directorList.length(); ++j) {
					item.diretctors.add(directorList.optString(j));
				}
				// 给演员list赋值
				item.actors = new ArrayList<String>();
				JSONArray actorList = jobj.optJSONArray("cast");
				for(int j = 0; actorList != null && j < actorList.length(); ++j) {
					item.actors.add(actorList.optString(j));
				}
				list.add(item);
			}
		} catch (Exception e) {

		}
		return list;
	}
	
	/*
	 * 解析：搜索关键词的结果
	 */
	private void parseSearchResult() {
		try {
			JSONObject root = new JSONObject(mParseData);
			int status = root.optInt("status");
			// A negative status posts STATE_ERROR and leaves mSearchResult and the stored data
			// untouched.
			if (status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
			}else{
				mSearchResult = new INFO_SEARCH_RESULT();
				mSearchResult.bResultEmpty = true;// 初始时设为空，只要有一个不是空的则总结果就不为空。
				// The keyword echoed by the server becomes the result code, so consumers see which
				// key this response answered.
				dataSearchKeyword = root.optString("searchkey");
				mSearchResult.code = dataSearchKeyword;
				mSearchResult.tagList = new ArrayList<INFO_RESULT_TAG>();

				// The call order fixes the tag order in tagList: items, movietv, zongyi, hot,
				// comickids, sports, mv.
				parseResultTag(root, "items", TagTitle.ITEMS);
				parseResultTag(root, "movietv", TagTitle.MOVIE_TV);
				parseResultTag(root, "zongyi", TagTitle.ZONGYI);
				parseResultTag(root, "hot", TagTitle.HOT);
				parseResultTag(root, "comickids", TagTitle.COMIC_KIDS);
				parseResultTag(root, "sports", TagTitle.SPORTS);
				parseResultTag(root, "mv", TagTitle.MV);
				
				// 搜索人物
				mSearchResult.actorList = new INFO_RESULT_PERSON();
				JSONArray personList = root.optJSONArray("person");
				mSearchResult.actorList.title = TagTitle.PERSON;
				mSearchResult.actorList.itemList = new ArrayList<INFO_PERSON_ITEM>();
				// Person parsing has no catch of its own, so an exception here reaches the outer
				// catch and the whole response is reported as STATE_ERROR.
				for(int i =0; i < personList.length(); ++i) {
					JSONObject obj = personList.optJSONObject(i);
					INFO_PERSON_ITEM item = new INFO_PERSON_ITEM();
					item.name = obj.optString("name");
					item.high = obj.optString("high");
					item.imgUrl = obj.optString("image");
					mSearchResult.actorList.itemList.add(item);					
				}
				if(mSearchResult.actorList.itemList.size() > 0 && mSearchResult.bResultEmpty) {
					mSearchResult.bResultEmpty = false;
				}
				// Stored before the success message is sent, so a listener reacting to
				// STATE_SUCCESS can already read KEY_SEARCH_RESULT.
				StaticFunction.getGeneralData().setAppData(KEY_APPDATA.KEY_SEARCH_RESULT, mSearchResult);
				LogHelper.releaseLog(mLogTitle, "parse search result success");
				sendMessage(HTTP_STATE.STATE_SUCCESS);
			}
		} catch (Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parse search result error");
		}
	}
	
	/*
	 * 解析智能语音搜索
	 */
	private void parseVoiceSearch() {
		try {
			// 得到解析字符串
			mParseData = (String)mParseParam;
			// Earlier voice results are cleared first; sendThreadMessage carries no state, so an
			// absent KEY_SEARCH_VOICE entry is how readers tell no result from a result.
			StaticFunction.getGeneralData().clearAppData(KEY_APPDATA.KEY_SEARCH_VOICE);
			if (mParseData.length() == 0) {    // 如果没有获取到数据
				sendThreadMessage();
			}else{
				JSONObject root = new JSONObject(mParseData);
				int totalCount = root.optInt("totalCount");
				// A missing or zero totalCount counts as no result and stores nothing.
				if(totalCount <= 0) {
					sendThreadMessage();
				}else{
					INFO_VOICESEARCH item = new INFO_VOICESEARCH();
					item.searchCount = totalCount;
					item.actorList = new ArrayList<INFO_BASEITEM>();
					item.labelList = new ArrayList<INFO_BASEITEM>();
					item.subjectList = new ArrayList<INFO_BASEITEM>();
					JSONObject searchparm = root.optJSONObject("searchparm");
					item.searchWord = searchparm.optString("text");
					item.longVideoList = CommonParser.getCommonBaseItem(root.optJSONArray("longVideo"));
					item.shortVideoList = CommonParser.getCommonBaseItem(root.optJSONArray("shortVideo"));
					JSONArray starArray = root.optJSONArray("star");
					for(int i = 0; i < starArray.length(); ++i) {
						JSONObject obj = starArray.optJSONObject(i);
						INFO_BASEITEM baseItem = new INFO_BASEITEM();
						baseItem.title = obj.optString("name");
						// Stars and labels reuse their name as sid.
						baseItem.sid = baseItem.title;
						baseItem.imgUrl = obj.optString("image");
						item.actorList.add(baseItem);
					}
					JSONArray labelArray = root.optJSONArray("label");
					for(int i = 0; i < labelArray.length(); ++i) {
						JSONObject obj = labelArray.optJSONObject(i);
						INFO_BASEITEM baseItem = new INFO_BASEITEM();
						baseItem.title = obj.optString("name");
						baseItem.sid = baseItem.title;
						item.labelList.add(baseItem);
					}
					JSONArray subjectArray = root.optJSONArray("subject");
					for(int i = 0; i < subjectArray.length(); ++i) {
						JSONObject obj = subjectArray.optJSONObject(i);
						INFO_BASEITEM baseItem = new INFO_BASEITEM();
						baseItem.title = obj.optString("title");
						baseItem.sid = obj.optString("code");
						baseItem.imgUrl = obj.optString("image");
						// Subjects link by their code: linkValue copies sid.
						baseItem.linkType = 4;
						baseItem.linkValue = baseItem.sid;
						item.subjectList.add(baseItem);
					}
					StaticFunction.getGeneralData().setAppData(KEY_APPDATA.KEY_SEARCH_VOICE, item);
					sendThreadMessage();
				}
			}
		} catch (Exception e) {
			// Parse failures also end with sendThreadMessage after the clear, so they look the
			// same as an empty search.
			sendThreadMessage();
		}
	}
	
	/*
	 * 解析人物关联资讯
	 */
	public boolean parsePersonProgram() {
		try {
			sendMessage(HTTP_STATE.STATE_SUCCESS);
		} catch(Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parse search personProgram error");
		}
		return true;
	}
	
	public void run() {
		// A mode other than these three does nothing and sends no message.
		switch(mParseMode) {
		case HOT_KEY:
			parseHotKey();
			break;
			// 搜索资讯结果页列表数据解析
		case SEARCH_RESULT:
			parseSearchResult();
			break;
			// 智能语音搜索页
		case VOICE_SEARCH:
			parseVoiceSearch();
			break;
		default:
			break;
		}
	}

}
