/*
 * Coordinates a live-play overlay built from three child managers (basic controls, channel play
 * list and menu) that share one inflated root layout. Key events enter through dispatchKeyEvent,
 * which offers them to the menu, the basic view and the play list in that order before falling
 * back to the base class dispatch, whose per-key methods this class overrides. Child actions come
 * back through listener objects and are forwarded to a single NetControlCallback that may be null,
 * so most forwards check it first. Outside events are broadcast to every child by setCommonEvent,
 * and RELEASE_ALL_VIEW ends with all child references and the callback set to null.
 */
package com.quadarix.play.viewmanager;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.viewmanager.listener.LiveSelectMenuItemListener;
import com.quadarix.viewmodule.live.LiveChannelModel;

public class NetViewManager extends BaseViewManager {

    protected BaseMenuViewManager mMenuViewManager;
    protected NetBasicViewManager mBasicViewManager;
    protected NetPlayListManager mPlayListManager;

    /**
     * Receiver of all playback requests; it is null until setNetControlCallback is called and
     * again after RELEASE_ALL_VIEW, which is why most forwards below test it.
     */
    protected NetControlCallback mNetControlCallback;

    public NetViewManager(MAbsoluteLayout rootView) {
        super(rootView);
        this.init(rootView);
    }

    /**
     * Inflates the shared layout into rootView first, then builds the child managers over that
     * root, and only then wires listeners, because each set*Listener method dereferences its
     * manager.
     */
    protected void init(MAbsoluteLayout rootView){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.net_view_play_layout_live,rootView);

        mBasicViewManager = new NetBasicViewManager(rootView);
        mPlayListManager = new NetPlayListManager(rootView);
        mMenuViewManager = new BaseMenuViewManager(rootView);

