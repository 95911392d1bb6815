/*
 * Shows a program listing screen with a channel list on the left and a poster content panel on the
 * right, both fed by one PosterDataManager that onCreate builds from the content type and site
 * code in the jump helper's forward data. Key events go first to whichever view mCurrentView
 * points at. Unhandled key-down events then move focus between the two panels and a slide-in menu.
 * On movie and tv sites that menu drops a guess-you-like item, and on the collect site it deletes
 * favourites. Focus side, indexes, offsets and grid data are saved to the instance bundle and
 * replayed as resume data when the activity is recreated.
 */
package com.quadarix.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.BiPageTracker;
import com.dalrerio.live.BaseActivity;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.MoretvPlayMenuAdapter;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.category.LayoutPositionHelper;
import com.quadarix.baseview.message.dialog.PromDialog;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.play.function.common.BaseListUIInfo;
import com.quadarix.viewmodule.accountcenter.PlayModuleListView;
import com.quadarix.viewmodule.accountcenter.view.MenuFocusView;
import com.quadarix.viewmodule.channel.ChannelAdapter;
import com.quadarix.viewmodule.channel.MenuListView;
import com.quadarix.viewmodule.mv.PContentView;
import com.quadarix.viewmodule.mv.PosterDataManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Map;

/**
 * mCurrentView is the single routing target for key events, so every focus move below updates it
 * together with setMFocus; if the two fall out of step, the next key goes to the wrong panel.
 */
public class ProgramListActivity extends BaseActivity {
    /** 当前焦点 */
    private IView mCurrentView = null;
    /** 上一个焦点 */
    private IView mLastView = null;

    /** 菜单展开栏 */
    private PlayModuleListView mFirstMenuList;
    /**
     * Rebuilt on every initMenuList call, so its rows always match the menu type most recently
     * opened.
     */
    private MoretvPlayMenuAdapter mFirstAdapter;
    private MenuFocusView mFirstFocusView;

    /**
     * Taken from the jump page data and defaulting to "movie" when empty; it drives setData and
     * the page tracker.
     */
    private String mContentType;
    /**
     * May be null or empty as read; it is passed to the data manager so the first load can locate
     * the matching site.
     */
    private String mSiteCode;

    /** 动画 */
    /** 菜单向左移入的动画*/
    private AnimatorSet mLeftMoveAnimationSet;

    /** 菜单向右移出的动画*/
    private AnimatorSet mRightMoveAnimationSet;

    /**
     * Menu type codes for initMenuList. DELETE_MENU gives two rows, delete one and delete all,
     * which performDelete handles as indexes 0 and 1; any other value gives the single
     * guess-you-like row.
     */
    private static int DELETE_MENU = 1;
    private static int GUESS_LIKE_MENU = 2;

    /** 初始化菜单列表*/
    private void initMenuList(int menutype) {
        // Runs each time a menu opens: the list view is looked up again, and a new focus view and
        // adapter replace the previous ones.
        mFirstMenuList = (PlayModuleListView) findView(R.id.activity_program_list_view_menu);
        mFirstMenuList.setBackgroundColor(getResources().getColor(
                R.color.black_90));

        // 定义该列表对应的焦点view
        mFirstFocusView = new MenuFocusView(getContext());

        BaseListUIInfo buInfo = new BaseListUIInfo();
        buInfo.setSafeTop(430);
        buInfo.setSafeBottom(430);
        buInfo.setFocusLayoutInfo(new MListView.LayoutInfo(422, 220, -39, 0, 0, 0));
        // The capacity of 1 is only an initial size; the delete menu still adds two entries.
        ArrayList<String> firstDatas = new ArrayList<String>(1);
        if (menutype == DELETE_MENU){
            firstDatas.add(getString(R.string.accountcenter_delete_content));
            firstDatas.add(getString(R.string.accountcenter_delete_allcontent));
        } else {
            // Any menutype other than DELETE_MENU, GUESS_LIKE_MENU included, ends up with this one
            // row.
            firstDatas.add(getString(R.string.guessyoulike_no_recommend));
        }

        mFirstAdapter = new MoretvPlayMenuAdapter(StaticFunction.getContext(),
                firstDatas, buInfo);

        mFirstMenuList.setAdapter(mFirstAdapter);

        // 给列表设置焦点view
        mFirstMenuList.setFocusView(mFirstFocusView);

        // Focus and selection start on row 0 here; the callers in onKeyEvent set them again after
        // starting the slide-in.
        mFirstMenuList.setMFocus(true);

        mFirstMenuList.setSelectedIndex(0);
        mFirstFocusView.focusFirst();
    }


