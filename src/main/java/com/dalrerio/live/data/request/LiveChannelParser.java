/*
 * Turns JSON responses for live TV into the app's live data model and publishes the results.
 * setParseMode picks one of six parse routines, and run dispatches to it. Each routine reads the
 * inherited mParseData, stores its result in the general data store through
 * StaticFunction.getGeneralData(), and reports the outcome with sendMessage as STATE_SUCCESS or
 * STATE_ERROR. The channel-list path builds one tag per JSON group and drops channels that have
 * nothing playable. It then sorts the tags by weight, moves location-matching city channels to the
 * front, and puts an empty collection tag first. The schedule paths group programs by play date
 * and take begin and end times from neighbouring entries. The two eight-day paths share one
 * station-keyed map.
 */
package com.dalrerio.live.data.request;

import android.text.TextUtils;

import com.dalrerio.live.plugin.extensions.LiveDefineEx;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.parser.BaseDataParser;
import com.quadarix.module.storage.DBDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one piece of state, parseMode, which selects the routine run executes. All results leave
 * through setAppData, StaticFunction.putObj or the database helper rather than through return
 * values.
 */
public class LiveChannelParser extends BaseDataParser {

    /**
     * Log tag for the channel-list parsing helpers. The trailing space is part of the tag string.
     */
    private static final String TAG = "LiveChannelParser ";
    /**
     * Tag code given to the collection tag that addMyChannelData inserts at index 0 of the channel
     * list.
     */
    public static final String collectCode = "collect";
    /**
     * Display name of that same collection tag.
     */
    private static final String collectTag = "我的频道";
    public static final String historyTag = "历史记录";
    public static final String historyCode = "history";
    /**
     * The initial value has no case in run, so setParseMode must be called before run for any
     * parsing to take place.
     */
    private SpecialDefine.KEY_APPDATA parseMode = SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_CHANNEL;

    private String logTitle = "LiveChannelParser";

    @Override
    public void run() {
        // Picks the parse routine from parseMode. An unmatched mode only writes a debug log and
        // sends no message, so callers waiting on sendMessage get nothing in that case.
        switch (parseMode) {
            case KEY_PARSEMODE_CHANNELONE:
                parserNormalChannelList();
                break;
            case KEY_PARSEMODE_PROGRAM:
                parseProgramList();
                break;
            case KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM:
                parseLiveAllChannelEightDayProgram();
                break;
            case KEY_PARSEMODE_ONE_CHANNEL_LIVE_EIGHT_DAY_PROGRAM:
                parseLiveOneChannelEightDayProgram();
                break;
            case KEY_PARSEMODE_PLAYPROGRAM:
                parseCurPlayProgramList();
                break;
            case KEY_PARSEMODE_LIVEINFO:
                parseLiveInfo();
                break;
            default:
                LogHelper.debugLog(logTitle, "parse livedata error");
        }
    }

