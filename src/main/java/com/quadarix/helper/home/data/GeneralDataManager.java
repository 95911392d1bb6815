/*
 * Builds typed getters on the shared key-value store. Each getter casts the value stored under a
 * KEY_APPDATA key, and entryOf and pageOf look up one entry inside a stored map, returning null
 * when the key, map or entry is missing. A stored value of a different shape than the getter
 * expects ends in a ClassCastException at the caller. Besides the shared store, each instance
 * keeps its own state: the my-channel map and the review and play-control flags. The flags are
 * volatile, so every thread sees the latest write. clearLiveData resets the live player's guide
 * keys and the review flag together.
 */
package com.quadarix.helper.home.data;

import android.util.SparseArray;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine.KEY_APPDATA;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's shared data: what the parsers stored under each key, and getters that pick one
 * entry out of the stored maps the way the pages ask for it.
 */
public class GeneralDataManager extends AppDataManager {
    /**
     * The site code under which the comment-programme lists sit in the program-list maps.
     */
    private static final String DANMU_SITE_CODE = "danmuzhuanqu";

    /**
     * Held per manager instance rather than in the shared store, so another GeneralDataManager
     * object starts with its own empty map.
     */
    private final Map<String, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> mMyChannelMap =
            new ConcurrentHashMap<>();
    private String mOutJumpActionFrom = "";
    private volatile boolean mReviewView;
    private volatile boolean mSupportPlayCtrl = true;

    public void clearData(KEY_APPDATA key) {
        clearAppData(key);
    }

