/*
 * Shows a vertically scrolling list of adapter items driven by D-pad keys, in which the focused
 * item is drawn with a larger focus view and the rest as normal rows stacked above and below it.
 * addItemView builds a window of views starting at adapter index mDelta: normal views go into
 * mAllViewContent and mCacheViews, and the focus view goes into mFocusViewContent. Up and down
 * keys then either move focus inside the window and re-place every row (updateView), or keep the
 * positions and rebind the rows to shifted data (updateData). getLastIndex sizes the window from
 * mScreenHeight and mMarginTop, so those must be set before addItemView runs.
 */
package com.quadarix.viewmodule.search.result;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.MView;
import com.quadarix.basectrl.Util;
import com.quadarix.basefunction.BaseTimer;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.helper.LogHelper;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：    ListView 可以纵向滚动
 *
 */
public class SearchListView extends MAbsoluteLayout {

    /**
     * Receives the adapter index that is focused when the Enter timer fires.
     */
    public interface OnFocusChangeListener {
        public void onFocusChanged(int position);
    }

    // item view adapter
    private IAdapter mAdapter;

    // focus
    private IView mItemFoceView;
    // focus ItemHeight
    private int mFoceViewHeight = 0;
    private int mFoceViewWidth = 0;

    /**
     * Size of a normal row, taken from the last normal view created in addItemView; updateView
     * uses it for every non-focused row.
     */
    private int mNormalViewHeight = 0;
    private int mNormalViewWidth = 0;

    /**
     * Focus state given to the focus view by the next addItemView, but only when
     * setFocusedViewIndex was called with isResume set.
     */
    private boolean isResultFoucs = false;

    /**
     * Set when the list got focus before a focus view existed, so that addItemView can give focus
     * to the new focus view.
     */
    private boolean isFocusView = false;

    // Delta
    private int mDelta = 0;

    /**
     * After the focus view, the next row starts mFoceViewHeight - 118 below the running height, so
     * a 300 tall focus view pushes the next row down by 182.
     */
    private final static int HEIGHT_SHADOW = 118;




    /**
     * Told the focused index by mTimerCallBack, and directly by setFocusResmue.
     */
    private OnFocusChangeListener mFocusChangeListener;

    private BaseTimer mBaseTimer = null;

    // mMarginTop, mScreenHeight --> used to compute visible item count and bottom safety distance
    private int mMarginTop = 0;

    /**
     * Bottom edge from onLayout after Util.convertOut, not a height measured from this view's top.
     */
    private int mScreenHeight = 0;

    // itemview number
    private int mItemViewCount = 0;

    /**
     * Room left under the last row, computed in getLastIndex; when it is below
     * PADDING_BOTTOM_SAFETY_DISTANCE, two spare rows are kept instead of one.
     */
    private int mLastItemDistance = 0;
    /**
     * Time of the last accepted key, used by the 200 ms gate in dispatchKeyEvent.
     */
    private long mLastKeyTimeMillis = 0;

    // 屏幕底部安全距离
    private static final int PADDING_BOTTOM_SAFETY_DISTANCE = Util.convertIn(-118);

    private boolean mIsUpdataItemLayout = false;


    private AnimatorSet mUpMoveAnimationSet;
    private AnimatorSet mDownMoveAnimationSet;

    // if going up ,will be true
    private boolean mIsUp = false;

    // focused view index
    private int mFocused = 0;

    /**
     * Number of extra rows, 1 or 2, built beyond mItemViewCount; the down-scroll rebind in
     * dispatchKeyEvent reaches that far below the focus.
     */
    private int mSafetyIndex = 0;

    /**
     * Holds the normal rows; its child order matches mCacheViews.
     */
    private MAbsoluteLayout mAllViewContent;
    /**
     * Wraps the single focus view so that one layout params change moves it.
     */
    private MAbsoluteLayout mFocusViewContent;
    private MView mScrollBarView;
    private static final int SCROLL_BAR_HEIGHT = 70;
    private static final int SCROLL_BAR_WIDTH = 12;
    private static final int SCROLL_BAR_PADDING_LEFT = 12;

    private boolean mIsFirst = false;

    private boolean mIsResume = false;

    /**
     * Normal rows in window order, without the focused one: for a window starting at start, a row
     * above the focus is at i - start and a row below it at i - start - 1.
     */
    private ArrayList<IView> mCacheViews;

    /**
     * Reads mFocused when the timer fires, not when Enter was pressed.
     */
    private BaseTimer.TimerCallBack mTimerCallBack = new BaseTimer.TimerCallBack() {

        @Override
        public void callback() {
            if (mFocusChangeListener != null) {
                mFocusChangeListener.onFocusChanged(mFocused);
            }
        }
    };


