/*
 * Drives a music-channel screen with a station list beside a player area, which holds play/pause,
 * next and collect buttons plus a scalable player view. A station list passed to setData fills the
 * list view and selects a random station. That station's program list is then requested from the
 * DataListener, and the reply starts a random program through setPlay. Keys go to the station list
 * or to the player area depending on curFocusArea, and the station list hands focus over through
 * its lost-focus callback. Player events refresh time, progress and title, and an end or error
 * advances to the next program; getResumeData and restoreResumeData save and restore focus and
 * play index.
 */
package com.quadarix.viewmodule.mv;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MScrollingTextView;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.detail.DetailDefine;
import com.quadarix.baseview.wall.IPosterWallView;
import com.quadarix.baseview.wall.WallViewConfig;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.UtilHelper;
import com.quadarix.module.storage.DBDefine;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.ScalePlayView;
import com.quadarix.play.playevent.AbstractPlayEventListener;
import com.quadarix.play.playevent.PlayEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐频道
 */
public class PosterWallViewMusicChannel extends MAbsoluteLayout implements IPosterWallView
{

    /**
     * Gets key-down events while curFocusArea is 0 and reports focus loss and clicks through
     * setCustomListener.
     */
    private TvStationCustomView tvStationCustomView = null;

    private Context context;

    private int curFocusArea = 0;// 0为电台列表，1为播放区域

    /**
     * Indexes itemList: 0 play, 1 next, 2 collect, 3 player view. LEFT and RIGHT move among 0..2,
     * and UP and DOWN switch between a button and 3.
     */
    private int currentIndex = 3;// 3为播放窗口

    /**
     * Set only when UP leaves a button. It starts at 0, so DOWN from the player before any UP
     * lands on the play button.
     */
    private int lastIndex = 0;// 上一次保留的位置，便于向下返回

    /**
     * Filled in init in the order play, next, collect, player; setPlayerModuleFocus casts the
     * first three entries to CustomButton on that basis.
     */
    private ArrayList<IView> itemList = new ArrayList<IView>();

    private MRelativeLayout mControlView = null;// 播放控制layout

    private CustomButton playBtn = null;// play

    private CustomButton nextBtn = null;// next

    private CustomButton collectBtn = null;// like

    private ScalePlayView mPlayView = null;// 播放view

    private MImageView mPlayerViewBg = null;

    /**
     * Shown only while mPlayView is selected, as set at the end of setPlayerModuleFocus.
     */
    private CommonFocusView mFocusView = null;// focus

    private ProgressBar mPlayProgress = null;// progressbar

    private MTextView mCategoryName = null;// 频道名字

    private MTextView mMenuName = null;// 频道menu名字

    private MScrollingTextView mvPopName = null;// 歌名

    private MTextView mvPopSinger = null;// 歌手

    private MTextView mvPopCurrent = null;// 播放到的时间

    private MTextView mvPopDuration = null;// 音乐总时长

    private int[] playBg = new int[4];

    private int[] nextBg = new int[2];

    private int[] collectBg = new int[4];

    /**
     * Last duration seen in onPlayTimeChanged; the duration text and progress maximum are
     * rewritten only when a different value arrives.
     */
    private int mDuration = 0;// 用于时长

    private CommonDefine.INFO_LISTSITE.INFO_SITEITEM mData = null;// 当前电台的site

    private List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM> mMVSiteList = null;// 电台总列表

    /**
     * Can point past the list after next or after an ended program; setPlay wraps it back to 0.
     */
    private int mPlayIndex = 0;// 当前播放节目在列表中的下标

    private MImageView mPlayShadowView;

    private List<CommonDefine.INFO_BASEITEM> mProgramList = null;// 播放列表

    private IPosterWallView.DataListener mListener; // 对外的数据接口监听

    /**
     * Turned on when a station list arrives in setData and off by releasePlay; canFocus reports
     * it.
     */
    private boolean canFocusable = false;// 是否可以获得焦点

    /**
     * Every constructor stores the context and then calls init, which inflates the layout and
     * looks up every child view.
     */
    public PosterWallViewMusicChannel(Context context)
    {
        super(context);
        this.context = context;
        itemList.clear();
        init();
    }

