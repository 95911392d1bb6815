/*
 * Builds the vod overlay views into the root layout and wires each view's listener to the
 * VodControlCallback. dispatchKeyEvent first offers a key to the overlays in a fixed order: the QR
 * code, then the menu, then the shown controls or else the play list. Keys none of them take fall
 * to the base dispatch and the key methods here. setCommonEvent updates the views here and then
 * passes every event on to the menu and the play list. getCommonInfo routes each query to the view
 * that knows the answer. The callback may be absent, so every forward to it checks for null.
 */
package com.quadarix.play.viewmanager;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.function.danmu.Danmu;
import com.quadarix.play.function.playcontrol.LoadingView;
import com.quadarix.play.function.playcontrol.PlayCtrlView;
import com.quadarix.play.function.tips.PlayQRCodeForDanmuView;
import com.quadarix.play.viewmanager.listener.SelectMenuItemListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views of the vod players (programmes, short videos, H5 entries, pushed URLs) over the video:
 * loading, bullet comments and the QR code to send them, play controls, menu and play list. OK
 * opens the play list (without one it pauses and shows the controls), left and right seek, up and
 * down go to the previous or next video of the list, MENU opens the menu and BACK leaves the large
 * mode or the player. What the viewer does goes to the VodControlCallback.
 */
public class H5VodViewManager extends BaseViewManager {

    /** The player behind the views. */
    public interface VodControlCallback extends BaseViewManager.BaseControlCallback {
        /** Lets the viewer watch the given time longer (kids clock). */
        void extend(int time);

        /** Comment data a view asks for; null when the player has none. */
        Object getCommentInfo(PlayDefine.COMMONEVENT event);

        /** True when the video plays without play controls. */
        boolean getPlayType();

        /** The viewer goes on watching after the kids clock rang. */
        void goOnWatching();

        /** The viewer stops when the kids clock rang. */
        void goToRest();

        /** Plays another list of the MV top rank. */
        void playMVTopRank(PlayDefine.PLAY_DATA data);

        /** Plays an item of the play list. */
        void playProgram(CommonDefine.INFO_BASEITEM item);

        /** Plays a recommended programme instead of the list. */
        void playReCommend(CommonDefine.INFO_BASEITEM item);

        /** Repeats the video when it ends, or stops repeating it. */
        void switchSingleCycle(boolean isLoop);
    }

    /**
     * Looked up in mCommonLayout, the base class's layout, while the other views come from
     * rootView.
     */
    private final LoadingView mLoadingView;
    private final PlayCtrlView mProgressView;
    private final BaseMenuViewManager<SelectMenuItemListener> mMenuViewManager;
    private final VodPlayListManager mPlayListManager;
    private final Danmu mDanmuView;
    private final PlayQRCodeForDanmuView mQRCodeView;
    private VodControlCallback mVodControlCallback;

    public H5VodViewManager(MAbsoluteLayout rootView) {
        super(rootView);
        // Inflated straight into rootView, so the lookups below find the vod views there. The
        // inflate has to come before those lookups.
        LayoutInflater.from(mContext).inflate(R.layout.view_play_layout_vod, rootView);
        mLoadingView = (LoadingView) mCommonLayout.findViewById(R.id.loading);
        mProgressView = (PlayCtrlView) rootView.findViewById(R.id.progress);
        mMenuViewManager = new BaseMenuViewManager<>(rootView);
        mPlayListManager = new VodPlayListManager(rootView);
        mDanmuView = (Danmu) rootView.findViewById(R.id.danmu);
        // A comment stays 8 s, 0.2 s longer for each character short of 10, on one of 8 lines.
        mDanmuView.setConfig(8000, 200, 8, 10);
        mQRCodeView = (PlayQRCodeForDanmuView) rootView.findViewById(R.id.qrcodeforbullet);
        // Runs after every view is found, because the listeners are attached to those views.
        setListener();
    }

    public void setVodControlCallback(VodControlCallback callback) {
        mVodControlCallback = callback;
    }

