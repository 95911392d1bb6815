/*
 * Drives one video playback session. The page calls startPlay to attach a play layer, a play-info
 * request fills mPlayList, each source URL is parsed through UrlParseHelper, and doStartPlay hands
 * the chosen definition's URL to the shared BasePlaySupport player. Player events come back
 * through playEventCallback into onReceivePlayEvent, which runs the buffering UI, completion
 * handling and the nextResource retry chain over availableSources. A PlayerAsyncTask, kept alive
 * by TimerManageHelper ticks, polls play time for the progress display. mCurSourceIndex,
 * mCurDifinitionCode, mLastPlayTime and the retry counters are shared by all these paths, and
 * finishPlay tears the session down.
 */
package com.quadarix.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.SingleActivity;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.PlayBiDefine;
import com.dalrerio.live.bi.PlayBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.CommonDefine.HTTP_STATE;
import com.quadarix.basefunction.CommonDefine.INFO_DANMU;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.detail.DetailDefine.INFO_DETAIL;
import com.quadarix.basefunction.detail.DetailDefine.INFO_PLAYURL;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.FeedbackLogHelper;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.helper.play.PlayerAsyncTask;
import com.quadarix.module.event.core.Event;
import com.quadarix.module.event.core.EventBus;
import com.quadarix.module.event.core.EventListener;
import com.quadarix.module.event.core.EventType;
import com.quadarix.module.event.core.VoiceEventData;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayDefine.COMMONEVENT;
import com.quadarix.play.PlayDefine.COMMONINFO;
import com.quadarix.play.PlayDefine.DIFINITION_ITEM;
import com.quadarix.play.PlayDefine.FINISHTYPE;
import com.quadarix.play.PlayDefine.INFO_PARSERESULT;
import com.quadarix.play.PlayDefine.PLAYCONFIG;
import com.quadarix.play.PlayDefine.PLAYEVENT;
import com.quadarix.play.PlayDefine.STOPTYPE;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.helper.RequestPlayInfoHelper.PlayInfoCallBack;
import com.quadarix.play.helper.TimerManageHelper;
import com.quadarix.play.helper.TimerManageHelper.PlayTimerListener;
import com.quadarix.play.helper.UrlParseHelper;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;
import com.quadarix.play.viewmanager.BaseViewManager;
import com.belravex.api.util.DeviceInfoUtil;
import com.belravex.api.util.NetWorkUtil;
import com.belravex.libs.LibManagerFactory;
import com.belravex.libs.LibManagerInterface;
import com.belravex.libs.OnLibEventListener;
import com.belravex.player.MoreTvPlayer;
import com.belravex.player.MoreTvPlayerStore;
import com.belravex.player.core.MediaEventCallback;
import com.belravex.videoParser.callback.IParseCallback;
import com.belravex.videoParser.result.ParsedUrlItem;
import com.belravex.videoParser.result.UrlElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the view manager so a subclass can hold its own manager type. Menu actions from the
 * view arrive through BaseControlCallback, and every UI change goes back out through
 * setCommonEvent to mViewManager. Several hooks here are empty or return empty values
 * (savePlayRecord, requestDanmuData, onSkipTitle, getCurrentSid and others), so this base alone
 * only covers parsing, starting, retrying and tearing down.
 */
public class BasePlayController<T extends BaseViewManager> implements PlayControllerIF, BaseViewManager.BaseControlCallback {
    private String TAG = "BasePlayController";
    /**
     * These values are the what codes that mHandler switches on. They must stay distinct from each
     * other. They form a separate space from the raw library event codes that
     * libCyberPlayerCallback receives and translates into them.
     */
    private static final int LIB_DOWNLOAD_ERROR = 0x07;
    private static final int LIB_INSTALL_START = 0x06;
    private static final int LIB_DOWNLOAD_START = 0x0B;
    private static final int LIB_INSTALL_ERROR = 0x08;
    private static final int LIB_DOWNLOAD_CANCELED = 0x0A;
    private static final int CYBERPLAYER_INSTALL_SUCCESS = 0x09;
    private static final int CYBERPLAYER_DOWNLOADING = 0x05;
    private static final int REQUEST_DANMU = 0x0C;
    private static final int HIDE_LOADING = 0x0D;
    private static final int SEND_LIVE_DANMU = 0x0E;

    /* 重试参数 */
    protected int sourceRetryCount = 3;
    /**
     * nextResource retries the same source only while sourceRetryCount is greater than
     * sourceRetryLimtCount. With both at 3, the first failure moves straight to the next source.
     * The sourceFaildChangeTo methods set the count to max+1 = 4, which buys exactly one re-parse
     * of the current index; the count then drops to 3 and the next failure moves on.
     */
    protected int sourceRetryCountMax = 3;
    protected int sourceRetryLimtCount = 3;


    /**
     * Both timeouts are passed to the player through setPlayTimeOut after every successful parse:
     * startimeout for the start phase and playtimeout for playback.
     */
    protected long startimeout = 7000; //ms
    protected long playtimeout = 20000; //ms
    /**
     * Set to true whenever a start, source change or definition change begins. onStartPlay clears
     * it once the player reports that it has started. Views read it through isInPrepare.
     */
    protected boolean mIsInPrepare = true;
    protected boolean mIsFullScreen = true;
    protected boolean isShowLoading = false;
    protected Rect mPlayRect;
    protected int scaleColor;
    protected boolean mScaleAble = false;
    protected Context mContext;


    /**
     * Set only by finishPlay. Once it is true, initPlayTimeTask refuses to build a task, a running
     * task cancels itself, and the timer listener stops recreating the task.
     */
    private boolean mHasFinish;
    protected PlayDefine.EXITTYPE mExitType = PlayDefine.EXITTYPE.noneExit;

    /*播放器配置*/
    protected PlayDefine.PLAY_CONFIGURATION mConfiguration;
    protected PlayEventListener mPlayEventListener;
    /**
     * Lazily creates the BI record for the current channel. On later calls it compares the stored
     * channel sid, content type (superTagCode) and channel name with mData. If any of them
     * differs, the old record is finished and replaced. For example, switching from channel sid
     * "a" to "b" ends the record for "a" before parser or play events are logged for "b". mData
     * must already be set.
     */
    public PlayBiDefine getPlayBiDefine() {
        if (mPlayBiDefine == null) {
            mPlayBiDefine = new PlayBiDefine(superTagCode, mData.getSubTagType(), mData.getChannelSid(), mData.getChannelName());
        } else {
            if (!mPlayBiDefine.getLiveChannelSid().equals(mData.getChannelSid())
                    || !mPlayBiDefine.getContentType().equals(superTagCode)
                    || !mPlayBiDefine.getLiveChannelName().equals(mData.getChannelName())) {
                //如果与上一个播放视频不是同一个, 那么之前的一次播放统计就中断了
                mPlayBiDefine.finish();
                mPlayBiDefine = new PlayBiDefine(superTagCode, mData.getSubTagType(), mData.getChannelSid(), mData.getChannelName());
            }
        }
        return mPlayBiDefine;
    }

    protected String lastUploadBISid;
    protected String lastUploadEndBISid;
    protected long lastWhatchTime;
    private PlayBiDefine mPlayBiDefine;
    /**
     * Resets the per-play upload markers and the QR-shown flag, and restarts the watch clock.
     * onPlayComplete calls it before a single-cycle replay so the replay counts as a new view.
     */
    protected void clearUploadInfo() {
        lastUploadBISid = null;
        lastUploadEndBISid = null;
        lastWhatchTime = System.currentTimeMillis();
        mHasShowDanmuQR = false;
    }

    /**
     * 重置播放数据与基础数据
     */
    public void changePlay(PlayDefine.PLAY_DATA data) {
        // Reuses this controller and its layout for new play data without going through startPlay
        // again. The callback is registered again so that events from the shared player reach this
        // controller. The source index goes back to 0, but mCurDifinitionCode is kept, so the new
        // content starts at the same definition where the new parse offers it.
        criticalLog("changePlay");
        setUserStopStatus(false);
        mData = data;
        mPlayer.setCallBack(playEventCallback);

        mCurSourceIndex = 0;
        mExitType = PlayDefine.EXITTYPE.noneExit;
    }

    public void setUserStopStatus(boolean state) {
        // This flag on the player is what hasStopByUser reads. Parsing, play-info requests, error
        // dialogs and several player events all bail out while it is set, so every new start must
        // clear it first.
        if (mPlayer != null) mPlayer.setStopByUser(state);
    }

    /*****************************
     * 播放器
     ****************************/
    protected PlayDefine.PLAY_DATA mData;
    protected T mViewManager;
    protected FrameLayout mPlayLayout;
    protected MAbsoluteLayout mRootLayout;

    protected int mCurSourceIndex;
    protected String mCurDifinitionCode;
    protected int mCurVideoScale = 0;
    protected ArrayList<PlayDefine.DIFINITION_ITEM> mDefinitionList = new ArrayList<PlayDefine.DIFINITION_ITEM>();

    protected BasePlaySupport mPlayer = BasePlaySupport.getInstance();
    protected LibManagerInterface libCyberPlayerManager;

    protected LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM superChannel;
    protected String category = "";
    protected boolean isReview = false;
    protected boolean mIsFirstLook = false;
    protected boolean needShowTempProgress = false;

    /*****************************
     * progress
     ****************************/
    protected int mViewDuration;// 进度条位置时长
    protected int mTotalDuration;// 进度条总时长
    protected TimerManageHelper mTimerHelper = TimerManageHelper.getInstance();
    protected boolean mIsStopGetProgress;// 暂停获取进度
    protected PlayerAsyncTask mPlayTimeTask;

    protected OnGetDanmuListener mOnGetDanmuListener;
    protected int mDanmuRequestCounts;

    /**
     * Clears the failure marks that sourceFaildChangeToSys and sourceFaildChangeToThird set. It
     * runs when fresh play info arrives, so each new video may try both player types again.
     */
    protected void initPlayFailed() {
        cyberPlayerFailed = false;
        sysPlayerFailed = false;
    }

    /**
     * Showing takes effect at once, but hiding is delayed by 200 ms through HIDE_LOADING. The
     * pending hide is always removed first. A show that arrives within 200 ms of a hide therefore
     * cancels that hide, and the indicator does not flicker during short rebuffers.
     */
    protected void showBufferLoading(boolean show) {
        log("showBufferLoading  show:" + show + " speed:" + mPlayer.getSpeed());

        mHandler.removeMessages(HIDE_LOADING);
        if (show) {
            setCommonEvent(COMMONEVENT.SHOW_BUFFER_LOADING, mPlayer.getSpeed());
        } else {
            mHandler.sendEmptyMessageDelayed(HIDE_LOADING, 200);
        }
    }

