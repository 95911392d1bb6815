/*
 * Implements a TV live-channel menu with four lists side by side: channel groups, channels, and a
 * program guide made of a date list and a program list. Selection, guide data and focus
 * bookkeeping live in a shared LiveChannelListViewModel, while this view owns the widgets, decides
 * which list holds focus, and forwards keys to that list through mFocusedListView. Pressing right
 * on the channel list requests that channel's guide and slides the root left to reveal it. Because
 * the slide and the guide request finish in either order, two flags decide where focus lands.
 * setData must run before the list operations because it builds the adapters. Results go out
 * through PlayListListener and OnReviewItemClickListener, and channel updates arrive on an RxJava
 * stream that realse disposes.
 */
package com.quadarix.play.function.episode.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.DelayBiHelper;
import com.dalrerio.live.data.request.LiveChannelListDataHelper;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MRelativeLayout;
import com.quadarix.basectrl.MTextView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.baseview.MProgressView;
import com.quadarix.baseview.focus.FocusLayout;
import com.quadarix.baseview.detail.CommonFocusView;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.livereview.LiveHelper;
import com.quadarix.play.PlayDefine;
import com.quadarix.play.function.PlayInitDelayView;
import com.quadarix.viewmodule.live.LiveChannelAdapter;
import com.quadarix.viewmodule.live.LiveChannelModel;
import com.quadarix.viewmodule.live.LiveReviewDateAdapter;
import com.quadarix.viewmodule.live.LiveReviewProgramAdapter;
import com.quadarix.viewmodule.live.LiveTagAdapter;
import com.quadarix.viewmodule.live.horizontal.CustomDataManager;
import com.quadarix.viewmodule.live.horizontal.CustomView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter callbacks reach this view through four listener fields near the end of the class. Those
 * callbacks are the main place where focus moves between the lists.
 */
public class LiveChannelListViewV2 extends PlayInitDelayView implements PlayDefine.LivePlaylistIF {

    private static final String TAG = "LiveChannelListView";
    private CommonFocusView mFocusView;
    /**
     * Receives every key that dispatchKeyEvent does not handle itself. It stays null until a focus
     * method runs, and until then dispatchKeyEvent returns false for every key except back.
     */
    private IView mFocusedListView;                       // 获得焦点的listview
    private Context mContext;
    private MListView mChannelGroupListView;              // 频道分组列表 (最左侧)
    private MListView mChannelListView;                   // 频道列表（左侧）
    private MListView mLiveReviewProgramListView;         // 回看节目列表（右侧节目列表）
    private MListView mLiveReviewDateListView;            // 回看日期列表 （右侧日期列表）
    private LiveChannelAdapter mLiveChannelAdapter;
    private LiveTagAdapter mChannelGroupAdapter;
    private LiveReviewProgramAdapter mLiveReviewProgramAdapter;
    private LiveReviewDateAdapter mLiveReviewDateAdapter;
    private MImageView mOuterGlowView;                     // 焦点
    private MImageView mUnSelectedGlowView;                // 非焦点
    private MProgressView mProgressView;                   // 进度条
    private MAbsoluteLayout mRootGroup;                    // 根节点
    private MRelativeLayout mEpgGroup;                     // 节目显示组
    private PlayListListener mPlayListlistener;            // 接口（显示、隐藏、点击频道）
    private MRelativeLayout mToRightView;                  // 右侧折叠
    private MRelativeLayout mToLeftView;                   // 左侧折叠
    private MTextView mNoEpgMsg;                           // 暂无节目信息

    private OnReviewItemClickListener mOnReviewItemClickListener;

    /**
     * Offset passed to every setSelectedIndexFromTop call, so the selected group row and the
     * selected channel row are scrolled to the same distance from the top.
     */
    private static final int TOP_DISTANCE = 138;
    /**
     * Set in onSubscribe of the channel-update stream and disposed by realse.
     */
    private Disposable mChannelUpdateDataDisposable;

    /**
     * Holds all selection and guide state. The fields of the view mostly hold widgets, listeners
     * and the flags for the slide-in transition.
     */
    private LiveChannelListViewModel mViewModel;

    //---------CUSTOM----------------------
    private CustomView myChannelEditView;


    /**
     * Each of the three constructors calls the matching superclass constructor and then setup, so
     * the channel-update subscription exists as soon as the view is constructed.
     */
    public LiveChannelListViewV2(Context context) {
        super(context);
        setup();
    }

