/*
 * Plays network live channels: it fetches detail play info for a sid, resolves the channel list of
 * a sub-tag, picks a channel, turns its sources into a play list and starts the chosen source.
 * Start-up runs startPlay, then requestChannelInfo, then the detail callback, then initChannelList
 * and initPlayListView, then playChannel and afterGetSourceList. Playback itself waits for the
 * stored play record callback, which restores the source index, scale and player type before the
 * base onPlayInfoReady runs. curChannel, curLiveType, mPlayList and mCurSourceIndex are shared by
 * every path. Failures move to the next source, then to the other player type, then to the next
 * channel. UI changes are sent as COMMONEVENT messages through setCommonEvent.
 */
package com.quadarix.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.dalrerio.live.SingleJumper;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.PlayBiHelper;
import com.dalrerio.live.data.netchannel.NetChannelDataManager;
import com.dalrerio.live.data.netchannel.NetChannelDataMoretv;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.InterfaceDefine.DBParseCallback;
import com.quadarix.basefunction.InterfaceDefine.HttpCallback;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine.INFO_PLAYURL;
import com.quadarix.basefunction.detail.NetDetailDefine;
import com.quadarix.basefunction.live.LiveDefine.INFO_CHANNELSOURCE;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM;
import com.quadarix.basefunction.live.LiveDefine.LIVE_PLAY_RECORD;
import com.quadarix.basefunction.live.LiveDefine.LiveChannelProgramGroup;
import com.quadarix.basefunction.live.LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.TimeServer;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.home.http.PlayHttpHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.module.jump.IJump;
import com.quadarix.module.storage.DBDefine.ENUM_DBOPERATION;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayDefine.LIVE_TYPE;
import com.quadarix.play.PlayDefine.PLAY_STATUS;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.viewmanager.NetViewManager;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.belravex.libs.LibManagerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The controller is typed on NetViewManager and implements its NetControlCallback, so view events
 * such as playChannelModel and onShowView reach it once initControl registers it.
 */
public class NetPlayController extends BasePlayController<NetViewManager> implements NetViewManager.NetControlCallback
{
    private static final String TAG = "NetPlayController";

    //频道码流信息
    protected NetDetailDefine.NetDetailDataDefine mPlayInfo;

    //直播的播放记录
    private LIVE_PLAY_RECORD livePlayRecord = null;
    /**
     * liveSaveRecord is created on the first save and then reused. livePlayRecord holds the last
     * record loaded from storage, which initPlayListView also reads when no sid was passed in.
     */
    private LIVE_PLAY_RECORD liveSaveRecord = null;

    //当前正在播放的频道信息
    private INFO_LIVECHANNEL.INFO_CHANNELITEM curChannel = null;
    //当前播放的sid  用于判断直播，回看，日常 是否是同一个频道
    private String curSid = null;

    //当前播放直播的类型
    private LIVE_TYPE curLiveType = LIVE_TYPE.LIVE_CHANEL;

    /**
     * Group id stored with each play record through saveLastPlayGroup. It comes from
     * liveModel.channelTagCode, from the last saved group, or falls back to mData.tagCode.
     */
    private String curChanelModelId;

    //当前播放源
    protected int sourceIndex = 0;


    /**
     * Starts at 0 and becomes 1 after changePlayerRetry switches the player. Nothing in this class
     * sets it back, so that switch happens at most once per controller.
     */
    private int playerRetryCount = 0;

    /**
     * Converts each channel source into an INFO_PLAYURL and replaces mPlayList with the new list;
     * null input gives an empty list. It then copies the list into availableSources and rebuilds
     * the menus, so two sources give a list of size 2 and a loading text of "源1/2".
     */
    private void buildPlayList(List<INFO_CHANNELSOURCE> list) {
        mPlayList = new ArrayList<INFO_PLAYURL>();
        if (list != null) {
            for (INFO_CHANNELSOURCE source : list) {
                INFO_PLAYURL url = new INFO_PLAYURL();
                url.source = source.source;
                url.sourceName = source.channelName;
                url.playUrl = source.playUrl;
                mPlayList.add(url);
            }
        }

        // Clearing first keeps sources of the previously played channel out of the menu.
        availableSources.clear();
        if (mPlayList != null) {
            availableSources.addAll(mPlayList);
        }
        super.initMenuData();
    }

    //直播列表点击 头部菜单选择播放  回站直接播放
    private boolean firstPlayReviewOrChannel(INFO_CHANNELITEM iChannel) {
        boolean hasPlay = false;

        if(iChannel==null){
            StaticFunction.showToast(R.string.tip_error_data_daily);
            return true;
        }else{
            playChannel(iChannel, false, mData.showList);
        }

        return hasPlay;
    }