    private void setListener() {
        mProgressView.setListener(new PlayCtrlView.PlayProgressViewListener() {
            @Override
            public void onSeekTo(int progress, int distance) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.seekTime(progress, distance, true);
                }
            }

            @Override
            public void onHide() {
                if (mVodControlCallback != null) {
                    mVodControlCallback.setPlayPause(true);
                }
                mViewShowListener.onHide(mProgressView, PlayDefine.PLAYVIEWID.vodPlayCtrlView);
            }

            /** Vod players have no time shift. */
            @Override
            public void onShift(int direction) {
            }

            @Override
            public void playPause(boolean play) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.setPlayPause(play);
                }
            }
        });

        // Menu shows and hides reach the callback through the same listener as the other views.
        mMenuViewManager.setOnViewShowListener(mViewShowListener);
        mMenuViewManager.setSelectMenuItemListener(new SelectMenuItemListener() {
            @Override
            public void selectVideoSource(int index) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.changeSource(index);
                }
            }

            @Override
            public void selectDifinition(String code) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.changeDifinition(code);
                }
            }

            @Override
            public void selectVideoScale(int scale, boolean committed) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.setVideoScale(scale, committed);
                }
            }

            @Override
            public void changePlayer(boolean isSystemPlayer) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.changePlayer(isSystemPlayer);
                }
            }

            @Override
            public void selectUserFeedback(int type) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.changeLogType(type);
                }
            }
        });

        mPlayListManager.setOnViewShowListener(mViewShowListener);
        mPlayListManager.setPlayListEventListener(new VodPlayListManager.PlayListEventListener() {
            @Override
            public boolean isFullScreen() {
                // Without a callback the list behaves as if the player were full screen.
                return mVodControlCallback == null || mVodControlCallback.isFullScreen();
            }

            @Override
            public void playProgram(ShortVideoDefine.SHORTVIDEOITEM video) {
                if (mVodControlCallback != null) {
                    CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
                    // The item's code is preferred; sid is used only when code is null.
                    item.sid = video.code != null ? video.code : video.sid;
                    item.title = video.title;
                    mVodControlCallback.playProgram(item);
                }
            }

            @Override
            public void playMVTopRank(PlayDefine.PLAY_DATA playData) {
                if (mVodControlCallback != null) {
                    mVodControlCallback.playMVTopRank(playData);
                }
            }

            @Override
            public void playEnd() {
                if (mVodControlCallback != null) {
                    // The list has nothing left to play, so the player leaves as if the video had
                    // ended.
                    mVodControlCallback.exit(PlayDefine.EXITTYPE.playEndExit);
                }
            }
        });
    }

    /** Tells the player when one of the views shows or hides. */
    private final PlayViewManager.OnViewShowListener mViewShowListener = new PlayViewManager.OnViewShowListener() {
        // Drops the report when no callback is set; the views still show or hide.
        @Override
        public void onHide(View hideView, PlayDefine.PLAYVIEWID playViewId) {
            if (mVodControlCallback != null) {
                mVodControlCallback.onShowView(false, hideView, playViewId);
            }
        }

        @Override
        public void onShow(View showView, PlayDefine.PLAYVIEWID playViewId) {
            if (mVodControlCallback != null) {
                mVodControlCallback.onShowView(true, showView, playViewId);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The overlays get the key first. Only keys they leave go to the base dispatch.
        return interceptKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * The danmu QR code sees every key first (MENU hides it and goes on); then the menu, the
     * shown play controls and the play list take keys in that order.
     */
    private boolean interceptKeyEvent(KeyEvent event) {
        // The result is ignored, so the QR code never keeps a key from the views after it.
        mQRCodeView.dispatchKeyEvent(event);
        if (mMenuViewManager.interceptKeyEvent(event)) {
            return true;
        }
        // While the controls show, they get every remaining key and their answer is final; the
        // play list is not asked.
        if (mProgressView.getVisibility() == View.VISIBLE) {
            return mProgressView.dispatchKeyEvent(event);
        }
        return mPlayListManager.interceptKeyEvent(event);
    }

    /**
     * Shows the play controls with the key that opened them; nothing shows before the video has a
     * length (the controls may tell why in a toast).
     */
    private void showProgressView(KeyEvent event) {
        // If the controls handle the key specially, or the video has no length yet, nothing is
        // shown.
        if (mProgressView.dispatchSpecialKeyEvent(event) || mProgressView.hasNotInitEnd()) {
            return;
        }
        // Hidden so the loading view does not sit over the controls.
        mLoadingView.setVisibility(View.GONE);
        mProgressView.show();
        mViewShowListener.onShow(mProgressView, PlayDefine.PLAYVIEWID.vodPlayCtrlView);
        // The opening key is passed on, so the press that opened the controls also acts on them.
        mProgressView.dispatchKeyEvent(event);
    }

    /**
     * OK comes here on release: it opens the play list of a video that is one of several, else
     * the controls get the whole press, which pauses.
     */
    @Override
    protected boolean keyOK(KeyEvent event) {
        // For example, a list of 3 opens the play list, while a single video or no list goes to
        // the controls. The size has to come back as an Integer.
        if ((Integer) mPlayListManager.getCommonInfo(PlayDefine.COMMONINFO.GET_LIST_SIZE) > 1) {
            mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_PLAYLIST, null);
            return true;
        }
        showProgressView(event);
        if (mProgressView.getVisibility() == View.VISIBLE) {
            // The controls already got the down of this press inside showProgressView. An up copy
            // completes the press, which pauses. If the controls did not open, they get nothing.
            mProgressView.dispatchKeyEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
        }
        // OK is taken even when nothing showed, so it never goes further.
        return true;
    }

    @Override
    protected boolean keyLeft(KeyEvent event) {
        showProgressView(event);
        return true;
    }

    @Override
    protected boolean keyRight(KeyEvent event) {
        showProgressView(event);
        return true;
    }

    @Override
    protected boolean keyUp(KeyEvent event) {
        mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SWITCH_PREVIOUS, null);
        return true;
    }

    @Override
    protected boolean keyDown(KeyEvent event) {
        mPlayListManager.setCommonEvent(PlayDefine.COMMONEVENT.SWITCH_NEXT, null);
        return true;
    }

    @Override
    protected void keyDoubleUp() {
        // keyUp does not read its event, so passing null is allowed.
        keyUp(null);
    }

    @Override
    protected void keyDoubleDown() {
        keyDown(null);
    }

    @Override
    protected boolean keyMenu() {
        mMenuViewManager.setCommonEvent(PlayDefine.COMMONEVENT.SHOW_MENU, null);
        return true;
    }

    @Override
    protected boolean keyBack() {
        if (mVodControlCallback != null) {
            // BACK first leaves large mode when the player can scale and is full screen; otherwise
            // the player exits as a user exit. Without a callback BACK is still taken and does
            // nothing.
            if (mVodControlCallback.isScaleAble() && mVodControlCallback.isFullScreen()) {
                mVodControlCallback.exitLargeMode();
            } else {
                mVodControlCallback.exit(PlayDefine.EXITTYPE.userExit);
            }
        }
        return true;
    }

    /** Every event goes to the base views first, then to the menu and the play list. */
    @Override
    public void setCommonEvent(PlayDefine.COMMONEVENT event, Object value) {
        // The base views handle the event before the views here.
        super.setCommonEvent(event, value);
        switch (event) {
            case SHOW_BUFFER_LOADING:
                // Buffering does not show the loading view over the controls. The value is the
                // speed and must be a Long.
                if (mProgressView.getVisibility() != View.VISIBLE) {
                    mLoadingView.setSpeed((long) value);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                break;
            case SHOW_ENTERVIEW:
                // The entering view uses the same loading view and shows even over the controls.
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case HIDE_BUFFER_LOADING:
            case HIDE_ENTERVIEW:
                mLoadingView.setVisibility(View.GONE);
                break;
            case SET_PROGRESS_DATA:
                // Each progress event carries its own type: INFO_PLAY here, a map of times next,
                // and an Integer for preloading.
                mProgressView.setData((PlayDefine.INFO_PLAY) value);
                break;
            case SET_PROGRESS_TIME:
                mProgressView.setCurrentTime((HashMap<String, Integer>) value);
                break;
            case SET_PROGRESS_PRELOADING:
                mProgressView.setBufferProgress((int) value);
                break;
            case CLEAR_PROGRESS_INFO:
                mProgressView.clearPlayProgress();
                break;
            case SHOW_DANMU:
                mDanmuView.setVisibility(View.VISIBLE);
                break;
            case HIDE_DANMU:
                // Cleared before hiding, so old comments do not come back on SHOW_DANMU.
                mDanmuView.clear();
                mDanmuView.setVisibility(View.INVISIBLE);
                break;
            case SET_DANMU_DATA:
                // Comment data that arrives while comments are hidden is dropped.
                if (mDanmuView.getVisibility() == View.VISIBLE) {
                    mDanmuView.setDatas((List<CommonDefine.INFO_DANMU>) value);
                }
                break;
            case DANMU_PLAY:
            case DANMU_PAUSE:
                mDanmuView.setPlayPause(event == PlayDefine.COMMONEVENT.DANMU_PLAY);
                break;
            case CLEAR_DANMU_DATA:
                mDanmuView.clear();
                break;
            case SHOW_QRCODE:
                if (mVodControlCallback != null) {
                    // Without a callback the QR code still shows, but without new data.
                    mQRCodeView.setData((Map<String, String>) mVodControlCallback.getCommentInfo(event));
                }
                mQRCodeView.show();
                mViewShowListener.onShow(mQRCodeView, PlayDefine.PLAYVIEWID.playQRCodeForDanmuView);
                break;
            default:
                break;
        }
        // The menu and the play list see every event, including those handled above.
        mMenuViewManager.setCommonEvent(event, value);
        mPlayListManager.setCommonEvent(event, value);
    }

    @Override
    public Object getCommonInfo(PlayDefine.COMMONINFO info) {
        switch (info) {
            case GET_MENU_VIDEOSCALE:
                return mMenuViewManager.getCommonInfo(info);
            case GET_LIST_SIZE:
            case HAS_NEXT:
            case PLAY_INDEX:
                return mPlayListManager.getCommonInfo(info);
            default:
                // Every other query goes to the base views.
                return super.getCommonInfo(info);
        }
    }

    @Override
    protected void hideAllView() {
        // Only the controls are hidden here; the loading, comment and QR code views keep their
        // state.
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.hide();
        }
    }

    /** The play list releases itself on RELEASE_ALL_VIEW. */
    @Override
    protected void release() {
        mProgressView.release();
        mLoadingView.release();
        mDanmuView.release();
        mQRCodeView.release();
        mMenuViewManager.release();
        // The views here are released before the base class.
        super.release();
    }
}