    public SearchListView(Context context) {
        super(context);
        init(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }



    /**
     * Creates views for index 0 to measure a normal row and a focus row, then counts how many
     * normal rows fit between mMarginTop plus the 59 top offset and mScreenHeight, and adds one.
     * It also sets mSafetyIndex and replaces mItemFoceView with the newly made focus view.
     */
    private int getLastIndex() {


        IView foce = mAdapter.getFoceView(0, null);
        IView i = mAdapter.getView(0, null);
        int mFoceViewHeight = foce.getMHeight();
        int mCommonHeight = i.getMHeight();
        int n = 0;
        if (mFocused < 0) {
            // With no focus, all the space goes to normal rows.
            n = (int) (Math.ceil((float) (mScreenHeight - mMarginTop - 59) / (float) mCommonHeight) + 1);
        } else {
            // Example: bottom 720, margin 100, normal row 100, focus view 300 gives
            // ceil((720-100-59-300+118)/100)+1 = ceil(3.79)+1 = 5.
            n = (int) (Math.ceil((float) (mScreenHeight - mMarginTop - 59 - mFoceViewHeight + 118)
                    / (float) mCommonHeight) + 1);
        }


        // Same example: 720 - (300+100+100*3) = 20 left below the last row.
        mLastItemDistance = mScreenHeight
                - (mFoceViewHeight + mMarginTop + mCommonHeight * (n - 2));
        if (mLastItemDistance < PADDING_BOTTOM_SAFETY_DISTANCE) {
            mSafetyIndex = 2;
        } else {
            mSafetyIndex = 1;
        }
        // The local mFoceViewHeight shadows the field, so the field is not changed here.
        mItemFoceView = foce;
        return n;
    }

    /**
     * Clipping is off, so children can draw outside this view's bounds; the scroll bar is added
     * now, but the item containers are added only by addItemView.
     */
    private void init(Context context) {
        this.setClipChildren(false);
        mAllViewContent = new MAbsoluteLayout(context);
        mFocusViewContent = new MAbsoluteLayout(context);
        mScrollBarView = new MView(context);
        mScrollBarView.setBackgroundColor(Color.YELLOW);
        mScrollBarView.setVisibility(GONE);
        mBaseTimer = new BaseTimer();
        mCacheViews = new ArrayList<>();
        mUpMoveAnimationSet = new AnimatorSet();
        mDownMoveAnimationSet = new AnimatorSet();
        AbsoluteLayout.LayoutParams sl = new AbsoluteLayout.LayoutParams(SCROLL_BAR_WIDTH,
                SCROLL_BAR_HEIGHT, 0, 0);

        this.addIView(mScrollBarView, sl);

    }



    /**
     * Rebinds the cached rows to indices start..end-1 without moving them; dispatchKeyEvent uses
     * this when the window scrolls and the focus keeps its slot. Going down, rows past the end of
     * the data are hidden; going up, they are shown again.
     */
    private void updateData(int start, int end) {

        for (int i = start; i < end; i++) {

            if (i < mFocused) {
                // up ：矩阵化卡片不需要改变普通View的坐标位置
                mAdapter.getView(i, mCacheViews.get(i - start));

            } else if (i > mFocused) {
                // down

                if (i <= mAdapter.getCount() - 1 || mIsUp) {

                    // Going up, rows at or beyond mFocused + mItemViewCount that exist in the data
                    // are only made visible again, not rebound.
                    if (mIsUp && i >= mFocused + mItemViewCount && i < mAdapter.getCount()) {
                        // 恢复最后一行可见
                        if (i - start - 1 < mCacheViews.size() && mCacheViews.get(i - start - 1)
                                .getVisibility() == INVISIBLE) {
                            mCacheViews.get(i - start - 1).setVisibility(VISIBLE);
                        }
                    } else {

                        // Both checks keep the cache index inside mCacheViews and the adapter
                        // index inside the data.
                        if (i < mAdapter.getCount() && i - start - 1 < mCacheViews.size()) {
                            mAdapter.getView(i, mCacheViews.get(i - start - 1));
                        }
                    }

                } else {
                    // 设置transparent
                    if (i - start - 1 < mCacheViews.size() && mCacheViews.get(i - start - 1)
                            .getVisibility() == VISIBLE) {
                        mCacheViews.get(i - start - 1).setVisibility(INVISIBLE);
                    }

                }

            }
        }

        // 更新焦点视图
        mAdapter.getFoceView(mFocused, mItemFoceView);

    }


    /**
     * Re-places the rows of a window when focus moves inside it. Each row is rebound and given a
     * new y from a running height that starts at 59, so the focus view and the rows below it shift
     * while the rows above keep their slots.
     */
    private void updateView(int start, int end) {
        // There is nothing to place before addItemView has added rows.
        if (mAllViewContent == null || mAllViewContent.getChildCount() == 0) {
            return;
        }

        // A focus outside the window is pulled to the window's first row.
        if (mFocused < start || mFocused >= end) {
            mFocused = start;
        }

        int currentHeight = 59;

        for (int i = start; i < end; i++) {

            if (i == mFocused) {

                // get focused view
                mAdapter.getFoceView(i, mItemFoceView);
                // The focus container sits 59 above the running height. Example: start 0, focus 1,
                // normal row 100: row 0 goes at y 59, the focus container at y 100.
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(mFoceViewWidth,
                        currentHeight + mFoceViewHeight, 0, currentHeight - 59);
                mFocusViewContent.setMLayoutParams(params);

                // Continuing: 159 + 300 - 118 = 341, which is where row 2 goes.
                currentHeight = currentHeight + mFoceViewHeight - HEIGHT_SHADOW;

            } else if (i < mFocused) {

                // up
                mAdapter.getView(i, (IView) mAllViewContent.getChildAt(i - start));
                AbsoluteLayout.LayoutParams po = new AbsoluteLayout.LayoutParams(mNormalViewWidth,
                        mNormalViewHeight + currentHeight, 30, currentHeight);

                ((IView) mAllViewContent.getChildAt(i - start)).setMLayoutParams(po);

                currentHeight = currentHeight + mNormalViewHeight;

            } else {
                // down
                mAdapter.getView(i, (IView) mAllViewContent.getChildAt(i - start - 1));
                // Below the focus the cache index is one less, because the focused index has no
                // normal view.
                AbsoluteLayout.LayoutParams po = new AbsoluteLayout.LayoutParams(mNormalViewWidth,
                        mNormalViewHeight + currentHeight, 30, currentHeight);

                ((IView) mAllViewContent.getChildAt(i - start - 1)).setMLayoutParams(po);

                currentHeight = currentHeight + mNormalViewHeight;
            }

        }

    }



    /**
     * Rebuilds the window from scratch: it clears old views, sizes the window, then for each index
     * from mDelta adds a normal row or, at mFocused, the focus view, using the same running height
     * as updateView. It does nothing when the adapter is empty. Afterwards it restores focus from
     * setFocusedViewIndex (once) or from setMFocus.
     */
    public void addItemView() {
        removeAllView();
        if (mAdapter.getCount() <= 0) {
            return;
        }

        // mItemViewCount counts the visible rows; the mSafetyIndex extra rows are built below
        // them.
        mItemViewCount = getLastIndex() - mSafetyIndex;

        // The second call recounts the rows and replaces mItemFoceView again.
        int N = getLastIndex();

        // When the data has fewer items than the window has rows, only the existing items are
        // built.
        if (N >= mAdapter.getCount()) {
            N = mAdapter.getCount();
        }
        int currentHeight = 59;

        // delta
        for (int i = mDelta; i < mDelta + N; i++) {

            if (i < mAdapter.getCount()) {
                // A normal view is created even for the focused index, but there only its size is
                // used.
                IView item = mAdapter.getView(i, null);
                mNormalViewHeight = item.getMHeight();
                mNormalViewWidth = item.getMWidth();

                // focus view
                if (i == mFocused) {
                    // The focus view goes into its own container, which is placed at the running
                    // height minus 59.
                    mItemFoceView = mAdapter.getFoceView(i, mItemFoceView);
                    mFoceViewHeight = mItemFoceView.getMHeight();
                    mFoceViewWidth = mItemFoceView.getMWidth();

                    AbsoluteLayout.LayoutParams ll = new AbsoluteLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, -9, 0);
                    ll.width = mItemFoceView.getMWidth();
                    mFocusViewContent.addIView(mItemFoceView, ll);

                    AbsoluteLayout.LayoutParams ln = new AbsoluteLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
                    ln.y = currentHeight - 59;
                    this.addIView(mFocusViewContent, ln);
                    currentHeight = currentHeight + mFoceViewHeight - HEIGHT_SHADOW;

                } else {
                    // normal view

                    AbsoluteLayout.LayoutParams ln = new AbsoluteLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
                    ln.y = currentHeight;
                    ln.x = 30;
                    // Normal rows take the focus view's width.
                    ln.width = mItemFoceView.getMWidth();
                    mAllViewContent.addIView(item, ln);
                    mCacheViews.add(item);
                    currentHeight = currentHeight + mNormalViewHeight;

                }
            }

        }
        LogHelper.releaseLog("searchListView_3.0", "mCacheViews===" + mCacheViews.size() + "");
        this.addIView(mAllViewContent);

        // A resume applies its saved focus state only once.
        if (mIsResume) {
            mItemFoceView.setMFocus(isResultFoucs);
            mIsResume = false;
        } else if (isFocusView) {
            mItemFoceView.setMFocus(true);
        }
    }