    public LiveChannelListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LiveChannelListViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Each constructor runs this. The view model is a shared instance, the channel-update
     * subscription starts here, and the list, hidden until show(), is flagged as hidden in
     * runtime data (reminder popups wait while it shows).
     */
    private void setup() {
        mViewModel = LiveChannelListViewModel.getInstance();
        mViewModel.setup();
        dealUpdateChannels();
        RuntimeData.getInstance().setChannelListVisiable(false);
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so onNext may touch the
     * adapters directly.
     */
    public void dealUpdateChannels() {

        LiveChannelListDataHelper.getInstance().getUpdateChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LiveDefine.INFO_LIVECHANNEL>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogHelper.releaseLog(TAG, "[dealUpdateChannels] onSubscribe");
                        // Kept so realse can stop the stream when the view is torn down.
                        mChannelUpdateDataDisposable = d;
                    }

                    @Override
                    public void onNext(List<LiveDefine.INFO_LIVECHANNEL> liveChannels) {
                        LogHelper.releaseLog(TAG, "[dealUpdateChannels] onNext");
                        // The view model merges the update first. The adapters read its lists when
                        // they are refreshed.
                        mViewModel.dealUpdateChannels(liveChannels);
                        // Adapters are refreshed right away only while the menu is GONE. When the
                        // menu opens, show() reaches resetCustom, which calls refreshPlayList and
                        // so picks up the merged data.
                        if (getVisibility() == View.GONE) {
                            refreshPlayList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError, RxJava delivers nothing more on this subscription, so no
                        // further channel updates reach this view.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Guide actions are sent to the player through this interface. lastChannel is the channel
     * selected in the list when a row is clicked. It is null when playback itself moves to another
     * program through playLiveChannelProgramItem.
     */
    public interface OnReviewItemClickListener {
        void onLunboFirstLook(final LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lastChannel);

        void onItemClick(final LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lastChannel);

        void onAppointmentClick(final LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lastChannel);

        void onUnAppointmentClick(final LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lastChannel);

        void onClickAnotherLiveChannel(final LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM lastChannel);

        void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem);
    }

    /**
     * onShow is called at the start of show(). onHide gets false from hide() and true from the
     * back key. onItemClick gets showInfoView true for list clicks and for look-first rolling onto
     * the next channel, and false for zapping by number, sid or next/previous.
     */
    public interface PlayListListener {
        void onShow();

        void onHide(boolean flag);

        void onItemClick(LiveChannelModel copy, boolean showInfoView);
    }

    /**
     * Inflates the menu layout into this view and binds the widgets. The channel lists are the
     * visible starting state. The guide panel and the left arrow start transparent until
     * animatorShowProgramList fades them in.
     */
    @Override
    protected void initView(final Context context) {
        mContext = context;
        View view_live_menu = LayoutInflater.from(context).inflate(R.layout.view_common_live_menu, this);
        mChannelGroupListView = (MListView) view_live_menu.findViewById(R.id.view_common_live_menu_tag_list);
        mChannelListView = (MListView) view_live_menu.findViewById(R.id.view_common_menu_channel_list);
        mLiveReviewProgramListView = (MListView) view_live_menu.findViewById(R.id.view_live_channel_program);
        mLiveReviewDateListView = (MListView) view_live_menu.findViewById(R.id.view_live_channel_date);

        // Hides the top cover on all four lists.
        mChannelGroupListView.getTopCover().setVisibility(View.GONE);
        mChannelListView.getTopCover().setVisibility(View.GONE);
        mLiveReviewProgramListView.getTopCover().setVisibility(View.GONE);
        mLiveReviewDateListView.getTopCover().setVisibility(View.GONE);

        mOuterGlowView = (MImageView) findViewById(R.id.message_item_outerglow);
        mOuterGlowView.setBackgroundResource(R.drawable.tab_sunshine);
        mFocusView = (CommonFocusView) view_live_menu.findViewById(R.id.message_item_vodfocusview);

        // 圆角
        mFocusView.setFilletMode(true);
        // The outer glow becomes the background of the shared focus view. Each adapter init later
        // registers this same mFocusView, so one highlight travels between the four lists.
        mFocusView.setFocusBg(mOuterGlowView);

        mProgressView = (MProgressView) view_live_menu.findViewById(R.id.view_live_channel_getting_program_progress);
        mProgressView.setVisibility(GONE);
        mRootGroup = (MAbsoluteLayout) view_live_menu.findViewById(R.id.view_common_live_menu_view_root);
        mEpgGroup = (MRelativeLayout) view_live_menu.findViewById(R.id.view_live_channel_epg_root_view);
        mToLeftView = (MRelativeLayout) view_live_menu.findViewById(R.id.tag_view_to_left);
        mToRightView = (MRelativeLayout) view_live_menu.findViewById(R.id.tag_view_to_right);
        mNoEpgMsg = (MTextView) view_live_menu.findViewById(R.id.view_live_channel_noprogram);

        // Transparent here, matching translationX 0. animatorShowProgramList animates both of
        // these to alpha 1 and mToRightView to alpha 0.
        mToLeftView.setAlpha(0);
        mEpgGroup.setAlpha(0);

        // Marks the chosen group row while focus sits in the channel list. initSelectedPosition
        // and the tag and channel callbacks size and move it.
        mUnSelectedGlowView = (MImageView) findViewById(R.id.message_item_unselectedlow);
        mUnSelectedGlowView.setBackgroundResource(R.drawable.menu_nomarl);

    }

    public void setmOnReviewItemClickListener(
            OnReviewItemClickListener listener) {
        this.mOnReviewItemClickListener = listener;
    }

    public void setPlayListener(PlayListListener playListlistener) {
        this.mPlayListlistener = playListlistener;
    }

    /**
     * Only VISIBLE counts as showing. INVISIBLE and GONE both return false.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The listener hears onShow before the view becomes visible. Both branches end with init,
     * VISIBLE and resetCustom, so selection and focus are rebuilt from the view model each time
     * the menu opens.
     */
    public void show() {
        if (mPlayListlistener != null) {
            mPlayListlistener.onShow();
        }
        //如果当前显示EPG，回到CHANNEL——list
        if (mViewModel.getmIsEpgViewShowing()) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mRootGroup, "translationX", 0),
                    ObjectAnimator.ofFloat(mToRightView, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mEpgGroup, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(mToLeftView, "alpha", 1, 0)
            );
            // A 1 ms duration snaps the properties back. The state reset still runs in
            // onAnimationEnd, so the view is made visible only after the collapsed layout is
            // restored.
            animatorSet.setDuration(1);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // setLocationType(true) pairs with setLocationType(false) in
                    // dealAnimationFinish. It is true while the guide is closed and false while
                    // the guide is open.
                    mLiveChannelAdapter.setLocationType(true);
                    mViewModel.setmIsEpgViewShowing(false);
                    init();
                    setVisibility(VISIBLE);
                    resetCustom();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } else {
            init();
            setVisibility(VISIBLE);
            resetCustom();
        }
    }

    /**
     * Unlike onKeyBack, this does not cancel the delayed channel-list report, and it passes false
     * to onHide.
     */
    public void hide() {
        setVisibility(GONE);
        if (mPlayListlistener != null) {
            mPlayListlistener.onHide(false);
        }
    }

    /**
     * This is not a pure getter. resetCustom rebuilds channel data, refreshes the adapters and
     * moves focus through initSelectedPosition before the selected group code is returned.
     */
    public String getRefreshTag() {
        resetCustom();
        return mViewModel.getmCurSelectGroupCode();
    }

    /**
     * 设置当前播放节目
     *
     * @param liveChannelProgramItem
     */
    public void setCurrentPlayInfo(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem liveChannelProgramItem) {
        // The program is stored in the view model even when the lists are not refreshed, so a
        // later afterGetCurrentProgramList reads it from there.
        mViewModel.setmCurProgram(liveChannelProgramItem);
        // Before init, or while no guide is loaded, only the view model is updated; the lists are
        // filled later.
        if (mHasInit && mViewModel.curProgramListHasData()) {
            afterGetCurrentProgramList();
        }
    }


