/*
 * Builds request URLs for the VOD, recommendation and search services and hands each one, with a
 * parser and the caller's callback, to the inherited execSingleHttp or execHttp. Several request
 * methods first look for the requested code and page in an in-memory store, and report
 * STATE_SUCCESS without any network call when it is there and a callback was given.
 * requestProgramList and requestMVStationProgramList both go through the private getProgramList,
 * which picks the endpoint from a numeric type. Where an empty URL is detected and a callback
 * exists, the callback receives STATE_ERROR instead of a request.
 */
package com.quadarix.helper.home.http;

import com.dalrerio.live.base.R;
import com.quadarix.basefunction.AccountDefine;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.BaseHttpHelper;
import com.quadarix.helper.HttpUrlBuilder;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.music.MusicDataManager;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.helper.sport.SportDataManager;
import com.quadarix.module.account.AccountManager;
import com.quadarix.module.search.SearchType;
import com.quadarix.module.parser.GuessYouLikeParser;
import com.quadarix.module.parser.ProgramListParser;
import com.quadarix.module.parser.ProgramSiteParser;
import com.quadarix.module.parser.RetrievalListParser;
import com.quadarix.module.parser.RetrievalSiteParser;
import com.quadarix.module.parser.SearchParserVod;
import com.quadarix.module.parser.kids.KidsTingTingParser;
import com.quadarix.module.parser.play.MVSubjectParser;

public class MoreTvHttpHelper extends BaseHttpHelper {
    /**
     * Shared instance, created by the first getInstance call and reused afterwards.
     */
    private static MoreTvHttpHelper sInstance = null;
    private String TAG = "MoreTvHttpHelper";

    private MoreTvHttpHelper() {
    }