        setListener();
    }

    protected void setListener(){

        setBasicListener();
        setPlayListListener();
        setMenuListener();
    }

    //依次交由菜单、基础视图、播放列表截住按键事件，被截住时返回true
    protected boolean interceptKeyEvent(KeyEvent event){

        // The order gives the menu priority: a key the menu takes never reaches the basic view or
        // the play list, and the play list only sees keys both others declined.
        if(mMenuViewManager != null && mMenuViewManager.interceptKeyEvent(event)){
            PlayUtil.criticalLog("event hold by menu");
            return true;
        }
        else if(mBasicViewManager != null && mBasicViewManager.interceptKeyEvent(event)){
            PlayUtil.criticalLog("event hold by basicviewmanager");
            return true;
        }else if(mPlayListManager != null && mPlayListManager.interceptKeyEvent(event)){
            PlayUtil.criticalLog("event hold by playList");
            return true;
        }

        return false;
    }

    protected void setBasicListener(){

        // The same onViewShowLisener instance is given to all three children, so every show or
        // hide reaches the callback and the commonMenu check through one path.
        mBasicViewManager.setOnViewShowListener(onViewShowLisener);

        mBasicViewManager.setBasicViewsEventListener(new NetBasicViewManager.BasicViewsEventListener() {

            @Override
            public void onShift(int timeScale) {
                if(mNetControlCallback != null)
                    mNetControlCallback.onShift(timeScale);
            }

            @Override
            public void seekTime(int position , int duration) {
                if(mNetControlCallback != null){
                    boolean isRepeat = false;
                    // A negative duration marks a repeat seek, e.g. seekTime(30000, -1) forwards
                    // (30000, -1, true), while seekTime(30000, 600000) forwards isRepeat false.
                    if(duration < 0){
                        isRepeat = true;
                    }
                    mNetControlCallback.seekTime(position, duration, isRepeat);
                }
            }

            @Override
            public void exit() {
                if(mNetControlCallback != null)
                    mNetControlCallback.exit(PlayDefine.EXITTYPE.userExit);
            }

            @Override
            public void playPreou() {

                // Previous and next from the basic view go through this class's setCommonEvent, so
                // the event is broadcast to all three children rather than sent to the play list
                // alone.
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL, null);
            }

            @Override
            public void playNext() {

                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, null);
            }

            @Override
            public void exitActivity() {
                mNetControlCallback.exitPlay();
            }

            @Override
            public void restartOrResume(boolean isNeedRestart) {
                if(mNetControlCallback != null)
                    mNetControlCallback.restartOrResume(isNeedRestart);
            }

            @Override
            public void playRecommend(CommonDefine.INFO_BASEITEM recomendItem) {
                if(mNetControlCallback != null)
                    mNetControlCallback.playReCommend(recomendItem);
            }

        });
    }

    protected void setPlayListListener() {
        mPlayListManager.setPlayListEventListener(new NetPlayListManager.PlayListEventListener(){

            @Override
            public void playChannel(LiveChannelModel channelModel, boolean b) {
                if(mNetControlCallback !=null)
                    mNetControlCallback.playChannelModel(channelModel, b);
            }
            @Override
            public void onHide(){

            }

            @Override
            public boolean isFullScreen() {

                if (mNetControlCallback != null)
                    return mNetControlCallback.isFullScreen();

                // With no callback the play list is told it is full screen.
                return true;
            }

            @Override
            public void playEnd(){
                if(mNetControlCallback != null)
                    mNetControlCallback.exit(PlayDefine.EXITTYPE.playEndExit);
            }
        });

        mPlayListManager.setOnViewShowListener(onViewShowLisener);
    }

    protected void setMenuListener(){

        mMenuViewManager.setOnViewShowListener(onViewShowLisener);

        mMenuViewManager.setSelectMenuItemListener(new LiveSelectMenuItemListener() {
            @Override
            public void changePlayer(boolean prepared ) {
                if(mNetControlCallback != null)
                    mNetControlCallback.changePlayer(prepared );
            }

            @Override
            public void selectVideoSource(int sourceType) {
                if(mNetControlCallback != null)
                    mNetControlCallback.changeSource(sourceType);
            }

            @Override
            public void selectDifinition(String definition ) {
                if(mNetControlCallback != null)
                    mNetControlCallback.changeDifinition(definition);
            }


            @Override
            public void displayDanmu(boolean needDisplayDanmu) {
                // Both branches broadcast through this class to all children, and the choice is
                // then recorded in app data under KEY_DANMU_DISPLAY.
                if (needDisplayDanmu) {
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_DANMU, null);
                } else {
                    setCommonEvent(PlayDefine.COMMONEVENT.HIDE_DANMU, null);
                }
                StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY,needDisplayDanmu);

            }

            @Override
            public void onGuideClick() {
            }

            @Override
            public void onAddToChannel(boolean hasAdded) {

            }

            @Override
            public void showDamuQRCode() {

                // The payload is Boolean true, not null as in the other broadcasts here.
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_QRCODE,true);
            }

            @Override
            public void selectUserFeedback(int type) {
                if (mNetControlCallback != null) {
                    mNetControlCallback.changeLogType(type);
                }
            }

            @Override
            public void onReverseClick() {

            }

            @Override
            public void selectVideoScale(int videoScale,boolean menu) {

                if (mNetControlCallback != null) {
                    mNetControlCallback.setVideoScale(videoScale,menu);
                }
            }
        });
    }

    /**
     * Reports each child's view show and hide to the callback, and keeps needHoldOkFirst true
     * exactly while the commonMenu view is shown; dispatchKeyEvent reads that flag to route ENTER.
     */
    private PlayViewManager.OnViewShowListener onViewShowLisener = new PlayViewManager.OnViewShowListener() {
        @Override
        public void onHide(View hideView,PlayDefine.PLAYVIEWID playViewId) {
            if(mNetControlCallback != null)
                mNetControlCallback.onShowView(false, hideView, playViewId);

            if(playViewId == PlayDefine.PLAYVIEWID.commonMenu)
                needHoldOkFirst = false;
        }

        @Override
        public void onShow(View showView,PlayDefine.PLAYVIEWID playViewId) {
            if(mNetControlCallback != null)
                mNetControlCallback.onShowView(true, showView, playViewId);

            if(playViewId == PlayDefine.PLAYVIEWID.commonMenu)
                needHoldOkFirst = true;
        }
    };

    @Override
    protected boolean keyMenu() {

        // The menu key is always consumed, even when there is no menu manager to show.
        if(mMenuViewManager != null)
            mMenuViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MENU, null);

        return true;
    }

    @Override
    protected boolean keyOK(KeyEvent event) {

        // OK is first offered to the children; only when none takes it is the play list shown,
        // with the key event passed along.
        if(interceptKeyEvent(event)) return true;

        if(mPlayListManager != null)
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYLIST, event);

        return true;
    }

    @Override
    protected boolean keyUp(KeyEvent event) {

        if(mPlayListManager != null){
            // The direction depends on q(): when it returns 0, up plays the previous channel; for
            // any other value up plays the next one, and keyDown mirrors this mapping.
            if(Common.getGlobalData().q()==0){
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL,null);
            }else {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL,null);
            }
        }
        return true;
    }

    @Override
    protected boolean keyUpEvent() {

        return true;
    }

    @Override
    protected void keyDoubleUp() {
        // keyUp never reads its event, so passing null is enough for the double-press case.
        keyUp(null);
    }

    @Override
    protected boolean keyDown(KeyEvent event) {

        if(mPlayListManager != null){
            if(Common.getGlobalData().q()==0){
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL,null);
            }else {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL,null);
            }
        }
        return true;
    }

    @Override
    protected void keyDoubleDown() {
        keyDown(null);
    }

    @Override
    protected boolean keyLeft(KeyEvent event) {

        // Left and right send the same SHOW_PROGRESS_VIEW event; only the KeyEvent handed along
        // differs between them.
        if(mBasicViewManager != null)
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_VIEW, event);

        return true;
    }

    @Override
    protected boolean keyRight(KeyEvent event) {

        if(mBasicViewManager != null)
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_VIEW, event);

        return true;
    }

    @Override
    protected boolean keyBack() {

        // Back leaves large mode only when the callback exists and reports both scalable and full
        // screen; otherwise the exit-play view is requested from the basic manager.
        if(mNetControlCallback != null && mNetControlCallback.isScaleAble() && mNetControlCallback.isFullScreen()){
            mNetControlCallback.exitLargeMode();
        }
        else{
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_EXITPLAY_VIEW, null);
        }

        return true;
    }

    @Override
    public void setCommonEvent(PlayDefine.COMMONEVENT eventType, Object obj) {

        // The base class sees every event first, including voice events that are dropped below.
        super.setCommonEvent(eventType, obj);

        switch (eventType) {

            // Voice-triggered progress and exit requests are ignored while any child shows a view;
            // otherwise they fall through to the default broadcast. E.g. VOICE_SHOW_EXIT with the
            // menu open returns here, with nothing open it reaches all three children.
            case VOICE_SHOW_PROGRESS:
            case VOICE_SHOW_EXIT:
                if(hasShowingView())
                    return;
            default:
                if (mBasicViewManager != null)
                    mBasicViewManager.setCommonEvent(eventType, obj);

                if (mMenuViewManager != null)
                    mMenuViewManager.setCommonEvent(eventType, obj);

                if (mPlayListManager != null)
                    mPlayListManager.setCommonEvent(eventType, obj);

                // Release runs after the broadcast so each child receives RELEASE_ALL_VIEW before
                // its reference is dropped; afterwards later events reach no children.
                if(eventType == PlayDefine.COMMONEVENT.RELEASE_ALL_VIEW)
                    releaseAllViewManger();

                break;
        }

    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO commonInfo) {


        // Only these three queries are answered here; every other one goes to the base class.
        // GET_MENU_VIDEOSCALE yields Integer 0 and GET_LIVE_PLAY_TAGCODE yields null when the
        // matching manager is gone.
        switch (commonInfo) {
            case HAS_NEXT:return mPlayListManager.getCommonInfo(PlayDefine.COMMONINFO.HAS_NEXT);
            case GET_MENU_VIDEOSCALE:
                return mMenuViewManager == null?Integer.valueOf(0):mMenuViewManager.getCommonInfo(PlayDefine.COMMONINFO.GET_MENU_VIDEOSCALE);
            case GET_LIVE_PLAY_TAGCODE:
                return mPlayListManager == null?null:mPlayListManager.getCommonInfo(PlayDefine.COMMONINFO.GET_LIVE_PLAY_TAGCODE);
        }

        return super.getCommonInfo(commonInfo);
    }

    @Override
    protected void hideAllView() {

        // The base class hides its views first, then each child is told to hide all of its own.
        super.hideAllView();

        if(mBasicViewManager != null)
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);

        if(mPlayListManager != null)
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);

        if(mMenuViewManager != null)
            mMenuViewManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
    }

    public void setNetControlCallback(NetControlCallback netControlCallback) {
        this.mNetControlCallback = netControlCallback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While the commonMenu is shown, an ENTER press-down goes straight to onKeyOk, skipping
        // the children, unless fixHoldKeyOk claims it; all other events go through
        // interceptKeyEvent and then the base dispatch.
        if (!fixHoldKeyOk(event) && needHoldOkFirst &&
                CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onKeyOk(event);
            return true;
        }else if (interceptKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean isInPrepare(){
        boolean prepare = false;
        if(mNetControlCallback != null)
            prepare = mNetControlCallback.isInPrepare();
        return prepare;
    }

    private boolean hasShowingView(){
        // True when any of the three children reports a visible view.
        return mBasicViewManager.isShowing()||mPlayListManager.isShowing()||mMenuViewManager.isShowing();
    }

    /**
     * Adds live-channel operations (channel switching, time shift, recommendations, leaving play)
     * to the base control callback.
     */
    public interface NetControlCallback extends BaseViewManager.BaseControlCallback{

        public void exitPlay();
        public void onShift(int timeScale);
        public void playChannelModel(LiveChannelModel channelModel, boolean isChangeBackground);
        public void playReCommend(CommonDefine.INFO_BASEITEM recomendItem);
        public void onProgramBack();
    }

    /**
     * Only this class's references are cleared; the children's own views and listeners are left as
     * they are.
     */
    protected void releaseAllViewManger(){

        mBasicViewManager = null;
        mMenuViewManager = null;
        mPlayListManager = null;
        mNetControlCallback = null;

    }
}
