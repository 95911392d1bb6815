/*
 * Drives live-TV playback on top of BasePlayController: it loads the channel list, picks the
 * channel to start, resolves that channel's source URLs for the base player, and switches between
 * live, review (LIVE_PROGRAM) and look-first modes. Startup is a chain of callbacks. The last play
 * record from storage triggers the channel-list request. That callback picks a channel and calls
 * playChannel, which resolves sources, builds mPlayList and reads the per-channel record before
 * super.onPlayInfoReady starts the player. curChannel, curLiveType and mCurSourceIndex are shared
 * by most methods, and UI changes go out as setCommonEvent calls. Two loops run alongside
 * playback: a Handler message that refreshes the current-program list every five minutes, and a
 * Timer that emits program start and end analytics every minute.
 */
package com.quadarix.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.PlayBiHelper;
import com.dalrerio.live.bi.PlayChannelListClickBiLog;
import com.dalrerio.live.bi.ProgramTimeBiDefine;
import com.dalrerio.live.history.model.PlayHistoryRecord;
import com.dalrerio.live.data.hotrecommend.HotRecommindMgr;
import com.dalrerio.live.data.hotrecommend.PlayReordHelper;
import com.dalrerio.live.data.request.LiveChannelListDataHelper;
import com.dalrerio.live.util.ChannelFinder;
import com.dalrerio.live.push.QrCoverPushState;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.basefunction.live.LiveDefine.INFO_CHANNELSOURCE;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.basefunction.live.LiveDefine.LiveChannelProgramGroup;
import com.quadarix.basefunction.live.LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.data.CarouselDataManager;
import com.quadarix.play.data.MoreTvNetLiveManager;
import com.quadarix.play.viewmanager.LiveViewManager;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.horizontal.CustomDataManager;
import com.belravex.api.util.NetWorkUtil;
import com.belravex.api.util.LogUtil;
import com.belravex.libs.LibManagerFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dalrerio.channel.PlayRecordBean;

/**
 * Implements LiveViewManager.LiveControlCallback so the view manager can call back into
 * playChannelModel, playProgram, backToChannel and the other control methods; initControl
 * registers this instance as that callback.
 */
