/*
 * Coordinates the live-playback overlays by owning four sub-managers (basic controls, play list,
 * menu and tips) that are built over the same root layout, and by routing remote-control keys and
 * common events through them. Key presses go through a fixed interception chain before the base
 * dispatch, and keys left unclaimed become channel, review or menu actions depending on the stored
 * live type. Events from the sub-managers are turned into calls on a LiveControlCallback, and one
 * shared show/hide listener reports every overlay change and turns OK-key handling for the menu on
 * or off. It also shows or hides a channel cover image and a push QR code over a background image.
 */
package com.quadarix.play.viewmanager;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.bi.PlayKeyEventBiLog;
import com.dalrerio.live.play.R;
import com.dalrerio.live.push.view.MDSPushLiveQRCode;
import com.quadarix.basectrl.CoverImageView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine.INFO_LIVECHANNEL;
import com.quadarix.basefunction.live.LiveDefine.LiveChannelProgramGroup;
import com.quadarix.helper.UtilHelper;
import com.quadarix.helper.play.StorageHelper;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.episode.live.LiveChannelListViewModel;
import com.quadarix.play.viewmanager.listener.LiveSelectMenuItemListener;
import com.quadarix.viewmodule.live.LiveChannelModel;

/**
 * 只是用于管理直播的各个显示view
 */

public class LiveViewManager extends BaseViewManager {
    private static final String TAG = "LiveViewManager";
    /**
     * Set only by a SET_LIVE_TYPE event and read by the key handlers and the play-list hide
     * handler, so the review/first-look behaviour stays off until that event arrives.
     */
    protected PlayDefine.LIVE_TYPE mLiveType;
    protected LiveMenuViewManager mMenuViewManager;
    protected LivePlayListManager mPlayListManager;
    protected LiveTipViewsManager mTipViewsManager;
    protected LiveBasicViewManager mBasicViewManager;
    /**
     * May be null before setLiveControlCallback is called and again after RELEASE_ALL_VIEW, which
     * is why most forwarding calls check it first.
     */
    protected LiveControlCallback mLiveControlCallback;
    /**
     * Shown with a channel's cover_image when a channel item arrives with ADD_MENU_VIDEOSCALE or
     * COVER_AD_SCREEN; coverBgView is the backdrop used only behind the QR code.
     */
    private CoverImageView coverImageView;
    private CoverImageView coverBgView;

    /**
     * Sentinel scale value: an Integer equal to -1 with ADD_MENU_VIDEOSCALE or COVER_AD_SCREEN
     * leaves the cover's visibility unchanged instead of hiding it.
     */
    private int HideVideoScale = -1;
    private MDSPushLiveQRCode mQrView;

    /**
     * The base constructor runs first, so mContext is available when init inflates the layout.
     */
    public LiveViewManager(MAbsoluteLayout attachRoot) {
        super(attachRoot);
        init(attachRoot);
    }

    /**
     * True when the basic, play-list or menu overlay is visible; the tips overlay is not counted.
     * Voice progress and exit events are dropped while this holds.
     */
    private boolean hasShowingView() {
        return mBasicViewManager.isShowing() || mPlayListManager.isShowing() || mMenuViewManager.isShowing();
    }

    /**
     * Returns false when no callback is set, so the review progress view can still be opened.
     */
    private boolean isInPrepare() {
        if (mLiveControlCallback != null)
            return mLiveControlCallback.isInPrepare();
        return false;
    }

