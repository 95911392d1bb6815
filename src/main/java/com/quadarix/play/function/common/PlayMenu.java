/*
 * Shows a sliding two-column menu whose first list picks a top-level entry and whose second list
 * shows that entry's children, looked up by the entry's item name. Callers fill it through
 * setMenuItem, register a MenuSelectInterface, then call show and hide. Key events go to whichever
 * list mCurSelectedListIndex names, and list index changes come back through the two cate
 * listeners. Those listeners refresh the second list and report selections. mFirstInfo and
 * mMenuItemList are read by the same index, so both are re-sorted together after every insert.
 */
package com.quadarix.play.function.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.dalrerio.live.play.R;
import com.dalrerio.live.plugin.extensions.RuntimeData;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MListView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.play.menuDefine;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.o;
import com.quadarix.play.PlayUtil;
import com.quadarix.viewmodule.menu.PlayMenuAdapter;
import com.quadarix.viewmodule.accountcenter.PlayModuleListView;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 二级菜单栏View类，及其内部数据的处理。
 */
public class PlayMenu extends MAbsoluteLayout {

    //菜单被选中回调接口
    public interface MenuSelectInterface {
        /**
         * Called with the shared mSelectMenuInfo when an item of an accepted type is confirmed
         * with ENTER (the menu then hides), or when focus lands on an item marked isSelectByFocus
         * (the menu stays open).
         */
        void onSelect(menuDefine.INFO_SELECT_MENU selectMenu);

        /**
         * Called with a fresh object when the first-list highlight leaves an item, or for the
         * current item when the whole menu hides.
         */
        void onUnSelect(menuDefine.INFO_SELECT_MENU selectMenu);

        /**
         * Called with a fresh object each time the first list reports a new focused index, before
         * the second list is refreshed.
         */
        void onSelectFirstItem(menuDefine.INFO_SELECT_MENU selectMenu);
    }

    /**
     * The two list indexes double as values for mCurSelectedListIndex, while INDEX_FIRST_MENU also
     * serves as the default row 0.
     */
    private static final int INDEX_FIRST_MENU = 0;
    private static final int INDEX_SECOND_MENU = 1;
    /**
     * Marks "no second-list row chosen yet", which makes updateSecondlist search the items for
     * isItemSelect.
     */
    private static final int INDEX_INVALID = -1;
    private static final int MSG_STOP_TIMER = 1;
    private View mRootView;//根布局
    private MAbsoluteLayout mRootLayout;


    private PlayModuleListView mFirstMenuList;//一级菜单
    private PlayModuleListView mSecondMenuList;//二级菜单
    private PlayFocusView mFirstFocusView;
    private PlayFocusView mSecondFocusView;

    private PlayMenuAdapter mFirstAdapter;//一级菜单数据适配器
    private PlayMenuAdapter mSecondAdapter;//二级菜单数据适配器

    private ArrayList<menuDefine.MENU_ITEM> mFirstInfo;//一级菜单数据
    private ArrayList<menuDefine.MENU_ITEM> mSecondInfo;//二级菜单数据

    private int mFirstMenuSelectIndex = INDEX_FIRST_MENU;
    private int mSecondMenuSelectIndex = INDEX_FIRST_MENU;//一级菜单和二级菜单选中序号

    /**
     * Fallback first-list row for show() when no first-level item has isItemSelect set.
     */
    private int mDefaultFirstIndex = INDEX_FIRST_MENU;
    /**
     * Set as soon as the hide animation starts, not when it ends, and cleared by show().
     */
    private boolean mIsHideAll = false;

    private Map<String, ArrayList<menuDefine.MENU_ITEM>> mMapSecondMenu;//用于一级菜单和二级菜单数据的对应

    /**
     * 0 routes keys to the first list, 1 to the second; -1 only before the first show(), when keys
     * go to the first list.
     */
    private int mCurSelectedListIndex = -1;//当前list的选中状态。

    /**
     * Layout limits shared by both adapters, so both lists use the same focus frame geometry.
     */
    private BaseListUIInfo mSafeInfo;
    /**
     * One instance is reused for every onSelect call, so a callback that keeps it will see later
     * selections overwrite it.
     */
    private menuDefine.INFO_SELECT_MENU mSelectMenuInfo;

    private MenuSelectInterface mCallback;

    /**
     * Parallel to mFirstInfo: entry i here owns first-level item i, and the callbacks fetch it
     * with the first-list index.
     */
    private ArrayList<menuDefine.INFO_MENU_ITEM> mMenuItemList;//一级菜单数据的item，带二级菜单的数据

