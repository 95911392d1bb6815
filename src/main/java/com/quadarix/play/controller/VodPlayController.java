/*
 * Plays a programme or short-video list and moves through it as the viewer or the completion mode
 * asks. startPlay sets up the view manager and player, then sends the first play-info request.
 * When the answer arrives, onPlayInfoReady gives the play list its data and index and saves the
 * back values before the base class starts the video. Choices made in the list come back through
 * the VodControlCallback methods. Each one rewrites mData (sid, title, index, content type) and
 * calls changeProgram, which stops the player and requests again. curContentType must be
 * recomputed before every request, because the request type depends on it.
 */
package com.quadarix.play.controller;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.tips.PlayQRCodeForDanmuView;
import com.quadarix.play.helper.RequestPlayInfoHelper;
import com.quadarix.play.viewmanager.H5VodViewManager;

import java.util.HashMap;

/**
 * The player of programmes and short videos (play mode 0): requests the play information of
 * mData.sid, shows the programme's play list (episodes or short videos) and plays on through it
 * when a video ends, as the configured completion mode says.
 */
public class VodPlayController extends SVBasePlayController<H5VodViewManager> implements H5VodViewManager.VodControlCallback {
    /** Once a recommended programme plays, the back values keep the programme the page opened. */
    private boolean mHasPlayRecommend = false;