    /**
     * Resets only the indexes and the direction; views change at the next addItemView.
     */
    public void cleanListViewData() {
        mDelta = 0;
        mFocused = 0;
        mIsUp = false;
    }


    /**
     * Runs addItemView from the timer that initView starts.
     */
    private BaseTimer.TimerCallBack mCallBack = new BaseTimer.TimerCallBack() {

        @Override
        public void callback() {

            addItemView();
        }

    };


    /**
     * listview KeyEvent 接收
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are swallowed (true) when there is no data or when they arrive within 200 ms of the
        // last accepted key; keys other than up, down and Enter return false. The event action is
        // not checked.
        boolean handledEvent = false;
        int end;
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return true;
        }
        if (System.currentTimeMillis() - mLastKeyTimeMillis < 200) {
            return true;
        }
        mLastKeyTimeMillis = System.currentTimeMillis();

        switch (CommonDefine.KeyCode.getKeyCode(event)) {

            case KeyEvent.KEYCODE_DPAD_UP:
                // Moving up from index 0 leaves focus at 0 and redraws nothing.
                mFocused--;
                if (mFocused < 0 || mFocused >= mAdapter.getCount()) {
                    mFocused = 0;
                } else {
                    mIsUp = true;
                    // If the focus is still inside the window, rows are re-placed; otherwise the
                    // window scrolls up one and the focus keeps the top slot.
                    if (mDelta <= mFocused) {
                        mIsUpdataItemLayout = true;

                        end = mDelta + mItemViewCount < mAdapter.getCount() ?
                                mDelta + mItemViewCount :
                                mAdapter.getCount();
                        // 更新itemView 的位置

                        updateView(mDelta, end);

                    } else {
                        mIsUpdataItemLayout = false;
                        //更新焦点
                        mDelta--;
                        if (mDelta < 0) {
                            mDelta = 0;
                        }

                        // Starting at mFocused leaves no row above the focus, so every rebind uses
                        // the below-focus cache index.
                        updateData(mFocused, mFocused + mItemViewCount + mSafetyIndex);
                    }

                }
                handledEvent = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mFocused++;
                // Moving past the last index pins focus to the last item.
                if (mFocused <= 0 || mFocused >= mAdapter.getCount()) {
                    mFocused = mAdapter.getCount() - 1;
                } else {
                    mIsUp = false;
                    end = mDelta + mItemViewCount < mAdapter.getCount() ?
                            mDelta + mItemViewCount :
                            mAdapter.getCount();
                    // Example: 3 visible rows from mDelta 0 and mSafetyIndex 1; moving to 3
                    // reaches end 3, so mDelta becomes 1 and updateData(1, 5) rebinds 1 and 2
                    // above, 3 as focus, and 4 below.
                    if (mFocused < end) {
                        mIsUpdataItemLayout = true;
                        int newend = mDelta + mItemViewCount < mAdapter.getCount() ?
                                mDelta + mItemViewCount :
                                mAdapter.getCount();
                        updateView(mDelta, newend);
                    } else {
                        //更新焦点
                        mDelta++;
                        LogHelper.releaseLog("searchListView_3.0", "mDelta" + mDelta + "");
                        mIsUpdataItemLayout = false;
                        // Stops the window from starting later than count - mItemViewCount.
                        if (mDelta > mAdapter.getCount() - mItemViewCount) {
                            mDelta = mAdapter.getCount() - mItemViewCount;
                        }
                        LogHelper.releaseLog("searchListView_3.0", "start" + (mFocused - (mItemViewCount - 1))
                                + "");
                        LogHelper.releaseLog("searchListView_3.0", "end" + (mFocused + mSafetyIndex + 1) + "");
                        updateData(mFocused - (mItemViewCount - 1), mFocused + mSafetyIndex + 1);
                    }

                }
                handledEvent = true;
                break;

            case KeyEvent.KEYCODE_ENTER:

                // The listener gets mFocused 500 ms later; the focus view gets the key right away.
                mBaseTimer.startTimer(500, mTimerCallBack);

                if (mItemFoceView != null) {
                    mItemFoceView.dispatchKeyEvent(event);
                }
                handledEvent = true;
                break;

        }

        return handledEvent;
    }

    public int getFocusedIndex() {
        return mFocused;
    }

    /**
     * Returns [focus index, window start], in the order setFocusedViewIndex takes them.
     */
    public List<Integer> getFocusedViewIndex() {

        List<Integer> index = new ArrayList<Integer>();
        index.add(mFocused);
        index.add(mDelta);
        return index;
    }

