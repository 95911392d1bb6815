/*
 * Serves cached music list data from the app-data store inherited from AppDataManager, through one
 * lazily created shared instance. Each list kind uses two entries: a summary object that records
 * the params it was fetched for, and a map from page number to that page's items. A page lookup
 * first asks for the summary with the caller's params. It reads the page map only when the stored
 * params match, so the summary guards the page map, which carries no params of its own. The singer
 * summary can also be written here through its setter.
 */
package com.quadarix.helper.music;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.helper.home.data.AppDataManager;

import java.util.ArrayList;
import java.util.Map;

public class MusicDataManager extends AppDataManager {

    private static MusicDataManager sInstance;

    private MusicDataManager() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and create
     * separate instances.
     */
    public synchronized static MusicDataManager getInstance() {
        if (sInstance == null)
            sInstance = new MusicDataManager();
        return sInstance;
    }

    /**
     * Example: a summary stored with params "x" and a page map {1: listA, 2: listB}; a call with
     * ("x", 2) returns listB, while ("y", 2) or ("x", 3) returns null.
     */
    public ArrayList<CommonDefine.INFO_BASEITEM> getMVSubjectProgramList(String params, int page) {

        CommonDefine.INFO_PROGRAMLIST_TOTAL mvSubjectProgramListInfo = getMVSubjectProgramListInfo(params);
        if (mvSubjectProgramListInfo != null) {
            Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>> mMVSubjectProgData = (Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>>) getAppData(SpecialDefine.KEY_APPDATA.KEY_MVSUBJECT_PROG);
            if (mMVSubjectProgData != null && mMVSubjectProgData.containsKey(page)) {
                return mMVSubjectProgData.get(page);
            }
        }
        return null;
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getMVSubjectProgramListInfo(String params) {

        CommonDefine.INFO_PROGRAMLIST_TOTAL mvSubjectProgListInfo = (CommonDefine.INFO_PROGRAMLIST_TOTAL) getAppData(SpecialDefine.KEY_APPDATA.KEY_MVSUBJECT_INFO);
        if (mvSubjectProgListInfo != null) {
            // A stored summary fetched for other params counts as a miss, so a caller refetches
            // instead of reusing data for a different subject.
            if (!mvSubjectProgListInfo.params.equals(params)) {
                mvSubjectProgListInfo = null;
            }
        }
        return mvSubjectProgListInfo;
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getMVTopRankListInfo(String params) {
        CommonDefine.INFO_PROGRAMLIST_TOTAL mMVTopRankInfo = (CommonDefine.INFO_PROGRAMLIST_TOTAL) getAppData(SpecialDefine.KEY_APPDATA.KEY_MVRANK_INFO);
        if (mMVTopRankInfo != null && !mMVTopRankInfo.params.equals(params))
            mMVTopRankInfo = null;
        return mMVTopRankInfo;
    }

    public ArrayList<CommonDefine.INFO_BASEITEM> getMVTopRankProgramList(String params, int page) {
        CommonDefine.INFO_PROGRAMLIST_TOTAL mvTopRankListInfo = getMVTopRankListInfo(params);
        if (mvTopRankListInfo != null) {
            Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>> mMVTopProgData = (Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>>) getAppData(SpecialDefine.KEY_APPDATA.KEY_MVRANK_PROG);
            if (mMVTopProgData != null && mMVTopProgData.containsKey(page)) {
                return mMVTopProgData.get(page);
            }
        }
        return null;
    }

    public ArrayList<CommonDefine.INFO_BASEITEM> getSingerProgramList(String params,int page) {

        CommonDefine.INFO_PROGRAMLIST_TOTAL singerProgramListInfo = getSingerProgramListInfo(params);
        if (singerProgramListInfo!=null){

            Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>> singerProgramList = (Map<Integer, ArrayList<CommonDefine.INFO_BASEITEM>>) getAppData(SpecialDefine.KEY_APPDATA.KEY_SINGER_PROG);
            if (singerProgramList!=null && singerProgramList.containsKey(page)){
                return singerProgramList.get(page);
            }
        }
        return null;
    }

    public CommonDefine.INFO_PROGRAMLIST_TOTAL getSingerProgramListInfo(String params){

        CommonDefine.INFO_PROGRAMLIST_TOTAL singerProgramListTotalInfo = getSingerProgramListTotalInfo();
        // Here the null check and the params comparison share one condition, with the same outcome
        // as the MV getters: null unless the stored params equal the argument.
        if (singerProgramListTotalInfo==null || !singerProgramListTotalInfo.params.equals(params))
            singerProgramListTotalInfo = null;
        return singerProgramListTotalInfo;
    }

    /**
     * Returns the stored singer summary without comparing params; use getSingerProgramListInfo
     * when the result must match a given singer.
     */
    public CommonDefine.INFO_PROGRAMLIST_TOTAL getSingerProgramListTotalInfo(){

        return (CommonDefine.INFO_PROGRAMLIST_TOTAL) getAppData(SpecialDefine.KEY_APPDATA.KEY_SINGER_INFO);

    }


    public void setSingerProgramListTotalInfo(CommonDefine.INFO_PROGRAMLIST_TOTAL info){

        setAppData(SpecialDefine.KEY_APPDATA.KEY_SINGER_INFO,info);
    }
}
