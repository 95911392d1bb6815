/*
 * Manages the on-demand playback playlist by choosing, from the play data, between an episode list
 * and a paged short-video list, and turning the generic events passed to setCommonEvent into show,
 * hide, switch and play-next actions. The chosen list is kept in mCurPlayListView, and most
 * actions do nothing or return defaults while it is null, so SET_PLAYLIST_DATA has to arrive
 * before the list can be used. Short-video pages come from an SVAbstractPlayListHelper, whose load
 * callbacks either refresh the list or ask the outer listener to start playback. A visible list
 * hides itself through a delayed MESSAGE_AUTOHIDE message, which is restarted when the list is
 * shown and on each key press while it is visible.
 */
package com.quadarix.play.viewmanager;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.play.R;
import com.quadarix.basefunction.Common;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.basefunction.detail.DetailDefine.INFO_DETAIL.INFO_EPISODE;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine.SHORTVIDEOITEM;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.PlayDefine.PLAYLIST_TYPE;
import com.quadarix.play.PlayDefine.PLAYVIEWID;
import com.quadarix.play.PlayDefine.PLAY_DATA;
import com.quadarix.play.PlayUtil;
import com.quadarix.play.function.episode.EpisodeItemView.EpisodeSelectCallback;
import com.quadarix.play.function.episode.PlayEpisodeView;
import com.quadarix.play.function.shortvideo.PlayShortVideoView;
import com.quadarix.play.helper.shortvideo.DefaultSVPlayListHelper;
import com.quadarix.play.helper.shortvideo.SVAbstractPlayListHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 点播PlayList Manager
 */
public class VodPlayListManager extends PlayViewManager {

    /**
     * Message code for the auto-hide timer, posted by showPlayList and interceptKeyEvent and
     * consumed in handleMessage.
     */
    private static final int MESSAGE_AUTOHIDE = 0;

    /**
     * Delay given to sendEmptyMessageDelayed for MESSAGE_AUTOHIDE.
     */
    private static final int TIMER = 10000;
    // 长视频列表
    private PlayEpisodeView mLVPlayListView;

    // 短视频列表
    private PlayShortVideoView mSVPlayListView;

    // 当前播放列表控件
    private PlayDefine.VideoPlaylistIF mCurPlayListView;

    // 短视频列表helper
    private SVAbstractPlayListHelper mSVPlayListHelper;

    /**
     * Set only in initPlayList, and only when no list exists yet.
     */
    private PlayDefine.PLAY_DATA mPlayData;

    // 回调
    private PlayListEventListener mPlayListEventListener;

    // 是否是MV top榜
    private boolean mIsMvTopRank = false;

    // 播放列表事件回调
    public interface PlayListEventListener {

        // 是否是全屏
        public boolean isFullScreen();

        // 单个item选择回调
        public void playProgram(SHORTVIDEOITEM sid);

        public void playMVTopRank(PLAY_DATA playData);

        /**
         * Called by playNextVideo when there is no list or the list has nothing after the current
         * entry.
         */
        public void playEnd();

    }

    /**
     * Both list views are looked up and given callbacks once, here; only one of them later becomes
     * the current list.
     */
    public VodPlayListManager(View rootView) {
        super(rootView);
        mLVPlayListView = (PlayEpisodeView) rootView.findViewById(R.id.playlist);
        mSVPlayListView = (PlayShortVideoView) rootView.findViewById(R.id.svPlaylist);
        setListener();
    }

    // 短视频helper data更新监听
    private SVAbstractPlayListHelper.DataUpdateListener dataUpdateListener = new SVAbstractPlayListHelper.DataUpdateListener() {
        // Set by initSVListHelper before the listener is attached, and decides whether a finished
        // load starts playback or only refreshes the list; initPlayList always passes false.
        boolean needPlayFirst;

        @Override
        public void onDataLoaded() {
            // Plays the item the helper returns for direction 1, index 0, instead of redrawing the
            // list.
            if (needPlayFirst) {
                if (mPlayListEventListener != null)
                    mPlayListEventListener.playProgram(mSVPlayListHelper.getItemData(1, 0));
            } else {
                mSVPlayListView.updatePlayList();
            }
        }

        @Override
        public void onDataEmpty() {
            // A blank SHORTVIDEOITEM is sent so the listener still receives a play request when
            // nothing loaded.
            if (needPlayFirst) {
                if (mPlayListEventListener != null) {
                    mPlayListEventListener.playProgram(new SHORTVIDEOITEM());
                }
            }
        }

        @Override
        public void setNeedPlayFirst(boolean needPlayFirst) {
            this.needPlayFirst = needPlayFirst;
        }
    };