    public void initView() {
        // addItemView runs on a 50 ms timer rather than inline.
        mBaseTimer.startTimer(50, mCallBack);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These values feed getLastIndex on the next addItemView.
        mMarginTop = Util.convertOut(top);
        mScreenHeight = Util.convertOut(bottom);
        LogHelper.releaseLog("onLayout", mMarginTop + "mMarginTop");
        LogHelper.releaseLog("onLayout", mScreenHeight + "");
        if (!mIsFirst) {
            mIsFirst = true;
        }

    }


    /**
     * Drops both timer callbacks and the listener, and stops the timer if it is running.
     */
    public void releaseView() {
        mCallBack = null;
        mTimerCallBack = null;
        mFocusChangeListener = null;
        if (mBaseTimer != null && mBaseTimer.isRunning()) {
            mBaseTimer.killTimer();
        }
    }


    /**
     * Detaches both containers and clears mCacheViews, so addItemView starts with no rows.
     */
    protected void removeAllView() {
        if (mAllViewContent != null) {
            mAllViewContent.removeAllViews();
            this.removeIView(mAllViewContent);
        }
        if (mFocusViewContent != null) {
            mFocusViewContent.removeAllViews();
            this.removeIView(mFocusViewContent);
        }
        if (mCacheViews != null) {
            mCacheViews.clear();
        }
    }