    /**
     * When mIsLeft is true the menu is made visible and slides translationX from 1920 to 0;
     * otherwise it slides from 0 to 1920. Both run for 500 ms. Visibility is only changed on the
     * way in, so a closed menu stays visible, just translated off to the right.
     */
    private void menuListAnimator(boolean mIsLeft) {
        if (mIsLeft) {
            mFirstMenuList.setVisibility(View.VISIBLE);
            mLeftMoveAnimationSet.playTogether(ObjectAnimator.ofFloat(
                    mFirstMenuList, "translationX", 1920, 0));
            mLeftMoveAnimationSet.setDuration(500);
            mLeftMoveAnimationSet.start();

        } else {
            mRightMoveAnimationSet.playTogether(ObjectAnimator.ofFloat(
                    mFirstMenuList, "translationX", 0, 1920));
            mRightMoveAnimationSet.setDuration(500);
            mRightMoveAnimationSet.start();
        }
    }


    /**
     * Index 0 puts the content panel into its per-item delete mode. Index 1 asks for confirmation
     * in the shared dialog, and only its confirm callback clears all favourites through the data
     * manager. Any other index does nothing.
     */
    private void performDelete(int index) {
        switch (index) {
            case 0:
                mContentView.setDelMode(true);
                break;
            case 1:
                final String deleteDialog = StaticFunction.getString(R.string.common_delete_all_collect);
                final String okText = StaticFunction.getString(R.string.delete);
                final String cancelText = StaticFunction.getString(R.string.cancel);
                PromDialog.Callback callback = new PromDialog.Callback() {

                    @Override
                    public void onConfirm() {
                        mDataManager.deleteAllCollect();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                };
                // The callback is attached before show so the shared dialog's buttons reach this
                // request; cancel and dismiss leave the favourites as they are.
                StaticFunction.getDialog().setCallback(callback);
                StaticFunction.getDialog().show(deleteDialog, "", okText, cancelText);
                break;
        }
    }

    /** 左侧频道列表 */
    private MenuListView mChannelLeftListView;

    /** 分类右侧内容布局 */
    private PContentView mContentView = null;

    /**
     * The one source of site and poster data, shared by the left list and the content view; it is
     * created in onCreate and its listener and callbacks are cleared in onStop and onDestroy.
     */
    private PosterDataManager mDataManager = null;

    /**
     * Lets the data manager report which panel has taken focus.
     */
    public interface PanelChangedListener {
        void onPanelChangedListener(IView view);
    }

    /**
     * 面板焦点变化时,更新此Activity的当前View
     */
    private PanelChangedListener mPanelChangedListener = new PanelChangedListener() {
        @Override
        public void onPanelChangedListener(IView view) {
            // A null view is ignored, so this listener can never make mCurrentView null.
            if (view != null) {
                mCurrentView = view;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the module's R class, while the view ids below come from the
        // imported base R class.
        setContentView(com.dalrerio.live.module.moretv.R.layout.activity_program_list);

        mContentType = (String) StaticFunction.getJumpHelper().getPageData().getForwardValue("contentType");
        mSiteCode = (String) StaticFunction.getJumpHelper().getPageData().getForwardValue("siteCode");
        // A missing content type falls back to "movie"; for example, an empty string becomes
        // "movie" before setData and page tracking use it.
        if(TextUtils.isEmpty(mContentType)) {
            mContentType = "movie";
        }

        mContentView = (PContentView)findView(R.id.channel_view_context);
        mChannelLeftListView = (MenuListView)findView(R.id.channel_view_left_list);

        mChannelLeftListView.setLayoutPosition(LayoutPositionHelper.getPosition());
        mDataManager = new PosterDataManager(StaticFunction.getContext(), mContentView, mChannelLeftListView);
        // The listener and site code are handed over before setData runs at the end of onCreate,
        // so the first load already knows the target site and can report focus changes.
        mDataManager.setPanelChangedListener(mPanelChangedListener);
        mDataManager.setLocateSiteCode(mSiteCode);
        mContentView.setDataManager(mDataManager);
        mChannelLeftListView.setOnFocusChangeListener(mDataManager.getChannelLeftListViewListener());

        // On recreation, values are read back under the keys that onSaveInstanceState writes; an
        // absent int key reads as 0 and an absent boolean as false.
        if (savedInstanceState != null){
            int menu_focusIndex = savedInstanceState.getInt("menuFocusIndex");
            int menu_selectIndex = savedInstanceState.getInt("menuSelectedIndex");
            int grid_focusIndex = savedInstanceState.getInt("gridFocusIndex");
            int grid_panel_offset = savedInstanceState.getInt("gridPanelOffset");
            boolean mIsLeft = savedInstanceState.getBoolean("isLeftFocus");
            int menu_panel_offset = savedInstanceState.getInt("menuPanelOffset");
            MGridView.GridData gridData = (MGridView.GridData) savedInstanceState.getSerializable("GridData");

            // Values handed back by the page that was returned from; playIndex stays -1 and sid
            // stays empty when they are absent.
            Map<String,Object> backwardValues = StaticFunction.getJumpHelper().getPageData().backwardValues;
            int playIndex = -1;
            String sid = "";
            boolean isCollect = savedInstanceState.getBoolean("isCollect", false);
            String collectSiteCode = savedInstanceState.getString("siteCode");
            if (backwardValues != null) {
                // For the listed saved site codes no play index is restored, so the poster wall
                // gets -1; other sites take the Integer stored under "playindex".
                if ("mv_top".equals(collectSiteCode) || "1_mv_arrange_singer".endsWith(collectSiteCode)
                        || "1_mv_arrange_subject".endsWith(collectSiteCode) || "1_zongyi_tag_quyi".equals(collectSiteCode)
                        || "hot_zhuanti".equals(collectSiteCode)) {
                } else {
                    Object obj = backwardValues.get("playindex");
                    if (obj != null) {
                        playIndex = (Integer) obj;
                    }
                }
                // The sid is only fetched when the saved list was the favourites list.
                if (isCollect) {
                    sid = (String) StaticFunction.getJumpHelper().getPageData().getBackwardValue("sid");
                }
            }

            int mCurFocusArea = savedInstanceState.getInt("mCurFocusArea");
            int mCurSelectedIndex = savedInstanceState.getInt("mCurSelectedIndex");
            int mCurrentIndex = savedInstanceState.getInt("mCurrentIndex");

            final MenuListView.ResumeData mMenuListViewResumeData = new MenuListView.ResumeData();
            mMenuListViewResumeData.mMenuFocusIndex = menu_focusIndex;
            mMenuListViewResumeData.mMenuSelectedIndex = menu_selectIndex;
            mMenuListViewResumeData.mPanelOffset = menu_panel_offset;
            // The saved menu focus index doubles as the site position the data manager starts
            // from.
            mDataManager.setSitePosition(menu_focusIndex);
            mDataManager.setIsFocusLeft(mIsLeft);
            mDataManager.setIsResume(true);

            mChannelLeftListView.setResumeData(mMenuListViewResumeData);


            // If focus was on the right, the content view gets the saved grid state, is marked
            // resumed and focused, and becomes the key target; otherwise the left list does.
            if (mIsLeft == false) {
                PosterWallView.ResumeData data = new PosterWallView.ResumeData();
                data.mFocusIndex = grid_focusIndex;
                data.mPanelOffset = grid_panel_offset;
                data.mCurFocusArea = mCurFocusArea;
                data.mCurSelectedIndex = mCurSelectedIndex;
                data.mCurrentIndex = mCurrentIndex;
                data.mLastPlayIndex = playIndex;
                data.mGridData = gridData;
                data.mIsCollect = isCollect;
                if(isCollect) {
                    data.mSid = sid;
                }
                mContentView.setLastStatus(data);
                mContentView.setIsResume(true);
                mContentView.setIsFocused(true);

                mCurrentView = mContentView;
            } else {
                mCurrentView = mChannelLeftListView;
            }
        } else {
            // A fresh start always makes the left channel list the key target.
            mCurrentView = mChannelLeftListView;
        }
        // Loading runs only after all resume data is in place, so restored positions apply to the
        // first data set.
        mDataManager.setData(mContentType);


        // Built once here and reused by menuListAnimator, which is only reached from key events
        // after onCreate has finished.
        mLeftMoveAnimationSet = new AnimatorSet();
        mRightMoveAnimationSet = new AnimatorSet();

        BiPageTracker.trackPage(mContentType);
    }

    // 保存数据，重启Activity时能够恢复
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads back. isLeftFocus is true only when the left list is
        // the key target, so if the menu was open when saving, the screen restores with focus on
        // the right panel.
        super.onSaveInstanceState(outState);

        if (mChannelLeftListView == mCurrentView) {
            outState.putBoolean("isLeftFocus", true);
        } else {
            outState.putBoolean("isLeftFocus", false);
        }
        MenuListView.ResumeData menuData = mChannelLeftListView.getResumeData();
        // The cast requires the content view's last status to be a PosterWallView.ResumeData.
        PosterWallView.ResumeData contentData = (PosterWallView.ResumeData)mContentView.getLastStatus();

        outState.putInt("menuFocusIndex", menuData.mMenuFocusIndex);
        outState.putInt("menuSelectedIndex", menuData.mMenuSelectedIndex);
        outState.putInt("menuPanelOffset", menuData.mPanelOffset);

        outState.putInt("gridFocusIndex", contentData.mFocusIndex);
        outState.putInt("gridPanelOffset", contentData.mPanelOffset);

        // On restore this site code is read back as collectSiteCode, which decides whether a play
        // index is restored.
        outState.putString("siteCode", mDataManager.getSiteCode());
        /** 当前是否为收藏列表 */
        outState.putBoolean("isCollect", mDataManager.isCollectPosition());
        /*当前焦点区域*/
        outState.putInt("mCurFocusArea", contentData.mCurFocusArea);
        /*当前界面选中行*/
        outState.putInt("mCurSelectedIndex", contentData.mCurSelectedIndex);
        /*当前焦点行*/
        outState.putInt("mCurrentIndex", contentData.mCurrentIndex);
        /*网格数据*/
        outState.putSerializable("GridData", contentData.mGridData);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // While the content view reports mode 3, an up or down key in the left list first switches
        // delete mode and its menu off, and is then dispatched as usual.
        if (mCurrentView == mChannelLeftListView) {
            if (3 == PContentView.getCurrentMode()
                    && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event
                    .getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                mContentView.setDelMode(false);
                mContentView.updateDelModeMenu(false);
            }
        }
        // The current view gets the key first. Only keys it leaves unhandled reach the switch, and
        // anything other than a key-down stops here with false.
        if (this.mCurrentView.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The key code is normalised through CommonDefine before matching; siteItem may be null,
        // and each branch that reads it checks for that.
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);
        CommonDefine.INFO_LISTSITE.INFO_SITEITEM siteItem = mDataManager.getProgramSite();

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open menu by restoring focus to the view that opened it.
                // Otherwise it leaves mode 3, or as a last resort clears the cached site, list, MV
                // station and singer data and finishes the page.
                if(mCurrentView == mFirstMenuList) {//当界面显示菜单的时候
                    mCurrentView.setMFocus(false);
                    mCurrentView = mLastView;
                    menuListAnimator(false);
                    if(siteItem != null && ("movie".equals(siteItem.code)
                            || "tv".equals(siteItem.code))) {
                        mContentView.setGuessYouLikeTitle(false);
                    }
                    return true;
                } else if (3 == PContentView.getCurrentMode()) {
                    mContentView.setDelMode(false);
                    return true;
                } else {
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_LIST);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_TAG);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_PROGSITE_SECONDTAG);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_LIST_INFO);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_LIST_PROG);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_MVSTATION_INFO);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_MVSTATION_PROG);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_SINGER_INFO);
                    StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_SINGER_PROG);
                    StaticFunction.getJumpHelper().finish(null);
                    return true;
                }
            // Menu opens the guess-you-like menu only from the content panel on movie or tv sites,
            // and the delete menu from either panel on the collect site; both require content that
            // can take focus.
            case KeyEvent.KEYCODE_MENU:
                if (siteItem != null
                        && ("movie".equals(siteItem.code) || "tv"
                        .equals(siteItem.code))) {
                    //猜你喜欢菜单
                    if (mCurrentView == mContentView) {
                        if (mContentView.canFocusContent()) {
                            initMenuList(GUESS_LIKE_MENU);
                            mLastView = mCurrentView;
                            mCurrentView = mFirstMenuList;
                            menuListAnimator(true);
                            mFirstMenuList.setMFocus(true);
                            mFirstMenuList.setSelectedIndex(0);
                            mContentView.setGuessYouLikeTitle(true);
                            return true;
                        }
                    }
                } else if (siteItem != null
                        && "collect".equals(siteItem.code)) {
                    if(mContentView.canFocusContent()) {
                        if(mCurrentView == mContentView
                                || mCurrentView == mChannelLeftListView) {
                            // Pressing menu while in mode 3 turns that mode off instead of opening
                            // the menu, then continues to the checks below.
                            if (3 != PContentView.getCurrentMode()) {
                                mLastView = mCurrentView;
                                initMenuList(DELETE_MENU);
                                mCurrentView = mFirstMenuList;
                                menuListAnimator(true);
                                mFirstMenuList.setMFocus(true);
                                mFirstMenuList.setSelectedIndex(0);
                                return true;
                            } else {
                                mContentView.setDelMode(false);
                            }
                        }
                    }
                }

                //退出删除收藏界面
                if (siteItem != null
                        && "collect".equals(siteItem.code)) {
                    // With the delete menu already open, menu acts like back and slides it out.
                    if (mCurrentView == mFirstMenuList) {
                        mCurrentView = mLastView;
                        menuListAnimator(false);
                        return true;
                    }
                }
                // On the collect site, menu pressed on the left list is always consumed; a toast
                // reports no favourites when the content cannot take focus.
                if(mCurrentView == mChannelLeftListView && siteItem != null
                        && "collect".equals(siteItem.code)) {
                    if(!mContentView.canFocusContent()) {
                        StaticFunction.showToast(R.string.common_have_no_collect);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right moves focus into the content only when it has focusable items, the left
                // list is not scrolling and the manager allows it. The key is consumed either way,
                // so it never reaches the base class.
                if (mChannelLeftListView == mCurrentView) {
                    if (mContentView.canFocusContent()&&!mChannelLeftListView.isScrolling()) {
                        if (mDataManager.canFocusContentView()) {
                            mCurrentView.setMFocus(false);
                            mCurrentView = mContentView;
                            mCurrentView.setMFocus(true);
                            return true;
                        }
                    }

                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left from the content builds a fresh channel adapter from the manager's site
                // list and hands it to the left list with focus; when no content is focusable, the
                // key is simply swallowed.
                if (mContentView == mCurrentView) {
                    if(!mContentView.canFocusContent()) {
                        return true;
                    } else {
                        mCurrentView.setMFocus(false);
                        mCurrentView = mChannelLeftListView;
                        CommonDefine.INFO_LISTSITE listSite = mDataManager.getProgramSiteList();
                        ChannelAdapter listAdapter = new ChannelAdapter(StaticFunction.getContext());
                        listAdapter.setData(listSite.itemList);
                        mChannelLeftListView.changeFocus(true, listAdapter);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // On the guess-you-like menu, enter removes the focused grid item from the
                // manager's data, reloads the recommendations and returns focus to the content.
                if (mCurrentView == mFirstMenuList) {
                        if (siteItem != null && ("movie".equals(siteItem.code)
                                || "tv".equals(siteItem.code))) {
                            PosterWallView.ResumeData mContentData = (PosterWallView.ResumeData) mContentView.getLastStatus();
                            mDataManager.removeItem(mContentData.mGridData.mFocusedIdex);
                            mDataManager.reSetGuessYouLikeData();
                            mCurrentView = mContentView;
                            mCurrentView.setMFocus(true);
                            menuListAnimator(false);
                            mContentView.setGuessYouLikeTitle(false);
                            return true;
                        } else if(siteItem != null && "collect".equals(siteItem.code)) {
                            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                                mChannelLeftListView.setMFocus(false);
                                // Row 0 sends focus to the content so items can be picked; row 1
                                // returns focus to the opener, for example the left list, before
                                // performDelete acts on the row.
                                int focusIndex = mFirstMenuList.getSelectedIndex();
                                if(focusIndex == 0) {
                                    mContentView.setMFocus(true);
                                    mCurrentView = mContentView;
                                } else {
                                    mCurrentView = mLastView;
                                    mCurrentView.setMFocus(true);
                                }

                                performDelete(focusIndex);
                                menuListAnimator(false);
                                return true;
                            }
                        }
                }
                break;
            default:
                // Keys not listed here, and listed keys that were not consumed above, go to the
                // base class.
                return super.onKeyEvent(event);
        }
        return super.onKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the content view so it can pause its own work.
        if(mContentView != null) {
            mContentView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDataManager != null) {
            // Dropping the listener means focus changes reported after this no longer update
            // mCurrentView.
            mDataManager.setPanelChangedListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataManager != null) {
            // Manager callbacks are cleared after the base teardown has run.
            mDataManager.clearCallBack();
        }
    }

}