    /**
     * Callbacks are detached first so the views cannot call back during teardown, then the current
     * list and the helper are released, then the base class.
     */
    @Override
    protected void release() {
        releaseListener();
        if (mCurPlayListView != null) {
            mCurPlayListView.realse();
        }
        if (mSVPlayListHelper != null) {
            mSVPlayListHelper.release();
        }
        super.release();
    }

    // 初始化playList
    private void initPlayList(PLAY_DATA pd, DetailDefine.INFO_DETAIL infoDetail) {
        // 推荐视频不初始化列表
        if (pd.jumpCode == PlayDefine.JUMPCODE.recommend) {
            // Recommendations get no list, so later events find null and PLAY_NEXT goes straight
            // to playEnd.
            mCurPlayListView = null;
        } else {
            // The list is built only once, so a later SET_PLAYLIST_DATA with different play data
            // is ignored unless a recommendation reset the list to null.
            if (mCurPlayListView == null) {
                mPlayData = pd;
                PLAYLIST_TYPE curListType = PlayUtil.getPlayListType(pd,mPlayData.contentType);
                // A helper already attached to the play data forces the short-video list, whatever
                // type PlayUtil returned.
                if(mPlayData.sVPlayListHelper != null) {
                    curListType = PLAYLIST_TYPE.shortVideo;
                }
                switch (curListType) {
                    case longVideo:
                        mLVPlayListView.setData(pd.detailInfo, infoDetail);
                        mCurPlayListView = mLVPlayListView;
                        break;
                    case shortVideo:
                        initSVListHelper(pd, false);
                        // A helper reporting zero items leaves no current list, so show and switch
                        // requests do nothing.
                        if (mSVPlayListHelper.getTotleCount() > 0) {
                            mSVPlayListView.setData(pd, mSVPlayListHelper.getCountPerPage(),mSVPlayListHelper.getTotleCount());
                            mCurPlayListView = mSVPlayListView;
                        } else {
                            mCurPlayListView = null;
                        };
                        break;
                    case none:
                        mCurPlayListView = null;
                        break;
                }
            }
        }
    }

    /**
     * Reuses the helper carried in the play data, or creates the default one and stores it back
     * into pd, so the next initPlayList for the same play data sees a helper and picks the
     * short-video list.
     */
    private void initSVListHelper(PLAY_DATA pd, boolean needPlayFirst) {
        if (pd.sVPlayListHelper != null) {
            mSVPlayListHelper = pd.sVPlayListHelper;
        } else {
            // 初始化短视短视频列表数据类，由于是默认，所以要设置到PlayData当中
            mSVPlayListHelper = new DefaultSVPlayListHelper();
            pd.sVPlayListHelper = mSVPlayListHelper;
        }
        mSVPlayListHelper.setData(pd);
        // The flag must be set before setListener so the first load callback already reads the
        // right value.
        dataUpdateListener.setNeedPlayFirst(needPlayFirst);
        mSVPlayListHelper.setListener(dataUpdateListener);
    }

    /**
     * Playback ends when there is no list or when playNextEpisode returns false, for example on
     * the last episode.
     */
    private void playNextVideo() {
        if (mCurPlayListView == null) {
            if (mPlayListEventListener != null)
                mPlayListEventListener.playEnd();
        } else {
            if (!mCurPlayListView.playNextEpisode()) {
                if (mPlayListEventListener != null)
                    mPlayListEventListener.playEnd();
            }
        }
    }

    private void releaseListener() {
        if (mLVPlayListView != null)
            mLVPlayListView.setCallback(null);
        if (mSVPlayListView != null) {
            mSVPlayListView.setRequestNextCallback(null);
        }
    }