    public PosterWallViewMusicChannel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        itemList.clear();
        init();
    }

    public PosterWallViewMusicChannel(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        itemList.clear();
        init();
    }

    /**
     * Returns 0..limit-1 for a positive limit: with limit 6, Math.random()*6 lies in [0,6) and
     * truncates to 0..5. A limit of 0 gives 0.
     */
    private int generRandomNumber(int limit)
    {

        return (int) (Math.random() * limit);
    }

    private void init()
    {
        // Inflates the children into this layout, so every findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.view_poster_music_channel, this, true);

        curFocusArea = 0;

        mControlView = (MRelativeLayout) this.findViewById(R.id.layout_play);

        playBtn = (CustomButton) this.findViewById(R.id.player_view_pause);
        playBg[0] = R.drawable.channel_radio_icon_play;
        playBg[1] = R.drawable.channel_radio_icon_pause;
        playBg[2] = R.drawable.channel_radio_icon_play_focused;
        playBg[3] = R.drawable.channel_radio_icon_pause_focused;
        playBtn.setButtonType(CustomButton.ButtonType.PLAY);
        playBtn.setData(playBg);

        nextBtn = (CustomButton) this.findViewById(R.id.player_view_next);
        nextBg[0] = R.drawable.channel_radio_icon_next;
        nextBg[1] = R.drawable.channel_radio_icon_next_play;
        nextBtn.setButtonType(CustomButton.ButtonType.NEXT);
        nextBtn.setData(nextBg);

        collectBtn = (CustomButton) this.findViewById(R.id.player_view_collect);
        collectBg[0] = R.drawable.channel_radio_icon_favourite;
        collectBg[1] = R.drawable.channel_radio_icon_favourite_focused;
        collectBg[2] = R.drawable.channel_radio_icon_favourite_selected;
        collectBg[3] = R.drawable.channel_radio_icon_favourite_selected_focused;
        collectBtn.setButtonType(CustomButton.ButtonType.COLLECT);
        collectBtn.setData(collectBg);

        mPlayView = (ScalePlayView) this.findViewById(R.id.player_view);
        mPlayView.setPlayEventListener(mPlayEventListener);

        mFocusView = (CommonFocusView) this.findViewById(R.id.player_focus);
        mPlayerViewBg = (MImageView) this.findViewById(R.id.player_view_bg);
        mPlayProgress = (ProgressBar) this.findViewById(R.id.player_view_progress);

        mPlayShadowView = (MImageView) this.findViewById(R.id.player_view_shadow);
        mPlayShadowView.setBackgroundResource(com.dalrerio.live.play.R.drawable.common_square_highlighted_shadow);

        // itemList positions must match the currentIndex values used in dispatchKeyEvent.
        itemList.add(playBtn);
        itemList.add(nextBtn);
        itemList.add(collectBtn);
        itemList.add(mPlayView);

        mCategoryName = (MTextView) this.findViewById(R.id.name_category);
        mMenuName = (MTextView) this.findViewById(R.id.name_menu);

        mvPopName = (MScrollingTextView) this.findViewById(R.id.mv_pop_name);
        mvPopSinger = (MTextView) this.findViewById(R.id.mv_pop_singer);
        mvPopCurrent = (MTextView) this.findViewById(R.id.mv_pop_current);
        mvPopDuration = (MTextView) this.findViewById(R.id.mv_pop_duration);

        tvStationCustomView = (TvStationCustomView) this.findViewById(R.id.tv_station_custom_view);
        // Needs tvStationCustomView from the lookup above, so it must come after it.
        setCustomListener();
        tvStationCustomView.setParams(6, 2);
        // Lets children draw outside their own bounds instead of being clipped.
        this.setClipChildren(false);
    }

    /**
     * Flips the collect state locally and passes the new value to the player without waiting for
     * the database.
     */
    private void onCollectBtnClick()
    {
        collectBtn.setMSelected(!collectBtn.isMSelected());

        mPlayView.collect(collectBtn.isMSelected());
    }

    /**
     * With 5 programs, index 4 becomes 5 here and setPlay wraps it to 0.
     */
    private void onNextBtnClick()
    {
        if (!nextBtn.isMSelected()) nextBtn.setMSelected(true);
        mPlayIndex++;
        setPlay(mPlayIndex);
    }

    /**
     * Ignored while the player is preparing. Otherwise playBtn's selected state flips, and the
     * player is told to play when it becomes selected or to pause when it does not.
     */
    private void onPlayBtnClick()
    {
        if (!mPlayView.isInPrepare())
        {
            if (playBtn.isMSelected())
            {
                playBtn.setMSelected(false);
                mPlayView.playPause(false);
            }
            else
            {
                playBtn.setMSelected(true);
                mPlayView.playPause(true);
            }
        }
    }

    /**
     * Asks the database asynchronously whether the current program's sid is collected. A returned
     * record selects the collect button, and null unselects it.
     */
    private void setColect()
    {
        // Returns without a query when there is no loaded list or mPlayIndex is outside it.
        if (mProgramList == null || mPlayIndex < 0 || mPlayIndex >= mProgramList.size()
                || mProgramList.get(mPlayIndex) == null) return;
        StaticFunction.getEventHelper().requestDbOperation(
                DBDefine.ENUM_DBOPERATION.OPERATION_SHORT_COLLECT_QUERY_ITEM, mProgramList.get(mPlayIndex).sid,
                new InterfaceDefine.DBParseCallback()
                {
                    public void onResult(DBDefine.ENUM_DBOPERATION operation, Object o)
                    {
                        DBDefine.INFO_HISTORY item = (DBDefine.INFO_HISTORY) o;
                        if (item == null)
                        {
                            collectBtn.setMSelected(false);
                        }
                        else
                        {
                            collectBtn.setMSelected(true);
                        }
                    }
                });
    }

    /**
     * Clamps index into the program list, refreshes the collect state and starts that program in a
     * fixed window. It then resets progress and shows title and program info; with 4 programs,
     * index 4 or -1 both become 0. Nothing plays when the list is missing or empty, or when the
     * entry is null or has an empty sid, though mPlayIndex is still updated in that last case.
     */
    private void setPlay(int index)
    {
        // 播放调整逻辑
        if (mProgramList == null || mProgramList.size() == 0) return;
        mPlayIndex = index;
        if (mPlayIndex >= mProgramList.size() || mPlayIndex < 0) mPlayIndex = 0;

        if (mProgramList.get(mPlayIndex) == null || TextUtils.isEmpty(mProgramList.get(mPlayIndex).sid)) return;

        setColect();

        // Design-space coordinates converted by Util.convertIn give the window rectangle handed to
        // startPlay.
        Rect rect = new Rect(Util.convertIn(980), Util.convertIn(192), Util.convertIn(1828),
                Util.convertIn(669));
        PlayDefine.PLAY_DATA data = new PlayDefine.PLAY_DATA();
        data.sid = mProgramList.get(mPlayIndex).sid;
        data.title = mProgramList.get(mPlayIndex).title;
        data.contentType = mProgramList.get(mPlayIndex).contentType;
        data.MusicSingleCyle = false;
        
        mPlayView.startPlay(data, rect);

        // 播放进度刷新
        mPlayProgress.setProgress(0);
        // 文字刷新
        mvPopName.setText(mProgramList.get(mPlayIndex).title);
        mvPopSinger.setText(mProgramList.get(mPlayIndex).programInfo);

        // onPlayInfoReady marks the button playing again once the player reports the item.
        setPlayBtn(true);
    }

    private void setPlayBtn(boolean isPlay)
    {
        playBtn.setMSelected(isPlay);
    }

    /**
     * With focus, the entry at currentIndex gets focus if it is a button or selection if it is the
     * player, and every other entry loses it. The shadow shows only when index 3 is current, and
     * without focus all entries are cleared. The focus frame then follows the player's selected
     * state, so it appears only when the player view itself is current.
     */
    private void setPlayerModuleFocus(boolean isFocused)
    {
        if (isFocused)
        {
            for (int i = 0; i < itemList.size(); i++)
            {
                if (i == currentIndex)
                {
                    if (i < 3)
                    {
                        ((CustomButton) itemList.get(i)).setMFocus(true);
                    }
                    else
                    {
                        itemList.get(i).setMSelected(true);
                    }
                    if (i == 3)
                    {
                        mPlayShadowView.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    if (i < 3)
                    {
                        ((CustomButton) itemList.get(i)).setMFocus(false);
                    }
                    else
                    {
                        itemList.get(i).setMSelected(false);
                    }
                    if (i == 3)
                    {
                        mPlayShadowView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }
        else
        {
            for (int i = 0; i < itemList.size(); i++)
            {
                if (i < 3)
                {
                    ((CustomButton) itemList.get(i)).setMFocus(false);
                }
                else
                {
                    itemList.get(i).setMSelected(false);
                }
                if (i == 3)
                {
                    mPlayShadowView.setVisibility(View.INVISIBLE);
                }
            }
        }
        // 只有当播放的mselect=true才能显示出来焦点框的时候，如果selected为false就不会显示这个框
        if (mPlayView.isMSelected())
        {
            mFocusView.setVisibility(View.VISIBLE);
        }
        else
        {
            mFocusView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setPosition(int mIndex)
    {
        
    }

    /**
     * Must be set before setData receives a station list, or no program list is requested.
     */
    @Override
    public void setDataListener(IPosterWallView.DataListener mStationListener)
    {
        this.setListener(mStationListener);
    }

    /**
     * Handles the program list requested for a station. A non-null list replaces mProgramList and
     * starts a random program; in every case the player goes back to its small mode.
     */
    final IPosterWallView.DataListener.ProgramCallback mMVStationListener = new IPosterWallView.DataListener.ProgramCallback()
    {

        public void onProgramList(int mIndex, List<CommonDefine.INFO_BASEITEM> mlist)
        {
            if (null != mlist)
            {
                mProgramList = mlist;
                setPlay(generRandomNumber(mProgramList.size()));
            }
            mPlayView.setScaleMode(false);

        }
    };

    @Override
    public void updateContent(Object obj)
    {
        

    }

    /**
     * Accepts only a site item, stores it and shows its name on the menu title line.
     */
    @Override
    public void updateSite(Object obj)
    {
        if (obj == null || !(obj instanceof CommonDefine.INFO_LISTSITE.INFO_SITEITEM)) return;
        mData = (CommonDefine.INFO_LISTSITE.INFO_SITEITEM) obj;

        setCategorySubTitle(mData.name);

    }

    /**
     * restoreResumeData reads mResumeData without a null check, so this must first be called with
     * a non-null object.
     */
    @Override
    public void setResumeData(Object obj)
    {
        if (null != obj)
        {
            mResumeData = (PosterWallView.ResumeData) obj;
        }
    }

    /**
     * Pauses and finishes the player and keeps canFocus false until setData receives a new station
     * list.
     */
    @Override
    public void releasePlay()
    {
        mPlayView.playPause(false);
        mPlayView.finishPlay();
        canFocusable = false;
    }

    @Override
    public void loadData(Object data, boolean useCache)
    {
    
    }

    @Override
    public void setViewListener(IPosterWallView.ViewListener bd)
    {
        

    }

    public void onRelease()
    {
        

    }

    /**
     * In the station area only key-down events are passed on, and key-up events go unhandled. In
     * the player area a large-mode player gets the key first; otherwise key-down events move
     * currentIndex or trigger the current item. Keys not handled return false so the parent can
     * use them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (curFocusArea == 0)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                return tvStationCustomView.dispatchKeyEvent(event);
            }
        }
        else
        {
            // After the player consumes the key, large mode is checked again. Still large keeps
            // the controls hidden; back in small mode the controls and focus frame return and the
            // collect state is queried again.
            if(mPlayView.isLargeMode() && mPlayView.dispatchKeyEvent(event))
            {
                if(mPlayView.isLargeMode())
                {
                    mControlView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mControlView.setVisibility(View.VISIBLE);
                    mFocusView.setVisibility(View.VISIBLE);
                    setColect();
                }
                
                return true;
            }
            
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch (CommonDefine.KeyCode.getKeyCode(event))
                {
                    // Left unhandled so the container processes back.
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                    // From next or collect this moves one step left; from play or from the player
                    // view, focus moves to the station list.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (currentIndex > 0 && currentIndex < 3)
                        {
                            currentIndex--;
                            setMFocus(true);
                            return true;
                        }
                        else
                        {
                            curFocusArea = 0;
                            setPlayerModuleFocus(false);
                            tvStationCustomView.setMFocus(true);
                            return true;
                        }
                    // Only play and next move right; from collect or the player the key goes
                    // unhandled.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (currentIndex < 2)
                        {
                            currentIndex++;
                            setMFocus(true);
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (currentIndex < 3)
                        {
                            // Remembers the button that was left so DOWN can return to it.
                            lastIndex = currentIndex;
                            currentIndex = 3;
                            setMFocus(true);
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (currentIndex == 3)
                        {
                            currentIndex = lastIndex;
                            setMFocus(true);
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    case KeyEvent.KEYCODE_ENTER:
                        // Repeats of a held ENTER are consumed without acting.
                        if (event.getRepeatCount() > 0) return true;
                        if (currentIndex == 0)
                        {
                            onPlayBtnClick();
                            return true;
                        }
                        if (currentIndex == 1)
                        {
                            onNextBtnClick();
                            return true;
                        }
                        if (currentIndex == 2)
                        {
                            onCollectBtnClick();
                            return true;
                        }

                        // Enlarges the player and hides the controls and focus frame;
                        // dispatchKeyEvent brings them back when the player leaves large mode.
                        if (currentIndex == 3)
                        {
                            mFocusView.setVisibility(View.GONE);
                            mControlView.setVisibility(View.INVISIBLE);
                            mPlayView.setScaleMode(true);
                            return true;
                        }
                        return true;
                    default:
                        break;
                }
            }

        }
        return false;
    }

    /**
     * Passes focus to the area curFocusArea names; area 1 repaints the player area from
     * currentIndex.
     */
    @Override
    public void setMFocus(boolean isFocused)
    {
        super.setMFocus(isFocused);
        if (isFocused)
        {
            if (curFocusArea == 0)
            {
                // 当前焦点在电台列表上
                tvStationCustomView.setMFocus(true);
            }
            else if (curFocusArea == 1)
            {
                setPlayerModuleFocus(true);
            }
        }
        else
        {
            if (curFocusArea == 0)
            {
                // 当前焦点在电台列表上
                tvStationCustomView.setMFocus(false);
            }
            else if (curFocusArea == 1)
            {
                setPlayerModuleFocus(false);
            }
        }
    }

    /**
     * Copies the saved focus area, index and play index back, selects the saved station again and
     * restores focus in that area. mPlayIndex is set without starting playback, and mPanelOffset
     * carries the play index as written by getResumeData.
     */
    @Override
    public void restoreResumeData()
    {
        this.curFocusArea = mResumeData.mCurFocusArea;
        this.currentIndex = mResumeData.mCurrentIndex;
        this.mPlayIndex = mResumeData.mPanelOffset;

        tvStationCustomView.setTvStationSelect(mResumeData.mCurSelectedIndex);

        if (mResumeData.mCurFocusArea == 0)
        {
            tvStationCustomView.setCurrentFocus(mResumeData.mFocusIndex);
        }
        else
        {
            setMFocus(true);
        }
    }

    @Override
    public boolean canFocus()
    {
        return canFocusable;
    }

    /**
     * A site item only sets mData. A list is taken as the station list: the view gets it and a
     * random station is selected, whose program list is requested through the listener. Focus is
     * then enabled and playback resumed; with an empty list the random index is 0.
     */
    @Override
    public void setData(Object data)
    {
        if (data == null) return;
        if (data instanceof CommonDefine.INFO_LISTSITE.INFO_SITEITEM)
        {
            mData = (CommonDefine.INFO_LISTSITE.INFO_SITEITEM) data;
        }
        if (data instanceof List)
        {
            mMVSiteList = (List<CommonDefine.INFO_LISTSITE.INFO_SITEITEM>) data;
            tvStationCustomView.setDatas(mMVSiteList);

            // 这里需要设定随机的播放
            int selectedIndex = generRandomNumber(mMVSiteList.size());
            tvStationCustomView.setTvStationSelect(selectedIndex);

            if (mListener != null) mListener.requestProgramList(selectedIndex, mMVStationListener);

            canFocusable = true;
            mPlayView.playPause(true);
        }
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay)
    {
        

    }

    public void setCategorySubTitle(String subT)
    {
        mMenuName.setText(subT);
    }

    /**
     * name is applied only when non-null, but subName is cast to String and passed on even when
     * null.
     */
    @Override
    public void setTitles(Object name, Object subName)
    {
        if (name != null)
        {
            mCategoryName.setText((String) name);
        }
        setCategorySubTitle((String) subName);
    }

    public void bindView(IView view)
    {
        
    }

    /**
     * mPanelOffset holds the play index here; restoreResumeData reads it back into mPlayIndex.
     */
    @Override
    public Object getResumeData()
    {
        PosterWallView.ResumeData mData = new PosterWallView.ResumeData();
        mData.mFocusIndex = tvStationCustomView.getCurrentFocus();
        mData.mCurSelectedIndex = tvStationCustomView.getTvStationSelect();
        mData.mPanelOffset = mPlayIndex;
        mData.mCurFocusArea = curFocusArea;
        mData.mCurrentIndex = currentIndex;

        return mData;
    }

    @Override
    public void setConfig(WallViewConfig bd)
    {
        

    }

    /**
     * Saved state from setResumeData, read by restoreResumeData.
     */
    private PosterWallView.ResumeData mResumeData;

    public void setCustomListener()
    {
        tvStationCustomView.setListener(new TvStationCustomView.TvStationCustomListener()
        {

            @Override
            public void onLostFocus(boolean direction)
            {

                // Only a false direction hands focus over: the player area becomes current and
                // shows focus at the kept currentIndex. A true direction changes nothing here.
                if (false == direction)
                {
                    curFocusArea = 1;
                    tvStationCustomView.setMFocus(false);
                    setPlayerModuleFocus(true);
                }
            }

            // Selecting a station requests its program list, and the reply reaches
            // mMVStationListener, which starts a random program.
            @Override
            public void onClick(int index)
            {
                if (mListener != null) mListener.requestProgramList(index, mMVStationListener);
            }
        });
    }

    public void setListener(IPosterWallView.DataListener mListener)
    {
        this.mListener = mListener;
    }

    /**
     * Unlike releasePlay, this stops the player without changing canFocus.
     */
    public void stopPlay()
    {
        mPlayView.playPause(false);
        mPlayView.stopPlay();
    }
    
    private PlayEventListener mPlayEventListener = new AbstractPlayEventListener()
    {
        public void onPlayFullScreen(boolean isFullScreen, boolean isPlaying)
        {
            // When leaving full screen, the play button follows the player's actual status.
            if(!isFullScreen) setPlayBtn(mPlayView.getPlayStatus());
        }
        
        // time and duration arrive in the same unit, so progress uses time directly against a
        // maximum of duration.
        public void onPlayTimeChanged(int time, int duration)
        {   
            mvPopCurrent.setText(UtilHelper.getDurationString(2, time));
            mPlayProgress.setProgress(time);
            if (mDuration != duration)
            {
                mDuration = duration;
                mvPopDuration.setText(" / " + UtilHelper.getDurationString(2, mDuration));
                mPlayProgress.setMax(mDuration);
            }
        }

        // Hides mPlayerViewBg and replaces the title set in setPlay with the one from the detail
        // info.
        public void onPlayInfoReady(DetailDefine.INFO_DETAIL info, int mJumpTO)
        {
            mPlayerViewBg.setVisibility(INVISIBLE);
            mvPopName.setText(info.title);
            setPlayBtn(true);
            LogHelper.debugLog("vod*PosterWallViewMC*onPlayInfoReady", "info=" + info);
        }
        
        // On playback end or error the next program starts, wrapping to 0 after the last. The play
        // button then shows not playing until onPlayInfoReady marks it playing; other exit types
        // are only logged.
        public void exit(PlayDefine.EXITTYPE type)
        {
            if(type == PlayDefine.EXITTYPE.playEndExit || type == PlayDefine.EXITTYPE.errorExit)
            {
                setPlay(++mPlayIndex);
                setPlayBtn(false);
            }
            LogHelper.debugLog("vod*PosterWallViewMC*exit", "type" + type);
        }
        
        public Object getPageBgResource()
        {
            return null;
        }
        
    };
}
