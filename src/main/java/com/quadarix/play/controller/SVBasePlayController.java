/*
 * Drives playback of one short-video item inside a page, from the info request through source
 * parsing, player start, progress polling, failover and teardown. startPlay builds the play
 * surface and hooks the shared player's event callback; requestPlayInfoWithSid fills mPlayList and
 * availableSources, onPlayInfoReady parses the current source, and the parse callback builds the
 * menus and calls doStartPlay, which starts at mLastPlayTime. Player events drive the buffering
 * UI, completion and nextResource, which retries a source and then walks availableSources. A
 * polling task keeps mViewDuration and mTotalDuration current for the UI. finishPlay releases the
 * singletons and handlers and ends the controller's use.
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
import com.dalrerio.live.bi.PlayBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.helper.FeedbackLogHelper;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.helper.play.PlayerAsyncTask;
import com.quadarix.play.BasePlaySupport;
import com.quadarix.play.PlayControllerIF;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.helper.TimerManageHelper;
import com.quadarix.play.helper.UrlParseHelper;
import com.quadarix.play.playevent.OnGetDanmuListener;
import com.quadarix.play.playevent.PlayEventListener;
import com.quadarix.play.viewmanager.BaseViewManager;
import com.belravex.libs.LibManagerFactory;
import com.belravex.libs.LibManagerInterface;
import com.belravex.libs.OnLibEventListener;
import com.belravex.videoParser.callback.IParseCallback;
import com.belravex.videoParser.result.UrlElement;
import com.belravex.videoParser.result.ParsedUrlItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放管理类的基类 实现播放器 页面操作的响应
 */
public class SVBasePlayController<T extends BaseViewManager> extends BasePlayController implements PlayControllerIF, BaseViewManager.BaseControlCallback {

    /**
     * Set by startPlay and nulled by finishPlay; nextResource does nothing while it is null, so no
     * failover runs after teardown.
     */
    protected Context mContext;  //活动上下文
    /**
     * Root layout that startPlay adds mPlayLayout to; this class adds to it but does not own or
     * remove it.
     */
    protected MAbsoluteLayout mRootLayout;  //跟页面的绝对布局
    /**
     * Created in startPlay at 1920x1080 from the origin; its background is black in full screen
     * and scaleColor in the small window, switched by setPlayerScaleMode.
     */
    protected FrameLayout mPlayLayout; // 播放layout 更改播放画面
    /**
     * Small-window area; a null rect at startPlay makes the controller full screen only. Width and
     * height are derived as right-left and bottom-top, so (100,50,740,410) gives 640x360 at
     * (100,50).
     */
    protected Rect mPlayRect; // 播放区域位置

    /**
     * Assigned in the info request callback even when the request failed, so it can be null; every
     * BI menu upload first checks it, its sid and its title.
     */
    protected DetailDefine.INFO_DETAIL mPlayInfo; //节目信息数据 (http)加载
    /**
     * Process-wide player instance shared with other controllers; finishPlay releases it and
     * onActivityResume re-attaches this class's callback to it.
     */
    protected BasePlaySupport mPlayer = BasePlaySupport.getInstance();  //实际播放器对象
    protected TimerManageHelper mTimerHelper = TimerManageHelper.getInstance();

    /**
     * 播放列表
     */
    protected ArrayList<DetailDefine.INFO_PLAYURL> mPlayList;

    /**
     * Sources still worth trying, refilled as a copy of mPlayList on each info response and on
     * each player switch. nextResource removes the failing entry and takes the first remaining
     * one, so for [A,B,C] with A failing, B at index 1 plays next.
     */
    protected ArrayList<DetailDefine.INFO_PLAYURL> availableSources = new ArrayList<DetailDefine.INFO_PLAYURL>(); //可用资源
    /**
     * Rebuilt from the parse result by initDifinition and sorted there; handed to the definition
     * menu by initDifinitionMenu.
     */
    protected ArrayList<PlayDefine.DIFINITION_ITEM> mDefinitionList = new ArrayList<PlayDefine.DIFINITION_ITEM>(); //清晰度列表

    /**
     * Total length reported by the player, written by the polling task; 0 until the first poll and
     * reset to 0 by each info request.
     */
    protected int mTotalDuration;//总时间
    /**
     * Current position written by the polling task; copied into mLastPlayTime before a source,
     * definition or activity-stop switch so playback resumes there.
     */
    protected int mViewDuration;//当前时间
    /**
     * Start offset handed to startPlayUrl by doStartPlay; set to 0 by restart and single-cycle
     * replay.
     */
    protected int mLastPlayTime;
    /**
     * Scale from the global setting at startPlay; reapplied in doStartPlay, on each player switch
     * and on each full-screen change.
     */
    protected int mCurVideoScale = 0;//当前画面比例

    /**
     * Page url of the latest parse request; parse results carrying any other pageUrl are dropped
     * so a slow older parse cannot start the wrong stream.
     */
    public String curParseUrlString = "";
    /**
     * Index into mPlayList; changeVideoSource and parsePlayUrl reset it to 0 when it is out of
     * range.
     */
    protected int mCurSourceIndex; //当前资源索引
    /**
     * Current definition code; "XD" is rewritten to "SD" wherever it is read for the menus.
     * changeDifinition and initDifinitionMenu call equals on it, so it must not be null there.
     */
    protected String mCurDifinitionCode; //当前清晰度
    //当前内容类型
    public String curContentType = "";

    /**
     * Retry counters used by nextResource. With both counts at 3 the first failure moves straight
     * to the next source; setting sourceRetryCount to max+1 (4) first gives one retry of the same
     * source, since 4 > 3 and it then drops to 3.
     */
    protected int sourceRetryCountMax = 3;   //最大重试次数
    protected int sourceRetryCount = 3;     //当前重试次数
    protected int sourceRetryLimtCount = 3; // 限制重试次数


    /**
     * True from startPlay and from each source, definition or player switch until the player
     * reports it is prepared and onStartPlay clears it.
     */
    protected boolean mIsInPrepare = true; // 正在准备 解析中
    /**
     * Derived in startPlay: a rect makes the window scalable and not full screen; no rect makes it
     * full screen and not scalable.
     */
    protected boolean mScaleAble = false;
    protected boolean mIsFullScreen = true;
    /**
     * Tracks buffering between the start and end buffer events, so hiding the control bar can put
     * the loading view back if buffering is still going on.
     */
    protected boolean isShowLoading = false;
    /**
     * True when the jump code is the danmu code or the data asks for danmu; gates the danmu UI
     * events, danmu request and QR code.
     */
    protected boolean mHasDanmu = false;//是否有弹幕播放

    /**
     * 是否已结束播放
     */
    private boolean mHasFinish;

    protected OnGetDanmuListener mOnGetDanmuListener;
    /**
     * Static, so one polling task is shared across controller instances; startPlay cancels a
     * leftover task and releases the player before reuse.
     */
    protected static PlayerAsyncTask mPlayTimeTask;
    /**
     * Page callback for time changes, errors, pause, full-screen and exit; nulled by finishPlay,
     * after which these notifications stop.
     */
    protected PlayEventListener mPlayEventListener; // 页面事件回调
    /**
     * setPlayPause, onPlayComplete and onScaleModeChanged read playCompleteMode from it directly,
     * so setPlayConfig must run before them.
     */
    protected PlayDefine.PLAY_CONFIGURATION mConfiguration; // 播放配置
    /**
     * Target of every setCommonEvent and getCommonInfo call; while it is null those calls do
     * nothing or return null.
     */
    protected T mViewManager; //页面管理

    /**
     * Reason for the most recent exit or completion; reset to noneExit by doStartPlay and
     * changePlay.
     */
    protected PlayDefine.EXITTYPE mExitType = PlayDefine.EXITTYPE.noneExit;
    protected LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM superChannel; //当前所在频道集合

    /**
     * Chooses what setRetryPlay does when the retry timer fires: mode 5 requests channel info,
     * mode 2 only logs, others do nothing.
     */
    public int playErrorMode = 0;

    public int retryTimes = 1;

    /**
     * Handler message code for sendLiveDanmu; it must differ from the other message codes declared
     * further down.
     */
    private final static int SEND_LIVE_DANMU = 14;
    /**
     * Key/value store for the page; the "playindex" entry overrides the data's playingIndex in
     * noticePlayReady. Recreated lazily if it ever becomes null.
     */
    private Map<String, Object> mBackValue = new HashMap<>();

    /**
     * Marks which player type has failed; set by sourceFaildChangeToSys and
     * sourceFaildChangeToThird and cleared together by initPlayFailed on each info response.
     */
    protected boolean sysPlayerFailed = false;
    protected boolean cyberPlayerFailed = false;

    /**
     * Start and play timeouts in milliseconds, 10 s and 20 s, passed to the player after every
     * successful parse.
     */
    protected long startimeout = 10 * 1000;
    protected long playtimeout = 20 * 1000;

    /**
     * Set when the user picks a source from the menu; if that source then fails, nextResource
     * shows a toast once and clears it.
     */
    protected boolean changeSourceByHand = false;

    /**
     * Created on first switch to the third-party player; updateThirdLibrary calls it without a
     * null check, so changePlayer must create it first.
     */
    protected LibManagerInterface libCyberPlayerManager;


    /**
     * Counts progress updates that land at or past the total; reaching 10 completes playback.
     */
    protected int uiCompleteCount = 0;

    /**
     * -1 guarantees that the first real position differs and so passes updateProgressBar's
     * unchanged-time check; onPlayInfoReady resets it and changePlayer sets it from the player.
     */
    protected int lastPlayTime = -1; //上次记录的播放时间
    protected boolean needShowTempProgress = false;//是否需要维持进度显示
    /**
     * Reset to 0 in onPlayInfoReady before the danmu request.
     */
    protected int mDanmuRequestCounts;

    /**
     * Limits the danmu QR code to one showing per play; cleared by clearUploadInfo and set when
     * the QR view reports being shown.
     */
    protected boolean mHasShowDanmuQR = false;
    /**
     * Small-window background color; startPlay maps a -1 from the data to 0.
     */
    protected int scaleColor;
    protected String category = "";
    /**
     * Both BI sids are reset to null by clearUploadInfo before a single-cycle replay.
     */
    protected String lastUploadBISid;

    protected String lastUploadEndBISid;
    protected boolean isReview = false;

    /**
     * Wall-clock milliseconds set at startPlay and again by clearUploadInfo.
     */
    protected long lastWhatchTime;

    private String TAG = "BasePlayController";