    /**
     * Unlike hidePlayList, this leaves any pending auto-hide message queued.
     */
    private void hideAllView() {
        if (mCurPlayListView != null) {
            mCurPlayListView.hide();
        }
        if (mIsMvTopRank) {
            if (mCurPlayListView != null) {
                onHide((View) mCurPlayListView, PLAYVIEWID.mvTopRankList);
            }
        }
    }

    // 设置事件监听器
    public void setPlayListEventListener(PlayListEventListener playListListener) {
        this.mPlayListEventListener = playListListener;
    }

    // 设置播放第几集
    private void setCurPlayIndex(int index) {
        if (mCurPlayListView != null)
            mCurPlayListView.setCurPlayIndex(index);
    }

    private void setListener() {
        // An episode choice is repackaged as a SHORTVIDEOITEM, with its index taken from the
        // list's playing index rather than from the episode.
        mLVPlayListView.setCallback(new EpisodeSelectCallback() {

            @Override
            public void selectEpisode(INFO_EPISODE info_episode) {
                if (mPlayListEventListener != null) {
                    SHORTVIDEOITEM sid = new SHORTVIDEOITEM();
                    sid.title = info_episode.title;
                    sid.sid = info_episode.sid;
                    sid.index = mLVPlayListView.getPlayingIndex();
                    mPlayListEventListener.playProgram(sid);
                }
            }
        });

        mSVPlayListView.setRequestNextCallback(new PlayShortVideoView.RequestNextCallback() {
            @Override
            public void onSelect(SHORTVIDEOITEM sid) {
                if (mPlayListEventListener != null) {
                    mPlayListEventListener.playProgram(sid);
                }
            }

            @Override
            public void request(int direct) {
                // These three calls use mSVPlayListHelper, which is only assigned in
                // initSVListHelper.
                mSVPlayListHelper.requestData(direct);
            }

            @Override
            public SHORTVIDEOITEM getData(int direct, int index) {
                return mSVPlayListHelper.getItemData(direct, index);
            }

            @Override
            public List<SHORTVIDEOITEM> getTotalPageList() {
                return mSVPlayListHelper.getTotalPageList();
            }
        });
    }

    // 短视频列表显示前一个或者后一个
    private void switchNeibourVideo(boolean isNext) {
        // Needs at least two entries; on an episode list a switch only shows the list, while on a
        // short-video list it steps to the neighbour directly.
        if (mCurPlayListView != null && mCurPlayListView.getListSize() > 1) {
            if (mCurPlayListView instanceof PlayEpisodeView) {
                showPlayList(true);
            } else {
                if (isNext) {
                    mCurPlayListView.playNextEpisode();
                } else {
                    mCurPlayListView.playPreEpisode();
                }
            }
        }
    }

    // 显示列表
    private void showPlayList(boolean isShow) {
        if (mCurPlayListView == null)
            return;
        // Outside full screen the list is hidden even on a show request; with no listener it
        // behaves as full screen.
        if (mPlayListEventListener != null && !mPlayListEventListener.isFullScreen()) {
            hidePlayList();
        } else {
            if (isShow) {
                mCurPlayListView.show();
                // Removing before sending restarts the timer, so repeated shows leave one pending
                // hide message, not several.
                removeMessages(MESSAGE_AUTOHIDE);
                sendEmptyMessageDelayed(MESSAGE_AUTOHIDE, TIMER);

                if(mIsMvTopRank){
                    // 通知显示MV榜单另一栏
                    onShow((View)mCurPlayListView, PlayDefine.PLAYVIEWID.mvTopRankList);
                }
            } else {
                hidePlayList();
            }
        }
    }

    private void hidePlayList() {
        if (mCurPlayListView == null)
            return;

        // The pending auto-hide is cancelled so it cannot fire on an already hidden list.
        removeMessages(MESSAGE_AUTOHIDE);
        mCurPlayListView.hide();

        if(mIsMvTopRank){
            // 通知隐藏MV榜单另一栏
            onHide((View)mCurPlayListView,PlayDefine.PLAYVIEWID.mvTopRankList);
        }
    }