    public static MoreTvHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MoreTvHttpHelper();
        }
        return sInstance;
    }

    /**
     * Picks the endpoint from type. Types 0, 1 and 3 share one list URL that also carries the
     * type. Type 4 uses the same parameters without type. Type 5 uses the recommendation domain
     * with the stored user id. Type 9 sends code and user id only. Any other type leaves url empty
     * and ends in STATE_ERROR for a non-null callback. The third argument passed to execSingleHttp
     * is the negation of bUseLocalData.
     */
    private void getProgramList(ProgramListParser inputParser, String contentType, String code, int type, int perPageNum, int page,
                                boolean bUseLocalData, InterfaceDefine.HttpCallback httpListener) {
        String url = "";
        switch (type) {
            case 0:
            case 1:
            case 3:
                url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                        getHostUrl(R.string.vod_listProg_other),
                        new HttpUrlBuilder().add("contentType", contentType).add("code", code).add("pageSize", perPageNum)
                                .add("pageIndex", page).add("type", type));
                break;
            case 5:
                MoreTvHttpHelper.getInstance().setCheckLogin();
                String userId = StorageHelper.getInstance().getUserID();
                url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_REC)),
                        getHostUrl(R.string.vod_listProg_guessLike),
                        new HttpUrlBuilder().add("contentType", contentType).add("code", code).add("userId", userId)
                                .add("accountId", "").add("pageSize", perPageNum).add("pageIndex", page));
                break;
            case 9: // 歌手歌曲列表
                url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                        getHostUrl(R.string.singerUrl),
                        new HttpUrlBuilder().add("code", code).add("userId", StorageHelper.getInstance().getUserID())
                                .add("pageSize", perPageNum).add("pageIndex", page));
                break;
            case 4: // 用于便派。
                url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                        getHostUrl(R.string.vod_listProg_bianpai),
                        new HttpUrlBuilder().add("contentType", contentType).add("code", code).add("pageSize", perPageNum)
                                .add("pageIndex", page));
                break;
            case 18:
                url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                        getHostUrl(R.string.service_v2_position),
                        new HttpUrlBuilder().add("code", code));
                // Type 18 returns in both branches, so inputParser is not used for it. The reply
                // is parsed by a new KidsTingTingParser, and the third argument is fixed at false.
                // The break is reached only when url is empty and there is no callback, and then
                // nothing happens.
                if (url.length() > 0) {
                    execSingleHttp(url, "", false, httpListener, new KidsTingTingParser());
                    return;
                } else if (httpListener != null) {
                    httpListener.onState(CommonDefine.HTTP_STATE.STATE_ERROR);
                    return;
                }
                break;
        }

        // Reached for types 0, 1, 3, 4, 5 and 9, and for any unmatched type with an empty url.
        if (url.length() > 0) {
            LogHelper.releaseLog("kids*GeneralHttpHelper", "url=" + url);
            execSingleHttp(url, "", !bUseLocalData, httpListener, inputParser);
        } else if (httpListener != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_ERROR);
        }

    }

    /**
     * Builds the same URL as type 5 in getProgramList. The page and content type are given to a
     * GuessYouLikeParser, and there is no cached-data shortcut.
     */
    public void requestGuessYouLikeListProgram(String contentType, String code, int perPageNum, int page,
                                               InterfaceDefine.HttpCallback httpListener, boolean actionGoBack) {
        GuessYouLikeParser inputParser = new GuessYouLikeParser();
        String userId = StorageHelper.getInstance().getUserID();

        inputParser.setPageInfo(page, contentType);

        String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_REC)),
                getHostUrl(R.string.vod_listProg_guessLike),
                new HttpUrlBuilder().add("contentType", contentType).add("code", code).add("userId", userId)
                        .add("accountId", "").add("pageSize", perPageNum).add("pageIndex", page));

        if (url.length() > 0) {
            // A back action therefore passes false as the third argument. This matches
            // requestProgramList, which hands didBackAction to getProgramList, where it is
            // negated.
            boolean bUseLocalData = !actionGoBack;
            execSingleHttp(url, "", bUseLocalData, httpListener, inputParser);
        } else if (httpListener != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    /**
     * The shortcut needs both a non-null callback and a cached list for this code and page. With a
     * null callback the request is always sent. bUseLocalData is passed as false, so
     * execSingleHttp receives true.
     */
    public void requestMVStationProgramList(String contentType, String code, int type, int perPageNum, int page,
                                            InterfaceDefine.HttpCallback httpListener, GeneralHttpHelper localDataHelper) {
        ProgramListParser inputParser = new ProgramListParser();
        inputParser.setParseMode(CommonDefine.TYPE_PROGRAM_LIST.MV_PROGRAM_LIST);
        inputParser.setRequestFlag(false, contentType, code, page);

        if (httpListener != null &&
                StaticFunction.getGeneralData().getMVStationProgramList(code, page) != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            getProgramList(inputParser, contentType, code, type, perPageNum, page, false, httpListener);
        }
    }

    // 获取浪花片单
    public void requestMVSubjectProgram(String code, int perPageNum, int page,
                                        InterfaceDefine.HttpCallback callback) {

        // Same shortcut rule as the MV station list, but the cache checked is the music data
        // manager's MV subject list.
        if (callback != null &&
                MusicDataManager.getInstance().getMVSubjectProgramList(code, page) != null) {
            callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            // Code, page size and page become path segments, not query parameters. For example,
            // code "abc" with 20 per page and page 1 appends "/abc/20/1" to the configured path.
            String urlPath = String.format("%s/%s/%d/%d", getHostUrl(R.string.vod_listProg_mvsubject_list),
                    code, perPageNum, page);
            String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                    urlPath, null);
            MVSubjectParser parser = new MVSubjectParser(code);

            execSingleHttp(url, "", true, callback, parser);
        }
    }

    //请求专辑列表或者节目列表
    public void requestProgramList(String contentType, String code, int type, int perPageNum, int page,
                                   boolean didBackAction, InterfaceDefine.HttpCallback httpListener, GeneralHttpHelper localDataHelper) {
        // didBackAction is used twice: it goes into the parser's request flag, and its negation
        // becomes the third argument of execSingleHttp.
        ProgramListParser inputParser = new ProgramListParser();
        inputParser.setParseMode(CommonDefine.TYPE_PROGRAM_LIST.GENERAL_PROGRAM_LIST);
        inputParser.setRequestFlag(didBackAction, contentType, code, page);

        if (httpListener != null &&
                StaticFunction.getGeneralData().getProgramList(code, page) != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            getProgramList(inputParser, contentType, code, type, perPageNum, page, didBackAction, httpListener);
        }
    }

    public void requestProgramSite(InterfaceDefine.HttpCallback httpListener) {

        ProgramSiteParser inputParser = new ProgramSiteParser();
        inputParser.setParseMode(CommonDefine.TYPE_PROGRAM_SITE.SITE_OTHER);

        // The && order matters here. parseLocalCache runs only when the cached site list is still
        // valid. If the callback is null, the cache is parsed but the code still falls through to
        // the network request.
        if (isCachedDataValide(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_LIST) &&
                inputParser.parseLocalCache() &&
                httpListener != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                    getHostUrl(R.string.listSiteUrl),
                    new HttpUrlBuilder().add("code", "program_site"));

            execHttp(url, "", false, httpListener, inputParser);
        }
    }

    public void requestRetrievalList(String contentType, String filterPath, int perPageNum, int page,
                                     boolean didStartApp, boolean didBackAction,
                                     InterfaceDefine.HttpCallback httpListener) {
        // On app start, the retrieval program and info entries are cleared from the sport data
        // manager, and the retrieval program entry from general data. The cache check is then
        // skipped, so the request always goes out.
        if (didStartApp) {
            SportDataManager.getInstance().clearAppData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG);
            SportDataManager.getInstance().clearAppData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_INFO);
            StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG);
        } else if (httpListener != null &&
                StaticFunction.getGeneralData().getRetrievalList(page) != null) {
            httpListener.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
            return;
        }

        RetrievalListParser inputParser = new RetrievalListParser();
        if (!didBackAction) //返回操作，不需要重置请求标记
            inputParser.setRequestFlag("contentType=" + contentType + filterPath , page);

        String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                getHostUrl(R.string.vod_retrieval_list),
                new HttpUrlBuilder().add("contentType", contentType).add("pageSize", perPageNum)
                        .add("pageIndex", page + filterPath));

        execSingleHttp(url, "", true, httpListener, inputParser);
    }

    /**
     * Takes no parameters and does no cache lookup: every call sends a request.
     */
    public void requestRetrievalSite(InterfaceDefine.HttpCallback httpListener) {

        RetrievalSiteParser inputParser = new RetrievalSiteParser();
        String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_VOD_MORETV)),
                getHostUrl(R.string.vod_retrieval_site),
                null);

        execHttp(url, "", false, httpListener, inputParser);
    }

    public void requestSearchHotKey(String contentType, InterfaceDefine.HttpCallback httpListener) {
        // The A/B test group value for the hot-search service is read from general data. It is
        // sent under the configured group-id parameter name in both URL variants below.
        String hotListParam = StaticFunction.getGeneralData().getGroupValueByType(StaticFunction.getString(R.string.abtest_service_search_hot));
        String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_SEARCH)),
                getHostUrl(R.string.vod_search_hotkey),
                new HttpUrlBuilder().add(StaticFunction.getString(R.string.abtest_group_id), hotListParam));

        // A non-empty contentType replaces the generic URL with one scoped to that content type and
        // capped at 10 keys. A null contentType throws here.
        if (contentType.length() > 0) {
            url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_SEARCH)),
                    getHostUrl(R.string.vod_search_hotkey),
                    new HttpUrlBuilder().add("contentType", contentType).add("size", "10").add(StaticFunction.getString(R.string.abtest_group_id), hotListParam));
        }

        LogHelper.debugLog(TAG, "requestSearchHotKey url: " + url);
        SearchParserVod mParser = new SearchParserVod(SearchType.Mode.HOT_KEY);
        execHttp(url, "", false, httpListener, mParser);
    }

    public void requestSearchResult(String filterKey, InterfaceDefine.HttpCallback httpListener) {
        String searchGroup = StaticFunction.getGeneralData().getGroupValueByType(StaticFunction.getString(R.string.abtest_service_search));
        // filterKey is placed into the path exactly as given, followed by the fixed segment 100.
        String urlPath = String.format("%s/%s/100", getHostUrl(R.string.vod_search_result), filterKey);
        String url = HttpUrlBuilder.buildUrl(getPoorDomain(getHostUrl(R.string.DOMAIN_SEARCH)),
                urlPath,
                new HttpUrlBuilder().add(StaticFunction.getString(R.string.abtest_group_id), searchGroup));

        SearchParserVod mParser = new SearchParserVod(SearchType.Mode.RESULT);
        // The keyword is given to the parser together with the request.
        mParser.setSearchKeyWord(filterKey);
        execHttp(url, "", false, httpListener, mParser);
    }

    void setCheckLogin() {
        AccountDefine.AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null && accountInfo.accountid != null && accountInfo.accountid.length() > 0) {
        }
    }
}