    /**
     * 初始化回看节目列表数据
     */
    private void afterGetCurrentProgramList() {
        mLiveReviewDateAdapter.notifyDataSetChanged();
        mLiveReviewDateListView.setSelectedIndex(mViewModel.getDataSelectIndex());
        List<LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem> selectProgramList = mViewModel.getSelectProgramList();
        if (selectProgramList != null && selectProgramList.size() > 0) {
            // The program list is made VISIBLE again because onFocusReviewDate sets it INVISIBLE
            // for a date with no programs.
            mNoEpgMsg.setVisibility(View.INVISIBLE);
            mLiveReviewProgramListView.setVisibility(View.VISIBLE);
            mLiveReviewProgramListView.setAlpha(1);
        } else {
            mNoEpgMsg.setVisibility(View.VISIBLE);
            mLiveReviewProgramListView.setAlpha(0);
        }
        // The play date and channel are set before notifyDataSetChanged so the rows are drawn
        // against the date and channel that were just selected.
        mLiveReviewProgramAdapter.setPlayDate(mViewModel.getSelectProgramPlayDate());
        mLiveReviewProgramAdapter.setChannelItem(mViewModel.getmCurSelectChannel());
        mLiveReviewProgramAdapter.notifyDataSetChanged();
        mLiveReviewProgramListView.setSelectedIndex(mViewModel.getProgramSelectIndex());

        if (selectProgramList != null && selectProgramList.size() > 0) {
            mNoEpgMsg.setVisibility(View.INVISIBLE);
            mLiveReviewProgramListView.setAlpha(1);
            if (mViewModel.getmIsFocusMovingToEpg()) {
                // 如果在动画移动中，在动画移动结束后获得焦点
                mProgramDataRequestResultSuccess = true;
                dealProgramRequestFinish();
                mViewModel.setmIsFocusMovingToEpg(false);
            } else {
                // 如果动画结束，直接获得焦点
                mProgramDataRequestResultSuccess = false;
                dealProgramRequestFinish();
            }
        } else {
            mNoEpgMsg.setVisibility(View.VISIBLE);
            mLiveReviewProgramListView.setAlpha(0);
            // With an empty guide, the list that already holds focus keeps it (unless the slide is
            // still running). The success flag stays false, so dealAnimationFinish will pick the
            // channel list.
            dealProgramRequestFinish();
            mProgramDataRequestResultSuccess = false;
            if (mViewModel.getmIsFocusMovingToEpg()) {
                mViewModel.setmIsFocusMovingToEpg(false);
            }
        }
    }

    /**
     * Called on a failed guide request. Clearing the focus-moving flag keeps a later successful
     * load from being treated as one that arrived during the slide.
     */
    private void onGetLiveChannelProgramGroupsFalse() {
        mNoEpgMsg.setVisibility(View.VISIBLE);
        mLiveReviewProgramListView.setAlpha(0);
        mViewModel.setmIsFocusMovingToEpg(false);
    }


    /**
     * True from showAndFocusEpgView until the slide-in animation ends. While it is true,
     * dealProgramRequestFinish does not touch focus.
     */
    private boolean mAnimationIsMoving = false;
    /**
     * True only when guide data with programs arrived while focus was moving to the guide.
     * requestChannelEpg resets it, and so do the empty and failed paths.
     */
    private boolean mProgramDataRequestResultSuccess = false;


    /**
     * 动画结束后处理焦点问题
     */
    private void dealAnimationFinish() {
        LogHelper.releaseLog(TAG, "dealProgramRequestFinish : " + mAnimationIsMoving + " " + mProgramDataRequestResultSuccess);

        // false marks the guide as open. It pairs with setLocationType(true) when the guide
        // closes.
        mLiveChannelAdapter.setLocationType(false);

        if (mProgramDataInRequest == false && mProgramDataRequestResultSuccess == true) {
            mChannelListView.setMFocus(false);
            mLiveReviewProgramListView.setMFocus(true);
            mFocusedListView = mLiveReviewProgramListView;
            mViewModel.setProgramListViewFocused();
        } else {
            mLiveReviewProgramListView.setMFocus(false);
            mChannelListView.setMFocus(true);
            mFocusedListView = mChannelListView;
            mViewModel.setChannelListViewFocused();
        }
    }

    /**
     * 拿到节目数据后处理焦点问题
     */
    private void dealProgramRequestFinish() {
        LogHelper.releaseLog(TAG, "dealProgramRequestFinish mAnimationIsMoving : " + mAnimationIsMoving);
        if (!mAnimationIsMoving) {
            mFocusedListView.setMFocus(true);
        }
    }


    /**
     * True between requestChannelEpg and programCallback. It keeps dealAnimationFinish from
     * focusing a program list that is still loading.
     */
    private boolean mProgramDataInRequest = false;

    /**
     * 请求某个频道的节目数据
     */
    private void requestChannelEpg(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM info_channelitem) {
        mProgramDataInRequest = true;
        mProgramDataRequestResultSuccess = false;
        mViewModel.requestChannelEpg(info_channelitem);
    }