    public PlayMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PlayMenu(Context context) {
        super(context);
        init(context);
    }

    public PlayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean mIsAnimationPlaying = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // BACK and MENU are consumed on both down and up, but only the first down press hides, so
        // a held key does not re-trigger the hide animation.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (CommonDefine.KeyCode.getKeyCode(event)) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    if (event.getRepeatCount() == 0) {
                        hide();
                    }
                    return true;
            }
        }

        boolean result;
        // Routing happens after the back/menu check, so those keys never reach the lists.
        if (1 == mCurSelectedListIndex) {//有在非一级list的按键处理。
            result = dispatchKeyEventBySecondMenu(event);
        } else {
            result = dispatchKeyEventByFirstMenu(event);
        }

        // Arrow keys and ENTER are always reported as handled, even when no list used them, so
        // focus cannot leave the menu for views behind it.
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * @description 一级菜单的按键处理，并返回处理结果。
     */
    private boolean dispatchKeyEventByFirstMenu(KeyEvent event) {
        boolean result = mFirstMenuList.dispatchKeyEvent(event);

        // The list returns false at its edges or for keys it ignores; only then does the menu move
        // focus between columns.
        if (result == false) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) || (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                } else if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mSecondMenuList.getVisibility() == VISIBLE) {
                        mSecondMenuList.setSelectedIndex(mSecondMenuSelectIndex);
                        mFirstFocusView.setBackground(false);
                        mSecondFocusView.setBackground(true);
                        mCurSelectedListIndex = INDEX_SECOND_MENU;
                    }
                    return true;
                }
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (CommonDefine.KeyCode.getKeyCode(event)) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        // getSelectedIndex is read after the list has handled ENTER, so the click
                        // uses the row the list considers current.
                        clickFirstMenu(mFirstMenuList.getSelectedIndex());
                        break;
                }
            }
        }

        return result;
    }

    /**
     * @description 二级菜单的按键处理，并返回处理结果。
     */
    private boolean dispatchKeyEventBySecondMenu(KeyEvent event) {
        boolean result = mSecondMenuList.dispatchKeyEvent(event);

        if (result == false) {
            // RIGHT at the second list's edge returns focus to the first list; the false result is
            // still turned into true by dispatchKeyEvent.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                mSecondFocusView.setBackground(false);
                mFirstFocusView.setBackground(true);
                mCurSelectedListIndex = 0;
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (CommonDefine.KeyCode.getKeyCode(event)) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        clickSecondMenu(mSecondMenuList.getSelectedIndex());
                        break;
                }
            }
        }

        return result;
    }

    /**
     * @description 设置选中的监听的接口。
     */
    public void setCallback(MenuSelectInterface callback) {
        this.mCallback = callback;
    }

    /**
     * @param selectPosition 一级菜单的index
     * @description 设置默认的初始选中的index值。
     */
    public void setDefaultShowIndex(int selectPosition) {
        mDefaultFirstIndex = selectPosition;
    }

    /**
     * @description 清除菜单的信息数据，并开始隐藏的动画。
     */
    public void clear() {
        // Only the data is dropped; adapters, the key map and the RuntimeData flag stay as they
        // are, and the hide animation runs only if data had ever been added.
        if (mMenuItemList != null) {
            mMenuItemList.clear();
        }

        if (mFirstInfo != null) {
            mFirstInfo.clear();
            hideAllAnimation();
        }
    }

    /**
     * @description 释放资源的方法。
     */
    public void release() {

    }

    public boolean isHideAll() {
        return mIsHideAll;
    }

    /**
     * @description 显示菜单，并播放进入动画。
     */
    @SuppressLint("NewApi")
    public void show() {
        // Resetting here makes any isItemSelect flag in the data win over the default, for example
        // a stored click on row 2 reopens on row 2 even when the default is 0.
        mFirstMenuSelectIndex = mDefaultFirstIndex;
        // With no data the menu stays as it was and RuntimeData is not updated.
        if (mFirstInfo == null || mFirstInfo.size() == 0) {
            return;
        }

        for (int i = 0; i < mFirstInfo.size(); i++) {
            if (mFirstInfo.get(i).isItemSelect) {
                mFirstMenuSelectIndex = i;
                break;
            }
        }

        // Only reachable when no item is flagged and setDefaultShowIndex gave a row past the end;
        // for example, a default of 5 with 3 items logs and aborts.
        if (mFirstMenuSelectIndex >= mFirstInfo.size()) {
            PlayUtil.criticalLog("------menu select over --" + mFirstMenuSelectIndex);
            return;
        }

        // The adapter is built once and later refreshed with updateAdapter, so the list keeps one
        // adapter across shows.
        if (mFirstAdapter == null) {
            mFirstAdapter = new PlayMenuAdapter(getContext(), mFirstInfo, mSafeInfo);
            mFirstMenuList.setAdapter(mFirstAdapter);
            mFirstMenuList.setSelectedIndex(mFirstMenuSelectIndex);
            mFirstMenuList.setMFocus(true);
            mFirstFocusView.setBackground(true);
        } else {
            mFirstMenuList.onRelease();
            mFirstAdapter.updateAdapter(mFirstInfo);
            mFirstMenuList.setSelectedIndex(mFirstMenuSelectIndex);
        }
        // Cancels a hide animation that may still be running, so it cannot keep moving the layout
        // while the show starts.
        ViewPropertyAnimator.animate(mRootLayout).cancel();

        mRootLayout.setMTranslationX(0);
        if (mSecondMenuList != null) {
            mSecondMenuList.setMTranslationX(0);
        }
        mFirstMenuList.setVisibility(View.VISIBLE);
        if (mSecondMenuList != null) {
            // Forcing -1 makes updateSecondlist search the child items for isItemSelect again,
            // even when the same child list is still attached.
            mSecondMenuSelectIndex = -1;
            mSecondMenuList.onRelease();
        }
        // No animation on opening: the second column appears or disappears at once, depending on
        // whether the chosen entry has children.
        updateSecondlist(false);
        //打开当前菜单
        setVisibility(View.VISIBLE);
        mFirstFocusView.setBackground(true);
        mSecondFocusView.setBackground(false);
        mCurSelectedListIndex = 0;
        mIsHideAll = false;
        //toAnimate
        int tx = Util.convertIn(688);
        o.a(mRootLayout).a((float) tx).c(0).a(true).a(200L).a(new LinearInterpolator()).b();

        // Marks the menu as visible in RuntimeData; hide() clears this flag, but clear() does not.
        RuntimeData.getInstance().setMenuVisiable(true);
    }

    public void hide() {
        RuntimeData.getInstance().setMenuVisiable(false);
        hideAllAnimation();

    }

    /**
     * The visibility change is posted, not done inside the callback, so the list is changed after
     * the animation framework finishes its end callback.
     */
    private Animation.AnimationListener mShowLisener = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
            mIsAnimationPlaying = true;
        }

        public void onAnimationEnd(Animation animation) {
            post(new Runnable() {
                @Override
                public void run() {
                    mIsAnimationPlaying = false;
                    mSecondMenuList.setVisibility(VISIBLE);
                    mSecondMenuList.clearAnimation();
                }
            });

        }

        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * During the hide animation the list is still VISIBLE; it only becomes INVISIBLE here, which
     * startSecondMenuAnimation relies on when comparing states.
     */
    private Animation.AnimationListener mHideLisener = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
            mIsAnimationPlaying = true;
        }

        public void onAnimationEnd(Animation animation) {
            post(new Runnable() {
                @Override
                public void run() {
                    mIsAnimationPlaying = false;
                    mSecondMenuList.setVisibility(INVISIBLE);
                    mSecondMenuList.clearAnimation();
                }
            });
        }

        public void onAnimationRepeat(Animation animation) {
        }
    };


    private void init(Context context) {
        // Inflating with this as root attaches the layout directly under this view, so the ids are
        // looked up in the inflated tree.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_play_menu, this);
        mRootLayout = (MAbsoluteLayout) mRootView.findViewById(R.id.menu);
        mFirstMenuList = (PlayModuleListView) mRootView.findViewById(R.id.view_play_menu_firstlist);
        mSecondMenuList = (PlayModuleListView) mRootView.findViewById(R.id.view_play_menu_secondlist);

        // Each list gets its own focus view so the two columns can be highlighted separately
        // through setBackground.
        mFirstFocusView = new PlayFocusView(getContext());
        mFirstMenuList.setFocusView(mFirstFocusView);
        mSecondFocusView = new PlayFocusView(getContext());
        mSecondMenuList.setFocusView(mSecondFocusView);
        mFirstMenuList.setOnListCateChangeListenr(mFirstCateListener);
        mSecondMenuList.setOnListCateChangeListenr(mSecondCateListener);
        // Keyed by first-level itemName; setMenuItem overwrites an entry when an item with the
        // same name is added again.
        mMapSecondMenu = new HashMap<>();
        mSelectMenuInfo = new menuDefine.INFO_SELECT_MENU();


        mSafeInfo = new BaseListUIInfo();
        mSafeInfo.setSafeTop(497 - PlayFocusView.NINE_Y);
        mSafeInfo.setSafeBottom(487 - PlayFocusView.NINE_Y);

        MListView.LayoutInfo layoutInfo = new MListView.LayoutInfo(328 + PlayFocusView.NINE_WIDTH, 96 + PlayFocusView.NINE_HEIGHT, 8 - PlayFocusView.NINE_X,
                -2 - PlayFocusView.NINE_Y, 0, 0);
        mSafeInfo.setFocusLayoutInfo(layoutInfo);
        mMenuItemList = new ArrayList<>();
    }

    /**
     * @param selectIndex 要选中的项Index
     */
    private void clickFirstMenu(int selectIndex) {
        // Only the clicked row keeps isItemSelect, which is what show() reads to reopen on the
        // last clicked row.
        for (int i = 0; i < mFirstInfo.size(); i++) {
            mFirstInfo.get(i).isItemSelect = (i == selectIndex);
        }
        String type = mFirstInfo.get(selectIndex).itemType;
        // Other item types only move the stored selection; they neither notify nor hide.
        if (type.equals("select_item") || type.equals("text_item") || type.equals("switch_item")) {
            mSelectMenuInfo.firstMenuIndex = mFirstMenuList.getSelectedIndex();
            mSelectMenuInfo.secondMenuIndex = -1;
            mSelectMenuInfo.thirdMenuIndex = -1;

            // Without a callback the menu also stays open, since hide() is only reached inside
            // this branch.
            if (mCallback != null) {

                mSelectMenuInfo.menuItem = mMenuItemList.get(mSelectMenuInfo.firstMenuIndex);
                mCallback.onSelect(mSelectMenuInfo);
                hide();
            }
        }
    }

    /**
     * @param selectIndex 要选中的项Index
     */
    private void clickSecondMenu(int selectIndex) {
        // The flag on the child row is what updateSecondlist reads later to restore the
        // second-list selection.
        for (int i = 0; i < mSecondInfo.size(); i++) {
            mSecondInfo.get(i).isItemSelect = (i == selectIndex);
        }
        String type = mSecondInfo.get(selectIndex).itemType;
        if (type.equals("select_item") || type.equals("text_item") || type.equals("switch_item")) {
            mSelectMenuInfo.firstMenuIndex = mFirstMenuList.getSelectedIndex();
            mSelectMenuInfo.secondMenuIndex = mSecondMenuList.getSelectedIndex();
            mSelectMenuInfo.thirdMenuIndex = -1;

            if (mCallback != null) {

                // menuItem is still the parent INFO_MENU_ITEM; the chosen child is identified only
                // by secondMenuIndex.
                mSelectMenuInfo.menuItem = mMenuItemList.get(mSelectMenuInfo.firstMenuIndex);
                mCallback.onSelect(mSelectMenuInfo);
                hide();
            }
        }
    }

    /**
     * @description 更新二级菜单
     */
    private void updateSecondlist(boolean withAnim) {
        int index = mFirstMenuList.getSelectedIndex();
        if (mFirstInfo.size() <= index) {
            return;
        }

        // The child list is found through the parent's name, so two parents with equal names share
        // one child list.
        String key = mFirstInfo.get(index).itemName;
        // This compares references; a new list object for the same name also resets the selection
        // and releases the list.
        if (mSecondInfo != mMapSecondMenu.get(key)) {
            mSecondMenuSelectIndex = INDEX_INVALID;
            mSecondInfo = mMapSecondMenu.get(key);
            if (mSecondMenuList != null) {
                mSecondMenuList.onRelease();
            }
        }

        boolean toShow = false;
        if (mSecondInfo != null) {
            if (mSecondMenuSelectIndex == -1) {
                // If no child is flagged, the index stays -1 and is passed to setSelectedIndex as
                // is.
                for (int i = 0, size = mSecondInfo.size(); i < size; i++) {
                    if (mSecondInfo.get(i).isItemSelect) {
                        mSecondMenuSelectIndex = i;
                        break;
                    }
                }
            }
            // A single adapter serves every parent; later parents only swap its data, and an empty
            // or missing child list leaves toShow false, so the column is hidden.
            if (mSecondAdapter == null && mSecondInfo.size() > 0) {
                mSecondAdapter = new PlayMenuAdapter(getContext(), mSecondInfo, mSafeInfo);
                mSecondMenuList.setAdapter(mSecondAdapter);
                mSecondMenuList.setSelectedIndex(mSecondMenuSelectIndex);
                mSecondMenuList.setMFocus(true);
                toShow = true;
            } else if (mSecondInfo.size() > 0) {
                mSecondAdapter.updateAdapter(mSecondInfo);
                mSecondMenuList.setSelectedIndex(mSecondMenuSelectIndex);
                toShow = true;
            }
        }
        if (withAnim) {
            startSecondMenuAnimation(toShow);
        } else {
            mSecondMenuList.setVisibility(toShow ? VISIBLE : INVISIBLE);
        }
    }

    private void startSecondMenuAnimation(boolean toShow) {
        mSecondMenuList.clearAnimation();

        // Skips redundant animations; for example, moving between two parents that both have
        // children keeps the column VISIBLE and only its contents change.
        if ((mSecondMenuList.getVisibility() == VISIBLE) == toShow) {
            return;
        }
        int width = Util.convertIn(344);
        if (toShow) {
            // The show listener makes the list VISIBLE only after the move, so during it the list
            // still reads as invisible.
            o.a(mSecondMenuList).a((float) width).c(0).a(200L).a(true).a(new LinearInterpolator()).a(mShowLisener).b();
        } else {
            o.a(mSecondMenuList).a(0.0F).c(width).a(200L).a(true).a(new LinearInterpolator()).a(mHideLisener).b();
        }
    }


    /**
     * @description 隐藏整个菜单的动画, 同时取消一级菜单的高亮
     */
    private void hideAllAnimation() {
        //一级菜单取消高亮
        if (mFirstMenuSelectIndex >= 0 && mFirstInfo != null) {
            if (mFirstMenuSelectIndex < mFirstInfo.size()) {
                onUnSelectFirstItem(mFirstMenuSelectIndex);
            }
        }

        int tx = Util.convertIn(688);
        // Uses ViewPropertyAnimator directly, the same animator show() cancels, so a later show()
        // can stop this slide midway.
        ViewPropertyAnimator.animate(mRootLayout).translationX(tx).setDuration(200)
                .start();

        // The view is not set invisible here; it only moves, and isHideAll reports the hide right
        // away.
        mIsHideAll = true;
    }


    private MListView.OnListCateChangeListenr mFirstCateListener = new MListView.OnListCateChangeListenr() {

        /**
         * @param index firstlist选择的index
         */
        @Override
        public void setChangeIndex(int index) {
            LogHelper.debugLog("CommonMenu.setChangeIndex", "firstindex=" + index);
            // The previous item is un-selected only if the index really changed and is still in
            // range, so repeated reports of the same row fire only onSelectFirstItem.
            if (mFirstMenuSelectIndex != index) {
                if (mFirstMenuSelectIndex < mFirstInfo.size()) {
                    onUnSelectFirstItem(mFirstMenuSelectIndex);
                }
            }
            onSelectFirstItem(index);
            mFirstMenuSelectIndex = index;

            // With animation, so changing parents slides the second column in or out only when its
            // visibility must change.
            updateSecondlist(true);

            int selectIndex = mFirstMenuList.getSelectedIndex();
            if (mFirstInfo.size() > selectIndex) {
                // Items flagged isSelectByFocus are applied as soon as focus rests on them,
                // without ENTER and without closing the menu.
                if (mFirstInfo.get(selectIndex).isSelectByFocus) {
                    mSelectMenuInfo.firstMenuIndex = mFirstMenuList.getSelectedIndex();
                    mSelectMenuInfo.secondMenuIndex = -1;
                    mSelectMenuInfo.thirdMenuIndex = -1;
                    if (mCallback != null && mMenuItemList.size() > mSelectMenuInfo.firstMenuIndex) {
                        mSelectMenuInfo.menuItem = mMenuItemList.get(mSelectMenuInfo.firstMenuIndex);
                        mCallback.onSelect(mSelectMenuInfo);
                    }
                }
            }
        }
    };


    private MListView.OnListCateChangeListenr mSecondCateListener = new MListView.OnListCateChangeListenr() {

        /**
         * @param index secondlist选择的index
         */
        @Override
        public void setChangeIndex(int index) {
            LogHelper.debugLog("CommonMenu.setChangeIndex", "secondindex=" + index);
            // Stored even for rows that are not applied, so returning via LEFT puts the highlight
            // back on this row.
            mSecondMenuSelectIndex = index;
            if (mSecondInfo.size() > index) {
                if (mSecondInfo.get(index).isSelectByFocus) {
                    mSelectMenuInfo.firstMenuIndex = mFirstMenuList.getSelectedIndex();
                    mSelectMenuInfo.secondMenuIndex = mSecondMenuList.getSelectedIndex();
                    mSelectMenuInfo.thirdMenuIndex = -1;
                    // The size check guards the parent lookup, since the second list's parent is
                    // read from the first list's current row.
                    if (mCallback != null && mMenuItemList.size() > mSelectMenuInfo.firstMenuIndex) {
                        mSelectMenuInfo.menuItem = mMenuItemList.get(mSelectMenuInfo.firstMenuIndex);
                        mCallback.onSelect(mSelectMenuInfo);
                    }
                }
            }
        }
    };

    /**
     * @param menuItem 菜单项
     * @description 设置菜单项。
     */
    public void setMenuItem(menuDefine.INFO_MENU_ITEM menuItem) {
        if (menuItem != null) {
            // Items are matched on the first-level itemName; a match replaces both parallel
            // entries at the same index, and otherwise both lists grow by one.
            boolean isNew = true;
            int index = -1;
            if (mFirstInfo != null) {
                for (int i = 0, n = mFirstInfo.size(); i < n; i++) {
                    if (mFirstInfo.get(i).itemName.equals(menuItem.firstMenu.itemName)) {
                        isNew = false;
                        index = i;
                        break;
                    }
                }
            } else {
                mFirstInfo = new ArrayList<>();
            }

            if (isNew) {
                mMenuItemList.add(menuItem);
                mFirstInfo.add(menuItem.firstMenu);
            } else {
                mMenuItemList.set(index, menuItem);
                mFirstInfo.set(index, menuItem.firstMenu);
            }

            mMapSecondMenu.put(menuItem.firstMenu.itemName, menuItem.secondMenuList);
        }
        // Both lists are re-sorted on every call, even when menuItem is null; their orders must
        // agree because callers read both with one index.
        Collections.sort(mFirstInfo);
        Collections.sort(mMenuItemList);
    }

    /**
     * @description 根据给定的菜单名字删除对应的菜单项
     */
    public void removeByfirstMenuName(menuDefine.INFO_MENU_ITEM menuItem) {
        if (mMenuItemList != null) {
            for (menuDefine.INFO_MENU_ITEM item : mMenuItemList) {
                if (item.firstMenu.itemName.equals(menuItem.firstMenu.itemName)) {
                    // This removes the matched element from mMenuItemList. mMapSecondMenu
                    // keeps its entry.
                    mMenuItemList.remove(item);

                    // Removes the first entry with the same name, keeping mFirstInfo in step with
                    // mMenuItemList.
                    for (menuDefine.MENU_ITEM item1 : mFirstInfo) {
                        if (item1.itemName.equals(menuItem.firstMenu.itemName)) {
                            mFirstInfo.remove(item1);
                            break;
                        }
                    }
                    // Leaving the loop right after the removal keeps the for-each iterator from
                    // advancing over the changed list, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * 一级菜单选择时
     */
    private void onSelectFirstItem(int index){
        // A new object per call, unlike mSelectMenuInfo, so this notification does not share state
        // with onSelect.
        menuDefine.INFO_SELECT_MENU selectMenuInfo = new menuDefine.INFO_SELECT_MENU();
        selectMenuInfo.firstMenuIndex = index;
        selectMenuInfo.secondMenuIndex = INDEX_INVALID;
        selectMenuInfo.thirdMenuIndex = INDEX_INVALID;

        if (mCallback != null) {
            selectMenuInfo.menuItem = mMenuItemList.get(index);
            mCallback.onSelectFirstItem(selectMenuInfo);
        }
    }

    /**
     * 一级菜单取消选中时
     */
    private void onUnSelectFirstItem(int index){
        menuDefine.INFO_SELECT_MENU selectMenuInfo = new menuDefine.INFO_SELECT_MENU();
        selectMenuInfo.firstMenuIndex = index;
        selectMenuInfo.secondMenuIndex = INDEX_INVALID;
        selectMenuInfo.thirdMenuIndex = INDEX_INVALID;

        if (mCallback != null) {
            // The index must be valid in mMenuItemList; callers check it against mFirstInfo, which
            // has the same size.
            selectMenuInfo.menuItem = mMenuItemList.get(index);
            mCallback.onUnSelect(selectMenuInfo);
        }
    }
}