    private void initChannelList(){
        // For entry types other than 4, only a cached sub-tag list is used; a missing or empty
        // cache does nothing here. Entry type 4 requests the list when nothing is cached and
        // continues in mChannelListRequestCallback.
        if (mData.entryType != 4) {
            NetChannelDataMoretv.NetChannelSubTagMoretv netChannelBySubTag = NetChannelDataManager.getInstance().getNetChannelBySubTag(mData.tagCode);
            if (netChannelBySubTag != null && netChannelBySubTag.channelList.size() > 0) {
                initPlayListView(netChannelBySubTag);
                if (mPlayInfo == null || mPlayInfo.streams == null) {
                    // Play info without streams cannot start from the detail request, so the next
                    // channel is requested instead.
                    setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
                }
            }
        } else {
            NetChannelDataMoretv.NetChannelSubTagMoretv netChannelBySubTag = NetChannelDataManager.getInstance().getNetChannelBySubTag(mData.tagCode);
            if (netChannelBySubTag == null) {
                NetChannelDataManager.getInstance().requestNetChannelBySubTag(mData.tagCode, mChannelListRequestCallback);
            } else {
                //有些直播频道可以直接从推荐拿到码流，但是列表中没有此频道,构造一个
                if (!netChannelBySubTag.hasChannel(mData.sid) && mPlayInfo != null && !TextUtils.isEmpty(mPlayInfo.title)) {
                    INFO_CHANNELITEM channelItem = new INFO_CHANNELITEM();
                    channelItem.bBaclLook = false;
                    channelItem.sid = mData.sid;
                    channelItem.channelCode = mData.sid;
                    channelItem.channelName = mPlayInfo.title;
                    channelItem.subTagCode = mData.tagCode;
                    channelItem.channelType = 1;
                    channelItem.sourceList = mPlayInfo.getSourceList();
                    netChannelBySubTag.addFirst(channelItem);
                }
                initPlayListView(netChannelBySubTag);

                // With no play info, the first channel in the list plays; an empty list shows the dialog.
                if (mPlayInfo == null && !netChannelBySubTag.channelList.isEmpty()) {
                    playChannel((INFO_CHANNELITEM) netChannelBySubTag.channelList.get(0), false, false);
                } else if (mPlayInfo == null) {
                    showDialog();
                }
            }
        }
    }
    //控制器初始化
    private void initControl(Context context) {
        // Must run after initViewManage, because mViewManager is created there.
        mViewManager.setNetControlCallback(this);
    }

