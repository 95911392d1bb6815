/*
 * Fetches kids-section data: a goodnight song list, a home recommendation page, a message list and
 * a program-site list, each sent through execHttp with a parser set to the matching mode. The home
 * and site requests first check isCachedDataValide for their key and then the parser's
 * parseLocalCache, reporting success at once when both pass and a callback exists. Otherwise they
 * build a URL on the VOD host from a base-module string resource and a code parameter. One lazily
 * created instance is shared through getInstance.
 */
package com.quadarix.helper.kids;

import com.dalrerio.live.play.R;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.KidsDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.helper.BaseHttpHelper;
import com.quadarix.helper.UrlParams;
import com.quadarix.module.parser.ProgramSiteParser;
import com.quadarix.module.parser.kids.KidsParser;

/**
 * 类说明：宝宝中心请求数据的 Helper 类
 */
public class KidsHttpHelper extends BaseHttpHelper {

    private final String TAG = "KidsHttpHelper";

    private static KidsHttpHelper mInstance = null;

    private KidsHttpHelper() {
    }

    public static KidsHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new KidsHttpHelper();
        }
        return mInstance;
    }

    /**
     * 请求哄睡歌曲列表
     *
     * @param callback 请求状态返回
     */
    public void requestGoodnightSongList(InterfaceDefine.HttpCallback callback) {
        String baseUrl = getHostUrl(R.string.DOMAIN_VOD);
        UrlParams p = new UrlParams();
        p.put("code", "kids_wanan");
        // The host comes from the play module's R, while the service path comes from the base
        // module's R; kids_wanan is the only parameter.
        String url = UrlParams.buildUrlWithResId(baseUrl, com.dalrerio.live.base.R.string.service_kid_goodnight, p);

        KidsParser parser = new KidsParser();
        parser.setRequestMode(KidsDefine.TYPE_KIDS_REQUEST.TYPE_KIDS_GOODNIGHT_SONG_LIST);
        execHttp(url, callback, parser);

    }

    /**
     * 宝宝中心请求推荐内容
     *
     * @param callback 请求状态返回
     */
    public void requestKidHome(final InterfaceDefine.HttpCallback callback) {
        final KidsParser p = new KidsParser();
        p.setRequestMode(KidsDefine.TYPE_KIDS_REQUEST.TYPE_KIDS_HOME_RECOMMEND);

        // The && chain runs left to right, so parseLocalCache runs only while the key is valid,
        // and it runs before the null check; a null callback therefore still loads the cache and
        // then falls through to a network request.
        if (isCachedDataValide(
                SpecialDefine.KEY_APPDATA.KEY_KIDS_HOME_RECOMMEND)
                && p.parseLocalCache() && callback != null) {
            // 只要读到缓存，就认为请求正常
            callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            UrlParams params = new UrlParams();
            params.put("code", "p_kids_index2");
            String strUrl = UrlParams.buildUrlWithResId(getHostUrl(R.string.DOMAIN_VOD), com.dalrerio.live.base.R.string.service_v2_position,
                    params);
            // The same parser p, which may already have attempted parseLocalCache, is reused for
            // the network response.
            execHttp(strUrl, callback, p);
        }

    }

    /**
     * 宝宝中心请求消息推送内容
     *
     * @param callback 请求状态返回
     */
    public void requestKidsMessage(final InterfaceDefine.HttpCallback callback) {
        final KidsParser p = new KidsParser();
        p.setRequestMode(KidsDefine.TYPE_KIDS_REQUEST.TYPE_KIDS_MESSAGE_PLANE);
        String strUrl = "http://ms.videoservice.example/user/Service/getKidsMessages?userType=tv&uid=USER_ID&token=YOUR_TOKEN";
        execHttp(strUrl, callback, p);
    }

    public void requestProgramSite(final InterfaceDefine.HttpCallback callback){
        ProgramSiteParser p = new ProgramSiteParser();
        p.setParseMode(CommonDefine.TYPE_PROGRAM_SITE.SITE_KIDS);

        // Same cache-then-network order as requestKidHome, here keyed on
        // KEY_KIDS_PROGSITE_FIRSTTAG with the parser in its kids site mode.
        if (isCachedDataValide(
                SpecialDefine.KEY_APPDATA.KEY_KIDS_PROGSITE_FIRSTTAG)
                && p.parseLocalCache() && callback != null) {
            callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            UrlParams params = new UrlParams();
            params.put("code", "kids_site");
            String strUrl = UrlParams.buildUrlWithResId(getHostUrl(R.string.DOMAIN_VOD), com.dalrerio.live.base.R.string.listSiteUrl,
                    params);
            execHttp(strUrl, callback, p);
        }
    }


}
