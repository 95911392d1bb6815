/*
 * Builds request URLs for playback, live-channel, program-detail, schedule and short-video data,
 * and hands each one to the inherited execHttp along with a parser chosen for that request. Apart
 * from the QR code bitmap, results reach the caller only through HttpCallback states, never as
 * return values. Most URLs come from getRequestUrl with the "eagleData" call sign and a service
 * query. The rest join getPoorDomain of the VOD host to a resource path through
 * UrlParams.buildUrl. Two lookups can answer from data held by StaticFunction.getGeneralData()
 * without sending a request.
 */
package com.quadarix.helper.home.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalrerio.live.base.R;
import com.dalrerio.live.data.netchannel.NetSubTagChannelsParserMoretv;
import com.dalrerio.live.data.request.LiveChannelParser;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.BaseHttpHelper;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UrlParams;
import com.quadarix.helper.UtilHelper;
import com.quadarix.module.detail.NetDetailParser;
import com.quadarix.module.detail.ProgramDetailParser;
import com.quadarix.play.parser.H5PlaySourceParser;
import com.quadarix.play.parser.ShortVideoParser;

import java.text.SimpleDateFormat;

public class PlayHttpHelper extends BaseHttpHelper {

    private final String TAG = "PlayHttpHelper";

    /**
     * Created on the first getInstance call and then reused; the private constructor means no
     * other instance can be made.
     */
    private static PlayHttpHelper sInstance;