    /** Program list page of a site, or null until that page has been loaded. */
    public ArrayList<CommonDefine.INFO_BASEITEM> getProgramList(String siteCode, int page) {
        // The stored value maps a site code to a SparseArray of page number to list; ("s", 2)
        // returns page 2 of site s, or null if that page was never stored.
        return pageOf(KEY_APPDATA.KEY_LIST_PROG, siteCode, page);
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getProgramListInfo(String siteCode) {
        return entryOf(KEY_APPDATA.KEY_LIST_INFO, siteCode);
    }

    public ArrayList<CommonDefine.INFO_BASEITEM> getDanmuProgramList(int page) {
        return getProgramList(DANMU_SITE_CODE, page);
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getDanmuProgramListInfo() {
        return getProgramListInfo(DANMU_SITE_CODE);
    }

    /** One MV station's list; page is the station's index. */
    public ArrayList<CommonDefine.INFO_BASEITEM> getMVStationProgramList(String code, int page) {
        // Same two-level shape as the program lists, under the MV station key, with the station
        // index in place of a page number.
        return pageOf(KEY_APPDATA.KEY_MVSTATION_PROG, code, page);
    }

    /** The sites of a content type. */
    public CommonDefine.INFO_LISTSITE getProgramSite(String contentType) {
        return entryOf(KEY_APPDATA.KEY_PROGSITE_LIST, contentType);
    }

    /** The second-level sites below a site item of type 8. */
    public List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> getSecondSiteByTagCode(String code) {
        return entryOf(KEY_APPDATA.KEY_PROGSITE_SECONDTAG, code);
    }

    /** The filter groups and sort options of a content type. */
    public CommonDefine.INFO_RETRIVALSITE getRetrievalSite(String contentType) {
        return entryOf(KEY_APPDATA.KEY_RETRIEVAL_SITE, contentType);
    }

    public List<CommonDefine.INFO_BASEITEM> getRetrievalList(int page) {
        // The page is boxed to an Integer, so the stored map must use Integer keys; a map keyed by
        // the page's string form finds nothing.
        return entryOf(KEY_APPDATA.KEY_RETRIEVAL_PROG, page);
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getRetrievalListInfo() {
        // A plain cast: null when nothing is stored, and an exception when a value of another type
        // was stored under this key.
        return (CommonDefine.INFO_PROGRAMLIST_TOTAL) getAppData(KEY_APPDATA.KEY_RETRIEVAL_INFO);
    }

    public ArrayList<CommonDefine.INFO_SEARCH_HOTKEY> getSearchHotKey() {
        return (ArrayList<CommonDefine.INFO_SEARCH_HOTKEY>) getAppData(KEY_APPDATA.KEY_SEARCH_HOTKEY);
    }

    public CommonDefine.INFO_SEARCH_RESULT getSearchResult() {
        return (CommonDefine.INFO_SEARCH_RESULT) getAppData(KEY_APPDATA.KEY_SEARCH_RESULT);
    }

    public ShortVideoDefine.SHORTVIDEO getShortVideoInfo() {
        return (ShortVideoDefine.SHORTVIDEO) getAppData(KEY_APPDATA.KEY_SHORTVIDEO);
    }

    /** The program detail last loaded, if it is the one of this sid. */
    public DetailDefine.INFO_DETAIL getProgramDetail(String sid) {
        Object detail = getAppData(KEY_APPDATA.KEY_DETAIL_PROG);
        // Only one detail is stored, so comparing sids stops a page from reading a stale detail of
        // another program; a null sid always gets null.
        if (detail instanceof DetailDefine.INFO_DETAIL && sid != null
                && sid.equals(((DetailDefine.INFO_DETAIL) detail).sid)) {
            return (DetailDefine.INFO_DETAIL) detail;
        }
        return null;
    }

    /** The channel groups as the live player shows them (with the history group). */
    public ArrayList<LiveDefine.INFO_LIVECHANNEL> getLiveChannelList() {
        return (ArrayList<LiveDefine.INFO_LIVECHANNEL>) getAppData(KEY_APPDATA.KEY_PARSEMODE_CHANNEL);
    }

    /** The channel groups as the server sent them. */
    public ArrayList<LiveDefine.INFO_LIVECHANNEL> getLiveChannelOneList() {
        return (ArrayList<LiveDefine.INFO_LIVECHANNEL>) getAppData(KEY_APPDATA.KEY_PARSEMODE_CHANNELONE);
    }

    /** What each channel plays now and next, by channel code. */
    public Map<String, LiveDefine.INFO_CHANNEL_PLAYITEM> getChannelPlayProgramList() {
        return (Map<String, LiveDefine.INFO_CHANNEL_PLAYITEM>) getAppData(KEY_APPDATA.KEY_PARSEMODE_PLAYPROGRAM);
    }

    /** The programme guide by day of every channel loaded, by channel code. */
    public Map<String, List<LiveDefine.LiveChannelProgramGroup>> getEightDayPlayProgramMap() {
        return (Map<String, List<LiveDefine.LiveChannelProgramGroup>>)
                getAppData(KEY_APPDATA.KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM);
    }

    public Map<String, List<LiveDefine.LiveChannelProgramGroup>> getChannelProgramMap() {
        return (Map<String, List<LiveDefine.LiveChannelProgramGroup>>) getAppData(KEY_APPDATA.KEY_PARSEMODE_PROGRAM);
    }

    /** The channels the user added to "my channels", by sid. */
    public Map<String, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getMyChannelMap() {
        return mMyChannelMap;
    }

    /** The A/B test group this device is in for a service: none, as no test service assigns one. */
    public String getGroupValueByType(String service) {
        return "";
    }

    public void setOutJumpActionFrom(String actionFrom) {
        mOutJumpActionFrom = actionFrom;
    }

    /** The guide days of one channel, once its eight-day guide has been loaded. */
    public ArrayList<LiveDefine.LiveChannelProgramGroup> getEightDayChannelList(String sid) {
        Map<String, List<LiveDefine.LiveChannelProgramGroup>> map = getEightDayPlayProgramMap();
        // A null sid or a guide that has not been loaded gives null without a lookup.
        List<LiveDefine.LiveChannelProgramGroup> days = map == null || sid == null ? null : map.get(sid);
        // Copies the list so callers can change it without changing the stored guide; the day
        // groups inside are still shared.
        return days == null ? null : new ArrayList<>(days);
    }

    /** Forgets what the live player loaded for itself (guides, the review flag) when it closes. */
    public void clearLiveData() {
        // Resets only these two guide keys and the review flag; channel lists and now-playing data
        // stay stored.
        clearAppData(KEY_APPDATA.KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM);
        clearAppData(KEY_APPDATA.KEY_PARSEMODE_PROGRAM);
        mReviewView = false;
    }

    /** Whether the live player shows a guide programme, so the play controls take ENTER. */
    public boolean getReviewView() {
        return mReviewView;
    }

    public void setIsReviewView(boolean reviewView) {
        mReviewView = reviewView;
    }

    /** Whether the playing video can be paused and sought (an H5 activity video may not). */
    public boolean getSupportPlayCtrl() {
        return mSupportPlayCtrl;
    }

    public void setSupportPlayCtrl(boolean support) {
        mSupportPlayCtrl = support;
    }

    /** Whether this app plays live programmes pushed from a phone: no push service is joined to it. */
    public boolean getAppSupportPushLiving() {
        return false;
    }

    /** The BI path (search text, filter choice) last stored under a key; null when none. */
    public String getBIlogPath(KEY_APPDATA key) {
        // The key must hold a String or nothing; a value of another type stored there throws a
        // ClassCastException.
        return (String) getAppData(key);
    }

    /** Whether comments are shown over videos: on unless the user turned them off. */
    public boolean getDanmuDisplay() {
        // Only a stored Boolean.FALSE turns comments off. Nothing stored, TRUE, or a value of any
        // other type all read as on.
        return !Boolean.FALSE.equals(getAppData(KEY_APPDATA.KEY_DANMU_DISPLAY));
    }

    /** The comments of the playing video at a play time (seconds), or null. */
    public ArrayList<CommonDefine.INFO_DANMU> getDanmuVodData(String time) {
        // The time is matched as a string key, so it must be written exactly as it was when the
        // map was stored.
        return entryOf(KEY_APPDATA.KEY_DANMU_VOD, time);
    }

    /** The entry of a stored map (sites by content type, pages by number ...), or null. */
    private <T> T entryOf(KEY_APPDATA key, Object entryKey) {
        // The cast to T is unchecked, so a stored entry of the wrong type fails at the caller's
        // assignment, not here.
        Map<?, ?> map = (Map<?, ?>) getAppData(key);
        return map == null ? null : (T) map.get(entryKey);
    }

    private ArrayList<CommonDefine.INFO_BASEITEM> pageOf(KEY_APPDATA key, String code, int page) {
        Map<String, SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>>> map =
                (Map<String, SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>>>) getAppData(key);
        // Returns null early when the map or code is missing, before any lookup.
        if (map == null || code == null) {
            return null;
        }
        SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>> pages = map.get(code);
        // SparseArray.get returns null for a page that was never put.
        return pages == null ? null : pages.get(page);
    }
}