    /**
     * The tips manager reports a typed channel number, which is passed to the play list as
     * SET_LIVE_PLAY_NO.
     */
    private void setTipViewListener() {

        if (mTipViewsManager != null) {
            mTipViewsManager.setOnViewShowListener(onViewShowLisener);
        }
        mTipViewsManager.setTipsListener(new LiveTipViewsManager.TipsListener() {

            @Override
            public void onGetLiveNum(String channelNum) {
                if (mPlayListManager != null) {
                    mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SET_LIVE_PLAY_NO, channelNum);
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The result defaults to true, so an ENTER-down handled by onKeyOk is reported as
        // consumed.
        boolean b = true;
        boolean flag = true;
        // 菜单显示时，OK键按下需要先在这里处理
        if (!fixHoldKeyOk(event) && needHoldOkFirst) {
            if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                onKeyOk(event);
                flag = false;
            }

        }
        // Any other key first goes through interceptKeyEvent, and only an unclaimed key reaches
        // the base class dispatch.
        if (flag) {
            b = interceptKeyEvent(event);
            if (!b) {
                b = super.dispatchKeyEvent(event);
            }
        }
        return b;
    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        switch (info) {
            case HAS_NEXT:
                // Unlike the other two cases, this one is read from the play list without a null
                // check.
                return mPlayListManager.getCommonInfo(PlayDefine.COMMONINFO.HAS_NEXT);
            case GET_MENU_VIDEOSCALE:
                // Yields 0 once the menu manager has been released, and null for the tag code once
                // the play list has been released.
                return mMenuViewManager == null ? 0 : mMenuViewManager.getCommonInfo(PlayDefine.COMMONINFO.GET_MENU_VIDEOSCALE);
            case GET_LIVE_PLAY_TAGCODE:
                return mPlayListManager == null ? null : mPlayListManager.getCommonInfo(PlayDefine.COMMONINFO.GET_LIVE_PLAY_TAGCODE);
        }
        // Any info type not listed above is answered by the base class.
        return super.getCommonInfo(info);
    }

    @Override
    protected void hideAllView() {
        // The base overlays are hidden first, then every sub-manager that is still present
        // receives HIDE_ALL_VIEW.
        super.hideAllView();
        if (mBasicViewManager != null)
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        if (mPlayListManager != null)
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        if (mTipViewsManager != null)
            mTipViewsManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);
        if (mMenuViewManager != null)
            mMenuViewManager.setCommonEvent(PlayDefine.COMMONEVENT.HIDE_ALL_VIEW, null);

    }

    protected void init(MAbsoluteLayout attachRoot) {
        // Inflating into attachRoot adds the live layout to the root, so the views found below
        // belong to that tree and start hidden until an event or showQrCover shows them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_play_layout_live, attachRoot);
        mQrView = (MDSPushLiveQRCode) view.findViewById(R.id.push_view);
        coverImageView = (CoverImageView) view.findViewById(R.id.live_cover);
        coverBgView = (CoverImageView) view.findViewById(R.id.live_bg_cover);
        coverImageView.setVisibility(View.GONE);
        coverBgView.setVisibility(View.GONE);
        mQrView.setVisibility(View.GONE);
        // All four managers must exist before setListener, because the listener setters call them
        // without null checks.
        mBasicViewManager = new LiveBasicViewManager(attachRoot);
        mPlayListManager = new LivePlayListManager(attachRoot);
        mMenuViewManager = new LiveMenuViewManager(attachRoot);
        mTipViewsManager = new LiveTipViewsManager(attachRoot);

        setListener();
        // 控制引导的显示
        mTipViewsManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_LIVE_GUAID, false);

    }

    /**
     * Priority order is tips, then menu, then basic controls, then play list, and the first
     * manager that claims the key stops the chain. For example, when the menu claims a key the
     * play list never sees it.
     */
    protected boolean interceptKeyEvent(KeyEvent event) {
        boolean result = false;
        if (mTipViewsManager != null)
            result = mTipViewsManager.interceptKeyEvent(event);
        if (!result) {
            if (mMenuViewManager != null && mMenuViewManager.interceptKeyEvent(event)) {
                result = true;
                PlayUtil.criticalLog("event hold by menu");
            } else if (mBasicViewManager != null && mBasicViewManager.interceptKeyEvent(event)) {
                result = true;
                PlayUtil.criticalLog("event hold by basicviewmanager");
            } else if (mPlayListManager != null && mPlayListManager.interceptKeyEvent(event)) {
                result = true;
                PlayUtil.criticalLog("event hold by playList");
            }
        }

        return result;
    }