    /**
     * All setup happens in startPlay, not here.
     */
    public SVBasePlayController() {
    }

    //region 从PlayControllerIF 继承

    @Override
    public void setDetailInfo(DetailDefine.INFO_DETAIL detailInfo) {
        // Stored on mData, so startPlay or changePlay must have set mData first; if play info has
        // already arrived, the play path restarts from onPlayInfoReady, which parses the current
        // source again.
        mData.detailInfo = detailInfo;
        if (mPlayInfo != null) {
            onPlayInfoReady();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.getIsPlaying();
    }

    @Override
    public void setOnGetDanmuListener(OnGetDanmuListener mOnGetDanmuListener) {
        this.mOnGetDanmuListener = mOnGetDanmuListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean catchEvent;

        // The key is normalized by CommonDefine first; codes 24 and 25 return false so the system
        // still handles volume, and every other key goes to the view manager or is left uncaught
        // when there is none.
        int _key = CommonDefine.KeyCode.getKeyCode(event);
        // 音量键不拦截
        if (_key == 24
                || _key == 25) {
            catchEvent = false;
        } else {
            // 正常情况 页面事件交给Page
            if (mViewManager != null)
                catchEvent = mViewManager.dispatchKeyEvent(event);
            else
                catchEvent = false;
        }
        return catchEvent;
    }

    //endregion

    //region ==========播放页面管理========
    @Override
    protected boolean hasStopByUser() {
        // Reads the stop flag set through setUserStopStatus; many asynchronous paths check it to
        // drop late results after the user stopped, and it is false when there is no player.
        boolean hasStop = false;
        if (mPlayer != null) {
            hasStop = mPlayer.isStopByUser();
        }
        return hasStop;

    }

    @Override
    public void exitPlayer(PlayDefine.EXITTYPE notice) {
        // The exit type is recorded before the listener is told, so code run from the listener
        // sees the new value.
        mExitType = notice;
        if (mPlayEventListener != null) {
            mPlayEventListener.exit(notice);
        }
    }

    @Override
    public void finishPlay(PlayDefine.FINISHTYPE type) {
        Log.d("cjl", "SVBasePlayController ---------finishPlay:      start");
        // A page-kill finish skips unregistering key handling and only logs; every other type
        // unregisters this controller from the activity.
        if (type != PlayDefine.FINISHTYPE.PAGE_KILL_FINISH) {
            unRegistController();
        } else {
            errorLog("this controller has not finish,finish by Page");
        }
        mHasFinish = true;
        criticalLog("finishPlay:" + type);
        // The request and parse helpers are singletons, so their callbacks are detached to keep
        // late responses from reaching this released controller.
        RequestPlayInfoHelper.getInstance().setPlayInfoCallBack(null);
        UrlParseHelper.getInstance().release();
        mTimerHelper.release();
        // Cancels the shared static polling task so it stops reading the released player.
        if (mPlayTimeTask != null) {
            mPlayTimeTask.cancelTask();
            mPlayTimeTask = null;
        }
        // removeCallbacksAndMessages(null) drops every pending message, including a delayed
        // HIDE_LOADING and any library download events.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_DANMU);
            mHandler.removeCallbacksAndMessages(null);
        }
        mPlayer.releasePlayer();
        releaseTimer();
        // Views are released while mViewManager is still set, because setCommonEvent does nothing
        // once it is null.
        if (mViewManager != null) {
            setCommonEvent(PlayDefine.COMMONEVENT.RELEASE_ALL_VIEW, null);
            mViewManager = null;
            mPlayTimerListener = null;
        }
        // Clearing the context makes nextResource a no-op, and clearing the listener silences page
        // callbacks from any late event.
        mContext = null;
        mPlayEventListener = null;
        Log.d("cjl", "SVBasePlayController ---------finishPlay:      end");
    }

    @Override
    public boolean canCatchEvent() {
        // Full screen always catches keys; otherwise the view manager decides, and the
        // CATCH_KEY_EVENT case of getCommonParams substitutes false for null before the unboxing
        // here.
        return mIsFullScreen || (Boolean) getCommonParams(PlayDefine.COMMONEVENT.CATCH_KEY_EVENT);
    }

    // 设置播放器 播放的位置配置
    @Override
    public void setPlayConfig(PlayDefine.PLAY_CONFIGURATION config) {
        mConfiguration = config;
    }

    // This class keeps its own listener and view manager, not those of BasePlayController.
    @Override
    public void setPlayEventListener(PlayEventListener listener) {
        mPlayEventListener = listener;
    }

