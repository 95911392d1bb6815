/*
 * Builds analytics events for the search, program list and filter pages from key/value pairs and
 * sends them through BaseBiLog.uploadMap. One shared instance also keeps the last search keyword
 * and result type, which callers read back when they report a click. Both start as empty strings,
 * not null.
 */
package com.dalrerio.live.bi;

import java.util.HashMap;

/** The analytics events of the search, program list and filter pages, and the search state they report. */
public class EagleBiHelper {
    private static EagleBiHelper sInstance;
    private String mSearchInput = "";
    private String mSearchType = "";

    public static synchronized EagleBiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EagleBiHelper();
        }
        return sInstance;
    }

    /** The keyword last searched, reported with a click on one of its results. */
    public void setSearchInput(String input) {
        mSearchInput = input;
    }

    public String getSearchInput() {
        return mSearchInput;
    }

    /** The result category shown, reported with a click on one of its results. */
    public void setSearchType(String type) {
        mSearchType = type;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public void uploadSearchInputClick(String input, String type, int position, String sid, String title) {
        // The keyword and type reported here come from the arguments, not from the stored search
        // state.
        upload("search", "search_result_click", "input", input, "type", type,
                "position", String.valueOf(position), "sid", sid, "title", title);
    }

    public void uploadHotSearchClick(int position, String keyword) {
        upload("search", "hot_search_click", "position", String.valueOf(position), "keyword", keyword);
    }

    public void uploadCategoryClick(String siteName, String categoryName, int position, String sid,
                                    String title, String action) {
        upload("program_list", "category_poster_click", "site", siteName, "category", categoryName,
                "position", String.valueOf(position), "sid", sid, "title", title, "action", action);
    }

    public void uploadFilterClick(String siteName, String order, String condition, String action) {
        upload("filter", "filter_click", "site", siteName, "order", order, "condition", condition,
                "action", action);
    }

    public void uploadFilterPosterClick(String contentType, int position, String sid, String title,
                                        String action) {
        upload("filter", "filter_poster_click", "contentType", contentType,
                "position", String.valueOf(position), "sid", sid, "title", title, "action", action);
    }

    /**
     * keyValues alternate between key and value, and each key is paired with the string after it.
     * For example, ("position", "3", "sid", s) gives position=3 and sid=s.
     */
    private static void upload(String pageId, String eventId, String... keyValues) {
        BaseBiLog log = new BaseBiLog();
        log.pageId = pageId;
        log.pageName = pageId;
        log.eventId = eventId;
        // This is a HashMap, so the order of the keys is not kept, and a null value is stored as
        // null.
        log.eventMap = new HashMap<>();
        // The bound i + 1 < length drops a trailing key that has no value, so three arguments
        // yield one pair.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            log.eventMap.put(keyValues[i], keyValues[i + 1]);
        }
        log.uploadMap();
    }
}
