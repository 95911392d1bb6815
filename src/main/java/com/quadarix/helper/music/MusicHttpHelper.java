/*
 * Builds request URLs for music listings on the VOD host and passes each one to the inherited
 * execSingleHttp, together with a parser that turns the response into list data. The MV top-rank
 * request always goes out. The singer request first checks MusicDataManager, and when the
 * requested page is already cached and non-empty it reports success to the callback without any
 * network call.
 */
package com.quadarix.helper.music;

import android.util.Base64;

import com.dalrerio.live.base.R;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.helper.BaseHttpHelper;
import com.quadarix.helper.HttpUrlBuilder;
import com.quadarix.helper.LogHelper;
import com.quadarix.module.parser.play.MVTopRankParser;
import com.quadarix.module.parser.play.SingerProgramParser;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MusicHttpHelper extends BaseHttpHelper {

    private static MusicHttpHelper mInstance = null;

    private String TAG = "MusicHttpHelper";

    private MusicHttpHelper() {
    }

    public static MusicHttpHelper getInstance() {

        if (mInstance == null) {
            mInstance = new MusicHttpHelper();
        }
        return mInstance;
    }


    public void requestMvTopRankProgram(String year, String week, String code,
                                        int pageSize, int pageIndex,
                                        InterfaceDefine.HttpCallback callback) {

        HttpUrlBuilder params = new HttpUrlBuilder()
                .add("code", code)
                .add("year", year)
                .add("week", week)
                .add("pageSize", pageSize)
                .add("pageIndex", pageIndex);
        String mUrl = HttpUrlBuilder.buildUrl(getHostUrl(R.string.DOMAIN_VOD),
                R.string.vod_listProg_mvtoprank_list,
                params);

        MVTopRankParser mvTopRankParser = new MVTopRankParser(1);
        mvTopRankParser.setRankParams(code);
        execSingleHttp(mUrl, "", true, callback, mvTopRankParser);
    }


    public void requestSingerProgramList(String singerName, final int pageSize , final int pageIndex, InterfaceDefine.HttpCallback callback) {

        // The cache shortcut runs only when there is a callback, because success is reported
        // through it; with a null callback a request is always made.
        if (callback!=null) {
            // The lookup uses the raw singer name as params and the page index as page number, and
            // gives null when the stored singer summary belongs to another name.
            ArrayList<CommonDefine.INFO_BASEITEM> list = MusicDataManager.getInstance().getSingerProgramList(singerName,pageIndex);
            if (list != null && list.size()>0) {
                LogHelper.debugLog("MusicHttpHelper.requestSingerProgramList","get single list in cache,return");
                callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
                return;
            }

        }

        // The name is Base64-encoded without line breaks, then URL-encoded, because Base64 output
        // can contain '+', '/' and '=', which have their own meaning in a query string.
        HttpUrlBuilder params = new HttpUrlBuilder()
                .add("baseName", URLEncoder.encode(Base64.encodeToString(singerName.getBytes(), Base64.NO_WRAP)))
                .add("pageSize", pageSize)
                .add("pageIndex", pageIndex);
        String url = HttpUrlBuilder.buildUrl(getHostUrl(R.string.DOMAIN_VOD), R.string.vod_listProg_singer, params);

        execSingleHttp(url, "", true, callback, new SingerProgramParser(singerName));

    }

}
