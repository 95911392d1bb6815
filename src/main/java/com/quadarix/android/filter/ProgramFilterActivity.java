/*
 * Shows a filter screen with a left filter menu and a poster-grid content pane, both driven by one
 * FilterDataManager built in onCreate. Key presses go first to whichever pane holds focus, and
 * unhandled left/right presses move focus between the panes. onSaveInstanceState writes focus,
 * menu and grid positions under fixed Bundle keys, and onCreate reads them back, so the key
 * strings in both methods must match exactly. The content type comes from the page's forward data
 * and defaults to "movie".
 */
package com.quadarix.android.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalrerio.live.BaseActivity;
import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.BiPageTracker;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.grid.MGridView;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.poster.PosterWallView;
import com.quadarix.viewmodule.channel.MenuListView;
import com.quadarix.viewmodule.filter.FContentView;
import com.quadarix.viewmodule.filter.FilterDataManager;
import com.quadarix.viewmodule.filter.FilterLeftView;

import java.util.HashMap;

public class ProgramFilterActivity extends BaseActivity {
    /**
     * The pane that gets key events first; it is set only to mFilterLeftView or mContentView and
     * is compared to them by reference.
     */
    private IView mCurrentView = null;
    private FilterLeftView mFilterLeftView = null;
    private FContentView mContentView = null;
    private FilterDataManager mDataManager = null;
    private String mContentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program_filter);

        // The forward value is cast to String; an empty or null result falls back to "movie" on
        // the next line.
        mContentType = (String)(StaticFunction.getJumpHelper().getPageData().getForwardValue("contentType"));

        if (TextUtils.isEmpty(mContentType))
            mContentType = "movie";

        mContentView = (FContentView)findView(R.id.activity_program_filter_view_content);
        mFilterLeftView = (FilterLeftView)findView(R.id.activity_program_filter_list_left);

        // The manager needs both views, so it is created only after both findView calls.
        mDataManager = new FilterDataManager(getContext(), mContentView, mFilterLeftView);
        mContentView.setDataManager(mDataManager);

        // The left menu's listeners come from the manager, so menu actions are routed into the
        // manager.
        mFilterLeftView.setFilterHorizontalListViewListener(mDataManager.getFilterHorizontalListViewListener());
        mFilterLeftView.setFilterExpendListViewListener(mDataManager.getFilterExpendListViewListener());

        // A missing key here reads as 0 from getInt and false from getBoolean, so partial state
        // restores to zeros.
        if (savedInstanceState != null){
            int topSelected = savedInstanceState.getInt("mTopSelectedIndex");
            int topFocus = savedInstanceState.getInt("mTopFocusedIndex");
            int bottomFocus = savedInstanceState.getInt("mListFocusIndex");
            boolean topIsFocus = savedInstanceState.getBoolean("mIsFocusTop");


            FilterLeftView.ResumeData leftData = new FilterLeftView.ResumeData();
            leftData.mTopSelectedIndex = topSelected;
            leftData.mTopFocusedIndex = topFocus;
            leftData.mIsFocusTop = topIsFocus;
            leftData.mListFocusIndex = bottomFocus;
            leftData.mListBoxSelected = new HashMap<Integer, MenuListView.ResumeData>();
            // Exactly three menus (0, 1, 2) are rebuilt, with keys such as
            // "leftMenu1mPanelOffset"; the save side writes whatever keys the map holds.
            for (int iCount = 0; iCount < 3; iCount++){
                MenuListView.ResumeData data = new MenuListView.ResumeData();
                int menuFocus = savedInstanceState.getInt("leftMenu" + iCount + "mMenuFocusIndex");
                int menuSelect = savedInstanceState.getInt("leftMenu" + iCount + "mMenuSelectedIndex");
                int menuOffset = savedInstanceState.getInt("leftMenu" + iCount + "mPanelOffset");
                data.mMenuFocusIndex = menuFocus;
                data.mMenuSelectedIndex = menuSelect;
                data.mPanelOffset = menuOffset;

                leftData.mListBoxSelected.put(iCount, data);

                // Each menu's selected index is also given to the data manager before setData runs
                // at the end of onCreate.
                mDataManager.setResumeMenuSelectedIndex(iCount, data.mMenuSelectedIndex);
            }
            mFilterLeftView.setResumeData(leftData);
            mFilterLeftView.setIsResume(true);

            int gridIndex = savedInstanceState.getInt("gridFocusIndex");
            int gridOffset = savedInstanceState.getInt("gridPanelOffset");
            // getSerializable returns null if "GridData" was never saved.
            MGridView.GridData gridData = (MGridView.GridData)(savedInstanceState.getSerializable("GridData"));
            boolean focusLeft = savedInstanceState.getBoolean("isLeftFocus");

            mFilterLeftView.setIsFocusLeft(focusLeft);

            // Grid state is applied only when focus was on the content pane; otherwise the values
            // read above go unused.
            if (!focusLeft) {
                PosterWallView.ResumeData gridResume = new PosterWallView.ResumeData();
                gridResume.mFocusIndex = gridIndex;
                gridResume.mPanelOffset = gridOffset;
                gridResume.mGridData = gridData;
                mContentView.setLastStatus(gridResume);
                mContentView.setIsResume(true);
                mContentView.setIsFocused(true);
                mCurrentView = mContentView;
            }
            else {
                mCurrentView = mFilterLeftView;
            }
        }
        else {
            // On a fresh start the left menu takes focus.
            mCurrentView = mFilterLeftView;
            mFilterLeftView.setIsFocusLeft(true);
        }

        // Loading runs last, after the views, listeners and any resume data are set up.
        mDataManager.setData(mContentType);

        BiPageTracker.trackPage("filter");
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

        // Reference comparison records which pane held focus, so onCreate can restore it.
        if (mFilterLeftView == mCurrentView)
            outState.putBoolean("isLeftFocus", true);
        else
            outState.putBoolean("isLeftFocus", false);

        FilterLeftView.ResumeData leftData = mFilterLeftView.getResumeData();
        outState.putInt("mTopSelectedIndex", leftData.mTopSelectedIndex);
        outState.putInt("mTopFocusedIndex", leftData.mTopFocusedIndex);
        outState.putInt("mListFocusIndex", leftData.mListFocusIndex);
        outState.putBoolean("mIsFocusTop", leftData.mIsFocusTop);

        // Writes one key triple per map entry, which is the format the fixed three-pass loop in
        // onCreate reads.
        for (Integer key : leftData.mListBoxSelected.keySet()){
            MenuListView.ResumeData menuData = leftData.mListBoxSelected.get(key);

            int index = key.intValue();

            outState.putInt("leftMenu" + index + "mMenuFocusIndex", menuData.mMenuFocusIndex);
            outState.putInt("leftMenu" + index + "mMenuSelectedIndex", menuData.mMenuSelectedIndex);
            outState.putInt("leftMenu" + index + "mPanelOffset", menuData.mPanelOffset);
        }

        // The content pane's last status is cast to PosterWallView.ResumeData, the same type
        // onCreate passes to setLastStatus.
        PosterWallView.ResumeData gridInfo = (PosterWallView.ResumeData)mContentView.getLastStatus();
        outState.putInt("gridFocusIndex", gridInfo.mFocusIndex);
        outState.putInt("gridPanelOffset", gridInfo.mPanelOffset);
        outState.putSerializable("GridData", gridInfo.mGridData);

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // The focused pane sees the event first; true means it consumed it.
        if (mCurrentView.dispatchKeyEvent(event))
            return true;

        // Only key-down events reach the handling below; other unconsumed actions return false.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // The key code comes from the CommonDefine mapping rather than straight from the event.
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);

        // ENTER on the left pane also calls onRelease on the content pane, then still goes through
        // the switch and on to super.
        if (mFilterLeftView == mCurrentView){
            if (keyCode == KeyEvent.KEYCODE_ENTER)
                mContentView.onRelease();
        }

        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Three retrieval entries are cleared from shared app data before the page closes.
                StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_INFO);
                StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_PROG);
                StaticFunction.getGeneralData().clearData(SpecialDefine.KEY_APPDATA.KEY_RETRIEVAL_SITE);
                StaticFunction.getJumpHelper().finish(null);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mContentView == mCurrentView) {
                    // Focus moves only if canFocusContent is true; the key is consumed either way,
                    // so LEFT never reaches super from the content pane.
                    if (mContentView.canFocusContent()){
                        mCurrentView.setMFocus(false);
                        mCurrentView = mFilterLeftView;
                        mCurrentView.setMFocus(true);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mFilterLeftView == mCurrentView) {
                    // Same rule as LEFT: with no focusable content the press is swallowed and
                    // focus stays on the left menu.
                    if (mContentView.canFocusContent()){
                        mCurrentView.setMFocus(false);
                        mCurrentView = mContentView;
                        mCurrentView.setMFocus(true);
                    }
                    return true;
                }
                break;
        }
        // Any other key, or LEFT/RIGHT pressed on the pane already on that side, falls to
        // BaseActivity.
        return super.onKeyEvent(event);
    }
}