    //**********************************************//
// ************* 处理按键  *************** //
//**********************************************//

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of back is handled here. The key code comes from
        // CommonDefine.KeyCode.getKeyCode, and the matching back ACTION_UP goes to the focused
        // list like any other key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
            return onKeyBack();
        } else if (mFocusedListView != null) {
            return mFocusedListView.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Cancels the pending delayed channel-list report, hides the menu, tells the listener with
     * onHide(true), and always consumes the key.
     */
    private boolean onKeyBack() {
        DelayBiHelper.getInstance().cancelChannelListBi();
        setVisibility(View.GONE);
        if (mPlayListlistener != null) {
            mPlayListlistener.onHide(true);
        }
        return true;
    }


    /**
     * Slides the root left by Util.convertIn(-267) over 200 ms while the guide group and left
     * arrow fade in and the right arrow fades out. Focus is resolved in onAnimationEnd.
     */
    public void animatorShowProgramList() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mRootGroup, "translationX", Util.convertIn(-267)),
                ObjectAnimator.ofFloat(mToRightView, "alpha", 1, 0),
                ObjectAnimator.ofFloat(mEpgGroup, "alpha", 0, 1),
                ObjectAnimator.ofFloat(mToLeftView, "alpha", 0, 1)
        );
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationIsMoving = false;
                //设置显示epgView
                mViewModel.setmIsEpgViewShowing(true);
                dealAnimationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Moves focus to the group list. If the guide is closed, this happens at once. If it is open,
     * the root first slides back to translationX 0 over 200 ms, and focus moves only in
     * onAnimationEnd. Until then mFocusedListView still names the channel list.
     */
    private void focusFirstLevelListView() {
        //如果当前显示的不是Epg
        if (!mViewModel.getmIsEpgViewShowing()) {
            mChannelListView.setMFocus(false);
            mChannelGroupListView.setMFocus(true);
            mFocusedListView = mChannelGroupListView;
            mViewModel.setTagListViewFocused();
            mChannelGroupListView.notifyDataSetChanged();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mRootGroup, "translationX", 0),
                    ObjectAnimator.ofFloat(mToRightView, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mEpgGroup, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(mToLeftView, "alpha", 1, 0)
            );
            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mChannelListView.setMFocus(false);
                    // Reverses the setLocationType(false) applied when the guide opened, in the
                    // same callback that marks the guide closed.
                    mLiveChannelAdapter.setLocationType(true);
                    mChannelGroupListView.setMFocus(true);
                    mFocusedListView = mChannelGroupListView;
                    mViewModel.setTagListViewFocused();
                    mViewModel.setmIsEpgViewShowing(false);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * Moves focus from the group list to the channel list and redraws the group list, so its row
     * shows it is no longer focused.
     */
    private void focusSecondLevelListView() {
        mChannelGroupListView.setMFocus(false);
        mChannelListView.setMFocus(true);
        mFocusedListView = mChannelListView;
        mViewModel.setChannelListViewFocused();
        mChannelGroupListView.notifyDataSetChanged();
        mChannelListView.setMFocus(true);
    }


    /**
     * Moves focus right from the program list to the date list.
     */
    private void focusForthLevelListView() {
        mLiveReviewProgramListView.setMFocus(false);
        mLiveReviewDateListView.setMFocus(true);
        mFocusedListView = mLiveReviewDateListView;
        mViewModel.setDateListViewFocused();
    }


    /**
     * Used when the guide is already open. Focus goes to the program list only when the current
     * program list has data. Otherwise the channel list keeps focus and the date list is
     * unfocused.
     */
    private void focusEpgListView() {
        if (mViewModel.curProgramListHasData()) {
            mChannelListView.setMFocus(false);
            mLiveReviewProgramListView.setMFocus(true);
            mFocusedListView = mLiveReviewProgramListView;
            mViewModel.setProgramListViewFocused();
        } else {
            mChannelListView.setMFocus(true);
            mLiveReviewDateListView.setMFocus(false);
            mFocusedListView = mChannelListView;
            mViewModel.setChannelListViewFocused();
        }

    }

    /**
     * A null group, a null program list and an empty program list all count as having no guide.
     */
    private boolean ifHasEpg(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup) {
        return liveChannelProgramGroup != null && liveChannelProgramGroup.programList != null && !liveChannelProgramGroup.programList.isEmpty();
    }

    /**
     * Expects a non-null group; both callers check ifHasEpg first. It swaps in that date's
     * programs and selects the default row that the view model computes for the date.
     */
    private void resetEpgData(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup) {
        mViewModel.setNewChannelPrograms(liveChannelProgramGroup.programList);
        mLiveReviewProgramAdapter.setPlayDate(liveChannelProgramGroup.playDate);
        mLiveReviewProgramAdapter.setChannelItem(mViewModel.getmCurSelectChannel());
        mLiveReviewProgramAdapter.notifyDataSetChanged();
        mLiveReviewProgramListView.setSelectedIndex(mViewModel.getDefaultLocationIndex(liveChannelProgramGroup.playDate));
    }

    /**
     * 换台
     *
     * @param channelNo
     */
    public void playChannel(String channelNo) {
        LiveChannelModel liveChannelModel = mViewModel.getPlayItemByNo(channelNo);
        if (liveChannelModel != null) {
            if (mPlayListlistener != null) {
                mPlayListlistener.onItemClick(liveChannelModel, false);
            }
        } else {
            StaticFunction.showToast(R.string.play_notfind_channel);
        }
    }

    /**
     * 换台
     *
     * @param channelSid
     */
    public void playChannelBySid(String channelSid) {
        LiveChannelModel liveChannelModel = mViewModel.getPlayItemBySid(channelSid);
        if (liveChannelModel != null) {
            if (mPlayListlistener != null) {
                mPlayListlistener.onItemClick(liveChannelModel, false);
            }
        } else {
            StaticFunction.showToast(com.dalrerio.live.play.R.string.play_channel_code_failed);
        }
    }

    /**
     * 是否有下一个
     *
     * @return
     */
    public boolean hasNext() {
        boolean flag = true;
        if (mChannelListView == null || mViewModel.getmChannelList() == null) {
            flag = false;
        }
        return flag;
    }

    /**
     * 播放下一个
     *
     * @return
     */
    public boolean playNextEpisode() {
        boolean flag = false;
        if (hasNext()) {
            flag = true;
            if (mPlayListlistener != null) {
                LiveChannelModel liveChannelModel = mViewModel.getNextPlayItem();
                mPlayListlistener.onItemClick(liveChannelModel, false);
            }
            mChannelListView.setSelectedIndex(mViewModel.getmCurPlayingChannelModelIndex());
        }
        return flag;
    }

    /**
     * 播放上一个
     *
     * @return
     */
    public boolean playPreEpisode() {
        boolean flag = false;
        if (mViewModel.getmCurPlayingChannelModelIndex() > 0 && mChannelListView != null) {
            flag = true;
            if (mPlayListlistener != null) {
                LiveChannelModel liveChannelModel = mViewModel.getPreItem();
                mPlayListlistener.onItemClick(liveChannelModel, false);
            }
            mChannelListView.setSelectedIndex(mViewModel.getmCurPlayingChannelModelIndex());
        }
        return flag;
    }

    /**
     * The order matters. State goes into the view model and the code map is built before the
     * adapters are created from the view model's lists. initData needs those adapters.
     * initMyChannel later reruns initData asynchronously, and the program callback is registered
     * last, so guide results reach this view only after setData.
     */
    public void setData(final String curPlayingGroupCode, LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannleItem, ArrayList<LiveDefine.INFO_LIVECHANNEL> channelList) {
        this.init();
        mViewModel.setmCurPlayingGroupCode(curPlayingGroupCode);
        mViewModel.setmCurPlayingChannel(currentChannleItem);
        mViewModel.setmChannelList(channelList);
        mViewModel.initLiveChannelCodeToLiveChannelMap();
        initLiveTagAdapter();
        initLiveChannelAdapater();
        initLiveReviewProgramAdapter();
        initLiveReviewDateAdapter();
        initData();
        initMyChannel();
        mViewModel.initProgramStatusData();
        mViewModel.setmProgramCallback(programCallback);
    }


    /**
     * The same three steps as resetCustom: rebuild channel data in the view model, refresh the
     * adapters, then restore selection and focus.
     */
    private void initData() {
        mViewModel.initLiveChannelData();
        refreshPlayList();
        initSelectedPosition();
    }

    /**
     * The group list is focused first so getFocusLayout reports its highlight rectangle. The glow
     * is then grown by 78 x 118 and shifted by half of that (39, 59) to stay centred. For example,
     * a 200 x 60 focus at (100, 300) gives a 278 x 178 glow at (61, 241). Focus then moves to the
     * channel list, or stays on the group list if there is no rectangle.
     */
    private void initSelectedPosition() {
        mChannelGroupListView.setMFocus(true);
        mChannelGroupListView.setSelectedIndexFromTop(mViewModel.getTagIndex(), TOP_DISTANCE);
        FocusLayout focusLayout = mChannelGroupListView.getFocusLayout();        // 获取当前焦点的位置，以便恢复
        mChannelListView.setMFocus(false);
        mChannelListView.setSelectedIndexFromTop(mViewModel.getChannelIndex(), TOP_DISTANCE);
        // 如果焦点存在
        if (focusLayout != null) {
            mUnSelectedGlowView.setVisibility(View.VISIBLE);
            mUnSelectedGlowView
                    .setMLayoutParams(new AbsoluteLayout.LayoutParams(78 + focusLayout.getWidth(), 118 + focusLayout.getHeight(), focusLayout.getX() - 39, focusLayout.getY() - 59));
            focusSecondLevelListView();
        } else {
            focusFirstLevelListView();
        }
    }

    /**
     * Each of the four adapter init methods binds an adapter over a view model list, registers the
     * shared focus view, selects row 0 and attaches its listener field.
     */
    private void initLiveChannelAdapater() {
        mLiveChannelAdapter = new LiveChannelAdapter(mContext, mViewModel.getmLiveChannelModelList());
        mChannelListView.setGlobalFocusView(mFocusView);
        mChannelListView.setAdapter(mLiveChannelAdapter);
        mChannelListView.setSelectedIndex(0);
        mLiveChannelAdapter.setOnLiveChannelListener(mLiveChannelListener);
    }

    private void initLiveReviewDateAdapter() {
        mLiveReviewDateAdapter = new LiveReviewDateAdapter(mContext, mViewModel.getmAllProgramList());
        mLiveReviewDateListView.setGlobalFocusView(mFocusView);
        mLiveReviewDateListView.setAdapter(mLiveReviewDateAdapter);
        mLiveReviewDateListView.setSelectedIndex(0);
        mLiveReviewDateAdapter.setOnLiveReviewDateListener(mLiveReviewDateListener);
    }

    private void initLiveReviewProgramAdapter() {
        // Created with the playing channel. afterGetCurrentProgramList and resetEpgData later
        // switch it to the selected channel.
        mLiveReviewProgramAdapter = new LiveReviewProgramAdapter(mContext, mViewModel.getmOneDayProgramList(), mViewModel.getmCurPlayingChannel());
        mLiveReviewProgramListView.setGlobalFocusView(mFocusView);
        mLiveReviewProgramListView.setAdapter(mLiveReviewProgramAdapter);
        mLiveReviewProgramListView.setSelectedIndex(0);
        mLiveReviewProgramAdapter.setOnLiveReviewProgramListener(mLiveReviewProgramListener);
    }

    private void initLiveTagAdapter() {
        mChannelGroupAdapter = new LiveTagAdapter(mContext, mViewModel.getmChannelList());
        mChannelGroupListView.setGlobalFocusView(mFocusView);
        mChannelGroupListView.setAdapter(mChannelGroupAdapter);
        mChannelGroupListView.setSelectedIndex(0);
        mChannelGroupAdapter.setLiveTagListener(mLiveTagListener);
    }


    /**
     * Empties the guide in the view model and redraws both guide lists, so the previous channel's
     * programs are not shown while a new request is in flight.
     */
    private void clearEpgData() {
        mViewModel.clearEpgData();
        mLiveReviewDateAdapter.notifyDataSetChanged();
        mLiveReviewProgramAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing before setData creates the adapters. The group adapter is created in the same
     * setData call, so it is assumed to exist once the channel adapter does.
     */
    public void refreshPlayList() {
        if (mLiveChannelAdapter != null) {
            Log.d(TAG, "refreshPlayList: ");
            mLiveChannelAdapter.refreshLiveChannelCurEpg();
            mLiveChannelAdapter.notifyDataSetChanged();
            mChannelGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the guide is closed, focus leaves the channel list, the guide is cleared and requested,
     * and both transition flags are raised before the slide starts. The flags must be set before
     * either the animation end or programCallback can run. If the guide is already open, focus
     * only moves inside it.
     */
    private void showAndFocusEpgView() {
        //如果已经显示，则获取焦点
        if (!mViewModel.getmIsEpgViewShowing()) {
            mChannelListView.setMFocus(false);
            mChannelListView.notifyDataSetChanged();
            mUnSelectedGlowView.setVisibility(View.INVISIBLE);
            clearEpgData();
            requestChannelEpg(mViewModel.getmCurSelectChannel());
            mViewModel.setmIsFocusMovingToEpg(true);
            mAnimationIsMoving = true;
            animatorShowProgramList();
        } else {
            focusEpgListView();
        }
    }

    /**
     * A non-null item is played as a review. The review id is built from its play date, begin time
     * and the playing channel's sid, and the look-first type routes it to onLunboFirstLook. A null
     * item clears the review id and returns to live with currentProgram.
     * mOnReviewItemClickListener must already be set.
     */
    private void playLiveChannelProgramItem(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item, LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem currentProgram) {
        if (item != null) {
            String reviewID = LiveHelper.generateReviewID(item.playDate, item.beginTime, mViewModel.getmCurPlayingChannel().sid);
            LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] reviewId is " + reviewID);
            mViewModel.setReviewID(reviewID);
            if (mViewModel.getmCurrentLiveType() == PlayDefine.LIVE_TYPE.LIVE_LOOKFIRST) {
                mOnReviewItemClickListener.onLunboFirstLook(item, null);
            } else {
                mOnReviewItemClickListener.onItemClick(item, null);
            }
        } else {
            LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] backToChannel");
            mViewModel.setReviewID("");
            backToChannel(currentProgram);
        }
    }

    /**
     * Clearing the current program and resetting the type to LIVE_CHANEL makes the review
     * navigation below take the back-to-live path on its next call.
     */
    private void backToChannel(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        mOnReviewItemClickListener.backToChannel(item);
        mViewModel.setmCurProgram(null);
        mViewModel.setmCurrentLiveType(PlayDefine.LIVE_TYPE.LIVE_CHANEL);
    }

    /**
     * 播放下一个节目
     */
    public void onReviewPlayNext() {
        if (mViewModel.getmCurProgram() == null) {
            backToChannel(null);
        } else {
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = mViewModel.getNextProgram();
            if (item != null) {
                playLiveChannelProgramItem(item, null);
            } else {
                item = mViewModel.getmCurProgram();
                boolean flag = false;
                if (item != null) {
                    //节目状态为2时，切换下一个频道
                    if (LiveHelper.getProgramStatusByTime(item.beginTime, item.endTime, item.playDate) == 2) {
                        if (playNextEpisode()) {
                            LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] playNext Channel");
                            flag = true;
                        }
                    }
                }
                if (!flag) {
                    LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] backToChannel");
                    mViewModel.setReviewID("");
                    backToChannel(null);
                }
            }
        }
    }

    /**
     * 播放上一个节目
     */
    public void onReviewPlayPrevious() {
        if (mViewModel.getmCurProgram() == null) {
            backToChannel(null);
        } else {
            LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item = mViewModel.getPreviousProgram();
            if (item != null) {
                playLiveChannelProgramItem(item, null);
            } else {
                item = mViewModel.getmCurProgram();
                boolean flag = false;
                if (item != null) {
                    //节目状态为0时，切换上一个频道
                    if (LiveHelper.getProgramStatusByTime(item.beginTime, item.endTime, item.playDate) == 0) {
                        if (playPreEpisode()) {
                            LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] playPre Channel");
                            flag = true;
                        }
                    }
                }
                if (!flag) {
                    LogHelper.releaseLog(TAG, "[ playLiveChannelProgramItem ] backToChannel");
                    mViewModel.setReviewID("");
                    backToChannel(null);
                }
            }
        }
    }

    /**
     * 节目播放结束，播放下一个节目
     */
    public void onReviewPlayEnd(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem item) {
        LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem nextProgram = mViewModel.getNextProgram();
        // LIVE_LOOKFIRST播放最后一个节目时，切换到下一个频道播放
        if (nextProgram == null && mViewModel.getmCurrentLiveType() == PlayDefine.LIVE_TYPE.LIVE_LOOKFIRST) {
            LiveChannelModel playItem = mViewModel.getNextPlayItem();
            if (playItem != null && mPlayListlistener != null) {
                LogHelper.releaseLog(TAG, "[ onReviewPlayEnd ] lookfirst play last progam play next channel");
                mViewModel.liveOperationOK(playItem);
                mPlayListlistener.onItemClick(playItem, true);
                return;
            }
        }
        LogHelper.releaseLog(TAG, "[ onReviewPlayEnd ] play next program");
        playLiveChannelProgramItem(nextProgram, item);
    }

    /**
     * ***********PlaylistIF  Start************
     */
    @Override
    public PlayDefine.LIVE_TYPE getLiveType() {
        return mViewModel.getmCurrentLiveType();
    }

    @Override
    public void setCurPlayChannel(LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM currentChannelItem) {
        mViewModel.setmCurPlayingChannel(currentChannelItem);
    }

    /**
     * Disposes the channel-update stream and nulls the field, so a second call does nothing.
     */
    @Override
    public void realse() {
        if (mChannelUpdateDataDisposable != null && !mChannelUpdateDataDisposable.isDisposed()) {
            mChannelUpdateDataDisposable.dispose();
            mChannelUpdateDataDisposable = null;
        }
    }

    /**
     * Every callback that reports to the player first checks mOnReviewItemClickListener. With none
     * set, those rows do nothing, including the hide. The review and look-first callbacks also
     * record the clicked program in the view model before hiding.
     */
    LiveReviewProgramAdapter.LiveReviewProgramListener mLiveReviewProgramListener = new LiveReviewProgramAdapter.LiveReviewProgramListener() {
        @Override
        public void onLiveChannelAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                mOnReviewItemClickListener.onAppointmentClick(info_channelitem, mViewModel.getmCurSelectChannel());
            }
        }

        @Override
        public void onLiveChannelUnAppointmentCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                mOnReviewItemClickListener.onUnAppointmentClick(info_channelitem, mViewModel.getmCurSelectChannel());
            }
        }

        @Override
        public void onLiveChannelReviewCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                mOnReviewItemClickListener.onItemClick(info_channelitem, mViewModel.getmCurSelectChannel());
                mViewModel.dealParagramItemClick(info_channelitem);
                hide();
            }
        }

        @Override
        public void onLunboFirstLook(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                mOnReviewItemClickListener.onLunboFirstLook(info_channelitem, mViewModel.getmCurSelectChannel());
                mViewModel.dealParagramItemClick(info_channelitem);
                hide();
            }
        }

        @Override
        public void onLiveChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                // Returns to live for the clicked program, then re-syncs the guide lists before
                // the menu hides.
                backToChannel(info_channelitem);
                locationToList();
                hide();
            }
        }

        @Override
        public void onAnotherChannelLivingCallBack(LiveDefine.LiveChannelProgramGroup.LiveChannelProgramItem info_channelitem) {
            if (mOnReviewItemClickListener != null) {
                mOnReviewItemClickListener.onClickAnotherLiveChannel(info_channelitem, mViewModel.getmCurSelectChannel());
                hide();
            }
        }

        // Re-applies guide selection only after init, since afterGetCurrentProgramList uses the
        // adapters and lists.
        private void locationToList() {
            if (mHasInit) {
                afterGetCurrentProgramList();
            }
        }

        // Left from the program list moves focus to the channel list without closing the guide, so
        // the guide stays shown beside it.
        @Override
        public void onLiveReviewProgramLeftCallBack() {
            mLiveReviewProgramListView.setMFocus(false);
            mChannelListView.setMFocus(true);
            mFocusedListView = mChannelListView;
            mViewModel.setChannelListViewFocused();

        }

        @Override
        public void onLiveReviewProgramRightCallBack() {
            focusForthLevelListView();
        }
    };

    /**
     * Handles the date list. For a date with programs, the program list is rebuilt only when the
     * adapter's play date differs, so re-confirming the same date keeps the current row. A date
     * with no programs shows the no-program message and sends focus back to the channel list.
     */
    LiveReviewDateAdapter.LiveReviewDateListener mLiveReviewDateListener = new LiveReviewDateAdapter.LiveReviewDateListener() {
        @Override
        public void onLiveReviewDateCallBack(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup) {
            if (ifHasEpg(liveChannelProgramGroup)) {
                mNoEpgMsg.setVisibility(View.INVISIBLE);
                mLiveReviewProgramListView.setAlpha(1);
                // A null adapter or a null play date also forces the rebuild, so the first date
                // chosen always loads.
                if (mLiveReviewProgramAdapter == null || mLiveReviewProgramAdapter.getPlayDate() == null || !mLiveReviewProgramAdapter.getPlayDate().equals(liveChannelProgramGroup.playDate)) {
                    resetEpgData(liveChannelProgramGroup);
                }
                mLiveReviewDateListView.setMFocus(false);
                mLiveReviewProgramListView.setMFocus(true);
                mFocusedListView = mLiveReviewProgramListView;
                mViewModel.setProgramListViewFocused();
            } else {
                mNoEpgMsg.setVisibility(View.VISIBLE);
                mLiveReviewProgramListView.setAlpha(0);
                mLiveReviewDateListView.setMFocus(false);
                mChannelListView.setMFocus(true);
                mFocusedListView = mChannelListView;
                mViewModel.setChannelListViewFocused();
            }
        }

        // Runs while moving across dates. Programs for the focused date are previewed, but focus
        // stays on the date list. For an empty date the program list is hidden, and the date list
        // is given focus if it does not already hold it.
        @Override
        public void onFocusReviewDate(LiveDefine.LiveChannelProgramGroup liveChannelProgramGroup) {
            if (ifHasEpg(liveChannelProgramGroup)) {
                mNoEpgMsg.setVisibility(View.INVISIBLE);
                mLiveReviewProgramListView.setVisibility(View.VISIBLE);
                if ((mLiveReviewProgramAdapter == null || mLiveReviewProgramAdapter.getPlayDate() == null || !mLiveReviewProgramAdapter.getPlayDate().equals(liveChannelProgramGroup.playDate))) {
                    resetEpgData(liveChannelProgramGroup);
                    mLiveReviewDateListView.setMFocus(true);
                }
            } else {
                mNoEpgMsg.setVisibility(View.VISIBLE);
                mLiveReviewProgramListView.setVisibility(View.INVISIBLE);
                if (!mLiveReviewDateListView.hasMFocus()) {
                    mLiveReviewDateListView.setMFocus(true);
                    mFocusedListView = mLiveReviewDateListView;
                    mViewModel.setDateListViewFocused();
                }
            }
        }
    };

    /**
     * When a group is selected, the channel list scrolls to the group's first channel only if the
     * view model reports a change. The glow is moved to the group row using the same 78 x 118
     * padding as initSelectedPosition. Focus moves to the channel list only if the group list held
     * it.
     */
    LiveTagAdapter.LiveTagListener mLiveTagListener = new LiveTagAdapter.LiveTagListener() {

        @Override
        public void onTagSelect(LiveDefine.INFO_LIVECHANNEL channelGroupItem) {
            LogHelper.releaseLog(TAG, "group callback onGroupSelect" + channelGroupItem.channelTagCode);
            if (mViewModel.onTagSelect(channelGroupItem)) {
                mChannelListView.setSelectedIndexFromTop(mViewModel.getSelectGroupFirstItemIndex(), TOP_DISTANCE);
            }

            mUnSelectedGlowView.setVisibility(View.VISIBLE);
            FocusLayout focusLayout = mChannelGroupListView.getFocusLayout();
            // getFocusLayout is used here without a null check, unlike in initSelectedPosition.
            mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(78 + focusLayout.getWidth(), 118 + focusLayout.getHeight(), focusLayout.getX() - 39, focusLayout.getY() - 59));
            if (mFocusedListView == mChannelGroupListView) {
                focusSecondLevelListView();
            }
        }

        @Override
        public void onTagFocused(LiveDefine.INFO_LIVECHANNEL channelGroupItem) {
            LogHelper.releaseLog(TAG, "group callback onGroupfocused" + channelGroupItem.channelTagCode);
            // Focus moving over groups scrolls the channel list the same way, passing false as a
            // third argument, and leaves focus and the glow unchanged.
            if (mViewModel.onTagSelect(channelGroupItem)) {
                mChannelListView.setSelectedIndexFromTop(mViewModel.getSelectGroupFirstItemIndex(), TOP_DISTANCE, false);
            }
        }
    };

    LiveChannelAdapter.LiveChannelListener mLiveChannelListener = new LiveChannelAdapter.LiveChannelListener() {

        @Override
        public void onFocusMyChannel() {
            LogHelper.releaseLog(TAG, "channle callback focus myChannel");
            // The view model is told first. Group row 0 is then selected without moving focus, and
            // the glow keeps its size while moving to that row's position minus (43, 58).
            mViewModel.onFocusMyChannel();

            AbsoluteLayout.LayoutParams txt1 = mChannelGroupListView.setSelectedIndex(0, false);
            AbsoluteLayout.LayoutParams txt2 = (AbsoluteLayout.LayoutParams) mUnSelectedGlowView.getMLayoutParams();
            if (txt2 != null && txt1 != null) {
                mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(txt2.width, txt2.height, txt1.x - 43, txt1.y - 58));
            }
        }

        @Override
        public void liveOperationOK(LiveChannelModel liveChannelModel) {
            LogHelper.releaseLog(TAG, "channle callback click" + liveChannelModel.getChannelCode());
            // Records the choice in the view model, then asks the player to switch with
            // showInfoView true.
            if (liveChannelModel != null && mPlayListlistener != null) {
                mViewModel.liveOperationOK(liveChannelModel);
                mPlayListlistener.onItemClick(liveChannelModel, true);
            }
        }

        @Override
        public void onChannelFocused(final LiveChannelModel liveChannelModel) {
            LogHelper.releaseLog(TAG, "channle callback focused ");
            // Computed before onChannelFocused, so it compares against the group code as it stood
            // before the view model handles the newly focused channel.
            boolean channelGroupChange = !(mViewModel.getmCurSelectGroupCode().equals(liveChannelModel.channelTagCode));
            // Reloads the guide only when the view model reports a change and the guide is open.
            // The channel list keeps focus while the new request is in flight.
            if (mViewModel.onChannelFocused(liveChannelModel) && mViewModel.getmIsEpgViewShowing()) {
                clearEpgData();
                mChannelListView.setMFocus(true);
                requestChannelEpg(liveChannelModel.levelItem);
            }

            // 分组变化时直接定位
            if (channelGroupChange && mViewModel.getmCurSelectGroupIndex() >= 0) {
                AbsoluteLayout.LayoutParams txt1 = mChannelGroupListView.setSelectedIndex(mViewModel.getmCurSelectGroupIndex(), false);
                AbsoluteLayout.LayoutParams txt2 = (AbsoluteLayout.LayoutParams) mUnSelectedGlowView.getMLayoutParams();
                if (txt2 != null && txt1 != null) {
                    mUnSelectedGlowView.setMLayoutParams(new AbsoluteLayout.LayoutParams(txt2.width, txt2.height, txt1.x - 43, txt1.y - 58));
                }
            }

        }

        // Right opens or focuses the guide only when the channel list holds focus.
        @Override
        public void liveOperationRight() {
            LogHelper.releaseLog(TAG, "channle callback right");
            if (mFocusedListView == mChannelListView) {
                showAndFocusEpgView();
            }
        }

        // The glow is hidden before focus moves to the group list, the same as in
        // liveEditOperationLEFT.
        @Override
        public void liveOperationLEFT() {
            LogHelper.releaseLog(TAG, "channle callback left");
            mUnSelectedGlowView.setVisibility(View.GONE);
            if (mFocusedListView == mChannelListView) {
                focusFirstLevelListView();
            }
        }

        @Override
        public void liveEditClick() {
            // Opens the channel edit menu, which does nothing unless setCustomView supplied a
            // view.
            LogHelper.releaseLog(TAG, "channle callback edit");
            showEditChannelMenu(true);
        }

        @Override
        public void liveEditOperationLEFT() {
            LogHelper.releaseLog(TAG, "channle callback left");
            mUnSelectedGlowView.setVisibility(View.GONE);
            if (mFocusedListView == mChannelListView) {
                focusFirstLevelListView();
            }
        }
    };

    //--------------Custom ----------------------------------------------------

    public void initMyChannel() {
        // Fetches the user's channels on the io scheduler and, on the main thread, reruns initData
        // so the lists and selection include them. Failures are only logged.
        mViewModel.requestMyChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        initData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.releaseError(TAG, "[ initMyChannel ] Exception");
                    }
                });
    }

    /**
     * Showing the menu removes focus from both channel lists and hands this view to the edit view
     * as its data. With false, only the showing flag is cleared.
     */
    private void showEditChannelMenu(boolean flag) {
        if (myChannelEditView != null) {
            myChannelEditView.setShowing(flag);
            if (flag) {
                mChannelGroupListView.setMFocus(false);
                mChannelListView.setMFocus(false);
                myChannelEditView.setData(this);
                myChannelEditView.setViewVisibility(VISIBLE);
            }
        }
    }

    /**
     * Registers the edit view with CustomDataManager. releaseCustomView undoes both steps.
     */
    public void setCustomView(CustomView view) {
        myChannelEditView = view;
        CustomDataManager.getInstance().init(myChannelEditView);
    }

    /**
     * Public counterpart of initData, used by show() and getRefreshTag to rebuild data and
     * selection.
     */
    public void resetCustom() {
        mViewModel.initLiveChannelData();
        refreshPlayList();
        initSelectedPosition();
    }

    public void releaseCustomView() {
        myChannelEditView = null;
        CustomDataManager.getInstance().releaseCustomView();
    }

    //-----------Program-------------------------------------------------
    LiveChannelListViewModel.ProgramCallback programCallback = new LiveChannelListViewModel.ProgramCallback() {
        @Override
        public void onGetProgram(String requestCode, boolean isSuccess) {
            mProgramDataInRequest = false;
            if (isSuccess) {
                afterGetCurrentProgramList();
            } else {
                mProgramDataRequestResultSuccess = false;
                onGetLiveChannelProgramGroupsFalse();
            }
        }
    };

    /**
     * Selects channel row 1, the second row, at TOP_DISTANCE and gives the channel list focus. The
     * guide's open state is left as it is.
     */
    public void showFocus() {
        mChannelListView.setSelectedIndexFromTop(1, TOP_DISTANCE);
        mChannelGroupListView.setMFocus(false);
        mChannelListView.setMFocus(true);
        mFocusedListView = mChannelListView;
        mViewModel.setChannelListViewFocused();
    }
}
