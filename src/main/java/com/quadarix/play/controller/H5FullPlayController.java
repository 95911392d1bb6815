/*
 * Runs full-screen playback of one item, identified by its link value, on top of
 * BasePlayController. startPlay sets tagging fields, retry counts and timeouts, the view manager
 * and the player, then requests play info for mData.linkValue and tagType. The callback stores the
 * detail info and playlist; on success, onPlayInfoReady checks the playlist before doInit fills
 * the entry view and hands over to the superclass's onPlayInfoReady. changePlay stops the current
 * player and repeats the request for new data. Play state is pushed to the views as NOTICE_PAUSE
 * events carrying the play info, and several controller operations only log that they are
 * unsupported here.
 */
package com.quadarix.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.play.PlayDebugLogger;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.viewmanager.H5VodViewManager;

import java.util.HashMap;
import java.util.Map;

public class H5FullPlayController extends BasePlayController<H5VodViewManager> implements H5VodViewManager.VodControlCallback {
    private static final String TAG = "H5VodPlayController";
    private boolean mProgramChanged = true;
    private boolean mHasPlayRecommend = false;
    private boolean isFirstShow = true;

    /**
     * Live content gets no progress data. When the total duration is not yet known, it is taken
     * from the play info's duration times 60, so a duration of 45 gives 2700.
     * requestPlayInfoWithSid resets it to 0, so each program derives it again.
     */
    private void initProgressViewData() {
        if(!isLive()) {
            PlayDefine.INFO_PLAY play = new PlayDefine.INFO_PLAY();
            play.mClarity = PlayUtil.getDefinitionName(mCurDifinitionCode);
            play.mProgramName = mPlayInfo != null ? mPlayInfo.title : "";
            if (mTotalDuration <= 0) {
                mTotalDuration = mPlayInfo!=null ? mPlayInfo.duration*60 : 0;
            }
            play.mTotalTime = mTotalDuration;
            criticalLog("totalTime is " + play.mTotalTime);
            play.mPlayedTime = mViewDuration;
            play.mBufferingTime = 0;
            play.mDirector = "";
            setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_DATA,play);
        }
    }

    private void initUIData() {
        if(mPlayInfo == null) {
            criticalLog("has no playInfo , return");
            return ;
        }
        PlayDefine.INFO_VIDEOLOADING info = new PlayDefine.INFO_VIDEOLOADING();
        info.mTitle = mPlayInfo.title;
        // Needs a non-empty playlist and a valid mCurSourceIndex; onPlayInfoReady checks only that
        // the list is non-empty before this runs.
        info.mVideoSource = mPlayList.get(mCurSourceIndex).source;
        info.mAlreadPlayed = false;
        setCommonEvent(PlayDefine.COMMONEVENT.SET_ENTERVIEW_DATA, info);
        initPlayBackValue();
    }

    /**
     * onStartPlay sends true and playPause sends its isPause argument, so views get the flag
     * together with the play info.
     */
    private void noticePlayStatus(boolean status) {
        if(mPlayInfo !=null) {
            Map map = new HashMap();
            map.put("status",status);
            map.put("data",mPlayInfo);
            setCommonEvent(PlayDefine.COMMONEVENT.NOTICE_PAUSE,map);
        }
    }

    private void startupBiParam() {
        superTagCode = "h5FullPlay";

        mData.setSubTagType(superTagCode);
        // Channel sid and name are both taken from linkValue, the same value used to request play
        // info.
        mData.setChannelSid(mData.linkValue);
        mData.setChannelName(mData.linkValue);
    }

    @Override
    protected void beforeTryResource() {
        super.beforeTryResource();
        // Runs after the superclass step, so this zero replaces the limit of 3 set in
        // initContentType.
        sourceRetryLimtCount = 0;
    }

    @Override
    public void changePlay(PlayDefine.PLAY_DATA data) {
        if(data == null) {
            return ;
        }
        // Tagging and content type are rebuilt after super.changePlay and before changeProgram,
        // which requests play info with mData's link value and tag type.
        super.changePlay(data);
        startupBiParam();
        initContentType();
        changeProgram();
    }

    protected void changeProgram() {
        criticalLog("changeProgram    mPlayData:" + (mData!=null ? mData.sid:""));

        // Stops the player and shows the entry view before the new request, and clears
        // mLastPlayTime for the new program.
        mProgramChanged = true;
        mLastPlayTime = 0;
        mPlayer.stop();
        mIsInPrepare = true;
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW,null);
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_ENTERVIEW,null);
        requestPlayInfoWithSid(mData.linkValue,mData.tagType);
    }

    protected void doInit() {
        initUIData();
        clearUploadInfo();
        // Calls the superclass's onPlayInfoReady directly, because calling this class's override
        // would re-send the play info events and run doInit again in a loop.
        super.onPlayInfoReady();
    }

    @Override
    public void extend(int time) {
        errorLog("extend not support in h5full");
    }

    @Override
    public void finishPlay(PlayDefine.FINISHTYPE type) {
        // The user-exit end record takes the player's current time before super.finishPlay runs.
        getPlayBiDefine().playBiEnd("userexit", "", mPlayer.getCurrentPlayTime());
        super.finishPlay(type);
    }

    @Override
    public Object getCommentInfo(PlayDefine.COMMONEVENT event) {
        errorLog("getCommentInfo not support in h5full");
        return null;
    }

    @Override
    public String getCurrentContentType() {
        return curContentType;
    }

    @Override
    public String getCurrentSid() {
        return mData.linkValue;
    }

    @Override
    public String getCurrentTitle() {
        // Falls back from the fetched play info title to the detail title, then to mData's own
        // title, and goes to the superclass only when mData is null.
        return mPlayInfo != null ? mPlayInfo.title : (mData != null ? (mData.detailInfo != null ? mData.detailInfo.title : mData.title) : super.getCurrentTitle());
    }

    @Override
    public boolean getPlayType() {
        // Tag type 1 is the same value that makes requestPlayInfoWithSid turn play control off.
        return mData.tagType == 1;
    }

    @Override
    public void goOnWatching() {
        playPause(true);
        // Replaces the playEnd_exit mode set in initContentType; the next initContentType call
        // restores it.
        mConfiguration.playCompleteMode = PlayDefine.PLAYCONFIG.playCurrentEnd_exit;
        if(mPlayEventListener != null) {
            mPlayEventListener.onPlayFullScreen(mIsFullScreen,false);
        }
    }

    @Override
    public void goToRest() {
        stopPlay();
        exit(PlayDefine.EXITTYPE.backToKidsExit);
        if(mPlayEventListener != null ) {
            mPlayEventListener.onPlayFullScreen(mIsFullScreen,false);
        }
    }

    protected void initContentType() {
        if(mData == null) {
            return;
        }
        curContentType = mData.contentType;
        // Detail info's content type, when present, overrides the one on mData.
        if(mData.detailInfo!=null){
            curContentType = mData.detailInfo.contentType;
        }
        mConfiguration.playCompleteMode = PlayDefine.PLAYCONFIG.playEnd_exit;
        // Both branches use 3 retries; only the timeouts differ, 10 000 and 20 000 for live versus
        // 45 000 and 60 000 otherwise.
        if(isLive()) {
            sourceRetryCountMax = 3;
            sourceRetryCount = sourceRetryCountMax;
            sourceRetryLimtCount =sourceRetryCountMax;
            startimeout = 10000;
            playtimeout = 20*1000;
        } else {
            sourceRetryCountMax = 3;
            sourceRetryCount = sourceRetryCountMax;
            sourceRetryLimtCount =sourceRetryCountMax;
            startimeout = 45*1000;//45000
            playtimeout = 60*1000;
        }
    }

    protected void initViewManage(MAbsoluteLayout view, PlayDefine.PLAY_DATA data) {
        mViewManager = new H5VodViewManager(view);
    }

    @Override
    protected void onPlayError() {
        showError(PlayDefine.ERRORTYPE.playerError);
        getPlayBiDefine().playBiEnd("playend", "", mPlayer.getCurrentPlayTime());
    }

    @Override
    protected void onPlayInfoReady()  {
        // These events go out before the playlist check, so views receive the play info even when
        // the player then exits with errorExit.
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, mPlayInfo);
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO,true);
        setCommonEvent(PlayDefine.COMMONEVENT.ADD_MENU_PLAYER,true);

        if(mPlayList ==null || mPlayList.size() <=0) {
            errorLog("onPlayInfoReady  mPlayInfo invalidate!") ;
            exitPlayer(PlayDefine.EXITTYPE.errorExit);
            return ;
        }
        doInit();
    }

    @Override
    protected void onSourceTryOver() {
        super.onSourceTryOver();
        showError(PlayDefine.ERRORTYPE.infoError);
    }

    @Override
    protected void onStartPlay() {
        super.onStartPlay();
        // When the user has already stopped playback, the superclass step still runs but the views
        // are left unchanged.
        if(!hasStopByUser()) {
            initProgressViewData();
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ENTERVIEW,null);
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING,null);
            noticePlayStatus(true);
            if(mPlayEventListener != null) {
                mPlayEventListener.onPlayEvent(PlayDefine.PLAYEVENT.PLAY_PAUSE, true);
            }
        }
    }

    @Override
    public void playMVTopRank(PlayDefine.PLAY_DATA data) {
        errorLog("playMVTopRank not support in h5full");
    }

    @Override
    protected void playPause(boolean isPause) {
        super.playPause(isPause);
        noticePlayStatus(isPause);
    }

    @Override
    public void playProgram(CommonDefine.INFO_BASEITEM item) {
        errorLog("playProgram not support in h5full");
    }

    @Override
    public void playReCommend(CommonDefine.INFO_BASEITEM item) {
        errorLog("playReCommend not support in h5full");
    }

    @Override
    protected void requestPlayInfoWithSid(String sid, int tagType) {
        // Tag type 1 turns play control off and 2 turns it on; any other value leaves the global
        // setting as it was. The value is read from mData, not from the tagType argument.
        if(mData.tagType == 1) {
            StaticFunction.getGeneralData().setSupportPlayCtrl(false);
        } else if(mData.tagType == 2) {
            StaticFunction.getGeneralData().setSupportPlayCtrl(true);
        }

        stopProgressTimeHelper();
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_PROGRESS_INFO,null);
        setCommonEvent(PlayDefine.COMMONEVENT.CLEAR_DANMU_DATA,null);

        PlayDebugLogger.initLogger(sid,curContentType);
        // These resets run before the stop-by-user check, so the durations and the parse URL are
        // cleared even when no request is made.
        mViewDuration = 0;
        mTotalDuration = 0;
        curParseUrlString = "";
        if(hasStopByUser()) {
            criticalLog("request play info , has stopplay by user return");
            return;
        }
        criticalLog("requestPlayInfo");
        if(sid == null || TextUtils.isEmpty(sid)){
            errorLog("requestPlayInfo param error,sid:"+sid) ;
            showError(PlayDefine.ERRORTYPE.infoError);
            return;
        }
        changeSourceByHand = false;

        LogHelper.debugLog(TAG, "requestDetailInfo-->mData.sid= " + mData.sid + "  mData.tagType" +mData.tagType);
        RequestPlayInfoHelper.getInstance().requestH5PlayInfo(sid,tagType+"", new RequestPlayInfoHelper.PlayInfoCallBack() {
            @Override
            public void callback(CommonDefine.HTTP_STATE success, DetailDefine.INFO_DETAIL detailInfo) {
                criticalLog("PlayInfoCallBack  success:" + success + "detailInfo===》"+detailInfo);
                // mPlayInfo is replaced even on failure, so a failed request leaves it null or
                // holding whatever detail the helper returned.
                mPlayInfo = detailInfo;
                if(mPlayInfo != null) {
                    LogHelper.debugLog(TAG,"playList size == >"+mPlayInfo.playList);
                    mPlayList = mPlayInfo.playList;
                    // A content type already taken from the play data is kept; the response only
                    // fills it when it is empty.
                    if(TextUtils.isEmpty(curContentType)) {
                        curContentType = mPlayInfo.contentType;
                    }
                    initSourceMenu();//重新初始化多入口数据
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAY_SOURCETIPS,mPlayList.size() >1?true:false);
                    // availableSources is rebuilt from the new playlist, so it holds only the new
                    // program's sources.
                    availableSources.clear();
                    if(mPlayList != null) {
                        availableSources.addAll(mPlayList);
                    }
                    initPlayFailed();
                }

                // Only STATE_SUCCESS continues to playback; STATE_EXPIRED shows the expired-info
                // error, and every other state is treated as a network error.
                if(success == CommonDefine.HTTP_STATE.STATE_SUCCESS) {
                    onPlayInfoReady();
                } else if(success == CommonDefine.HTTP_STATE.STATE_EXPIRED) {
                    showError(PlayDefine.ERRORTYPE.infoExpiredError);
                } else {
                    showError(PlayDefine.ERRORTYPE.netWorkError);
                }
            }
        });
    }

    @Override
    public void startPlay(Context context, MAbsoluteLayout view, Rect vodScrollRect, PlayDefine.PLAY_DATA data) {
        // This value is in effect only during super.startPlay; startupBiParam replaces it with
        // "h5FullPlay" right after.
        superTagCode = "carousel";

        super.startPlay(context, view, vodScrollRect, data);

        startupBiParam();

        PlayUtil.criticalLog("H5FullPlayController start play begin");

        // Content type, retry counts and timeouts are set before initPlayer, and the view manager
        // exists before its callback is registered and the loading view is shown.
        initContentType();
        initViewManage(view,data);
        mViewManager.setVodControlCallback(this);
        mProgramChanged = true;
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING,mPlayer.getSpeed());
        initPlayer();
        requestPlayInfoWithSid(mData.linkValue,mData.tagType);
        getPlayBiDefine().infoBiStart();
        PlayUtil.criticalLog("H5 vod play controller start play end");
    }

    @Override
    public void switchSingleCycle(boolean isLoop) {
        errorLog("switchSingleCycle not support in h5full");
    }
}
