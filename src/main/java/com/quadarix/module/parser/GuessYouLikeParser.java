/*
 * Turns a recommendations response into one ordered list of base items for the current content
 * type, and publishes it as page 1 of its code in the shared program-list app data. run compares
 * the response timestamp with a copy cached in the database under a per-user, per-content-type
 * key. When the timestamps match, or the response has fewer than NUM_MAX items, the cached JSON is
 * parsed instead. A matching timestamp reapplies the order saved through StorageHelper. A new
 * timestamp resets the order to response order and saves both that order and the JSON. setPageInfo
 * must precede run, because it clears state and sets the content type that both keys depend on.
 */
package com.quadarix.module.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_BASEITEM;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMITEM;
import com.quadarix.basefunction.CommonDefine.INFO_PROGRAMLIST_TOTAL;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.base.JsonFieldReader;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.module.storage.DBDefine.CACHE_HTTPDATA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuessYouLikeParser extends JsonFieldReader {

    private final String TAG = "GuessYouLikeParser";
    /**
     * Minimum currentPageSize accepted: a response below it falls back to the cache, and data
     * still below it after that ends in STATE_ERROR.
     */
    private final int NUM_MAX = 31;

    /**
     * Items in response order, kept after run; the published page is built from it and reordered
     * when the timestamp matches.
     */
    private ArrayList<INFO_BASEITEM> mGuessYouLikeList = null;
    /**
     * Entry i is the index into the response items of the item shown at position i.
     */
    private ArrayList<Integer> mOrderList = null;
    /**
     * Raw JSON cached for the current content type and user, loaded by getCacheData; empty when
     * nothing is cached.
     */
    private String mCachedData = "";

    private int mCurPageIndex = 0;

    private String mContentType = "";//频道内容类型

    /**
     * Key is guessyoulike_<content type>_<user id>, the same key run saves under, so each cache
     * belongs to one user and one content type.
     */
    private void getCacheData() {
        String currentUserId = StorageHelper.getInstance().getUserID();
        String key = "guessyoulike_" + mContentType + "_" + currentUserId;
        mCachedData = (String) StaticFunction.getDBHelper().query(DBDefine.ENUM_DBOPERATION
                .OPERATION_CACHE_DATA_HOMEMAIN_QUERY_ITEM, key);
    }

    /**
     * Replaces mOrderList with the integers of a comma-separated string, so "2,0,1" gives [2, 0,
     * 1]. An empty string leaves the list untouched; a non-numeric entry throws
     * NumberFormatException, which reaches the catch in run.
     */
    private void parseOrder(String OrderStr) {
        if (!TextUtils.isEmpty(OrderStr)) {
            // 把逗号分隔的位次信息解析后存入内存
            String[] OrderRet = OrderStr.split(",");
            if (null != OrderRet) {
                int RetLen = OrderRet.length;
                if (null == mOrderList) {
                    mOrderList = new ArrayList<>();
                }
                mOrderList.clear();
                for (int i = 0; i < RetLen; i++) {
                    int OrderVal = Integer.parseInt(OrderRet[i]);
                    mOrderList.add(OrderVal);
                }

            }
        }
    }

    /**
     * True only when a cache was loaded and its top-level timestamp equals mNewTimestamp, ignoring
     * case, so getCacheData and the assignment of mNewTimestamp must come first. An unparsable
     * cache or a missing timestamp field is logged and gives false.
     */
    public boolean IsTimestampSamebefore() {
        boolean IsTimestampSamebefore = false;
        if (!TextUtils.isEmpty(mCachedData)) {
            try {
                JSONObject jsonBefore = new JSONObject(mCachedData);
                String oldTimestamp = jsonBefore.getString("timestamp");
                if (oldTimestamp.equalsIgnoreCase(mNewTimestamp)) {
                    IsTimestampSamebefore = true;
                }
            } catch (Exception e) {
                LogHelper.debugLog(TAG, "IsTimestampSame::Exception:: " + e.toString());
            }
        }
        return IsTimestampSamebefore;
    }


    /**
     * Resets the per-channel state; mCurPageIndex and mNewTimestamp are left as they are, and
     * mOrderList keeps its object so run can refill it in place.
     */
    @Override
    public void clear() {
        if (null != mGuessYouLikeList) {
            mGuessYouLikeList.clear();
            mGuessYouLikeList = null;
        }
        mCachedData = "";
        mContentType = "";
        if (mOrderList != null) {
            mOrderList.clear();
        }
    }

    /**
     * clear wipes mContentType, so it has to run before the new content type is stored;
     * mCurPageIndex survives clear and can be set first.
     */
    public void setPageInfo(int pageIndex, String ContentType) {
        mCurPageIndex = pageIndex;
        //每次进入一个新频道是选择指定位次推荐的话，先清空数据
        clear();
        mContentType = ContentType;
    }

    /**
     * Timestamp of the latest response, set in run just before it is compared with the cached one.
     */
    private String mNewTimestamp = "";

    @Override
    public void run() {
        try {
            //1.0 读取文件中保存的顺序
            String OrderStr = StorageHelper.getInstance().getGuessYouLikeOrder(mContentType);

            //本地保存有顺序时先解析
            if (!TextUtils.isEmpty(OrderStr)) {
                // A saved order is loaded before the response is read, but it is used only if the
                // timestamp turns out unchanged.
                parseOrder(OrderStr);
            }

            //1.0 数据解析部分

            JSONObject json = new JSONObject(mParseData);

            ArrayList<INFO_BASEITEM> baseList = new ArrayList<>();
            ArrayList<INFO_BASEITEM> baseTempList = new ArrayList<>();

            KEY_APPDATA key_appdate = KEY_APPDATA.KEY_LIST_INFO;
            KEY_APPDATA key_proglist = KEY_APPDATA.KEY_LIST_PROG;

            // getInt throws when status is missing, which ends in STATE_ERROR through the catch; a
            // negative status is a reported failure.
            int status = json.getInt("status");
            if (status < 0) {
                sendMessage(HTTP_STATE.STATE_ERROR);
                return;
            }
            JSONObject dataObj = json.optJSONObject("data");
            // A missing data object or a non-numeric currentPageSize throws here and ends in
            // STATE_ERROR.
            int resultCount = Integer.parseInt(dataObj.optString("currentPageSize"));

            mNewTimestamp = json.optString("timestamp");

            getCacheData(); //取得本地缓存的数据

            boolean isTimestampSame = IsTimestampSamebefore();

            // Either case swaps in the cached JSON for the rest of the parse. When only the count
            // triggers it, isTimestampSame stays false, so the order is reset and the cached JSON
            // is written back as if it were new.
            if (isTimestampSame || resultCount < NUM_MAX) {

                LogHelper.debugLog(TAG, "same timestamp");

                mParseData = mCachedData;
                if (TextUtils.isEmpty(mParseData)) {
                    sendMessage(HTTP_STATE.STATE_ERROR);
                    LogHelper.debugLog(TAG, "same timestamp, data is null.");
                    return;
                }
                JSONObject json2 = new JSONObject(mParseData);
                dataObj = json2.optJSONObject("data");
            }

            String code = dataObj.optString("code");

            String contentType = dataObj.optString("contentType");
            String totalCount = dataObj.optString("currentPageSize");
            // Checked on the data actually used, so a short cache fails too: with currentPageSize
            // 20 in both, the fallback cannot help and STATE_ERROR is sent.
            if (NUM_MAX > Integer.parseInt(totalCount)) {
                sendMessage(HTTP_STATE.STATE_ERROR);
                LogHelper.debugLog(TAG, "count = " + totalCount + ", data is not enough.");
                return;
            }

            Map<String, INFO_PROGRAMLIST_TOTAL> infoList =
                    (Map<String, INFO_PROGRAMLIST_TOTAL>) StaticFunction.getGeneralData().getAppData
                            (key_appdate);
            if (null == infoList) {
                infoList = new HashMap<>();
            }
            INFO_PROGRAMLIST_TOTAL total = null;
            // A code seen for the first time gets fixed totals of 30 items over 6 pages; an
            // existing entry is left unchanged.
            if (!infoList.containsKey(code)) {
                total = new INFO_PROGRAMLIST_TOTAL();
                total.count = 30;
                total.imgUrl = "";
                total.pageCount = 6;
                total.subAmounts = 0;
                total.curPageIndex = 0;
                infoList.put(code, total);
                StaticFunction.getGeneralData().setAppData(key_appdate, infoList);
            }

            //2.0 数据解析部分
            JSONArray itemsArray = dataObj.optJSONArray("items");
            contentType = dataObj.optString("contentType");
            if (null == mOrderList) {
                mOrderList = new ArrayList<>();
            }
            // A new timestamp invalidates the saved positions, since they index into the old item
            // list.
            if (!isTimestampSame) {
                OrderStr = "";
                //如果是新的timestamp需要把原来的顺序清空
                mOrderList.clear();
            }

            Map<String, SparseArray<ArrayList<INFO_BASEITEM>>> allList =
                    (Map<String, SparseArray<ArrayList<INFO_BASEITEM>>>) StaticFunction.getGeneralData
                            (). getAppData(key_proglist);
            if (null == allList) {
                allList = new HashMap<>();
            }
            SparseArray<ArrayList<INFO_BASEITEM>> sparseList = null;
            if (!allList.containsKey(code)) {
                sparseList = new SparseArray<>();
                allList.put(code, sparseList);
            }
            sparseList = allList.get(code);

            ArrayList<Integer> OrderList = new ArrayList<Integer>();
            StringBuilder OrderStrSb = new StringBuilder("");
            // Each item is copied into a base item with six fields, while the identity order
            // 0..n-1 is built alongside as a list and as text: three items give "0,1,2".
            for (int i = 0; i < itemsArray.length(); ++i) {
                JSONObject temp = (JSONObject) itemsArray.opt(i);
                INFO_PROGRAMITEM info_program = parseCommonProgram(temp, contentType);

                INFO_BASEITEM info_item = new INFO_BASEITEM();
                info_item.sid = info_program.sid;
                info_item.linkType = info_program.linkType;
                info_item.title = info_program.title;
                info_item.imgUrl = info_program.imgUrl;
                info_item.score = info_program.score;
                info_item.contentType = info_program.contentType;
                baseList.add(info_item);
                OrderList.add(i);
                OrderStrSb.append(i);
                if (i < (itemsArray.length() - 1)) {
                    OrderStrSb.append(",");
                }
            }

            // The identity order replaces mOrderList when the data is new or no order was saved,
            // so the reorder below has a list to read.
            if (!isTimestampSame || TextUtils.isEmpty(OrderStr)) {
                if (null == mOrderList) {
                    mOrderList = new ArrayList<>();
                }
                mOrderList.clear();
                mOrderList.addAll(OrderList);
                //新生成的顺序
                OrderStr = OrderStrSb.toString();
            }

            if (mGuessYouLikeList == null) {
                mGuessYouLikeList = new ArrayList<>();
            }
            mGuessYouLikeList.clear();
            mGuessYouLikeList.addAll(baseList);
            //按顺序读取写入临时变量
            if (isTimestampSame) {
                // Position i takes the item at mOrderList[i]: with items A, B, C and order [2, 0,
                // 1] the page is C, A, B. Out-of-range indices are logged and skipped, which
                // shortens the page; an order shorter than the list throws and ends in
                // STATE_ERROR.
                for (int i = 0; i < mGuessYouLikeList.size(); i++) {
                    int OrderIndex = mOrderList.get(i);
                    if (OrderIndex >= mGuessYouLikeList.size()) {
                        LogHelper.debugLog(TAG, "mOrderList is Error, ErrorOrderStr=:" + OrderStr);
                    } else {
                        INFO_BASEITEM item = mGuessYouLikeList.get(OrderIndex);
                        baseTempList.add(item);
                    }
                }
            } else {
                baseTempList.addAll(mGuessYouLikeList);
            }

            // The result is always stored as page 1 of the code, replacing any earlier page 1.
            sparseList.put(1, baseTempList);

            allList.put(code, sparseList);
            StaticFunction.getGeneralData().setAppData(key_proglist, allList);

            //判断是否需要保存数据
            boolean IsNeedSave = false;
            String currentUserId = StorageHelper.getInstance().getUserID();
            // Order and JSON are saved only for new data, so a matching timestamp never rewrites
            // the cache or the saved order.
            if (!isTimestampSame) { //仅在数据发生变化时，保存
                IsNeedSave = true;

                //保存顺序
                LogHelper.debugLog(TAG, "mContentType: " + mContentType);
                StorageHelper.getInstance().saveGuessYouLikeOrder(OrderStr, mContentType);
            }
            LogHelper.debugLog(TAG, "is need save data = " + IsNeedSave);
            //保存数据到本地数据库
            if (IsNeedSave) {
                CACHE_HTTPDATA cache = new CACHE_HTTPDATA();
                String key = "guessyoulike_" + mContentType + "_" + currentUserId;
                cache.key = key;
                cache.data = mParseData;
                StaticFunction.getDBHelper().execute(DBDefine.ENUM_DBOPERATION.OPERATION_CACHE_DATA_HOMEMAIN, cache, null);
            }
            sendMessage(HTTP_STATE.STATE_SUCCESS);

        } catch (Exception e) {
            sendMessage(HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(TAG, "parse error: " + e.toString());
        }
    }

}