    /**
     * Builds one INFO_DETAIL (sid, title and play URLs) from the first entry of "ChannelList" and
     * stores it under the current parse mode.
     */
    private void parseLiveInfo(){
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            int staus = jsonObject.optInt("status");
            // optInt returns 0 for a missing "status", so only an explicit negative status counts
            // as an error here.
            if (staus < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }
            // optJSONArray returns null when "ChannelList" is absent. The length call below then
            // throws, and the catch turns that into STATE_ERROR.
            JSONArray channels = jsonObject.optJSONArray("ChannelList");

            DetailDefine.INFO_DETAIL info_tv = new DetailDefine.INFO_DETAIL();
            // An empty array still ends in STATE_SUCCESS, storing an INFO_DETAIL whose fields were
            // never filled.
            if (channels.length() >0) {
                //只取第一个频道
                JSONObject oneItem = (JSONObject) channels.opt(0);
                JSONArray streamings = oneItem.optJSONArray("streamings");
                ArrayList<DetailDefine.INFO_PLAYURL> list = new ArrayList<DetailDefine.INFO_PLAYURL>();
                for (int j = 0; j < streamings.length(); j++) {
                    JSONObject oneSource = (JSONObject) streamings.opt(j);
                    DetailDefine.INFO_PLAYURL playUrl = new DetailDefine.INFO_PLAYURL();
                    String source = oneSource.optString("source");
                    // Cuts the source at the first "_mtv", so "abc_mtv" and "abc_mtv_hd" both
                    // become "abc".
                    if (source.contains("_mtv")) {
                        playUrl.source = source.substring(0, source.indexOf("_mtv"));
                    } else {
                        playUrl.source = source;
                    }
                    playUrl.playUrl = oneSource.optString("url");
                    playUrl.sourceName = "";
                    // Without an "alias" key the source name stays the empty string set just
                    // above.
                    if (oneSource.has("alias"))
                        playUrl.sourceName = oneSource.optString("alias");
                    list.add(playUrl);
                }

                info_tv.playList = list;

                info_tv.sid = oneItem.optString("sid");
                info_tv.title = oneItem.optString("station");
            }

            // The detail is stored under parseMode, which is KEY_PARSEMODE_LIVEINFO whenever run
            // reaches this method.
            StaticFunction.getGeneralData().setAppData(parseMode,info_tv);
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);

        } catch (Exception e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle,"parseLivePlayInfo error");
        }

    }
    /**
     * The order matters. Weight sorting comes first, and the city reordering then works inside the
     * "cities" tag, which keeps its weight position.
     */
    private void sortNetChannles(ArrayList<LiveDefine.INFO_LIVECHANNEL> retList){
        sortForWeight(retList);
        locationNO1Sort(retList);
    }

    //根据权重排序
    private void sortForWeight(ArrayList<LiveDefine.INFO_LIVECHANNEL> retList){
        // Collections.sort is stable, so tags with equal weight keep their JSON order. Weights 3,
        // 1, 1, 2 come out as 1, 1, 2, 3, with the two 1s in their original order.
        Collections.sort(retList, new Comparator<LiveDefine.INFO_LIVECHANNEL>() {
            @Override
            public int compare(LiveDefine.INFO_LIVECHANNEL lhs, LiveDefine.INFO_LIVECHANNEL rhs) {
                return lhs.weight > rhs.weight ? 1:(lhs.weight == rhs.weight? 0:-1);//如果权重相同依旧保留顺序，排在上面
            }
        });
    }

    /***
     * location排序
     */
    public static void locationNO1Sort(ArrayList<LiveDefine.INFO_LIVECHANNEL> retList)
    {
        // Acts only on the first tag whose code is "cities". It first orders that tag's channels
        // by the city code kept in StorageHelper, then moves the channels matching the current
        // location to the front.
        for (LiveDefine.INFO_LIVECHANNEL net_liveChannelItem : retList) {
            if ("cities".equals(net_liveChannelItem.channelTagCode)) {
                //根据用户本地存储的city channelcode　选中频道
                LiveHelper.orderChannels(net_liveChannelItem.channelList, StorageHelper.getInstance().getLiveChannelCityCode());
                //根据定位调整第一个频道
                String autoLocation = (String) StaticFunction.getGeneralData().getAppData(SpecialDefine.KEY_APPDATA.KEY_LOCATION);
                String realLocation = Common.getGlobalData().getRealLocation();

                // The real location wins when it is non-empty. Otherwise the automatic location
                // from KEY_LOCATION is used.
                String targetLocation = !TextUtils.isEmpty(realLocation) ? realLocation : autoLocation;

                // With neither location available, the loop ends here and the "cities" tag keeps
                // only the LiveHelper ordering.
                if (TextUtils.isEmpty(autoLocation) && TextUtils.isEmpty(realLocation)) {
                    break; //如果location为空那么就跳过
                }

                //优先使用真实位置，其次自动定位；匹配的频道移到最前面
                ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> moveChannel = new ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>();

                // The match is a substring test on areaCode. Removing an element shifts the next
                // one into index i, so i is decremented to avoid skipping it.
                for (int i = 0; i < net_liveChannelItem.channelList.size(); i++) {
                    if (net_liveChannelItem.channelList.get(i).areaCode.contains(targetLocation)) {
                        moveChannel.add(net_liveChannelItem.channelList.get(i));
                        net_liveChannelItem.channelList.remove(i);
                        i--;
                    }
                }
                // The matched channels are ordered by ascending channel number. For matches with
                // chid 12, 3 and 7, the front of the list becomes 3, 7, 12.
                Collections.sort(moveChannel, new Comparator<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>() {
                    @Override
                    public int compare(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lhs, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM rhs) {
                        return lhs.channelNo > rhs.channelNo ? 1 : (lhs.channelNo < rhs.channelNo ? -1 : 0);  //按照频道号的顺序排列
                    }
                });
                // Inserting at index 0 keeps the unmatched channels in their LiveHelper order
                // after the matched block.
                net_liveChannelItem.channelList.addAll(0, moveChannel);
                // Stops after the first "cities" tag, so any later tag with that code is left
                // untouched.
                break;
            }
        }
    }

    //解析正在播放的节目单
    private void parseCurPlayProgramList() {
        // Fills the shared now-playing map, keyed by channel code, with the current and next
        // program titles and times for each channel.
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            // getInt throws JSONException when "status" is missing, so a response without status
            // is reported as STATE_ERROR.
            int status = jsonObject.getInt("status");
            if(status < 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // An empty "data" array is reported as an error, and the shared map is left as it was.
            if(data.length() == 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }
            Map<String,LiveDefine.INFO_CHANNEL_PLAYITEM> channelPlayProgramList = StaticFunction.getGeneralData().getChannelPlayProgramList();
            // A new map is registered with setAppData before it is filled. The puts below go into
            // that same object.
            if(channelPlayProgramList == null){
                channelPlayProgramList = new HashMap<String, LiveDefine.INFO_CHANNEL_PLAYITEM>();
                StaticFunction.getGeneralData().setAppData(parseMode,channelPlayProgramList);
            }else{
                // An existing map is cleared, so channels absent from this response lose their
                // previous entries.
                channelPlayProgramList.clear();
            }

            for (int i=0;i<data.length();i++){
                JSONObject obj = (JSONObject) data.opt(i);
                LiveDefine.INFO_CHANNEL_PLAYITEM playItem = new LiveDefine.INFO_CHANNEL_PLAYITEM();
                playItem.beginTime = obj.optString("beginTime");
                playItem.endTime = obj.optString("endTime");
                playItem.title = obj.optString("title");
                playItem.nextTitle = obj.optString("nextTitle");
                playItem.nextBeginTime = obj.optString("nextBeginTime");
                playItem.nextEndTime = obj.optString("nextEndTime");

                // Entries are keyed by "channelCode". A duplicate code keeps the last entry, and a
                // missing code gives the empty-string key.
                channelPlayProgramList.put(obj.optString("channelCode"),playItem);
            }
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        }catch (JSONException e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle, "parse liveplayProgramList error" + e.getMessage());

        }catch (Exception e){
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle, "parse liveplayProgramList error :" + e.getMessage());
        }
    }

    //解析所有频道8天回看计划数据
    private void parseLiveAllChannelEightDayProgram() {
        // Builds, for every station in "data", a list of per-date groups of programs with their
        // playback sources. Each station's list is put into the shared eight-day map under its
        // stationCode.
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            int staus = jsonObject.getInt("status");
            if (staus < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }

            //解析到data
            JSONArray data = jsonObject.getJSONArray("data");
            if(data == null || data.length() <= 0 ){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }

            /**       数据结构
             * 一级Map：  stationCode,二级List
             * 二级:  按日期分组
             * 三级:  同一日期的节目汇总
             * **/

            Map<String,List<LiveDefine.LiveChannelProgramGroup>> eightDayProgramMap = StaticFunction.getGeneralData().getEightDayPlayProgramMap();

            // upendTime carries over across items, date groups and stations. Each item's begin
            // time is the previous item's "time". With times 08:00 then 09:00, the first item gets
            // begin "" and end 08:00, and the second gets begin 08:00 and end 09:00.
            String upendTime = "";   //上条结束时间
            for(int m = 0; m < data.length(); m++){  //循环各个频道
                List<LiveDefine.LiveChannelProgramGroup> playProgramGroupList  = new ArrayList<LiveDefine.LiveChannelProgramGroup>();
                JSONObject channelItem = (JSONObject) data.opt(m);
                // getString and getJSONArray throw on missing keys, and any such JSONException
                // abandons the whole response with STATE_ERROR.
                String code = channelItem.getString("stationCode");

                JSONArray channeList = channelItem.getJSONArray("channelItems");
                for(int i = 0; i < channeList.length(); i++){
                    JSONObject channelDur = (JSONObject) channeList.opt(i);
                    LiveDefine.LiveChannelProgramGroup playProgram = new LiveDefine.LiveChannelProgramGroup();  //一个播放时间段的节目信息
                    // Drops the first five characters, so a value in the form yyyy-MM-dd is kept
                    // as MM-dd.
                    playProgram.playDate = channelDur.getString("playDate").substring(5);
                    playProgram.programList = new ArrayList<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>();

                    JSONArray channelList = channelDur.getJSONArray("items");

                    for(int j = 0; j < channelList.length();j++){
                        JSONObject curPlay = (JSONObject) channelList.opt(j);
                        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem = new LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem();   //节目信息
                        programItem.channelName = channelItem.getString("station");
                        programItem.sid = "";
                        programItem.contentType = "";
                        programItem.title = curPlay.getString("title");
                        programItem.channelCode =code;   //频道码

                        programItem.duration = "0";
                        // The first program overall gets an empty begin time, because no earlier
                        // item has set upendTime yet.
                        programItem.beginTime = upendTime;
                        programItem.endTime = curPlay.getString("time");
                        upendTime = programItem.endTime;

                        programItem.lookBackTime = curPlay.getString("start");
                        JSONArray lookBackUrlArray = curPlay.getJSONArray("playback");

                        programItem.backPlayList = new ArrayList<LiveDefine.INFO_CHANNELSOURCE>();
                        for (int k =0 ; k<lookBackUrlArray.length();k++){
                            JSONObject lookBackObject = (JSONObject) lookBackUrlArray.opt(k);
                            LiveDefine.INFO_CHANNELSOURCE backLiveUrlItem = new LiveDefine.INFO_CHANNELSOURCE();
                            backLiveUrlItem.source = lookBackObject.getString("source");
                            backLiveUrlItem.sourceCode = "";
                            backLiveUrlItem.playUrl = lookBackObject.getString("url");
                            backLiveUrlItem.channelName = "";
                            programItem.backPlayList.add(backLiveUrlItem);
                        }

                        playProgram.programList.add(programItem);
                    }
                    playProgramGroupList.add(playProgram);
                    // The map is created lazily on the first group when the store had none. put
                    // runs once per group with the same list object, so the final entry holds
                    // every group for the station.
                    if(eightDayProgramMap == null)
                        eightDayProgramMap = new HashMap<String, List<LiveDefine.LiveChannelProgramGroup>>();
                    eightDayProgramMap.put(code,playProgramGroupList);
                }
                // The map is stored under the current parse mode after each station, and that same
                // map is read back by the single-channel routine.
                StaticFunction.getGeneralData().setAppData(parseMode, eightDayProgramMap);
            }
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } catch (JSONException e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle,"parse error");
        }

    }

    //解析一个频道8天回看计划数据
    private void parseLiveOneChannelEightDayProgram(){

        // Parses the eight-day schedule of one station into date groups, derives each program's
        // end time, and replaces that station's entry in the shared eight-day map.
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            int staus = jsonObject.getInt("status");
            if (staus < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }

            // getJSONObject throws when "data" is missing or not an object, and the catch reports
            // that as STATE_ERROR.
            JSONObject data = jsonObject.getJSONObject("data") ;
            if(data == null){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }
            List<LiveDefine.LiveChannelProgramGroup> infoChannelPlayGroupList = new ArrayList<LiveDefine.LiveChannelProgramGroup>();
            //解析到data
            String stationCode = data.optString("stationCode");                    //stationCode
            JSONArray channelItemList = data.optJSONArray("channelItems");         //item List
            // optJSONArray returns null for a missing "channelItems", and the length call then
            // throws into the catch below.
            for(int i = 0; i < channelItemList.length(); i++){
                JSONObject channelItem = (JSONObject) channelItemList.opt(i);
                LiveDefine.LiveChannelProgramGroup playProgram = new LiveDefine.LiveChannelProgramGroup();  //一个播放时间段的节目信息
                // Keeps the date without its first five characters, and each program copies this
                // value into its own playDate.
                playProgram.playDate = channelItem.getString("playDate").substring(5);           //播放日期
                playProgram.programList = new ArrayList<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>();

                JSONArray channelList = channelItem.optJSONArray("items");

                for(int j = 0; j < channelList.length();j++){
                    JSONObject curPlay = (JSONObject) channelList.opt(j);
                    LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem = new LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem();   //节目信息

                    programItem.sid = "";
                    programItem.contentType = "REVIEW";
                    programItem.title = curPlay.getString("title");          //节目名称
                    programItem.channelCode = stationCode;
                    programItem.duration = "0";
                    programItem.playDate = playProgram.playDate;

                    // In the first group, each program ends at the next program's time, and the
                    // last program gets an empty end time.
                    if(i == 0 ) {  ///第一个group

                        if(j < channelList.length()-1){
                            programItem.beginTime = curPlay.getString("time");
                            JSONObject curPlayObject = (JSONObject) channelList.opt(j+1);
                            programItem.endTime = curPlayObject.getString("time");
                        }else{
                            programItem.beginTime = curPlay.getString("time");
                            programItem.endTime = "" ;
                        }
                    }else{
                        // Middle groups follow the same rule, except that their last program ends
                        // at the time of the first program in the previous group (i - 1). With
                        // four groups, only i = 1 takes this branch.
                        if(i < channelItemList.length()-2){
                            if(j < channelList.length()-1){
                                programItem.beginTime = curPlay.getString("time");
                                JSONObject curPlayObject = (JSONObject) channelList.opt(j+1);
                                programItem.endTime = curPlayObject.getString("time");
                            }else{
                                programItem.beginTime = curPlay.getString("time");
                                //取上一个group第一个节目的时间
                                JSONObject preItem = (JSONObject) channelItemList.opt(i-1);
                                JSONObject tempPre = (JSONObject) preItem.optJSONArray("items").opt(0);
                                if(tempPre != null){
                                    programItem.endTime = tempPre.optString("time");
                                }

                            }
                        }else{  //最后两个group

                            // For the last two groups, begin and end are first set to defaults and
                            // then overwritten by the same neighbour rule. Here the previous
                            // group's first item is read without a null check, so an empty
                            // previous "items" array ends in the catch.
                            programItem.beginTime = curPlay.getString("time");
                            programItem.endTime = "";

                            if(j < channelList.length()-1){
                                programItem.beginTime = curPlay.getString("time");
                                JSONObject curPlayObject = (JSONObject) channelList.opt(j+1);
                                programItem.endTime = curPlayObject.getString("time");
                            }else{
                                programItem.beginTime = curPlay.getString("time");
                                //取上一个group第一个节目的时间
                                JSONObject preItem = (JSONObject) channelItemList.opt(i-1);
                                JSONObject tempPre = (JSONObject) preItem.optJSONArray("items").opt(0);
                                programItem.endTime = tempPre.optString("time");
                            }
                        }
                    }

                    programItem.lookBackTime = curPlay.getString("start");
                    // Here "playback" is a single object rather than an array. Each program
                    // therefore gets exactly one source, with sourceCode copied from source.
                    JSONObject lookBackUrlObject = curPlay.optJSONObject("playback");
                    programItem.backPlayList = new ArrayList<LiveDefine.INFO_CHANNELSOURCE>();
                    LiveDefine.INFO_CHANNELSOURCE backLiveUrlItem = new LiveDefine.INFO_CHANNELSOURCE();  //地址条目
                    backLiveUrlItem.source = lookBackUrlObject.optString("source");
                    backLiveUrlItem.sourceCode = backLiveUrlItem.source;
                    backLiveUrlItem.playUrl = lookBackUrlObject.optString("url");
                    backLiveUrlItem.channelName = "";
                    programItem.backPlayList.add(backLiveUrlItem);

                    playProgram.programList.add(programItem);
                }

                Collections.sort	(playProgram.programList,	new Comparator<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>()	{
                    @Override
                    public int compare(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem, LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem t1) {
                        return	-1;
                    }
                });
                // Groups are appended in JSON order, so the index used by the end-time rules above
                // matches the position in the stored list.
                infoChannelPlayGroupList.add(playProgram);
            }
            // A single-station result replaces only that station's entry. Other stations already
            // in the map are kept.
            Map<String,List<LiveDefine.LiveChannelProgramGroup> > map = StaticFunction.getGeneralData().getEightDayPlayProgramMap();
            if(map == null)
            {
                map = new HashMap<String, List<LiveDefine.LiveChannelProgramGroup>>();
                map.put(stationCode,infoChannelPlayGroupList);
            }else{
                map.put(stationCode,infoChannelPlayGroupList);
            }
            // The map is stored under the all-channel key rather than parseMode, so both eight-day
            // routines share one map.
            StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM, map);
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);


        }catch (Exception e){
            // Any failure, including a malformed date or a missing key, is reported as STATE_ERROR
            // without a log entry.
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    //解析单个频道回看计划表
    private void parseProgramList() {
        // Parses one channel's look-back schedule into date groups and stores it in the channel
        // program map under that channel's sid.
        try {
            JSONObject jsonObject = new JSONObject(mParseData);
            int staus = jsonObject.getInt("status");
            if (staus < 0) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }

            // getJSONArray throws for a missing "ChannelList", which the JSONException catch
            // reports as STATE_ERROR.
            JSONArray channel = jsonObject.getJSONArray("ChannelList");

            if(channel.length() == 0){
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }

            List<LiveDefine.LiveChannelProgramGroup> playProgramList  = new ArrayList<LiveDefine.LiveChannelProgramGroup>();
            // Only the first channel is read. Its "sid" becomes the map key.
            JSONObject channelItem = (JSONObject) channel.opt(0);
            String code = channelItem.getString("sid");
            JSONArray channeList = channelItem.getJSONArray("channelItems");

            // beginTime holds the previous program's begin time, carried across date groups.
            String beginTime = "";
            for(int i = 0; i < channeList.length(); i++){
                JSONObject channelDur = (JSONObject) channeList.opt(i);
                LiveDefine.LiveChannelProgramGroup playProgram = new LiveDefine.LiveChannelProgramGroup();  //一个播放时间段的节目信息
                playProgram.playDate = channelDur.getString("playDate");
                playProgram.programList = new ArrayList<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem>();

                JSONArray channelList = channelDur.getJSONArray("items");
                for(int j = 0; j < channelList.length();j++){
                    JSONObject curPlay = (JSONObject) channelList.opt(j);
                    LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem = new LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem();   //节目信息
                    programItem.sid = curPlay.getString("itemSid");
                    programItem.contentType = curPlay.getString("contentType");
                    programItem.title = curPlay.getString("title");
                    programItem.channelCode = curPlay.getString("channelCode");
                    programItem.duration = curPlay.getString("duration");

                    programItem.beginTime = curPlay.getString("beginTime");
                    // Each program's end time is the begin time of the program listed before it.
                    // For programs beginning at 10:00 and then 09:00, the second ends at 10:00 and
                    // the first gets an empty end time.
                    programItem.endTime = beginTime;
                    beginTime = programItem.beginTime;

                    programItem.lookBackTime = curPlay.getString("lookBackTime");
                    JSONArray lookBackUrlArray = curPlay.getJSONArray("lookBackUrl");

                    programItem.backPlayList = new ArrayList<LiveDefine.INFO_CHANNELSOURCE>();
                    for (int k =0 ; k<lookBackUrlArray.length();k++){
                        JSONObject lookBackObject = (JSONObject) lookBackUrlArray.opt(k);
                        LiveDefine.INFO_CHANNELSOURCE backLiveUrlItem = new LiveDefine.INFO_CHANNELSOURCE();  //地址条目
                        backLiveUrlItem.source = lookBackObject.getString("source");
                        backLiveUrlItem.sourceCode = "";
                        backLiveUrlItem.playUrl = lookBackObject.getString("url");
                        backLiveUrlItem.channelName = "";
                        programItem.backPlayList.add(backLiveUrlItem);
                    }

                    playProgram.programList.add(programItem);
                }
                playProgramList.add(playProgram);
            }

            // A new map is registered with setAppData before the put below, so the entry lands in
            // the stored object.
            Map<String,List<LiveDefine.LiveChannelProgramGroup> > map = StaticFunction.getGeneralData().getChannelProgramMap();
            if(map == null)
            {
                map = new HashMap<String, List<LiveDefine.LiveChannelProgramGroup>>();
                StaticFunction.getGeneralData().setAppData(parseMode,map);
            }

            // A repeated sid replaces the earlier schedule for that channel.
            map.put(code,playProgramList);
            LogHelper.debugLog(logTitle,"channelCode:"+code + " size:" +playProgramList.size());
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);

        } catch (JSONException e) {
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
            LogHelper.debugLog(logTitle,"parse channelList error");
        }
    }

    /**
     * Builds the full tag list for the live channel page and stores it under
     * KEY_PARSEMODE_CHANNELONE.
     */
    private void parserNormalChannelList(){
        try {
            JSONObject jsonParser = new JSONObject(mParseData);
            // Only status 500 is treated as an error. A missing status reads as 0 and parsing
            // continues.
            int status = jsonParser.optInt("status");
            if (status == 500) {
                sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
                return ;
            }
            ArrayList<LiveDefine.INFO_LIVECHANNEL> newChannelList = new ArrayList<LiveDefine.INFO_LIVECHANNEL>();

            // A missing "data" gives null, and the length call then throws into the catch, which
            // reports STATE_ERROR.
            JSONArray channel = jsonParser.optJSONArray("data");
            for (int i=0;i<channel.length();i++){
                LiveDefine.INFO_LIVECHANNEL channelItemList = getNewNormalChannelListFromJson(channel.getJSONObject(i));
                if (channelItemList != null) {  //在getNewNormalChannelListFromJson里进行过滤，如果一个频道里一个有效频道都没有（sourceList 都没有，就不返回该频道了）
                    newChannelList.add(channelItemList);
                }
            }
            // Sorting happens before the collection tag is added, so that tag always stays at
            // index 0.
            sortNetChannles(newChannelList);
            addMyChannelData(1, newChannelList);   //添加我的频道
            // The stored value is this new list, which replaces whatever was stored under this key
            // before.
            StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_PARSEMODE_CHANNELONE, newChannelList);
            sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(CommonDefine.HTTP_STATE.STATE_ERROR);
        }
    }

    /**
     * Returns null when the tag ends up with no channels, and parserNormalChannelList then leaves
     * the tag out.
     */
    private LiveDefine.INFO_LIVECHANNEL getNewNormalChannelListFromJson(JSONObject jsonItem)   //解析频道的  code name(名称) weight(权重) channellist List <item<INFO_CHANNELITEM>>
    {
        LiveDefine.INFO_LIVECHANNEL itemInfoChannel = new LiveDefine.INFO_LIVECHANNEL();
        itemInfoChannel.channelTag = jsonItem.optString("tagName");
        itemInfoChannel.channelTagCode = jsonItem.optString("tagCode");
        itemInfoChannel.weight = jsonItem.optInt("weight");
        // A missing "tagFrom" defaults to 1.
        itemInfoChannel.tagType = jsonItem.optInt("tagFrom",1);  //标签来源
        try {
            // A JSONException from the item parser is only printed here, so the assignment does
            // not happen. Whether the tag survives then depends on the channelList value the new
            // object already had.
            itemInfoChannel.channelList = getNewNormalChannelItemFromJArray(jsonItem.optJSONArray("list"), itemInfoChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 某个tag下没有有效的频道, channellist为长度为0或者null
        if((itemInfoChannel.channelList == null || itemInfoChannel.channelList.isEmpty()) ){
            LogHelper.debugLog(TAG, "parser false, no usefull channels in tag :" + itemInfoChannel.channelTag);
            itemInfoChannel = null;
        }

        return itemInfoChannel;
    }

    //频道号获取频道信息列表
    private ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> getNewNormalChannelItemFromJArray(JSONArray channelList,LiveDefine.INFO_LIVECHANNEL curChannelList) throws JSONException {    //频道二级列表
        // Parses one tag's channel entries, keeps only the playable ones, and records each kept
        // channel's area code. For the "cities" tag that set of area codes is published through
        // StaticFunction.putObj.
        try {
            String tag = curChannelList.channelTag;
			ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> retList = null;
			// A missing "list" returns null, which makes getNewNormalChannelListFromJson drop the
			// tag.
			if(channelList == null) {
				LogHelper.releaseError(TAG, "getNewNormalChannelListFromJson channelList is null! channel:"+tag);
			} else {
				retList = new ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>();
				// A set of area codes, so each code is recorded once even if several channels
				// share it.
				Set<String> cities = new HashSet<>();
				for(int i=0; i<channelList.length(); i++) {
					JSONObject channelItemJson = (JSONObject) channelList.opt(i);

					LiveDefineEx.InfoChannelItemEx itemInfoChannelItem = new LiveDefineEx.InfoChannelItemEx();
					itemInfoChannelItem.tagCode = tag;
					itemInfoChannelItem.channelNo = channelItemJson.optInt("chid");   //频道号
					itemInfoChannelItem.bBaclLook = (channelItemJson.optInt("isLookBack") == 1);   //是否回看
					// sid and channelCode are both read from "code".
					itemInfoChannelItem.sid = channelItemJson.optString("code");   //频道sid
					itemInfoChannelItem.channelName = channelItemJson.optString("name");   //频道名称
					itemInfoChannelItem.channelCode = channelItemJson.optString("code");   //频道码  channelcode
					itemInfoChannelItem.areaCode = channelItemJson.optString("areaCode");  //定位码
					itemInfoChannelItem.type = channelItemJson.optInt("from",1);  //频道来源

					itemInfoChannelItem.is_cover = channelItemJson.optInt("is_cover");
					itemInfoChannelItem.cover_image = channelItemJson.optString("cover_image");
					JSONObject qr_code = channelItemJson.optJSONObject("qr_code");
					JSONObject mark_info	=	channelItemJson.optJSONObject("mark_info");
					if(qr_code != null){
						itemInfoChannelItem.isDownLine = qr_code.optInt("is_downline",0);
						itemInfoChannelItem.bgImage = qr_code.optString("bg_image","");
						// Inside "qr_code", "start_time" and "end_time" are read with getString,
						// so either key missing throws JSONException and stops this tag's parsing.
						// The same holds for "mark_info" below.
						itemInfoChannelItem.startTime=qr_code.getString("start_time");
						itemInfoChannelItem.endTime=	qr_code.getString("end_time");
					}

					if(mark_info	!=	null){
						itemInfoChannelItem.isMark	=	mark_info.optInt("is_mark",0);
						itemInfoChannelItem.markImage	=	mark_info.optString("mark_image","");
						itemInfoChannelItem.markStartTime=	mark_info.getString("start_time");
						itemInfoChannelItem.markEndTime=	mark_info.getString("end_time");
					}
					itemInfoChannelItem.channelType = 1;
					// Only type-1 channels read play URLs. Other types start with an empty source
					// list.
					if (itemInfoChannelItem.type ==  1) {
						ArrayList<LiveDefine.INFO_CHANNELSOURCE> playurllist = getnewChannelItemSourceListFromJArray(channelItemJson.optJSONArray("playList"));
						itemInfoChannelItem.sourceList = playurllist;
					} else {
						itemInfoChannelItem.sourceList = new ArrayList<>();
					}
					// Sources are ordered by the global source priority before the keep-or-drop
					// test below.
					itemInfoChannelItem.sortSourceList(Common.getGlobalData().getSourcePriority());
					// Type 2 or 3 is kept only with a non-empty sid, and type 1 only with at least
					// one source. Any other type is always kept. For example, a type-1 channel
					// with an empty "playList" is dropped.
					if( (itemInfoChannelItem.type == 2 ||itemInfoChannelItem.type == 3) ? !TextUtils.isEmpty(itemInfoChannelItem.sid) :
							(itemInfoChannelItem.sourceList.size() != 0 || itemInfoChannelItem.type != 1)){
						//所有城市信息保存
						cities.add(itemInfoChannelItem.areaCode);

						retList.add(itemInfoChannelItem);
						// Runs for every kept channel, and each call queries the my-channel sid
						// list from the database.
						addMyChannelDB(itemInfoChannelItem);
					}

				}
				// The area-code set is published only when this tag's code is "cities", and it
				// replaces any earlier "cities" object.
				if("cities".equals(curChannelList.channelTagCode)) {
					StaticFunction.putObj("cities", cities);
				}
			}
            return retList;
		} catch (Throwable throwable) {
			// rethrow lets checked exceptions leave unchanged. A JSONException still reaches the
			// catch in getNewNormalChannelListFromJson, and runtime errors reach the catch in
			// parserNormalChannelList.
			throw rethrow(throwable);
		}
	}

    /**
     * Re-saves a channel through the add operation only when its sid is in the saved my-channel
     * list and the cached map holds an entry for it whose title is empty.
     */
    private void addMyChannelDB(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM unit) {
        ArrayList<String> sidList = (ArrayList<String>) StaticFunction.getDBHelper().execute(
    			DBDefine.ENUM_DBOPERATION.OPERATIOIN_MYCHANNEL_QUERY_SID_LIST, null);
        Map<String, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM> myChannelMap = StaticFunction.getGeneralData().getMyChannelMap();
        if(sidList != null && sidList.contains(unit.sid) && myChannelMap != null &&
        		myChannelMap.get(unit.sid) != null	&&	TextUtils.isEmpty(myChannelMap.get(unit.sid).title)) {
			// 更新收藏字段信息
        	StaticFunction.getDBHelper().executeWithCallback(DBDefine.ENUM_DBOPERATION.OPERATION_MYCHANNEL_ADD_CHANNEL, unit, null);
        }
    }

    //平台频道获取频道详细地址信息
    private ArrayList<LiveDefine.INFO_CHANNELSOURCE> getnewChannelItemSourceListFromJArray(JSONArray playList){  //频道播放列表
        // Turns a channel's "playList" into source entries, giving earlier entries a higher
        // weight. A null array gives an empty list.
        try {
            ArrayList<LiveDefine.INFO_CHANNELSOURCE> retList = new ArrayList<LiveDefine.INFO_CHANNELSOURCE>();
            for (int j=0; playList != null && j<playList.length(); j++){

                JSONObject playListObject = (JSONObject) playList.opt(j);

                LiveDefine.INFO_CHANNELSOURCE infoChannelsource = new LiveDefine.INFO_CHANNELSOURCE();    //频道item

                // getString throws when "source" or "url" is missing.
                String souceName = playListObject.getString("source");

                infoChannelsource.playUrl = playListObject.getString("url");
                infoChannelsource.channelName = playListObject.optString("alias");   //播放源别名
                infoChannelsource.definition = playListObject.optString("bitrate");   //清晰度
                // Weight falls with position: the first entry gets 100 and the third gets 98.
                infoChannelsource.weight = 100 - j;

                // Only a source ending in "_mtv" is trimmed, and it also gets a fixed flag
                // parameter appended to its URL. For example, "abc_mtv" becomes source code "abc".
                if(souceName.endsWith("_mtv")){
                    infoChannelsource.playUrl = infoChannelsource.playUrl + "&flag=.moretv" ;
                    int index = souceName.indexOf("_mtv");
                    infoChannelsource.sourceCode = souceName.substring(0,index);
                    infoChannelsource.source = infoChannelsource.sourceCode;
                }else{
                    infoChannelsource.sourceCode =souceName;
                    infoChannelsource.source = infoChannelsource.sourceCode;
                }

                // When "needmac" is 1, the URL is replaced by the result of
                // UtilHelper.urlAppendUid.
                if (playListObject.optInt("needmac",0) == 1) {
                    String playUrl = infoChannelsource.playUrl;
                    String newPlayUrl = UtilHelper.urlAppendUid(playUrl);
                    infoChannelsource.playUrl = newPlayUrl;
                }
                retList.add(infoChannelsource);
            }
            return retList;
        } catch (Throwable throwable) {
            // Any failure here, such as a missing "source" or "url", propagates
            // out of getNewNormalChannelItemFromJArray. That aborts the entire tag, not only this
            // channel.
            throw rethrow(throwable);
        }
    }

    /**
     * Must be called before run, because the mode's initial value has no case in run.
     */
    public void setParseMode(SpecialDefine.KEY_APPDATA newMode){
        parseMode = newMode;
    }

    //新建我的频道onetag
    private void addMyChannelData(int addType, ArrayList<LiveDefine.INFO_LIVECHANNEL> channelRetList){
        // Only addType 1 does anything, and that is the only value used in this class.
        if(addType == 1){
            LiveDefine.INFO_LIVECHANNEL collectChannel = new LiveDefine.INFO_LIVECHANNEL();

            collectChannel.channelTag    = collectTag;
            collectChannel.channelTagCode  = collectCode;
            collectChannel.channelList = new ArrayList<LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM>();

            // Added last, so it stays first regardless of the weight sort.
            channelRetList.add(0,collectChannel);//插入到首位
        }
    }

    /***
     * 不声明地抛出受检异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // Generic erasure makes the cast to T unchecked, so the original Throwable is thrown
        // without a checked-exception declaration. The RuntimeException return type only lets
        // callers write "throw rethrow(t)", and the method never actually returns.
        throw (T) t;
    }
}
