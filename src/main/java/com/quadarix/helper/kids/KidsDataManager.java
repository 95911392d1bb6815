/*
 * Gives the kids section typed access to the key-value store inherited from AppDataManager. Each
 * setter stores its map or list under one fixed KEY_APPDATA key through setAppData. The two
 * getters read two of those keys back and cast the result, so the value stored under a key must
 * have the type its getter expects. The other keys have no reader in this class.
 */
package com.quadarix.helper.kids;

import android.util.SparseArray;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.KidsDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.home.HomeDefine;
import com.quadarix.helper.home.data.AppDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KidsDataManager extends AppDataManager {
    private static KidsDataManager sInstance = null;

    private KidsDataManager() {
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized KidsDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new KidsDataManager();
        }
        return sInstance;
    }

    public Map<String, CommonDefine.INFO_LISTSITE.INFO_SITEITEM> getFirstSiteMap() {
        // An unchecked cast of whatever setFirstSiteMap stored under this key. A stored object
        // that is not a Map fails here. A Map with other element types fails only later, when its
        // entries are used.
        return (Map<String, CommonDefine.INFO_LISTSITE.INFO_SITEITEM>) getAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_FIRSTTAG);
    }

    public Map<String, SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>>> getTypeProgramListInfo() {
        // Returns the structure stored by setTypeProgramListInfo: string keys, each mapped to a
        // SparseArray of item lists keyed by int.
        return (Map<String, SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>>>) getAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_LIST_PROG);
    }

    public void setFirstSiteMap(Map<String, CommonDefine.INFO_LISTSITE.INFO_SITEITEM> firstSiteMap) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_FIRSTTAG, firstSiteMap);
    }

    public void setProgramSiteInfo(Map<String, CommonDefine.INFO_LISTSITE> programSiteInfo) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_LIST, programSiteInfo);
    }

    public void setTagCode(Map<String, ArrayList<String>> tagCode) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_TAG, tagCode);
    }

    public void setTagSiteMap(Map<String, List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>> tagSiteMap) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_SECONDTAG, tagSiteMap);
    }

    public void setTypeProgamMap(Map<String, CommonDefine.INFO_PROGRAMLIST_TOTAL> typeProgramMap) {
        // Stored under KEY_KIDS_INFO, a key that no getter in this class reads.
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_INFO, typeProgramMap);
    }

    public void setTypeProgramListInfo(Map<String, SparseArray<ArrayList<CommonDefine.INFO_BASEITEM>>> typeProgramListInfo) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_LIST_PROG, typeProgramListInfo);
    }

    public void setGoodnightSongList(ArrayList<CommonDefine.INFO_BASEITEM> songList) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_GOODNIGHT_SONG, songList);
    }

    public void setHomeRecommendData(ArrayList<HomeDefine.INFO_HOMERECOMMEND> recommendList) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_HOME_RECOMMEND, recommendList);
    }

    public void setMessageAirplane(ArrayList<KidsDefine.INFO_KIDS_MESSAGE> messageList) {
        setAppData(SpecialDefine.KEY_APPDATA.KEY_KIDS_MESSAGE, messageList);
    }
}