    /**
     * The adapter must be non-null because its count is logged; old rows are removed, but new ones
     * appear only after addItemView.
     */
    public void setAdapter(IAdapter adapter) {
        this.mAdapter = adapter;
        LogHelper.releaseLog("searchListView_3.0", "mAdapter==" + mAdapter.getCount());
        removeAllView();
    }


    /**
     * 设置滚动条 图片背景
     * @param d
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundScrollBarDeawable(Drawable d) {
        mScrollBarView.setBackgroundDrawable(d);
    }

    /**
     * 设置滚动条 颜色背景
     * @param color
     */
    public void setBackgroundScrollBarColor(int color) {
        mScrollBarView.setBackgroundColor(color);
    }

    /**
     * 设置滚动条 资源背景
     * @param color
     */
    public void setBackgroundScrollBarResource(int color) {
        mScrollBarView.setBackgroundResource(color);
    }

    public void setFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Calls the listener directly, so setFocusChangeListener must have been called first.
     */
    public void setFocusResmue(int position) {
        mFocusChangeListener.onFocusChanged(position);
    }


    /**
     * Only stores the values for the next addItemView; with isResume set, that call gives the
     * focus view the focus state isFoucs.
     */
    public void setFocusedViewIndex(int focus, int delta, boolean isResume, boolean isFoucs) {
        mFocused = focus;
        mDelta = delta;
        mIsResume = isResume;
        isResultFoucs = isFoucs;
    }


    /**
     * Before a focus view exists, a true value is kept in isFocusView; after that, the value is
     * passed to the focus view. getLastIndex also sets mItemFoceView.
     */
    @Override
    public void setMFocus(boolean focused) {
        super.setMFocus(focused);
        isFocusView = false;
        if (focused && mItemFoceView == null) {
            isFocusView = true;
        }
        if (mItemFoceView != null) {
            LogHelper.releaseLog("searchListView_3.0", "mItemFoceView===//focused===" + focused);
            isFocusView = focused;
            mItemFoceView.setMFocus(focused);
        }
    }



    /**
     * Shares mMarginTop with onLayout, so whichever runs later wins.
     */
    public void setPaddingTop(int top) {
        this.mMarginTop = top;
    }

    /**
     * 设置 边滚动条是否可见
     * @param visible
     */
    public void setScrollBarVisibilityEnabled(boolean visible) {
        if (visible) {
            mScrollBarView.setVisibility(VISIBLE);
        } else {
            mScrollBarView.setVisibility(GONE);
        }
    }


}
