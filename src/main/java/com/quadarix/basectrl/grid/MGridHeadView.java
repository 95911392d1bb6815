/*
 * Implements a remote-control (D-pad) grid of item views with an optional head section above it,
 * scrolls vertically, and moves one shared focus frame and shadow to the focused cell. Every cell
 * position comes from getItemViewRect, which is pure arithmetic over the grid, item and head
 * attributes and mHeadItemCount. The fill methods, recycling, key navigation, focus frame and
 * shadow all derive their coordinates from it. A key press goes through dispatchKeyEvent, which
 * throttles it, then onKeyCode, which picks the next index and starts mScroller. computeScroll
 * then applies the scroll, recycles rows that left the view and fills rows that entered it.
 * Builder.apply pushes all settings in a fixed order, and the order matters: setHeadAttr reads
 * mGridAttr.rowGap, so the grid attribute must already be set, and the adapter is set last.
 */
package com.quadarix.basectrl.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.dalrerio.live.c.b.a;
import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.ass.IAdapter;
import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.poster.GridHeadAdapter;
import com.quadarix.helper.LogHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class MGridHeadView extends MAbsListView {
    private static final String TAG = MGridHeadView.class.getName();
    /**
     * Used as the focus frame animation duration, the scroll duration for single presses and for
     * programmatic jumps, and the delay before the shadow is redrawn.
     */
    private static final int DEFAULT_SCROLL_TIME = 200;   // 滚动一次所需要的时间
    /**
     * Serves two purposes. It is the minimum gap between accepted key events, because
     * dispatchKeyEvent consumes any event that arrives within 100 ms of the last handled
     * ACTION_DOWN. It is also the scroll duration while a key repeats.
     */
    private static final int LONG_PRESS_SCROLL_TIME = 100;

    private GridAttr mGridAttr;  // 列表属性
    private ItemAttr mFocusAttr;  // 焦点框属性

    private ItemAttr mShadowAttr;  // 阴影框属性

    private IView mFocusView;  // 焦点框视图组件
    private IView mShadowView;  // 阴影视图组件

    Builder mBuilder;
    LinearInterpolator mInterpolator = new LinearInterpolator();
    /**
     * Maps each index reached by an up or down move to the index it came from. findNearestView
     * reads it so that reversing a vertical move returns to the original cell instead of the
     * geometrically nearest one.
     */
    private SparseIntArray mIndexRecord = new SparseIntArray();
    /**
     * Rebinds the visible items. Callers remove any pending copy before posting it with a 20 ms
     * delay, so a burst of data changes causes only one refresh.
     */
    private Runnable mRefreshAction = new Runnable() {

        @Override
        public void run() {
            refreshItems();
        }

    };

    /**
     * Added to item coordinates in getFocusViewLayoutParams so the focus frame is placed in its
     * own parent's coordinate space rather than in this view's content space.
     */
    private int mGlobalViewX;

    private int mGlobalViewY;

    private HeadAttr mHeadAttr;
    private ItemAttr mItemAttr;

    /**
     * Runs in converted units (Util.convertIn); computeScroll converts its current position back
     * with Util.convertOut before comparing and recycling.
     */
    private Scroller mScroller;
    private int mScrollTime;
    /**
     * Time of the last ACTION_DOWN that reached onKeyCode; dispatchKeyEvent measures the throttle
     * interval from it.
     */
    private long mTimeMillis;// 上次按键时间

    /**
     * Passed as isTop to translateOffset. It chooses whether a jump puts the target row at the top
     * or at the bottom of the view.
     */
    private boolean mTranslateTo;
    /**
     * Set when notifyDataSetChanged arrives while the scroller is still running; computeScroll
     * posts the refresh once the scroll has finished.
     */
    private boolean mNotifyDataChanged = false;
    /**
     * True while a key is auto-repeating. It holds back data refreshes and is reported to the
     * focus listener.
     */
    private boolean mLongPress = false; // Whether press too long

    private boolean mCursorRightDown;
    private boolean mCursorLeftUp;

    private boolean mUseGlobalFocus; // true : 页面添加统一的焦点框
    private boolean mUseGlobalShadow;
    /**
     * Direction of the last move. DOWN and UP decide which side recycleView frees; DEFAULT (reset
     * on every key) means no scroll check applies.
     */
    KEYCODE mKeyCode = KEYCODE.DEFAULT;

    /**
     * Both are derived in setHeadAttr. Indexes below mHeadItemCount are head items. mHeadHeight is
     * the sum of each head row's height plus rowGap, which is where the first grid row starts.
     */
    int mHeadItemCount = 0;
    int mHeadHeight = 0;

    /**
     * True after setAdapter. The first focus with zoom enabled consumes it in focusItem, and
     * computeScroll passes its negation as the resume flag.
     */
    boolean mIsResume = true;
    private boolean mHasHead = false;
    /**
     * drawChild paints the shadow only while this is true. It is cleared when the focus frame
     * starts moving and set again when the move completes.
     */
    private boolean mIsDrawShadow = false;

    public MGridHeadView(Context context) {
        super(context);
        initView();
    }

    public MGridHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MGridHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 用于焦点框(阴影框)的移动处理
     *
     * @param toX
     * @param toY
     * @param isAnim
     */
    private void animator(int toX, int toY, boolean isAnim) {
        animator(toX, toY, isAnim, 1.0f, 1.0f);
    }

    /**
     * Moves the focus frame by translation relative to its current layout position rather than by
     * relayout. A zero duration makes the jump immediate. When the animation ends, the listener
     * resets the scale and commits the new size.
     */
    private void animator(int toX, int toY, boolean isAnim, float sx, float sy) {
        // Stops the shadow from being painted at the old cell while the frame is travelling.
        mIsDrawShadow = false;

        int duration = isAnim ? DEFAULT_SCROLL_TIME : 0;

        // 设置View轴的位置
        if (mUseGlobalFocus && mFocusView != null) {
            // Pivot at the top-left corner, so scaling from the old size to the new one keeps the
            // frame's origin fixed and only width and height appear to change.
            ViewHelper.setPivotX((View) mFocusView, 0);
            ViewHelper.setPivotY((View) mFocusView, 0);
            // The final params combine the target cell's size with the frame's current x and y.
            // The translation computed against that origin therefore still lands correctly after
            // the listener applies them.
            final AbsoluteLayout.LayoutParams to = (AbsoluteLayout.LayoutParams) mFocusView.getMLayoutParams();
            final AbsoluteLayout.LayoutParams param = getFocusViewLayoutParams(mFocusedIndex);
            ViewPropertyAnimator.animate((View) mFocusView).translationX(Util.convertIn(toX)).
                    translationY(Util.convertIn(toY)).scaleY(sy).scaleX(sx).setDuration(duration).setInterpolator(mInterpolator)
                    .setListener(new CusAnimatorListener(sx, sy, new AbsoluteLayout.LayoutParams(param.width, param.height, to.x, to.y)))
                    .start();
        }
    }

    /**
     * Moves the frame to mFocusedIndex without resizing it (scale 1).
     */
    private void animatorToFocuseItem(boolean isAnim) {
        final int[] location = calculateFocuseLocation(mFocusedIndex);
        animator(location[0], location[1], isAnim);
    }

    /**
     * The frame is always laid out at item 0's frame position, so the translation is the target's
     * offset from item 0. mPanelOffset is subtracted because the frame does not scroll with the
     * content. Example: item 0 frame at (290,115), target at (590,415), offset 200 gives
     * (300,100).
     */
    private int[] calculateFocuseLocation(int index) {
        int[] location = new int[2];
        final AbsoluteLayout.LayoutParams param = getFocusViewLayoutParams(index);

        final AbsoluteLayout.LayoutParams param0 = getFocusViewLayoutParams(0);

        location[0] = param.x - param0.x;
        location[1] = param.y - param0.y - mPanelOffset;
        return location;
    }

    /**
     * Creates views for rows that fall inside the visible height measured from mPanelOffset. Head
     * rows are built one at a time, each advancing by that row's own item count, until the next
     * row's top is past the visible bottom. The method then recurses to start the uniform grid at
     * mHeadItemCount.
     */
    private void fillDown(int fromIndex, int fillToY) {
        if (mHasHead && fromIndex < mHeadItemCount) {
            while (fromIndex < mHeadItemCount) {
                int bottom = nextBottom(fromIndex);
                makeRow(fromIndex, bottom, false);
                int[] fromRowAndCol = getHeadItemLocation(fromIndex);
                int rowSpan = mHeadAttr.rowAttrs.get(fromRowAndCol[0]).count;
                fromIndex += rowSpan;
                // Same visibility test as the grid loop below: the top of the next row, relative
                // to the scroll offset, against the content height inside the padding.
                if (nextTop(fromIndex) - mPanelOffset > (mRootHeight - mGridAttr.paddingBottom - mGridAttr.paddingTop)) {
                    break;
                }
            }
            // Runs even when the head loop stopped early. The grid loop then exits at once because
            // its first row is already below the visible area.
            fillDown(mHeadItemCount, nextTop(mHeadItemCount));
        } else {
            // This condition must be panelOffset
            while ((fillToY - mPanelOffset) <= mRootHeight - mGridAttr.paddingBottom - mGridAttr.paddingTop
                    && fromIndex < mAdapter.getCount()) {
                // makeAndAddView decides attachment itself from whether a recycled view was
                // reused, so this flag does not choose how the child is attached.
                makeRow(fromIndex, fillToY, true);
                fromIndex += mGridAttr.columns;
                fillToY = nextTop(fromIndex);
            }
        }

    }

    /**
     * 为视图提供就近的焦点
     *
     * @param index
     * @param isDown
     * @return
     */
    private int findNearestView(int index, boolean isDown) {
        SparseIntArray candiateIndex = getCandidateIndex(index, isDown);
        if (candiateIndex.size() == 0) {
            return -1;
        }
        int candidateIndex = candiateIndex.keyAt(0);
        // 获取索引记录值
        int historyIndex = getRecordIndex(index);
        int minDistince = getDistance(index, candiateIndex.get(candiateIndex.keyAt(0)));
        for (int i = 1; i < candiateIndex.size(); i++) {
            if (historyIndex == candiateIndex.get(candiateIndex.keyAt(i))) {
                return historyIndex;
            }
            int dis = getDistance(index, candiateIndex.get(candiateIndex.keyAt(i)));
            if (dis < minDistince) {
                minDistince = dis;
                candidateIndex = candiateIndex.keyAt(i);
            }
        }
        return candidateIndex;
    }

    /**
     * Only head items and the first grid row are scanned (i < mHeadItemCount + columns), because
     * this search is used only when moving between the head and the grid. Key and value are both
     * the item index.
     */
    private SparseIntArray getCandidateIndex(int index, boolean isDown) {
        SparseIntArray candidateArray = new SparseIntArray();
        Rect begin = getItemViewRect(index);
        int minX = begin.left;
        int maxX = begin.right;
        for (int i = 0; i < mHeadItemCount + mGridAttr.columns && i < mAdapter.getCount(); i++) {
            if (i == index) {
                continue;
            }
            Rect temp = getItemViewRect(i);
            int left = temp.left;
            int right = temp.right;
            // Rejects an item only when it lies entirely to one side, so items that merely share
            // an edge still count as overlapping horizontally.
            if (right < minX || maxX < left) {
                continue;
            }
            if (isDown) {
                if (temp.top >= begin.bottom) {
                    candidateArray.put(i, i);
                }
            } else {
                if (temp.bottom <= begin.top) {
                    candidateArray.put(i, i);
                }
            }
        }
        return candidateArray;
    }

    /**
     * 获取两个视图的距离
     *
     * @param a
     * @param b
     * @return
     */
    private int getDistance(int a, int b) {
        Rect a_rect = getItemViewRect(a);
        Rect b_rect = getItemViewRect(b);
        double distance = Math.pow((a_rect.left + a_rect.right - b_rect.left - b_rect.right) / 2, 2)
                + Math.pow((a_rect.top + a_rect.bottom - b_rect.top - b_rect.bottom) / 2, 2);
        return (int) distance;
    }

    /**
     * 从一个索引产生焦点框定位参数
     *
     * @param cursor
     * @return
     */
    private AbsoluteLayout.LayoutParams getFocusViewLayoutParams(int cursor) {
        final Rect rect = getItemViewRect(cursor);
        int width = rect.right - rect.left + mFocusAttr.paddingLeft + mFocusAttr.paddingRight;
        int height = rect.bottom - rect.top + mFocusAttr.paddingTop + mFocusAttr.paddingBottom;
        int x = rect.left + mGlobalViewX - mFocusAttr.paddingLeft;
        int y = rect.top + mGlobalViewY - mFocusAttr.paddingTop;
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    /**
     * 获取该Item相对于头部而言位于头部的第几个part，一行叫一个part，存入结果数组
     * <p/>
     * array[0] :第几个part array[1]:一个部分中的第几个Item
     *
     * @param index : 该Item为头部的第几个item
     * @return
     */
    private int[] getHeadItemLocation(int index) {
        int[] arr = new int[2];
        for (HeadAttr.HeadItemAttr attr : mHeadAttr.rowAttrs) {
            if (index < attr.count) {
                arr[1] = index;
                break;
            } else {
                arr[0]++;
                index -= attr.count;
            }
        }
        return arr;
    }

    /**
     * 根据索引获取Item属性信息
     *
     * @param index
     * @return
     */
    private ItemAttr getItemAttr(int index) {
        ItemAttr attr = null;
        if (mHasHead && index < mHeadItemCount) {
            int[] location = getHeadItemLocation(index);
            HeadAttr.HeadItemAttr itemAttr = mHeadAttr.rowAttrs.get(location[0]);
            attr = new ItemAttr(itemAttr.width, itemAttr.height,
                    itemAttr.paddingLeft, itemAttr.paddingTop,
                    itemAttr.paddingRight, itemAttr.paddingBottom);
        } else {
            attr = mItemAttr;
        }
        return attr;
    }

    /**
     * 从记录的索引里获取历史索引，用于控制焦点框跳向哪里的逻辑判断
     *
     * @param index
     * @return
     */
    private int getRecordIndex(int index) {
        return mIndexRecord.get(mFocusedIndex, -1);
    }

    /**
     * Focus frame params grown by the shadow padding on each side and raised by mPanelOffset,
     * because the shadow view also sits outside the scrolled content.
     */
    private AbsoluteLayout.LayoutParams getShadowViewLayoutParams(int cursor) {
        AbsoluteLayout.LayoutParams param = getFocusViewLayoutParams(cursor);
        param.width = param.width + mShadowAttr.paddingLeft + mShadowAttr.paddingRight;
        param.height = param.height + mShadowAttr.paddingTop + mShadowAttr.paddingBottom;
        param.x = param.x - mShadowAttr.paddingLeft;
        param.y = param.y - mShadowAttr.paddingTop - mPanelOffset;
        return param;
    }

    /**
     * Runs from every constructor; the Scroller shares the linear interpolator with the focus
     * frame animation, so both move at the same constant speed.
     */
    private void initView() {
        mBuilder = new Builder(this);
        if (mScroller == null) {
            mScroller = new Scroller(getContext(), mInterpolator);
        }
    }

    /**
     * Does nothing for an index that already has a bound view. Head views come from
     * GridHeadAdapter.getHeadView without a convert view and are always added in layout. Grid
     * views reuse a free recycled view when one exists; reused views were only detached, so they
     * are re-attached, while new ones are added. A start of -1 appends at the end.
     */
    private void makeAndAddView(int index, boolean addToParent, int start) {
        IView child = null;
        if (!mRecycler.isUsing(index)) {
            if (mHasHead && index < mHeadItemCount && mAdapter instanceof GridHeadAdapter) {
                // 使用getHeadView方法获取该Item对应的视图
                child = ((GridHeadAdapter) mAdapter).getHeadView(index, null);
                addToParent = false;
            } else {
                IView convertView = mRecycler.getFree();
                child = mAdapter.getView(index, convertView);
                // 复用的视图只需重新挂载到父视图上
                addToParent = convertView != null;
            }
            mRecycler.putUsing(index, child);
            setupChild(child, index, addToParent, start);
        }
    }

    /**
     * A row spans columns items in the grid, or the head row's own count for head items, and is
     * clamped to the adapter count. Example: 10 items, 4 columns, fromIndex 8 gives endIndex 10.
     */
    private void makeRow(int fromIndex, int fillToPosition, boolean addToParent) {
        int columnCount = mGridAttr.columns;
        int endIndex = columnCount + fromIndex;
        // 如果存在头部并且当前Item是头部数据，则需要根据当前的属性来确定这一排的endIndex
        if (mHasHead && fromIndex < mHeadItemCount) {
            int[] location = getHeadItemLocation(fromIndex);
            int rowSpan = mHeadAttr.rowAttrs.get(location[0]).count;
            endIndex = rowSpan + fromIndex;
        }
        if (endIndex > mAdapter.getCount()) {
            endIndex = mAdapter.getCount();
        }
        for (int i = fromIndex; i < endIndex; i++) {
            makeAndAddView(i, addToParent, -1);
        }
    }

    /**
     * 下一版块的bottom位置
     *
     * @param after
     * @return
     */
    private int nextBottom(int after) {
        return nextTop(after) + getItemAttr(after).height + mGridAttr.rowGap - mItemAttr.paddingTop;
    }

    /**
     * 获取下一个Item顶部y坐标
     *
     * @param cursor
     * @return
     */
    private int nextTop(int cursor) {
        return getItemViewRect(cursor).top;
    }

    /**
     * 按键处理
     *
     * @param action
     * @param keyCode
     * @return
     */
    private boolean onKeyCode(int action, int keyCode) {
        boolean moveToNext = false;

        int nextIndex = -1;
        // Reset first so that keys other than the four arrows leave no scroll direction behind.
        mKeyCode = KEYCODE.DEFAULT;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mKeyCode = KEYCODE.LEFT;
                // 当左边不可以走的时候，就往上走，否则为往左走
                if (mCursorLeftUp) {
                    // 循环查找前一个不被跳过的索引
                    int cursor;
                    // Steps backwards past indexes in mSetSkip; the loop body is empty because the
                    // condition does the work.
                    for (cursor = (mFocusedIndex - 1); mSetSkip.contains(cursor); cursor--) {
                    }
                    nextIndex = cursor < 0 ? -1 : cursor;

                    if (nextIndex != -1) {
                        // With left wrap on, leaving the first cell of a head row or of a grid row
                        // is reclassified as UP, so the scroll check treats it as a move to the
                        // row above.
                        if (mHasHead && mFocusedIndex < mHeadItemCount) {
                            int[] curLoc = getHeadItemLocation(mFocusedIndex);
                            if (curLoc[1] == 0) {
                                mKeyCode = KEYCODE.UP;
                            }
                        } else if (((mFocusedIndex - mHeadItemCount) % mGridAttr.columns) == 0
                                && nextIndex != 0) {
                            mKeyCode = KEYCODE.UP;
                        }
                    }

                } else {
                    // 1. 新排布的头部的位置还是需要稍微特殊一点
                    if (mHasHead && mFocusedIndex < mHeadItemCount) {
                        int[] curLoc = getHeadItemLocation(mFocusedIndex);
                        nextIndex = curLoc[1] == 0 ? -1
                                : ((mFocusedIndex - 1) < 0 ? -1
                                : (mFocusedIndex - 1));
                    } else {
                        // 2. 这里用的是headItemView的index来模这个index的行
                        nextIndex = ((mFocusedIndex - mHeadItemCount) % mGridAttr.columns) == 0 ? -1
                                : ((mFocusedIndex - 1) < 0 ? -1
                                : (mFocusedIndex - 1));
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                mKeyCode = KEYCODE.UP;
                // Up from the head or from the first grid row uses the geometric search, because
                // the rows above may be head rows whose cells differ in width and count.
                if (mHasHead && mFocusedIndex < (mHeadItemCount + mGridAttr.columns)) {
                    nextIndex = findNearestView(mFocusedIndex, false);
                } else {
                    if ((mFocusedIndex - mGridAttr.columns) >= 0) {
                        // 循环查找合适的前一个，但是走不了的时候，就不走了，一直走到不能走的地方
                        int cursor;
                        // Starts at the cell directly above and moves further left past skipped
                        // cells, ending at -1 if it falls before index 0.
                        for (cursor = (mFocusedIndex - mGridAttr.columns); mSetSkip.contains(cursor); cursor--) {
                        }
                        nextIndex = cursor < 0 ? -1 : cursor;
                    } else {
                        nextIndex = -1;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mKeyCode = KEYCODE.RIGHT;
                // With right wrap on, the next non-skipped index is taken even across a row end,
                // and the move is reclassified as DOWN when it enters a new row.
                if (mCursorRightDown) {
                    // 循环查找合适的后一个，但是走不了的时候，就不走了，一直走到不能走的地方
                    int cursor;
                    for (cursor = (mFocusedIndex + 1); mSetSkip.contains(cursor); cursor++) {
                    }
                    nextIndex = cursor >= mAdapter.getCount() ? -1 : cursor;
                    if (nextIndex != -1) {
                        // Inside the head, the move is DOWN when the currently focused item is the
                        // last one in its head row.
                        if (mHasHead && nextIndex < mHeadItemCount) {
                            int[] curLoc = getHeadItemLocation(mFocusedIndex);
                            if (curLoc[1] == mHeadAttr.rowAttrs.get(curLoc[0]).count - 1) {
                                mKeyCode = KEYCODE.DOWN;
                            }
                        } else if (((nextIndex - mHeadItemCount) % mGridAttr.columns) == 0
                                || nextIndex == mHeadItemCount) {
                            mKeyCode = KEYCODE.DOWN;
                        }
                    }
                } else {
                    // Without wrap, the last column is tested as mFocusedIndex % columns, not
                    // offset by mHeadItemCount.
                    if ((mGridAttr.columns - 1) != (mFocusedIndex % mGridAttr.columns)) {
                        // 循环查找合适的后一个，但是走不了的时候，就不走了，一直走到不能走的地方
                        int cursor;
                        for (cursor = (mFocusedIndex + 1); mSetSkip.contains(cursor); cursor++) {
                        }
                        nextIndex = cursor >= mAdapter.getCount() ? -1 : cursor;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mKeyCode = KEYCODE.DOWN;
                // Down from the head uses the geometric search into the next head row or the first
                // grid row.
                if (mHasHead && mFocusedIndex < mHeadItemCount) {
                    nextIndex = findNearestView(mFocusedIndex, true);
                } else {
                    // 当前数据最后一页且不满一屏幕的时候，直接往下走进入不满一行的最后一行
                    if ((mAdapter.getCount() - (mFocusedIndex + mGridAttr.columns)) > 0) {
                        int cursor;
                        for (cursor = (mFocusedIndex + mGridAttr.columns); mSetSkip.contains(cursor); cursor++) {
                        }
                        nextIndex = cursor >= mAdapter.getCount() ? -1 : cursor;
                    } else if (((mAdapter.getCount() - mHeadItemCount) % mGridAttr.columns) > 0
                            && (mFocusedIndex + ((mAdapter.getCount() - mHeadItemCount) % mGridAttr.columns)) < mAdapter
                            .getCount()) {
                        int cursor;
                        // Scans forward from the final index, so a skipped final item leads past
                        // the end and gives -1.
                        for (cursor = (mAdapter.getCount() - 1); mSetSkip.contains(cursor); cursor++) {
                        }
                        nextIndex = cursor >= mAdapter.getCount() ? -1 : cursor;
                    } else {
                        nextIndex = -1;
                    }
                }
                break;
            default:
                break;
        }
        if (-1 != nextIndex) {
            // The old item loses focus before any scroll starts, so only one item shows focus
            // during the scroll.
            IView curItem = (IView) mRecycler.getUsing(mFocusedIndex);
            if (curItem != null) {
                focusItem(curItem, false, false);
            }
            //滚出屏幕的处理
            int scrollY = Util.convertOut(getScrollY());
            int rootHeight = mRootHeight - mGridAttr.paddingTop - mGridAttr.paddingBottom;

            // Moving down onto a row whose bottom crosses the visible bottom aligns that bottom
            // with the view's bottom. Example: visible height 600, offset 0, target bottom 680
            // gives offset 80 and a scroll of 80 from the current position.
            if (mKeyCode == KEYCODE.DOWN && nextIndex < mAdapter.getCount() && nextBottom(nextIndex) >= (mPanelOffset + rootHeight)) {
                mPanelOffset = nextBottom(nextIndex) - rootHeight;
                int dy = mPanelOffset - scrollY;
                mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn(dy), mScrollTime);
                invalidate();
            } else if (mKeyCode == KEYCODE.UP && nextIndex >= 0 &&
                    (nextTop(nextIndex) - mPanelOffset - mGridAttr.paddingTop) <= 0) {
                mPanelOffset = nextTop(nextIndex) - mGridAttr.paddingTop + getItemAttr(nextIndex).paddingTop;
                int dy = scrollY - mPanelOffset;
                mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn((0 - dy)), mScrollTime);
                invalidate();
            }
            // Uses the raw key, so left and right moves reclassified as UP or DOWN are not
            // recorded. Recording must happen while mFocusedIndex still holds the origin.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                recordIndex(nextIndex);
            }

            // Must change before animFocusView and focusItem, because the listener call inside
            // focusItem reports mFocusedIndex.
            mFocusedIndex = nextIndex;

            animFocusView(nextIndex, mKeyCode);

            IView nextItem = (IView) mRecycler.getUsing(nextIndex);
            if (nextItem != null) {
                focusItem(nextItem, true, true);
            }
            moveToNext = true;

        }
        return moveToNext;
    }

    /**
     * Stores the current focus under the destination. Call it before mFocusedIndex is updated, or
     * the record points to itself.
     */
    private void recordIndex(int to) {
        mIndexRecord.put(to, mFocusedIndex);
    }

    /**
     * 设置子视图的属性
     *
     * @param child
     * @param index
     * @param addToParent
     */
    private void setupChild(IView child, int index, boolean addToParent, int start) {
        final ItemAttr attr = getItemAttr(index);
        final Rect rect = getItemViewRect(index);

        boolean needMeasure = false;
        View realView = ((View) child);
        ViewGroup.LayoutParams layoutParams = realView.getLayoutParams();
        // A view without params is new, so it must be measured before layout.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(Util.convertIn(rect.right - rect.left),
                    Util.convertIn(rect.bottom - rect.top));
            realView.setLayoutParams(layoutParams);
            needMeasure = true;
        }

        // A reused view whose size differs (for example a head-sized view) needs new params and a
        // new measure.
        if (layoutParams.width != Util.convertIn(rect.right - rect.left) ||
                layoutParams.height != Util.convertIn(rect.bottom - rect.top)) {
            layoutParams.width = Util.convertIn(rect.right - rect.left);
            layoutParams.height = Util.convertIn(rect.bottom - rect.top);
            realView.setLayoutParams(layoutParams);
            needMeasure = true;
        }
        ViewGroup group = ((ViewGroup) realView);
        View gridItem = group.getChildAt(0);
        gridItem.setPadding(
                Util.convertIn(attr.paddingLeft),
                Util.convertIn(attr.paddingTop),
                Util.convertIn(attr.paddingRight),
                Util.convertIn(attr.paddingBottom));
        ViewGroup.LayoutParams gridParams = gridItem.getLayoutParams();
        if (gridParams == null) {
            gridParams = new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
        } else {
            gridParams.width = layoutParams.width;
            gridParams.height = layoutParams.height;
        }
        gridItem.setLayoutParams(gridParams);

        if (addToParent) {
            if (needMeasure) {
                // The measure spec is formed by OR-ing the size with EXACTLY, so the view is
                // forced to exactly this size.
                group.measure(layoutParams.width | View.MeasureSpec.EXACTLY,
                        layoutParams.height + Util.convertIn(mGridAttr.rowGap - attr.paddingTop) | View.MeasureSpec.EXACTLY);
            }
            group.layout(Util.convertIn(rect.left), Util.convertIn(rect.top), Util.convertIn(rect.right),
                    Util.convertIn(rect.bottom + mGridAttr.rowGap - attr.paddingTop));
            // Reused views were only detached when recycled, so they are re-attached here rather
            // than added again.
            attachViewToParent((View) child, start, layoutParams);
        } else {
            group.measure(layoutParams.width | View.MeasureSpec.EXACTLY,
                    layoutParams.height + Util.convertIn(mGridAttr.rowGap - attr.paddingTop) | View.MeasureSpec.EXACTLY);
            group.layout(Util.convertIn(rect.left), Util.convertIn(rect.top), Util.convertIn(rect.right),
                    Util.convertIn(rect.bottom + mGridAttr.rowGap - attr.paddingTop));
            addViewInLayout((View) child, start, layoutParams);
        }
    }

    /**
     * Computes a scroll offset in whole rows for a jump to index, ignoring the head. viewLineCount
     * is the number of visible rows minus one, and maxLine is the last row index. isTop puts the
     * target row at the top, but shows the final screen near the end. Otherwise the row goes at
     * the bottom.
     */
    private int translateOffset(boolean isTop, int index) {
        int panelOffset = 0;

        int line = index / mGridAttr.columns;
        // Example: visible 600, item height 180, rowGap 20 give 600/200 - 1 = 2.
        int viewLineCount = (int) ((mRootHeight - mGridAttr.paddingTop - mGridAttr.paddingBottom) / (mItemAttr.height + mGridAttr.rowGap)) - 1;

        int maxLine = (mAdapter.getCount() % mGridAttr.columns == 0) ? (mAdapter.getCount() / mGridAttr.columns) - 1 : (mAdapter
                .getCount() / mGridAttr.columns);

        if (maxLine > viewLineCount) {
            if (isTop) {
                if (maxLine - line >= viewLineCount) {
                    panelOffset = line * (mItemAttr.height + mGridAttr.rowGap);
                } else {
                    panelOffset = (maxLine - viewLineCount) * (mItemAttr.height + mGridAttr.rowGap);
                }
            } else {
                if (line >= viewLineCount) {
                    panelOffset = (line - viewLineCount) * (mItemAttr.height + mGridAttr.rowGap);
                }
            }
        }
        return panelOffset;
    }

    /**
     * 跳跃式跳转 用于上下页功能
     *
     * @param index
     * @param isNeedAnim
     */
    private void translateToItem(int index, boolean isNeedAnim) {
        if (mAdapter.getCount() == 0 || index < 0) {
            return;
        }

        mPanelOffset = translateOffset(mTranslateTo, index);
        mKeyCode = Util.convertIn(mPanelOffset) > getScrollY() ? KEYCODE.DOWN : KEYCODE.UP;// 是否向下走

        IView curItem = (IView) mRecycler.getUsing(mFocusedIndex);
        if (curItem != null) {
            focusItem(curItem, false, false);
        }

        if (isNeedAnim) {
            mScroller.startScroll(0, getScrollY(), 0, Util.convertIn(mPanelOffset) - getScrollY(), DEFAULT_SCROLL_TIME);
            invalidate();
        } else {
            // Without animation the scroll position is set at once, with no Scroller run.
            scrollTo(0, Util.convertIn(mPanelOffset));
        }

        mFocusedIndex = index;

        IView nextItem = (IView) mRecycler.getUsing(mFocusedIndex);
        // The target view may not exist yet when it is off screen; computeScroll focuses it once
        // the scroll has finished and the row has been filled.
        if (nextItem != null && !nextItem.hasMFocus() && this.hasMFocus()) {
            focusItem(nextItem, true, true);
        }
        // 跳转
        final int[] location = calculateFocuseLocation(mFocusedIndex);
        animator(location[0], location[1], isNeedAnim);
    }

    /**
     * Finds the first index that the current mPanelOffset exposes, then fills downward from it. In
     * the head, rows whose cumulative bottom (height plus gap) lies strictly above the offset are
     * skipped, so with rows 300 high, a gap of 20 and an offset of 350 the first row's two items
     * are skipped.
     */
    void addView(int finalY) {

        // filldown
        int filldownStart;
        if (mHasHead && mPanelOffset < mHeadHeight) {
            int headIndex = 0;
            int curPos = 0;
            for (HeadAttr.HeadItemAttr attr : mHeadAttr.rowAttrs) {
                curPos += (attr.height + mGridAttr.rowGap);
                headIndex = (mPanelOffset > curPos) ? headIndex + attr.count : headIndex;
            }
            filldownStart = headIndex;
        } else {
            // Get start index by panel offset, according to layout paddingTop
            filldownStart = (mPanelOffset + mGridAttr.paddingTop - mHeadHeight - mItemAttr.paddingTop)
                    / (mItemAttr.height + mGridAttr.rowGap) * mGridAttr.columns + mHeadItemCount;
        }

        // Negative results, which can come from small offsets with large padding, are clamped to
        // the first item.
        filldownStart = filldownStart >= 0 ? filldownStart : 0;
        fillDown(filldownStart, nextTop(filldownStart));

    }

    /**
     * Moves the frame while resizing it. The scale factors are target size over current size, so
     * the frame appears to grow or shrink. Example: current width 200 and target 300 give sx 1.5.
     * The end listener then resets the scale to 1 and applies the real size.
     */
    void animFocusView(int index, KEYCODE keycode) {
        if (mUseGlobalFocus && mFocusView != null) {
            // 计算位移 用于动画
            final int[] location = calculateFocuseLocation(index);
            final AbsoluteLayout.LayoutParams to = (AbsoluteLayout.LayoutParams) mFocusView.getMLayoutParams();
            final AbsoluteLayout.LayoutParams param = getFocusViewLayoutParams(index);
            float sx = param.width / (float) to.width;
            float sy = param.height / (float) to.height;
            animator(location[0], location[1], true, sx, sy);
        }
    }

    /**
     * Drive scroll
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            int finalY = Util.convertOut(mScroller.getCurrY());
            // Work is skipped when the position has not changed in layout units, so repeated
            // frames at the same spot do not re-fill.
            if (Util.convertOut(getScrollY()) != finalY) {
                // 如果位置发生变化
                scrollTo(0, Util.convertIn(finalY));
                recycleView(finalY);
                addView(finalY);
            }
            // Keep on drawing until the animation has finished.
            postInvalidate();
        } else {
            // A refresh held back during a long press stays pending, because the flag is only
            // cleared here.
            if (!mLongPress && mNotifyDataChanged) {
                mNotifyDataChanged = false;
                removeCallbacks(mRefreshAction);
                postDelayed(mRefreshAction, 20);
                LogHelper.debugLog(TAG, "scroll finish");
            }
            IView child = (IView) mRecycler.getUsing(mFocusedIndex);
            if (child != null && hasMFocus() && !child.hasMFocus()) {
                // While mIsResume is still true, resume is passed as false, which lets focusItem
                // zoom the item in once and clear mIsResume.
                focusItem(child, true, !mIsResume);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (!hasMFocus() || mAdapter == null || mAdapter.getCount() <= 0) {
            return false;
        }
        if (CommonDefine.KeyCode.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        boolean processed = true;
        final int keyCode = CommonDefine.KeyCode.getKeyCode(event);

        // 如果"弹起"的时候是长按状态
        boolean isLongPress = false;
        // Releasing after a long press tells the listener once with the long-press flag. Row and
        // column here are plain division by columns, with no head adjustment.
        if (event.getAction() == KeyEvent.ACTION_UP && mLongPress) {
            // 如果从长按变为短按，回调一次
            if (mOnFocusChangedListener != null) {
                isLongPress = mLongPress;
                mOnFocusChangedListener.onFocusChanged(isLongPress, true, mFocusedIndex, mFocusedIndex / mGridAttr.columns, mFocusedIndex % mGridAttr.columns);
            }
            mLongPress = false;
        }
        // 这里拦截一下重复消息过于频繁的问题
        if (event.getRepeatCount() > 0) {
            mLongPress = true;
            long curTime = System.currentTimeMillis();
            long interval = curTime - mTimeMillis;
            if (interval < LONG_PRESS_SCROLL_TIME) {
                return processed;
            } else {
                mScrollTime = LONG_PRESS_SCROLL_TIME;
            }
        } else {
            mLongPress = false;
            long curTime = System.currentTimeMillis();
            long interval = curTime - mTimeMillis;
            if (interval < LONG_PRESS_SCROLL_TIME) {
                return processed;
            } else {
                mScrollTime = DEFAULT_SCROLL_TIME;
            }
        }


        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Stamped before handling, so the next throttle window starts from this press.
                mTimeMillis = System.currentTimeMillis();
                processed = onKeyCode(event.getAction(), keyCode);
                break;
            case KeyEvent.ACTION_UP:
            default:
                // Only ACTION_DOWN moves focus; all other actions return false so the parent sees
                // them.
                processed = false;

        }

        return processed;

    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        IView item = (IView) child;
        // 绘制阴影，如果该Item有焦点且在滚动稳定后
        if (item.hasMFocus() && mIsDrawShadow && mUseGlobalShadow) {
            Drawable drawable = ((ImageView) mShadowView).getDrawable();
            ViewHelper.setAlpha(((ImageView) mShadowView), 1);
            // With no image and no background, the child is drawn without a shadow.
            if (drawable == null) {
                drawable = ((ImageView) mShadowView).getBackground();
            }
            if (drawable == null) {
                return super.drawChild(canvas, child, drawingTime);
            }
            Rect itemRect = getItemViewRect(mFocusedIndex);
            canvas.save();
            int left = itemRect.left - mShadowAttr.paddingLeft - mFocusAttr.paddingLeft;
            int top = itemRect.top - mShadowAttr.paddingTop - mFocusAttr.paddingTop;
            int right = itemRect.right + mShadowAttr.paddingRight + mFocusAttr.paddingRight;
            int bottom = itemRect.bottom + mShadowAttr.paddingBottom + mFocusAttr.paddingBottom;
            canvas.translate(Util.convertIn(left), Util.convertIn(top));
            drawable.setBounds(0, 0, Util.convertIn(right - left), Util.convertIn(bottom - top));
            drawable.draw(canvas);
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 控制子视图焦点事件
     *
     * @param view
     * @param hasFocus
     * @param resume
     */
    void focusItem(IView view, boolean hasFocus, boolean resume) {
        if (view != null) {
            if (resume && hasFocus && mOnFocusChangedListener != null) {
                if (mHasHead) {
                    if (mFocusedIndex < mHeadItemCount) {
                        mOnFocusChangedListener.onFocusChanged(mLongPress, false, mFocusedIndex,
                                getHeadItemLocation(mFocusedIndex)[0], (mFocusedIndex) % mGridAttr.columns);
                    } else {
                        // Grid rows are numbered after the head rows. Example: head counts [2,3],
                        // so 5 head items in rows 0 to 1, 4 columns, focus 9 gives row 1 + 4/4 + 1
                        // = 3 and column 9 % 4 = 1.
                        mOnFocusChangedListener.onFocusChanged(mLongPress, false, mFocusedIndex,
                                getHeadItemLocation(mHeadItemCount - 1)[0] + ((mFocusedIndex - mHeadItemCount) / mGridAttr.columns) + 1,
                                (mFocusedIndex) % mGridAttr.columns);
                    }
                } else {
                    mOnFocusChangedListener.onFocusChanged(mLongPress, false, mFocusedIndex, mFocusedIndex / mGridAttr.columns, mFocusedIndex % mGridAttr.columns);
                }
            }
            // Make item selected
            if (mItemAttr.isSelfScale) {
                // Zoom is applied only once per resume cycle because mIsResume is cleared here.
                if (view instanceof IItemAware && hasFocus && !resume && mIsResume && mFocusedIndex >= 0) {
                    mIsResume = false;
                    ((IItemAware) view).zoomInItemView();
                } else {
                    view.setMFocus(hasFocus);
                }

                // Raises the focused item so a scaled item draws over its neighbours.
                if (hasFocus) {
                    ((View) view).bringToFront();
                }
            }
        }
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Returns the item's bounds including its padding, in unscrolled content coordinates. Head
     * items stack rows by each previous row's height plus gap minus paddingTop. Grid items are
     * placed by row and column from mHeadItemCount, below mHeadHeight. The left and top edges are
     * pulled back by the padding so the content itself sits on the grid lines.
     */
    public Rect getItemViewRect(int cursor) {
        final Rect rect = new Rect();
        final int itemWidth;
        final int itemHeight;

        int rowSize = 0;
        int colSize = 0;
        // Without a head, mHeadItemCount is 0 (setHasHead(false) zeroes it), so every index takes
        // the grid branch.
        if (cursor < mHeadItemCount) {
            final int[] index = getHeadItemLocation(cursor);
            HeadAttr.HeadItemAttr headAttr = mHeadAttr.rowAttrs.get(index[0]);
            itemWidth = headAttr.paddingLeft + headAttr.width + headAttr.paddingRight;
            itemHeight = headAttr.paddingTop + headAttr.height + headAttr.paddingBottom;
            int totalHeight = 0;
            for (int i = 0; i < index[0]; i++) {
                totalHeight += (mHeadAttr.rowAttrs.get(i).height + mGridAttr.rowGap - mHeadAttr.rowAttrs.get(i).paddingTop);
            }
            rowSize = totalHeight + mGridAttr.paddingTop
                    - mHeadAttr.rowAttrs.get(getHeadItemLocation(cursor)[0]).paddingTop;

            int part = index[1];
            colSize = mGridAttr.paddingLeft
                    + part * ((itemWidth - headAttr.paddingLeft - headAttr.paddingRight) + headAttr.gap)
                    - headAttr.paddingLeft;

        } else {
            itemWidth = mItemAttr.paddingLeft + mItemAttr.width + mItemAttr.paddingRight;
            itemHeight = mItemAttr.paddingTop + mItemAttr.height + mItemAttr.paddingBottom;

            // Example: paddingLeft 40, paddingTop 20, item 200x180 with padding 10, both gaps 20,
            // no head, 4 columns, cursor 5 (row 1, column 1) gives top 20+200-10 = 210 and left
            // 40+220-10 = 250, so the rect is (250,210)-(470,410).
            rowSize = mGridAttr.paddingTop + mHeadHeight
                    + ((cursor - mHeadItemCount) / mGridAttr.columns) * (itemHeight - mItemAttr.paddingTop - mItemAttr.paddingBottom + mGridAttr.rowGap)
                    - mItemAttr.paddingTop;

            colSize = mGridAttr.paddingLeft
                    + ((cursor - mHeadItemCount) % mGridAttr.columns) * (itemWidth - mItemAttr.paddingLeft - mItemAttr.paddingRight + mGridAttr.columnGap)
                    - mItemAttr.paddingLeft;
        }

        // 确定了左上坐标，因此可以确定矩形
        rect.set(colSize, rowSize, colSize + itemWidth, rowSize + itemHeight);

        return rect;
    }

    /**
     * Snapshot of the focus and scroll offset that can be passed back through Builder.setGridData
     * to restore the position.
     */
    public MGridView.GridData getResumeData() {
        MGridView.GridData arg = new MGridView.GridData();
        arg.mFocusedIdex = getFocusedIndex();
        arg.mPanelOffset = mPanelOffset;
        return arg;
    }

    /**
     * During a scroll the refresh is deferred to computeScroll. When idle it is posted after 20
     * ms, but not during a long press or for an empty adapter.
     */
    public void notifyDataSetChanged() {
        if (!mScroller.isFinished()) {
            mNotifyDataChanged = true;
        } else {
            if (!mLongPress && mAdapter != null && mAdapter.getCount() > 0) {
                removeCallbacks(mRefreshAction);
                postDelayed(mRefreshAction, 20);
                LogHelper.debugLog(TAG, "notifyDataSetChanged");
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!mBlockLayoutRequests) {
            mBlockLayoutRequests = true;
        }
        try {

            if (mHasHead && mPanelOffset < mHeadHeight) {
                int curPos = 0;
                int headIndex = 0;
                for (HeadAttr.HeadItemAttr attr : mHeadAttr.rowAttrs) {
                    curPos += (attr.height + mGridAttr.rowGap);
                    headIndex = (mPanelOffset > curPos) ? headIndex + attr.count : headIndex;
                }
                fillDown(headIndex, nextTop(headIndex));
            } else {
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    // 这里必须用Y offset
                    final int offsetY = mPanelOffset;
                    int filldownStart = (offsetY + mGridAttr.paddingTop - mHeadHeight - mItemAttr.paddingTop)
                            / (mItemAttr.height + mGridAttr.rowGap) * mGridAttr.columns + mHeadItemCount;
                    fillDown(filldownStart, nextTop(filldownStart));
                }
            }
        } finally {
            mBlockLayoutRequests = false;
        }
    }

    /**
     * Resets the grid and hides the frame and shadow.
     */
    public void onRelease() {
        onRevert();
        showFocusView(false);
        showShadowView(false);
        // 刷新
        invalidate();
    }

    /**
     * Clears the bound views, skip set, focus and scroll. The head counts are zeroed too, so
     * setHeadAttr must be called again before a head is laid out. mIndexRecord is kept.
     */
    public void onRevert() {
        mFocusedIndex = 0;
        mRecycler.clear();
        mPanelOffset = 0;
        mSetSkip.clear();
        mHeadHeight = 0;
        mHeadItemCount = 0;
        removeAllViewsInLayout();
        scrollTo(0, 0);
        invalidate();
    }

    /**
     * 回收滚出可视区域的视图
     *
     * @param recycleTo
     */
    void recycleView(int recycleTo) {
        int rootHeight = mRootHeight - mGridAttr.paddingTop - mGridAttr.paddingBottom;
        for (int curKey : mRecycler.getUsingKeySet()) {
            int top = nextTop(curKey);
            int bottom = nextBottom(curKey) - mGridAttr.rowGap;
            if (((mKeyCode == KEYCODE.UP && top > recycleTo + rootHeight) || (mKeyCode == KEYCODE.DOWN && bottom - recycleTo < 0))
                    || curKey >= mAdapter.getCount()) {
                // 回收视图
                if (mRecycler.isUsing(curKey)) {
                    if (curKey >= mHeadItemCount) {
                        IView temp = ((IView) mRecycler.getUsing(curKey));
                        detachViewFromParent((View) temp);
                        if (temp instanceof IItemAware) {
                            ((IItemAware) temp).revertItemView();
                        }
                        mRecycler.changeFree(curKey);
                    }
                }
            }
        }
    }

    /**
     * Rebinds each bound view in place by passing it as the convert view. Bound views whose index
     * is now past the count are detached and freed. No views are created for new indexes.
     */
    void refreshItems() {
        for (int curKey : mRecycler.getUsingKeySet()) {
            if (mRecycler.isUsing(curKey) && curKey < mAdapter.getCount()) {
                mAdapter.getView(curKey, (IView) mRecycler.getUsing(curKey));
            } else {
                detachViewFromParent((View) mRecycler.getUsing(curKey));
                mRecycler.changeFree(curKey);
            }
        }
        invalidate();
    }

    /**
     * Expects the adapter to have already dropped the item, so index == count means the removed
     * item was the last. With a count of 0 everything is cleared. Otherwise, for the last item,
     * focus moves to the new last one before the scroll and relayout cases below.
     */
    public void removeItem(int index) {
        if (index > mAdapter.getCount() || index < 0) {
            return;
        }
        boolean isLast = false;
        if (index == mAdapter.getCount()) {
            if (index == 0) {
                removeAllViewsInLayout();
                mRecycler.clear();
                mFocusedIndex = 0;
                showFocusView(false);
                showShadowView(false);
                invalidate();
                return;
            } else {
                isLast = true;
                mFocusedIndex = index - 1;
            }
        }
        IView curView = (IView) mRecycler.getUsing(index);
        if (curView != null) {
            if (curView instanceof IItemAware) {
                ((IItemAware) curView).revertItemView();
            } else {
                focusItem(curView, false, false);
            }
        }

        int scrollY = Util.convertOut(getScrollY());
        int nextTop = nextTop(mFocusedIndex);
        int nextBottom = nextBottom(mFocusedIndex);

        int viewHeight = mRootHeight - mGridAttr.paddingTop - mGridAttr.paddingBottom;
        int currentLine = index / mGridAttr.columns;

        int viewLineNum = viewHeight / (mItemAttr.height + mGridAttr.rowGap);

        // 当前焦点项在可视区域内
        if (((scrollY + viewHeight > nextTop && nextTop >= scrollY) || (nextBottom > scrollY && nextTop < scrollY))) {
            if (isLast) {
                // The last row still holds items, so only a rebuild is needed; the frame moves
                // left to the new last item.
                if (index % mGridAttr.columns != 0) {
                    animFocusView(mFocusedIndex, KEYCODE.LEFT);
                    removeAllViews();
                    mRecycler.clear();
                    requestLayout();
                } else {
                    // The removed item was alone in its row. If the list overflowed the view, it
                    // scrolls up one row, or to 0 when less than a row is scrolled. Example: pitch
                    // 200, offset 600 becomes 400 and the view scrolls up by 200.
                    if (currentLine + 1 > viewLineNum) {
                        int dy = 0;
                        if (mItemAttr.height + mGridAttr.rowGap > scrollY) {
                            mPanelOffset = 0;
                            dy = scrollY;
                        } else {
                            mPanelOffset -= (mItemAttr.height + mGridAttr.rowGap);
                            dy = (scrollY - mPanelOffset);
                        }
                        mKeyCode = KEYCODE.UP;
                        mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn(((0 - dy))), DEFAULT_SCROLL_TIME);
                        invalidate();
                    } else {
                        removeAllViews();
                        mRecycler.clear();
                        requestLayout();
                    }
                    // 如果本身是最后一个的话，修改焦点框位置
                    if (mAdapter.getCount() != 0) {
                        animatorToFocuseItem(true);
                    } else {
                        showFocusView(false);
                        showShadowView(false);
                    }

                }

            } else {
                // 最后一项底边加一行高度减去scrollY等于可视高度且scrollY > 0时，列表上移一行
                if (nextBottom(mAdapter.getCount() - 1) + (mItemAttr.height + mGridAttr.rowGap) - scrollY == viewHeight && scrollY > 0) {
                    mPanelOffset -= (mItemAttr.height + mGridAttr.rowGap);
                    int dy = (scrollY - mPanelOffset);
                    mKeyCode = KEYCODE.UP;
                    mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn(((0 - dy))), DEFAULT_SCROLL_TIME);
                    invalidate();
                    animatorToFocuseItem(true);
                }
                notifyDataSetChanged();
            }
            // Gives focus back to whichever view now holds mFocusedIndex after the relayout or
            // refresh.
            IView nextFocusedItem = (IView) mRecycler.getUsing(mFocusedIndex);
            if (nextFocusedItem != null) {
                focusItem(nextFocusedItem, true, true);
            }
        } else {
            int dy = 0;

            // The focused item is off screen above: within the first screen the offset becomes 0.
            // Otherwise the removed index's row is placed at the bottom of the view.
            if (nextBottom < scrollY) {

                if (currentLine <= viewLineNum) {
                    dy = 0;
                    mPanelOffset = 0;
                } else {
                    mPanelOffset = (currentLine - viewLineNum) * (mItemAttr.height + mGridAttr.rowGap);
                    dy = scrollY - mPanelOffset;
                }
                mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn(0 - dy), DEFAULT_SCROLL_TIME);

            } else if (nextTop > scrollY) {
                mPanelOffset = (currentLine - viewLineNum) * (mItemAttr.height + mGridAttr.rowGap);
                dy = mPanelOffset - scrollY;
                mScroller.startScroll(0, Util.convertIn(scrollY), 0, Util.convertIn(dy), DEFAULT_SCROLL_TIME);
            }
            invalidate();
        }
    }

    /**
     * 用于设置适配器
     */
    @Override
    protected void setAdapter(IAdapter adapter) {
        super.setAdapter(adapter);
        mIsResume = true;
        requestLayout();
    }

    protected void setCursorLeftUp(boolean cursorLeftUp) {
        mCursorLeftUp = cursorLeftUp;
    }

    protected void setCursorRightDown(boolean cursorRight) {
        mCursorRightDown = cursorRight;
    }

    protected void setFocusAttr(ItemAttr focusAttr) {
        mFocusAttr = focusAttr;
    }

    protected void setFocusView(IView view) {
        mFocusView = view;
    }

    protected void setFocusedIndex(int index) {
        mFocusedIndex = index;
    }

    protected void setGlobalViewX(int globalViewX) {
        mGlobalViewX = globalViewX;
    }

    protected void setGlobalViewY(int globalViewY) {
        mGlobalViewY = globalViewY;
    }

    protected void setGridAttr(GridAttr attr) {
        mGridAttr = attr;
    }

    /**
     * Clearing the head zeroes the counts; apply calls this after setHeadAttr, so a false flag
     * overrides the counts computed from the head attributes.
     */
    protected void setHasHead(boolean hasHead) {
        mHasHead = hasHead;
        if (!mHasHead) {
            mHeadItemCount = 0;
            mHeadHeight = 0;
        }
    }

    /**
     * Derives the head totals and reads mGridAttr, which must already be set. A null argument
     * becomes an empty HeadAttr so later loops over rowAttrs still run. Example: rows 300 and 200
     * high with counts 2 and 3 and rowGap 20 give 5 items and a height of 540.
     */
    protected void setHeadAttr(HeadAttr headAttr) {
        mHeadAttr = headAttr;
        mHeadItemCount = 0;
        mHeadHeight = 0;
        if (mHeadAttr == null) {
            mHeadAttr = new HeadAttr();
        } else {
            for (int i = 0; i < mHeadAttr.rowAttrs.size(); i++) {
                HeadAttr.HeadItemAttr headItemAttr = mHeadAttr.rowAttrs.get(i);
                mHeadItemCount += (headItemAttr.count);
                mHeadHeight += (headItemAttr.height + mGridAttr.rowGap);
            }
        }
    }

    protected void setItemAttr(ItemAttr attr) {
        mItemAttr = attr;
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        super.setMFocus(hasFocus);

        showFocusView(hasFocus);
        focusItem((IView) mRecycler.getUsing(mFocusedIndex), hasFocus, false);
        invalidate(); // 阴影框需要此处执行重绘
    }

    protected void setShadowAttr(ItemAttr shadowAttr) {
        mShadowAttr = shadowAttr;
    }

    protected void setShadowView(IView shadowView) {
        mShadowView = shadowView;
    }

    protected void setTranslateTo(boolean translateTo) {
        mTranslateTo = translateTo;
    }

    protected void setUseGlobalFocus(boolean useGlobalFocus) {
        mUseGlobalFocus = useGlobalFocus;
    }

    protected void setUserGlobalShadow(boolean useShadow) {
        mUseGlobalShadow = useShadow;
    }

    /**
     * The frame's layout is anchored at item 0's position with the focused item's size. Without
     * animation it is then translated to the focused item, matching the model that
     * calculateFocuseLocation assumes.
     */
    void showFocusView(boolean show) {
        // 初始化全局焦点框
        if (mUseGlobalFocus && mFocusView != null) {
            if (show) {
                mFocusView.setVisibility(View.VISIBLE);
                mFocusView.setMLayoutParams(getFocusViewLayoutParams(0));
                // 先计算出原点层位置，然后计算焦点层新位置
                final AbsoluteLayout.LayoutParams param0 = getFocusViewLayoutParams(0);
                final AbsoluteLayout.LayoutParams param = getFocusViewLayoutParams(mFocusedIndex);

                mFocusView.setMLayoutParams(new AbsoluteLayout.LayoutParams(param.width, param.height, param0.x, param0.y));
                animatorToFocuseItem(false);
            } else {
                mFocusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Positions the shadow view at item 0; the shadow itself is painted in drawChild. After
     * DEFAULT_SCROLL_TIME it redraws only if nothing has cleared the flag in the meantime.
     */
    void showShadowView(boolean show) {
        if (mUseGlobalShadow) {
            if (mShadowView == null) {
                return;
            }
            if (show) {
                final AbsoluteLayout.LayoutParams shadowLayout = getShadowViewLayoutParams(0);
                mShadowView.setMLayoutParams(shadowLayout);
                mIsDrawShadow = true;
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsDrawShadow) {
                            mIsDrawShadow = true;
                            invalidate();
                        }
                    }

                }, DEFAULT_SCROLL_TIME);
            } else {
                if (mIsDrawShadow) { // 如果正在显示
                    mIsDrawShadow = false;
                }
                a.b((View) mShadowView);
                mShadowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Animated version of the jump to index.
     */
    public void translateToItem(int index) {
        translateToItem(index, true);
    }

    /**
     * Collects settings in GridParams and applies them all at once. apply sets the attributes
     * first, restores focus and offset, then the head flags, then the focus and shadow views, and
     * finally the adapter, so the layout triggered by setAdapter sees the complete configuration.
     */
    public class Builder {
        private final MGridHeadView mGridView;
        private final GridParams params;

        public Builder(MGridHeadView gridView) {
            mGridView = gridView;
            params = new GridParams();
        }

        public void apply() {
            mGridView.setGridAttr(params.gridViewAttr);
            mGridView.setItemAttr(params.itemViewAttr);
            mGridView.setHeadAttr(params.headAttr);
            mGridView.setShadowAttr(params.shadowViewAttr);
            mGridView.setFocusAttr(params.focusViewAttr);
            // Restores the focus index and scroll offset from gridData, which defaults to a fresh
            // GridData.
            mGridView.setFocusedIndex(params.gridData.mFocusedIdex);
            mGridView.setPanelOffset(params.gridData.mPanelOffset);
            mGridView.setOnFocusChangedListener(params.listener);
            mGridView.setUseGlobalFocus(params.isUseGlobalFocus);
            mGridView.setUserGlobalShadow(params.isUseGlobalShadow);
            mGridView.setGlobalViewX(params.globalViewX);
            mGridView.setGlobalViewY(params.globalViewY);
            mGridView.setCursorRightDown(params.cursorRightDown);
            mGridView.setCursorLeftUp(params.cursorLeftUp);
            // 直接对focus恢复需要上下页标志位
            mGridView.setTranslateTo(params.isTop);
            mGridView.setHasHead(params.hasHead);
            // The shadow view is installed only together with global focus, and only when it is
            // not null.
            if (params.isUseGlobalFocus) {
                mGridView.setFocusView(params.focusView);
                if (params.shadowView != null) {
                    mGridView.setShadowView(params.shadowView);
                }
            }
            mGridView.setAdapter(params.adapter);
            // Only true is applied; false does not remove focus that is already set.
            if (params.isFocused) {
                mGridView.setMFocus(params.isFocused);
            }

        }

        public Builder setAdapter(IAdapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public Builder setCursorLeftUp(boolean cursorLeftUp) {
            params.cursorLeftUp = cursorLeftUp;
            return this;
        }

        /**
         * 控制往右走到右面不能走的地方的时候是否向下走 true:不可以走时，则向下 false：不可以走的时候，就不走了
         *
         * @param cursorRight
         * @return
         */
        public Builder setCursorRightDown(boolean cursorRight) {
            params.cursorRightDown = cursorRight;
            return this;
        }

        public Builder setFocusAttr(ItemAttr focusViewAttr) {
            params.focusViewAttr = focusViewAttr;
            return this;
        }

        public Builder setFocusView(IView focusView) {
            params.focusView = focusView;
            return this;
        }

        public Builder setGlobalViewX(int x) {
            params.globalViewX = x;
            return this;
        }

        public Builder setGlobalViewY(int y) {
            params.globalViewY = y;
            return this;
        }

        public Builder setGridAttr(GridAttr gridAttr) {
            params.gridViewAttr = gridAttr;
            return this;
        }

        public Builder setGridData(MGridView.GridData gridData) {
            params.gridData = gridData;
            return this;
        }

        public Builder setHasHead(boolean hasHead) {
            params.hasHead = hasHead;
            return this;
        }

        public Builder setHeadAttr(HeadAttr headAttr) {
            params.headAttr = headAttr;
            return this;
        }

        public Builder setItemAttr(ItemAttr itemAttr) {
            params.itemViewAttr = itemAttr;
            return this;
        }

        public Builder setMFocus(boolean isFocused) {
            params.isFocused = isFocused;
            return this;
        }

        public Builder setOnFocusChangedListener(MAbsListView.OnFocusChangedListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setShadowAttr(ItemAttr attr) {
            params.shadowViewAttr = attr;
            return this;
        }

        public Builder setShadowView(IView shadowView) {
            params.shadowView = shadowView;
            return this;
        }

        public Builder setTraslate(boolean isTop) {
            params.isTop = isTop;
            return this;
        }

        public Builder setUseGlobalFocus(boolean use) {
            params.isUseGlobalFocus = use;
            return this;
        }

        public Builder setUseGlobalShadow(boolean use) {
            params.isUseGlobalShadow = use;
            return this;
        }

        /**
         * Holds the values that apply will push. Fields not set through the Builder keep the
         * defaults below.
         */
        class GridParams {
            public IAdapter adapter;
            public ItemAttr focusViewAttr;
            public GridAttr gridViewAttr;
            public HeadAttr headAttr;
            public ItemAttr itemViewAttr;
            public ItemAttr shadowViewAttr;
            public IView focusView;
            public boolean isUseGlobalFocus = false; // true :页面添加统一的焦点框
            public MAbsListView.OnFocusChangedListener listener;
            public MGridView.GridData gridData;
            public boolean isUseGlobalShadow = false;
            public int globalViewX = 305;
            public int globalViewY = 130;
            public boolean hasHead = false;
            public boolean cursorRightDown = true; // 默认如果到最右边再向右走，然后向下走
            public boolean cursorLeftUp = false; // 控制往左走的时候走到左面不能走的地方的时候，是否向上走
            public boolean isFocused = false;
            public boolean isTop = false;
            public IView shadowView; // shadow view

            /**
             * Created up front so apply can always read mFocusedIdex and mPanelOffset.
             */
            public GridParams() {
                gridData = new MGridView.GridData();
            }
        }

    }

    /**
     * Completes a focus frame move. On end it commits the final size only when the frame's scale
     * still equals the scale this animation targeted, so a move superseded by a newer animation
     * does not overwrite it.
     */
    private class CusAnimatorListener implements Animator.AnimatorListener {
        private AbsoluteLayout.LayoutParams mLayoutParams;
        private float mScaleX;
        private float mScaleY;

        public CusAnimatorListener(float sx, float sy, AbsoluteLayout.LayoutParams l) {
            mScaleX = sx;
            mScaleY = sy;
            mLayoutParams = l;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Exact float comparison against the target scale; a match means no other animation
            // changed the frame since.
            if (mScaleX == ViewHelper.getScaleX((View) mFocusView) && mScaleY == ViewHelper.getScaleY((View) mFocusView)) {
                mIsDrawShadow = true;
                ViewHelper.setScaleX((View) mFocusView, 1.0f);
                ViewHelper.setScaleY((View) mFocusView, 1.0f);
                // Replaces the temporary scale with the real layout size, so the frame ends
                // unscaled at the target size.
                mFocusView.setMLayoutParams(mLayoutParams);
                invalidate();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

            // Stops shadow drawing while the frame is moving.
            if (mUseGlobalShadow && mShadowView != null) {
                a.b((View) mShadowView);
                mIsDrawShadow = false;
                invalidate();
            }
        }

    }

    /**
     * Direction of the last move. DEFAULT means no scroll check or recycling direction applies.
     */
    enum KEYCODE {
        LEFT, UP, RIGHT, DOWN, DEFAULT;
    }

}