    @Override
    public void startPlay(Context context, MAbsoluteLayout layout, Rect rect, PlayDefine.PLAY_DATA data) {
        super.startPlay(context, layout, rect, data);
        StaticFunction.getGeneralData().setSupportPlayCtrl(true);
        // Runs before requestPlayInfo (below), which reads curContentType to choose between a
        // short-video and a programme request.
        initContentType();
        mViewManager = new H5VodViewManager(layout);
        // From here on, the view manager sends list choices and rest prompts back to playProgram,
        // playReCommend, goOnWatching and goToRest.
        mViewManager.setVodControlCallback(this);
        // In windowed mode the views take the window's size once they exist.
        if (!mIsFullScreen) {
            onScaleModeChanged(false);
        }
        // The loading indicator shows until onStartPlay hides it, unless the user stopped playback
        // first.
        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_BUFFER_LOADING, mPlayer.getSpeed());
        initPlayer();
        requestPlayInfo();
    }

    @Override
    public void changePlay(PlayDefine.PLAY_DATA data) {
        // A null request is ignored, and whatever is playing goes on.
        if (data == null) {
            return;
        }
        super.changePlay(data);
        // A programme opened from outside ends recommend mode, so the back values follow the new
        // programme again.
        mHasPlayRecommend = false;
        initContentType();
        changeProgram();
    }

    private void initContentType() {
        // The menus read the content type, which the short-video page and pushes leave out.
        if (mData.contentType == null) {
            mData.contentType = "";
        }
        // When detailInfo is present, its content type wins over the one mData carries.
        curContentType = mData.detailInfo != null ? mData.detailInfo.contentType : mData.contentType;
    }

    /** Stops what plays and requests the play information of mData.sid. */
    private void changeProgram() {
        mLastPlayTime = 0;
        mPlayer.stop();
        mIsInPrepare = true;
        // Menus and lists are hidden while the new request is out, so none of them acts on the
        // programme that was just stopped.
        setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        showBufferLoading(true);
        requestPlayInfo();
    }

    /**
     * Requests the play information of mData.sid, as a short video for the short-video content
     * types and for a list handed over without a content type (the short-video page); its
     * arrival goes on in onPlayInfoReady.
     */
    protected void requestPlayInfo() {
        // For example, an empty curContentType with a non-null sVPlayListHelper is requested as a
        // short video. An empty type with no helper is requested with type 0, unless
        // isShortVideo() says otherwise.
        boolean shortVideo = isShortVideo() || (TextUtils.isEmpty(curContentType) && mData.sVPlayListHelper != null);
        getPlayBiDefine().infoBiStart();
        requestPlayInfoWithSid(mData.sid, shortVideo ? RequestPlayInfoHelper.TYPE_SHORT_VIDEO : 0);
    }

    /** Hands the play list its data and index before the video is parsed and started. */
    @Override
    protected void onPlayInfoReady() {
        HashMap<String, Object> listData = new HashMap<>();
        listData.put("playData", mData);
        listData.put("playInfo", mPlayInfo);
        // The data goes first and the index second, because the index points into the list this
        // data fills.
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_DATA, listData);
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYLIST_INDEX, mData.playingIndex);
        // Runs after the list has its index, because initPlayBackValue reads PLAY_INDEX back. It
        // also runs before super, so the values are kept even if starting the video fails.
        initPlayBackValue();
        super.onPlayInfoReady();
    }

    /** No source of the video could play. */
    @Override
    protected void onSourceTryOver() {
        super.onSourceTryOver();
        // Reached only after the base class has handled the case where no source could play; the
        // error path follows.
        onPlayError();
    }

    @Override
    protected void onStartPlay() {
        super.onStartPlay();
        // If the user stopped playback, the controls are not filled and the loading view is left
        // as it is.
        if (!hasStopByUser()) {
            initProgressViewData();
            setCommonEvent(PlayDefine.COMMONEVENT.HIDE_BUFFER_LOADING, null);
        }
    }

    /**
     * The play controls get the title, definition and length; until the player knows the length,
     * the programme's minutes stand for it.
     */
    private void initProgressViewData() {
        PlayDefine.INFO_PLAY play = new PlayDefine.INFO_PLAY();
        play.mClarity = PlayUtil.getDefinitionName(mCurDifinitionCode);
        play.mProgramName = getCurrentTitle();
        // Play info gives minutes, so a duration of 45 becomes 2700 seconds. This only happens
        // while no length has been set.
        if (mTotalDuration <= 0 && mPlayInfo != null) {
            mTotalDuration = mPlayInfo.duration * 60;
        }
        play.mTotalTime = mTotalDuration;
        play.mPlayedTime = mViewDuration;
        play.mDirector = "";
        setCommonEvent(PlayDefine.COMMONEVENT.SET_PROGRESS_DATA, play);
    }

    /** Keeps the sid, list index and episode of what plays for the page the player returns to. */
    @Override
    protected void initPlayBackValue() {
        // After playReCommend sets the flag, the values saved for the page that opened the player
        // are left untouched.
        if (!mHasPlayRecommend) {
            saveBackValue("sid", getCurrentSid());
            Object index = getCommonInfo(PlayDefine.COMMONINFO.PLAY_INDEX);
            // With no index reported, the back value is 0.
            saveBackValue("playindex", index == null ? Integer.valueOf(0) : index);
            saveBackValue("episode", mPlayInfo == null ? null : mPlayInfo.episode);
        }
    }

    @Override
    public String getCurrentSid() {
        // The play info's sid is used once it has arrived. Before that, the requested sid stands
        // in.
        return mPlayInfo != null ? mPlayInfo.sid : mData.sid;
    }

    @Override
    public String getCurrentTitle() {
        return mPlayInfo != null ? mPlayInfo.title : mData.title;
    }

    @Override
    public String getCurrentContentType() {
        return curContentType;
    }

    /**
     * An item chosen in the play list, or the next one when a video ended; the index is the one
     * the list now plays.
     */
    @Override
    public void playProgram(CommonDefine.INFO_BASEITEM item) {
        // mData is updated before changeProgram, because the request it sends reads mData.sid.
        mData.sid = item.sid;
        mData.title = item.title;
        Object index = getCommonInfo(PlayDefine.COMMONINFO.PLAY_INDEX);
        // The list has already moved to the chosen item, so its index is read back. A missing
        // index becomes 0.
        mData.playingIndex = index == null ? 0 : (Integer) index;
        changeProgram();
    }

    @Override
    public void playReCommend(CommonDefine.INFO_BASEITEM item) {
        // Set before the request goes out, so the initPlayBackValue call in onPlayInfoReady skips
        // saving.
        mHasPlayRecommend = true;
        mData.sid = item.sid;
        mData.title = item.title;
        mData.contentType = item.contentType;
        mData.jumpCode = PlayDefine.JUMPCODE.recommend;
        // Recomputed here so the request made by changeProgram uses the recommended item's content
        // type.
        initContentType();
        changeProgram();
    }

    @Override
    public void playMVTopRank(PlayDefine.PLAY_DATA data) {
        // Goes through changePlay, which also clears recommend mode.
        changePlay(data);
    }

    /** Repeats the video, or goes on to the next one of the list, when it ends. */
    @Override
    public void switchSingleCycle(boolean isLoop) {
        // For example, isLoop true repeats the same video. False makes the end of the video start
        // the next list item.
        mConfiguration.playCompleteMode = isLoop
                ? PlayDefine.PLAYCONFIG.playEnd_singleCycle : PlayDefine.PLAYCONFIG.playEnd_next;
    }

    @Override
    public void goOnWatching() {
        playPause(true);
        // From now on, the end of the current video exits the player instead of applying the
        // earlier completion mode.
        mConfiguration.playCompleteMode = PlayDefine.PLAYCONFIG.playCurrentEnd_exit;
        if (mPlayEventListener != null) {
            mPlayEventListener.onPlayFullScreen(mIsFullScreen, false);
        }
    }

    @Override
    public void goToRest() {
        // Playback stops before exit is called with the backToKidsExit type.
        stopPlay();
        exit(PlayDefine.EXITTYPE.backToKidsExit);
        if (mPlayEventListener != null) {
            mPlayEventListener.onPlayFullScreen(mIsFullScreen, false);
        }
    }

    @Override
    public void extend(int time) {
        errorLog("extend not support in vod");
    }

    /** The programme the danmu QR code sends comments to, by the keys of that view. */
    @Override
    public Object getCommentInfo(PlayDefine.COMMONEVENT event) {
        HashMap<String, String> info = new HashMap<>();
        info.put(PlayQRCodeForDanmuView.KeySid, getCurrentSid());
        info.put(PlayQRCodeForDanmuView.KeyTitle, getCurrentTitle());
        info.put(PlayQRCodeForDanmuView.KeyContentType, curContentType);
        // linkType is converted to text because the map holds only strings.
        info.put(PlayQRCodeForDanmuView.KeylinkType, String.valueOf(mData.linkType));
        return info;
    }

    /** Programmes always have play controls. */
    @Override
    public boolean getPlayType() {
        return false;
    }
}
