/*
 * Parses a program-site JSON tree held in mParseData into per-site item lists and publishes them
 * either to the general app data store or to KidsDataManager, depending on the mode given to
 * setParseMode. run parses freshly fetched data and also saves the raw JSON to the database cache
 * under a mode-specific key. parseLocalCache reads that cached string back and parses it without
 * saving it again. Within each site, items coded multi_search, search and collect are moved to the
 * front of the item list in that order. The outcome is reported through sendMessage as success or
 * error.
 */
package com.quadarix.module.parser;

import android.text.TextUtils;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.http.GeneralHttpHelper;
import com.quadarix.helper.kids.KidsDataManager;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.storage.DBDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramSiteParser extends JsonFieldReader {
    private String TAG = "ProgramSiteParser";
    /**
     * Chooses SITE_OTHER or SITE_KIDS, which decides the JSON field used for a site's contentType,
     * where results are published and the cache key. It must be set before run or parseLocalCache,
     * because switching on a null enum throws.
     */
    private CommonDefine.TYPE_PROGRAM_SITE mParseType;
    /**
     * Items with these three codes get fixed leading positions in each site's itemList. All other
     * items keep their input order after them.
     */
    private String CODE_MULTI_SEARCH = "multi_search";
    private String CODE_SEARCH = "search";
    private String CODE_COLLECT = "collect";

	private void parseProgSite(boolean isSave){
		JSONObject json;
        try {
            json = new JSONObject(mParseData);
			// infoMap and codeMap are keyed by site contentType, tagMap by the code of a type 8
			// item, and allMap by item code across all sites. A repeated key keeps only the last
			// entry parsed.
			Map<String, CommonDefine.INFO_LISTSITE> infoMap = new HashMap<String, CommonDefine.INFO_LISTSITE>();
            Map<String, ArrayList<String>> codeMap = new HashMap<String, ArrayList<String>>();
            Map<String, List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>> tagMap = new HashMap<>();
            Map<String, CommonDefine.INFO_LISTSITE.INFO_SITEITEM>  allMap = new HashMap<>();
			JSONArray itemJson = json.optJSONArray("children");
			// If the top-level "children" array is missing, the maps stay empty but are still
			// published and success is still reported.
			for (int i = 0; itemJson != null && i < itemJson.length(); i++) {
				JSONObject obj = itemJson.optJSONObject(i);
				CommonDefine.INFO_LISTSITE siteInfo = new CommonDefine.INFO_LISTSITE();
				siteInfo.siteName = obj.optString("name");
                // SITE_OTHER reads the site key from "contentType", while SITE_KIDS reads it from
                // "code".
                switch (mParseType){
                    case SITE_OTHER:
                        siteInfo.contentType = obj.optString("contentType");
                        break;
                    case SITE_KIDS:
                        siteInfo.contentType = obj.optString("code");
                        break;
                }
                siteInfo.siteType = 0;
                if(obj.has("type"))
                    siteInfo.siteType = obj.optInt("type");
				siteInfo.itemList = new ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>();

                ArrayList<String> itemCode = new ArrayList<String>();
				JSONArray siteItem = obj.optJSONArray("children");

                // These flags record which pinned codes are already in place, so that a later
                // pinned item is inserted after them.
                boolean isMultiAdded = false;
                boolean isSearchAdded = false;
				for (int j = 0; siteItem != null && j < siteItem.length(); j++) {
					JSONObject item = siteItem.optJSONObject(j);
                    CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItemInfo = parseSitemItem(item);
                    // Type 8 items carry a second level of tags in their own "children". When
                    // that array is missing, the item gets no tags.
                    if(siteItemInfo.itemType == 8){
                        JSONArray tag = item.optJSONArray("children");
                        List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> tagItem = new ArrayList<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>();
                        for(int k=0;tag != null && k<tag.length();k++){
                            tagItem.add(parseSitemItem(tag.optJSONObject(k)));
                            tagMap.put(siteItemInfo.code,tagItem);
                        }
                    }
                    allMap.put(siteItemInfo.code,siteItemInfo);
                    // Items of type 6, 2 or 7 are left out of the site's code list in codeMap.
                    // They still go into itemList and allMap.
                    if(siteItemInfo.itemType != 6 && siteItemInfo.itemType != 2 && siteItemInfo.itemType != 7){
                        itemCode.add(siteItemInfo.code);
                    }

                    if(siteItemInfo != null){
                        // Example with children [a, collect, search, multi_search]: a gives [a];
                        // collect goes to index 0, giving [collect, a]; search goes to 0, giving
                        // [search, collect, a]; multi_search goes to 0, giving [multi_search,
                        // search, collect, a]. Any input order ends with the same three in front.
                        if(CODE_MULTI_SEARCH.equals(siteItemInfo.code)){
                            siteInfo.itemList.add(0, siteItemInfo);
                            isMultiAdded = true;
                        }
                        else if(CODE_SEARCH.equals(siteItemInfo.code)){
                            siteInfo.itemList.add(isMultiAdded ? 1 : 0, siteItemInfo);
                            isSearchAdded = true;
                        }
                        else if(CODE_COLLECT.equals(siteItemInfo.code)){
                            int pos = 0;
                            if(isMultiAdded && isSearchAdded)
                                pos = 2;
                            else if(isMultiAdded || isSearchAdded)
                                pos = 1;
                            siteInfo.itemList.add(pos, siteItemInfo);
                        }
                        else
                            siteInfo.itemList.add(siteItemInfo);
                    }
                }

				// If two sites share a contentType, the later one replaces the earlier one in both
				// maps.
				infoMap.put(siteInfo.contentType, siteInfo);
                codeMap.put(siteInfo.contentType,itemCode);
				LogHelper.releaseLog(TAG, "siteName:" + siteInfo.siteName
						+ " siteSize:" + siteInfo.itemList.size());
			}
            // SITE_OTHER publishes three maps to the general data store. SITE_KIDS also hands
            // allMap to KidsDataManager.
            switch (mParseType){
                case SITE_OTHER:
                    StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_LIST, infoMap);
                    StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_TAG, codeMap);
                    StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_SECONDTAG,tagMap);

                    break;
                case SITE_KIDS:
                    KidsDataManager.getInstance().setProgramSiteInfo(infoMap);
                    KidsDataManager.getInstance().setTagCode(codeMap);
                    KidsDataManager.getInstance().setTagSiteMap(tagMap);
                    KidsDataManager.getInstance().setFirstSiteMap(allMap);
                    break;
            }

            // isSave is true only when called from run, so a cache reload never writes itself
            // back. The key chosen here must match the one parseLocalCache queries.
            if(isSave){
				DBDefine.CACHE_HTTPDATA httpData = new DBDefine.CACHE_HTTPDATA();
                switch (mParseType){
                    case SITE_OTHER:
                        httpData.key = "progsite";
                        GeneralHttpHelper.getInstance().setValideDataStartTime(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_LIST);
                        break;
                    case SITE_KIDS:
                        httpData.key = "progsite_kids";
                        GeneralHttpHelper.getInstance().setValideDataStartTime(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_FIRSTTAG);
                        break;
                }
				httpData.data = mParseData;
				StaticFunction.getDBHelper().execute(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN, httpData, null);
			}
			// If the publishing or saving steps above throw, control goes to the catch instead, so
			// error is sent even though some results may already be published.
			sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
		} catch (Exception e) {
			sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
			LogHelper.releaseLog(TAG, "parse programSite error: " + e.toString());
		}
	}

    
    /**
     * Reads name, code and type, and sets templateCode, bgImgUrl, contentType and subTitle to ""
     * when their key is absent. Exceptions are swallowed: a null item throws on its first read,
     * and the object is returned with whatever values its constructor gave it.
     */
    private CommonDefine.INFO_LISTSITE.INFO_SITEITEM parseSitemItem(JSONObject item){
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItemInfo = new CommonDefine.INFO_LISTSITE.INFO_SITEITEM();
        try{
            siteItemInfo.name = item.optString("name");
            siteItemInfo.code = item.optString("code");
            siteItemInfo.itemType = item.optInt("type");
            if(item.has("templateCode"))
                siteItemInfo.templateCode = item.optString("templateCode");
            else
                siteItemInfo.templateCode = "";
            if(item.has("bgImage"))
                siteItemInfo.bgImgUrl = item.optString("bgImage");
            else
                siteItemInfo.bgImgUrl = "";
            if(item.has("contentType"))
                siteItemInfo.contentType = item.optString("contentType");
            else
                siteItemInfo.contentType = "";
            if(item.has("subTitle")){
                siteItemInfo.subTitle = item.optString("subTitle");
            }
            else{
                siteItemInfo.subTitle = "";
            }
        }catch(Exception e){
        }
        return siteItemInfo;
    }
    
	@Override
	public boolean parseLocalCache(){
        // The key must match the one parseProgSite uses when saving for the same mode.
        String code = "progsite";
        switch (mParseType){
            case SITE_OTHER:
                code = "progsite";
                break;
            case SITE_KIDS:
                code = "progsite_kids";
                break;
        }

		// A null or empty cache returns false without parsing. Otherwise parseProgSite runs and
		// sends its own success or error message, while this method returns true either way.
		mParseData = (String) StaticFunction.getDBHelper().query(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_MAIN, code);
		boolean successFlag = false;
		if (!TextUtils.isEmpty(mParseData)) {
			successFlag =  true;
			parseProgSite(false);
		}
		return successFlag;
	}

    public void setParseMode(CommonDefine.TYPE_PROGRAM_SITE type){
        mParseType = type;
    }
	@Override
	public void run() {
		// Live data path: parse, publish, then cache the raw JSON.
		parseProgSite(true);
	}
}