    //播放列表初始化
    private void initPlayChannelList(final NetChannelDataMoretv.NetChannelSubTagMoretv playGroup, INFO_CHANNELITEM iChannel) {
        // The playGroup key carries the group id string and playInfo carries the sub-tag list
        // object. Both go out together as SET_PLAYLIST_DATA.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("playData", iChannel);
        map.put("playGroup", curChanelModelId);
        map.put("playInfo", playGroup);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_DATA, (Object) map);
    }

    //初始化播放信息
    private void initPlayInfo() {
        // Only delegates to requestChannelInfo, which starts the detail request.
        requestChannelInfo();
    }

    //初始化视图管理器
    protected void initViewManage(MAbsoluteLayout root) {
        //初始化播放的视图管理器
        mViewManager = new NetViewManager(root);
        // Outside full screen the small-window scale mode is applied as soon as the view manager
        // exists.
        if (!mIsFullScreen)
            onScaleModeChanged(false);
    }

    protected void initPlayListView(final NetChannelDataMoretv.NetChannelSubTagMoretv playGroup) {
        PlayUtil.criticalLog("into initPlayListView");
        INFO_CHANNELITEM iChannel = null;
        String sid = mData.sid;
        // When no sid was passed in, the last played channel sid and the last saved group come
        // from storage. livePlayRecord is filled only by onGetLivePlayRecord, so this applies only
        // after a record has been loaded.
        if (UtilHelper.isTextNull(sid) && livePlayRecord != null && livePlayRecord.channelSid != null) {
            sid = livePlayRecord.channelSid;
            curChanelModelId = StorageHelper.getInstance().getLastPlayGroup();
        }
        if (iChannel == null) {
            if (!UtilHelper.isTextNull(sid)) {
                if(curChanelModelId == null){
                    curChanelModelId = mData.tagCode;
                }
                // The loop does not break, so with duplicate sids the last match wins; a list of A
                // and B that both have sid "1" selects B.
                for (INFO_CHANNELITEM item : (ArrayList<INFO_CHANNELITEM>) (ArrayList) playGroup.channelList) {
                    if (sid.equals(item.sid)) {
                        iChannel = item;
                    }
                }
            } else {
                if(playGroup.channelList != null){
                    for (INFO_CHANNELITEM item : (ArrayList<INFO_CHANNELITEM>) (ArrayList) playGroup.channelList) {
                        if (sid != null && sid.equals(item.sid)) {
                            iChannel = item;
                        }
                    }
                }
            }
        }
        //没有匹配的频道时取列表中第一个有效频道
        if (iChannel == null) {
            // Null entries are skipped. An empty or all-null list leaves iChannel null, which
            // leads to the error toast and no playlist data.
            for (INFO_CHANNELITEM item : (ArrayList<INFO_CHANNELITEM>) (ArrayList) playGroup.channelList) {
                if (item != null) {
                    iChannel = item;
                    break;
                }
            }
        }
        // Playlist data is sent only after playback of the channel has been started.
        if (!firstPlayReviewOrChannel(iChannel)) {
            initPlayChannelList(playGroup, iChannel);
        }
    }

    //判断是否在播
    protected boolean isPlayCurrent(INFO_CHANNELITEM iChannel) {
        // Only a live channel with the same sid counts as already playing. The item references are
        // refreshed to the new object, the playlist is hidden and the info is re-sent without
        // notices, and true makes playChannel return without restarting. curChannel must be
        // non-null; playChannel checks this before calling.
        boolean hasPlay = false;
        //正在播的直播（摘要播放不算）
        if (curLiveType == LIVE_TYPE.LIVE_CHANEL && curChannel.sid.equals(iChannel.sid)) {
            //刷新dispatch,菜单，播放列表
            curChannel = iChannel;
            this.superChannel = iChannel;

            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_PLAYLIST, true);
            noticePlayInfo(iChannel, false, false);
            hasPlay = true;
        }

        return hasPlay;
    }

    /**
     * The playlist index and the play info are sent every time. In full screen without a title
     * notice, either the playlist or the info panel is shown. With a title notice, playChannel has
     * already shown SHOW_CHANNEL_CODE, so no panel is shown here.
     */
    protected void noticePlayInfo(INFO_CHANNELITEM iChannel, boolean noticeTitle, boolean showPlayList) {
        //刷新dispatch
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_INDEX, iChannel);

        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, iChannel);

        //如果是全屏状态，显示通知
        if (mIsFullScreen && !noticeTitle) {
            if (showPlayList) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYLIST, true);
            } else {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, true);
            }
        }
    }


    protected LiveChannelProgramItem findCurrentPlayItem(List<LiveChannelProgramGroup> playList) {
        LiveChannelProgramItem item = null;
        if (playList != null) {
            long curTime = TimeServer.getTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(curTime);
            String format = "MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Server time is formatted as "MM-dd HH:mm" and split into a day part such as "03-14"
            // and a time part such as "14:05".
            String[] times = sdf.format(calendar.getTime()).split(" ");
            String day = times[0];
            String time = times[1];

            for (int i = 0; i < playList.size(); i++) {
                LiveChannelProgramGroup item2 = playList.get(i);
                if (day.equals(item2.playDate)) {
                    List<LiveChannelProgramItem> timeList = item2.programList;
                    if (timeList != null) {
                        for (int j = 0; j < timeList.size(); j++) {
                            LiveChannelProgramItem curItem = timeList.get(j);
                            String beginTime = curItem.beginTime;
                            // beginTime is compared as a string, which orders correctly for
                            // zero-padded "HH:mm" values. The first entry in list order that
                            // begins at or before now is returned: with the time "14:05" and
                            // entries "20:00", "14:00", "08:00", the result is "14:00".
                            if (time.compareTo(beginTime) >= 0) {
                                item = curItem;
                                break;
                            }
                        }
                    }
                    // Only the first group whose date matches today is examined. If none of its
                    // entries match, the result stays null.
                    break;
                }
            }
        }
        return item;
    }

    /************************直播的功能***************************/

    //时移
    @Override
    public void onShift(int seconds) {

    }

    //切换播放器重试一次
    public boolean changePlayerRetry() {
        // One-shot fallback. If the library reported by libCyberPlayerManager exists, the player
        // type is toggled between 0 and 1 and playback restarts from source 0. It returns false
        // when the retry was already used or the library is absent; for example, type 0 leads to
        // switchPlayer(1) and changeResouce(0, false).
        boolean retried = true;
        if (playerRetryCount == 0) {
            if (libCyberPlayerManager == null) {
                // The manager is fetched lazily and kept in the field, so onSourceTryOver reuses
                // the same instance.
                libCyberPlayerManager = LibManagerFactory.getLibManager(mContext, LibManagerFactory.a.a);
            }
            if (libCyberPlayerManager.isLibExist()) {
                if (mPlayer.getPlayerType() == 0) {
                    criticalLog("change cyber retry");
                    switchPlayer(1);
                } else {
                    criticalLog("change sys retry");
                    switchPlayer(0);
                }
                // The new player starts again from the first source rather than from the source
                // that failed.
                changeResouce(0, false);
                playerRetryCount = 1;
            } else {
                retried = false;
            }
        } else {
            retried = false;
        }
        return retried;
    }

    /*
     * 点击某个直播
     * @param iChannel  播放源
     * @param noticeTitle  是否通知频道号码和频道名称
     * @param showPlayList 是否要显示列表
     */
    public void playChannel(INFO_CHANNELITEM iChannel, boolean noticeTitle, boolean showPlayList) {
        // addPlayRecord defaults to true, so the channel currently playing is saved and stopped
        // before the switch.
        playChannel(iChannel, noticeTitle, showPlayList, true);
    }

    /**
     * 点击某个直播
     *
     * @param iChannel      播放源
     * @param noticeTitle   是否通知频道号码和频道名称
     * @param showPlayList  是否要显示列表
     * @param addPlayRecord 是否需要添加到最近播放记录
     */
    public void playChannel(INFO_CHANNELITEM iChannel, boolean noticeTitle, boolean showPlayList, boolean addPlayRecord) {
        PlayUtil.criticalLog("into playChannel");
        // A null channel does not fail here; the next channel is requested instead.
        if (iChannel == null) {
            criticalLog("channel is null,play next channel");
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        } else if (!StaticFunction.netConnected()) {
            //网络错误
            showError(PlayDefine.ERRORTYPE.netWorkError);
        } else {
            // The progress timer is stopped before the switch so it does not keep running against
            // the old channel.
            stopProgressTimeHelper();
            if (curChannel != null && addPlayRecord) {
                // Selecting the live channel already playing only refreshes the UI through
                // isPlayCurrent and returns early.
                if (isPlayCurrent(iChannel)) {
                    return;
                }
                // Saving must happen before curChannel is replaced, because savePlayRecord reads
                // curChannel, mCurSourceIndex and the player type.
                savePlayRecord();
                mPlayer.stop();
            }
            curChannel = iChannel;
            this.superChannel = iChannel;
            curSid = curChannel.sid;
            // Source index, parsed URL and the manual-change flag are reset, so a new channel
            // starts at source 0 unless onGetLivePlayRecord restores a stored position.
            mCurSourceIndex = 0;
            curParseUrlString = "";
            changeSourceByHand = false;
            // Only channelType 1 sets LIVE_CHANEL; any other type keeps the previous curLiveType.
            if (iChannel.channelType == 1)
                curLiveType = PlayDefine.LIVE_TYPE.LIVE_CHANEL;

            //显示节目号，曾经播放的频道，切换回来，需要显示电子解读
            if (noticeTitle) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_CHANNEL_CODE, curChannel.channelCode + "  " + curChannel.channelName);
            }
            noticePlayInfo(iChannel, noticeTitle, showPlayList);

            //BI数据需要的属性
            PlayDebugLogger.initLogger(curSid, "live");

            clearUploadInfo();

            //清空弹幕数据
            setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);

            //BI infobistart
            mData.setChannelName(iChannel.channelName);
            // The BI channel attributes are set before infoBiStart so that the start event carries
            // them.
            mData.setSubTagType(NetChannelDataManager.getInstance().getSubTagName(iChannel.subTagCode));
            mData.setChannelSid(iChannel.sid);
            getPlayBiDefine().infoBiStart();

            // A channel that already carries sources plays without a network request and is
            // reported as "local". A channel without sources goes through
            // requestPlayInfoWithSid(channel, false).
            if (iChannel.sourceList != null && !iChannel.sourceList.isEmpty()) {
                getPlayBiDefine().infoBiEnd("local", "", iChannel.getSourceListForInfoBi());
                buildPlayList(iChannel.sourceList);
                // A source list that builds to an empty play list moves on to the next channel.
                if (mPlayList == null || mPlayList.size() == 0) {
                    criticalLog("playList is empty,play next channel");
                    setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
                } else {
                    criticalLog("channel name:" + iChannel.channelName);
                    afterGetSourceList(iChannel.sid);
                }
            } else {
                requestPlayInfoWithSid(iChannel, false);
            }
        }
    }

    /**
     * 开始播放数据请求成功后调用
     */
    protected void doStartPlay() {
        super.doStartPlay();
        // Once base start-up is done, curLiveType is published so views can adapt to the live
        // type.
        setCommonEvent(PlayDefine.COMMONEVENT.PLAY_CHANNEL_TYPE, curLiveType);
    }

    /*
     * 播放直播列表区域可能的类型
     * @param liveModel 直播列表模型
     */
    @Override
    public void playChannelModel(LiveChannelModel liveModel, boolean noticeTitle) {
        if (liveModel == null) {
            criticalLog("liveModel is null return --");
            return;
        }

        if (!StaticFunction.netConnected()) {
            //网络错误
            showError(PlayDefine.ERRORTYPE.netWorkError);
        } else {
            // Before switching, the previous channel's "endplay" click and a "userexit" BI end are
            // uploaded. Only then is the new group id stored and the new channel played.
            if (curChannel!=null && mData!=null){
                PlayBiHelper.getInstance().uploadLiveChannelListPlayClick
                        (mData.sourcePage, "webcast", mData.getSubTagType(),
                                curChannel.sid, curChannel.channelName, "endplay", 0L,
                                this.curLiveType.getName(),"netLive","netLive","","");
            }
            getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
            curChanelModelId = liveModel.channelTagCode;
            playChannel(liveModel.levelItem, noticeTitle, false);
        }
    }

    /**
     * Recommendations are not handled by this controller.
     */
    @Override
    public void playReCommend(CommonDefine.INFO_BASEITEM baseItem) {
    }

    /*
     * 回到直播(回看回到直播功能)
     */
    public void onProgramBack() {
        // With the same sid and a LIVE_CHANEL type, isPlayCurrent makes this a UI refresh only.
        // With another type it is a full restart, and with a null curChannel the next channel is
        // requested.
        playChannel(curChannel, false, false);
    }

    /*
     * 视图显示或隐藏
     * @param isShow 显示隐藏
     * @param view   视图
     * @param id     视图id
     */
    @Override
    public void onShowView(boolean isShow, View view, PlayDefine.PLAYVIEWID id) {
        //手势显示的时候不影响解读
        if (id != PlayDefine.PLAYVIEWID.liveCustomer) {
            // Gesture views (liveCustomer) are ignored here. Hiding the review view shows menu 1,
            // and every other view is handled by the base.
            if (id == PlayDefine.PLAYVIEWID.liveReviewView) {
                if (!isShow)
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MENU, new Integer(1));
            } else {
                super.onShowView(isShow, view, id);
            }
        }
    }


    /*
     * 退出播放
     */
    @Override
    public void exitPlay() {
        // Only BI end events are uploaded here; the "endplay" click is sent only when a channel
        // and play data exist.
        if(curChannel!=null && mData!=null) {
            PlayBiHelper.getInstance().uploadLiveChannelListPlayClick
                    (mData.sourcePage, "webcast", mData.getSubTagType(),
                            curChannel.sid, curChannel.channelName, "endplay", 0L,
                            this.curLiveType.getName(),"netLive","netLive","","");

        }

        getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
    }

    @Override
    public void finishPlay(PlayDefine.FINISHTYPE finishType) {
        super.finishPlay(finishType);
        // Global live data is cleared after the base finish has run.
        StaticFunction.getGeneralData().clearLiveData();
    }

    @Override
    public String getCurrentContentType() {
        return "live";
    }

    @Override
    public void onActivityStop(boolean isExit) {
        // Program playback uses the base stop handling. Any other type saves the live record and
        // ends BI with the current play time.
        if (curLiveType == LIVE_TYPE.LIVE_PROGRAM) {
            super.onActivityStop(isExit);
        } else {
            savePlayRecord(isExit);
            getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
        }
    }

    /*
     * 播放完成
     */
    @Override
    protected void onPlayComplete() {
        // A live stream reaching its end is treated like a source failure and moves to the next
        // source.
        if (PlayDefine.LIVE_TYPE.LIVE_CHANEL.equals(curLiveType)) {
            criticalLog("live - onplaycomplete -- nextsource");
            nextResource();
        } else {
            super.onPlayComplete();
        }
    }

    //播放出错
    @Override
    protected void onPlayError() {
        // Every player error goes to the next source, whatever the live type.
        nextResource();
    }

    protected void onPlayInfoReady() {
        // Requires curChannel to be set, because its sid is read directly.
        afterGetSourceList(curChannel.sid);
    }

    protected void beforeOnInfoReady() {
        // mLastPlayTime is reset and the loading text shows the 1-based source, so index 1 of 3
        // reads "源2/3". mPlayList must be non-null, which buildPlayList ensures.
        mLastPlayTime = 0;

        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MSG_LOADING, "源" + (mCurSourceIndex + 1) + "/" + mPlayList.size());
    }

    protected void beforeTryResource() {
        //直播接收不需要这个消息
        if (curLiveType != PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
            super.beforeTryResource();
        }
    }

    /**
     * 播放源失败，提示语
     */
    protected void showSwitchSourceToast() {
        if (curLiveType != PlayDefine.LIVE_TYPE.LIVE_PROGRAM) {
            // The toast shows the 1-based number of the failed source, so index 0 shows 1.
            StaticFunction.getToast().showToast(String.format(StaticFunction.getString(R.string.play_toast_source_cannotplay), (mCurSourceIndex + 1)), 3000L);
        } else {
            super.showSwitchSourceToast();
        }
    }

    //播放器前后台切换
    @Override
    protected void startProgressTimeHelper() {
        // Only program playback runs the progress timer; for every other type it is stopped.
        if (curLiveType != LIVE_TYPE.LIVE_PROGRAM) {
            stopProgressTimeHelper();
        } else {
            super.startProgressTimeHelper();
        }
    }

    /**
     * 播放器全部失败
     */
    @Override
    protected void onSourceTryOver() {
        // After the base handling, player type 0 with cyberPlayerFailed false switches to the
        // third-party player if its library exists; otherwise it moves to the next channel. Type 1
        // with sysPlayerFailed false switches to the system player. Any other case, for example
        // type 0 after cyberPlayerFailed is set, shows the cannot-play toast and moves on to the
        // next channel.
        super.onSourceTryOver();

        if(mPlayer.getPlayerType() == 0 && !cyberPlayerFailed){
            if(libCyberPlayerManager == null){
                libCyberPlayerManager = LibManagerFactory.getLibManager(mContext, LibManagerFactory.a.a);
            }
            if(libCyberPlayerManager.isLibExist()){
                StaticFunction.showToast(R.string.play_toast_switch_player, 3000L);
                sourceFaildChangeToThird();
            }else{
                StaticFunction.showToast(R.string.play_toast_channel_cannotplay, 3000L);
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
            }
        }else if(mPlayer.getPlayerType() == 1 && !sysPlayerFailed){
            StaticFunction.showToast(R.string.play_toast_switch_player, 3000L);
            sourceFaildChangeToSys();
        }else{
            StaticFunction.showToast(R.string.play_toast_channel_cannotplay, 3000L);
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        }

    }

    @Override
    protected void onStartPlay() {
        super.onStartPlay();
        // Starts stopped by the user are ignored. Otherwise the retry limit count is reset, start
        // BI is uploaded (once per sid, see uploadStartBILog), the entry and buffer views are
        // hidden and a "startplay" click is reported.
        if (!mPlayer.isStopByUser()) {
            sourceRetryLimtCount = 0;
            uploadStartBILog();
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ENTERVIEW, null);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);
            if (curChannel != null && mData != null) {
                PlayBiHelper.getInstance().uploadLiveChannelListPlayClick
                        (mData.sourcePage, "webcast", mData.getSubTagType(),
                                curChannel.sid, curChannel.channelName, "startplay", 0L,
                                this.curLiveType.getName(),"netLive","netLive","","");
            }
        }
    }

    /**
     * 获取新的直播信息
     *
     * @param sid 频道sid
     */
    protected void afterGetSourceList(String sid) {
        // The menu and failure state are reset first. Playback then continues asynchronously in
        // onGetLivePlayRecord once storage returns the record for this sid.
        addLiveMenu();
        initPlayFailed();

        StorageHelper.getInstance().getLivePlayRecordByChannelCode(sid, livePlayRecodeCB);
    }

    /**
     * Empty hook that subclasses can fill with live menu items.
     */
    protected void addLiveMenu() {
    }

    protected void onTryNextSource(int sourceIndex, String errorcode, String error) {
        // Replays whatever source mCurSourceIndex currently points to, as a non-manual change.
        changeResouce(mCurSourceIndex, false);
    }

    //保存播放记录
    public void savePlayRecord() {
        // Saves as a non-exit save.
        savePlayRecord(false);
    }

    @Override
    public void savePlayRecord(boolean isExit) {
        // Does nothing while no channel is playing.
        if (curChannel != null) {
            if (liveSaveRecord == null)
                liveSaveRecord = new LIVE_PLAY_RECORD();

            liveSaveRecord.channelSid = curChannel.sid;
            liveSaveRecord.sourcePosition = mCurSourceIndex;
            liveSaveRecord.playType = curLiveType.getIndex();
            liveSaveRecord.playerType = mPlayer.getPlayerType();
            liveSaveRecord.videoScale = mCurVideoScale;
            // Watch time in whole seconds since lastWhatchTime, which uploadStartBILog sets. For
            // example, 90,500 ms gives 90.
            liveSaveRecord.duration = (int) ((System.currentTimeMillis() - lastWhatchTime) / 1000);
            liveSaveRecord.channelName = curChannel.channelName;
            liveSaveRecord.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(TimeServer.getTimeMillis()));
            StorageHelper.getInstance().saveLivePlayRecord(liveSaveRecord, isExit);
            // The group is saved next to the record so initPlayListView can restore it when no sid
            // is given.
            StorageHelper.getInstance().saveLastPlayGroup(curChanelModelId);
            PlayDebugLogger.getInstance().exitStatus("1").exitDuration(liveSaveRecord.duration).packetLossNum("").log();
        }
    }

    public void requestChannelInfo() {
        // Shows buffer loading and resets playErrorMode. An empty or unknown tagCode is replaced
        // by the first sub-tag code, and when no sub-tag exists at all the error dialog is shown
        // and nothing is requested.
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING, new Long(10));
        playErrorMode = 0;
        if (TextUtils.isEmpty(mData.tagCode) || NetChannelDataManager.getInstance().getSubTagName(mData.tagCode) == null) {
            if (NetChannelDataManager.getInstance().getFirstSubTagCode() == null) {
                this.showDialog();
                return;
            }
            mData.tagCode = NetChannelDataManager.getInstance().getFirstSubTagCode();
        }

        requestPlayInfoWithSid(mData.sid);
    }

    /**
     * Back and close both finish the page through the jump helper, but only when it is a
     * SingleJumper; dismiss does nothing.
     */
    private PromDialog.PromDialogCallBack mDialogClickListener = new PromDialog.PromDialogCallBack() {

        @Override
        public void onDismiss() {

        }

        @Override
        public void onBack() {
            IJump moduleJump = StaticFunction.getJumpHelper();
            if (moduleJump != null && moduleJump instanceof SingleJumper)
                moduleJump.finish(null);

        }

        @Override
        public void onClose() {
            IJump moduleJump = StaticFunction.getJumpHelper();
            if (moduleJump != null && moduleJump instanceof SingleJumper)
                moduleJump.finish(null);
        }
    };

    private void showDialog() {
        // The callback is set before show so the dialog buttons reach mDialogClickListener.
        StaticFunction.getDialog().setCallBack(mDialogClickListener);
        StaticFunction.getDialog().show(StaticFunction.getString(R.string.common_net_content_error), "", StaticFunction.getString(R.string.common_btn_title_ok));
    }

    @Override
    protected void requestPlayInfoWithSid(String sid, int tryCount) {
        // Delegates with noticeTitle set to false, passing tryCount through.
        requestPlayInfoWithSid(sid, false, tryCount);
    }

    protected void requestPlayInfoWithSid(String sid) {
        // A result with a non-empty title replaces mPlayInfo and rebuilds the play list before the
        // channel list is resolved. Playback starts directly for mData.sid only when streams
        // exist. Any other result still resolves the channel list with mPlayInfo unchanged.
        RequestPlayInfoHelper.getInstance().requestDetailPlayInfo(sid, new RequestPlayInfoHelper.PlayInfoDetailCallBack() {
            @Override
            public void callback(HTTP_STATE result, final NetDetailDefine.NetDetailDataDefine playInfo) {
                if (playInfo != null && !TextUtils.isEmpty(playInfo.title)) {
                    mPlayInfo = playInfo;
                    buildPlayList(mPlayInfo.getSourceList());
                    initChannelList();

                    if (mPlayInfo.streams != null) {
                        afterGetSourceList(mData.sid);
                    }
                } else {
                    initChannelList();
                }
            }
        });
    }

    protected void requestPlayInfoWithSid(final INFO_LIVECHANNEL.INFO_CHANNELITEM channel, boolean noticeTitle) {
        //请求前首先停止播放进程,
        stopProgressTimeHelper();
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_PROGRESS_INFO, null);

        //清空弹幕数据
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);

        //重置初始化信息
        PlayDebugLogger.initLogger(channel.sid, curContentType);
        mViewDuration = 0;
        mTotalDuration = 0;
        // Once the user has stopped playback, no request is made.
        if (hasStopByUser()) {
            criticalLog("request play info , has stopplay by user return");
            return;
        }
        criticalLog("requestPlayInfo");
        // A null or empty sid reports infoError, which showError turns into nextResource unless
        // the user stopped playback.
        if (channel.sid == null || TextUtils.isEmpty(channel.sid)) {
            this.errorLog("requestPlayInfo param error,sid:" + channel.sid);
            showError(PlayDefine.ERRORTYPE.infoError);
            return;
        }
        changeSourceByHand = false;

        // The outcome is decided by whether channel.sourceList is filled when the callback runs,
        // not by state; state is only used as the failure reason in BI.
        PlayHttpHelper.getInstance().requestNetDetailParser(channel, new HttpCallback() {

            @Override
            public void onState(HTTP_STATE state) {
                if (channel.sourceList != null && !channel.sourceList.isEmpty() )
                {
                    buildPlayList(channel.sourceList);
                    criticalLog("channel name:" + channel.channelName);
                    getPlayBiDefine().infoBiEnd("success", "", channel.getSourceListForInfoBi());
                    afterGetSourceList(channel.sid);
                }else {
                    criticalLog("channel sourceList is null,play next channel");
                    setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
                    getPlayBiDefine().infoBiEnd("failure", state.toString(), "");
                }
            }
        });
    }

    /**
     * 切换源
     *
     * @param sourceIndex 源index
     * @param canChange   是否是手动
     */
    public void changeResouce(int sourceIndex, boolean canChange) {
        // Source switching applies only to LIVE_CHANEL.
        if (curLiveType != LIVE_TYPE.LIVE_CHANEL)
            return;
        // The index must be below the play list size, and a negative index is clamped to 0. For
        // example, -1 with 3 sources plays source 0 and shows "源1/3", while 3 with 3 sources
        // parses nothing and leaves mCurSourceIndex as it was.
        if (curChannel != null && sourceIndex < mPlayList.size()) {
            this.mCurSourceIndex = sourceIndex;
            if (mCurSourceIndex < 0)
                mCurSourceIndex = 0;

            if (curChannel != null) {
                String str = "源" + (mCurSourceIndex + 1) + "/" + mPlayList.size();
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MSG_LOADING, str);
            }

            //防止sourceIndex过大
            if (mCurSourceIndex < mPlayList.size() && mPlayList != null) {
                if (mCurSourceIndex < mPlayList.size()) {
                    parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source, mCurSourceIndex);
                } else {
                    parsePlayUrl(mPlayList.get(0).playUrl, mPlayList.get(0).source, 0);
                }
            }
        }

        // The mirror field is updated even when no switch happened.
        this.sourceIndex = mCurSourceIndex;
    }

    @Override
    public String getCurrentSid() {
        // Falls back to the base sid when no channel has been chosen yet.
        if (null != curChannel) {
            return curChannel.sid;
        } else {
            return super.getCurrentSid();
        }
    }

    @Override
    public boolean isLive() {
        // Anything except program playback counts as live.
        return curLiveType != LIVE_TYPE.LIVE_PROGRAM;
    }

    @Override
    public String getCurrentTitle() {
        // Falls back to the base title when no channel has been chosen yet.
        if (null != curChannel) {
            return curChannel.channelName;
        } else {
            return super.getCurrentTitle();
        }
    }

    public void setPlayStatus(PLAY_STATUS status, Object param) {
        super.setPlayStatus(status, param);
        switch (status) {
            // On resume, a live channel goes through playChannel(curChannel). Because its own sid
            // matches, isPlayCurrent refreshes the UI and returns, and a null curChannel requests
            // the next channel. Other types pause or resume, and param must be a Boolean.
            case set_onresume:
                if (curLiveType == LIVE_TYPE.LIVE_CHANEL) {
                    playChannel(curChannel, false, false);
                } else {
                    playPause((Boolean) param);
                }
                break;
            default:
                break;
        }
    }


    /************************接收消息*****************************/

    protected void initMenuData() {
        // Only delegates to the base.
        super.initMenuData();
    }

    @Override
    public void setPlayPause(boolean isPause) {
        // Pause applies only to program playback; live channels ignore it.
        if (curLiveType == LIVE_TYPE.LIVE_PROGRAM) {
            playPause(isPause);
        }
    }

    @Override
    public void startPlay(Context context, MAbsoluteLayout root, Rect rect, PlayDefine.PLAY_DATA data) {
        // superTagCode is set before the base start. initViewManage must precede initControl, and
        // initPlayInfo comes last because it starts the requests.
        superTagCode = "webcast";
        super.startPlay(context, root, rect, data);
        initViewManage(root);
        initPlayer();
        initControl(context);
        initPlayInfo();
    }

    /***********************接收类型直播回调*****************************/

    private InterfaceDefine.HttpCallback mChannelListRequestCallback = new InterfaceDefine.HttpCallback() {

        @Override
        public void onState(HTTP_STATE result) {
            // The cached list is read again after the request; a missing list is replaced by an
            // empty group. An empty group makes initPlayListView show the error toast, and with no
            // play info the error dialog follows.
            criticalLog("liveChannelCb result:" + result);
            NetChannelDataMoretv.NetChannelSubTagMoretv netChannelBySubTag = NetChannelDataManager.getInstance().getNetChannelBySubTag(mData.tagCode);
            if (netChannelBySubTag == null) {
                netChannelBySubTag = new NetChannelDataMoretv.NetChannelSubTagMoretv();
            }
            if (!netChannelBySubTag.hasChannel(mData.sid) && mPlayInfo != null && !TextUtils.isEmpty(mPlayInfo.title)) {
                INFO_CHANNELITEM channelItem = new INFO_CHANNELITEM();
                channelItem.bBaclLook = false;
                channelItem.sid = mData.sid;
                channelItem.channelCode = mData.sid;
                channelItem.channelName = mPlayInfo.title;
                channelItem.subTagCode = mData.tagCode;
                channelItem.channelType = 1;
                channelItem.sourceList = mPlayInfo.getSourceList();
                netChannelBySubTag.addFirst(channelItem);
            }
            initPlayListView(netChannelBySubTag);

            if (mPlayInfo == null) {
                if (!netChannelBySubTag.channelList.isEmpty()) {
                    playChannel((INFO_CHANNELITEM) netChannelBySubTag.channelList.get(0), false, false);
                } else {
                    //如果列表为空，提示
                    showDialog();
                }
            }
        }
    };

    @Override
    protected void showError(PlayDefine.ERRORTYPE errorType) {
        // Network errors show the network dialog. Other errors move to the next source unless the
        // user stopped playback.
        if (errorType == PlayDefine.ERRORTYPE.netWorkError) {
            this.showNetErrorDialog();
        } else {
            if (hasStopByUser()) {
                criticalLog("has stop by user return this error");
                return;
            }
            nextResource();
        }
    }

    /**
     * 发送上传直播起播开始bi
     */
    protected void uploadStartBILog() {
        String sid = "";
        if (null == curChannel) {
            sid = "";
        } else {
            sid = curChannel.sid;
        }
        if (curLiveType == LIVE_TYPE.LIVE_PROGRAM) {
        }
        // Start BI is sent once per sid. Because lastWhatchTime is also reset only here, the saved
        // duration counts from the first start of that channel.
        if (lastUploadBISid != null && lastUploadBISid.equals(sid)) {
            criticalLog(lastUploadBISid + " start log has upload to server..return");
            return;
        }
        lastUploadBISid = sid;
        lastWhatchTime = System.currentTimeMillis();

        String source = "";
        // mCurSourceIndex must be within mPlayList, since get is called before the null check of
        // the item.
        if (mPlayList != null && mPlayList.get(mCurSourceIndex) != null) {
            source = mPlayList.get(mCurSourceIndex).sourceName;
        }
        PlayDebugLogger.getInstance().start().videoSource(source)
                .videoRatioType(PlayUtil.getVideoScaleName(mCurVideoScale))
                .definitionType(PlayUtil.getDefinitionName(mCurDifinitionCode))
                .startPlay("1").initDuration(-1).analysisResponse(-1).playResponse(-1).log();
    }

    private DBParseCallback livePlayRecodeCB = new DBParseCallback() {


        @Override
        public void onResult(ENUM_DBOPERATION dbOperation, Object result) {
            // The storage result is cast to LIVE_PLAY_RECORD; a null result means no record
            // exists.
            onGetLivePlayRecord((LIVE_PLAY_RECORD) result);
        }
    };

    private void onGetLivePlayRecord(LIVE_PLAY_RECORD record) {
        // The record is kept even when the method returns early, because initPlayListView reads it
        // later.
        livePlayRecord = record;
        //判断当前是直播还是回看
        if (curChannel == null && curLiveType != LIVE_TYPE.LIVE_PROGRAM)
            return;

        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, true);

        //如果该频道上次播放过
        if (livePlayRecord != null && livePlayRecord.channelSid.equals(curChannel.sid) && livePlayRecord.sourcePosition < mPlayList.size()) {
            mCurSourceIndex = livePlayRecord.sourcePosition;
            mCurVideoScale = livePlayRecord.videoScale;

            if (getPlayerType() != livePlayRecord.playerType) {
                if (livePlayRecord.playerType == 0) {
                    changePlayer(true);
                } else if (livePlayRecord.playerType == 1) {
                    changePlayer(false);
                }
            }

        } else {
            // Defaults are source 0, the global video scale and the global default player, where 1
            // calls changePlayer(false) and any other value calls changePlayer(true).
            mCurSourceIndex = 0;
            mCurVideoScale = Common.getGlobalData().getDefaultVideoScale();

            if (Common.getGlobalData().getDefaultPlayerType() == 1) {
                criticalLog("settings create cyb");
                changePlayer(false);
            } else {
                changePlayer(true);
            }
        }

        beforeOnInfoReady();
        // Calls the base method directly, because this class's onPlayInfoReady would call
        // afterGetSourceList again and request the record once more.
        super.onPlayInfoReady();
    }


}