    public static PlayHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PlayHttpHelper();
        }
        return sInstance;
    }

    private PlayHttpHelper() {
    }

    public Bitmap getQRBitmapWithContent(String content) {
        // content is appended unchanged after "?", so the caller must supply it as a ready query
        // string; the QR image encodes the whole VOD-host URL.
        String url = getPoorDomain(getHostUrl(R.string.DOMAIN_VOD)) + "/index.html?" + content;
        return UtilHelper.Create2DCode(url);
    }

    public void requestDetailParser(String sid, final InterfaceDefine.HttpCallback callback) {
        String callSign = "eagleData";
        String path = "/?service=NetliveService.getProgramDetail&sids=" + sid;
        String strDetailUrl = getRequestUrl(callSign, path);
        LogHelper.debugLog(TAG, "requestDetailParser : sid : " + sid);
        // Sends the same URL as requestNetDetailParser; the only difference is the parser, which
        // here is built without a channel item.
        execHttp(strDetailUrl, "", false, callback, new NetDetailParser());
    }

    /**
     * 获取全部频道或者某个频道的8天的节目单
     *
     * @param type     节目单类型
     * @param sid      频道sid
     * @param callback 请求状态回调
     */
    public void requestEightDayProgramList(int type, String sid, final InterfaceDefine.HttpCallback callback) {
        String strProgramsUrl;
        UrlParams p = new UrlParams();
        // The date comes from TimeServer time rather than the device clock, formatted
        // year-month-day in the default locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = df.format(TimeServer.getTimeMillis());
        LiveChannelParser parser = new LiveChannelParser();
        String appVersion = UtilHelper.getVersionName();
        if (TextUtils.isEmpty(sid)) { // sid 为空时请求全部频道的8日节目单, 否则请求该频道的8日节目单
            p.putInt("type", type).put("playDate", strDate);
            parser.setParseMode(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM);
            // With no sid the c parameter is sent empty; both branches send version=1 and the app
            // version name.
            strProgramsUrl = getRequestUrl("eagleData", "/?service=RecommendService.epg&c=&d=" + strDate + "&version=" + 1 + "&appversion=" + appVersion);
        } else {
            p.putInt("type", type).put("playDate", strDate).put("sid", sid);
            // The parse mode tells the shared LiveChannelParser which of the two responses it is
            // reading, so it must match the branch that built the URL.
            parser.setParseMode(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_ONE_CHANNEL_LIVE_EIGHT_DAY_PROGRAM);
            strProgramsUrl = getRequestUrl("eagleData", "/?service=RecommendService.epg&c=" + sid + "&d=" + strDate + "&version=" + 1 + "&appversion=" + appVersion);
        }
        // Uses the three-argument execHttp overload, unlike most methods here, which pass an empty
        // string and false.
        execHttp(strProgramsUrl, callback, parser);
    }

    public void requestH5VideoInfo(String sid, String type, final InterfaceDefine.HttpCallback callback) {
        // This path has no leading slash, unlike the other eagleData paths, and pins version
        // 2.2.7; sid and type are inserted as given.
        String path = "?service=ActivityService.info&sid=" + sid + "&version=2.2.7&type=" + type;
        String playSourceURL = getRequestUrl("eagleData", path);
        LogHelper.debugLog(TAG, playSourceURL);
        execHttp(playSourceURL, callback, new H5PlaySourceParser(sid));
    }

    public void requestLiveCurrentPlayProgram(final InterfaceDefine.HttpCallback callback) {
        String strLivePlayProgramUrl = getRequestUrl("eagleData", "/?service=DataService.findCurrentChannelItem");
        LogHelper.debugLog("GeneralHttpHelper.requestLiveCurrentPlayProgram", "livePlayProgramUrl:" + strLivePlayProgramUrl);
        LiveChannelParser parser = new LiveChannelParser();
        // The service query takes no arguments, so only the parser mode distinguishes this
        // response from other LiveChannelParser requests.
        parser.setParseMode(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_PLAYPROGRAM);
        execHttp(strLivePlayProgramUrl, "", false, callback, parser);
    }

    public void requestLiveInfo(String sid, final InterfaceDefine.HttpCallback callback) {
        String strLiveInfoUrl = getHostUrl(R.string.DOMAIN_VOD);
        String strLiveProgramUrl = getHostUrl(R.string.live_programUrl);
        UrlParams p = new UrlParams();
        // Fixed values playDate=1, type=1, version=2 and an empty ispCode go with the sid;
        // buildUrl joins them onto the live program path under getPoorDomain of the VOD host.
        p.put("playDate", "1").put("type", "1").put("sid", sid).put("version", "2").put("ispCode", "");
        strLiveInfoUrl = UrlParams.buildUrl(getPoorDomain(strLiveInfoUrl), strLiveProgramUrl, p);
        LiveChannelParser parser = new LiveChannelParser();
        parser.setParseMode(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_LIVEINFO);
        execHttp(strLiveInfoUrl, "", false, callback, parser);
    }

    public void requestNetDetailParser(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem, final InterfaceDefine.HttpCallback callback) {
        String callSign = "eagleData";
        // channelItem must not be null, since its sid is read directly here; the same item is then
        // handed to NetDetailParser.
        String path = "/?service=NetliveService.getProgramDetail&sids=" + channelItem.sid;
        String strDetailUrl = getRequestUrl(callSign, path);
        LogHelper.debugLog(TAG, "requestDetailParser : sid : " + channelItem.sid);
        execHttp(strDetailUrl, "", false, callback, new NetDetailParser(channelItem));
    }

    public void requestNetSubtagChannels(String type, final InterfaceDefine.HttpCallback callback) {
        final String v = "2.2.2";
        final String callSign = "eagleData";
        // type goes into the types parameter as given, and the same value is passed to
        // NetSubTagChannelsParserMoretv.
        final String path = "/?service=NetliveService.getProgramList&types=" + type + "&v=" + v;
        final String strSubtagPrograms = getRequestUrl(callSign, path);
        execHttp(strSubtagPrograms, "", false, callback, new NetSubTagChannelsParserMoretv(type));
    }

    public void requestNormalLiveChannelList(final InterfaceDefine.HttpCallback httpCallback) {
        LogHelper.debugLog(TAG, " [ requestNormalLiveChannelList ] ");

        // Region is read from global data at call time, so a changed region affects the next
        // channel list requested.
        String strLiveChannelUrl = getRequestUrl("eagleData", "/?service=ProgramService.channels&region=" + Common.getGlobalData().getRegion()
                + "&version=2.3.3");
        LogHelper.debugLog("requestLiveChannelList", "liveChannelUrl:" + strLiveChannelUrl);
        LiveChannelParser parserLive = new LiveChannelParser();
        parserLive.setParseMode(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_CHANNELONE);
        execHttp(strLiveChannelUrl, "", false, httpCallback, parserLive);
    }

    public void requestPlayDetail(String sid, final InterfaceDefine.HttpCallback callback) {
        String strVodDetailUrl = getHostUrl(R.string.DOMAIN_VOD);
        String strPrgDetailUrl = getHostUrl(R.string.vod_programDetail);
        UrlParams p = new UrlParams();
        p.put("sid", sid);
        // Built the same way as requestLiveInfo, with sid as the only parameter; the parser uses
        // KEY_DETAIL_PLAY mode, whereas requestProgramDetail uses KEY_DETAIL_PROG.
        strVodDetailUrl = UrlParams.buildUrl(getPoorDomain(strVodDetailUrl), strPrgDetailUrl, p);
        execHttp(strVodDetailUrl, "", false, callback, new ProgramDetailParser(SpecialDefine.KEY_APPDATA.KEY_DETAIL_PLAY));
    }

    public void requestProgramDetail(String programSid, final InterfaceDefine.HttpCallback callback) {
        // 缓存中已有该节目详情时直接返回成功, 否则发起请求
        if (callback != null && StaticFunction.getGeneralData().getProgramDetail(programSid) != null) {
            // With a null callback the cache is not consulted, and the request is always sent.
            callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            // The URL uses programSid, so every uncached call fetches the requested
            // program.
            String url = "http://vod.videoservice.example/Service/V5/Program?sid=" + programSid + "";
            execHttp(url, "", false, callback, new ProgramDetailParser(SpecialDefine.KEY_APPDATA.KEY_DETAIL_PROG));
        }
    }

    public void requestProgramListOld(String code, String sites, int subtagSiteId, int offset, int count, boolean sort, InterfaceDefine.HttpCallback callback) {
        // Never sends a request: it reports success only when getProgramList(sites, count) returns
        // stored data and otherwise reports STATE_ERROR; with a null callback it does nothing.
        if (callback != null && StaticFunction.getGeneralData().getProgramList(sites, count) != null) {
            callback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else if (callback != null) {
            callback.onState(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    public void requestShortVideoInfo(String code, String videoType, int page, final InterfaceDefine.HttpCallback callback) {
        final String v = "2.1.8";
        final String callSign = "eagleData";
        // Page size is fixed at 50, and page is passed straight through, so paging is left to the
        // caller.
        final String path = "/?service=ShortService.typeList&type=" + videoType + "&page=" + page + "&pageSize=50" + "&v=" + v + "&code=" + code;
        final String strShortVideoInfo = getRequestUrl(callSign, path);
        // Clearing happens before the request, so the previous short-video data is gone even if
        // this request fails.
        StaticFunction.getGeneralData().clearAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO);//清除短视频数据
        ShortVideoParser shortVideoParser = new ShortVideoParser();
        // Parser modes differ per method: 1 for type lists, 3 for subject lists by code and 2 for
        // a single item, each set before execHttp.
        shortVideoParser.setMode(1);
        execHttp(strShortVideoInfo, "", false, callback, shortVideoParser);
    }

    public void requestShortVideoInfoInCode(String code, final InterfaceDefine.HttpCallback callback) {
        final String v = "2.1.8";
        final String callSign = "eagleData";
        final String path = "/?service=ShortService.subjectList&code=" + code + "&v=" + v;
        final String strShortVideoInfo = getRequestUrl(callSign, path);
        StaticFunction.getGeneralData().clearAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO);//清除短视频数据
        ShortVideoParser shortVideoParser = new ShortVideoParser();
        shortVideoParser.setMode(3);
        execHttp(strShortVideoInfo, "", false, callback, shortVideoParser);
    }

    public void requestShortVideoItemInfo(String videoCode, final InterfaceDefine.HttpCallback callback) {
        final String callSign = "eagleData";
        final String path = "/?service=ShortService.info&code=" + videoCode;
        final String strShortVideoItemInfo = getRequestUrl(callSign, path);
        // Clears KEY_SHORTVIDEO_ITEM rather than the KEY_SHORTVIDEO key cleared by the two list
        // requests.
        StaticFunction.getGeneralData().clearAppData(SpecialDefine.KEY_APPDATA.KEY_SHORTVIDEO_ITEM);//清除短视频数据
        ShortVideoParser shortVideoParser = new ShortVideoParser();
        shortVideoParser.setMode(2);
        execHttp(strShortVideoItemInfo, "", false, callback, shortVideoParser);
    }
}
