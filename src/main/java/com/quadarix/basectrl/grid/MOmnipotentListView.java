/*
 * Lays out the equal-sized items of an IAdapter in one row or column, shows only those wholly
 * inside the padded view, and recycles the rest through mUsing and mFree. Builder collects
 * settings; apply() swaps them in, clamps focus and selection, scrolls the focused item into view
 * and binds the visible items. D-pad keys call moveFocus, which goes through setFocusedIndex to
 * scroll by whole items, rebind, and move the item focus and the frame. Sizes stay in design
 * pixels until Util.toScreen converts them for the views.
 */
package com.quadarix.basectrl.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.MAbsoluteLayout;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.ass.IAdapter;
import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line list (vertical or horizontal, see ListAttr) of equal items from an IAdapter, moved
 * item by item with the D-pad. It keeps a focused index and a selected index (the item chosen,
 * by OK or by focus), scrolls whole items when the focus leaves the view, and places a focus
 * frame and a shadow that live in the parent ("global" views) around the focused item, shown
 * while the list has the focus. Only the items wholly inside the padded view are shown. Settings
 * are collected by getBuilder() and take effect on apply().
 */
public class MOmnipotentListView extends MAbsoluteLayout {
    /**
     * One Builder per list; getBuilder always returns this same one.
     */
    private final Builder mBuilder = new Builder();

    private IAdapter mAdapter;
    private ListAttr mListAttr = new ListAttr();
    private ItemAttr mItemAttr = new ItemAttr();
    private ItemAttr mFocusAttr = new ItemAttr();
    private ItemAttr mShadowAttr = new ItemAttr();
    /**
     * The frame and shadow live in another parent; mGlobalViewX/Y shift item positions into that
     * parent's coordinates.
     */
    private View mFocusView;
    private View mShadowView;
    private boolean mUseGlobalFocus = false;
    private int mGlobalViewX = 0;
    private int mGlobalViewY = 0;
    private boolean mCanSelected = false;
    private boolean mCanOkSelected = false;
    private boolean mSelectedChangeByFocused = false;
    private int mMinSelectedIndex = 0;
    private OnFocusChangedListener mListener;

    private int mFocusedIndex = 0;
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedIndex = -1;
    /** Scroll offset along the list direction, in design pixels, always whole items. */
    private int mPanelOffset = 0;

    /**
     * Index to the attached view showing it; after layoutItems only indexes inside the view are
     * kept.
     */
    private final SparseArray<IView> mUsing = new SparseArray<IView>();
    /**
     * Detached views waiting to be offered to the adapter as convertView.
     */
    private final List<IView> mFree = new ArrayList<IView>();

    public MOmnipotentListView(Context context) {
        super(context);
    }