    /**
     * Returns 0, false and 0 for the three known types when there is no list, and null for any
     * other type.
     */
    public Object getCommonInfo(PlayDefine.COMMONINFO type) {
        Object object = null;
        switch (type) {
            case GET_LIST_SIZE:
                object = mCurPlayListView == null ? 0 : mCurPlayListView.getListSize();
                break;
            case HAS_NEXT:
                object = mCurPlayListView == null ? false : mCurPlayListView.hasNext();
                break;
            case PLAY_INDEX:
                object = mCurPlayListView == null ? 0 : mCurPlayListView.getPlayingIndex();
                break;
            default:
                break;
        }
        return object;
    }

    public void setCommonEvent(PlayDefine.COMMONEVENT type, Object info) {
        switch (type) {
            case SET_PLAYLIST_DATA:
                // Expects a map with "playData" and "playInfo" entries; a different type of info
                // fails the cast.
                HashMap<String, Object> infoMap = (HashMap<String, Object>) info;
                initPlayList((PLAY_DATA) infoMap.get("playData"),
                        (DetailDefine.INFO_DETAIL) infoMap.get("playInfo"));
                break;
            case SET_PLAYLIST_INDEX:
                // info must be an Integer, since it is cast and unboxed to int.
                setCurPlayIndex(((int) info));
                break;
            case SHOW_PLAYLIST:
                showPlayList(true);
                break;
            case HIDE_PLAYLIST:
                showPlayList(false);
                break;
            case SWITCH_PREVIOUS:
                switchNeibourVideo(false);
                break;
            case SWITCH_NEXT:
                switchNeibourVideo(true);
                break;
            case PLAY_NEXT:
                playNextVideo();
                break;
            case HIDE_ALL_VIEW:
                hideAllView();
                break;
            case VOICE_EXCUTE_CMD:
                if (mCurPlayListView != null)
                    mCurPlayListView.playTarget((String) info);
                break;
            case RELEASE_ALL_VIEW:
                release();
            default:
                break;
        }
    }

    /**
     * Acts only while the list is showing, and cancels the auto-hide on every key so the list
     * stays visible while in use. In MV top rank mode a MENU key-down hides the list and is
     * consumed. Otherwise the timer is restarted and the key goes to the list first.
     */
    public boolean interceptKeyEvent(KeyEvent event) {
        boolean is_intercept = false;
        if (mCurPlayListView != null && mCurPlayListView.isShowing()) {
            removeMessages(MESSAGE_AUTOHIDE);
            if(mIsMvTopRank && event.getAction() == KeyEvent.ACTION_DOWN &&
                    CommonDefine.KeyCode.getKeyCode(event)==KeyEvent.KEYCODE_MENU){
                mCurPlayListView.hide();
                is_intercept = true;
            }else {
                sendEmptyMessageDelayed(MESSAGE_AUTOHIDE, TIMER);
                // 列表是否拦截了事件
                boolean is_play_intercept = mCurPlayListView.dispatchKeyEvent(event);

                if(mIsMvTopRank && !mCurPlayListView.isShowing()){
                    // 列表隐藏时，通知隐藏MV榜单另一栏
                    onHide((View) mCurPlayListView, PlayDefine.PLAYVIEWID.mvTopRankList);
                }

                // 这些事件都直接拦截
                if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT
                        || CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT
                        || CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP
                        || CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN
                        || CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_MENU
                        || CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                    // Arrow, MENU and ENTER keys are consumed even if the list ignored them, for
                    // example DPAD_LEFT returns true when is_play_intercept is false; other keys
                    // are consumed only if the list took them.
                    is_intercept = true;
                } else if (is_play_intercept) {
                    is_intercept = true;
                }
            }
        }
        return is_intercept;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_AUTOHIDE:
                // Hides the list without the mvTopRankList notification that hidePlayList sends,
                // then lets the base class handle the message too.
                if (mCurPlayListView != null) {
                    mCurPlayListView.hide();
                    removeMessages(MESSAGE_AUTOHIDE);
                }
                break;
        }
        return super.handleMessage(msg);

    }

    public boolean isShowing() {
        // Reports false when no list was built.
        return mCurPlayListView == null ? false : mCurPlayListView.isShowing();
    }

    protected boolean hasNoVoiceKey() {
        // Read from the global data shared through Common.
        return Common.getGlobalData().hasNoVoiceKey();
    }
}
