/*
 * Parses one page of a singer's program list and caches it in MusicDataManager. A response is
 * accepted only when metadata.actor equals the singer name given to the constructor. When the
 * stored totals belong to another singer, the totals are replaced from this response and the
 * cached pages are cleared. Each page is then stored under KEY_SINGER_PROG in a map keyed by page
 * number.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SingerProgramParser extends JsonFieldReader {
	private String mSingerName = "";
	private String mLogTitle = "SingerProgramParser";
	
	public SingerProgramParser(String singerName) {
		mSingerName = singerName;
	}
	
	private void parseSingerProgram() {
		try {
			JSONObject jsonObj = new JSONObject(mParseData);
			int status = jsonObj.optInt("status");
			if(status < 0) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return;
			}
			
			INFO_PROGRAMLIST_TOTAL programListTotal = MusicDataManager.getInstance().getSingerProgramListTotalInfo();
			if(programListTotal== null) {
				programListTotal = new INFO_PROGRAMLIST_TOTAL();
			}
			JSONObject metadata = jsonObj.optJSONObject("metadata");
			String singer = metadata.optString("actor");
			// 解析到的演员名与选择的不一致，返回
			if(!mSingerName.equals(singer)) {
				sendMessage(HTTP_STATE.STATE_ERROR);
				return;
			}
			// 不是同一个演员，之前存储的数据废弃
			if(!programListTotal.params.equals(singer)) {
				programListTotal.params = singer;
				programListTotal.count = jsonObj.optInt("count");
				programListTotal.pageCount = jsonObj.optInt("pageCount");
				MusicDataManager.getInstance().setSingerProgramListTotalInfo(programListTotal);

				Map<Integer, List<INFO_BASEITEM>> progList = (Map<Integer, List<INFO_BASEITEM>>)MusicDataManager.getInstance().getAppData(KEY_APPDATA.KEY_SINGER_PROG);
				if(progList != null) {
					progList.clear();
				}
			}
			int pageIndex = jsonObj.optInt("currentPage");
			List<INFO_BASEITEM> curPageList = CommonParser.getBaseItem(jsonObj.optJSONArray("items"));
			
			Map<Integer, List<INFO_BASEITEM>> progList = (Map<Integer, List<INFO_BASEITEM>>)MusicDataManager.getInstance().getAppData(KEY_APPDATA.KEY_SINGER_PROG);
			if(progList == null) {
				progList = new HashMap<Integer, List<INFO_BASEITEM>>();
			}
			// A repeated page number overwrites the earlier list for that page.
			progList.put(pageIndex, curPageList);
			MusicDataManager.getInstance().setAppData(KEY_APPDATA.KEY_SINGER_PROG, progList);
			
			LogHelper.releaseLog(mLogTitle, "parse singerProgram curPageIndex:" + pageIndex + " listSize:" + curPageList.size());
			sendMessage(HTTP_STATE.STATE_SUCCESS);
		} catch(Exception e) {
			sendMessage(HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(mLogTitle, "parse singerProgram error");
		}
	}
	
	public void run() {
		parseSingerProgram();
	}
}