    /**
     * Stops the retry timer before calling setRetryPlay, so each start of the timer produces one
     * retry attempt rather than a repeating series.
     */
    private BaseTimer.TimerCallBack retryTimerCb = new BaseTimer.TimerCallBack() {

        @Override
        public void callback() {
            startRetryTimer(false);
            setRetryPlay();
        }
    };
    /**
     * curParseUrlString holds the URL most recently sent to the parser; urlParserCallback uses it
     * to drop stale results. mCurSource holds that URL's source name for BI records.
     */
    public String curContentType = "";
    public String curParseUrlString = "";
    public String mCurSource = "";
    /**
     * Shared parse callback. A success sets the player timeouts, closes the parser BI record as
     * "success" and starts playback through onParseUrlSuccess. A failure or a null result closes
     * the record as "failure", with the result code when one exists, and hands over to
     * nextResource to try again.
     */
    UrlParseHelper.UrlParseCallBack urlParserCallback = new UrlParseHelper.UrlParseCallBack() {

        @Override
        public void onUrlParsed(INFO_PARSERESULT result) {
            criticalLog("UrlParserCallback  success:" + (result != null && result.result == IParseCallback.ParseStatus.SUCCESS));
            // Parses are asynchronous and share one callback. A result whose pageUrl is not the
            // URL most recently requested belongs to an earlier source or definition and is
            // dropped before it is stored. A null result keeps the previous mParseResult.
            if(result != null && !curParseUrlString.equals(result.pageUrl)) return;//过滤播放旧链接的解析结果
            if (result != null) {
                mParseResult = result;
            }
            if (result != null && result.result == IParseCallback.ParseStatus.SUCCESS) {
                setPlayTimeOut();
                getPlayBiDefine().parserBiEnd("success", "");
                onParseUrlSuccess();
            } else {
                getPlayBiDefine().parserBiEnd("failure", result == null ? "" : result.resultCode.toString());
                nextResource();
            }
        }
    };

    public void setPlayTimeOut() {
        if (mPlayer != null) {
            mPlayer.setPlayTimeout(startimeout, playtimeout);
        }
    }

    @Override
    public void changeSource(int index) {
        log("BaseControlCallback  changeSource   index:" + index + "  mCurSourceIndex:" + mCurSourceIndex);
        if (mCurSourceIndex != index) {
            mCurSourceIndex = index;
            changeVideoSource(true);// 视为用户主动换源
        }
    }

    @Override
    public void changeDifinition(String code) {
        log("BaseControlCallback  changeDifinition   code:" + code + "  mCurDifinitionCode:" + mCurDifinitionCode);
        if (!mCurDifinitionCode.equals(code)) {
            mCurDifinitionCode = code;
            changeVideoDifinition();

            // Debug 信息记录
            PlayDebugLogger.getInstance().switchDefin().definitionType(PlayUtil.getDefinitionName(mCurDifinitionCode)).
                    playStatus(mPlayer.getPlayStatus()).videoCurrentDuration(mViewDuration).log();
        }
    }

    public int getPlayScale() {
        return mCurVideoScale;
    }

    @Override
    public void setVideoScale(int videoScale, boolean isShowTip) {
        mPlayer.setChangeScale(videoScale, true);
        mCurVideoScale = videoScale;
        PlayDebugLogger.getInstance().switchratio().videoRatioType(PlayUtil.getVideoScaleName(videoScale)).
                playStatus(mPlayer.getPlayStatus()).videoCurrentDuration(mViewDuration).log();

        if (isShowTip && superChannel != null && superChannel.sid != null && superChannel.channelName != null) {
            PlayBiHelper.getInstance().uploadMenuClick(superChannel.sid, superChannel.channelName, isReview ? "回看" : "直播", "frameRatio", PlayUtil.getVideoScaleName(videoScale));
        }
    }

    @Override
    public void exitLargeMode() {
        setScaleMode(false);
        if (mPlayEventListener != null) {
            mPlayEventListener.onPlayFullScreen(false, false);
        }
    }

    /**
     * Closes the play BI record before notifying the page. Only playEndExit is logged as
     * "playend"; every other exit type, error exits included, is logged as "userexit" with the
     * current play time.
     */
    public void exitPlayer(PlayDefine.EXITTYPE exitType) {
        if(exitType == PlayDefine.EXITTYPE.playEndExit) {
            getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
        }else {
            getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
        }
        mExitType = exitType;
        if (mPlayEventListener != null) {
            mPlayEventListener.exit(exitType);
        }
    }

    @Override
    public void restartOrResume(boolean restartPlay) {
        log("restartOrResume  restart:" + restartPlay);
        if (restartPlay) {
            mLastPlayTime = 0;
            seek(0);
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void changePlayer(boolean isSystem) {
        changePlayer(isSystem,false,true);
    }

    /**
     * isSystem true means player type 0 and false means type 1. checkPlayerState forces the switch
     * even when the current type already matches, which onThirdUpdateFaild relies on to rebuild
     * the system player. The current play time is stored in lastPlayTime, the same field
     * updateProgressBar uses to skip unchanged readings.
     */
    public void changePlayer(boolean isSystem,boolean checkPlayerState,boolean saveCollect){
        setCommonEvent(COMMONEVENT.ADD_MENU_PLAYER, isSystem);
        boolean isSysPlayer = (mPlayer.getPlayerType() == 0);
        lastPlayTime = mPlayer.getCurrentPlayTime();
        Log.d(TAG, "changePlayer: isSys "+isSystem+" mustChange "+checkPlayerState+ " needChangeSource "+saveCollect +" currentSys "+isSysPlayer);
        // The type-0 path initialises the player if needed, or otherwise switches and applies the
        // stored scale again. The type-1 path fetches the library manager lazily; an installed
        // library is used at once, while a missing one starts updateThirdLibrary. That download
        // reports back through libCyberPlayerCallback and mHandler, which finish the switch on
        // success.
        if (checkPlayerState || (isSysPlayer != isSystem)) {
            mIsInPrepare = true;
            setCommonEvent(COMMONEVENT.HIDE_ALL_VIEW, true);
            if (isSystem) {
                if (!mPlayer.isInitial()) {
                    initPlayer();
                } else {
                    switchPlayer(0);
                    mPlayer.setChangeScale(mCurVideoScale, false);
                }
            } else {
                if (libCyberPlayerManager == null) {
                    libCyberPlayerManager = LibManagerFactory.getLibManager(
                            StaticFunction.getContext(),
                            LibManagerFactory.LibType.CYBER_PLAYER);
                }
                if (libCyberPlayerManager.isLibExist()) {
                    criticalLog("CyberPlayer No Need Download");
                    if (!mPlayer.isInitial()) {
                        initThirdPlayer();
                        switchPlayer(1);
                    } else {
                        switchPlayer(1);
                        mPlayer.setChangeScale(mCurVideoScale, false);
                    }
                } else {
                    criticalLog("CyberPlayer Need Download");
                    updateThirdLibrary();
                }
            }

            // The BI upload and the live tips run only when a switch actually took place. The "回看"
            // and "抢先看" tips are sent again because the switch hid all views.
            if (superChannel != null && superChannel.sid != null && superChannel.channelName != null) {
                PlayBiHelper.getInstance().uploadMenuClick(superChannel.sid, superChannel.channelName, isReview ? "回看" : "直播", "player", isSystem ? "system" : "THRID_PARTY_PLAYER");
            }
            if (isReview)
                setCommonEvent(COMMONEVENT.SHOW_LIVE_TIPS, "回看");
            if (mIsFirstLook)
                setCommonEvent(COMMONEVENT.SHOW_LIVE_TIPS, "抢先看");
        }
    }

    @Override
    public void changeLogType(int logtype) {
        // Codes 1 to 4 all upload a feedback log of that type, along with a BI menu click when the
        // channel has a sid and a name. Any other value is ignored.
        switch (logtype) {
            case 1://内容相关
            case 2://播放相关
            case 3://页面相关
            case 4://其它
                if (superChannel != null && superChannel.sid != null && superChannel.channelName != null) {
                    PlayBiHelper.getInstance().uploadMenuClick(superChannel.sid, superChannel.channelName, isReview ? "回看" : "直播",
                            "feedback", PlayUtil.getUserFeedBackLogName(logtype));
                }

                FeedbackLogHelper.getInstance().upload(logtype);
                break;
        }
    }

    @Override
    public void collect(boolean isCollect) {

    }

    @Override
    public boolean isInPrepare() {
        return mIsInPrepare;
    }

    @Override
    public boolean canCatchEvent() {
        return mIsFullScreen || (Boolean) getCommonParams(COMMONEVENT.CATCH_KEY_EVENT);
    }

    @Override
    public String getCurrentSid() {
        return "";
    }
    public String getCurrentImgUrl(){
        return "";
    }
    public String getCurrentPid(){
        return "";
    }
    public String getCurrentTitle() {
        return "";
    }

    public String getCurrentContentType(){
        return "";
    }

    @Override
    public void seekTime(int msec, int relTime, boolean absoluteTime) {
        PlayDebugLogger.getInstance().seek(msec,mViewDuration).log();
        criticalLog("seek next:" + msec + "  distance:" + relTime + "  current" + mViewDuration);

        if (!absoluteTime) {
            msec = mViewDuration + relTime;
            if (msec < 0) {
                msec = 0;
            }
            if (msec > mTotalDuration) {
                msec = mTotalDuration;
            }
        }

        criticalLog("start seek next:" + msec);
        if (msec != 0 && msec >= mTotalDuration) {
            PlayUtil.criticalLog("seek time is totalTime,complete by user");
            onPlayComplete();
        } else {
            seek(msec);
        }

    }

    /**
     * When play info has already arrived, storing new detail info reruns the ready path, which
     * notifies the page and parses again. Otherwise the info is kept for later.
     */
    public void setDetailInfo(INFO_DETAIL detailInfo) {
        mData.detailInfo = detailInfo;
        if (mPlayInfo != null) {
            onPlayInfoReady();
        }
    }

    /**
     * mPlayInfo is the latest play-info response, mPlayList is its source list (or a one-item
     * trailer list), and mParseResult is the latest parse result that passed the stale-URL filter.
     */
    protected INFO_DETAIL mPlayInfo;
    protected ArrayList<INFO_PLAYURL> mPlayList;
    protected PlayDefine.INFO_PARSERESULT mParseResult;

    /**
     * The start position passed to startPlayUrl. It is captured from mViewDuration before source
     * and definition changes and on activity stop, so restarts resume where the viewer was.
     */
    protected int mLastPlayTime;
    /**
     * Sources not yet failed in the current round. nextResource removes the failing entry and
     * moves to the first remaining entry, found by its position in mPlayList.
     */
    protected ArrayList<INFO_PLAYURL> availableSources = new ArrayList<DetailDefine.INFO_PLAYURL>();

    /**
     * Rebuilds the definition menu list from the parse result's URL elements. When no code is set
     * yet, the globally preferred definition is resolved to an element that the parse offers, and
     * that element's bittype becomes the code. "XD" is always stored as "SD". If the current code
     * matches no element, the first item after sorting is chosen. When the parse result has no
     * elements, the list stays empty.
     */
    protected void initDifinition() {
        mDefinitionList.clear();
        if (mParseResult != null && mParseResult.parsedResultInfo != null && mParseResult.parsedResultInfo.getUrlElements() != null) {
            ArrayList<UrlElement> parseDetailList = mParseResult.parsedResultInfo.getUrlElements();
            int size = parseDetailList.size();
            boolean hasCur = false;
            if (TextUtils.isEmpty(mCurDifinitionCode)) {
                String def = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinition());
                // The element returned here is used without a null check, so this path expects
                // getPlayUrlByParseResult to return an element whenever the parse has URL
                // elements.
                mCurDifinitionCode = UrlParseHelper.getInstance().getPlayUrlByParseResult(mParseResult.parsedResultInfo, def).bittype;
                if (mCurDifinitionCode.equals("XD"))
                    mCurDifinitionCode = "SD";
            }
            for (int i = size - 1; i >= 0; i--) {
                if (mCurDifinitionCode.equals("XD"))
                    mCurDifinitionCode = "SD";
                UrlElement details = parseDetailList.get(i);
                criticalLog("initDifinitionData  for：" + details.bittype + " isCached:" + details.isCached + " cur=" + mCurDifinitionCode);
                DIFINITION_ITEM dif = new DIFINITION_ITEM();
                dif.name = PlayUtil.getDefinitionName(parseDetailList.get(i).bittype);
                dif.code = parseDetailList.get(i).bittype;
                dif.num = PlayUtil.getDefinitionNum(parseDetailList.get(i).bittype);
                mDefinitionList.add(dif);

                if (mCurDifinitionCode != null && mCurDifinitionCode.equals(dif.code)) {
                    hasCur = true;
                }
            }
            // hasCur is worked out before sorting and does not depend on list order. The fallback
            // pick, however, uses the first item in DIFINITION_ITEM's sort order.
            Collections.sort(mDefinitionList);
            if (!hasCur && mDefinitionList.size() > 0) {
                mCurDifinitionCode = mDefinitionList.get(0).code;
            }
            criticalLog("init difinitionCode :" + mCurDifinitionCode);
        } else {
            errorLog("parser result has no difinition");
        }
    }

    /**
     * Without parsedResultInfo, the page URL itself is played with null parse info. Otherwise the
     * element for mCurDifinitionCode is looked up and the first URL in its dullist is played. If
     * no element matches, nothing is started, although progress polling is still started. The BI
     * record reports the first element's bittype and a retry number of sourceRetryCountMax minus
     * sourceRetryCount, so 3 and 3 report 0.
     */
    protected void doStartPlay() {
        criticalLog("doStartPlay");
        ArrayList<UrlElement> urlElements = mParseResult.parsedResultInfo != null
                ? mParseResult.parsedResultInfo.getUrlElements() : null;
        String bitType = "";
        if (urlElements != null && urlElements.size() > 0) {
            bitType = urlElements.get(0).bittype;
        }
        // With no URL recorded for parsing, the source name is cleared so the BI record does not
        // report a stale source.
        if (TextUtils.isEmpty(curParseUrlString)) {
            mCurSource = "";
        }
        if (mParseResult.parsedResultInfo == null) {
            getPlayBiDefine().playBeginBiStart(mPlayer.getPlayerType(), bitType, false, false,
                    sourceRetryCountMax - sourceRetryCount, sourceRetryCountMax, mParseResult.pageUrl, mCurSource);
            mPlayer.startPlayUrl(mParseResult.pageUrl, mParseResult.parsedResultInfo, mLastPlayTime,
                    StaticFunction.getContext());
        } else {
            UrlElement playElement = UrlParseHelper.getInstance().getPlayUrlByParseResult(mParseResult.parsedResultInfo,
                    mCurDifinitionCode);
            if (playElement != null) {
                String url = ((ParsedUrlItem) playElement.dullist.get(0)).url;
                getPlayBiDefine().playBeginBiStart(mPlayer.getPlayerType(), bitType, false, false,
                        sourceRetryCountMax - sourceRetryCount, sourceRetryCountMax, mParseResult.pageUrl, mCurSource);
                mPlayer.startPlayUrl(url, mParseResult.parsedResultInfo, mLastPlayTime, StaticFunction.getContext());
            }
        }
        // Progress polling starts together with playback, the exit type is reset for the new play,
        // and the stored scale is applied again because a new stream is being opened.
        startProgressTimeHelper();
        mExitType = PlayDefine.EXITTYPE.noneExit;
        mPlayer.setChangeScale(mCurVideoScale, false);
    }


    /**
     * The map is created again lazily in case it was replaced. noticePlayReady reads "playindex"
     * from it, and initPlayBackValue writes "sid", "playindex" and "episode" to it.
     */
    public void saveBackValue(String key, Object value) {
        if (mBackValue == null) {
            mBackValue = new HashMap<String, Object>();
        }
        mBackValue.put(key, value);
    }

    public Object getBackValue(String key) {
        return mBackValue == null ? null : mBackValue.get(key);
    }

    public Map<String, Object> getBackValues() {
        return mBackValue;
    }

    /**
     * Never leaves the map null: it is either cleared or created.
     */
    public void clearBackValues() {
        if(mBackValue!= null)
            mBackValue.clear();
        else
        mBackValue = new HashMap<String, Object>();
    }

    protected void savePlayRecord(boolean isExit) {

    }

    /**
     * 状态记录参数。用于控制起播逻辑以及返回事件
     */
    private Map<String, Object> mBackValue = new HashMap<String, Object>();

    /**
     * Returns boxed values; keys that are not handled return null. CATCH_KEY_EVENT and
     * GET_MENU_VIDEOSCALE fall back to false and 0 when there is no view manager or the view
     * manager answers null, so callers that unbox these two always get a value.
     */
    public Object getCommonParams(PlayDefine.COMMONEVENT params) {
        Object result = null;
        switch (params) {
            case PLAYEVENT_CUR_PLAYTIME:
                result = mViewDuration;
                break;
            case PLAYEVENT_TOTAL_PLAYTIME:
                result = mTotalDuration;
                break;
            case PLAYEVENT_SCREEN_LARGE:
                result = mIsFullScreen;
                break;
            case PLAY_PAUSE_STATUS:
                result = mPlayer.getPlayStatus();
                break;
            case CATCH_KEY_EVENT:
                result = mViewManager == null ? false : getCommonInfo(COMMONINFO.CATCH_KEY_EVENT);
                if(result == null) {
                    result = false;
                }
                break;
            case GET_MENU_VIDEOSCALE:
                result = mViewManager == null ? 0 : getCommonInfo(COMMONINFO.GET_MENU_VIDEOSCALE);
                if(result == null) {
                    result = 0;
                }
                break;
            default:
                break;
        }
        return result;
    }

    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        return mViewManager == null?null:mViewManager.getCommonInfo(info);
    }

