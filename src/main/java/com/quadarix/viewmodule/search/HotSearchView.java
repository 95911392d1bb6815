/*
 * Shows up to eight hot-search keywords as fixed-height rows and lets the remote's up, down and
 * enter keys pick one. getHotKey starts a request whose success callback copies the keywords from
 * the shared data manager into hotKeyList and builds or retitles the rows. Up and down move
 * mFocusIndex and animate a highlight image to the chosen row, which is marked focused when the
 * animation ends. Enter logs the pick and passes its code and content type to the registered
 * callback. onPause and setResume save and restore the focused index, reloading the list from the
 * data manager without a new request.
 */
package com.quadarix.viewmodule.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.dalrerio.live.base.R;
import com.dalrerio.live.bi.EagleBiHelper;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MImageView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.commonctrl.flash.IFlashListener;
import com.quadarix.basectrl.commonctrl.flash.TransFlash;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.LogHelper;
import com.quadarix.helper.home.data.GeneralDataManager;
import com.quadarix.helper.home.http.MoreTvHttpHelper;

import java.util.ArrayList;

/**
 * 搜索页热门搜索列表
 */
public class HotSearchView extends MAbsoluteLayout {
    /**
     * Row height in raw pixels; rows are stacked at multiples of it, so row i starts at y = 96 *
     * i.
     */
    private int mChildHeight = 96;
    /**
     * Index of the focused row, shared by key handling, the highlight animation callback,
     * setMFocus and the pause/resume pair.
     */
    private int mFocusIndex = 0;
    /**
     * Set true once a non-empty keyword list has been laid out, false when the list comes back
     * empty.
     */
    private boolean hasData = false;
    private MAbsoluteLayout mAbsoluteLayout;

    private ArrayList<HotSearchItem> mChildList;

    private boolean mFocused = false;

    private MImageView mFocusView;

    /**
     * Lets the list read a row's on-screen bounds to aim the highlight.
     */
    public interface ItemViewIF {
        FocusLayoutInfo getLayoutInfo();
    }

    public interface SetSearchText {
        void setText(String word, String contentType);
    }

    /**
     * Receives the chosen keyword; while it is null, enter only logs the pick.
     */
    private SetSearchText hotSearchCallback;

    public void setHotSearchCallback(SetSearchText hotSearchCallback) {
        this.hotSearchCallback = hotSearchCallback;
    }

    private GeneralDataManager generalDataManager;
    private ArrayList<CommonDefine.INFO_SEARCH_HOTKEY> hotKeyList;

    public HotSearchView(Context context) {
        super(context);
        init();
    }

