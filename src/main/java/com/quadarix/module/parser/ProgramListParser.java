/*
 * Parses one page of a program list response and publishes it in a map from list code to pages,
 * along with per-code totals. setParseMode picks the store: KidsDataManager in kids mode,
 * otherwise the shared app data under the general or MV keys. setRequestFlag supplies the
 * request's content type, code and page. These name the cache entry read by parseLocalCache and
 * give the page slot used when the response has no data. run parses network data and then writes
 * it to the database cache; parseLocalCache reads that cache and parses it without writing it
 * back.
 */
package com.quadarix.module.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_LISTSITE;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMLIST_TOTAL;
import com.quadarix.basefunction.CommonDefine.TYPE_PROGRAM_LIST;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.kids.KidsDataManager;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.storage.DBDefine.CACHE_HTTPDATA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramListParser extends JsonFieldReader {

    private String logTitle = "ProgramListParser";

    /**
     * When true, a successful parse sends no STATE_SUCCESS message; errors are still sent.
     */
    private boolean mRequestAdvance = false;
    private String mRequestCode = "";
    private String mContentType = "";
    private int mRequestIndex = 0;

    private TYPE_PROGRAM_LIST mParseMode = TYPE_PROGRAM_LIST.GENERAL_PROGRAM_LIST;

    private void parseProgramList(boolean isCache) {
        try {
            JSONObject json = new JSONObject(mParseData);
            ArrayList<INFO_BASEITEM> baseList = new ArrayList<>();

            KEY_APPDATA key_appdate = KEY_APPDATA.KEY_LIST_INFO;
            KEY_APPDATA key_proglist = KEY_APPDATA.KEY_LIST_PROG;
            // optInt makes a missing status 0, which passes; only a negative value is treated as a
            // reported failure.
            int status = json.optInt("status");
            if (status < 0) {
                sendMessage(HTTP_STATE.STATE_ERROR);
                return;
            }

            // In kids mode key_appdate is passed to KidsDataManager for the totals, while the page
            // map comes from KidsDataManager whatever key_proglist holds.
            switch (mParseMode) {
                case MV_PROGRAM_LIST:
                    key_appdate = KEY_APPDATA.KEY_MVSTATION_INFO;
                    key_proglist = KEY_APPDATA.KEY_MVSTATION_PROG;
                    break;
                case KIDS_PROGRAM_LIST:
                    key_appdate = KEY_APPDATA.KEY_KIDS_INFO;
                    key_proglist = KEY_APPDATA.KEY_KIDS_PROG;
                    break;
                default:
                    break;
            }

            JSONArray dataArray = json.optJSONArray("data");
            // An empty "data" array publishes an empty page under mRequestCode and mRequestIndex,
            // keeping the other pages of that code and all other codes. A missing "data" is null
            // here, throws, and ends in STATE_ERROR.
            if(dataArray.length() == 0) {
                Map<String, SparseArray<ArrayList<INFO_BASEITEM>>> allList = storedLists(key_proglist);
                SparseArray<ArrayList<INFO_BASEITEM>> sparseList = allList.get(mRequestCode);
                if (null == sparseList) {
                    sparseList = new SparseArray<>();
                }
                sparseList.put(mRequestIndex, baseList);
                allList.put(mRequestCode, sparseList);
                if (TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
                    KidsDataManager.getInstance().setTypeProgramListInfo(allList);
                } else {
                    StaticFunction.getGeneralData().setAppData(key_proglist, allList);
                }
                sendMessage(HTTP_STATE.STATE_SUCCESS);
                return;
            }

            // Only the first element of data is parsed; any further elements are ignored.
            JSONObject dataObj = dataArray.optJSONObject(0);
            String code = dataObj.optString("code");

            LogHelper.debugLog(logTitle, "code = " + code);

            Map<String, INFO_PROGRAMLIST_TOTAL> infoList = null;
            if (TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
                infoList = (Map<String, INFO_PROGRAMLIST_TOTAL>) KidsDataManager.getInstance().getAppData(key_appdate);
            } else {
                infoList =
                        (Map<String, INFO_PROGRAMLIST_TOTAL>) StaticFunction.getGeneralData().getAppData
                                (key_appdate);
            }

            if (null == infoList) {
                infoList = new HashMap<>();
            }
            INFO_PROGRAMLIST_TOTAL total = null;

            String contentType = dataObj.optString("contentType");
            int currentPage = dataObj.optInt("currentPage");
            // Totals are recorded from the first page seen for a code and are not updated by later
            // pages.
            if (!infoList.containsKey(code)) {
                LogHelper.debugLog(logTitle, "add total info, code = " + code);

                total = new INFO_PROGRAMLIST_TOTAL();
                total.count = dataObj.optInt("count");
                total.imgUrl = "";
                total.pageCount = dataObj.optInt("pageCount");
                total.subAmounts = 0;
                total.curPageIndex = currentPage;
                infoList.put(code, total);
                if (TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
                    KidsDataManager.getInstance().setTypeProgamMap(infoList);
                } else {
                    StaticFunction.getGeneralData().setAppData(key_appdate, infoList);
                }
            }

            //判断是否需要保存数据
            CACHE_HTTPDATA cache = null;
            if (isCache) { //仅在解析网络数据时保存
                //保存数据到本地数据库
                cache = new CACHE_HTTPDATA();
                // Built from the response: content type movie, code c1 and page 2 give
                // proglist_movie_c1_2. parseLocalCache rebuilds the key from the request flags, so
                // a cache hit needs the two to agree.
                String key = String.format("%s_%s_%s_%d", "proglist", contentType, code, currentPage);
                cache.key = key;
                cache.data = mParseData;
            }

            //2.0 数据解析部分
            Map<String, SparseArray<ArrayList<INFO_BASEITEM>>> allList = storedLists(key_proglist);
            SparseArray<ArrayList<INFO_BASEITEM>> sparseList = null;
            if (!allList.containsKey(code)) {
                sparseList = new SparseArray<>();
                allList.put(code, sparseList);
            }
            sparseList = allList.get(code);

            JSONArray itemsArray = dataObj.optJSONArray("items");
            // A null list from CommonParser stores an empty page rather than failing.
            ArrayList<INFO_BASEITEM> tmpList = CommonParser.getBaseItem(itemsArray);
            if (null != tmpList) {
                for (Iterator<INFO_BASEITEM> itr = tmpList.iterator(); itr.hasNext(); ) {
                    INFO_BASEITEM item = itr.next();
                    if(TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
                        Map<String, INFO_LISTSITE.INFO_SITEITEM> siteMap = KidsDataManager.getInstance().getFirstSiteMap();
                        if(null != siteMap && null != siteMap.get(mRequestCode)) {
                            //暂无过滤
                        }
                    }
                    baseList.add(item);
                }
            }

            // Stored under the page number from the response, unlike the empty case, which uses
            // mRequestIndex; an existing page with that number is replaced.
            sparseList.put(currentPage, baseList);

            allList.put(code, sparseList);
            if (TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
                KidsDataManager.getInstance().setTypeProgramListInfo(allList);
            } else {
                StaticFunction.getGeneralData().setAppData(key_proglist, allList);
            }
            if (!mRequestAdvance) {
                sendMessage(HTTP_STATE.STATE_SUCCESS);
            }

            // The cache is written only for network data, and only after the page has been
            // published.
            if (isCache && null != cache) {
                StaticFunction.getDBHelper().execute(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_PROGLIST, cache, null);
            }
        } catch (Exception e) {
            // Any exception ends here, including a missing data array or a first element that is
            // not an object.
            sendMessage(HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle, "parse programlist error");
        }
    }

    /**
     * Returns true when cached text was found, not when its parse succeeded; the parse outcome
     * goes out as a message as usual. It builds the key from the request flags, so setRequestFlag
     * must be called first.
     */
    public boolean parseLocalCache() {
        boolean result = false;
        String key = String.format("%s_%s_%s_%d", "proglist", mContentType, mRequestCode, mRequestIndex);
        mParseData = (String) StaticFunction.getDBHelper().query(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_PROGLIST, key);
        if (!TextUtils.isEmpty(mParseData)) {
            parseProgramList(false);
            result = true;
        }

        return result;
    }

    @Override
    public void run() {
        parseProgramList(true);
    }

    /**
     * Must be set before parsing; the default is the general list.
     */
    public void setParseMode(TYPE_PROGRAM_LIST mode) {
        mParseMode = mode;
    }

    /**
     * Argument order is advance, contentType, code, index; code and index also choose the slot for
     * an empty response.
     */
    public void setRequestFlag(boolean advance, String contentType, String code, int index) {
        mRequestAdvance = advance;
        mRequestCode = code;
        mContentType = contentType;
        mRequestIndex = index;
    }

    /** The pages stored so far, by code: the kids store in kids mode, else the app data under key_proglist. */
    private Map<String, SparseArray<ArrayList<INFO_BASEITEM>>> storedLists(KEY_APPDATA key_proglist) {
        Map<String, SparseArray<ArrayList<INFO_BASEITEM>>> allList = null;
        if (TYPE_PROGRAM_LIST.KIDS_PROGRAM_LIST == mParseMode) {
            allList = KidsDataManager.getInstance().getTypeProgramListInfo();
        } else {
            allList = (Map<String, SparseArray<ArrayList<INFO_BASEITEM>>>) StaticFunction
                    .getGeneralData().getAppData(key_proglist);
        }
        // A new map is not stored here; callers publish it after adding their page.
        if (null == allList) {
            allList = new HashMap<>();
        }
        return allList;
    }
}