    public MOmnipotentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MOmnipotentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public int getFocusedIndex() {
        return mFocusedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public int getPanelOffset() {
        return mPanelOffset;
    }

    /**
     * Number of items scrolled out of view before the first shown one.
     */
    public int getOutOffScreenItems() {
        // Example: items 100 high with a gap of 10 give a pitch of 110, so an offset of 330 means
        // 3 items are out of view.
        return mPanelOffset / getPitch();
    }

    /**
     * Whether the items take more room than the view has, so that the list scrolls.
     */
    public boolean isFullScreen() {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        // The last gap is taken off: 5 items of 100 with gap 10 and paddings of 20 and 20 need 20
        // + 550 - 10 + 20 = 580, more than an extent of 500.
        int content = getListPaddingStart() + count * getPitch() - mListAttr.gap + getListPaddingEnd();
        return content > getViewExtent();
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        super.setMFocus(hasFocus);
        // Only the focused item carries the item focus.
        IView item = mUsing.get(mFocusedIndex);
        if (item != null) {
            item.setMFocus(hasFocus);
        }
        if (hasFocus) {
            // Placed before it is shown, so the frame never appears at an old spot.
            placeFocusFrame();
        }
        showFocusFrame(hasFocus);
    }

    /**
     * Up/down (left/right for a horizontal list) move the focus one item; OK chooses the focused
     * item. Returns false for keys it does not use and at either end of the list.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are used, and a held key repeats as further downs; with no focus or
        // no items, every key is left unhandled.
        if (!hasMFocus() || getCount() == 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean vertical = isVertical();
        switch (CommonDefine.KeyCode.getKeyCode(event)) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // A key across the list direction is not used and is left unhandled.
                return vertical && moveFocus(mFocusedIndex - 1);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return vertical && moveFocus(mFocusedIndex + 1);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return !vertical && moveFocus(mFocusedIndex - 1);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return !vertical && moveFocus(mFocusedIndex + 1);
            case KeyEvent.KEYCODE_ENTER:
                if (mCanOkSelected) {
                    select(mFocusedIndex);
                }
                // The listener hears the click even when OK may not select.
                if (mListener != null) {
                    mListener.onViewClicked(mFocusedIndex);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The visible range depends on the size; items are rebuilt after this layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolls first, so layoutItems binds the range that holds the focused item.
                ensureFocusedVisible();
                layoutItems();
                if (hasMFocus()) {
                    placeFocusFrame();
                }
            }
        });
    }

    private boolean moveFocus(int index) {
        // At either end of the list the key is left unhandled.
        if (index < 0 || index >= getCount()) {
            return false;
        }
        setFocusedIndex(index);
        // The selection is updated before the listener hears of the move, so it can read the new
        // selected index.
        if (mSelectedChangeByFocused) {
            select(index);
        }
        if (mListener != null) {
            mListener.onFocusChanged(index);
        }
        return true;
    }

    private void setFocusedIndex(int index) {
        IView old = mUsing.get(mFocusedIndex);
        // Items hold the focus only while the list does, so there is nothing to clear otherwise.
        if (old != null && hasMFocus()) {
            old.setMFocus(false);
        }
        mFocusedIndex = index;
        // Scroll, then rebind: the newly focused item must be bound before it can take the focus.
        ensureFocusedVisible();
        layoutItems();
        IView item = mUsing.get(mFocusedIndex);
        if (item != null && hasMFocus()) {
            item.setMFocus(true);
        }
        if (hasMFocus()) {
            placeFocusFrame();
        }
    }

    private void select(int index) {
        // Example: with a minimum of 1, index 0 is ignored, and choosing the selected index again
        // changes nothing.
        if (!mCanSelected || index < mMinSelectedIndex || index >= getCount() || index == mSelectedIndex) {
            return;
        }
        // No view is ever bound to -1, so with nothing selected this finds none.
        IView old = mUsing.get(mSelectedIndex);
        if (old != null) {
            old.setMSelected(false);
        }
        mSelectedIndex = index;
        IView item = mUsing.get(index);
        if (item != null) {
            item.setMSelected(true);
        }
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private boolean isVertical() {
        return mListAttr.mOrientation != ListAttr.Orientation.HORIZONTAL;
    }

    private int getItemSize() {
        return isVertical() ? mItemAttr.height : mItemAttr.width;
    }

    /** Distance between the starts of two neighbouring items; never 0. */
    private int getPitch() {
        // Keeps getOutOffScreenItems from dividing by zero and keeps the scroll loops in
        // ensureFocusedVisible moving.
        return Math.max(1, getItemSize() + mListAttr.gap);
    }

    private int getListPaddingStart() {
        return isVertical() ? mListAttr.paddingTop : mListAttr.paddingLeft;
    }

    private int getListPaddingEnd() {
        return isVertical() ? mListAttr.paddingBottom : mListAttr.paddingRight;
    }

    private int getViewExtent() {
        return isVertical() ? getMHeight() : getMWidth();
    }

    /**
     * Scrolls whole items until the focused one lies inside the padded view.
     */
    private void ensureFocusedVisible() {
        int extent = getViewExtent();
        // Example: extent 500, paddings of 20 and a pitch of 110 put item 4 at 460 to 560. One
        // step gives offset 110, and 350 to 450 then fits inside 20 to 480.
        int start = getListPaddingStart() + mFocusedIndex * getPitch();
        int end = start + getItemSize();
        // Stops once the item's start reaches the start padding, so an item longer than the room
        // is never scrolled past its start.
        while (end - mPanelOffset > extent - getListPaddingEnd() && start - mPanelOffset > getListPaddingStart()) {
            mPanelOffset += getPitch();
        }
        // Focus moved back above the start padding: scroll back by whole items.
        while (start - mPanelOffset < getListPaddingStart() && mPanelOffset > 0) {
            mPanelOffset -= getPitch();
        }
        // A builder offset that is not a whole number of items can step below 0, as 50 - 110 =
        // -60, and is raised to 0.
        if (mPanelOffset < 0) {
            mPanelOffset = 0;
        }
    }

    /**
     * The item's box with its padding, in this view's design pixels, scrolled.
     */
    private AbsoluteLayout.LayoutParams getItemParams(int index) {
        // The box starts the item's own padding before the list padding, so the item content lines
        // up with it: list padding 20 and item padding 8 give x = 12.
        int x = mListAttr.paddingLeft - mItemAttr.paddingLeft;
        int y = mListAttr.paddingTop - mItemAttr.paddingTop;
        if (isVertical()) {
            // Only the coordinate along the list moves with the index and the scroll.
            y += index * getPitch() - mPanelOffset;
        } else {
            x += index * getPitch() - mPanelOffset;
        }
        return new AbsoluteLayout.LayoutParams(
                mItemAttr.paddingLeft + mItemAttr.width + mItemAttr.paddingRight,
                mItemAttr.paddingTop + mItemAttr.height + mItemAttr.paddingBottom, x, y);
    }

    /**
     * Frees the views scrolled out of the view and binds views for the items that came in.
     */
    private void layoutItems() {
        int count = getCount();
        int extent = getViewExtent();
        // Walks backwards because removeAt shifts the entries after it; indexes past the count,
        // left after the adapter shrank, are freed too.
        for (int i = mUsing.size() - 1; i >= 0; i--) {
            int index = mUsing.keyAt(i);
            if (index >= count || !isInView(index, extent)) {
                IView view = mUsing.valueAt(i);
                mUsing.removeAt(i);
                recycle(view);
            }
        }
        // Each item in view without a view gets one; if the adapter returns none, the item stays
        // empty until a later layout.
        for (int index = 0; index < count; index++) {
            if (!isInView(index, extent)) {
                continue;
            }
            IView view = mUsing.get(index);
            if (view == null) {
                view = bind(index);
                if (view == null) {
                    continue;
                }
            }
            ((View) view).setLayoutParams(Util.toScreen(getItemParams(index)));
        }
    }

    /**
     * Whether the item lies wholly inside the padded view: items scrolled above the start padding
     * or reaching past the end one are not shown (the owner's arrows mark them).
     */
    private boolean isInView(int index, int extent) {
        // Example: extent 500, paddings of 20, pitch 110 and offset 110 show items 1 to 4. Item 0
        // starts at -90, and item 5 ends at 560, past 480.
        int start = getListPaddingStart() + index * getPitch() - mPanelOffset;
        return start >= getListPaddingStart() && start + getItemSize() <= extent - getListPaddingEnd();
    }

    private IView bind(int index) {
        // The last free view is offered as convertView, or null when the pool is empty.
        IView convert = mFree.isEmpty() ? null : mFree.remove(mFree.size() - 1);
        IView view = mAdapter.getView(index, convert);
        if (view == null) {
            // The unused convertView goes back to the pool.
            if (convert != null) {
                mFree.add(convert);
            }
            return null;
        }
        // The adapter built a new view instead, so the offered one returns to the pool.
        if (convert != null && convert != view) {
            mFree.add(convert);
        }
        mUsing.put(index, view);
        // Recycled views were removed from this layout and are added back here; a view that is
        // already a child is only repositioned by layoutItems.
        if (((View) view).getParent() == null) {
            addIView(view, getItemParams(index));
        }
        // When selection is on, every bound view is set, so a reused view does not keep another
        // item's selected look.
        if (mCanSelected) {
            view.setMSelected(index == mSelectedIndex);
        }
        // Cleared on every other view, so a reused view does not keep the focus.
        view.setMFocus(hasMFocus() && index == mFocusedIndex);
        return view;
    }

    private void recycle(IView view) {
        // The zoom is undone before the view goes to the pool.
        if (view instanceof IItemAware) {
            ((IItemAware) view).revertItemView();
        }
        if (view.hasMFocus()) {
            view.setMFocus(false);
        }
        // Detached here; bind adds it back when it is reused.
        removeView((View) view);
        mFree.add(view);
    }

    /**
     * Drops every item view, so that the next layout binds all items again.
     */
    private void recycleAll() {
        // Walking forwards works because nothing leaves mUsing until the clear after the loop.
        for (int i = 0; i < mUsing.size(); i++) {
            recycle(mUsing.valueAt(i));
        }
        mUsing.clear();
    }

    /**
     * Puts the global focus frame around the focused item, and the shadow around the frame.
     */
    private void placeFocusFrame() {
        // Does nothing when the list does not drive the frame or has no items; a null frame or
        // shadow view is skipped in place.
        if (!mUseGlobalFocus || getCount() == 0) {
            return;
        }
        AbsoluteLayout.LayoutParams item = getItemParams(mFocusedIndex);
        // Example: an item box at x 12, 216x116, with frame padding 8 and mGlobalViewX 100 gives a
        // 232x132 frame at x 104. The shadow grows again from the frame's box.
        AbsoluteLayout.LayoutParams focus = new AbsoluteLayout.LayoutParams(
                item.width + mFocusAttr.paddingLeft + mFocusAttr.paddingRight,
                item.height + mFocusAttr.paddingTop + mFocusAttr.paddingBottom,
                item.x + mGlobalViewX - mFocusAttr.paddingLeft,
                item.y + mGlobalViewY - mFocusAttr.paddingTop);
        place(mFocusView, focus);
        AbsoluteLayout.LayoutParams shadow = new AbsoluteLayout.LayoutParams(
                focus.width + mShadowAttr.paddingLeft + mShadowAttr.paddingRight,
                focus.height + mShadowAttr.paddingTop + mShadowAttr.paddingBottom,
                focus.x - mShadowAttr.paddingLeft, focus.y - mShadowAttr.paddingTop);
        place(mShadowView, shadow);
    }

    /**
     * The global focus frame and shadow show while the list has the focus (and items to focus).
     */
    private void showFocusFrame(boolean show) {
        if (!mUseGlobalFocus) {
            return;
        }
        // INVISIBLE keeps the views in layout, so they stay placed while hidden.
        int visibility = show && getCount() > 0 ? VISIBLE : INVISIBLE;
        if (mFocusView != null) {
            mFocusView.setVisibility(visibility);
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(visibility);
        }
    }

    private static void place(View view, AbsoluteLayout.LayoutParams params) {
        if (view == null) {
            return;
        }
        // An IView takes design params; any other view gets them converted to screen pixels.
        if (view instanceof IView) {
            ((IView) view).setMLayoutParams(params);
        } else {
            view.setLayoutParams(Util.toScreen(params));
        }
    }

    private static ItemAttr orEmpty(ItemAttr attr) {
        // A missing attr counts as all zeros, so sizes and paddings compute as 0 instead of
        // failing.
        return attr != null ? attr : new ItemAttr();
    }

    /**
     * Collects the list settings; apply() hands them to the list and binds the items again. The
     * settings are kept between apply() calls, except setMFocus which acts once.
     */
    public class Builder {
        private IAdapter adapter;
        private ListAttr listAttr;
        private ItemAttr itemAttr;
        private ItemAttr focusAttr;
        private ItemAttr shadowAttr;
        private View focusView;
        private View shadowView;
        private boolean useGlobalFocus = false;
        private int globalViewX = 0;
        private int globalViewY = 0;
        private boolean canSelected = false;
        private boolean canOkSelected = false;
        private boolean selectedChangeByFocused = false;
        private int minSelectedIndex = 0;
        private int selectedIndex = -1;
        private int focusIndex = 0;
        private int panelOffset = 0;
        private OnFocusChangedListener listener;
        /**
         * One-shot: apply() clears it after use.
         */
        private boolean focused = false;

        public Builder setAdapter(IAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setListAttr(ListAttr listAttr) {
            this.listAttr = listAttr;
            return this;
        }

        public Builder setItemAttr(ItemAttr itemAttr) {
            this.itemAttr = itemAttr;
            return this;
        }

        public Builder setFocusAttr(ItemAttr focusAttr) {
            this.focusAttr = focusAttr;
            return this;
        }

        public Builder setShadowAttr(ItemAttr shadowAttr) {
            this.shadowAttr = shadowAttr;
            return this;
        }

        public Builder setFocusView(View focusView) {
            this.focusView = focusView;
            return this;
        }

        public Builder setShadowView(View shadowView) {
            this.shadowView = shadowView;
            return this;
        }

        /**
         * Whether the list places the focus frame and shadow views around the focused item.
         */
        public Builder setUseGlobalFocus(boolean use) {
            this.useGlobalFocus = use;
            return this;
        }

        /** Offset of the list inside the parent of the focus frame, in design pixels. */
        public Builder setGlobalViewX(int x) {
            this.globalViewX = x;
            return this;
        }

        public Builder setGlobalViewY(int y) {
            this.globalViewY = y;
            return this;
        }

        /** Whether items show a selected state at all. */
        public Builder setCanSelected(boolean canSelected) {
            this.canSelected = canSelected;
            return this;
        }

        /** Whether OK selects the focused item. */
        public Builder setCanOkSelected(boolean canOkSelected) {
            this.canOkSelected = canOkSelected;
            return this;
        }

        /** Whether the selection follows the focus. */
        public Builder setSelectedChangeByFocused(boolean byFocus) {
            this.selectedChangeByFocused = byFocus;
            return this;
        }

        /** Items before this index are never selected. */
        public Builder setMinSelectedIndex(int index) {
            this.minSelectedIndex = index;
            return this;
        }

        public Builder setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }

        public Builder setFocusIndex(int index) {
            this.focusIndex = index;
            return this;
        }

        public Builder setPanelOffset(int offset) {
            this.panelOffset = offset;
            return this;
        }

        public Builder setOnFocusChangedListener(OnFocusChangedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Gives the list the focus on the next apply(). */
        public Builder setMFocus(boolean focused) {
            this.focused = focused;
            return this;
        }

        public void apply() {
            // Every item view is detached first, so the layout below binds all items again under
            // the new settings.
            recycleAll();
            mAdapter = adapter;
            // A null list attr keeps the current one, while null item, focus and shadow attrs
            // become empty.
            if (listAttr != null) {
                mListAttr = listAttr;
            }
            mItemAttr = orEmpty(itemAttr);
            mFocusAttr = orEmpty(focusAttr);
            mShadowAttr = orEmpty(shadowAttr);
            mFocusView = focusView;
            mShadowView = shadowView;
            mUseGlobalFocus = useGlobalFocus;
            mGlobalViewX = globalViewX;
            mGlobalViewY = globalViewY;
            mCanSelected = canSelected;
            mCanOkSelected = canOkSelected;
            mSelectedChangeByFocused = selectedChangeByFocused;
            mMinSelectedIndex = minSelectedIndex;
            mListener = listener;

            int count = getCount();
            // Example: focusIndex 12 with 10 items gives 9; with no items the result is 0.
            mFocusedIndex = Math.max(0, Math.min(focusIndex, count - 1));
            // When the selection follows the focus it starts on the focused item, unless that one
            // may not be selected; a selection before the first selectable item moves to that item.
            int selected = selectedChangeByFocused && mFocusedIndex >= minSelectedIndex ? mFocusedIndex : selectedIndex;
            // Example: 10 items, min 1 and selectedIndex -1 give 1, so a selection exists whenever
            // there are selectable items. With no more items than min, the result is -1.
            mSelectedIndex = count > minSelectedIndex ? Math.min(Math.max(selected, minSelectedIndex), count - 1) : -1;
            // Negative offsets become 0; ensureFocusedVisible then moves the offset if the focused
            // item is out of view.
            mPanelOffset = Math.max(0, panelOffset);
            ensureFocusedVisible();
            layoutItems();
            // setMFocus(true) also places and shows the frame; if the list already had the focus,
            // only the frame is moved.
            if (focused) {
                focused = false;
                MOmnipotentListView.this.setMFocus(true);
            } else if (hasMFocus()) {
                placeFocusFrame();
            }
        }

        /**
         * Moves the focus to index at once, scrolling the list as needed.
         */
        public void convertToIndex(int index) {
            // Only moves the focus: the selection and the listener are left as they are.
            if (getCount() == 0) {
                return;
            }
            setFocusedIndex(Math.max(0, Math.min(index, getCount() - 1)));
        }
    }

    /**
     * Told when the focused item changes by a key, and when OK is pressed on it.
     */
    public interface OnFocusChangedListener {
        /**
         * Only key moves report here; apply() and convertToIndex do not.
         */
        void onFocusChanged(int index);

        void onViewClicked(int index);
    }
}