public class LivePlayController extends BasePlayController<LiveViewManager>
        implements LiveViewManager.LiveControlCallback {

    private static final String TAG = "LivePlayController";
    /**
     * What code of the only Handler message. requestCurrentPlayList both removes and re-sends it,
     * and finishPlay removes it to end the refresh loop.
     */
    private static final int REFRESH_CURRENT_LIST = 0;
    /**
     * Sid kept by backToChannel when no channel is loaded yet. getFirstPlayChannelSid checks it
     * before mData.sid and before the stored record, so it wins the next channel-list load.
     */
    private String playChannelSid = null;
    /**
     * First holds the last live record from initPlayRecord, then the per-channel record from
     * onGetLivePlayRecord. Its channelSid is the last fallback when choosing a start channel.
     */
    private LiveDefine.LIVE_PLAY_RECORD livePlayRecord = null;
    /**
     * Buffer reused by savePlayRecord: it is created on the first save and overwritten field by
     * field after that.
     */
    private LiveDefine.LIVE_PLAY_RECORD liveSaveRecord = null;
    /**
     * Channel being played. playChannel stores a clone when cloning works, and the asynchronous
     * source lookups write the resolved list into its sourceList, which buildPlayList then reads.
     */
    private LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM curChannel = null;
    private String curSid = null;
    /**
     * Set only when a review or look-first program starts. PLAY_NEXT events pass it, or the program
     * that failed to start, so the next program can be chosen.
     */
    private LiveChannelProgramGroup.LiveChannelProgramItem curProgram; //回看频道时当前回看节目

    /**
     * Decides live versus review behaviour: isLive, onSourceTryOver, onPlayComplete, nextResource
     * and onActivityStop all branch on it. playChannel resets it to LIVE_CHANEL only when
     * channelType is 1; playProgram, onLunboFirstLook and playWithReview set the other values.
     */
    private PlayDefine.LIVE_TYPE curLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;

    /**
     * Tag code of the channel group in use. When set, initPlayListView searches only that group
     * for the start sid, and savePlayRecord stores it as the last play group. The value "collect"
     * makes onStartPlay report the channel under "我的频道".
     */
    private String curChanelModelId;

    //轮播待播节目列表
    private List<LiveChannelProgramGroup.LiveChannelProgramItem> mTurnPlayList = null;

    /**
     * Program info for the current channel, looked up by sid in onStartPlay and passed to
     * ProgramTimeBiDefine. ProgramEndTask replaces it with mProgramInfoNext when the title
     * changes.
     */
    LiveDefine.INFO_CHANNEL_PLAYITEM mProgramInfo;
    /**
     * Latest program info fetched each minute by ProgramEndTask; its title is compared with
     * mProgramInfo's to detect a program change.
     */
    LiveDefine.INFO_CHANNEL_PLAYITEM mProgramInfoNext;

    /**
     * Carousel program taken from the queue. doStartPlay parses its beginTime to get the start
     * offset, and the analytics calls read its sid and name.
     */
    private LiveChannelProgramGroup.LiveChannelProgramItem mTurnProgramItem; // 当前正在播放轮播节目



    /**
     * Copied from mCurSourceIndex at the end of every changeResouce call.
     */
    protected int sourceIndex = 0;
    private boolean isRequestCallBackDataing;
    /**
     * True while the QR cover is shown, as set by setLiveQrData; dispatchKeyEvent then consumes
     * the MENU key.
     */
    private boolean mQrViewFlag = false;
    private int playerRetryCount = 0;

    /**
     * Sent with ADD_MENU_VIDEOSCALE in place of mCurVideoScale when the channel's is_cover is 1.
     */
    private int HideVideoScale = -1;

    /**
     * Keeps onStartPlay from scheduling a second ProgramEndTask. It is set in
     * startProgramChangeTimer and cleared wherever the timer is cancelled.
     */
    private boolean mTimerStarted = false;

    /**
     * A java.util.Timer runs its tasks on its own background thread, and a cancelled Timer cannot
     * be scheduled again, so startProgramChangeTimer makes a new one each time.
     */
    private Timer mProgramChangeTimer;
    private TimerTask mProgramChangeTimerTask;

    /**
     * Sets the live tag code and lets the base class set up. It then builds the view manager,
     * player and callback before initPlayRecord starts the asynchronous load chain;
     * initHistoryData runs right after, without waiting for that chain.
     */
    @Override
    public void startPlay(Context context, MAbsoluteLayout parent, Rect windowRect,
                          final PlayDefine.PLAY_DATA data) {

        superTagCode = "telecaste";
        super.startPlay(context, parent, windowRect, data);

        this.initViewManage(parent);
        this.initPlayer();
        this.initControl(context);
        this.initPlayRecord();
        initHistoryData();
    }

    /**
     * 是否为直播(非回看/抢先看)
     *
     * @return
     */
    @Override
    public boolean isLive() {
        // Only review and look-first count as not live; every other LIVE_TYPE, including the
        // default LIVE_CHANEL, is live.
        return !PlayUtil.isReviewOrLookFirst(curLiveType);
    }

    protected void initViewManage(MAbsoluteLayout parent) {
        mViewManager = new LiveViewManager(parent);
        // When not full screen, the view manager is switched to windowed scale mode at once.
        if (!mIsFullScreen) {
            onScaleModeChanged(false);
        }
    }

    private void initPlayRecord() {
        LogHelper.releaseLog(TAG, " [ initPlayRecord ] in");
        // The storage read is asynchronous, and only its callback starts the channel-list and
        // current-program requests, so nothing plays before the last record is known.
        StorageHelper.getInstance().getLastLivePlayRecord(new InterfaceDefine.DBParseCallback() {

            /**
             * 获取上次播放的历史记录结果回调
             * @param err
             * @param params
             */
            @Override
            public void onResult(DBDefine.ENUM_DBOPERATION err, Object params) {

                LogHelper.releaseLog(TAG, " [ initPlayRecord ] onResult");
                // params is cast without a check and may be null when no record exists;
                // getFirstPlayChannelSid tests livePlayRecord for null before using it.
                livePlayRecord = (LiveDefine.LIVE_PLAY_RECORD) params;
                requestChannelInfo();
                requestCurrentPlayList();
            }
        });
    }

    /**
     * 从频道入口进入时记录观看历史
     */
    private void initHistoryData() {
        // Only entries with a sid are considered, and the record is stored in history only when
        // entryType is 2.
        if (mData != null && !TextUtils.isEmpty(mData.sid)) {
            PlayHistoryRecord record = new DBDefine.EagleLiveChannelData();
            record.setSid(mData.sid);
            record.setName(mData.title);
            record.setImageUrl(mData.sid);
            record.setUpdateTime(System.currentTimeMillis());
            if (mData.entryType == 2) {
                LiveChannelListDataHelper.getInstance().addHistoryItem(record);
            }
        }
    }

    public void requestCurrentPlayList(){
        // Removing the pending message first keeps at most one refresh queued, so calls from
        // startup and from the handler never stack. The delay is 5*60*1000 = 300000 ms.
        mHandler.removeMessages(REFRESH_CURRENT_LIST);
        mHandler.sendEmptyMessageDelayed(REFRESH_CURRENT_LIST, 5* 60 * 1000);
        PlayHttpHelper.getInstance().requestLiveCurrentPlayProgram(mCallbackCurrentListListener);
    }

    private void initControl(Context context) {
        mViewManager.setLiveControlCallback(this);
    }

    /**
     * 所有源尝试失败后的处理
     */
    @Override
    protected void onSourceTryOver() {
        super.onSourceTryOver();
        // Review and look-first programs skip to the next program. Live channels first try
        // switching to the other player, and only give up on the channel when that is not
        // possible.
        if (PlayUtil.isReviewOrLookFirst(curLiveType)) {
            StaticFunction.showToast(R.string.play_toast_program_cannotplay,
                    3000L);
            this.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, curProgram);
        } else {
            // Player type 0 that has not yet failed: the library manager is created once and
            // reused. If the library exists, playback moves over through sourceFaildChangeToThird;
            // otherwise the next channel is requested.
            if(mPlayer.getPlayerType() == 0
                    && !cyberPlayerFailed){  //cyberPlayer 报了错,切换播放器
                if(libCyberPlayerManager == null){
                    libCyberPlayerManager = LibManagerFactory.getLibManager(mContext,
                            LibManagerFactory.LibType.CYBER_PLAYER);
                }
                if(libCyberPlayerManager.isLibExist()){
                    StaticFunction.showToast(R.string.play_toast_switch_player,
                            3000L);
                    sourceFaildChangeToThird();
                }else{
                    StaticFunction.showToast(R.string.play_toast_channel_cannotplay,
                            3000L);
                    setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
                }
            }else if(mPlayer.getPlayerType() == 1
                    && !sysPlayerFailed){ //systemPlayer报错,切换播放器
                // Player type 1 that has not yet failed switches through sourceFaildChangeToSys.
                // Any other type, or a player whose failed flag is already set, takes the
                // next-channel branch below.
                StaticFunction.showToast(R.string.play_toast_switch_player,
                        3000L);
                sourceFaildChangeToSys();
            }else {
                StaticFunction.showToast(R.string.play_toast_channel_cannotplay,
                        3000L);
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
            }
        }

    }

    @Override
    public String getCurrentSid() {
        String sid;
        // Falls back to the base class value until a channel has been chosen; getCurrentTitle
        // follows the same rule.
        if (curChannel != null) {
            sid = curChannel.sid;
        } else {
            sid = super.getCurrentSid();
        }
        return sid;
    }

    @Override
    public String getCurrentTitle() {
        String title;
        if (curChannel != null) {
            title = curChannel.channelName;
        } else {
            title = super.getCurrentTitle();
        }
        return title;
    }

    @Override
    public String getCurrentContentType() {
        return "live";
    }

    @Override
    public void setPlayStatus(PlayDefine.PLAY_STATUS type, Object params) {
        super.setPlayStatus(type, params);
        switch (type) {
            case set_onresume:
                // In live mode this goes through playChannel with the current-channel check on. If
                // the channel is still playing and has a tagCode, isPlayCurrent only refreshes the
                // UI. Other modes pause or resume, and params must be a Boolean or the cast
                // throws.
                if (curLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
                    playChannel(curChannel, false, false);
                } else {
                    playPause((boolean) params);
                }
                break;
            default:
                LogHelper.debugLog(TAG, " [ setPlayStatus ] default");
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the QR cover is up, MENU is consumed here and never reaches the base handler.
        if (mQrViewFlag && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 加载播放源信息
     */
    @Override
    public void requestChannelInfo() {
        LogHelper.releaseLog(TAG, " [ requestChannelInfo ] in");
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING, new Long(10));
        // playErrorMode is reset before each load. The result arrives in liveChannelCb, which can
        // retry through mRetryRequestChannelListRunnable.
        playErrorMode = 0;
        LiveChannelListDataHelper.getInstance()
                .requestLiveChannelList(liveChannelCb, mData);
    }

    /**
     * 加载直播频道信息回调
     */
    private InterfaceDefine.HttpCallback liveChannelCb = new InterfaceDefine.HttpCallback() {

        @Override
        public void onState(CommonDefine.HTTP_STATE result) {
            criticalLog("liveChannelCb result:" + result);
            // retryTimes is decremented on every callback. On the failure path, starting from 1,
            // the first failure leaves 0 and posts a retry; the second leaves -1, shows the
            // network dialog and resets the count to 1.
            retryTimes--;
            if (result == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                // Success resets the counter to 1 and clears the error mode before the list is
                // read from the shared general data.
                retryTimes = 1;
                playErrorMode = 0;

                ArrayList<INFO_LIVECHANNEL> channelList
                        = StaticFunction.getGeneralData().getLiveChannelList();
                if (channelList == null || channelList.isEmpty()) {
                    if (retryTimes < 0) {
                        retryTimes = 1;
                        showNetErrorDialog();
                    } else {
                        mHandler.post(mRetryRequestChannelListRunnable);
                    }
                } else {
                    //找到默认源列表
                    INFO_LIVECHANNEL defaultGroup = null;

                    // For linkType 2, linkValue names a group by its tag code. mData.tagCode and
                    // mData.sid become that group and its first channel, so initPlayListView can
                    // then take its defaultChannel branch.
                    if (mData.linkType == 2) {
                        for (int index = 0; index < channelList.size(); index++) {
                            if (mData.linkValue.equals(channelList.get(index).channelTagCode)) {
                                mData.tagCode = mData.linkValue;
                                mData.sid = channelList.get(index).channelList.get(0).sid;
                                defaultGroup = channelList.get(index);
                                break;
                            }
                        }
                    }
                    // The channel is chosen and started first. Pre-parsing recommended channels
                    // comes after and only warms the URL cache.
                    initPlayListView(channelList, defaultGroup);
                    preParseHistoryRecord(channelList);
                }
            } else {
                // An offline device sees the dialog at once, but the retry counting below still
                // runs, so a retry can still be posted.
                if(!NetWorkUtil.isOnLineNet()){
                    showNetErrorDialog();
                }
                playErrorMode = 5;
                if (retryTimes < 0) {
                    retryTimes = 1;
                    showNetErrorDialog();
                } else {
                    mHandler.post(mRetryRequestChannelListRunnable);
                }
            }
        }
    };

    /**
     * 重试联网获取直播列表
     */
    private Runnable mRetryRequestChannelListRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the same request with the same callback, so the retry count in liveChannelCb
            // keeps going down across retries.
            LiveChannelListDataHelper.getInstance()
                    .requestLiveChannelList(liveChannelCb, mData);
        }
    };

    /**
     * Start channel, in priority order: the link group's first channel when its sid equals the
     * start sid; then the first group (only the curChanelModelId group when set) that contains the
     * start sid; then the first channel of the third group.
     */
    protected void initPlayListView(ArrayList<LiveDefine.INFO_LIVECHANNEL> channelList,
                                  LiveDefine.INFO_LIVECHANNEL defaultChannel) {

        PlayUtil.criticalLog("into initPlayListView");
        /**
         * 频道列表,上次播放频道,播放记录，默认第一个
         */
        LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM targetChannel = null;
        // Never null: it stays an empty string when no source supplies a sid, which then matches
        // no channel.
        String sid = getFirstPlayChannelSid();

        // defaultChannel is non-null only after a linkType 2 match in liveChannelCb.
        if (defaultChannel != null && defaultChannel.channelList != null
                && sid.equals(defaultChannel.channelList.get(0).sid)) {
            targetChannel = defaultChannel.channelList.get(0);
        } else {
            /*默认取第三组的第一个频道,再按sid查找上次播放频道*/
            LiveDefine.INFO_LIVECHANNEL fallbackGroup = null;
            LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM fallbackChannel = null;
            // With fewer than three groups, or an empty first channel list in the third group,
            // this throws. The catch leaves both fallbacks null, so the search below becomes the
            // only way to find a channel.
            try {
                fallbackGroup = channelList.get(2);
                fallbackChannel = fallbackGroup.channelList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            defaultChannel = fallbackGroup;
            targetChannel = fallbackChannel;
            for (INFO_LIVECHANNEL channelGroup : channelList) {
                // Example: with curChanelModelId "collect", every group whose channelTagCode
                // differs is skipped. A sid present only in another group then falls back to the
                // third group's first channel.
                if (curChanelModelId != null) {
                    if (!curChanelModelId.equals(channelGroup.channelTagCode)) {
                        continue;
                    }
                }
                INFO_CHANNELITEM foundChannel = ChannelFinder.findChannel(sid, channelGroup);
                if (foundChannel != null) {
                    targetChannel = foundChannel;
                    defaultChannel = channelGroup;
                    break;
                }
            }
        }
        // firstPlayReviewOrChannel returns true only when no channel was found; the list data is
        // then never sent, and the toast is all the user sees.
        if(!firstPlayReviewOrChannel(targetChannel)){//频道为空时不再初始化频道列表
            initPlayChannelList(channelList, targetChannel, defaultChannel);
        }

    }

    /**
     * Order: playChannelSid, then the entry's sid, then the stored record's sid. Only the record
     * path also restores the last play group, which narrows the search in initPlayListView.
     */
    private String getFirstPlayChannelSid() {
        String sid = "";
        if (!UtilHelper.isTextNull(playChannelSid)) {
            sid = playChannelSid;
        } else if (!UtilHelper.isTextNull(mData.sid)) {
            sid = mData.sid;
        } else if (livePlayRecord != null && livePlayRecord.channelSid != null) {
            sid = livePlayRecord.channelSid;
            String storageLastPlayGroup = StorageHelper.getInstance().getLastPlayGroup();
            curChanelModelId = storageLastPlayGroup;
        }
        return sid;
    }

    private void initPlayChannelList(ArrayList<INFO_LIVECHANNEL> channelList,INFO_CHANNELITEM curChannel,
                         INFO_LIVECHANNEL curChannelGroup){
        // Filled only when no group was chosen earlier, so a group restored from storage or picked
        // from the list is kept.
        if(curChanelModelId == null){
            curChanelModelId = curChannelGroup.channelTagCode;
        }
        // Packs the start channel, its group tag and the full list under fixed keys for the
        // SET_PLAYLIST_DATA event.
        Map itemInfo = new HashMap();
        itemInfo.put("playData", curChannel);
        itemInfo.put("playGroup", curChannelGroup.channelTagCode);
        itemInfo.put("playInfo", channelList);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_DATA, itemInfo);
    }


    /**
     * 第一次进入日志和回看直播跳转
     * @param curChannel
     * @return
     */
    private boolean firstPlayReviewOrChannel(INFO_CHANNELITEM curChannel) {
        // A review start needs the found channel to have the entry's own sid and needs date, start
        // and end times in the entry. A found channel without these plays live with the entry's
        // showList flag.
        boolean isError = false;
        if(curChannel!=null && curChannel.sid.equals(mData.sid) && mData.playDate!= null
                && mData.playTimeStart!= null && mData.playTimeEnd!= null){ //第一次回看直播
            playWithReview(curChannel);
        }else{
            if(curChannel == null){
                StaticFunction.showToast(R.string.tip_error_data_daily);
                isError = true;
            }else{
                playChannel(curChannel, false, mData.showList);
            }
        }
        return isError;
    }


    /**
     * Warms the URL parser for channels the user is likely to pick: at most the first five
     * recommendation records, e.g. 8 records give 5 and 3 give 3. Each record is matched by
     * channelCode to the first channel with that code, in group order.
     */
    private void preParseHistoryRecord(List<INFO_LIVECHANNEL> channelList){
        List<PlayRecordBean> recommindList = HotRecommindMgr.getInstance().getRecommindList();
        if(recommindList == null || recommindList.size() == 0){
            return;
        }
        int size  = recommindList.size();
        int max = 5;
        int min = Math.min(size,max);
        List<PlayRecordBean> lastPlay = new ArrayList<>(max);
        // subList is a view of the recommendation list; addAll copies its elements into a separate
        // list.
        lastPlay.addAll(recommindList.subList(0,min));

        // Any failure while scanning, such as a group with a null channel list, is caught here, so
        // the channel-list callback that called this goes on.
        try{

            for (PlayRecordBean item: lastPlay) {
                String code = item.channelCode;
                if(TextUtils.isEmpty(code)){
                    continue;
                }
                // findIt ends the group scan at the first match; the next record starts again from
                // the first group.
                boolean findIt = false;
                for (int i = 0; i < channelList.size(); i++) {
                    List<INFO_CHANNELITEM> channelItems = channelList.get(i).channelList;
                    for (int j = 0; j < channelItems.size(); j++) {
                        INFO_CHANNELITEM item1 = channelItems.get(j);
                        if(code.equals(item1.channelCode)){
                            preParseChannel(item1);
                            findIt = true;
                            break;
                        }
                    }
                    if(findIt){
                        break;
                    }
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 预取待播放的频道
     * @param item
     */
    private void preParseChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item) {
        // -1 matches no index, so every source of the channel is pre-parsed.
        preParseChannel(item,-1);
    }

    /**
     * 预取待播放的频道
     * @param item
     * @param skip 不进行预取的源址
     */
    private void preParseChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM item,int skip){
        List<LiveDefine.INFO_CHANNELSOURCE> sourceList;

        // Channels with a single source are skipped; at least two sources are needed.
        if(item != null && (sourceList = item.sourceList) != null && sourceList.size() > 1){
            preParseLog("cache " + item.channelName);
            List<String> urlList = new ArrayList<>();
            // Example: three sources with skip 1 yield the URLs of sources 0 and 2; null entries
            // are left out.
            for (int i = 0; i < sourceList.size(); i++) {
                if(i == skip){
                    continue;
                }
                LiveDefine.INFO_CHANNELSOURCE source = sourceList.get(i);
                if(source != null){
                    urlList.add(source.playUrl);
                }
            }
            if(urlList.size() > 0){
                preParseSourceList(urlList);
            }
        }
    }

    private void preParseLog(String message) {
        log("PreParse " + message);
    }

    /**
     * 预取待播放的频剖源址列表
     * @param urlList
     */
    private void preParseSourceList(List<String> urlList){
        com.urlparse.cache.UrlPreParser.getInstance().preParse(urlList);
    }

    @Override
    public void setPlayPause(boolean pause) {
        //只有回看/抢先看才能暂停
        if (!isLive()) {
            playPause(pause);
        }
    }

    @Override
    protected void beforeTryResource() {
        //只有回看/抢先看有加载状态
        if (curLiveType != PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
            super.beforeTryResource();
        }
    }

    /**
     * 播放正在直播的节目
     *
     * @param channelItem
     * @param
     * @param isShowChannelCode
     */
    public void playChannel(final LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem,
                            final boolean isShowChannelCode, boolean showPlayList) {
       // Delegates with the current-channel check on; only playWithReview passes false.
       playChannel(channelItem,isShowChannelCode, showPlayList,true);
    }

    /**
     * Steps: clear the review flags, save and stop the old channel, take on the new one, reset
     * source state and UI, then resolve the source list asynchronously by channel type and
     * continue in onPlayInfoReady2.
     */
    public void playChannel(final LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem,
                            final boolean isShowChannelCode,boolean showPlayList,boolean isCheckCurrent) {
        superTagCode = "telecaste";
        isReview = false;
        mIsFirstLook = false;

        PlayUtil.criticalLog("into playChannel");
        // A null item asks for the next channel instead of throwing.
        if (channelItem == null) {
            criticalLog("channel is null,play next channel");
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        } else {
            PlayUtil.criticalLog("playChannel is" + channelItem.sid + "\t" + channelItem.tagCode);
            // Only type 2 (carousel) keeps the progress timer running; other types stop it here.
            if(channelItem.type == 2){      //轮播开始计时
                startProgressTimeHelper();
            }else{
                stopProgressTimeHelper();
            }
            // With the check on, picking the channel already playing only refreshes the UI.
            // Otherwise the old channel's record is saved while curChannel still points to it, and
            // the player is stopped before the switch.
            if (curChannel != null && isCheckCurrent) {
                if (isPlayCurrent(channelItem)) {
                    return;
                }
                savePlayRecord();
                mPlayer.stop();
            }

            // If clone throws CloneNotSupportedException, curChannel shares the caller's object
            // instead.
            try {
                curChannel = channelItem.clone();
            } catch (CloneNotSupportedException e) {
                curChannel = channelItem;
            }
            superChannel = channelItem;
            mData.setSubTagType(channelItem.tagCode);
            mData.setChannelSid(channelItem.channelCode);
            mData.setChannelName(channelItem.channelName);

            curSid = curChannel.sid;
            // A new channel starts at source 0, with no parsed URL and no manual source choice;
            // onGetLivePlayRecord may later move the index to a stored one.
            mCurSourceIndex = 0;
            curParseUrlString = "";
            changeSourceByHand = false;
            // Only channelType 1 forces live mode; other channel types keep the current
            // curLiveType.
            if(channelItem.channelType == 1){ //1为直播
                // LIVE_TYPE置为 " LIVE_CHANEL “
                curLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;
                setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_TYPE, curLiveType);
            }
            if (isShowChannelCode) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_CHANNEL_CODE,
                        curChannel.channelCode + "  " + curChannel.channelName);
            }
            noticePlayInfo(channelItem, isShowChannelCode, showPlayList);

            // Starts a debug logger keyed by this channel's sid and clears upload info and danmu
            // data left from the previous channel.
            PlayDebugLogger.initLogger(curSid, "live");
            clearUploadInfo();
            setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);

            // Type 2 fetches the channel's program queue, plays its head and keeps the rest in
            // mTurnPlayList. Type 3 asks its own manager for sources. Any other type uses the
            // item's own sourceList.
            Observable.just(channelItem.type)
                    .flatMap(new Function<Integer, ObservableSource<List<INFO_CHANNELSOURCE>>>() {
                        @Override
                        public ObservableSource<List<INFO_CHANNELSOURCE>> apply(Integer liveType) throws Exception {
                            switch (liveType) {
                                case 2: {

                                    Observable<List<INFO_CHANNELSOURCE>> observable = CarouselDataManager.getInstance()
                                            .getCurrentProgram(channelItem.sid)
                                            .flatMapObservable(
                                                    new Function<List<LiveChannelProgramItem>, Observable<List<INFO_CHANNELSOURCE>>>() {
                                                        @Override
                                                        public Observable<List<INFO_CHANNELSOURCE>> apply(List<LiveChannelProgramItem> programItems) {
                                                            LogHelper.debugLog(TAG, " [ playChannel ] programItems size is " + programItems.size());
                                                            // remove(0) changes the fetched list itself, so
                                                            // mTurnPlayList holds only the programs after the
                                                            // current one. An empty list throws here, and RxJava
                                                            // passes that to the error consumer.
                                                            mTurnProgramItem = programItems.remove(0);//取出当前播放节目
                                                            mTurnPlayList = programItems; //剩余待播节目
                                                            return CarouselDataManager.getInstance()
                                                                    .getDatailObservable(mTurnProgramItem.sid,
                                                                            mTurnProgramItem.contentType);
                                                        }
                                                    });
                                    return observable;
                                }
                                case 3: {
                                    Observable<List<INFO_CHANNELSOURCE>> observable = MoreTvNetLiveManager
                                            .getInstance().getSourceObservable(channelItem.sid);
                                    return observable;
                                }
                                default: {
                                    return Observable.just(channelItem.sourceList);
                                }
                            }
                        }
                    })
                    .subscribe(new Consumer<List<INFO_CHANNELSOURCE>>() {
                        @Override
                        public void accept(List<INFO_CHANNELSOURCE> list) throws Exception {
                            // The resolved list replaces the channel's source list, then the
                            // shared ready path builds mPlayList from it.
                            curChannel.sourceList = (ArrayList<INFO_CHANNELSOURCE>) list;
                            onPlayInfoReady2();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A carousel failure shows the QR cover in carousel mode; other types
                            // move to the next channel.
                            if(channelItem.type == 2){
                                setLiveQrData(curChannel,true);
                            }else{
                                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
                            }
                        }
                    });
        }
    }


    /**
     * Called when a channel is picked from the list. It closes the analytics of the channel being
     * left, then plays the model's levelItem and uploads the list-click log.
     */
    @Override
    public void playChannelModel(LiveChannelModel liveModel, boolean showChannelCode) {
        if (liveModel == null) {
            criticalLog("liveModel is null return --");
            return;
        }
        // The group is stored before playback so that the next savePlayRecord saves it.
        curChanelModelId = liveModel.channelTagCode;

        // "channel" type channels end through ProgramTimeBiDefine with the current program info;
        // other types upload an "endplay" list-click event. playReview and exitPlay use the same
        // split.
        if (curChannel != null && mData!=null) {
            if ("channel".equals(PlayUtil.getChannelType(curChannel.type))) {
                ProgramTimeBiDefine.getInstance().programEnd(mProgramInfo, curChannel);
            } else {
                PlayBiHelper.getInstance()
                        .uploadLiveChannelListPlayClick(mData.sourcePage,
                                PlayUtil.getChannelType(curChannel.type),
                                curChannel.tagCode,
                                curChannel.sid,
                                curChannel.channelName,
                                "endplay",
                                0,
                                curLiveType.getName(),
                                "live",
                                "live",
                                ProgramTimeBiDefine.getInstance().getProgramSid(curChannel.type, mTurnProgramItem),
                                ProgramTimeBiDefine.getInstance().getProgramName(curChannel.type, mTurnProgramItem));
            }
        }

        PlayReordHelper.recordEndPlay();
        getPlayBiDefine().playBiEnd("userexit", "",
                mPlayer.getCurrentPlayTime());
        // playChannel accepts a null item, but the click log below reads liveModel.levelItem
        // fields, so levelItem must be set.
        playChannel(liveModel.levelItem, showChannelCode, false);

        PlayChannelListClickBiLog biLog = new PlayChannelListClickBiLog(liveModel.levelItem.sid,
                liveModel.channelTagCode,
                liveModel.levelItem.channelName,
                liveModel.levelChannelName);
        biLog.upload();
    }

    /**
     * 保存当前播放的直播信息
     */
    public void savePlayRecord() {
        savePlayRecord(false);
    }

    /**
     * 播放暂停,播放器资源回收时调用
     *
     * @param isReleaseResource 是否是资源回收调用
     */
    @Override
    public void savePlayRecord(boolean isReleaseResource) {
        // Nothing is saved before a channel exists. Channel, source index, play type index, player
        // type and scale are stored so that onGetLivePlayRecord can restore them on the next
        // visit.
        if (curChannel != null) {
            if (liveSaveRecord == null) {
                liveSaveRecord = new LiveDefine.LIVE_PLAY_RECORD();
            }
            liveSaveRecord.channelSid = curChannel.sid;
            liveSaveRecord.sourcePosition = mCurSourceIndex;
            liveSaveRecord.playType = curLiveType.getIndex();
            liveSaveRecord.playerType = mPlayer.getPlayerType();
            liveSaveRecord.videoScale = mCurVideoScale;

            // Seconds since uploadStartBILog set lastWhatchTime, truncated: 90700 ms gives 90.
            liveSaveRecord.duration = (int) ((System.currentTimeMillis() - lastWhatchTime) / 1000);
            liveSaveRecord.channelName = curChannel.channelName;
            liveSaveRecord.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(TimeServer.getTimeMillis());
            StorageHelper.getInstance().saveLivePlayRecord(liveSaveRecord, isReleaseResource);
            // The last group is saved next to the record and read back by getFirstPlayChannelSid.
            StorageHelper.getInstance().saveLastPlayGroup(curChanelModelId);

            PlayDebugLogger.getInstance().exitStatus("1")
                    .exitDuration(liveSaveRecord.duration)
                    .packetLossNum("").log();
        }

    }

    /**
     * curChannel must be non-null; playChannel checks this before calling. A match needs live
     * mode, the same sid and equal non-null tagCode. On a match the passed item replaces
     * curChannel without cloning, the list is hidden, the info is refreshed, and playChannel
     * returns without restarting.
     */
    protected boolean isPlayCurrent(final INFO_CHANNELITEM channelItemInfo) {
        boolean ifCurrent = false;
        if (curLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL
                && curChannel.sid.equals(channelItemInfo.sid)
                && curChannel.tagCode != null && curChannel.tagCode.equals(channelItemInfo.tagCode)) {
            ifCurrent = true;
            LogHelper.debugLog(TAG, "isPlayCurrent: return true");
            curChannel = channelItemInfo;
            superChannel = channelItemInfo;
            //隐藏频道列表
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_PLAYLIST, true);
            noticePlayInfo(channelItemInfo, false, false);
        }
        return ifCurrent;
    }

    protected void beforeOnInfoReady() {
        // Clears mLastPlayTime and shows the source counter as 1-based: index 1 of 3 sources gives
        // "源2/3". mPlayList must be non-null, which buildPlayList ensures.
        mLastPlayTime = 0;
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MSG_LOADING,
                "源" + (mCurSourceIndex + 1) + "/" + mPlayList.size());
    }

    /**
     * Shared next step for playChannel and stratPlayTurn once curChannel.sourceList is set.
     */
    protected void onPlayInfoReady2() {
        LogHelper.debugLog(TAG, " [ onPlayInfoReady2 ] into");
        getPlayBiDefine().infoBiStart();
        setCommonEvent(PlayDefine.COMMONEVENT.REFRESH_PLAYINFO, curChannel.channelCode);

        //准备播放列表信息
        buildPlayList(curChannel.sourceList);
        // A channel marked down-line goes on even with no sources so that setLiveQrData can show
        // its cover; any other channel with no sources moves on to the next channel.
        if(!curChannel.getDownLineStatus()
                && (mPlayList == null || mPlayList.size() == 0)){
            criticalLog("playList is empty,play next channel");
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        } else {
            criticalLog("channel name:" + curChannel.channelName);
            // setLiveQrData returns true when the cover is shown. Playback then does not start,
            // and the info analytics end as a failure.
            if(setLiveQrData(curChannel,false)){ //显示二维码
                LogHelper.debugLog(TAG, " [ onPlayInfoReady2 ] playChannel 节目下线");
                getPlayBiDefine().infoBiEnd("failure", "need show qrCode", "");
            } else { //播放节目
                afterGetSourceList(curChannel.sid);
                getPlayBiDefine().infoBiEnd("local",
                        "",
                        curChannel.getSourceListForInfoBi());
            }
        }
    }

    /**
     * Seconds elapsed since a start time, from hour and minute fields only. Example: begin 14:30
     * and now 15:05 give (15-14)*60+5-30 = 35 minutes, so 2100 s. A begin later in the clock than
     * now, such as 23:50 at 00:10, goes negative and is clamped to 0; exceptions also return 0.
     */
    private int generateSkip(Date date) {
        int ret = 0;
        try {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(date);
            Calendar currentTime = TimeServer.getTimeCalendar();

            int skip = (currentTime.get(Calendar.HOUR_OF_DAY) - startTime.get(Calendar.HOUR_OF_DAY)) * 60
                    + currentTime.get(Calendar.MINUTE) - startTime.get(Calendar.MINUTE);
            ret = skip * 60;
            if (ret < 0) {
                ret = 0;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    protected void doStartPlay() {
        // Cover channels (is_cover 1) send HideVideoScale and the cover event; others send the
        // current scale.
        if (curChannel.is_cover == 1) {
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_VIDEOSCALE, HideVideoScale);
            setCommonEvent(PlayDefine.COMMONEVENT.COVER_AD_SCREEN, curChannel);
        } else {
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_VIDEOSCALE, mCurVideoScale);
        }
        //轮播频道从当前节目开始时间起算已播放的时长
        if (curLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL && curChannel.type == 2) {
            // For a carousel in live mode, the offset is computed before super.doStartPlay runs. A
            // null mTurnProgramItem or a beginTime that will not parse leaves 0.
            try {
                mLastPlayTime = generateSkip(new SimpleDateFormat("HH:mm").parse(mTurnProgramItem.beginTime));
            } catch (Exception e) {
                mLastPlayTime = 0;
            }
        }
        super.doStartPlay();
        setCommonEvent(PlayDefine.COMMONEVENT.PLAY_CHANNEL_TYPE, curLiveType);
    }

    /**
     * 加载当前频道节目列表
     */
    private InterfaceDefine.HttpCallback mCallbackCurrentListListener = new InterfaceDefine.HttpCallback() {
        @Override
        public void onState(CommonDefine.HTTP_STATE result) {
            // Failures are ignored; the next attempt comes from the five-minute message queued by
            // requestCurrentPlayList.
            if (result == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                CarouselDataManager.getInstance().updatePlayTip();
                setCommonEvent(PlayDefine.COMMONEVENT.REFRESH_PLAYLIST_DATA, null);
                // Per-channel refresh events are sent only once a channel exists.
                if (curChannel != null){
                    setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_INFO, curChannel.channelCode);
                    setCommonEvent(PlayDefine.COMMONEVENT.REFRESH_CURRENTPLAYINFO, curChannel.channelCode);
                }
            }
        }
    };

    /**
     * Menus are set first, then the per-channel record is read asynchronously; playback begins
     * only in its callback, through onGetLivePlayRecord.
     */
    protected void afterGetSourceList(String sid) {
        addLiveMenu();
        initPlayFailed();
        StorageHelper.getInstance().getLivePlayRecordByChannelCode(sid, livePlayRecodeCB);
    }

    private InterfaceDefine.DBParseCallback livePlayRecodeCB = new InterfaceDefine.DBParseCallback() {
        /**
         * 获取播放记录
         */
        @Override
        public void onResult(DBDefine.ENUM_DBOPERATION errorCode, Object object) {
            onGetLivePlayRecord((LiveDefine.LIVE_PLAY_RECORD) object);
        }
    };

    /**
     * Stored settings are restored only if the record's sid is the current channel's and its
     * source index still fits the list. A stored index of 3 with 3 sources fails the check, so
     * playback uses source 0 and the defaults.
     */
    private void onGetLivePlayRecord(LiveDefine.LIVE_PLAY_RECORD record) {
        livePlayRecord = record;
        if(curChannel != null || !isLive()){
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, true);
            //如果记录中的SID与当前的SID一致
            //每次进入频道尝试取播放记录,播放源列表相应的更新,若取到则播放记录源还在用记录源,记录源更新则用第一源
            if (livePlayRecord != null && livePlayRecord.channelSid.equals(curChannel.sid)
                    && livePlayRecord.sourcePosition < mPlayList.size()) {
                mCurSourceIndex = livePlayRecord.sourcePosition;
                // Cover channels always use scale 2, whatever was stored.
                if (curChannel.is_cover == 1) {
                    mCurVideoScale = 2;
                } else {
                    mCurVideoScale = livePlayRecord.videoScale;
                }
                int recordPlayer = livePlayRecord.playerType;
                // A stored player type of 0 maps to changePlayer(true) and 1 to
                // changePlayer(false); any other value keeps the current player.
                if (getPlayerType() != recordPlayer) {
                    if (recordPlayer == 0) {
                        changePlayer(true);
                    } else if (recordPlayer == 1) {
                        changePlayer(false);
                    }
                }
            } else {
                // Default path, also taken by playReview, which passes null. It uses source 0,
                // scale 2 for cover channels or the global default scale in live mode, and the
                // global default player (1 gives changePlayer(false), anything else
                // changePlayer(true)).
                mCurSourceIndex = 0;
                if (curChannel.is_cover == 1) {
                    mCurVideoScale = 2;
                } else {
                    if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)) {
                        mCurVideoScale = Common.getGlobalData().getDefaultVideoScale();
                    }
                }
                if (Common.getGlobalData().getDefaultPlayerType() == 1) {
                    criticalLog("settings create cyb");
                    changePlayer(false);
                } else {
                    changePlayer(true);
                }
            }

            // Order: loading message and position reset, then the base start, then pre-parsing the
            // other sources with the chosen index skipped.
            beforeOnInfoReady();
            super.onPlayInfoReady();
            preParseChannel(curChannel, mCurSourceIndex);
        }
    }

    /**
     * 播放回看节目
     *
     * @param programItem
     */
    private void playReview(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem programItem) {

        // Plays a review or look-first program from its backPlayList. An empty list reports
        // failure, updates the progress bar and asks for the next program.
        superTagCode = "replay";
        mData.setChannelName(programItem.title + programItem.beginTime);
        criticalLog("--into playReview--");
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);
        List<INFO_CHANNELSOURCE> sourceList = programItem.backPlayList;
        if (sourceList == null || sourceList.size() == 0) {
            criticalLog("program sourcelist is empty");
            getPlayBiDefine().infoBiEnd("failure", "", "");
            StaticFunction.showToast(R.string.play_toast_program_cannotplay, 3000L);
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_PROGRESSINFO, programItem);
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, programItem);
        } else {

            getPlayBiDefine().infoBiStart();
            getPlayBiDefine().infoBiEnd("local", "",
                    programItem.backPlayList.get(0).source);
            // Closes the analytics of the channel being left, with the same channel versus
            // non-channel split as playChannelModel.
            if (curChannel != null && mData != null) {
                if ("channel".equals(PlayUtil.getChannelType(curChannel.type))) {
                    ProgramTimeBiDefine.getInstance().programEnd(mProgramInfo, curChannel);
                } else {
                    PlayBiHelper.getInstance()
                            .uploadLiveChannelListPlayClick(mData.sourcePage,
                                    PlayUtil.getChannelType(curChannel.type),
                                    curChannel.tagCode,
                                    curChannel.sid,
                                    curChannel.channelName,
                                    "endplay",
                                    0,
                                    curLiveType.getName(),
                                    "live",
                                    "live",
                                    ProgramTimeBiDefine.getInstance().getProgramSid(curChannel.type, mTurnProgramItem),
                                    ProgramTimeBiDefine.getInstance().getProgramName(curChannel.type, mTurnProgramItem));
                }
            }
            // Review modes keep the progress timer, since startProgressTimeHelper stops it only
            // for live non-carousel channels.
            startProgressTimeHelper();
            if (curChannel != null) {
                // 切换节目时保存当前播放信息
                savePlayRecord();
            }
            clearUploadInfo();
            mPlayer.stop();

            // Set only on this path, so a program with an empty source list never becomes
            // curProgram.
            this.curProgram = programItem;

            mCurSourceIndex = 0;
            curParseUrlString = "";
            changeSourceByHand = false;
            // The logger is keyed by curSid, which still holds the sid from the last playChannel.
            PlayDebugLogger.initLogger(curSid, "review");
            setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_TYPE, curLiveType);
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_PROGRESSINFO, this.curProgram);
            buildPlayList(this.curProgram.backPlayList);
            if(mPlayList == null || mPlayList.size() == 0){
                criticalLog("playList is empty,play next channel");
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
            }else{
                // A null record forces the default source, scale and player path in
                // onGetLivePlayRecord, which also starts playback.
                onGetLivePlayRecord(null);
                if (curChannel != null && this.curProgram != null) {
                    PlayBiHelper.getInstance().uploadProgramListClick(
                            PlayUtil.getChannelType(curChannel.type),
                            curChannel.tagCode,
                            "回看",
                            this.curProgram.channelCode,
                            this.curProgram.channelName,
                            this.curProgram.sid,
                            this.curProgram.title,
                            this.curProgram.beginTime,
                            this.curProgram.playDate
                    );
                }
            }
        }
    }

    /**
     * 播放回看节目,第一次播放进入的时候调用
     *
     * @param channelItem
     */
    private void playWithReview(final INFO_CHANNELITEM channelItem) {
        // The channel is set before the request, so the playChannel calls below pass
        // isCheckCurrent false; with the check on, isPlayCurrent could match this same channel and
        // return without playing.
        curChannel = channelItem;
        superChannel = channelItem;
        PlayHttpHelper.getInstance()
                .requestEightDayProgramList(channelItem.channelType,channelItem.sid, new InterfaceDefine.HttpCallback() {
            @Override
            public void onState(CommonDefine.HTTP_STATE state) {
                // The callback ignores the HTTP state and reads whatever eight-day list is cached
                // for mData.sid.
                ArrayList<LiveChannelProgramGroup> eightDayList = StaticFunction.getGeneralData().getEightDayChannelList(mData.sid);
                LiveChannelProgramItem programItem = null;
                if (eightDayList != null) {
                    for (LiveChannelProgramGroup programGroup : eightDayList) {
                        LiveChannelProgramItem find = null;
                        // A program matches only when date, begin and end all equal the entry's
                        // values; the first match in group order wins.
                        if (mData.playDate.equals(programGroup.playDate)) {
                            List<LiveChannelProgramItem> list = programGroup.programList;
                            if (list != null) {
                                for (LiveChannelProgramItem programInfo : list) {
                                    if (mData.playTimeStart.equals(programInfo.beginTime)
                                            && mData.playTimeEnd.equals(programInfo.endTime)) {
                                        find = programInfo;
                                        break;
                                    }
                                }
                            }
                        }
                        if (find != null) {
                            programItem = find;
                            break;
                        }
                    }

                }

                if (programItem != null) {
                    LiveHelper.LiveStatus liveStatus = LiveHelper.getLiveStatus(programItem.playDate, programItem.beginTime,
                            programItem.endTime);
                    // Only an ended program plays as review; a live or upcoming program, or no
                    // match at all, plays the channel live.
                    if (liveStatus == LiveHelper.LiveStatus.ENDED) {
                        isReview = true;
                        curLiveType = PlayDefine.LIVE_TYPE.LIVE_PROGRAM;
                        prePlayProgramItem(programItem);
                    } else {
                        playChannel(curChannel, false, mData.showList, false);
                    }
                } else {
                    playChannel(curChannel, false, mData.showList, false);
                }
            }
        });

    }

    /**
     * 查找今天开始时间不晚于当前时间的第一个节目
     */
    protected LiveChannelProgramItem findCurrentPlayItem(List<LiveChannelProgramGroup> groupList) {
        // Looks only at the first group whose playDate equals today's "MM-dd" and returns its
        // first item, in list order, whose beginTime is not after now. Times compare as strings,
        // e.g. "09:05" against "08:30" qualifies.
        if (groupList == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeServer.getTimeMillis());
        String[] dateTime = new SimpleDateFormat("MM-dd HH:mm").format(calendar.getTime()).split(" ");
        String date = dateTime[0];
        String time = dateTime[1];
        for (int index = 0; index < groupList.size(); index++) {
            LiveChannelProgramGroup group = groupList.get(index);
            if (!date.equals(group.playDate)) {
                continue;
            }
            List<LiveChannelProgramItem> programList = group.programList;
            if (programList != null) {
                for (int i = 0; i < programList.size(); i++) {
                    LiveChannelProgramItem item = programList.get(i);
                    if (time.compareTo(item.beginTime) >= 0) {
                        return item;
                    }
                }
            }
            // Stops after the first group with today's date, even when it had no qualifying item.
            break;
        }
        return null;
    }

    /**
     * 播放下一个源
     */
    @Override
    public void nextResource() {
        // A live channel with isDownLine 1 pauses and stops instead of rotating sources; all other
        // cases use the base rotation.
        if(!PlayUtil.isReviewOrLookFirst(curLiveType) && curChannel.isDownLine == 1){
            playPause(false);
            mPlayer.stop();
        }else{
            super.nextResource();
        }
    }

    /**
     * Negative indexes become 0. An index at or beyond the list size changes nothing except
     * sourceIndex, which copies the current mCurSourceIndex. Example: index 2 with 3 sources shows
     * "源3/3" and parses source 2.
     */
    public void changeResouce(int sourceIndex, boolean isReset) {
        if(curChannel != null && sourceIndex < mPlayList.size()){
            this.mCurSourceIndex = sourceIndex < 0 ? 0 : sourceIndex;
            String detailInfo = "源" + (mCurSourceIndex + 1) + "/" + mPlayList.size();
            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MSG_LOADING, detailInfo);

            if(mCurSourceIndex < mPlayList.size() && mPlayList!=null){
                //切换源之后重新parsePlayUrl
                if(mCurSourceIndex < mPlayList.size()){
                    parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl,mPlayList.get(mCurSourceIndex).source, mCurSourceIndex);
                }else{
                    parsePlayUrl(mPlayList.get(0).playUrl, mPlayList.get(0).source, 0);
                }
            }
        }
        this.sourceIndex = mCurSourceIndex;
    }

    @Override
    protected void onTryNextSource(int code, String source, String url) {
        // Re-parses whichever index mCurSourceIndex holds when this runs.
        changeResouce(mCurSourceIndex, false);
    }

    /**
     * Replaces mPlayList with one entry per source, mapping sourceCode, channelName and playUrl;
     * null gives an empty list. availableSources is refilled from it and the menu rebuilt, so the
     * source menu matches the list.
     */
    private void buildPlayList(List<LiveDefine.INFO_CHANNELSOURCE> sources) {

        mPlayList = new ArrayList<DetailDefine.INFO_PLAYURL>();
        if (sources != null) {
            for (int index = 0; index < sources.size(); index++) {
                LiveDefine.INFO_CHANNELSOURCE channelSource = sources.get(index);
                DetailDefine.INFO_PLAYURL playUrl = new DetailDefine.INFO_PLAYURL();
                playUrl.source = channelSource.sourceCode;
                playUrl.sourceName = channelSource.channelName;
                playUrl.playUrl = channelSource.playUrl;
                mPlayList.add(playUrl);
            }
        }

        availableSources.clear();
        if (mPlayList != null) {
            availableSources.addAll(mPlayList);
        }
        super.initMenuData();
    }

    @Override
    protected void initMenuData() {
        super.initMenuData();
    }

    @Override
    protected void onPlayComplete() {
        // The end-of-play analytics go out before anything decides what plays next.
        getPlayBiDefine().playBiEnd("playend", "",
                mPlayer.getCurrentPlayTime());

        LogHelper.releaseLog(TAG,"[ onPlayComplete ] ");
        if (PlayUtil.isReviewOrLookFirst(curLiveType)) {
            /*抢先看、回看播放完后,播放下一节目内容*/
            LogHelper.releaseLog(TAG,"[ onPlayComplete ] isReviewOrLookFirst send PLAY_NEXT CommonEvent");
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, curProgram);
        } else {
            if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)) {
                LogHelper.releaseLog(TAG,"[ onPlayComplete ] LIVE_CHANEL curChannel type is "+curChannel.type);
                // Carousel: the offset is reset to 0 so the next queued program starts at its
                // beginning, then the queue moves on.
                if (curChannel.type == 2) {
                    mLastPlayTime = 0;
                    stratPlayTurn(mTurnPlayList);
                } else {
                    // Other live channels treat the end of the stream like a source failure and
                    // rotate sources.
                    nextResource();
                }
            } else {
                super.onPlayComplete();
            }
        }
    }

    @Override
    protected void onPlayError() {
        // Every player error goes to source rotation, which nextResource may turn into pause and
        // stop for down-line channels.
        nextResource();
    }

    @Override
    public void finishPlay(PlayDefine.FINISHTYPE finishType) {
        // Stops both the Handler refresh and the program timer before the base teardown, then
        // clears the cached live data.
        mHandler.removeMessages(REFRESH_CURRENT_LIST);
        if (mProgramChangeTimer != null) {
            mTimerStarted = false;
            mProgramChangeTimer.cancel();
        }
        super.finishPlay(finishType);
        StaticFunction.getGeneralData().clearLiveData();
    }

    ///////////////////Control///////////////////////////////
    @Override
    public void playProgram(LiveChannelProgramGroup.LiveChannelProgramItem programInfo,
                            INFO_CHANNELITEM currentFocusChannel) {
        // A focused channel replaces curChannel directly. A program that is live only updates the
        // progress bar; any other status, ended or not started, switches to review and loads the
        // program.
        if (currentFocusChannel != null) {
            curChannel = currentFocusChannel;
            LogHelper.debugLog("LivePlayController.playProgram", " currentFocusChannel is not null "
                    + currentFocusChannel.sid);
        }
        //直播中-刷新进度信息   其他-回看播放
        LiveHelper.LiveStatus programStatus = LiveHelper.getLiveStatus(programInfo.playDate,
                programInfo.beginTime, programInfo.endTime);
        if (LiveHelper.LiveStatus.LIVING == programStatus) {
            LogHelper.debugLog("LivePlayController.playProgram", " status is living set SET_PLAYCTRL_PROGRESSINFO");
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_PROGRESSINFO, programInfo);

        } else {
            isReview = true;
            curLiveType = PlayDefine.LIVE_TYPE.LIVE_PROGRAM;
            setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_TYPE, curLiveType);
            prePlayProgramItem(programInfo);
        }
    }

    @Override
    public void onLunboFirstLook(LiveChannelProgramGroup.LiveChannelProgramItem programInfo,
                                 INFO_CHANNELITEM currentFocusChannel) {
        if (curChannel != null && programInfo != null) {
            PlayBiHelper.getInstance().uploadProgramListClick(
                    PlayUtil.getChannelType(curChannel.type),
                    curChannel.tagCode,
                    "抢先看",
                    programInfo.channelCode,
                    programInfo.channelName,
                    programInfo.sid,
                    programInfo.title,
                    programInfo.beginTime,
                    programInfo.playDate
            );
        }
        // Look-first mode and mIsFirstLook are set before prePlayProgramItem, so isLive is already
        // false while the program loads.
        curLiveType = PlayDefine.LIVE_TYPE.LIVE_LOOKFIRST;
        if (currentFocusChannel != null) {
            curChannel = currentFocusChannel;
            LogHelper.debugLog("LivePlayController.playProgram", " currentFocusChannel is not null "
                    + currentFocusChannel.sid);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_TYPE, curLiveType);

        /*若节目未播放，根据不同类型进行播放*/
        mIsFirstLook = true;
        prePlayProgramItem(programInfo);
    }

    @Override
    public void playReCommend(CommonDefine.INFO_BASEITEM currentFocusChannel) {
    }

    /**
     * Each REFRESH_CURRENT_LIST message calls requestCurrentPlayList, which queues the next one,
     * so the refresh repeats every five minutes until finishPlay removes it. Handler() with no
     * arguments binds to the Looper of the thread that creates it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CURRENT_LIST: {
                    requestCurrentPlayList();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 第一次进入频道和回看
     *
     * @param programItem
     */
    private void prePlayProgramItem(final LiveChannelProgramGroup.LiveChannelProgramItem programItem) {
        // The QR cover check runs first and blocks playback when the cover is shown. Items whose
        // contentType is not "REVIEW" have their sources fetched into backPlayList before
        // playReview; "REVIEW" items already carry theirs.
        if(setLiveQrData(curChannel,false)){
            LogHelper.releaseLog(TAG, " [ prePlayProgramItem ] " +
                    "show qr view and return");
        } else if(!"REVIEW".equals(programItem.contentType)) {
            CarouselDataManager.getInstance().getDatailObservable(programItem.sid,programItem.contentType).subscribe(new Consumer<List<INFO_CHANNELSOURCE>>() {
                @Override
                public void accept(List<INFO_CHANNELSOURCE> list) {
                    programItem.backPlayList = list;
                    playReview(programItem);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    getPlayBiDefine().infoBiEnd("failure", "", "");
                    StaticFunction.showToast(R.string.play_toast_program_cannotplay, 3000L);
                    setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_PROGRESSINFO, programItem);
                    setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, programItem);
                }
            });
        } else {
            playReview(programItem);
        }
    }

    /**
     * Creates the view manager from mRootLayout when it is missing. The shown flag goes to
     * QrCoverPushState and mQrViewFlag together and is returned to callers, which stop playback
     * when it is true.
     */
    private boolean setLiveQrData(INFO_CHANNELITEM currentFocusChannel, boolean lunbo) {
        if(mViewManager == null){
            mViewManager = new LiveViewManager(mRootLayout);
        }
        boolean isShow = mViewManager.showQrCover(currentFocusChannel,lunbo);
        QrCoverPushState.getInstance().setQrCoverShown(isShow);
        mQrViewFlag = isShow;
        return isShow;
    }

    /**
     * Moves the carousel on. A null or empty queue shows the cover in carousel mode. Otherwise the
     * head becomes mTurnProgramItem, the rest stays queued, and its sources go through
     * onPlayInfoReady2 as in playChannel.
     */
    private void stratPlayTurn(List<LiveChannelProgramGroup.LiveChannelProgramItem> programItems){

        if(programItems == null || programItems.size() == 0){
            setLiveQrData(curChannel,true);
        } else {
            mTurnProgramItem = programItems.remove(0);//取出当前播放节目
            mTurnPlayList = programItems; //剩余待播节目
            CarouselDataManager.getInstance()
                    .getDatailObservable(mTurnProgramItem.sid,mTurnProgramItem.contentType)
                    .subscribe(new Consumer<List<INFO_CHANNELSOURCE>>() {
                        @Override
                        public void accept(List<INFO_CHANNELSOURCE> list) throws Exception {
                            curChannel.sourceList = (ArrayList<INFO_CHANNELSOURCE>) list;
                            onPlayInfoReady2();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            setLiveQrData(curChannel,true);
                        }
                    });
        }
    }

    @Override
    public void onProgramBack() {
        // During review curLiveType is not LIVE_CHANEL, so isPlayCurrent does not match and
        // playChannel restarts the channel.
        getPlayBiDefine().playBiEnd("userexit", "",
                mPlayer.getCurrentPlayTime());
        playChannel(curChannel, false, false);
    }

    @Override
    public void backToChannel(String sid, LiveChannelProgramGroup.LiveChannelProgramItem programItem) {
        if(curChannel != null && programItem != null){
            PlayBiHelper.getInstance().uploadProgramListClick(
                    PlayUtil.getChannelType(curChannel.type),
                    curChannel.tagCode,
                    "直播",
                    programItem.channelCode,
                    programItem.channelName,
                    programItem.sid,
                    programItem.title,
                    programItem.beginTime,
                    programItem.playDate
            );
        }
        // With no channel yet, the sid is kept in playChannelSid, which getFirstPlayChannelSid
        // checks first, and the channel list is reloaded.
        if(curChannel != null){
            playChannel(curChannel, false, false);
        }else if(sid != null){
            this.playChannelSid = sid;
            requestChannelInfo();
        }
    }

    @Override
    public void appointment(LiveChannelProgramGroup.LiveChannelProgramItem programItem,
                            INFO_CHANNELITEM currentFocusChannel) {
        // Only logs the booking click; nothing is scheduled here.
        if(curChannel != null && programItem != null){
            PlayBiHelper.getInstance().uploadProgramListClick(
                    PlayUtil.getChannelType(curChannel.type),
                    curChannel.tagCode,
                    "预约",
                    programItem.channelCode,
                    programItem.channelName,
                    programItem.sid,
                    programItem.title,
                    programItem.beginTime,
                    programItem.playDate
            );
        }
    }

    @Override
    public void unAppointment(LiveChannelProgramGroup.LiveChannelProgramItem programItem,
                              INFO_CHANNELITEM currentFocusChannel) {
        if(curChannel != null && programItem != null){
            PlayBiHelper.getInstance().uploadProgramListClick(
                    PlayUtil.getChannelType(curChannel.type),
                    curChannel.tagCode,
                    "预约",
                    programItem.channelCode,
                    programItem.channelName,
                    programItem.sid,
                    programItem.title,
                    programItem.beginTime,
                    programItem.playDate
            );
        }
    }

    @Override
    public void onReverseClick() {
    }

    @Override
    public void onClickAnotherLiveChannel(
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem
            , LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentFocusChannel) {

        if(curChannel != null && liveChannelProgramItem != null){
            PlayBiHelper.getInstance().uploadProgramListClick(
                    PlayUtil.getChannelType(curChannel.type),
                    curChannel.tagCode,
                    "直播",
                    liveChannelProgramItem.channelCode,
                    liveChannelProgramItem.channelName,
                    liveChannelProgramItem.sid,
                    liveChannelProgramItem.title,
                    liveChannelProgramItem.beginTime,
                    liveChannelProgramItem.playDate
            );
        }
        // Play records and analytics for the current channel are closed before switching to the
        // focused one.
        PlayReordHelper.recordEndPlay();
        getPlayBiDefine().playBiEnd("userexit", "",
                mPlayer.getCurrentPlayTime());
        playChannel(currentFocusChannel, false, false);
    }

    /**
     * Type 3 channels hide the add-to-my-channels entry; others offer delete or add depending on
     * isInRight. onShowView repeats this choice when the custom view closes.
     */
    protected void addLiveMenu(){
        LogHelper.cd("addLiveMenu " + CustomDataManager.getInstance().isInRight(curChannel));
        if(curChannel.type != 3){
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_CHANNEL,
                    CustomDataManager.getInstance().isInRight(curChannel) ?
                            PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_DELETE:
                            PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_ADD);
        }else{
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_CHANNEL,
                    PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_HIDE);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_GUIDE, null);
    }

    @Override
    public void onAddToChannel(boolean isToAdd) {
        // Adding stores a clone when possible. Removing also takes the group tag from
        // GET_LIVE_PLAY_TAGCODE, so the saved last group follows the list.
        if(isToAdd){
            INFO_CHANNELITEM tempChannel = null;
            try{
                tempChannel = curChannel.clone();
            }catch (Exception e){
                tempChannel = curChannel;
            }
            CustomDataManager.getInstance().addChannel(tempChannel);
        }else{
            CustomDataManager.getInstance().removeChannel(curChannel);
            Object tagObj = getCommonInfo(PlayDefine.COMMONINFO.GET_LIVE_PLAY_TAGCODE);
            if(tagObj != null){
                curChanelModelId = String.valueOf(tagObj);
            }
        }
        StaticFunction.showToast((isToAdd ?
                R.string.play_toast_collect_success : R.string.play_toast_collect_delete), 3000L);

        // The menu-click log is uploaded only when both sid and name are set.
        if(curChannel.sid != null && curChannel.channelName != null){
            PlayBiHelper.getInstance()
                    .uploadMenuClick(curChannel.sid,
                            curChannel.channelName,
                            "直播",
                            isToAdd ? "add" : "remove",
                            "ok");
        }

    }

    @Override
    public void onShowView(boolean visable, View view, PlayDefine.PLAYVIEWID viewId) {
        LogHelper.debugLog("LivePlayController.onShowView", viewId + " - " + visable);
        // Closing the custom-channel view refreshes the add or delete menu entry, and closing the
        // review view reopens the menu with argument 1; other views go to the base class.
        if (viewId == PlayDefine.PLAYVIEWID.liveCustomer) {
            if (!visable) {
                if(curChannel.type != 3){
                    setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_CHANNEL,
                            CustomDataManager.getInstance().isInRight(curChannel) ?
                                    PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_DELETE:
                                    PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_ADD);
                }else{
                    setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_CHANNEL,
                            PlayDefine.ADD_MY_CHANNEL_PARAM.PARAM_TO_HIDE);
                }
            }
        } else if (viewId == PlayDefine.PLAYVIEWID.liveReviewView) {
            if (!visable) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MENU, new Integer(1));
            }
        } else {

            super.onShowView(visable, view, viewId);
        }
    }

    /**
     * 保存直播开始播放日志
     */
    protected void uploadStartBILog() {
        // Logs once per sid: a repeated start of the same channel, such as after a source switch,
        // is only logged locally. The first start sets lastWhatchTime, which savePlayRecord uses
        // as the base for duration.
        String sid = curChannel == null ? "" : curChannel.sid;

        if (curLiveType == PlayDefine.LIVE_TYPE.LIVE_PROGRAM) {
        } else {
        }

        if (lastUploadBISid != null && lastUploadBISid.equals(sid)) {
            criticalLog(lastUploadBISid + " start log has upload to server..return");
        } else {
            lastUploadBISid = sid;
            lastWhatchTime = System.currentTimeMillis();
            if (mPlayList != null) {
                // The source name is read only when the index fits the list.
                String curSource = mPlayList.size() > mCurSourceIndex ?
                        mPlayList.get(mCurSourceIndex).sourceName : "";
                PlayDebugLogger.getInstance()
                        .start()
                        .videoSource(curSource)
                        .videoRatioType(PlayUtil.getVideoScaleName(mCurVideoScale))
                        .definitionType(PlayUtil.getDefinitionName(mCurDifinitionCode))
                        .startPlay("1")
                        .initDuration(-1)
                        .analysisResponse(-1)
                        .playResponse(-1)
                        .log();
            }
        }
    }

    @Override
    protected void onStartPlay() {
        super.onStartPlay();
        // Skipped when the player reports a stop by the user.
        if (!mPlayer.isStopByUser()) {
            uploadStartBILog();
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ENTERVIEW, null);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);

            Map programList = StaticFunction.getGeneralData().getChannelPlayProgramList();
            if(programList != null && this.curChannel.sid != null){
                // The current program for the channel sid is fetched once per start, for the start
                // analytics and for ProgramEndTask to compare against.
                mProgramInfo = (LiveDefine.INFO_CHANNEL_PLAYITEM) programList.get(this.curChannel.sid);
            }

            // In the "collect" group the channel's tagCode is overwritten with "我的频道" before the
            // start event, and non-channel types report that label too; other groups report the
            // channel's own tagCode.
            if(curChanelModelId != null && "collect".equals(curChanelModelId)){
                if(curChannel != null && mData!=null){
                    if ("channel".equals(PlayUtil.getChannelType(curChannel.type))) {
                        if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)) {
                            curChannel.tagCode = "我的频道";
                            ProgramTimeBiDefine.getInstance().programStart(curChannel, mProgramInfo,
                                    mData, curLiveType);
                            // The minute timer starts once, 60 s after the first start of a
                            // "channel" type in live mode.
                            if(!mTimerStarted){
                                startProgramChangeTimer(60);
                            }
                        }
                    } else {
                        PlayBiHelper.getInstance()
                                .uploadLiveChannelListPlayClick(mData.sourcePage,
                                        PlayUtil.getChannelType(curChannel.type),
                                        "我的频道",
                                        curChannel.sid,
                                        curChannel.channelName,
                                        "startplay",
                                        0,
                                        curLiveType.getName(),
                                        "live",
                                        "live",
                                        ProgramTimeBiDefine.getInstance().getProgramSid(curChannel.type, mTurnProgramItem),
                                        ProgramTimeBiDefine.getInstance().getProgramName(curChannel.type, mTurnProgramItem)
                                );
                    }
                }
            } else {
                if (curChannel != null && mData != null) {
                    if ("channel".equals(PlayUtil.getChannelType(curChannel.type))) {
                        if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)) {
                            ProgramTimeBiDefine.getInstance().programStart(curChannel, mProgramInfo,
                                    mData, curLiveType);
                            if(!mTimerStarted){
                                startProgramChangeTimer(60);
                            }
                        }
                    } else {
                        PlayBiHelper.getInstance()
                                .uploadLiveChannelListPlayClick(mData.sourcePage,
                                        PlayUtil.getChannelType(curChannel.type),
                                        curChannel.tagCode,
                                        curChannel.sid,
                                        curChannel.channelName,
                                        "startplay",
                                        0,
                                        curLiveType.getName(),
                                        "live",
                                        "live",
                                        ProgramTimeBiDefine.getInstance().getProgramSid(curChannel.type, mTurnProgramItem),
                                        ProgramTimeBiDefine.getInstance().getProgramName(curChannel.type, mTurnProgramItem)
                        );
                    }
                }
            }

            if(curChannel != null &&
                    curChannel.tagCode != null &&
                    curChannel.sid != null &&
                    curChannel.channelName != null){
                // recordStartPlay is called only when all four fields are present.
                PlayReordHelper.recordStartPlay("live", curChannel.tagCode, curChannel.sid, curChannel.channelName,curChannel.type);
            }

        }
    }

    @Override
    public void exitPlay() {
        if(curChannel != null && mData != null){
            // A "channel" type with a timer ends the program and cancels the timer. A "channel"
            // type without a timer takes the endplay upload like any other type.
            if ("channel".equals(PlayUtil.getChannelType(curChannel.type)) && mProgramChangeTimer!=null) {
                ProgramTimeBiDefine.getInstance().programEnd(mProgramInfo, curChannel);
                mTimerStarted = false;
                mProgramChangeTimer.cancel();
            } else {

                PlayBiHelper.getInstance()
                        .uploadLiveChannelListPlayClick(mData.sourcePage,
                                PlayUtil.getChannelType(curChannel.type),
                                curChannel.tagCode,
                                curChannel.sid,
                                curChannel.channelName,
                                "endplay",
                                0,
                                curLiveType.getName(),
                                "live",
                                "live",
                                ProgramTimeBiDefine.getInstance().getProgramSid(curChannel.type, mTurnProgramItem),
                                ProgramTimeBiDefine.getInstance().getProgramName(curChannel.type, mTurnProgramItem));
            }

        }
        getPlayBiDefine().playBiEnd("userexit", "",
                mPlayer.getCurrentPlayTime());
        PlayReordHelper.recordEndPlay();
    }

    @Override
    protected void showSwitchSourceToast() {
        if(isLive()){
            // The toast shows the 1-based source number: index 0 gives 1.
            StaticFunction.getToast().show(
                    String.format(StaticFunction.getString(R.string.play_toast_source_cannotplay),
                            mCurSourceIndex + 1),3000L);
        }else{
            super.showSwitchSourceToast();
        }
    }

    @Override
    protected void showError(PlayDefine.ERRORTYPE errortype) {
        // Errors after a user stop are only logged. Network errors go to the base handler, and all
        // others rotate sources.
        if(hasStopByUser()){
            criticalLog("has stop by user return this error");
        }else if(errortype == PlayDefine.ERRORTYPE.netWorkError){
            super.showError(errortype);
        }else{
            nextResource();
        }
    }

    /**
     * The first run comes after delaySeconds (60 gives 60000 ms), then every 60000 ms.
     */
    public void startProgramChangeTimer(long delaySeconds) {
        mTimerStarted = true;
        mProgramChangeTimer = new Timer();
        mProgramChangeTimerTask = new ProgramEndTask();
        mProgramChangeTimer.schedule(mProgramChangeTimerTask, delaySeconds * 1000,
                60 * 1000);
        LogUtil.log(TAG, "timer start");
    }

    @Override
    protected void startProgressTimeHelper() {
        //直播频道只有轮播需要进度计时
        if (isLive() && (curChannel == null || curChannel.type != 2)) {
            // Live non-carousel channels, and live mode before any channel exists, stop the timer;
            // carousel and review modes run it.
            stopProgressTimeHelper();
        } else {
            super.startProgressTimeHelper();
        }
    }

    /**
     * Runs on the Timer thread and reads fields that the main thread writes. It acts only in live
     * mode for type 1 channels: when the cached program title for the sid differs from
     * mProgramInfo's, it ends the old program, starts the new one and swaps them.
     */
    private class ProgramEndTask extends TimerTask {

        @Override
        public void run() {
            if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)
                    && (curChannel == null || 1 == curChannel.type)) {

                Map programList = StaticFunction.getGeneralData().getChannelPlayProgramList();
                if(programList != null  && curChannel!=null && curChannel.sid != null){
                    mProgramInfoNext = (LiveDefine.INFO_CHANNEL_PLAYITEM)programList.get(curChannel.sid);
                }
                String title = mProgramInfo != null? mProgramInfo.title:"";
                String titleNext = mProgramInfoNext != null?mProgramInfoNext.title:"";

                if(mData != null && curChannel != null && !title.equals(titleNext)){
                    ProgramTimeBiDefine.getInstance().programEnd(mProgramInfo, curChannel);
                    ProgramTimeBiDefine.getInstance().programStart(curChannel, mProgramInfoNext, mData, curLiveType);
                    mProgramInfo = mProgramInfoNext;
                }
            }
        }

    }

    @Override
    public void onActivityStop(boolean isReleaseResource) {
        // Review modes leave this to the base class. Live mode saves the record with the release
        // flag and ends the play analytics.
        if (PlayUtil.isReviewOrLookFirst(curLiveType)) {
            super.onActivityStop(isReleaseResource);
        } else {
            savePlayRecord(isReleaseResource);
            getPlayBiDefine().playBiEnd("userexit", "",
                    mPlayer.getCurrentPlayTime());
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Announces the channel again with the play list shown.
        if(curChannel != null){
            noticePlayInfo(curChannel, false, true);
        }

    }

    protected void noticePlayInfo(final INFO_CHANNELITEM channelItemInfo,
                                  final boolean isShowChannelCode, boolean isShowPlayList) {
        // The four events are always sent. In full screen, unless the channel code is being shown,
        // it opens the list when asked, or else shows the info bar for live channels only.
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_INDEX,channelItemInfo);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_TYPE,curLiveType);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, channelItemInfo);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_INFO, channelItemInfo.channelCode);
        if (mIsFullScreen) {
            if (!isShowChannelCode) {
                if (isShowPlayList) {
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYLIST, true);
                } else {
                    if(curLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL){
                        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, true);
                    }
                }
            }
        }
    }

    @Override
    public void onShift(int direction) {
    }
}