    public HotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    //设置滚动文字
    private void changeItemFocus(int mFocusIndex) {
        //设置滚动的文字
        if (mChildList != null && mChildList.size() > 0 && mFocusIndex < mChildList.size()) {

            // The parameter shadows the field; every row is cleared first so only the row at the
            // given index ends up focused.
            for (int i = 0; i < mChildList.size(); i++) {
                mChildList.get(i).setMFocus(false);
            }

            HotSearchItem mCurrentChild = mChildList.get(mFocusIndex);
            mCurrentChild.setMFocus(true);
        }
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_search_hotsearch, this, true);
        mAbsoluteLayout = (MAbsoluteLayout) view.findViewById(R.id.search_hotsearch_ablayout);
        mFocusView = (MImageView) view.findViewById(R.id.search_hotsearch_focusview);
        mFocusView.setBackgroundResource(R.drawable.search_list_line);
        generalDataManager = StaticFunction.getGeneralData();
        hasData = false;
    }

    private void setFocusPrams() {
        // Places the highlight directly, without animation, one row-height step per index: for
        // index 2 its top is 140 + 2 * 96 = 332.
        AbsoluteLayout.LayoutParams focusParams = new AbsoluteLayout.LayoutParams(663, 214, -9, 140 + mFocusIndex * 96);
        mFocusView.setMLayoutParams(focusParams);
    }


    private void setHotKeyList() {

        // Expects hotKeyList already filled by the caller. An empty list hides the highlight but
        // leaves the existing rows and their titles in place.
        if (hotKeyList.size() < 1) {
            mFocusView.setVisibility(GONE);
            hasData = false;

        } else {
            hasData = true;

            // Rows are reused only when there are no more of them than keywords, and only the
            // first mChildList.size() titles are shown, so with 10 keywords and 8 rows, keywords 9
            // and 10 are dropped.
            if (mChildList != null && mChildList.size() <= hotKeyList.size()) {
                for (int i = 0; i < mChildList.size(); i++) {
                    mChildList.get(i).setData(hotKeyList.get(i).title);

                }
            } else {
                // Otherwise (first load, or fewer keywords than rows) the eight rows are rebuilt
                // from scratch; with 5 keywords, rows 5 to 7 are added with no title, and the next
                // load of 5 rebuilds again since 8 > 5.
                if (mAbsoluteLayout != null) {
                    mAbsoluteLayout.removeAllViews();
                }

                if (mChildList != null) {
                    mChildList.clear();
                } else {
                    mChildList = new ArrayList<HotSearchItem>();
                }
                // 热词显示的个数
                int num = 8;
                for (int i = 0; i < num; i++) {
                    HotSearchItem mItemView = new HotSearchItem(getContext());
                    AbsoluteLayout.LayoutParams mLyps = new AbsoluteLayout.LayoutParams(1050, 96, 0, mChildHeight * i);
                    if (i < hotKeyList.size()) {
                        mItemView.setData(hotKeyList.get(i).title);
                    }
                    mAbsoluteLayout.addView(mItemView, mLyps);
                    mChildList.add(mItemView);

                }
            }

        }


    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases are swallowed so each action runs once per press; with no rows, every key
        // is consumed.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        if (mChildList == null || mChildList.size() == 0) {
            return true;
        }
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Going above the first row clamps to 0 without moving the highlight.
                mFocusIndex--;
                if (mFocusIndex < 0) {
                    mFocusIndex = 0;
                } else {
                    moveFocusView(mFocusIndex);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mFocusIndex++;
                // Down is bounded by both the keyword count and the row count, and a clamped step
                // leaves the highlight where it is. With 5 keywords and index 4, the step to 5 is
                // pulled back to 4.
                if (mFocusIndex > (hotKeyList.size() - 1)) {
                    mFocusIndex = (hotKeyList.size() - 1);
                }else{
                    if (mFocusIndex > (mChildList.size() - 1)) {
                        mFocusIndex = (mChildList.size() - 1);
                    }else {
                        moveFocusView(mFocusIndex);
                    }
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Enter outside the keyword range does nothing but is still consumed.
                if (mFocusIndex < 0 || mFocusIndex >= hotKeyList.size()) {
                    break;
                }
                //日志
                EagleBiHelper.getInstance().uploadHotSearchClick((mFocusIndex + 1),
                        hotKeyList.get(mFocusIndex).title);

                // The log call above uses a 1-based position; the keyword code is upper-cased
                // before the callback gets it.
                CommonDefine.INFO_SEARCH_HOTKEY searchInfo = hotKeyList.get(mFocusIndex);
                if (hotSearchCallback != null && searchInfo != null) {
                    hotSearchCallback.setText(searchInfo.code.toUpperCase(), searchInfo.contentType);
                }
                break;
            default:
                // Unhandled keys return false and are not passed on to the superclass.
                return false;
        }
        return true;
    }

    public void getHotKey(String contentType) {
        LogHelper.releaseLog("getHotKey", "requestSearchHotKey == ");
        // Asynchronous: the list changes only when mHotKeyCallback reports success.
        MoreTvHttpHelper.getInstance().requestSearchHotKey(contentType, mHotKeyCallback);
    }

    private InterfaceDefine.HttpCallback mHotKeyCallback = new InterfaceDefine.HttpCallback() {

        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            LogHelper.releaseLog("getHotKey", "mHotKeyCallback == " + state);
            switch (state) {
                case STATE_SUCCESS:
                    // The manager may have been cleared by releaseView, so it is fetched again
                    // before reading.
                    if (generalDataManager == null) {
                        generalDataManager = StaticFunction.getGeneralData();
                    }
                    if (hotKeyList != null) {
                        hotKeyList.clear();
                    } else {
                        hotKeyList = new ArrayList<CommonDefine.INFO_SEARCH_HOTKEY>();
                    }
                    // The keywords are read from the data manager, not from the callback
                    // arguments, and copied into hotKeyList so later clears of hotKeyList leave
                    // the manager's list untouched.
                    ArrayList<CommonDefine.INFO_SEARCH_HOTKEY> tmp = generalDataManager.getSearchHotKey();
                    hotKeyList.addAll(tmp);
                    setHotKeyList();
                    break;
                default:
                    break;
            }
        }
    };

    public boolean hasData() {

        // True only after setHotKeyList saw at least one keyword and the list still holds some.
        if (hasData == true && hotKeyList.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    public void moveFocusView(int mFocusIndex) {
        // The row's screen top is converted with Util.convertOut and moved up 59 to get the
        // highlight's target top; x stays at -9, as in setFocusPrams.
        int y = mChildList.get(mFocusIndex).getLayoutInfo().top;
        int top = Util.convertOut(y) - 59;

        final TransFlash mTransFlash = new TransFlash(mFocusView, -9, top);
        mTransFlash.setFlashListener(new IFlashListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Reads the field rather than the parameter, so if keys moved focus again during
                // the animation, the latest index is the one highlighted.
                changeItemFocus(HotSearchView.this.mFocusIndex);
            }

            @Override
            public void onCancel(boolean isChanged) {
            }
        });
        mTransFlash.start();

    }

    public int onPause() {

        // Returns the focused index so the caller can hand it back to setResume.
        return mFocusIndex;

    }

    public void releaseView() {

        // Only drops the list references; the row views stay attached to mAbsoluteLayout.
        if (mChildList != null) {
            mChildList.clear();
            mChildList = null;
        }
        hotKeyList = null;
        generalDataManager = null;
        mHotKeyCallback = null;

    }

    @Override
    public void setMFocus(boolean focus) {

        super.setMFocus(focus);
        // Expects a row to exist at mFocusIndex whenever the index lies inside the keyword range.
        if (hotKeyList != null && mFocusIndex >= 0 && mFocusIndex < hotKeyList.size()) {
            if (focus == true) {
                mFocusView.setVisibility(VISIBLE);
                mChildList.get(mFocusIndex).setMFocus(true);
            } else {
                mFocusView.setVisibility(GONE);
                mChildList.get(mFocusIndex).setMFocus(false);
            }
        }
    }

    public void setResume(int mFocusIndex, boolean mFocused) {
        this.mFocusIndex = mFocusIndex;
        this.mFocused = mFocused;

        // Reloads keywords from the data manager without a request and without retitling rows, so
        // the rows keep whatever setHotKeyList last gave them.
        ArrayList<CommonDefine.INFO_SEARCH_HOTKEY> tmp = generalDataManager.getSearchHotKey();

        if (hotKeyList == null) {
            hotKeyList = new ArrayList<CommonDefine.INFO_SEARCH_HOTKEY>();
        } else {
            hotKeyList.clear();
        }

        hotKeyList.addAll(tmp);

        if (this.mFocused) {

            // Restores focus and snaps the highlight to the saved row; the flag is then cleared so
            // this applies only once per resume.
            setMFocus(true);
            setFocusPrams();
            this.mFocused = false;
        }
    }


}