    @Override
    protected boolean keyBack() {
        // Back is always consumed (returns true). With a scalable window in full screen it only
        // leaves large mode, so playback goes on in the small window.
        if (mLiveControlCallback != null && mLiveControlCallback.isScaleAble() && mLiveControlCallback.isFullScreen()) {
            // 可以切换窗口的，而且现在处在全屏模式的时候
            mLiveControlCallback.exitLargeMode();
        } else if (PlayUtil.isReviewOrLookFirst(mLiveType)) {
            // 如果是回看和第一排播放的，返回就是退出
            if (mLiveControlCallback != null) {
                // In review or first-look mode the review ID is cleared and the progress info
                // reset before onProgramBack, so later playback does not carry the old review
                // state. Nothing happens here when no callback is set.
                LiveChannelListViewModel.getInstance().setReviewID("");
                setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYCTRL_PROGRESSINFO, null);
                mLiveControlCallback.onProgramBack();
            }
        } else {
            // In normal live play the basic manager shows its exit confirmation view instead of
            // leaving at once.
            mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_EXITPLAY_VIEW, null);
        }

        return true;
    }

    @Override
    protected void keyDoubleDown() {
        // The double-press variants pass a null event, so keyDown and keyUp must not read the
        // event.
        keyDown(null);
    }

    @Override
    protected void keyDoubleUp() {
        keyUp(null);
    }

    @Override
    protected boolean keyDown(KeyEvent event) {
        // Each down press is reported to the key-event log before it is acted on, even when no
        // play list exists.
        PlayKeyEventBiLog eventBiLog = new PlayKeyEventBiLog("down");
        eventBiLog.report();
        // Review or first-look playback moves to the next review item. Otherwise the direction
        // depends on the global switch mode: with mode 0 down plays the next channel, and with any
        // other value it plays the previous one.
        if (mPlayListManager != null && PlayUtil.isReviewOrLookFirst(mLiveType)) {
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_REVIEW_NEXT, null);
        } else if (mPlayListManager != null) {
            if (Common.getGlobalData().getChannelSwitchMode() == 0) {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, null);
            } else {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL, null);
            }
        }
        return true;
    }

    @Override
    protected boolean keyLeft(KeyEvent event) {
        // Left and right both open the progress view and pass the key event on, which leaves the
        // direction to the basic manager.
        mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_VIEW, event);

        return true;
    }

    @Override
    protected boolean keyMenu() {
        if (mMenuViewManager != null) {
            mMenuViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MENU, null);
        }
        return true;
    }

    @Override
    protected boolean keyOK(KeyEvent event) {
        // The interception chain runs again here, so an overlay that claims OK keeps it from
        // opening the progress view or play list.
        if (!interceptKeyEvent(event)) {
            if (PlayUtil.isReviewOrLookFirst(mLiveType)) {
                // 回看、第一排的时候，是快进快退
                if (!isInPrepare()) {
                    mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_VIEW, event);
                }
            } else {
                // 一般直播播放的时候，是列表导航
                if (mPlayListManager != null) {
                    // In normal live play OK opens the channel list, and only this branch logs an
                    // "ok" key event.
                    mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYLIST, event);
                    PlayKeyEventBiLog eventBiLog = new PlayKeyEventBiLog("ok");
                    eventBiLog.report();
                }
            }
        }


        return true;
    }

    @Override
    protected boolean keyRight(KeyEvent event) {
        mBasicViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PROGRESS_VIEW, event);
        return true;
    }

    @Override
    protected boolean keyUp(KeyEvent event) {
        // This mirrors keyDown: review mode goes to the previous review item, and switch mode 0
        // maps up to the previous channel while any other mode maps it to the next.
        PlayKeyEventBiLog eventBiLog = new PlayKeyEventBiLog("up");
        eventBiLog.report();
        if (mPlayListManager != null && PlayUtil.isReviewOrLookFirst(mLiveType)) {
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_REVIEW_PREVIOUS, null);
        } else if (mPlayListManager != null) {
            if (Common.getGlobalData().getChannelSwitchMode() == 0) {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL, null);
            } else {
                mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, null);
            }
        }
        return true;
    }

    @Override
    protected boolean keyUpEvent() {

        // Key releases are consumed with no action.
        return true;
    }

    @Override
    protected void onScaleChanged(boolean isLarge) {
        // Only the tips manager is told of window scale changes.
        if (mTipViewsManager != null) {
            mTipViewsManager.onScaleChanged(isLarge);
        }

    }

    /**
     * Only the play list is asked to release its views before it is dropped; the other managers
     * are just cleared. The callback is cleared too, so later guarded callbacks do nothing.
     */
    protected void releaseAllViewManger() {
        mBasicViewManager = null;
        mMenuViewManager = null;
        if (mPlayListManager != null) {
            mPlayListManager.releaseView();
            mPlayListManager = null;
        }
        mTipViewsManager = null;
        mLiveControlCallback = null;
    }

    protected void setBasicListener() {
        // The shared listener lets the basic manager's show/hide changes reach the callback and
        // the OK-hold flag.
        mBasicViewManager.setOnViewShowListener(onViewShowLisener);
        mBasicViewManager.setBasicViewsEventListener(new LiveBasicViewManager.BasicViewsEventListener() {
            @Override
            public void appointment(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                // Appointment and unAppointment call the callback without a null check, unlike the
                // other handlers.
                mLiveControlCallback.appointment(item, channelItem);
            }

            @Override
            public void backToChannel(
                    LiveChannelProgramGroup.LiveChannelProgramItem item) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.backToChannel(null, item);
            }

            @Override
            public void exit() {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.exit(PlayDefine.EXITTYPE.userExit);

            }

            @Override
            public void exitActivity() {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.exitPlay();
            }

            @Override
            public void onShift(int size) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.onShift(size);
            }

            @Override
            public void playNext() {
                // Next and previous go back through this class's setCommonEvent, so every
                // sub-manager, not just the basic one, receives the channel change.
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_NEXT_CHANNEL, null);
            }

            @Override
            public void playPreou() {
                setCommonEvent(PlayDefine.COMMONEVENT.PLAY_PRE_CHANNEL, null);
            }

            @Override
            public void playRecommend(CommonDefine.INFO_BASEITEM item) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.playReCommend(item);
            }

            @Override
            public void playReview(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.playProgram(item, channelItem);
            }

            @Override
            public void restartOrResume(boolean mBtnRestart) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.restartOrResume(mBtnRestart);
            }

            @Override
            public void seekTime(int time, int formTime) {
                if (mLiveControlCallback != null) {
                    // A negative starting time marks the seek as coming from the progress control:
                    // seekTime(120, -1) passes isProgress true, while seekTime(120, 60) passes
                    // false.
                    boolean isProgress = false;
                    if (formTime < 0)
                        isProgress = true;
                    mLiveControlCallback.seekTime(time, formTime, isProgress);
                }
            }

            @Override
            public void setPlayPause(boolean isPause) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.setPlayPause(isPause);

            }

            @Override
            public void unAppointment(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                mLiveControlCallback.unAppointment(item, channelItem);
            }
        });
    }

    @Override
    public void setCommonEvent(PlayDefine.COMMONEVENT type, Object data) {
        // The base class always sees the event first, including voice events that are then dropped
        // below.
        super.setCommonEvent(type, data);
        switch (type) {
            case VOICE_SHOW_PROGRESS:
            case VOICE_SHOW_EXIT:
                // Voice progress and exit events are ignored while the basic, play-list or menu
                // overlay is visible, so a voice command cannot open a view over one already
                // shown.
                if (hasShowingView()) {
                    return;
                }
                break;
            case SET_LIVE_TYPE:
                // The live type is stored before forwarding, so the key handlers use the new type
                // as soon as this call returns. The data must be a LIVE_TYPE, or the cast throws.
                mLiveType = (PlayDefine.LIVE_TYPE) data;
                break;
        }
        // Events are forwarded in the order basic, menu, play list, tips, each skipped once it has
        // been released.
        if (mBasicViewManager != null)
            mBasicViewManager.setCommonEvent(type, data);
        if (mMenuViewManager != null) {
            mMenuViewManager.setCommonEvent(type, data);
            if (type.equals(PlayDefine.COMMONEVENT.ADD_MENU_VIDEOSCALE)
                    || type.equals(PlayDefine.COMMONEVENT.COVER_AD_SCREEN)) {
                // For the cover events an Integer equal to HideVideoScale leaves the cover as it
                // is, and a channel item shows its cover_image. Anything else hides it, so
                // ADD_MENU_VIDEOSCALE with 3 hides the cover. This runs only while the menu
                // manager exists.
                if ((data instanceof Integer && (int)data == HideVideoScale)
                        || data instanceof INFO_LIVECHANNEL.INFO_CHANNELITEM) {
                    if (data instanceof INFO_LIVECHANNEL.INFO_CHANNELITEM) {
                        coverImageView.setSrc(((INFO_LIVECHANNEL.INFO_CHANNELITEM) data).cover_image);
                        coverImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    coverImageView.setVisibility(View.GONE);
                }
            }
        }
        if (mPlayListManager != null)
            mPlayListManager.setCommonEvent(type, data);
        if (mTipViewsManager != null)
            mTipViewsManager.setCommonEvent(type, data);
        // Release runs after forwarding, so every sub-manager receives RELEASE_ALL_VIEW before its
        // reference is cleared.
        if (type == PlayDefine.COMMONEVENT.RELEASE_ALL_VIEW) {
            releaseAllViewManger();
        }

    }

    /**
     * The four wiring steps each dereference their manager, so this must run after they are built
     * in init.
     */
    protected void setListener() {

        setBasicListener();
        setPlayListListener();
        setMenuListener();
        setTipViewListener();
    }

    public void setLiveControlCallback(LiveControlCallback mLiveControlCallback) {
        this.mLiveControlCallback = mLiveControlCallback;
    }

    protected void setMenuListener() {
        mMenuViewManager.setOnViewShowListener(onViewShowLisener);
        mMenuViewManager.setSelectMenuItemListener(new LiveSelectMenuItemListener() {
            @Override
            public void changePlayer(boolean isOk) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.changePlayer(isOk);
            }

            @Override
            public void displayDanmu(boolean show) {
                // The danmu choice is broadcast to all managers and then saved to app data, so it
                // persists past this screen.
                if (show) {
                    setCommonEvent(PlayDefine.COMMONEVENT.SHOW_DANMU, null);
                } else {
                    setCommonEvent(PlayDefine.COMMONEVENT.HIDE_DANMU, null);
                }
                StaticFunction.getGeneralData().setAppData(SpecialDefine.KEY_APPDATA.KEY_DANMU_DISPLAY, show);
            }

            @Override
            public void onAddToChannel(boolean isAdd) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.onAddToChannel(isAdd);
            }

            @Override
            public void onGuideClick() {
                // Re-shows the live guide with true, unlike the false passed during init.
                mTipViewsManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_LIVE_GUAID, true);
            }

            @Override
            public void onReverseClick() {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.onReverseClick();
            }

            @Override
            public void selectDifinition(String diff) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.changeDifinition(diff);
            }

            @Override
            public void selectUserFeedback(int type) {
                if (mLiveControlCallback != null) {
                    mLiveControlCallback.changeLogType(type);
                }
            }

            @Override
            public void selectVideoScale(int scaleSize, boolean isCritical) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.setVideoScale(scaleSize, isCritical);
            }

            @Override
            public void selectVideoSource(int source) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.changeSource(source);
            }

            @Override
            public void showDamuQRCode() {
                // The QR request is broadcast as SHOW_QRCODE with true instead of being handled
                // here.
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_QRCODE, true);
            }
        });
    }

    protected void setPlayListListener() {
        mPlayListManager.setPlayListEventListener(new LivePlayListManager.PlayListEventListener() {
            @Override
            public void appointment(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                mLiveControlCallback.appointment(item, channelItem);
            }

            @Override
            public void backToChannel(
                    LiveChannelProgramGroup.LiveChannelProgramItem item) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.backToChannel(null, item);

            }

            @Override
            public boolean isFullScreen() {

                // With no callback the play list treats the screen as full screen.
                if (mLiveControlCallback != null)
                    return mLiveControlCallback.isFullScreen();
                return true;
            }

            @Override
            public void onClickAnotherLiveChannel(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                mLiveControlCallback.onClickAnotherLiveChannel(item, channelItem);
            }

            @Override
            public void onHide(boolean isPlayItemManuallyChanged) {
                // When the user changed channels from the list in live-channel mode, hiding it
                // refreshes and shows the play info for the channel now playing.
                if (isPlayItemManuallyChanged) {
                    if (mLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
                        setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, LiveChannelListViewModel.getInstance().getmCurPlayingChannel());
                        setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, true);
                    }
                } else {
                    if (mLiveControlCallback != null) {
                        // When the list closes without a manual change, review or first-look
                        // playback calls setPlayPause(true), while live-channel playback shows the
                        // play info again. All of this is skipped when no callback is set.
                        if (PlayUtil.isReviewOrLookFirst(mLiveType)) {
                            mLiveControlCallback.setPlayPause(true);
                        } else if (mLiveType == PlayDefine.LIVE_TYPE.LIVE_CHANEL) {
                            setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, LiveChannelListViewModel.getInstance().getmCurPlayingChannel());
                            setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, true);
                        }
                    }
                }

            }

            @Override
            public void onLunboFirstLook(
                    LiveChannelProgramGroup.LiveChannelProgramItem gpitem,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                mLiveControlCallback.onLunboFirstLook(gpitem, channelItem);
            }

            @Override
            public void onShow() {
                // While the list is showing, the play info is updated with the current channel but
                // sent with false, the opposite of the hide path.
                setCommonEvent(PlayDefine.COMMONEVENT.SET_PLAYINFO, LiveChannelListViewModel.getInstance().getmCurPlayingChannel());
                setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYINFO, false);

            }

            @Override
            public void playChannel(LiveChannelModel mPlayChannel, boolean isShifting) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.playChannelModel(mPlayChannel, isShifting);
            }

            @Override
            public void playEnd() {
                // Reaching the end of the list exits with the play-end exit type rather than the
                // user-exit type.
                if (mLiveControlCallback != null)
                    mLiveControlCallback.exit(PlayDefine.EXITTYPE.playEndExit);
            }

            @Override
            public void playReview(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                if (mLiveControlCallback != null)
                    mLiveControlCallback.playProgram(item, channelItem);
            }

            @Override
            public void unAppointment(
                    LiveChannelProgramGroup.LiveChannelProgramItem item,
                    INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem) {
                mLiveControlCallback.unAppointment(item, channelItem);
            }

        });
        // The play list is the last manager to get the shared show/hide listener.
        mPlayListManager.setOnViewShowListener(onViewShowLisener);
    }

    /**
     * 所有view的显示、关闭状态都通过这个对外反馈
     */
    private PlayViewManager.OnViewShowListener onViewShowLisener = new PlayViewManager.OnViewShowListener() {

        @Override
        public void onHide(View v, PlayDefine.PLAYVIEWID id) {

            // Each show/hide is reported to the callback, when one is set, before the flag is
            // updated.
            if (mLiveControlCallback != null) {
                mLiveControlCallback.onShowView(false, v, id);
            }
            // Only the common menu affects needHoldOkFirst: OK is handled first while it is
            // visible and follows the normal chain once it is hidden.
            if (id == PlayDefine.PLAYVIEWID.commonMenu) {
                needHoldOkFirst = false;
            }
        }

        @Override
        public void onShow(View v, PlayDefine.PLAYVIEWID id) {
            if (mLiveControlCallback != null) {
                mLiveControlCallback.onShowView(true, v, id);
            }
            if (id == PlayDefine.PLAYVIEWID.commonMenu) {
                needHoldOkFirst = true;

            }

        }

    };


    /**
     * Extends the base callback with live-only actions that the overlay listeners call, such as
     * time shift, review program playback, appointments, channel changes and first-look playback.
     */
    public interface LiveControlCallback extends BaseViewManager.BaseControlCallback {

        public void onShift(int deepth);


        public void backToChannel(String reviewId,
                                  LiveChannelProgramGroup.LiveChannelProgramItem gpitem);

        public void playProgram(LiveChannelProgramGroup.LiveChannelProgramItem gpitem,
                                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);

        public void playReCommend(CommonDefine.INFO_BASEITEM item);

        public void onProgramBack();

        public void onAddToChannel(boolean isAdd);

        public void appointment(
                LiveChannelProgramGroup.LiveChannelProgramItem gpitem,
                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);

        public void unAppointment(
                LiveChannelProgramGroup.LiveChannelProgramItem gpitem,
                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);

        public void exitPlay();

        public void onReverseClick();

        void playChannelModel(LiveChannelModel model, boolean isShifting);

        void onLunboFirstLook(
                LiveChannelProgramGroup.LiveChannelProgramItem gpitem,
                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);

        public void onClickAnotherLiveChannel(
                LiveChannelProgramGroup.LiveChannelProgramItem item,
                INFO_LIVECHANNEL.INFO_CHANNELITEM channelItem);
    }

    /**
     * 手机推送二维码显示
     * @param infoLiveItem  当前频道，为null时隐藏二维码
     * @param isForce   强制显示二维码
     * @return  true-显示二维码成功
     */
    public boolean showQrCover(INFO_LIVECHANNEL.INFO_CHANNELITEM infoLiveItem,boolean isForce) {
        // The result stays false unless the QR code is actually shown.
        boolean ret = false;

        // A null channel hides both the QR code and its background and returns false.
        if (infoLiveItem == null) {
            coverBgView.setVisibility(View.GONE);
            mQrView.setVisibility(View.GONE);
        } else {

            // A channel whose type equals 2 sends an empty keyword; every other channel sends its
            // name.
            String keyword = infoLiveItem.type == 2 ? "" : infoLiveItem.channelName;

            // The QR code is shown when forced or when the channel's down-line status is set. Its
            // address combines the long-connection user ID, the app version name, that user's
            // signature, the URL-encoded keyword and the channel sid.
            if (isForce || infoLiveItem.getDownLineStatus()) {
                mQrView.show("https://push.host.example/h5/default.php?user=" + StorageHelper.getInstance().getLongConnectUserID()
                        + "&version=" + UtilHelper.getVersionName() + "&sign=" + StorageHelper.getInstance().getLongConnectUserIDSign() +
                        "&keyword=" + StorageHelper.getInstance().getUrlEncodedStr(keyword) + "&channel_code=" + infoLiveItem.sid, 540);
                // Falls back to a bundled drawable when the channel has no background image.
                if (!TextUtils.isEmpty(infoLiveItem.bgImage))
                         coverBgView.setSrc(infoLiveItem.bgImage);
                 else {
                    coverBgView.setImageResource(R.drawable.def_bg_mask);
               }
                coverBgView.setVisibility(View.VISIBLE);
                mQrView.setVisibility(View.VISIBLE);
                // Once the QR code is shown, the loading view is hidden, if the basic manager
                // still exists, so it does not cover the code.
                if(mBasicViewManager!=null){
                    mBasicViewManager.showLoadingView(false,null);
                }
                ret = true;
            } else {
                // A channel that is neither forced nor down-line hides both views and returns
                // false.
                coverBgView.setVisibility(View.GONE);
                mQrView.setVisibility(View.GONE);
            }
        }

        return ret;
    }

}