    @Override
    public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        // Single route for UI updates to the view manager; events are dropped while there is none.
        if (mViewManager != null) {
            mViewManager.setCommonEvent(event, value);
        }
    }

    // The rebuilt player reports to this class's callback.
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mPlayer.setCallBack(playEventCallback);
    }


    // 开始第一次播放
    @Override
    public void startPlay(Context context, MAbsoluteLayout layout, Rect rect, PlayDefine.PLAY_DATA data) {
        // A polling task left from an earlier start is cancelled and the shared player released so
        // the new play starts clean.
        if (mPlayTimeTask != null) {
            mPlayTimeTask.cancelTask();
            mPlayTimeTask = null;
            mPlayer.releasePlayer();
        }
        criticalLog("startPlay");
        // Registers for key handling and clears the stop flag, so hasStopByUser-gated steps run
        // for the new play.
        registController();
        setUserStopStatus(false);
        mContext = context;
        mRootLayout = layout;
        mPlayRect = rect;
        mData = data;
        lastWhatchTime = System.currentTimeMillis();
        mIsInPrepare = true;
        // Worked case: a non-null rect gives mScaleAble true and mIsFullScreen false; a null rect
        // gives the reverse.
        mScaleAble = mPlayRect != null;
        mIsFullScreen = !mScaleAble;
        mHasDanmu = mData.jumpCode == PlayDefine.JUMPCODE.danmu || mData.hasDanmu;
        mCurSourceIndex = 0;
        // Definition and scale come from the global settings for every new play; definition may
        // later be replaced by what the parse result offers.
        mCurDifinitionCode = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinition());
        mCurVideoScale = Common.getGlobalData().getVideoScale();
        scaleColor = mData.scaleColor == -1 ? 0 : mData.scaleColor;
        mPlayLayout = new FrameLayout(mContext);
        if (mIsFullScreen) {
            mPlayLayout.setBackgroundColor(0xff000000);
        } else {
            mPlayLayout.setBackgroundColor(scaleColor);
        }
        // The surface always spans 1920x1080 from the origin; the small-window placement is done
        // on the player through setPlayRect instead.
        mRootLayout.addView(mPlayLayout, new AbsoluteLayout.LayoutParams(1920, 1080, 0, 0));

        // 设置播放器回调
        mPlayer.setCallBack(playEventCallback);
    }

    @Override
    public void setPlayStatus(PlayDefine.PLAY_STATUS status, Object data) {
        // Each status casts data to its own type, so a wrong type throws ClassCastException;
        // statuses not listed are ignored.
        switch (status) {
            case set_scaleMode:
                setScaleMode((Boolean) data);
                break;
            case set_playPause:
                playPause((Boolean) data);
                break;
            case set_rect:
                setPlayRect((Rect) data);
                break;
            case set_bounds:
                setPlayBounds((Rect) data);
                break;
        }
    }

    @Override
    public Object getPlayStatus(PlayDefine.PLAY_STATUS status) {
        // Statuses not listed return null.
        Object obj = null;
        switch (status) {
            case get_scaleMode:
                obj = mIsFullScreen;
                break;
            case get_playStatus:
                obj = mPlayer.getPlayStatus();
                break;
            case get_isLive:
                obj = isLive();
                break;
        }
        return obj;
    }

    @Override
    public Object getCommonParams(PlayDefine.COMMONEVENT event) {
        // Cases that read the view manager fall back to false or 0 when it is missing or returns
        // null, so callers that unbox them do not get null; unknown events return null.
        Object result;
        switch (event) {
            case PLAYEVENT_CUR_PLAYTIME:
                result = mViewDuration;
                break;
            case PLAYEVENT_TOTAL_PLAYTIME:
                result = mTotalDuration;
                break;
            case PLAYEVENT_SCREEN_LARGE:
                result = mIsFullScreen;
                break;
            case CATCH_KEY_EVENT:
                if (mViewManager == null) {
                    result = false;
                } else {
                    result = getCommonInfo(PlayDefine.COMMONINFO.CATCH_KEY_EVENT);
                }
                if (result == null) {
                    result = false;
                }
                break;
            case PLAY_PAUSE_STATUS:
                result = mPlayer.getPlayStatus();
                break;
            case GET_MENU_VIDEOSCALE:
                if (mViewManager == null) {
                    result = 0;
                } else {
                    result = getCommonInfo(PlayDefine.COMMONINFO.GET_MENU_VIDEOSCALE);
                }
                if (result == null) {
                    result = 0;
                }
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    @Override
    public int getPlayScale() {
        return mCurVideoScale;
    }

    @Override
    public DetailDefine.INFO_PLAYURL getPlayUrl() {
        // Null when there is no list or the current index is past its end.
        DetailDefine.INFO_PLAYURL result = null;
        if (mPlayList != null && mPlayList.size() > mCurSourceIndex) {

            result = mPlayList.get(mCurSourceIndex);
        }
        return result;
    }

    // 切换播放器
    @Override
    public void changePlayer(boolean isSys) {
        // Not forced: the player changes only when the requested type differs from the current
        // one.
        changePlayer(isSys, false, true);
    }

    //播放终止  释放所有资源
    @Override
    public void stopPlay() {
        stopPlay(PlayDefine.STOPTYPE.PLAYERSTOP);
    }

    @Override
    public void stopPlay(PlayDefine.STOPTYPE stopType) {
        // Order: pause with page notice, stop the player, stop progress polling, drop pending
        // danmu requests, hide views.
        criticalLog("stopplay type = " + stopType);
        playPause(false);
        mPlayer.stop(stopType);

        stopProgressTimeHelper();
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_DANMU);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        // Only a user stop saves the record and cancels the polling task; other stop types keep
        // the task for the next start.
        if (stopType == PlayDefine.STOPTYPE.USERSTOP) {
            savePlayRecord(false);
            if (mPlayTimeTask != null) {
                mPlayTimeTask.cancelTask();
                mPlayTimeTask = null;
            }

        }

    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO type) {
        if (mViewManager != null) {
            return mViewManager.getCommonInfo(type);
        } else {
            return null;
        }
    }


    /**
     * 退出
     */
    @Override
    public void exit(PlayDefine.EXITTYPE type) {
        exitPlayer(type);
    }

    @Override
    public void restartOrResume(boolean restart) {
        // restart true rewinds to 0 and clears the resume point; false does nothing here.
        log("restartOrResume  restart:" + restart);
        if (restart) {
            mLastPlayTime = 0;
            seek(0);
        }
    }

    @Override
    public void setPlayBounds(Rect rect) {
        // rect must be non-null; it is passed as left, top, width, height, so (100,50,740,410)
        // becomes 100,50,640,360. The full-screen flag is not changed.
        mPlayRect = rect;
        mPlayer.setPlayRect(mPlayRect.left, mPlayRect.top, (mPlayRect.right - mPlayRect.left), (mPlayRect.bottom - mPlayRect.top));
    }

    // 播放角标 就是 source
    @Override
    protected void changeVideoSource(boolean byHand) {
        // mPlayList must be non-null here; an out-of-range index falls back to source 0.
        criticalLog("changeVideoSource   sourceIndex:" + mCurSourceIndex);
        changeSourceByHand = byHand;
        if (mCurSourceIndex < 0 || mCurSourceIndex >= mPlayList.size())
            mCurSourceIndex = 0;

        // 播放地址不能即时解析 需要时间
        playPause(false, false);
        // Pause without page notice, then show the new source name and hide the menus before the
        // slow parse begins.
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_SOURCE, mPlayList.get(mCurSourceIndex).source);
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        // Keeps the current position so the new source starts where the old one was.
        mLastPlayTime = mViewDuration;
        mIsInPrepare = true;
        showBufferLoading(true);

        parsePlayUrl();

        // 上报菜单点击
        if (byHand && mPlayInfo != null && mPlayInfo.sid != null && mPlayInfo.title != null) {
            // Only a user-initiated switch reports a menu click.
            PlayBiHelper.getInstance().uploadMenuClick(mPlayInfo.sid, mPlayInfo.title, "短视频", "source", mPlayList.get(mCurSourceIndex).source);
        }
    }

    @Override
    public void seekTime(int time, int mDelay, boolean last) {
        // When last is false the time argument is ignored: the target is current plus mDelay
        // clamped to 0..total. With current 100 and delay -150 the target is 0; with total 120 and
        // delay 30 it is 120.
        PlayDebugLogger.getInstance().seek(time, mViewDuration).log();
        criticalLog("seek next:" + time + "  distance:" + mDelay + "  current" + mViewDuration);
        if (!last) {
            time = mViewDuration + mDelay;
            if (time < 0)
                time = 0;

            if (time > mTotalDuration)
                time = mTotalDuration;
        }

        criticalLog("start seek next:" + time);
        // A target equal to the total is treated as completion, so a forward step clamped to the
        // end reports playend and runs onPlayComplete instead of seeking.
        if (time == 0 || time < mTotalDuration) {
            seek(time);
        } else {
            PlayUtil.criticalLog("seek time is totalTime,complete by user");
            getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
            onPlayComplete();
        }
    }

    /**
     * 设置播放器是否暂停
     *
     * @param play
     */
    @Override
    public void setPlayPause(boolean play) {
        // Resuming in full screen with single-cycle mode also shows the single-cycle hint.
        playPause(play);
        if (play && mIsFullScreen) {
            if (mConfiguration.playCompleteMode == PlayDefine.PLAYCONFIG.playEnd_singleCycle) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_SINGLECYLE, true);
            }
        }
    }

    @Override
    public void setRetryPlay() {
        // Called from the retry timer callback after the timer is killed.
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


    @Override
    public void onActivityStop(boolean isFinish) {
        // Saves the position before pausing; isFinish does not change what happens here.
        mLastPlayTime = mViewDuration;
        setPlayPause(false);
    }

    @Override
    public void setPlayTimeOut() {
        // Applied after each successful parse, before playback starts.
        if (mPlayer != null) {
            mPlayer.setPlayTimeout(startimeout, playtimeout);
        }
    }

    @Override
    public void saveBackValue(String key, Object value) {

        // Recreates the map if it was null so later puts and gets work.
        if (mBackValue == null)
            mBackValue = new HashMap<>();

        mBackValue.put(key, value);
    }

    @Override
    public ArrayList<String> getVoiceParams() {
        criticalLog("getVoiceParams");
        return new ArrayList<>();
    }

    @Override
    public Object getBackValue(String key) {

        return mBackValue == null ? null : mBackValue.get(key);
    }

    @Override
    public void changePlay(PlayDefine.PLAY_DATA data) {
        // Resets user stop, callback, source index and exit type for the new data; it neither
        // requests info nor starts playback.
        criticalLog("changePlay");
        setUserStopStatus(false);
        mData = data;
        mPlayer.setCallBack(this.playEventCallback);
        mCurSourceIndex = 0;
        mExitType = PlayDefine.EXITTYPE.noneExit;
    }

    @Override
    public void execVoiceOperation(String operation) {
        criticalLog("execVoiceOperation params:" + operation);
    }

    @Override
    public String execVoiceEvent(int type, Object oparams) {
        criticalLog("execVoiceEvent");
        return "";
    }

    @Override
    public void setVideoScale(int scale, boolean isCacheConfig) {
        // The scale is applied and remembered for later starts; isCacheConfig only decides whether
        // a menu click is reported.
        mPlayer.setChangeScale(scale, true);
        mCurVideoScale = scale;
        PlayDebugLogger.getInstance().switchratio().videoRatioType(PlayUtil.getVideoScaleName(scale))
                .playStatus(mPlayer.getPlayStatus()).videoCurrentDuration(mViewDuration).log();
        if (isCacheConfig && mPlayInfo != null && mPlayInfo.sid != null && mPlayInfo.title != null) {
            PlayBiHelper.getInstance().uploadMenuClick(mPlayInfo.sid, mPlayInfo.title, "短视频", "frameRatio", PlayUtil.getVideoScaleName(scale));
        }
    }

    @Override
    public void exitLargeMode() {
        setScaleMode(false);
    }

    @Override
    public void setSeek(int seekTime) {
        // Only the upper bound is clamped: a seek past total goes to total, negative values pass
        // through.
        criticalLog("seek to " + seekTime);
        if (mPlayer != null) {
            if (seekTime > mTotalDuration)
                seekTime = mTotalDuration;
            mPlayer.seek(seekTime);
            getPlayBiDefine().recordSought();
        }
        // Danmu shown so far belongs to the old position, so it is cleared after a seek.
        if (mHasDanmu) {
            setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);
        }
    }
    //endregion

    //region============加载视频信息 解析资源 ============

    @Override
    protected void parsePlayUrl() {
        // An index past the end resets to 0; a null or empty list shows infoError.
        criticalLog("parsePlayUrl");
        if (mPlayList != null && mPlayList.size() > 0) {
            if (mCurSourceIndex >= mPlayList.size())
                mCurSourceIndex = 0;
            // Delegates to the three-argument form with the current entry's page url, source and
            // index.
            parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source, mCurSourceIndex);
        } else {
            errorLog("parsePlayUrl param error!");
            showError(PlayDefine.ERRORTYPE.infoError);
        }
    }

    protected void parsePlayUrl(String pageUrl) {

        // After a user stop no parse is started, which also ends retry chains that come through
        // here.
        if (hasStopByUser()) {  //用户已经停止 不需要继续重试
            criticalLog("parse url , has stopplay by user return");
        } else {
            // Recorded before parsing so the callback can tell this request's result from an older
            // one.
            curParseUrlString = pageUrl;
            UrlParseHelper.getInstance().setCallBack(urlParserCallback);
            UrlParseHelper.getInstance().parseUrl(pageUrl);
        }
    }

    //endregion

    //region============智能换源/切换清晰度/换画面比例 ============

    /**
     * 换清晰度
     */
    @Override
    public void changeDifinition(String code) {
        // Same code does nothing; mCurDifinitionCode must not be null for the equals call.
        log("BaseControlCallback  changeDifinition   code:" + code + "  mCurDifinitionCode:" + mCurDifinitionCode);
        if (!mCurDifinitionCode.equals(code)) {
            mCurDifinitionCode = code;
            changeVideoDifinition();
            PlayDebugLogger.getInstance().switchDefin().definitionType(PlayUtil.getDefinitionName(mCurDifinitionCode))
                    .playStatus(mPlayer.getPlayStatus()).videoCurrentDuration(mViewDuration).log();
        }
    }

    @Override
    public void changeSource(int index) {
        // Same index does nothing; a new index goes through changeVideoSource as a manual switch.
        log("BaseControlCallback  changeSource   index:" + index + "  mCurSourceIndex:" + mCurSourceIndex);
        if (mCurSourceIndex != index) {
            mCurSourceIndex = index;
            changeVideoSource(true);
        }
    }

    @Override
    protected void changeVideoDifinition() {
        // No new parse: doStartPlay reuses mParseResult and picks the url for the new code,
        // resuming at the saved position.
        criticalLog("changeVideoDifinition   difinitionCode:" + mCurDifinitionCode);
        mLastPlayTime = mViewDuration;
        playPause(false, false);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DIFINITION, PlayUtil.getDefinitionName(mCurDifinitionCode));
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        mIsInPrepare = true;
        showBufferLoading(true);
        doStartPlay();
        // 上报菜单点击
        if (mPlayInfo != null && mPlayInfo.sid != null && mPlayInfo.title != null && mCurDifinitionCode != null) {
            PlayBiHelper.getInstance().uploadMenuClick(mPlayInfo.sid, mPlayInfo.title, "短视频", "difinition", PlayUtil.getDefinitionName(mCurDifinitionCode));
        }
    }
    //endregion

    //region============清晰度/资源菜单 初始化============

    @Override
    protected void initMenuData() {
        // Source and definition menus first, then scale, player type (type 0 means the system
        // player) and log export entries.
        initSourceMenu();
        initDifinitionMenu(); // 当数据全部替换时 直接清除再插入
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_VIDEOSCALE, mCurVideoScale);  // 比例菜单选择
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, mPlayer.getPlayerType() == 0); // 增加播放器选择菜单
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_LOG_EPORT, null);
    }

    // 初始化清晰度数据
    @Override
    protected void initDifinition() {
        // The list is cleared first, so with no parse result it stays empty and the current code
        // is left unchanged.
        mDefinitionList.clear();
        String code;
        if (mParseResult != null && mParseResult.parsedResultInfo != null && mParseResult.parsedResultInfo.getUrlList() != null) {
            ArrayList<UrlElement> urlList = mParseResult.parsedResultInfo.getUrlList();
            int i = urlList.size();
            boolean hasCurDifinition = false;
            // With no current code, the helper picks an element for the preferred definition and
            // its bittype becomes current, with "XD" mapped to "SD".
            if (TextUtils.isEmpty(mCurDifinitionCode)) { // 修改清晰度
                code = PlayUtil.getDefinitionCode(Common.getGlobalData().getDefinition());
                mCurDifinitionCode = UrlParseHelper.getInstance().getPlayUrlByParseResult(mParseResult.parsedResultInfo, code).bittype;
                if (mCurDifinitionCode.equals("XD")) {
                    mCurDifinitionCode = "SD";
                }
            }
            // Elements are read from last to first; the order does not matter because the list is
            // sorted after.
            for (int j = i - 1; j >= 0; j--) {
                if (mCurDifinitionCode.equals("XD"))
                    mCurDifinitionCode = "SD";
                criticalLog("initDifinitionData  for：" + urlList.get(j).bittype
                        + " isCached:" + (urlList.get(j).isCached) +
                        " cur=" + mCurDifinitionCode);
                PlayDefine.DIFINITION_ITEM item = new PlayDefine.DIFINITION_ITEM();
                item.name = PlayUtil.getDefinitionName(urlList.get(j).bittype);
                item.code = urlList.get(j).bittype;
                item.num = PlayUtil.getDefinitionNum(urlList.get(j).bittype);
                mDefinitionList.add(item);
                if (mCurDifinitionCode != null && mCurDifinitionCode.equals(item.code))
                    hasCurDifinition = true;
            }
            // Sorted by DIFINITION_ITEM's natural order.
            Collections.sort(mDefinitionList);
            // If the current code is not among the offered ones, the first item after sorting
            // becomes current.
            if (!hasCurDifinition && mDefinitionList.size() > 0) {
                mCurDifinitionCode = mDefinitionList.get(0).code;
            }
            criticalLog("init difinitionCode :" + mCurDifinitionCode);
        } else
            errorLog("parser result has no difinition");
    }

    // 初始化清晰度菜单
    @Override
    protected void initDifinitionMenu() {
        // Builds the list first so the menu shows what the current parse offers;
        // mCurDifinitionCode must be non-null for the equals check.
        initDifinition();
        String definName;
        Map<String, Object> map = new HashMap<>();
        if (mCurDifinitionCode.equals("XD"))
            mCurDifinitionCode = "SD";
        definName = PlayUtil.getDefinitionName(mCurDifinitionCode);
        map.put("difinitionList", mDefinitionList);
        map.put("curDifinitionCode", mCurDifinitionCode);
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_DIFINITIONLIST, map);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DIFINITION, definName);
    }

    //初始化资源菜单
    @Override
    protected void initSourceMenu() {
        // No source menu for "mv" or "xiqu" content; mData.contentType must be non-null here.
        if (mPlayList != null && mPlayList.size() > 0 && !mData.contentType.equals("mv") && !mData.contentType.equals("xiqu")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("curSourceIndex", mCurSourceIndex);
            map.put("sourceList", mPlayList);
            setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_SOURCELIST, map);
        }
    }

    //endregion


    //region=============初始化API =================

    public ArrayList initTrailerData(ArrayList trailerPlayList) {
        // Builds a one-entry play list from the first trailer only; empty or null input returns an
        // empty list. When mData exists the content type of mData, mPlayInfo and this controller
        // becomes "reservation".
        ArrayList<DetailDefine.INFO_PLAYURL> list = new ArrayList<>();
        if (trailerPlayList != null && trailerPlayList.size() > 0) {
            DetailDefine.INFO_PLAYURL url = new DetailDefine.INFO_PLAYURL();
            DetailDefine.INFO_DETAIL.INFO_TRAILER trailer = (DetailDefine.INFO_DETAIL.INFO_TRAILER) trailerPlayList.get(0);
            url.playUrl = trailer.playUrl;
            url.source = trailer.source;
            list.add(url);
            if (mData != null) {
                mData.contentType = "reservation";
                mPlayInfo.contentType = "reservation";
                curContentType = "reservation";
            }
        }
        return list;
    }

    @Override
    protected void initPlayer() {
        // Uses the current surface, rect and full-screen flag.
        initPlayer(mPlayer, mPlayLayout, mPlayRect, mIsFullScreen);
    }

    @Override
    protected void initThirdPlayer() {
        // Re-creates the player when it is not initialised or its type is not 1, releasing it
        // first, then reapplies the scale mode.
        int mType = mPlayer.getPlayerType();
        if (!mPlayer.isInitial() || mType != 1) {
            mPlayer.releasePlayer();
            mPlayer.initThirdPlayer(StaticFunction.getContext(), mPlayLayout, mPlayRect);
            setPlayerScaleMode(mIsFullScreen);
        }
    }

    //endregion

    //region============更新游标/更新缓冲/更新清晰度名称/拖动时间============

    // 更新游标
    private void updateProgressBar() {
        // Runs from the polling task's progress callback. It skips updates while the player is
        // stopped, before any time is known, and when the time has not changed since the last
        // update.
        if (mPlayer != null && mPlayer.hasStopPlay()) {
            criticalLog("player has stop , do not update progress");

        } else if (mViewDuration == 0 && mTotalDuration == 0) {
            criticalLog("current time has not get,return");

        } else if (lastPlayTime == mViewDuration) {
            criticalLog("playTime has not update .. return." + "mViewDuration=" + mViewDuration);
        } else {
            // Remembered so the next call with the same time is skipped.
            lastPlayTime = mViewDuration;
            // 回调页面 更新UI
            if (mPlayEventListener != null) {
                PlayUtil.criticalLog("time change to page:" + mViewDuration + "/" + mTotalDuration);
                mPlayEventListener.onPlayTimeChanged(mViewDuration, mTotalDuration);
            }

            // 进度到达末尾 连续10次后判定播放完成
            if (mViewDuration >= mTotalDuration && mTotalDuration != 0) {
                uiCompleteCount++;
                if (uiCompleteCount == 10) {
                    criticalLog("complete by timer");
                    getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
                    onPlayComplete();
                }
            } else
                uiCompleteCount = 0;

            // The view manager receives current and total as the "cur" and "total" keys.
            Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("cur", mViewDuration);
            map.put("total", mTotalDuration);
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_TIME, map);
            criticalLog(" currenttime = " + mViewDuration + " totalTime = " + mTotalDuration);

            // 按当前时间更新弹幕
            if (mHasDanmu) {
                // Danmu data is looked up by the current time as a string key.
                ArrayList<CommonDefine.INFO_DANMU> danmuList = (ArrayList<CommonDefine.INFO_DANMU>) StaticFunction.getGeneralData().getDanmuVodData("" + mViewDuration);
                if (danmuList != null) {
                    setCommonEvent(PlayDefine.COMMONEVENT.SET_DANMU_DATA, danmuList);
                }
                criticalLog("update danmuList" + danmuList);
            }
        }
    }

    //当前时间增加时触发
    @Override
    protected void onGetNewPross(int mHttpRequstCount) {

    }

    /**
     * 显示缓冲加载
     */
    @Override
    protected void showBufferLoading(boolean show) {
        log("showBufferLoading  show:" + show + " speed:" + mPlayer.getSpeed());
        // A pending hide is cancelled first, so a buffer start arriving within 200 ms of a buffer
        // end keeps the loading view up.
        mHandler.removeMessages(HIDE_LOADING);
        if (show) {
            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING, mPlayer.getSpeed());
            // 显示缓冲的时候 也需要停止弹幕播放
            if (mHasDanmu && !isLive()) {
                setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PAUSE, null);
            }
        } else {
            // Hiding is delayed 200 ms; the HIDE_LOADING handler also resumes danmu if playing.
            mHandler.sendEmptyMessageDelayed(HIDE_LOADING, 200);
        }
    }

    /**
     * 换源时提示当前源不可播放
     */
    @Override
    protected void showSwitchSourceToast() {
        // Names the source at mCurSourceIndex; nextResource calls this before moving the index, so
        // it names the failing source.
        StaticFunction.getToast().show(
                String.format(StaticFunction.getString(R.string.play_toast_source_cannotplay_vod),
                        mPlayList.get(mCurSourceIndex).sourceName), 3000);
    }

    //endregion

    //region===============初始化(播放配置/播放源)============

    //播放前，重置播放器失败状态
    @Override
    protected void initPlayFailed() {
        cyberPlayerFailed = false;
        sysPlayerFailed = false;
    }
    //endregion

    //region============播放流程/播放获取信息/弹幕信息/更新弹幕(切换方法抽出)============

    // 第一次加载某一个视频
    @Override
    protected void onPlayInfoReady() {
        // Each newly loaded item starts with the full retry limit and the -1 progress sentinel,
        // then the page is notified before parsing starts.
        sourceRetryLimtCount = sourceRetryCountMax;
        lastPlayTime = -1;
        noticePlayReady();
        parsePlayUrl();

        mDanmuRequestCounts = 0;
        if (mHasDanmu) {
            requestDanmuData();
        }
    }

    @Override
    protected void noticePlayReady() {
        if (mPlayEventListener != null) {
            // A saved "playindex" value overrides the index from the play data.
            int playIndex = mData.playingIndex;
            if (mBackValue.containsKey("playindex"))
                playIndex = (Integer) mBackValue.get("playindex");
            criticalLog("notice play index = " + playIndex);
            mPlayEventListener.onPlayInfoReady(mPlayInfo, playIndex);
        }

    }

    /**
     * 开始播出
     */
    @Override
    protected void onStartPlay() {
        // Prepare ends here; if the user stopped meanwhile, playback is stopped right away.
        mIsInPrepare = false;
        if (hasStopByUser()) {
            criticalLog("-----------user has called stop,stop player------");
            stopPlay();
        }
        // The player's status is synced from its own playing state.
        mPlayer.setPlayStatus(isPlaying());
        if (mHasDanmu) {
            if (StaticFunction.getGeneralData().getDanmuDisplay()) {
                if (isPlaying()) {
                    setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PLAY, null);
                } else {
                    setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PAUSE, null);
                }
            } else {
                setCommonEvent(PlayDefine.COMMONEVENT.HIDE_DANMU, null);
            }
            // The danmu QR code is shown once per play when danmu is on.
            if (!mHasShowDanmuQR) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_QRCODE, true);
                mHasShowDanmuQR = true;
            }
        }
    }

    @Override
    protected void requestDanmuData() {
    }

    @Override
    public void requestChannelInfo() {
    }

    // 播放结束
    @Override
    protected void onPlayComplete() {
        // Polling stops and the position is pinned to the total so the UI shows the end.
        stopProgressTimeHelper();
        mViewDuration = mTotalDuration;
        mExitType = PlayDefine.EXITTYPE.playEndExit;
        switch (mConfiguration.playCompleteMode) {
            case playEnd_exit:
                exitPlayer(PlayDefine.EXITTYPE.playEndExit);
                break;
            case playEnd_next:
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT, null);
                break;
            case playEnd_singleCycle:
                // Single cycle restarts from 0 after saving the record and resetting the BI sids,
                // with its own exit type.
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

    @Override
    protected void doStartPlay() {
        // mParseResult must be non-null; the scale is reapplied before every start.
        mPlayer.setChangeScale(mCurVideoScale, true);
        criticalLog("doStartPlay");

        String bitType = "";
        // The first element's bittype is only used for BI reporting.
        ArrayList<UrlElement> bitTypeList = mParseResult.parsedResultInfo != null
                ? mParseResult.parsedResultInfo.getUrlList() : null;

        if (bitTypeList != null && bitTypeList.size() > 0)
            bitType = bitTypeList.get(0).bittype;

        // With no parsed info the page url itself is played.
        if (mParseResult.parsedResultInfo == null) { // 不需要解析
            // Retries used are max minus the current count, so a first attempt with both at 3
            // reports 0 of 3.
            getPlayBiDefine().playBeginBiStart(mPlayer.getPlayerType(), bitType, false, false, sourceRetryCountMax - sourceRetryCount, sourceRetryCountMax, mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source);
            mPlayer.startPlayUrl(mParseResult.pageUrl, mParseResult.parsedResultInfo, mLastPlayTime, StaticFunction.getContext());
        } else {
            // 查找清晰度对应的Url
            UrlElement parseUrl = UrlParseHelper.getInstance().getPlayUrlByParseResult(mParseResult.parsedResultInfo, mCurDifinitionCode);
            // If no element matches the definition, nothing starts, but the progress timer below
            // still starts.
            if (parseUrl != null) {
                // The first item of the matched element's dullist is played.
                String url = ((ParsedUrlItem) parseUrl.dullist.get(0)).url;
                getPlayBiDefine().playBeginBiStart(mPlayer.getPlayerType(), bitType, false, false, sourceRetryCountMax - sourceRetryCount, sourceRetryCountMax, mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source);
                mPlayer.startPlayUrl(url, mParseResult.parsedResultInfo, mLastPlayTime, StaticFunction.getContext());
            }
        }
        startProgressTimeHelper();
        mExitType = PlayDefine.EXITTYPE.noneExit;
    }

    // 尝试获取下一个播放源 重新解析
    @Override
    protected void onTryNextSource(int nextSourceIndex, String nextSourceUrl, String nextSourceName) {
        // The next source goes through the three-argument parse.
        parsePlayUrl(nextSourceUrl, nextSourceName, nextSourceIndex);
    }

    @Override
    protected void clearUploadInfo() {
        // Clearing the sids and the QR flag makes the replay report and show as a new play.
        lastUploadBISid = null;  //重置 记录的播放sid BI上传
        lastUploadEndBISid = null;
        lastWhatchTime = System.currentTimeMillis();
        mHasShowDanmuQR = false;
    }

    @Override
    public void onShowView(boolean isShow, View v, PlayDefine.PLAYVIEWID type) {
        // The kids clock view pauses playback while shown and resumes it when hidden, and forces
        // the page background off while shown.
        LogHelper.debugLog("BasePlayController.onShowView", type + " - " + isShow);
        if (type == PlayDefine.PLAYVIEWID.kidsClockView) {
            playPause(!isShow);
            if (mPlayEventListener != null) {
                mPlayEventListener.onPlayFullScreen(mIsFullScreen, isShow);
            }

            onPlayerFullScreen(mIsFullScreen || isShow);
        } else if (type == PlayDefine.PLAYVIEWID.commonMenu) {

        } else if (type == PlayDefine.PLAYVIEWID.vodPlayCtrlView || type == PlayDefine.PLAYVIEWID.livePlayCtrlView) {
            // When a control bar hides, loading is shown again if buffering is still in progress.
            if (!isShow) { //当控制栏隐藏的时候 去显示loading
                showBufferLoading(isShowLoading);
            }
        } else if (type == PlayDefine.PLAYVIEWID.playQRCodeForDanmuView && isShow) {
            mHasShowDanmuQR = true;
        }

    }

    //endregion

    //region============播放器状态管理/控制/监听============

    @Override
    protected void playPause(boolean play) {
        // The notifying form, used for user-facing pause and play.
        playPause(play, true);
    }

    @Override
    protected void playPause(boolean play, boolean isNotice) {
        log("playPause  play: " + play);
        // isNotice false is used for internal switches so the page is not told of a pause; polling
        // always follows the play state.
        mPlayer.play(play);
        if (isNotice && mPlayEventListener != null) {
            mPlayEventListener.onPlayEvent(PlayDefine.PLAYEVENT.PLAY_PAUSE, play);
        }
        if (play)
            startProgressTimeHelper();
        else
            stopProgressTimeHelper();
    }

    @Override
    public void setUserStopStatus(boolean stop) {
        // Ignored when there is no player.
        if (mPlayer != null) {
            mPlayer.setStopByUser(stop);
        }
    }

    @Override
    protected void seek(int numerator) {
        // Goes through setSeek, which clamps to the total and clears danmu.
        log("seek  time: " + numerator);
        setSeek(numerator);
    }

    //endregion

    //region============智能法换源============

    @Override
    public void nextResource() {
        // Does nothing after finishPlay (no context). Trace with both counts at 3: 3 > 3 fails, so
        // the failing source is removed and the first remaining one is parsed. With the count at 4
        // the same source is retried once and the count drops to 3.
        criticalLog("nextResource");
        if (mContext != null) {
            // Saves the position before the player is paused and stopped.
            beforeTryResource();
            playPause(false);
            mPlayer.stop();
            // A retry also needs a valid index and a play list.
            if (mPlayList != null && sourceRetryCount > sourceRetryLimtCount && mCurSourceIndex < mPlayList.size()) {
                criticalLog("retry source " + sourceRetryCount);
                parsePlayUrl(mPlayList.get(mCurSourceIndex).playUrl, mPlayList.get(mCurSourceIndex).source,
                        mCurSourceIndex);
                sourceRetryCount--;
            } else {
                // Counters are reset so the next source starts with no retry of its own.
                sourceRetryCount = sourceRetryCountMax;
                sourceRetryLimtCount = sourceRetryCountMax;
                if (mPlayList != null && mCurSourceIndex < mPlayList.size()) {
                    // The failing source leaves availableSources; a manual pick also shows the
                    // cannot-play toast once.
                    availableSources.remove(mPlayList.get(mCurSourceIndex));
                    if (changeSourceByHand) {
                        changeSourceByHand = false;
                        showSwitchSourceToast();
                    }
                }
                if (mPlayList != null && availableSources != null && !availableSources.isEmpty()) {
                    // The first remaining source is mapped back to its index in mPlayList, which
                    // becomes current.
                    int nextIndex = mPlayList.indexOf(availableSources.get(0));
                    String playUrl = mPlayList.get(nextIndex).playUrl;
                    String source = mPlayList.get(nextIndex).source;
                    criticalLog("nextSourceUrl:" + playUrl + " nextSouceIndex:" + nextIndex);
                    mCurSourceIndex = nextIndex;
                    onTryNextSource(mCurSourceIndex, playUrl, source);
                } else {
                    criticalLog("availableSources is empty");
                    // With nothing left, the try-over hook runs; here it only logs.
                    onSourceTryOver();
                }
            }
        }
    }

    /**
     * 所有播放源尝试失败
     */
    @Override
    protected void onSourceTryOver() {

        criticalLog("--has try sorce over--");
    }

    /**
     * 播放错误
     */
    @Override
    protected void onPlayError() {
        // Player errors go through showError with playerError.
        showError(PlayDefine.ERRORTYPE.playerError);
    }


    @Override
    protected void showError(final PlayDefine.ERRORTYPE error) {
        // Dropped after a user stop; otherwise the page gets first refusal and a TRUE result ends
        // handling here.
        errorLog("showError type = " + error);
        if (hasStopByUser()) {
            criticalLog("has stop by user return this error");
            return;
        }

        // 先交给页面处理
        if (mPlayEventListener != null) {
            Object result = mPlayEventListener.onPlayEvent(PlayDefine.PLAYEVENT.PLAY_ERROR, error);

            if (result != null && Boolean.TRUE.equals(result)) {
                criticalLog("error:" + error + " has catch by page");
                return;
            }
        }

        // Expired and network errors get dialogs; any other error exits with errorExit when a page
        // listener exists.
        if (error == PlayDefine.ERRORTYPE.infoExpiredError) { // 过期
            showExpiredDialog();

        } else if (error == PlayDefine.ERRORTYPE.netWorkError) { //网络问题
            showNetErrorDialog();

        } else if (mPlayEventListener != null) {

            exitPlayer(PlayDefine.EXITTYPE.errorExit);
        }

    }

    @Override
    protected void showExpiredDialog() {
        // Skipped after a user stop; cancel or dismiss exits with expiredExit, confirm does
        // nothing.
        if (mPlayer != null && mPlayer.isStopByUser()) {
            criticalLog("--user has called stop,dont show error dialog----");
        } else {
            StaticFunction.getDialog().setCallBack(new PromDialog.PromDialogCallBack() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    exitPlayer(PlayDefine.EXITTYPE.expiredExit);
                }

                @Override
                public void onDismiss() {
                    exitPlayer(PlayDefine.EXITTYPE.expiredExit);
                }
            });
            StaticFunction.getDialog().showMessage(StaticFunction.getString(R.string.common_expired_error),
                    "", StaticFunction.getString(R.string.common_btn_title_ok));
        }
    }

    @Override
    protected void showNetErrorDialog() {
        // Same pattern as the expired dialog, exiting with netErrorExit.
        if (mPlayer != null && mPlayer.isStopByUser()) {
            criticalLog("--user has called stop,dont show error dialog----");
        } else {
            StaticFunction.getDialog().setCallBack(new PromDialog.PromDialogCallBack() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    exitPlayer(PlayDefine.EXITTYPE.netErrorExit);
                }

                @Override
                public void onDismiss() {
                    exitPlayer(PlayDefine.EXITTYPE.netErrorExit);

                }
            });
            StaticFunction.getDialog().showMessage(StaticFunction.getString(R.string.common_net_content_error),
                    "", StaticFunction.getString(R.string.common_btn_title_ok));
        }

    }

    /**
     * Empty here; stopPlay and single-cycle replay still call it.
     */
    @Override
    protected void savePlayRecord(boolean b) {
    }

    @Override
    protected void setScaleMode(boolean isFull) {
        // Acts only when the mode changes: the player and layout first, then view sizes and the
        // page.
        criticalLog("setScaleMode  fullScreen:" + isFull);
        if (mIsFullScreen != isFull) { // 全屏模式不同
            setPlayerScaleMode(isFull);
            onScaleModeChanged(isFull);
        }
    }

    /**
     * 是否全屏
     *
     * @return
     */
    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 是否直播
     *
     * @return
     */
    @Override
    public boolean isLive() {
        // Always false here, so the live checks in the danmu paths always pass.
        return false;
    }


    /**
     * 是否可切换大小窗
     * <p/>
     * 注意  全屏播放时，isFullScreen -- true   isScaleAble -- false
     */
    @Override
    public boolean isScaleAble() {
        return mScaleAble;
    }


    @Override
    public boolean isInPrepare() {
        return mIsInPrepare;
    }

    @Override
    protected boolean isShortVideo() {
        // Decided by PlayUtil from the play data and current content type.
        return PlayUtil.getPlayListType(mData, curContentType) == PlayDefine.PLAYLIST_TYPE.shortVideo;
    }

    //endregion


    //region===============当前播放源============

    @Override
    protected void beforeTryResource() {
        // Only a positive position overwrites the resume point, so a 0 reading after a failed
        // start keeps the earlier one.
        if (mViewDuration > 0)
            mLastPlayTime = mViewDuration;
    }

    //endregion

    //region============直播======


    public void changeChannel(String sid) {
    }

    @Override
    protected void onSkipTitle() {
    }

    @Override
    protected void onSkipTail() {

    }

    @Override
    public String getCurrentImgUrl() {
        // These getters return empty strings here.
        return "";
    }

    @Override
    public String getCurrentSid() {
        return "";
    }

    @Override
    public String getCurrentContentType() {
        return "";
    }

    @Override
    public String getCurrentTitle() {
        return "";
    }

    @Override
    protected void criticalLog(String msg) {
        // Logging is routed through PlayUtil at three levels.
        PlayUtil.criticalLog(msg);
    }

    @Override
    protected void log(String msg) {
        PlayUtil.log(msg);
    }

    @Override
    protected void errorLog(String msg) {
        PlayUtil.errorLog(msg);
    }

    @Override
    public PlayDefine.PLAY_CONFIGURATION getPlayConfig() {
        return mConfiguration;
    }



    @Override
    public int getPlayerType() {
        return mPlayer.getPlayerType();
    }

    //endregion


    //region============手动切源/找到最合适的源/定时器/切播放器    播放器切换/其他============

    @Override
    protected void onScaleModeChanged(boolean isFull) {

        // Full screen fills the parent at 0,0 and may show the single-cycle hint; the small window
        // uses the rect, which must be non-null, e.g. (100,50,740,410) gives 640x360 at (100,50),
        // and hides the single-cycle hint and play list.
        AbsoluteLayout.LayoutParams params = null;

        //更新画面比例
        if (isFull) {
            params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
            if (mConfiguration.playCompleteMode == PlayDefine.PLAYCONFIG.playEnd_singleCycle) {
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_SINGLECYLE, true);
            }
        } else {
            params = new AbsoluteLayout.LayoutParams((mPlayRect.right - mPlayRect.left),
                    (mPlayRect.bottom - mPlayRect.top),
                    mPlayRect.left, mPlayRect.top);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_SINGLECYCLE, true);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_PLAYLIST, true);
        }
        setCommonEvent(PlayDefine.COMMONEVENT.SET_DISPLAY_SIZE, params);

        if (mPlayEventListener != null) {
            // The page learns the new mode after the view sizes are set.
            mPlayEventListener.onPlayFullScreen(isFull, false);
        }
    }

    @Override
    public void collect(final boolean isCollect) {
    }

    //region===========切换播放器===================

    /***
     * 切换播放器
     *
     * @param isUseSys     是否使用系统播放器
     * @param isNeedRetry  是否强制切换
     * @param isNeedinAuto 是否需要换源
     */
    @Override
    public void changePlayer(boolean isUseSys, boolean isNeedRetry, boolean isNeedinAuto) {
        // The player menu is updated even when no switch follows.
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, isUseSys);
        boolean isCurrentSys;
        if (mPlayer.getPlayerType() == 0) {
            isCurrentSys = true;
        } else {
            isCurrentSys = false;
        }
        // Player type 0 counts as the system player; the current time is kept before switching.
        lastPlayTime = mPlayer.getCurrentPlayTime();
        Log.d(TAG, "changePlayer: isSys " + isUseSys + " mustChange " + isNeedRetry + " needChangeSource " + isNeedinAuto + " currentSys " + isCurrentSys);
        // Switches when forced or when the requested type differs from the current one.
        if (isNeedRetry || isCurrentSys != isUseSys) {
            mIsInPrepare = true;
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, true);
            if (isUseSys) {
                // An uninitialised player is built through initPlayer; otherwise it is switched to
                // type 0 and the scale reapplied.
                if (!mPlayer.isInitial()) {
                    initPlayer();
                } else {
                    switchPlayer(0);
                    mPlayer.setChangeScale(mCurVideoScale, false);
                }
            } else {
                // The library manager is created on first use of the third-party player.
                if (libCyberPlayerManager == null) {
                    libCyberPlayerManager = LibManagerFactory.getLibManager(StaticFunction.getContext(),
                            LibManagerFactory.LibType.CYBER_PLAYER);
                }
                // With the library present the player is initialised or switched to type 1;
                // without it a download starts and the handler finishes the switch after install.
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
            // A switch is reported as a menu click when play info has a sid and title.
            if (mPlayInfo != null && mPlayInfo.sid != null && mPlayInfo.title != null) {
                PlayBiHelper.getInstance().uploadMenuClick(mPlayInfo.sid, mPlayInfo.title, "短视频", "player",
                        isUseSys ? "system" : "THRID_PARTY_PLAYER");
            }
        }
    }

    //endregion

    @Override
    protected void setPlayerScaleMode(boolean isFull) {

        // Full screen passes -1 for all four rect values; the small window passes the rect as
        // left, top, width, height when one is set.
        if (isFull) {
            mPlayLayout.setBackgroundColor(0xff000000);
            mPlayer.setPlayRect(-1, -1, -1, -1);
        } else {
            mPlayLayout.setBackgroundColor(scaleColor);
            if (mPlayRect != null) {
                mPlayer.setPlayRect(mPlayRect.left,
                        mPlayRect.top,
                        (mPlayRect.right - mPlayRect.left),
                        (mPlayRect.bottom - mPlayRect.top));
            }
        }
        // The flag changes after the player is moved, then the scale, the activity feature and the
        // page background follow it.
        mIsFullScreen = isFull;
        mPlayer.setChangeScale(mCurVideoScale, true);
        if (StaticFunction.getActivity() != null) {
            StaticFunction.getActivity().getFeature().setFullPlay(mIsFullScreen);
        }
        onPlayerFullScreen(mIsFullScreen);
    }

    /**
     * 全屏时 去掉页面背景 非全屏时恢复页面背景
     */
    private void onPlayerFullScreen(boolean isFull) {
        // Only a SingleActivity is changed: full screen removes the background, otherwise an
        // Integer resource or String path from the page restores it.
        if (mPlayEventListener != null) {
            Object pageBg = mPlayEventListener.getPageBgResource();
            if (pageBg != null) {
                if (StaticFunction.getActivity() instanceof SingleActivity) {
                    if (isFull) {
                        ((SingleActivity) StaticFunction.getActivity()).setBackgroundDrawable(null);
                    } else {
                        if (pageBg instanceof Integer) {
                            ((SingleActivity) StaticFunction.getActivity()).setBackgroundResource((Integer) pageBg);

                        } else if (pageBg instanceof String) {
                            ((SingleActivity) StaticFunction.getActivity()).setImagePathName((String) pageBg);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPreLoading(int time) {
        // The preload time goes to the progress view.
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_PRELOADING, time);
    }

    /**
     * 设置播放位置
     *
     * @param rect
     */
    private void setPlayRect(Rect rect) {
        // A different or first rect is stored and small-window mode is requested through
        // setScaleMode.
        if (mPlayRect == null || !mPlayRect.equals(rect)) {
            mPlayRect = rect;
            setScaleMode(false);
        }
    }
    //endregion

    //region====定时器=======
    @Override
    public void startRetryTimer(boolean start) {
        // The timer is created on first use; start uses an interval of 100 and the callback kills
        // it, so it fires once.
        if (retryTimer == null) {
            retryTimer = new BaseTimer();
        }
        if (start) {
            retryTimer.startTimer(100, retryTimerCb);
        } else {
            retryTimer.killTimer();
        }
    }

    @Override
    protected void releaseTimer() {
        // Kills and drops the retry timer; finishPlay calls this.
        if (retryTimer != null) {
            retryTimer.killTimer();
            retryTimer = null;
        }
    }

    //endregion

    //region============第三方播放器============

    @Override
    protected void onThirdPlayerInit() {
        // The count is set to max+1 so nextResource retries the current source once on the new
        // player.
        mPlayer.setChangeScale(mCurVideoScale, false);
        sourceRetryCount = sourceRetryCountMax + 1;
        nextResource();
    }

    @Override
    protected void onThirdUpdateFaild() {
        // Clears the stop flag and forces a switch back to the system player.
        criticalLog("----third update faild , check to system -------");
        setUserStopStatus(false);
        changePlayer(true, true, true);
    }

    //region===========注册/反注册 页面按键处理回调==========

    // 播放器 按键控制
    private void registController() {
        // Only a SingleActivity takes key handling registration.
        BaseActivity activity = StaticFunction.getActivity();
        if (activity != null && activity instanceof SingleActivity) {
            ((SingleActivity) activity).registMController(this);
        }
    }

    private void unRegistController() {
        BaseActivity activity = StaticFunction.getActivity();
        if (activity != null && activity instanceof SingleActivity) {
            ((SingleActivity) activity).unRegistMController(this);
        }
    }

    //endregion

    @Override
    public String getCurrentPid() {
        return "";
    }

    // 定时刷新弹幕
    private final static int REQUEST_DANMU = 12;
    /**
     * Handler message codes; each must be distinct from the others and from SEND_LIVE_DANMU.
     */
    private final static int HIDE_LOADING = 13;

    // 第三方播放库下载/安装
    private final static int LIB_INSTALL_START = 6;
    private final static int CYBERPLAYER_DOWNLOADING = 5;
    private final static int LIB_DOWNLOAD_ERROR = 7;
    private final static int LIB_DOWNLOAD_START = 11;
    private final static int LIB_DOWNLOAD_CANCELED = 10;
    private final static int CYBERPLAYER_INSTALL_SUCCESS = 9;
    private final static int LIB_INSTALL_ERROR = 8;
    /**
     * 消息处理
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built this controller, so library callbacks
            // are routed here before touching the dialog and player.
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_DANMU:
                    requestDanmuData();
                    break;

                case HIDE_LOADING:
                    setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);
                    // After the delayed hide, danmu resumes only when playing.
                    if (mHasDanmu && isPlaying() && !isLive()) { //开始播放时启动弹幕
                        setCommonEvent(PlayDefine.COMMONEVENT.DANMU_PLAY, null);
                    }
                    break;
                case SEND_LIVE_DANMU:
                    sendLiveDanmu((ArrayList<CommonDefine.INFO_DANMU>) msg.obj, msg.arg1);
                    break;

                case LIB_DOWNLOAD_START: {
                    criticalLog("lib download start");
                }
                break;
                case CYBERPLAYER_DOWNLOADING: {
                    // msg.obj carries the boxed progress; at 100 the text changes to the install
                    // state.
                    int progress = (Integer) msg.obj;
                    criticalLog("lib download progress：" + progress);
                    StaticFunction.getDialog().setProgress(progress);
                    if (progress == 100) {
                        StaticFunction.getDialog().setProgressText("正在安装");
                    }
                }
                break;
                case LIB_DOWNLOAD_CANCELED: {
                    criticalLog("lib download cancled");
                    // Every dialog button falls back to the system player.
                    StaticFunction.getDialog().showMessage("软解播放器", "安装失败", "确定");
                    StaticFunction.getDialog().setCallBack(new PromDialog.PromDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }

                        @Override
                        public void onCancel() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }

                        @Override
                        public void onDismiss() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }
                    });

                }
                break;
                case LIB_DOWNLOAD_ERROR: {
                    criticalLog("lib download failed");
                    // Download failure behaves like cancel: every button falls back to the system
                    // player.
                    StaticFunction.getDialog().showMessage("软解播放器", "下载失败", "确定");
                    StaticFunction.getDialog().setCallBack(new PromDialog.PromDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }

                        @Override
                        public void onCancel() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }

                        @Override
                        public void onDismiss() {
                            SVBasePlayController.this.onThirdUpdateFaild();
                        }
                    });
                }
                break;
                case CYBERPLAYER_INSTALL_SUCCESS: {
                    StaticFunction.getDialog().setVisible(false);
                    setUserStopStatus(false);

                    // With a player present it switches to type 1 and is set playing; otherwise
                    // the third-party player is initialised.
                    if (mPlayer != null) {
                        switchPlayer(1);
                    } else {
                        initThirdPlayer();
                    }
                    criticalLog("lib install success");
                    if (mPlayer != null) {
                        mPlayer.setPlayStatus(true);
                    }
                }
                break;
            }
        }
    };

    /**
     * Empty here; the handler's SEND_LIVE_DANMU case calls it.
     */
    private void sendLiveDanmu(ArrayList<CommonDefine.INFO_DANMU> danmuList, int playTime) {
    }

    @Override
    protected void updateThirdLibrary() {
        // Confirm falls back to the system player without stopping the download; cancel or dismiss
        // stop it first. Each refreshes the player menu afterwards.
        StaticFunction.getDialog().setCallBack(new PromDialog.PromDialogCallBack() {
            @Override
            public void onConfirm() {
                onThirdUpdateFaild();
                setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }

            @Override
            public void onCancel() {
                libCyberPlayerManager.stopUpgradeLibrary();
                onThirdUpdateFaild();
                setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }

            @Override
            public void onDismiss() {
                libCyberPlayerManager.stopUpgradeLibrary();
                onThirdUpdateFaild();
                setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER, getPlayerType() == 0);
            }
        });
        StaticFunction.getDialog().showProgress("更新解码器");
        // The listener is set before the update check so no early library event is missed.
        libCyberPlayerManager.setOnLibEventListener(libCyberPlayerCallback);
        libCyberPlayerManager.checkUpdateOnline();
    }


    // 第三方播放器失败 切回系统播放器重试
    @Override
    protected void sourceFaildChangeToSys() {
        // Marks the third-party failure, switches to system unforced, refills availableSources and
        // retries source 0 once, since the count is set to max+1.
        criticalLog("source faild change to sys");
        cyberPlayerFailed = true;
        changePlayer(true, false, false);

        availableSources.clear();
        if (mPlayList != null)
            availableSources.addAll(mPlayList);
        mCurSourceIndex = 0;
        sourceRetryCount = sourceRetryCountMax + 1;
        nextResource();
    }

    // 更换第三方重新尝试
    @Override
    protected void sourceFaildChangeToThird() {
        // A null play list shows a toast and asks for the next channel; nextResource then finds no
        // source and ends in onSourceTryOver.
        criticalLog("source faild change to third");
        sysPlayerFailed = true;
        changePlayer(false, false, false);

        availableSources.clear();
        if (mPlayList == null) {
            StaticFunction.showToast(R.string.play_toast_channel_cannotplay, 3000);
            setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, true);
        }
        if (mPlayList != null)
            availableSources.addAll(mPlayList);
        mCurSourceIndex = 0;
        sourceRetryCount = sourceRetryCountMax + 1;
        nextResource();
    }


    /**
     * 按全局配置的源优先级 查找最合适的播放源
     */
    @Override
    protected void findMatchSourceIndex() {
        // Picks the play-list entry whose source comes earliest in the preferred list. With
        // preferences "b,a" and sources [a,c,b], a ranks 1 and b ranks 0, so index 2 wins; with no
        // match the index stays 0.
        mCurSourceIndex = 0;
        String defaultSource = Common.getGlobalData().getPreferredSources();
        if (defaultSource != null && mPlayList != null) {
            String[] sources = defaultSource.split(",");
            if (sources != null) {
                List<String> sourceList = new ArrayList<>();
                Collections.addAll(sourceList, sources);
                int minIndex = Integer.MAX_VALUE;
                for (int i = 0; i < mPlayList.size(); ++i) {
                    int index = sourceList.indexOf(mPlayList.get(i).source);
                    if (index < 0) continue;
                    else {
                        if (index < minIndex) {
                            minIndex = index;
                            mCurSourceIndex = i;
                        }
                    }
                }
            }
        }
    }

    //endregion

    /**
     * 播放地址解析回调
     */
    UrlParseHelper.UrlParseCallBack urlParserCallback = new UrlParseHelper.UrlParseCallBack() {

        @Override
        public void onParseResult(PlayDefine.INFO_PARSERESULT result) {
            // Results from an older request are filtered by the page url before anything else.
            criticalLog("UrlParserCallback  success:" + (result != null && result.result == IParseCallback.ParseStatus.SUCCESS));
            // A failed or null result moves on through the retry/next-source path, not to an error
            // screen. A result for an earlier page url is dropped.
            if(result != null && !curParseUrlString.equals(result.pageUrl)) return;//过滤播放旧链接的解析结果
            // Any other result replaces mParseResult; success sets timeouts and starts playback,
            // and failure goes to nextResource.
            mParseResult = result;
            //解析成功 开始播放
            if (mParseResult != null && mParseResult.result == IParseCallback.ParseStatus.SUCCESS) {
                setPlayTimeOut();
                onParseUrlSuccess();
            } else {
                nextResource();
            }
        }
    };


    @Override
    protected void onParseUrlSuccess() {
        // Menus first, because initDifinition settles mCurDifinitionCode, which doStartPlay then
        // uses to pick the url.
        initMenuData();
        doStartPlay();
    }

    //region ==========播放器回调,页面控制播放===============

    private BasePlaySupport.PlayEventCallBack playEventCallback = new BasePlaySupport.PlayEventCallBack() {

        @Override
        public void onPlayEvent(int type, Bundle bundle) {
            onReceivePlayEvent(type, bundle);
        }
    };

    // 播放器事件回调
    private void onReceivePlayEvent(int type, Bundle bundle) {
        // 缓冲相关的频繁事件只打普通日志
        if (type == 103 || type == 104 || type == 105) {
            // Events 103, 104 and 105 log at normal level; all others at critical level.
            log("onReceivePlayEvent event:" + type);

        } else {
            criticalLog("onReceivePlayEvent event:" + type);

        }

        // Event types not listed are only logged.
        switch (type) {
            case 103: // 开始缓冲
                isShowLoading = true;
                // A buffer start records BI with player type, definition, source and position.
                getPlayBiDefine().bufferBiStart(getPlayerType(), mCurDifinitionCode, "", getPlayUrlSource(), mPlayer.getCurrentPlayTime());
                showBufferLoading(true);
                break;
            case 105: // 缓冲结束
                getPlayBiDefine().bufferBiEnd("success");
                isShowLoading = false;
                showBufferLoading(false);
                break;
            case 106: // 准备完成
                // If the user stopped meanwhile, the prepared player is stopped instead of
                // starting.
                if (hasStopByUser()) {
                    criticalLog("-----------user has called stop,stop player------");
                    stopPlay();
                } else {
                    getPlayBiDefine().playBeginBiEnd("success", "");
                    onStartPlay();
                }
                break;
            case 109: // 播放出错
                criticalLog("---player return error---");
                // The error code comes from the bundle's "type" key, default 0; after a user stop
                // it is reported as user exit and no failover runs.
                String error = "" + (bundle.getInt("type", 0));
                if (hasStopByUser()) {
                    getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
                    criticalLog("receive middle error,but has stop play by user,return");
                } else {
                    getPlayBiDefine().playBiEnd("playerror", error, mPlayer.getCurrentPlayTime());
                    // Any other player error is reported and moves to nextResource.
                    nextResource();
                }
                break;
            case 110: // 播放结束
                criticalLog("---player return playend---");
                if (hasStopByUser()) {
                    criticalLog("receive middle complete,but has stop play by user,return");
                } else {
                    // The player's own end is handled only when the user has not stopped.
                    getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
                    onPlayComplete();
                }
                break;
            case 300: // 跳过片头
                onSkipTitle();

                break;
            case 301: // 跳过片尾
                onSkipTail();
                break;
            case 400: // 预加载
                // A null bundle reports a preload time of 0.
                if (bundle != null) {
                    int preTime = bundle.getInt("preloadTime", 0);
                    onPreLoading(preTime);
                } else
                    onPreLoading(0);
                break;
        }
    }

    //endregion

    //region===============定时获取时间===============
    @Override
    protected void requestPlayInfoWithSid(String sid, boolean useCache, int needPosition) {
        // Progress, danmu and times are reset before the user-stop check, so they clear even when
        // no request is sent.
        stopProgressTimeHelper();
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_PROGRESS_INFO, null);
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA, null);
        PlayDebugLogger.initLogger(sid, curContentType);
        mViewDuration = 0;
        mTotalDuration = 0;
        if (hasStopByUser()) {
            criticalLog("request play info , has stopplay by user return");
            return;
        }
        criticalLog("requestPlayInfo");
        // A missing sid shows infoError without a request.
        if (sid == null || TextUtils.isEmpty(sid)) {
            errorLog("requestPlayInfo param error,sid:" + sid);
            showError(PlayDefine.ERRORTYPE.infoError);
            return;
        }

        // A new item clears the manual-source flag.
        changeSourceByHand = false;
        RequestPlayInfoHelper.getInstance().requestPlayInfo(sid, useCache, needPosition, new RequestPlayInfoHelper.PlayInfoCallBack() {
            @Override
            public void callback(CommonDefine.HTTP_STATE code, DetailDefine.INFO_DETAIL info) {
                criticalLog("PlayInfoCallBack  success:" + code);
                // mPlayInfo is replaced even on failure, when it may be null.
                mPlayInfo = info;
                if (code == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                    mData.setChannelSid(mPlayInfo.sid);
                    mData.setChannelName(mPlayInfo.title);
                    getPlayBiDefine().infoBiEnd("success", "", mPlayInfo.sourceName);
                } else {
                    getPlayBiDefine().infoBiEnd("failure", code.toString(), "");
                }
                if (mPlayInfo != null) {
                    // Reservation content or an empty play list plays the trailer; otherwise the
                    // content type is taken from the info unless one is already set.
                    if ("reservation".equals(mData.contentType) || mPlayInfo.playList == null || mPlayInfo.playList.size() == 0) {
                        mPlayList = initTrailerData(mPlayInfo.trailerPlayList);
                    } else {
                        mPlayList = mPlayInfo.playList;
                        if (TextUtils.isEmpty(curContentType)) {
                            curContentType = mPlayInfo.contentType;
                        }
                    }

                    initSourceMenu();
                    // Source tips are shown only when more than one source exists.
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAY_SOURCETIPS, mPlayList.size() > 1);
                    // 更新可用资源
                    availableSources.clear();
                    // Sources and failure flags are reset before the success path starts playback.
                    if (mPlayList != null)
                        availableSources.addAll(mPlayList);

                    initPlayFailed();
                }

                // Success starts the play path; expired and other codes show their errors.
                if (code == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                    onPlayInfoReady();
                } else if (code == CommonDefine.HTTP_STATE.STATE_EXPIRED) {
                    showError(PlayDefine.ERRORTYPE.infoExpiredError);
                } else
                    showError(PlayDefine.ERRORTYPE.netWorkError);

            }


        });
    }

    @Override
    protected void requestPlayInfoWithSid(String sid, int needPosition) {
        // Defaults to not using the cache.
        requestPlayInfoWithSid(sid, false, needPosition);
    }

    private void initPlayTimeTask() {
        // Not started after a user stop or finish.
        if (hasStopByUser() || mHasFinish)
            return;
        mPlayTimeTask = new PlayerAsyncTask() {
            private int taskCalledCount = 0;

            @Override
            public void dotask() {
                // A finished controller cancels its own task; while polling is stopped no times
                // are read.
                if (mHasFinish) {
                    criticalLog("has finish player , release");
                    this.cancelTask();
                } else if (mIsStopGetProgress)
                    criticalLog("stopGetProgress, do not get player time");
                else {
                    criticalLog(Thread.currentThread().getName() + " : task called.....");
                    int currtTime = mPlayer.getCurrentPlayTime();
                    int totalTime = mPlayer.getTotlePlayTime();

                    // A current time past the total on a stopped player is ignored.
                    if (currtTime > totalTime && mPlayer != null && mPlayer.hasStopPlay()) {
                        criticalLog("player has stop,get curTime:" + currtTime + " , return");
                    } else if ((mViewDuration != 0 && currtTime == 0 && totalTime == 0)) {
                        criticalLog(Thread.currentThread().getName() + " :currentTime is 0");
                    } else {
                        // Counts changed readings, wrapping to 0 at 100000, and passes the count
                        // to onGetNewPross.
                        if (currtTime != mViewDuration) {
                            this.taskCalledCount++;
                            if (this.taskCalledCount >= 100000) {
                                this.taskCalledCount = 0;
                            }
                            onGetNewPross(this.taskCalledCount);
                        }


                        // Times are stored, then publishProgress hands over to onProgressUpdate,
                        // which runs updateProgressBar.
                        mViewDuration = currtTime;
                        mTotalDuration = totalTime;
                        publishProgress();
                        criticalLog(Thread.currentThread().getName() + " :" + "currentTime=" + mViewDuration + " totalTime=" + mTotalDuration);
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                updateProgressBar();
                super.onProgressUpdate(values);
            }
        };
        mPlayTimeTask.execute();
    }

    protected TimerManageHelper.PlayTimerListener mPlayTimerListener = new TimerManageHelper.PlayTimerListener() {

        @Override
        public void timeToUpdateProgress() {
            // Shows download speed while playing and restarts a cancelled polling task unless
            // finished.
            if (mPlayer != null && !mPlayer.hasStopPlay()) {
                setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_SPEED, mPlayer.getSpeed());
            }

            if (!mHasFinish && mPlayTimeTask != null && mPlayTimeTask.isCancelled()) {
                initPlayTimeTask();
            }
        }
    };

    @Override
    protected void startProgressTimeHelper() {
        // The task is created only when absent; the stop flag clears after the timer starts.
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

    @Override
    protected void stopProgressTimeHelper() {
        // Polling is paused by the flag; the task itself keeps running.
        if (mTimerHelper != null) {
            mTimerHelper.stopProgressTimer();
        }
        mIsStopGetProgress = true;
        criticalLog("stop time helper");
    }
    //endregion

    private BaseTimer retryTimer = null;

    protected boolean mIsStopGetProgress = false; //终止时间记录

    // lib管理器
    OnLibEventListener libCyberPlayerCallback = new OnLibEventListener() {

        @Override
        public void onLibEvent(int event, int param1, int param2) {
            // Library events are mapped to handler messages so UI work runs on the handler thread.
            switch (event) {
                case 12:
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_ERROR);
                    break;
                case 13:
                    criticalLog("CyberPlayer -> download canceled");
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_CANCELED);
                    break;
                case 10:
                    criticalLog("CyberPlayer -> download start");
                    mHandler.sendEmptyMessage(LIB_DOWNLOAD_START);
                    break;
                // 安装完成
                case 22:
                    criticalLog("CyberPlayer -> Intall Finish");

                    mHandler.sendEmptyMessage(CYBERPLAYER_INSTALL_SUCCESS);
                    break;
                case 11: // 下载进度
                    // Progress goes as msg.obj from param1.
                    Message msg = new Message();
                    msg.what = CYBERPLAYER_DOWNLOADING;
                    msg.obj = param1;  // 进度
                    mHandler.sendMessage(msg);
                    break;
            }

        }

    };

    @Override
    public Map<String, String> getPlayerBIParams() {
        // Empty search and retrieval paths become "".
        String retrievalPath = BiHelpergetPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_RETRIEVAL);
        String searchText = BiHelpergetPath(SpecialDefine.KEY_APPDATA.KEY_BILOGPATH_SEARCH_TEXT);
        if (TextUtils.isEmpty(searchText)) {
            searchText = "";
        }
        String retrieval = !TextUtils.isEmpty(retrievalPath) ? retrievalPath : "";
        String videoSid;
        if (mPlayInfo == null) {
            videoSid = "";
        } else {
            videoSid = mPlayInfo.sid;
        }
        // videoSid prefers mData.detailInfo.sid over mPlayInfo.sid; episodeSid always comes from
        // mPlayInfo.
        String episodeSid = mPlayInfo == null ? "" : mPlayInfo.sid;
        if (mData != null && mData.detailInfo != null) {
            videoSid = mData.detailInfo.sid;
        }
        Map map = new HashMap<>();
        map.put("sid", videoSid);
        map.put("videoSid", videoSid);
        map.put("episodeSid", episodeSid);
        map.put("contentType", curContentType);
        map.put("se", searchText);
        map.put("re", retrieval);
        map.put("title", mData == null ? "" : mData.title);
        map.put("videoName", getCurrentTitle());
        // jumpCode and pid are text, or "" when there is no data.
        map.put("jumpCode", mData == null ? "" : "" + String.valueOf(mData.jumpCode));
        map.put("pid", mData == null ? "" : "" + mData.pid);
        return map;
    }

    @Override
    public void clearBackValues() {
        // Clears in place or creates the map.
        if (mBackValue != null) {
            mBackValue.clear();
        } else
            mBackValue = new HashMap<>();
    }


    @Override
    public Map<String, Object> getBackValues() {
        // Returns the live map, so changes by the caller affect this controller.
        return mBackValue;
    }


    /**
     * Kills the timer before running setRetryPlay, giving one run per start.
     */
    private BaseTimer.TimerCallBack retryTimerCb = new BaseTimer.TimerCallBack() {
        @Override
        public void callback() {
            startRetryTimer(false);
            setRetryPlay();
        }
    };

    @Override
    public void changeLogType(int type) {
        // Types 1 to 4 fall through to the same feedback upload and menu report; other types are
        // ignored.
        switch (type) {
            case 1:

            case 2:

            case 3:

            case 4:
                if (mPlayInfo != null && mPlayInfo.sid != null && mPlayInfo.title != null)
                    PlayBiHelper.getInstance().uploadMenuClick(mPlayInfo.sid, mPlayInfo.title, "短视频", "feedback", PlayUtil.getUserFeedBackLogName(type));
                FeedbackLogHelper.getInstance().upload(type);
                break;
            default:
                break;
        }
    }


}