    /**
     * get_isLive answers through isLive, which is false in this base.
     */
    public Object getPlayStatus(PlayDefine.PLAY_STATUS type) {
        Object result = null;
        switch (type) {
            case get_scaleMode:
                result = mIsFullScreen;
                break;
            case get_playStatus:
                result = mPlayer.getPlayStatus();
                break;
            case get_isLive:
                result = isLive();
                break;
            default:
                break;

        }
        return result;
    }

    public PlayDefine.PLAY_CONFIGURATION getPlayConfig() {
        return mConfiguration;
    }

    public void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config) {
        mConfiguration = config;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.getIsPlaying();
    }

    /**
     * Returns null when no list is loaded or mCurSourceIndex lies past its end; getPlayUrlSource
     * then reports an empty source.
     */
    public DetailDefine.INFO_PLAYURL getPlayUrl() {
        return mPlayList != null && mPlayList.size() > mCurSourceIndex ? mPlayList.get(mCurSourceIndex) : null;
    }

    public String getPlayUrlSource() {
        DetailDefine.INFO_PLAYURL playurl = getPlayUrl();
        return playurl == null ? "" : playurl.source;
    }

    public int getPlayerType() {
        return  mPlayer.getPlayerType();
    }

    @Override
    public void setPlayPause(boolean status) {
        playPause(status);
        if (status && mIsFullScreen && mConfiguration.playCompleteMode == PLAYCONFIG.playEnd_singleCycle) {
            setCommonEvent(COMMONEVENT.SHOW_SINGLECYLE, true);
        }
    }


    public void setOnGetDanmuListener(OnGetDanmuListener listener) {
        mOnGetDanmuListener = listener;
    }

    public void setPlayEventListener(PlayEventListener listener) {
        mPlayEventListener = listener;
    }

    /**
     * Every UI update passes through here. Updates are dropped silently when there is no view
     * manager, for example after finishPlay has cleared it.
     */
    public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        if (mViewManager != null) {
            mViewManager.setCommonEvent(event, value);
        }
    }

    @Override
    public void exit(PlayDefine.EXITTYPE exitType) {
        exitPlayer(exitType);
    }


    public String BiHelpergetPath(SpecialDefine.KEY_APPDATA mode) {
        return StaticFunction.getGeneralData().getBIlogPath(mode);
    }

    @Override
    public boolean isLive() {
        return false;
    }

    /**
     * Both sids start from mPlayInfo.sid, and videoSid is then replaced by mData.detailInfo.sid
     * when one exists. episodeSid therefore stays the sid of the loaded play info. Missing search
     * and retrieval paths become empty strings, so no value in the map is null from those two
     * sources.
     */
    public Map<String, String> getPlayerBIParams() {
        String re = BiHelpergetPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_RETRIEVAL);
        String se = BiHelpergetPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_SEARCH_TEXT);
        se = TextUtils.isEmpty(se) ? "" : se;
        re = TextUtils.isEmpty(re) ? "" : re;
        // param1 , videoSid
        String videosid = mPlayInfo == null ? "" : mPlayInfo.sid;
        // param2 , episodeSid
        String espiodesid = mPlayInfo == null ? "" : mPlayInfo.sid;

        if (mData != null && mData.detailInfo != null) {
            videosid = mData.detailInfo.sid;
        }
        Map<String,String> BIParamsMap = new HashMap<String,String>();
        BIParamsMap.put("sid",videosid);
        BIParamsMap.put("videoSid",videosid);
        BIParamsMap.put("episodeSid",espiodesid);
        BIParamsMap.put("contentType",curContentType);

        BIParamsMap.put("se",se);
        BIParamsMap.put("re",re);
        BIParamsMap.put("title",mData == null ? "" : mData.title);
        BIParamsMap.put("videoName",getCurrentTitle());
        BIParamsMap.put("jumpCode",mData==null?"":String.valueOf(mData.jumpCode));
        BIParamsMap.put("pid",mData == null ? "" : ""+mData.pid);
        return BIParamsMap;
    }

    protected boolean isShortVideo() {
        return PlayUtil.getPlayListType(mData, curContentType) == PlayDefine.PLAYLIST_TYPE.shortVideo;
    }

    /**
     * Set when a source fails on one player type and the controller falls back to the other.
     * initPlayFailed clears them for each new play-info response.
     */
    protected boolean sysPlayerFailed = false;
    protected boolean cyberPlayerFailed = false;
    protected boolean changeSourceByHand = false;
    /**
     * Prepares the session but does not start playback or create the player. The voice listener
     * registered here is removed in finishPlay. Null bounds mean the player is not scalable and is
     * always full screen. The play layer is added at 1920x1080 at the origin, with a black
     * background in full screen or scaleColor when windowed; a scaleColor of -1 becomes 0, a fully
     * transparent colour.
     */
    public void startPlay(Context context, MAbsoluteLayout rootLayout, Rect bounds, PlayDefine.PLAY_DATA data) {
        EventBus.register(EventType.VOICE, mVoiceListener);
        criticalLog("startPlay");
        registController();
        setUserStopStatus(false);
        mContext = context;
        mRootLayout = rootLayout;
        mPlayRect = bounds;
        mData = data;
        lastWhatchTime = System.currentTimeMillis();
        mIsInPrepare = true;
        mScaleAble = mPlayRect != null;
        mIsFullScreen = !mScaleAble;
        mCurSourceIndex = 0;
        mCurDifinitionCode = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinition());
        mCurVideoScale = Common.getGlobalData().getVideoScale();
        scaleColor = data.scaleColor == -1?0:data.scaleColor;
        mPlayLayout = new FrameLayout(context);
        if (mIsFullScreen) {
            mPlayLayout.setBackgroundColor(0xff000000);
        } else {
            mPlayLayout.setBackgroundColor(scaleColor);
        }
        rootLayout.addView(mPlayLayout, new AbsoluteLayout.LayoutParams(1920, 1080, 0, 0));
        mPlayer.setCallBack(playEventCallback);
    }
    public int playErrorMode = 0;
    /**
     * Does nothing when the requested mode is already active. setPlayerScaleMode moves the video,
     * and onScaleModeChanged resizes the views and informs the page.
     */
    protected void setScaleMode(boolean isFull) {
        criticalLog("setScaleMode  fullScreen:" + isFull);
        if (mIsFullScreen != isFull) {
            setPlayerScaleMode(isFull);
            onScaleModeChanged(isFull);
        }
    }

    private int mLastPlayerType;

    /**
     * Type 1, or any device other than the filtered model, goes through switchType. For type 0 on
     * the filtered model, the inner player is switched to the system type by reflection, and the
     * private fields curPlayerType, pauseStatus (true) and mHasStopPlay (false) are written
     * directly. Any Throwable falls back to switchType. If the inner player is null in that case,
     * nothing is switched.
     */
    public void switchPlayer(int playerType) {
        if (playerType == 1 || !isFilterModel()) {
            LogHelper.releaseLog(TAG, "[ switchPlayer ] playType is" + playerType);
            mPlayer.switchType(playerType);
        } else if (mPlayer.getMoreTvPlayer() != null) {
            try {
                LogHelper.releaseLog(TAG, "[ switchPlayer ] start by reflex");
                Field mplayer = BasePlaySupport.class.getDeclaredField("moreTvPlayer");
                mplayer.setAccessible(true);
                Method method = MoreTvPlayer.class.getMethod("switchType", new Class<?>[]{MoreTvPlayer.PlayerType.class});
                method.invoke(mplayer.get(mPlayer), new Object[]{MoreTvPlayer.PlayerType.SYSTEM});

                Field curPlayerType = BasePlaySupport.class.getDeclaredField("curPlayerType");
                curPlayerType.setAccessible(true);
                curPlayerType.set(mPlayer, playerType);

                Field pauseStatus = BasePlaySupport.class.getDeclaredField("pauseStatus");
                pauseStatus.setAccessible(true);
                pauseStatus.set(mPlayer, true);

                Field hasStopPlay = BasePlaySupport.class.getDeclaredField("mHasStopPlay");
                hasStopPlay.setAccessible(true);
                hasStopPlay.set(mPlayer, false);


                LogHelper.releaseLog(TAG, "[ switchPlayer ] success");
            } catch (Throwable e) {
                LogHelper.releaseError(TAG, "[ switchPlayer ]  error by reflex");
                mPlayer.switchType(playerType);
            }
        }
    }

    /**
     * Full screen passes -1 for all four values to the player. Windowed mode converts the rect to
     * left, top, width and height; for example Rect(100, 50, 740, 410) becomes (100, 50, 640,
     * 360). The scale is applied again afterwards because the output area changed, and the
     * activity and page background are updated to match.
     */
    protected void setPlayerScaleMode(boolean isFull) {
        if (isFull) {
            mPlayLayout.setBackgroundColor(0xff000000);
            mPlayer.setPlayRect(-1, -1, -1, -1);
        } else {
            mPlayLayout.setBackgroundColor(scaleColor);
            if (mPlayRect != null) {
                mPlayer.setPlayRect(mPlayRect.left, mPlayRect.top,
                        mPlayRect.right - mPlayRect.left,
                        mPlayRect.bottom - mPlayRect.top);
            }
        }
        mIsFullScreen = isFull;
        mPlayer.setChangeScale(mCurVideoScale, true);

        StaticFunction.getActivity().getFeature().setFullPlay(mIsFullScreen);
        onPlayerFullScreen(mIsFullScreen);
    }

    /**
     * Only acts when the page supplies a background and the activity is a SingleActivity. Full
     * screen clears the background. Windowed mode restores it from an Integer resource id or a
     * String image path; any other type is ignored.
     */
    private void onPlayerFullScreen(boolean isFull) {
        if (mPlayEventListener != null && mPlayEventListener.getPageBgResource() != null && StaticFunction.getActivity() instanceof SingleActivity) {
            if(isFull){
                ((SingleActivity) StaticFunction.getActivity()).setBackgroundDrawable(null);
            }else{
                Object bg = mPlayEventListener.getPageBgResource();
                if(bg instanceof Integer){
                    ((SingleActivity) StaticFunction.getActivity()).setBackgroundResource((Integer) bg);
                }else if(bg instanceof String){
                    ((SingleActivity) StaticFunction.getActivity()).setImagePathName((String)bg);
                }
            }
        }
    }

    /**
     * Translates library event codes into mHandler messages so that dialog updates run on the
     * handler's looper. The no-argument Handler binds to the looper of the thread that built this
     * controller. The download progress in arg1 travels boxed in obj. Codes that are not listed
     * are ignored.
     */
    OnLibEventListener libCyberPlayerCallback = new OnLibEventListener() {

        @Override
        public void onLibEvent(int arg0, int arg1, int arg2) {
            switch (arg0) {
                case 0x0a:
                    criticalLog("CyberPlayer -> download start");
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_START);
                    break;
                case 0x0b:
                    Message msg = new Message();
                    msg.what = CYBERPLAYER_DOWNLOADING;
                    msg.obj = arg1;
                    mHandler.sendMessage(msg);
                    break;
                case 0x0c:
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_ERROR);
                    break;
                case 0x0d:
                    criticalLog("CyberPlayer -> download canceled");
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_CANCELED);
                    break;
                case 0x16:
                    criticalLog("CyberPlayer -> Intall Finish");
                    mHandler.sendEmptyMessage(CYBERPLAYER_INSTALL_SUCCESS);
                    break;
            }

        }
    };

    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every button on the failure dialog leads to onThirdUpdateFaild, which forces a
                // rebuild of the type-0 player so playback can continue.
                case LIB_DOWNLOAD_ERROR:
                    criticalLog("lib download failed");
                    StaticFunction.getDialog().showMessage("软解播放器", "下载失败", "确定");
                    StaticFunction.getDialog().setCallback(new PromDialog.PromDialogCallBack() {

                        @Override
                        public void onPositive() {
                            onThirdUpdateFaild();
                        }

                        @Override
                        public void onNegative() {
                            onThirdUpdateFaild();
                        }

                        @Override
                        public void onNeutral() {
                            onThirdUpdateFaild();
                        }
                    });
                    break;
                case CYBERPLAYER_DOWNLOADING:
                    // msg.obj holds the boxed progress set in libCyberPlayerCallback. At 100 the
                    // dialog text switches to the installing message.
                    int progress = (Integer) msg.obj;
                    criticalLog("lib download progress：" + progress);
                    StaticFunction.getDialog().setProgress(progress);
                    if (progress == 100) {
                        StaticFunction.getDialog().setProgressText("正在安装");
                    }
                    break;
                // After installation the dialog closes, the stop flag is cleared and the player
                // switches to type 1. Playback is then resumed through setPlayStatus(true).
                case CYBERPLAYER_INSTALL_SUCCESS:

                    StaticFunction.getDialog().showDialog(false);
                    setUserStopStatus(false);
                    if (mPlayer != null) {
                        switchPlayer(1);
                    } else {
                        initThirdPlayer();
                    }
                    criticalLog("lib install success");
                    if (mPlayer != null) {
                        mPlayer.setPlayStatus(true);
                    }
                    break;
                // A cancelled download shows the install-failed message and falls back to the
                // system player, as a download failure does.
                case LIB_DOWNLOAD_CANCELED:
                    criticalLog("lib download cancled");
                    StaticFunction.getDialog().showMessage("软解播放器", "安装失败", "确定");
                    StaticFunction.getDialog().setCallback(new PromDialog.PromDialogCallBack() {

                        @Override
                        public void onPositive() {
                            onThirdUpdateFaild();
                        }

                        @Override
                        public void onNegative() {
                            onThirdUpdateFaild();
                        }

                        @Override
                        public void onNeutral() {
                            onThirdUpdateFaild();
                        }
                    });
                    break;
                case LIB_DOWNLOAD_START:
                    criticalLog("lib download start");
                    break;
                case REQUEST_DANMU:

                    requestDanmuData();
                    break;
                case HIDE_LOADING:
                    setCommonEvent(COMMONEVENT.HIDE_BUFFER_LOADING, null);
                    break;
                // Carries the danmu list in obj and the animation id in arg1.
                case SEND_LIVE_DANMU:
                    ArrayList<CommonDefine.INFO_DANMU> danmuList = (ArrayList<CommonDefine.INFO_DANMU>) msg.obj;
                    sendLiveDanmu(danmuList, msg.arg1);
                    break;

            }
        }
    };

    /**
     * Rebuilds the player only when it is not initialised or its current type is not 1, releasing
     * it first. Applying the current scale mode afterwards also sets the play rect on the new
     * player.
     */
    protected void initThirdPlayer() {
        int type = mPlayer.getPlayerType();
        if(!mPlayer.isInitial() ||  type != 1) {
            mPlayer.releasePlayer();
            mPlayer.initThirdPlayer(StaticFunction.getContext(),mPlayLayout, mPlayRect);
            setPlayerScaleMode(mIsFullScreen);
        }
    }

    protected void onThirdPlayerInit() {

    }

    /**
     * The dialog callback is set before the progress dialog is shown and the online check starts.
     * The positive button falls back without stopping the download, while the other two buttons
     * stop the upgrade first. Each button then refreshes the player menu with whether the current
     * type is 0.
     */
    protected void updateThirdLibrary() {
        StaticFunction.getDialog().setCallback(new PromDialog.PromDialogCallBack() {

            @Override
            public void onPositive() {
                onThirdUpdateFaild();
                setCommonEvent(COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }

            @Override
            public void onNegative() {
                libCyberPlayerManager.stopUpgradeLibrary();
                onThirdUpdateFaild();
                setCommonEvent(COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }

            @Override
            public void onNeutral() {
                libCyberPlayerManager.stopUpgradeLibrary();
                onThirdUpdateFaild();
                setCommonEvent(COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }
        });

        StaticFunction.getDialog().showProgress("更新解码器");
        libCyberPlayerManager.setOnLibEventListener(libCyberPlayerCallback);
        libCyberPlayerManager.checkUpdateOnline();
    }

    /**
     * Forcing the change with checkPlayerState true rebuilds the type-0 player even when the
     * current type already reads 0. The stop flag is cleared first so later parses and events are
     * not ignored.
     */
    protected void onThirdUpdateFaild() {
        criticalLog("----third update faild , check to system -------");
        setUserStopStatus(false);
        changePlayer(true, true, true);
    }

    protected void playPause(boolean isplay) {
        playPause(isplay, true);
    }

    /**
     * true plays. Source and definition changes pass isNotifyPage false so the page does not see a
     * user pause. Progress polling starts and stops together with playback.
     */
    protected void playPause(boolean isplay, boolean isNotifyPage) {
        log("playPause  play: " + isplay);
        mPlayer.play(isplay);
        if (isNotifyPage && mPlayEventListener != null)
            mPlayEventListener.onPlayEvent(PLAYEVENT.PLAY_PAUSE, isplay);
        if (isplay) {
            startProgressTimeHelper();
        } else {
            stopProgressTimeHelper();
        }
    }

    /**
     * An index past the end of the list wraps to 0 before parsing. An empty or missing list shows
     * an infoError instead.
     */
    protected void parsePlayUrl() {
        criticalLog("parsePlayUrl");
        if (mPlayList != null && mPlayList.size() > 0) {
            if (mCurSourceIndex >= mPlayList.size()) {
                mCurSourceIndex = 0;
            }
            parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source, mCurSourceIndex);
        } else {
            errorLog("parsePlayUrl param error!");
            showError(PlayDefine.ERRORTYPE.infoError);
        }
    }

    /**
     * The URL is recorded before the parse starts so the shared callback can match the result
     * against it. The callback is set on every call because UrlParseHelper is a shared instance.
     * Nothing happens once the user has stopped playback.
     */
    protected void parsePlayUrl(String url, String source, int sourceIndex) {
        if (hasStopByUser()) {//已退出播放器 终止所有无用的逻辑继续
            criticalLog("parse url , has stopplay by user return");
            return;
        }
        curParseUrlString = url;
        mCurSource = source;
        getPlayBiDefine().parserBiStart(UrlParseHelper.getInstance().getLuaVersion(), source, url, sourceIndex);
        UrlParseHelper.getInstance().setCallBack(urlParserCallback);
        UrlParseHelper.getInstance().parseUrl(url);
    }

    protected boolean hasStopByUser() {
        return mPlayer != null && mPlayer.isStopByUser();
    }

    protected void onGetNewPross(int count) {

    }

    /**
     * 获取播放进度
     */
    private void initPlayTimeTask() {
        // Each dotask run skips its reading in several cases: when playback is finished (the task
        // also cancels itself), when polling is paused, when a stopped player reports a current
        // time past the total, and when a known position would be replaced by 0/0. taskCalledCount
        // grows only when the time changes and wraps to 0 at 100000. The new values are published
        // so updateProgressBar can push them to the page.
        if(hasStopByUser() || mHasFinish) return;
        mPlayTimeTask = new PlayerAsyncTask() {
            private int taskCalledCount = 0;

            @Override
            public void dotask() {
                if (mHasFinish) {
                    criticalLog("has finish player , release");
                    cancelTask();
                } else if (mIsStopGetProgress) {
                    criticalLog("stopGetProgress, do not get player time");
                } else {
                    criticalLog(Thread.currentThread().getName() + " : task called.....");
                    int currentTime = 0;
                    int totalTime = 0;
                    if (mPlayer != null) {
                        currentTime = mPlayer.getCurrentPlayTime();
                        totalTime = mPlayer.getTotlePlayTime();
                    }
                    if (currentTime > totalTime && mPlayer != null && mPlayer.hasStopPlay()) {
                        criticalLog("player has stop,get curTime:" + currentTime + " , return");
                        return;
                    }

                    if (mViewDuration != 0 && currentTime == 0 && totalTime == 0) {
                        criticalLog(Thread.currentThread().getName() + " :currentTime is 0");
                        return;
                    }

                    if (currentTime != mViewDuration) {
                        taskCalledCount++;
                        if (taskCalledCount >= 100000) {
                            taskCalledCount = 0;
                        }
                        onGetNewPross(taskCalledCount);
                    }
                    mViewDuration = currentTime;
                    mTotalDuration = totalTime;
                    this.publishProgress();
                    criticalLog(Thread.currentThread().getName() + " :currentTime=" + mViewDuration + " totalTime=" + mTotalDuration);

                }
            }

            @Override
            protected void onProgressUpdate(Void... progress) {
                updateProgressBar();
                super.onProgressUpdate(progress);
            }
        };
        mPlayTimeTask.execute();
    }

    /**
     * A task is created only when none exists. A cancelled task is recreated later by
     * mPlayTimerListener. Clearing mIsStopGetProgress lets an existing task resume reading.
     */
    protected void startProgressTimeHelper() {
        if (mTimerHelper != null) {
            if (mPlayTimeTask == null) {
                initPlayTimeTask();
            }
            mTimerHelper.setPlayTimerListener(mPlayTimerListener);
            mTimerHelper.startProgressTimer();
            mIsStopGetProgress = false;
            criticalLog("start time helper");
        }
    }

    /**
     * Polling is paused rather than cancelled; the task stays and skips its reads until
     * startProgressTimeHelper clears the flag.
     */
    protected void stopProgressTimeHelper() {
        if (mTimerHelper != null) {
            mTimerHelper.stopProgressTimer();
        }
        mIsStopGetProgress = true;
        criticalLog("stop time helper");
    }

    /**
     * The last play time pushed to the page. -1 makes the first real reading always pass the
     * change filter, and onPlayInfoReady resets it to -1 for each new video.
     */
    protected int lastPlayTime = -1;

    /**
     * Counts progress updates in a row that are at or past the total; it drives the fallback
     * completion in updateProgressBar.
     */
    protected int uiCompleteCount;

    /**
     * 更新进度条显示
     */
    private void updateProgressBar() {
        // Updates are skipped when the player has stopped, when no time has been read yet (0/0),
        // or when the time has not changed. Only updates that pass these checks reach the
        // completion counter, so ten changed readings at or past mTotalDuration are needed. Any
        // reading below the total resets the counter. Completion fires when the count equals 10,
        // and only at that count.
        if (mPlayer != null && mPlayer.hasStopPlay()) {
            criticalLog("player has stop , do not update progress");
            return;
        }

        if (mViewDuration == 0 && mTotalDuration == 0) {
            criticalLog("current time has not get,return");
            return;
        }
        if (lastPlayTime == mViewDuration) {// 进度未变化时过滤重复更新
            criticalLog("playTime has not update .. return.mViewDuration=" + mViewDuration);
            return;
        }
        lastPlayTime = mViewDuration;

        if (mPlayEventListener != null) {
            PlayUtil.criticalLog("time change to page:" + mViewDuration + "/" + mTotalDuration);
            mPlayEventListener.onPlayTimeChanged(mViewDuration, mTotalDuration);
        }
        // 进度连续10次到达总时长时按播放完成处理
        if (mViewDuration >=mTotalDuration  && mTotalDuration != 0) {
            uiCompleteCount++;

            if (uiCompleteCount == 10) {
                criticalLog("complete by timer");

                getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
                this.onPlayComplete();
            }

        } else {
            uiCompleteCount = 0;
        }

        Map<String, Object> progress = new HashMap<String, Object>();
        progress.put("cur", mViewDuration);
        progress.put("total", mTotalDuration);
        setCommonEvent(COMMONEVENT.SET_PROGRESS_TIME, progress);

        criticalLog(" currenttime = " + mViewDuration + " totalTime = " + mTotalDuration);
    }

    /**
     * On each timer tick the current speed is pushed to the view while the player is running. A
     * polling task that was cancelled is rebuilt unless the session has finished. finishPlay sets
     * this listener to null.
     */
    protected PlayTimerListener mPlayTimerListener = new PlayTimerListener() {
        @Override
        public void timeToUpdateProgress() {
            if (mPlayer != null && !mPlayer.hasStopPlay()) {
                setCommonEvent(COMMONEVENT.SET_ENTERVIEW_SPEED, mPlayer.getSpeed());
            }
            if (!mHasFinish) {
                if (mPlayTimeTask != null) {
                    if (mPlayTimeTask.isCancelled()) {
                        initPlayTimeTask();
                    }
                }

            }
        }
    };

    /**
     * Windowed mode needs mPlayRect, because the display size is taken from it. Full screen shows
     * the single-cycle indicator in that mode. Windowed mode hides that indicator and the
     * playlist.
     */
    protected void onScaleModeChanged(boolean isFull) {
        AbsoluteLayout.LayoutParams displayViewParam;
        if (isFull) {
            displayViewParam = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
            if (mConfiguration.playCompleteMode == PlayDefine.PLAYCONFIG.playEnd_singleCycle) {
                setCommonEvent(COMMONEVENT.SHOW_SINGLECYLE, true);
            }
        } else {
            displayViewParam = new AbsoluteLayout.LayoutParams(mPlayRect.right - mPlayRect.left, mPlayRect.bottom - mPlayRect.top, mPlayRect.left, mPlayRect.top);
            setCommonEvent(COMMONEVENT.HIDE_SINGLECYCLE, true);
            setCommonEvent(COMMONEVENT.HIDE_PLAYLIST, true);

        }
        setCommonEvent(COMMONEVENT.SET_DISPLAY_SIZE, displayViewParam);
        if (mPlayEventListener != null) {
            mPlayEventListener.onPlayFullScreen(isFull, false);
        }

    }

    /**
     * Runs after every successful parse, so the definition menu reflects what the newest parse
     * result offers.
     */
    protected void initMenuData() {
        initSourceMenu();
        initDifinitionMenu();
        setCommonEvent(COMMONEVENT.ADD_MENU_VIDEOSCALE, mCurVideoScale);
        setCommonEvent(COMMONEVENT.ADD_MENU_LOG_EPORT, null);
    }


    protected void seek(int time) {
        log("seek  time: " + time);
        setSeek(time);
    }

    /**
     * Only the upper bound is clamped. Before any progress has been read, mTotalDuration is 0, so
     * a seek to 90000 becomes a seek to 0. Each seek is recorded on the BI record.
     */
    public void setSeek(int time) {
        criticalLog("seek to " + time);
        if (mPlayer != null) {
            int curTime = time;
            if (time > mTotalDuration) {
                curTime = mTotalDuration;
            }
            mPlayer.seek(curTime);
            getPlayBiDefine().recordSought();
        }
    }

    public void stopPlay() {
        stopPlay(PlayDefine.STOPTYPE.PLAYERSTOP);
    }

    /**
     * 停止播放之后取消播放器活动状态，保证播放页面任何消失后，播放逻辑继续的触发事件 <br>
     */
    public void stopPlay(STOPTYPE stopType) {
        criticalLog("stopplay type = " + stopType);
        playPause(false);
        mPlayer.stop(stopType);
        stopProgressTimeHelper();
        if(mHandler != null) {
            mHandler.removeMessages(REQUEST_DANMU);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        if (stopType == PlayDefine.STOPTYPE.USERSTOP) {
            savePlayRecord(false);
            if (mPlayTimeTask != null) {
                mPlayTimeTask.cancelTask();
                mPlayTimeTask = null;
            }

        }
    }
    /**
     * 内容类型
     */
    public String superTagCode = "";
    protected boolean mHasShowDanmuQR = false;
    private boolean mHasPlayRecommend = false;

    /**
     * Sends the rebuilt definition list and current code to the menu and the on-screen label. "XD"
     * is mapped to "SD" again here.
     */
    protected void initDifinitionMenu() {
        initDifinition();
        if (mCurDifinitionCode.equals("XD"))
            mCurDifinitionCode = "SD";
        String difName = PlayUtil.getDefinitionName(mCurDifinitionCode);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("difinitionList", mDefinitionList);
        data.put("curDifinitionCode", mCurDifinitionCode);
        setCommonEvent(COMMONEVENT.ADD_MENU_DIFINITIONLIST, data);
        setCommonEvent(COMMONEVENT.SET_ENTERVIEW_DIFINITION, difName);

    }

    /**
     * 若播放器支持换源，则出换源菜单，否则不出
     */
    protected void initSourceMenu() {
        // mData.contentType must be non-null. The source menu is not offered for "mv" or "xiqu"
        // content, or when no source list is loaded.
        if (mPlayList != null && mPlayList.size() > 0 && !mData.contentType.equals("mv") && !mData.contentType.equals("xiqu")) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("curSourceIndex", mCurSourceIndex);
            data.put("sourceList", mPlayList);
            setCommonEvent(COMMONEVENT.ADD_MENU_SOURCELIST, data);

        }
    }

    /**
     * Moves the player output without changing the mode or the view layout parameters.
     */
    public void setPlayBounds(Rect rect) {
        mPlayRect = rect;
        mPlayer.setPlayRect(mPlayRect.left, mPlayRect.top,
                mPlayRect.right - mPlayRect.left,
                mPlayRect.bottom - mPlayRect.top);
    }

    protected void onSkipTitle() {

    }

    protected void onSkipTail() {

    }

    protected void onPreLoading(int totalLeftTime) {
        setCommonEvent(COMMONEVENT.SET_PROGRESS_PRELOADING, totalLeftTime);

    }

    /**
     * Each key casts the value to its own type: Boolean for scale mode and play/pause, Rect for
     * rect and bounds.
     */
    public void setPlayStatus(PlayDefine.PLAY_STATUS params, Object value){
        switch (params) {
            case set_scaleMode:
                setScaleMode((Boolean) value);
                break;
            case set_playPause:
                playPause((Boolean) value);
                break;
            case set_rect:
                setPlayRect((Rect) value);
                break;
            case set_bounds:
                setPlayBounds((Rect) value);
                break;
            default:
                break;
        }
    }

    /**
     * A rect that differs from the current one is stored and windowed mode is requested.
     * setScaleMode acts only when the controller is currently full screen.
     */
    private void setPlayRect(Rect rect) {
        if (mPlayRect == null || !mPlayRect.equals(rect)) {
            this.mPlayRect = rect;
            this.setScaleMode(false);
        }
    }

    @Override
    public boolean isScaleAble() {
        return mScaleAble;
    }

    /**
     * Mode 5 calls requestChannelInfo, which is empty in this base. Mode 2 only logs, and other
     * modes do nothing.
     */
    public void setRetryPlay() {
        criticalLog("setRetryPlay:" + playErrorMode);
        switch (playErrorMode) {
            case 2:
                criticalLog("BasePlayControl---setRetryPlay--");
                break;
            case 5:
                requestChannelInfo();
                break;
            default:
                break;
        }
    }

    public String execVoiceEvent(int cmd, Object params) {
        criticalLog("execVoiceEvent");
        return "";
    }

    public void execVoiceOperation(String params) {
        criticalLog("execVoiceOperation params:" + params);
    }

    public ArrayList<String> getVoiceParams() {
        criticalLog("getVoiceParams");
        return new ArrayList<String>();
    }

    /**
     * Saves the position as the resume point, pauses with page notification, and remembers the
     * player type so onActivityResume can rebuild the same kind of player. The BI record is closed
     * as "userexit".
     */
    public void onActivityStop(boolean isFinish) {
        getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
        mLastPlayTime = mViewDuration;
        setPlayPause(false);
        mLastPlayerType = mPlayer.getPlayerType();
    }

    /**
     * The player is rebuilt only when the shared instance reports that it is not initialised. The
     * callback is registered again so events reach this controller. Playback is not resumed here.
     */
    public void onActivityResume() {
        if (!BasePlaySupport.getInstance().isInitial()) {
            if (mLastPlayerType == 0) {
                initPlayer();
            } else {
                initThirdPlayer();
            }
            mPlayer.setCallBack(playEventCallback);
        }
    }

    /**
     * 切换清晰度
     */
    protected void changeVideoDifinition() {
        criticalLog("changeVideoDifinition   difinitionCode:" + mCurDifinitionCode);

        mLastPlayTime = mViewDuration;// 记录播放时间
        playPause(false, false);// 切换时暂停
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DIFINITION, PlayUtil.getDefinitionName(mCurDifinitionCode));
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        mIsInPrepare = true;
        showBufferLoading(true);
        doStartPlay();

        if (superChannel != null && superChannel.channelName != null && mCurDifinitionCode != null) {
            PlayBiHelper.getInstance().uploadMenuClick(superChannel.sid, superChannel.channelName, isReview ? "回看" : "直播", "difinition", PlayUtil.getDefinitionName(mCurDifinitionCode));
        }
    }

    /**
     * Unlike a definition change, a source change has to parse again, because each source has its
     * own page URL. mPlayList must be non-null. The manual flag is kept so that nextResource can
     * show a toast if the chosen source fails.
     */
    protected void changeVideoSource(boolean isChangeByHand) {
        criticalLog("changeVideoSource   sourceIndex:" + mCurSourceIndex);
        this.changeSourceByHand = isChangeByHand;
        if (mCurSourceIndex < 0 || mCurSourceIndex >= mPlayList.size()) {
            mCurSourceIndex = 0;
        }
        playPause(false, false);// 换源时暂停
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_SOURCE, mPlayList.get(mCurSourceIndex).source);
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);

        mLastPlayTime = mViewDuration;// 记录播放时间
        mIsInPrepare = true;
        showBufferLoading(true);

        parsePlayUrl();

        if (isChangeByHand && superChannel != null && superChannel.sid != null && superChannel.channelName != null) {
            PlayBiHelper.getInstance().uploadMenuClick(superChannel.sid, superChannel.channelName, isReview ? "回看" : "直播", "source", mPlayList.get(mCurSourceIndex).source);
        }
    }

    public int retryTimes = 1;

    /**
     * 下一源重试
     */
    public void nextResource() {


        criticalLog("nextResource");
        if (mContext == null) {
            return;
        }
        beforeTryResource();
        playPause(false);// 切换时暂停
        mPlayer.stop();

        // 是否继续当前源再次尝试
        if (mPlayList != null && (sourceRetryCount > sourceRetryLimtCount) && mCurSourceIndex < mPlayList.size()) {
            criticalLog("retry source " + sourceRetryCount);
            parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source, mCurSourceIndex);
            sourceRetryCount--;
        } else {
            // Both counters are reset so that the next source gets no same-source retry unless a
            // player fallback raises the count again.
            sourceRetryCount = sourceRetryCountMax;// 设置最大试源个数;
            sourceRetryLimtCount = sourceRetryCountMax;
            if (mPlayList != null && mCurSourceIndex < mPlayList.size()) {
                availableSources.remove(mPlayList.get(mCurSourceIndex));
                if (changeSourceByHand) {
                    // 对于用户手动切换源的，如果此源播放不成功，则让用户知道这个源不可用，提示3s.
                    changeSourceByHand = false;
                    showSwitchSourceToast();
                }
            }

            if (mPlayList != null && availableSources != null && !availableSources.isEmpty()) {
                // 重新计算下一个可用源的下标
                int nextSouceIndex = mPlayList.indexOf(availableSources.get(0));
                if (nextSouceIndex < 0 || nextSouceIndex >= mPlayList.size()) {
                    onSourceTryOver();
                } else {
                    INFO_PLAYURL source = mPlayList.get(nextSouceIndex);
                    if (source == null) {
                        onSourceTryOver();
                    } else {
                        String nextSourceUrl = source.playUrl;
                        String nextSid = source.source;
                        criticalLog("nextSourceUrl:" + nextSourceUrl + " nextSouceIndex:" + nextSouceIndex);
                        mCurSourceIndex = nextSouceIndex;
                        onTryNextSource(mCurSourceIndex, nextSourceUrl, nextSid);
                    }
                }
            } else {
                criticalLog("availableSources is empty");
                onSourceTryOver();
            }

        }
    }

    /**
     * Hook for moving to the next source; the base version parses it directly.
     */
    protected void onTryNextSource(int index, String nextSourceUrl, String nextSid) {//重试 下一源
        parsePlayUrl(nextSourceUrl, nextSid, index);
    }

    /**
     * Keeps the resume point only when some progress exists, so a failure before playback started
     * does not overwrite an earlier position with 0.
     */
    protected void beforeTryResource() {
        if (mViewDuration > 0) {
            mLastPlayTime = mViewDuration;// 记录播放时间
        }
    }

    protected void onSourceTryOver() {
        criticalLog("--has try sorce over--");
    }

    /**
     * Ends the prepare phase. If the user stopped while the start was in flight, playback is
     * stopped at once. The player's status is then aligned with whether it is actually playing.
     */
    protected void onStartPlay() {
        mIsInPrepare = false;
        if (hasStopByUser()) {
            criticalLog("-----------user has called stop,stop player------");
            stopPlay();
        }
        mPlayer.setPlayStatus(isPlaying());
    }


    /**
     * 获取播放信息成功后开始解析播放地址
     */
    protected void onPlayInfoReady() {
        sourceRetryLimtCount = sourceRetryCountMax;
        lastPlayTime = -1;//重置
        noticePlayReady();
        parsePlayUrl();
        mDanmuRequestCounts = 0;
    }

    /**
     * 解析播放地址成功后，初始化菜单并起播
     */
    protected void onParseUrlSuccess() {
        initMenuData();
        doStartPlay();
    }

    protected void onPlayError() {
        showError(PlayDefine.ERRORTYPE.playerError);
    }


    /*****************************
     * 播放结束
     ****************************/
    protected void onPlayComplete() {
        stopProgressTimeHelper();
        mViewDuration = mTotalDuration;
        mExitType = PlayDefine.EXITTYPE.playEndExit;
        switch (mConfiguration.playCompleteMode) {
            case playEnd_exit:
                exitPlayer(PlayDefine.EXITTYPE.playEndExit);
                break;
            case playEnd_next:
                setCommonEvent(COMMONEVENT.PLAY_NEXT, null);
                break;
            case playEnd_singleCycle:
                mExitType = PlayDefine.EXITTYPE.playEnd_singleCycle;
                mLastPlayTime = 0;
                savePlayRecord(false);
                clearUploadInfo();
                doStartPlay();
                break;
            case playCurrentEnd_exit:
                log("---------playcurrentEnd------ show flower");
                break;
        }
    }

    /**
     * 播放信息初始化完毕，通知页面
     */
    protected void noticePlayReady() {
        if (mPlayEventListener != null) {
            int playIndex = mData.playingIndex;
            if (mBackValue.containsKey("playindex")) {
                playIndex = (Integer) mBackValue.get("playindex");
            }
            criticalLog("notice play index = " + playIndex);
            mPlayEventListener.onPlayInfoReady(mPlayInfo, playIndex);
        }
    }

    /**
     * Stores the sid, the play index from the view (0 when the view has none) and the episode, so
     * that noticePlayReady and the page can restore the position.
     */
    protected void initPlayBackValue() {
        if (!mHasPlayRecommend) {
            saveBackValue("sid", getCurrentSid());
            Object index = getCommonInfo(COMMONINFO.PLAY_INDEX);
            saveBackValue("playindex", index == null ? Integer.valueOf(0) : index);
            saveBackValue("episode", mPlayInfo == null ? null : mPlayInfo.episode);
            if (mPlayInfo != null) {
                criticalLog("save backvalue - index:" + index + " sid:" + mPlayInfo.sid + " episode:" + mPlayInfo.episode);
            }
        }
    }

    /**
     * 播放器信息请求方法
     */
    protected void requestPlayInfoWithSid(String sid, int fromType) {
        requestPlayInfoWithSid(sid, false, fromType);
    }

    /**
     * Progress is cleared before the stop check, so even a stopped controller zeroes its progress.
     * In the response, reservation content or an empty play list falls back to the trailer list.
     * The trailer list is never null, so its size can be read directly. availableSources is
     * refilled for the new round of retries. The list update happens for any non-null response,
     * including failed states.
     */
    protected void requestPlayInfoWithSid(String sid, boolean fromFullPlay, int fromType) {
        stopProgressTimeHelper();
        setCommonEvent(COMMONEVENT.CLEAR_PROGRESS_INFO, null);
        setCommonEvent(COMMONEVENT.CLEAR_DANMU_DATA, null);
        PlayDebugLogger.initLogger(sid,curContentType);
        mViewDuration = 0;
        mTotalDuration = 0;
        if (hasStopByUser()) {
            criticalLog("request play info , has stopplay by user return");
            return;
        }
        criticalLog("requestPlayInfo");

        if (sid != null && !TextUtils.isEmpty(sid)) {
            changeSourceByHand = false;
            RequestPlayInfoHelper.getInstance().requestPlayInfo(sid, fromFullPlay, fromType, new PlayInfoCallBack() {
                @Override
                public void callback(HTTP_STATE state, INFO_DETAIL playInfo) {
                    criticalLog("PlayInfoCallBack  success:" + state);
                    mPlayInfo = playInfo;
                    if (mPlayInfo != null) {
                        // Reservation content always plays its trailer, even when a full play list
                        // is present.
                        if ("reservation".equals(mData.contentType)) {
                            mPlayList = initTrailerData(mPlayInfo.trailerPlayList);
                        } else {
                            if (mPlayInfo.playList == null || mPlayInfo.playList.size() == 0) {
                                mPlayList = initTrailerData(mPlayInfo.trailerPlayList);
                            } else {
                                mPlayList = mPlayInfo.playList;
                                if (TextUtils.isEmpty(curContentType))
                                    curContentType = mPlayInfo.contentType;
                            }
                        }
                        initSourceMenu();
                        // The source tips are shown only when there is more than one source to
                        // try.
                        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAY_SOURCETIPS, mPlayList.size() > 1);
                        availableSources.clear();
                        if (mPlayList != null) {
                            availableSources.addAll(mPlayList);
                        }
                        initPlayFailed();
                    }
                    if (state == HTTP_STATE.STATE_SUCCESS) {
                        onPlayInfoReady();
                    } else if (state == HTTP_STATE.STATE_EXPIRED) {
                        showError(PlayDefine.ERRORTYPE.infoExpiredError);
                    } else {
                        showError(PlayDefine.ERRORTYPE.netWorkError);
                    }
                }
            });
        } else {
            errorLog("requestPlayInfo param error,sid:" + sid);
            showError(PlayDefine.ERRORTYPE.infoError);
        }

    }

    protected void requestDanmuData() {
    }

    private void sendLiveDanmu(ArrayList<INFO_DANMU> danmuList, int mCurDanmuanimId) {
    }

    /**
     * Ignored once the user has stopped. The positive button only closes the dialog, while the
     * other two buttons leave the player with expiredExit.
     */
    protected void showExpiredDialog() {
        if (mPlayer != null && mPlayer.isStopByUser()) {
            criticalLog("--user has called stop,dont show error dialog----");
            return;
        }
        StaticFunction.getDialog().setCallback(new PromDialog.PromDialogCallBack() {

            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                exitPlayer(PlayDefine.EXITTYPE.expiredExit);
            }

            @Override
            public void onNeutral() {
                exitPlayer(PlayDefine.EXITTYPE.expiredExit);
            }
        });
        StaticFunction.getDialog().showMessage(StaticFunction.getString(R.string.common_expired_error),
                "", StaticFunction.getString(R.string.common_btn_title_ok));
    }

    protected void showNetErrorDialog() {
        if (mPlayer != null && mPlayer.isStopByUser()) {
            criticalLog("--user has called stop,dont show error dialog----");
            return;
        }
        StaticFunction.getDialog().setCallback(new PromDialog.PromDialogCallBack() {

            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                exitPlayer(PlayDefine.EXITTYPE.netErrorExit);
            }

            @Override
            public void onNeutral() {
                exitPlayer(PlayDefine.EXITTYPE.netErrorExit);
            }
        });
        // The message depends on whether the device is online: a content error when it is, a
        // no-network tip when it is not.
        if (NetWorkUtil.isOnLineNet()) {
            StaticFunction.getDialog().showMessage(StaticFunction.getString(R.string.common_net_content_error),
                    "", StaticFunction.getString(R.string.common_btn_title_ok));
        } else {
            StaticFunction.getDialog().showMessage(StaticFunction.getString(R.string.tip_unconnect_network),
                    "", StaticFunction.getString(R.string.common_btn_title_ok));
        }
    }

    /**
     * The page can take over an error by returning Boolean.TRUE from onPlayEvent. Otherwise
     * expired and network errors show dialogs, and any other type exits with errorExit, but only
     * when a page listener exists.
     */
    protected void showError(PlayDefine.ERRORTYPE errortype) {
        errorLog("showError type = " + errortype);
        if (hasStopByUser()) {
            criticalLog("has stop by user return this error");
            return;
        }
        if (mPlayEventListener != null) {
            Object isReturn = mPlayEventListener.onPlayEvent(PLAYEVENT.PLAY_ERROR, errortype);
            if (isReturn != null) {
                if (Boolean.TRUE.equals(isReturn)) {
                    criticalLog("error:" + errortype + " has catch by page");
                    return;
                }
            }
        }
        if (errortype == PlayDefine.ERRORTYPE.infoExpiredError) {
            showExpiredDialog();
        } else if (errortype == PlayDefine.ERRORTYPE.netWorkError) {
            showNetErrorDialog();
        } else if (mPlayEventListener != null) {
            exitPlayer(PlayDefine.EXITTYPE.errorExit);
        }
    }

    /**
     * Names the failing source by the sourceName at mCurSourceIndex and shows the message for 3000
     * ms; nextResource calls it before the index moves on.
     */
    protected void showSwitchSourceToast() {
        StaticFunction.getToast().show(String.format(StaticFunction.getString(R.string.play_toast_source_cannotplay_vod), mPlayList.get(mCurSourceIndex).sourceName), 3000);
    }

    /**
     * Marks the type-1 player as failed, switches to type 0 without forcing a rebuild, and refills
     * the retry set. The index goes to 0 and sourceRetryCount to max+1 = 4, so nextResource first
     * parses source 0 again once and lowers the count to 3.
     */
    protected void sourceFaildChangeToSys() {
        criticalLog("source faild change to sys");
        cyberPlayerFailed = true;
        changePlayer(true, false, false);
        availableSources.clear();
        if (mPlayList != null) {
            availableSources.addAll(mPlayList);
        }
        mCurSourceIndex = 0;
        sourceRetryCount = sourceRetryCountMax + 1;
        nextResource();
    }

    /**
     * Same as the system fallback, but it switches to type 1. With no source list, the user is
     * told the channel cannot play and the view is asked to move to the next channel. nextResource
     * then finds the retry set empty and calls onSourceTryOver.
     */
    protected void sourceFaildChangeToThird() {
        criticalLog("source faild change to third");
        sysPlayerFailed = true;
        changePlayer(false, false, false);
        availableSources.clear();
        if (mPlayList == null) {
            StaticFunction.showToast(R.string.play_toast_channel_cannotplay, 3000L);
            setCommonEvent(COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        }
        if (mPlayList != null) {
            availableSources.addAll(mPlayList);
        }
        mCurSourceIndex = 0;
        sourceRetryCount = sourceRetryCountMax + 1;
        nextResource();
    }

    /**
     * 按全局源优先级选择起始源
     */
    protected void findMatchSourceIndex() {
        mCurSourceIndex = 0;
        String priority = Common.getGlobalData().getSourcePriority();
        if (priority != null && mPlayList != null) {
            String[] sources = priority.split(",");
            if (sources != null) {
                List<String> priorityList = new ArrayList<String>();
                Collections.addAll(priorityList, sources);
                int bestRank = Integer.MAX_VALUE;
                for (int i = 0; i < mPlayList.size(); i++) {
                    int rank = priorityList.indexOf(mPlayList.get(i).source);
                    if (rank >= 0 && rank < bestRank) {
                        mCurSourceIndex = i;
                        bestRank = rank;
                    }
                }
            }
        }
    }


    /****************************
     * L util
     ****************************/
    protected void log(String log) {
        PlayUtil.log(log);
    }

    protected void errorLog(String log) {
        PlayUtil.errorLog(log);
    }

    protected void criticalLog(String log) {
        PlayUtil.criticalLog(log);
    }

    /**
     * Volume keys return false so the system handles them, as does any key arriving when there is
     * no view manager.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);
        // 音量键不交给视图处理
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || mViewManager == null) {
            return false;
        }
        return mViewManager.dispatchKeyEvent(event);
    }

    @Override
    public void onShowView(boolean show, View view, PlayDefine.PLAYVIEWID viewId) {
        LogHelper.debugLog("BasePlayController.onShowView", viewId + " - " + show);
        if (viewId == PlayDefine.PLAYVIEWID.kidsClockView) {
            playPause(!show);
            if (mPlayEventListener != null) {
                mPlayEventListener.onPlayFullScreen(mIsFullScreen, show);
            }
            onPlayerFullScreen(mIsFullScreen || show);
        } else if (viewId != PlayDefine.PLAYVIEWID.commonMenu) {
            if (viewId == PlayDefine.PLAYVIEWID.vodPlayCtrlView || viewId == PlayDefine.PLAYVIEWID.livePlayCtrlView) {
                if (!show) {
                    showBufferLoading(isShowLoading);
                }
            } else if (viewId == PlayDefine.PLAYVIEWID.playQRCodeForDanmuView && show) {
                mHasShowDanmuQR = true;
            }
        }
    }

    /**
     * PAGE_KILL_FINISH skips removing the controller from the activity. mHasFinish is set first so
     * the polling task cancels itself. Callbacks, parser, timers, pending messages, the player and
     * the views are then released. Afterwards setCommonEvent does nothing, and the null mContext
     * makes nextResource ignore late failures.
     */
    public void finishPlay(FINISHTYPE type) {
        if (type != FINISHTYPE.PAGE_KILL_FINISH) {
            unRegistController();
        } else {
            errorLog("this controller has not finish,finish by Page");
        }
        mHasFinish = true;
        EventBus.unregister(EventType.VOICE, mVoiceListener);
        criticalLog("finishPlay:" + type);
        RequestPlayInfoHelper.getInstance().setPlayInfoCallBack(null);
        RequestPlayInfoHelper.getInstance().setPlayInfoDetailCallBack(null);
        UrlParseHelper.getInstance().release();
        mTimerHelper.release();
        if (mPlayTimeTask != null) {
            mPlayTimeTask.cancelTask();
            mPlayTimeTask = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_DANMU);
            mHandler.removeCallbacksAndMessages(null);
        }
        mPlayer.releasePlayer();
        releaseTimer();
        if (mViewManager != null) {
            setCommonEvent(COMMONEVENT.RELEASE_ALL_VIEW, null);
            mViewManager = null;
            mPlayTimerListener = null;
        }
        mContext = null;
        mPlayEventListener = null;
    }

    /**
     * Registers with the activity only when it is a SingleActivity; unRegistController mirrors
     * this check on removal.
     */
    private void registController() {
        BaseActivity activity = StaticFunction.getActivity();
        if (activity != null && activity instanceof SingleActivity) {
            ((SingleActivity) activity).registMController(this);//注册控制器到全局UIController中
        }
    }

    private void unRegistController() {
        BaseActivity activity = StaticFunction.getActivity();
        if (activity != null && activity instanceof SingleActivity) {
            ((SingleActivity) activity).unRegistMController(this);
        }
    }

    /**
     * Only the first trailer is used, so the returned list has at most one item and is never null.
     * When a trailer exists, mData, mPlayInfo and curContentType are all marked "reservation".
     * mPlayInfo must be non-null, which the play-info callback ensures before calling this.
     */
    private ArrayList<INFO_PLAYURL> initTrailerData(ArrayList<INFO_DETAIL.INFO_TRAILER> trailerList) {
        ArrayList<INFO_PLAYURL> trailerData = new ArrayList<INFO_PLAYURL>();
        if (trailerList != null && trailerList.size() > 0) {
            INFO_PLAYURL p = new INFO_PLAYURL();
            INFO_DETAIL.INFO_TRAILER trailer = trailerList.get(0);
            p.playUrl = trailer.playUrl;
            p.source = trailer.source;
            trailerData.add(p);
            if (mData != null) {
                mData.contentType = "reservation";
                mPlayInfo.contentType = "reservation";
                curContentType = "reservation";
            }
        }
        return trailerData;
    }

    private BasePlaySupport.PlayEventCallBack playEventCallback = new BasePlaySupport.PlayEventCallBack() {

        @Override
        public void onPlayEvent(int type, Bundle bundle) {
            onReceivePlayEvent(type, bundle);
        }

    };

    /**
     * Codes 103, 104 and 105 are logged at the lower level. 106 ends the start BI record and calls
     * onStartPlay, or stops playback if the user already stopped. 103 and 105 open and close the
     * buffer BI record and the loading indicator. 110 completes the play. 109 tries the next
     * source when the network is connected, or shows a network error otherwise. 300, 301 and 400
     * call the skip and preload hooks. Other codes are ignored.
     */
    private void onReceivePlayEvent(int type, Bundle bundle) {
        if (type == 103 || type == 104 || type == 105) {
            log("onReceivePlayEvent event:" + type);
        } else {
            criticalLog("onReceivePlayEvent event:" + type);
        }
        switch (type) {
            case 106:
                isShowLoading = false;
                if (hasStopByUser()) {
                    criticalLog("-----------user has called stop,stop player------");
                    stopPlay();
                    return;
                }
                getPlayBiDefine().playBeginBiEnd("success", "");
                onStartPlay();
                break;
            case 103:
                getPlayBiDefine().bufferBiStart(getPlayerType(), this.mCurDifinitionCode , "", getPlayUrlSource(), getCurrentPlayTime());
                isShowLoading = true;
                showBufferLoading(true);
                break;
            case 105:
                getPlayBiDefine().bufferBiEnd("success");
                isShowLoading = false;
                showBufferLoading(false);
                break;
            case 110:
                criticalLog("---player return playend---");
                if (hasStopByUser()) {
                    criticalLog("receive middle complete,but has stop play by user,return");
                    return;
                }
                getPlayBiDefine().playBiEnd("playend", "", getCurrentPlayTime());
                onPlayComplete();
                break;
            case 109: // 出错
                criticalLog("---player return error---");
                // The error type comes from the bundle's "type" entry, with 0 when it is missing.
                // It is recorded only in the BI record.
                int errorType = 0;
                if (bundle != null) {
                    errorType = bundle.getInt("type", 0);
                }
                if (hasStopByUser()) {
                    getPlayBiDefine().playBiEnd("userexit", "", getCurrentPlayTime());
                    criticalLog("receive middle error,but has stop play by user,return");
                    return;
                }

                getPlayBiDefine().playBiEnd("playerror", "" + errorType, getCurrentPlayTime());
                if (StaticFunction.netConnected()) {

                    nextResource();
                } else {
                    showError(PlayDefine.ERRORTYPE.netWorkError);
                }
                break;
            case 300:
                onSkipTitle();
                break;
            case 301:
                onSkipTail();
                break;
            case 400:
                int totalLeftTime = 0;
                if (bundle != null) {
                    totalLeftTime = bundle.getInt("preloadTime", 0);
                }
                onPreLoading(totalLeftTime);
                break;

        }

    }

    /**
     * Always returns false. CHANGE_SOURCE has no break and falls into default, which only breaks.
     */
    private EventListener mVoiceListener = new EventListener() {
        @Override
        public boolean onRaised(Event event) {
            VoiceEventData voice = (VoiceEventData) event;
            switch (voice.type) {
                case SWITCH_SYSTEM_PLAYER:
                    changePlayer(true);
                    break;
                case SWITCH_THIRD_PLAYER:
                    changePlayer(false);
                    break;
                case CHANGE_SOURCE:
                    changeSouce();
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Moves to the next source and wraps to 0 after the last one; with 3 sources, index 2 goes to
     * 0. Nothing happens when no list is loaded.
     */
    private void changeSouce() {
        int count = 0;
        if (mPlayList != null && mPlayList.size() > 0) {
            count = mPlayList.size();
        }
        if (count > 0) {
            if (mCurSourceIndex + 1 >= count || mCurSourceIndex + 1 < 0) {
                changeSource(0);
            } else
                changeSource(mCurSourceIndex + 1);
        }
    }

    private int getCurrentPlayTime() {
        int result = 0;
        if (mPlayer != null)
            result = mPlayer.getCurrentPlayTime();
        return result;
    }

    /**
     * The timer is created lazily. Because retryTimerCb kills the timer before retrying, each
     * start leads to one setRetryPlay call.
     */
    public void startRetryTimer(boolean isStart) {
        if (retryTimer == null) {
            retryTimer = new BaseTimer();
        }
        if (isStart) {
            retryTimer.startTimer(100, retryTimerCb);
        } else {
            retryTimer.killTimer();
        }

    }

    private BaseTimer retryTimer = null;

    protected void releaseTimer() {
        if (retryTimer != null) {
            retryTimer.killTimer();
            retryTimer = null;
        }
    }

    public void requestChannelInfo() {

    }

    protected void initPlayer() {
        initPlayer(mPlayer, mPlayLayout, mPlayRect, mIsFullScreen);
    }

    /**
     * Selects the reflective construction paths in switchPlayer and initPlayer for one exact
     * device model string.
     */
    private boolean isFilterModel() {
        return "DB2116".equals(DeviceInfoUtil.getDeviceModel());
    }


    /**
     * Rebuilds the player only when it is not initialised or its type is not 0, releasing it
     * first. If the inner player is gone, the filtered model builds a system-type inner player by
     * reflection, using BasePlaySupport's own media callback, and sets curPlayerType to 0. Any
     * Throwable falls back to initSystemPlayer. When an inner player still exists, nothing is
     * created, and only the scale mode is applied.
     */
    protected void initPlayer(BasePlaySupport player, FrameLayout layout, Rect rect, boolean isfullScreen) {
        int type = player.getPlayerType();
        if(!player.isInitial() || type != 0) {
            player.releasePlayer();

            if(player.getMoreTvPlayer() == null) {
                if ( isFilterModel() ) {
                    LogHelper.releaseLog(TAG, "[ initPlayer ] isFilterModel" );
                    try {
                        Field mplayer = BasePlaySupport.class.getDeclaredField("moreTvPlayer");
                        mplayer.setAccessible(true);

                        Field mMediaCallback = BasePlaySupport.class.getDeclaredField("mediaEventCallback");
                        mMediaCallback.setAccessible(true);

                        mplayer.set(player, MoreTvPlayerStore.getPlayer(MoreTvPlayer.PlayerType.SYSTEM, StaticFunction.getContext(),
                                layout, (MediaEventCallback)  mMediaCallback.get(player), rect));

                        Field curPlayerType = BasePlaySupport.class.getDeclaredField("curPlayerType");
                        curPlayerType.setAccessible(true);
                        curPlayerType.set(player, 0);

                        LogHelper.releaseLog(TAG, "[ initPlayer ] creat success");

                    } catch (Throwable e) {
                        LogHelper.releaseError(TAG, "[ initPlayer ] error creat default sys player" );
                        player.initSystemPlayer(StaticFunction.getContext(),layout, rect);
                    }

                } else {
                    LogHelper.releaseLog(TAG, "[ initPlayer ] not isFilterModel" );
                    player.initSystemPlayer(StaticFunction.getContext(),layout, rect);
                }


            }

            setPlayerScaleMode(isfullScreen);
        }
    }
}
