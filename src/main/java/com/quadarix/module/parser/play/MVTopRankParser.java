/*
 * Parses music-video rank responses in one of two modes fixed at construction: the year and week
 * periods of a rank, or one page of a rank's program list. Both modes read mParseData and drop any
 * response whose code differs from mRankCode, so setRankParams must be called before run. Period
 * data goes to MusicDataManager under KEY_MVRANK_TIME. Totals go under KEY_MVRANK_INFO, and a
 * page-number-to-items map that grows as pages arrive goes under KEY_MVRANK_PROG.
 */
package com.quadarix.module.parser.play;

import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMLIST_TOTAL;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.music.MusicDataManager;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.parser.CommonParser;
import com.quadarix.play.PlayDefine.INFO_MVRANKTIME;
import com.quadarix.play.PlayDefine.INFO_MVTOPRANK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MVTopRankParser extends JsonFieldReader {
	private String mLogTitle = "MVTopRankParser";			//日志标题

	public static final int MVTOPRANK_TIME = 0;
	public static final int MVTOPRANK_LIST = 1;
	private int mParseMode = MVTOPRANK_TIME;
	/**
	 * Empty until setRankParams is called; until then only responses whose code is also empty are
	 * kept.
	 */
	private String mRankCode = "";
	
	public MVTopRankParser(int parseMode) {
		mParseMode = parseMode;
	}
	
	public void setRankParams(String code) {
		mRankCode = code;
	}
	
	private void parseRankProgramList() {
		try {
			JSONObject root = new JSONObject(mParseData);
			int status = root.optInt("status");
			if (status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return;
			}
			// The stored totals object is reused and overwritten in place when one exists.
			INFO_PROGRAMLIST_TOTAL programListTotal =  (INFO_PROGRAMLIST_TOTAL)MusicDataManager.getInstance().getAppData(KEY_APPDATA.KEY_MVRANK_INFO);
			if(programListTotal == null) {
				programListTotal = new INFO_PROGRAMLIST_TOTAL();
			}
			JSONObject rankObj = null;
			int pageIndex = 0;
			JSONArray dataArray = root.optJSONArray("data");
			// An empty data array stores nothing but still posts STATE_SUCCESS and logs pageIndex
			// 0.
			if(dataArray.length() > 0) {
				rankObj = dataArray.optJSONObject(0);
				String code = rankObj.optString("code");
				// A response for another rank returns with no message and no stored data.
				if(!code.equals(mRankCode)) {
					return;
				}
				programListTotal.count = rankObj.optInt("count");
				programListTotal.pageCount = rankObj.optInt("pageCount");
				programListTotal.pageSize = rankObj.optInt("pageSize");
				programListTotal.params = code;
				programListTotal.title = rankObj.optString("title");
				programListTotal.year = rankObj.optString("year");
				programListTotal.week = rankObj.optString("week");
				MusicDataManager.getInstance().setAppData(KEY_APPDATA.KEY_MVRANK_INFO, programListTotal);
				pageIndex = rankObj.optInt("currentPage");
				Map<Integer, List<INFO_BASEITEM>> progMap = (Map<Integer, List<INFO_BASEITEM>>)MusicDataManager.getInstance().getAppData(KEY_APPDATA.KEY_MVRANK_PROG);
				if(progMap == null) {
					progMap = new HashMap<Integer, List<INFO_BASEITEM>>();
				}
				List<INFO_BASEITEM> rankList = CommonParser.getBaseItem(rankObj.optJSONArray("items"));
				// Pages are keyed by currentPage. Example: pages 1 and 2 stored, then page 1
				// again, leaves two entries with page 1 replaced.
				progMap.put(pageIndex, rankList);
				MusicDataManager.getInstance().setAppData(KEY_APPDATA.KEY_MVRANK_PROG, progMap);
			} 
			
			LogHelper.releaseLog(mLogTitle, "parseRankProgramList pageIndex:" + pageIndex + " success");
			sendMessage(HTTP_STATE.STATE_SUCCESS);
		} catch (Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parseRankProgramList error");		
		}
	}
	
	private void parseRankTime() {
		try {
			JSONObject root = new JSONObject(mParseData);
			int status = root.optInt("status");
			if (status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return;
			}
			String code = root.optString("code");
			// On a mismatch the method returns without sending any message.
			if(!mRankCode.equals(code)) {
				return;
			}
			INFO_MVTOPRANK rankInfo = new INFO_MVTOPRANK();
			rankInfo.code = mRankCode;
			rankInfo.yearList = new ArrayList<>(); 
			rankInfo.weekMap = new HashMap<>();
			JSONArray yearArray = root.optJSONArray("years");
			for(int i = 0; i < yearArray.length(); ++i) {
				JSONObject yearObj = yearArray.optJSONObject(i);
				INFO_MVRANKTIME yearInfo = new INFO_MVRANKTIME();
				yearInfo.name = yearObj.optString("name");
				yearInfo.code = yearObj.optString("year");
				rankInfo.yearList.add(yearInfo);
				ArrayList<INFO_MVRANKTIME> weekList = new ArrayList<INFO_MVRANKTIME>();
				// The week list is put into weekMap before it is filled, and the loop below adds
				// to that same list. If two years share a code, yearList keeps both entries while
				// weekMap keeps only the later year's weeks.
				rankInfo.weekMap.put(yearInfo.code, weekList);
				
				JSONArray weekArray = yearObj.optJSONArray("week");
				for(int j = 0; j < weekArray.length(); ++j) {
					JSONObject weekObj = weekArray.optJSONObject(j);
					INFO_MVRANKTIME weekInfo = new INFO_MVRANKTIME();				
					weekInfo.name = weekObj.optString("name");
					weekInfo.code = weekObj.optString("week");
					weekList.add(weekInfo);
				}
			}
			MusicDataManager.getInstance().setAppData(KEY_APPDATA.KEY_MVRANK_TIME, rankInfo);
			LogHelper.releaseLog(mLogTitle, "parseRankTime yearSize:" + rankInfo.yearList.size());
			sendMessage(HTTP_STATE.STATE_SUCCESS);
		} catch (Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parseRankTime error");
		}
	}
	
	public void run() {
		switch(mParseMode) {
		case MVTOPRANK_TIME:
			parseRankTime();
			break;
		case MVTOPRANK_LIST:
			parseRankProgramList();
			break;
		default:
			break;
		}
	}
}
