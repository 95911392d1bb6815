/*
 * Keeps a virtual list. measureRows reads every row's geometry from the adapter into mItemInfos
 * and mTops, scrollIntoSafeArea or setSelectedIndexFromTop set mPanelOffset, and fillRows turns
 * that offset into placed views for the rows that show. After each move, changeSelection and
 * focusSelected pass the row focus and the focus frame to the new row. All geometry stays in
 * design pixels until it is set on a view through Util. The adapter links back to the list so its
 * notifyDataSetChanged reaches it, and ensureRows rebuilds whenever the adapter's count no longer
 * matches the measured rows.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.focus.FocusLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of rows of any size, driven by up/down keys. The Adapter gives each row its view
 * and geometry (design pixels), the panel the rows scroll in, and the safe margins: the selected
 * row is kept at least getSafeTop() below the panel top and getSafeBottom() above its bottom.
 * Only rows inside the panel have views; views scrolled out are kept per class and handed back
 * through getCachedItemView. A focus frame follows the selected row, either a child of this list
 * (setFocusView) or a view of an outer layout shared by several lists (setGlobalFocusView).
 */
public class MListView extends MAbsoluteLayout {
    /**
     * ARGB start color of the top cover's gradient, which runs from it down to fully transparent.
     */
    private static final int TOP_COVER_COLOR = 0x99000000;

    private Adapter mAdapter;
    /**
     * Holds the row views and the top cover; the panel clips them, while the list around it does
     * not clip the focus frame.
     */
    private final MAbsoluteLayout mPanel;
    private final MView mTopCover;
    private View mFocusView;
    private View mGlobalFocusView;
    private OnListCateChangeListenr mCateChangeListener;

    /**
     * -1 while there are no rows; otherwise a valid index into mTops.
     */
    private int mSelectedIndex = -1;
    /** Scroll offset of the panel content, design pixels. */
    private int mPanelOffset = 0;
    /**
     * Replaced on every measureRows, from the adapter or from the list's own size.
     */
    private LayoutInfo mPanelInfo = new LayoutInfo();
    private LayoutInfo[] mItemInfos = new LayoutInfo[0];
    /** Row tops in panel content coordinates. */
    private int[] mTops = new int[0];
    /**
     * Sum of every row's top margin, height and bottom margin; the panel can scroll up to this
     * minus the panel height.
     */
    private int mContentHeight = 0;

    /**
     * Maps row index to view, only for rows currently shown in the panel.
     */
    private final SparseArray<View> mUsing = new SparseArray<View>();
    /**
     * Views taken out of the panel and waiting for reuse; a view leaves it when getView hands it
     * back, and setAdapter clears it.
     */
    private final List<View> mCache = new ArrayList<View>();

    public MListView(Context context) {
        super(context);
        mPanel = new MAbsoluteLayout(context);
        mTopCover = new MView(context);
        // init needs mPanel and mTopCover, so every constructor creates them before calling it.
        init();
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanel = new MAbsoluteLayout(context);
        mTopCover = new MView(context);
        init();
    }

    public MListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPanel = new MAbsoluteLayout(context);
        mTopCover = new MView(context);
        init();
    }

    private void init() {
        // The focus frame may reach past the list; the panel itself clips the rows.
        setClipChildren(false);
        // The panel fills the list until measureRows sets the adapter's panel geometry.
        addView(mPanel, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        mTopCover.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{TOP_COVER_COLOR, 0}));
        // Zero size until measureRows knows the safe top.
        mTopCover.setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
        mPanel.addView(mTopCover);
    }

    /**
     * Shade over the top safe margin of the panel, drawn above the rows.
     */
    public View getTopCover() {
        return mTopCover;
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter is detached only if it still points here, so an adapter already moved to
        // another list keeps that link.
        if (mAdapter != null && mAdapter.mListView == this) {
            mAdapter.mListView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mListView = this;
        }
        // Old views go into the cache, and the cache is then emptied, so no view of the old
        // adapter is offered to the new one.
        recycleAll();
        mCache.clear();
        mPanelOffset = 0;
        // A new adapter always starts at the top with row 0 selected, even if that row is not
        // focusable.
        mSelectedIndex = getCount() > 0 ? 0 : -1;
        measureRows();
        fillRows();
        if (hasMFocus()) {
            focusSelected(true);
        }
    }

    /**
     * The frame that marks the selected row, added as a child of this list.
     */
    public void setFocusView(View focusView) {
        // Only a frame this list holds as a child is removed; a frame with another parent stays
        // there.
        if (mFocusView != null && mFocusView.getParent() == this) {
            removeView(mFocusView);
        }
        mFocusView = focusView;
        if (focusView != null) {
            // A frame that already has a parent is not moved into this list; it is only shown or
            // hidden and placed.
            if (focusView.getParent() == null) {
                addView(focusView, new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
            }
            focusView.setVisibility(hasMFocus() ? VISIBLE : INVISIBLE);
            placeFocusView();
        }
    }

    /**
     * A frame of an outer layout, shared by several lists: the list that has the focus places it.
     * Its position is given by the adapter's focus layout info in the outer layout's coordinates
     * (x as is, y from the selected row).
     */
    public void setGlobalFocusView(View focusView) {
        mGlobalFocusView = focusView;
        // Without the focus the frame is left alone, since another list may be placing it.
        if (hasMFocus()) {
            placeFocusView();
        }
    }

    public void setOnListCateChangeListenr(OnListCateChangeListenr listener) {
        mCateChangeListener = listener;
    }

    /**
     * A view scrolled out earlier whose class is viewClass (any class for null), or null. It stays
     * offered until the adapter returns it from getView.
     */
    public Object getCachedItemView(Class<?> viewClass) {
        // First match wins, and the view stays in the cache until fillRows takes it out after
        // getView returns it, so two calls without a getView in between return the same view.
        for (View view : mCache) {
            if (viewClass == null || view.getClass() == viewClass) {
                return view;
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * Selects the row, scrolling as little as needed to keep it inside the safe margins.
     *
     * @param focusItem false to move there without handing the row the focus
     * @return where the focus frame of that row goes, design pixels; null without rows
     */
    public AbsoluteLayout.LayoutParams setSelectedIndex(int index, boolean focusItem) {
        // Catches count changes the adapter did not report before the index is used.
        ensureRows();
        if (getCount() == 0) {
            return null;
        }
        // Out-of-range indexes are clamped, e.g. -3 gives 0 and 50 with 10 rows gives 9; the
        // target row need not be focusable.
        index = clampIndex(index);
        scrollIntoSafeArea(index);
        changeSelection(index, focusItem);
        return getFocusParams(index);
    }

    public void setSelectedIndexFromTop(int index, int top) {
        setSelectedIndexFromTop(index, top, true);
    }

    /**
     * Selects the row and scrolls so that it starts top design pixels below the panel top (as far
     * as the content allows).
     */
    public void setSelectedIndexFromTop(int index, int top, boolean focusItem) {
        ensureRows();
        if (getCount() == 0) {
            return;
        }
        index = clampIndex(index);
        // Example: row top 400 and top 100 give offset 300, which is then clamped to between 0 and
        // content height minus panel height.
        mPanelOffset = clampOffset(mTops[index] - top);
        changeSelection(index, focusItem);
    }

    /**
     * Where the focus frame stands, in the coordinates of its parent; null while the list has no
     * focus or no selected row.
     */
    public FocusLayout getFocusLayout() {
        // The bounds check keeps getFocusParams from indexing past rows that were measured away.
        if (!hasMFocus() || mSelectedIndex < 0 || mSelectedIndex >= mTops.length) {
            return null;
        }
        AbsoluteLayout.LayoutParams p = getFocusParams(mSelectedIndex);
        return new FocusLayout(p.width, p.height, p.x, p.y);
    }

    /**
     * Rebuilds the rows from the adapter, keeping the selection and scroll where they still fit.
     */
    public void notifyDataSetChanged() {
        // Read before recycleAll, which takes the focus from row views but never clears the list's
        // own flag.
        boolean focused = hasMFocus();
        recycleAll();
        measureRows();
        int count = getCount();
        if (count == 0) {
            mSelectedIndex = -1;
        } else if (mSelectedIndex < 0 || mSelectedIndex >= count) {
            // Only an index that no longer fits is moved; e.g. selection 12 with 8 rows becomes 7,
            // while 3 stays 3 even if its row changed.
            mSelectedIndex = clampIndex(mSelectedIndex);
        }
        // The content may have shrunk, so the old offset is clamped again.
        mPanelOffset = clampOffset(mPanelOffset);
        fillRows();
        if (focused) {
            focusSelected(true);
        }
    }

    /**
     * Drops the row views and goes back to the top; the adapter is kept.
     */
    public void onRelease() {
        // The measured rows stay, so a later setSelectedIndex refills the panel through fillRows
        // without reading the adapter again.
        recycleAll();
        mPanelOffset = 0;
        mSelectedIndex = -1;
        if (mFocusView != null) {
            mFocusView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        // The flag is set first, since focusSelected and placeFocusView check hasMFocus.
        super.setMFocus(hasFocus);
        if (hasFocus) {
            focusSelected(true);
        } else {
            // On losing the focus the selected row loses its focus and the list's own frame is
            // hidden; the shared global frame is not touched here.
            IView item = getItem(mSelectedIndex);
            if (item != null && item.hasMFocus()) {
                item.setMFocus(false);
            }
            if (mFocusView != null) {
                mFocusView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Up and down move the selection to the next focusable row; at either end they go to the
     * selected row's view (false when it leaves them). Other keys go to the selected row's view
     * first; OK it leaves is taken by the list (the caller reads getSelectedIndex).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ensureRows();
        if (!hasMFocus() || getCount() == 0) {
            return false;
        }
        int keyCode = CommonDefine.KeyCode.getKeyCode(event);
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Only key-down moves the selection; the matching key-up returns false.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Skips rows the adapter marks not focusable; -1 when none is left in that direction.
            int next = findFocusable(mSelectedIndex, keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
            if (next < 0) {
                // At either end the selected row may take the key (the webcast list goes on to
                // the previous or next sub tag).
                View item = mUsing.get(mSelectedIndex);
                return item != null && item.dispatchKeyEvent(event);
            }
            // Scrolling first lets changeSelection's fillRows create the new row's view before
            // that row gets the focus.
            scrollIntoSafeArea(next);
            changeSelection(next, true);
            if (mCateChangeListener != null) {
                // Called only for key moves, after the new row already holds the selection.
                mCateChangeListener.setChangeIndex(next);
            }
            return true;
        }
        // Other keys, ENTER too, are the selected row's; what it leaves goes back to the list's
        // owner (the program list page acts on ENTER in its menu itself).
        View item = mUsing.get(mSelectedIndex);
        return item != null && item.dispatchKeyEvent(event);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Reads the rows again when the adapter's count changed without notifyDataSetChanged.
     */
    private void ensureRows() {
        // Only the count is compared, so a change of row geometry with the same count is not
        // noticed here.
        if (getCount() != mTops.length) {
            notifyDataSetChanged();
        }
    }

    private int clampIndex(int index) {
        // With no rows this gives 0, so callers check getCount first.
        return Math.max(0, Math.min(index, getCount() - 1));
    }

    private int clampOffset(int offset) {
        // Example: content 1000 and panel 600 let the offset run from 0 to 400; content shorter
        // than the panel allows only 0.
        int max = Math.max(0, mContentHeight - mPanelInfo.height);
        return Math.max(0, Math.min(offset, max));
    }

    private IView getItem(int index) {
        // Negative indexes and rows without a view give null, as do views that are not IViews.
        View view = index >= 0 ? mUsing.get(index) : null;
        return view instanceof IView ? (IView) view : null;
    }

    private int findFocusable(int from, int step) {
        // Starts one step past from, so the current row is never returned; from -1 going down
        // starts at row 0.
        for (int i = from + step; i >= 0 && i < getCount(); i += step) {
            if (mAdapter.getItemViewFocusable(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the geometry of the panel and of every row from the adapter.
     */
    private void measureRows() {
        int count = getCount();
        LayoutInfo panel = mAdapter != null ? mAdapter.getPanelLayoutInfo() : null;
        // Without adapter geometry the panel takes the list's current size at position 0, 0.
        mPanelInfo = panel != null ? panel : new LayoutInfo(getMWidth(), getMHeight(), 0, 0, 0, 0);
        mItemInfos = new LayoutInfo[count];
        mTops = new int[count];
        int y = 0;
        for (int i = 0; i < count; i++) {
            LayoutInfo info = mAdapter.getItemViewLayoutInfo(i);
            // A null row geometry counts as an empty row of zero size.
            mItemInfos[i] = info != null ? info : new LayoutInfo();
            // Example: rows of height 100 with top margin 10 and bottom margin 20 get tops 10, 140
            // and 270 and a content height of 390.
            y += mItemInfos[i].marginTop;
            mTops[i] = y;
            y += mItemInfos[i].height + mItemInfos[i].marginBottom;
        }
        mContentHeight = y;
        mPanel.setMLayoutParams(new AbsoluteLayout.LayoutParams(mPanelInfo.width, mPanelInfo.height,
                mPanelInfo.marginLeft, mPanelInfo.marginTop));
        int safeTop = mAdapter != null ? mAdapter.getSafeTop() : 0;
        // The cover spans the safe top, cut to the panel height and never negative.
        mTopCover.setMLayoutParams(new AbsoluteLayout.LayoutParams(mPanelInfo.width,
                Math.max(0, Math.min(safeTop, mPanelInfo.height)), 0, 0));
    }

    private void scrollIntoSafeArea(int index) {
        // Row edges relative to the panel's visible top after scrolling.
        int top = mTops[index] - mPanelOffset;
        int bottom = top + mItemInfos[index].height;
        int safeTop = mAdapter.getSafeTop();
        int safeBottom = mPanelInfo.height - mAdapter.getSafeBottom();
        // Example: safe top 50 and a row top at 20 lower the offset by 30, so the row comes down
        // to 50; a row already inside leaves the offset as it is.
        if (top < safeTop) {
            mPanelOffset += top - safeTop;
        } else if (bottom > safeBottom) {
            mPanelOffset += bottom - safeBottom;
        }
        // The clamp means rows near either end may stay inside the margins without the shift asked
        // for.
        mPanelOffset = clampOffset(mPanelOffset);
    }

    private void changeSelection(int index, boolean focusItem) {
        IView old = getItem(mSelectedIndex);
        // Selecting the same index again keeps the focus on its row.
        if (old != null && mSelectedIndex != index && old.hasMFocus()) {
            old.setMFocus(false);
        }
        mSelectedIndex = index;
        // Refilled before focusing, since the new row's view may only now be created.
        fillRows();
        if (hasMFocus()) {
            focusSelected(focusItem);
        }
    }

    /**
     * Gives the selected row the focus (when asked) and moves the focus frame onto it.
     */
    private void focusSelected(boolean focusItem) {
        IView item = getItem(mSelectedIndex);
        if (item != null && focusItem && !item.hasMFocus()) {
            item.setMFocus(true);
        }
        View view = mUsing.get(mSelectedIndex);
        if (view != null) {
            // Rows may overlap; the selected one is drawn above its neighbours.
            view.bringToFront();
            // The cover is raised again so it stays above the row that was just brought forward.
            mTopCover.bringToFront();
        }
        placeFocusView();
    }

    private AbsoluteLayout.LayoutParams getFocusParams(int index) {
        LayoutInfo item = mItemInfos[index];
        // The adapter's frame geometry, if given, replaces the row's box; its top margin is an
        // offset from the row top.
        LayoutInfo focus = mAdapter.getFocusViewLayoutInfo(index);
        int width = focus != null ? focus.width : item.width;
        int height = focus != null ? focus.height : item.height;
        // Example: panel top 40, row top 270, offset 100 and frame top -5 give y 205.
        int x = mPanelInfo.marginLeft + (focus != null ? focus.marginLeft : item.marginLeft);
        int y = mPanelInfo.marginTop + mTops[index] - mPanelOffset + (focus != null ? focus.marginTop : 0);
        return new AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    private void placeFocusView() {
        View view = mGlobalFocusView != null ? mGlobalFocusView : mFocusView;
        if (view == null || !hasMFocus() || mSelectedIndex < 0 || mSelectedIndex >= mTops.length) {
            return;
        }
        AbsoluteLayout.LayoutParams params = getFocusParams(mSelectedIndex);
        // An IView converts design pixels itself, so frames that override setMLayoutParams can
        // move what goes with them; other views are converted here.
        if (view instanceof IView) {
            ((IView) view).setMLayoutParams(params);
        } else {
            view.setLayoutParams(Util.toScreen(params));
        }
        view.setVisibility(VISIBLE);
        // Only the list's own frame is raised; the stacking of the shared frame is left to its
        // layout.
        if (view == mFocusView) {
            view.bringToFront();
        }
    }

    /**
     * Frees the views of rows outside the panel and gets views for the rows inside it.
     */
    private void fillRows() {
        int count = mTops.length;
        // Walks backwards since removeAt shifts the later entries.
        for (int i = mUsing.size() - 1; i >= 0; i--) {
            int index = mUsing.keyAt(i);
            // index >= count catches rows that no longer exist after the adapter shrank.
            if (index >= count || !isRowVisible(index)) {
                View view = mUsing.valueAt(i);
                mUsing.removeAt(i);
                recycle(view);
            }
        }
        for (int index = 0; index < count; index++) {
            if (!isRowVisible(index)) {
                continue;
            }
            View view = mUsing.get(index);
            if (view == null) {
                // The adapter may return a cached view, a new one or null.
                view = mAdapter.getView(this, index);
                if (view == null) {
                    continue;
                }
                // Taken out of the cache so the same view is not offered for another row.
                mCache.remove(view);
                // A view that still sits in another parent is taken from it first, since a view
                // can have only one parent.
                if (view.getParent() != mPanel) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    mPanel.addView(view);
                }
                mUsing.put(index, view);
            }
            LayoutInfo info = mItemInfos[index];
            // Every shown row is placed again on each call, so scrolling only needs mPanelOffset
            // changed before fillRows.
            view.setLayoutParams(Util.toScreen(new AbsoluteLayout.LayoutParams(info.width, info.height,
                    info.marginLeft, mTops[index] - mPanelOffset)));
        }
        // Rows added here would otherwise cover the shade.
        mTopCover.bringToFront();
    }

    private boolean isRowVisible(int index) {
        int top = mTops[index] - mPanelOffset;
        // A row counts as visible if any part overlaps the panel; a row ending exactly at the top
        // edge does not.
        return top + mItemInfos[index].height > 0 && top < mPanelInfo.height;
    }

    private void recycle(View view) {
        // Cached views never keep the focus, so a reused view starts unfocused.
        if (view instanceof IView && ((IView) view).hasMFocus()) {
            ((IView) view).setMFocus(false);
        }
        mPanel.removeView(view);
        mCache.add(view);
    }

    private void recycleAll() {
        for (int i = 0; i < mUsing.size(); i++) {
            recycle(mUsing.valueAt(i));
        }
        // Cleared after the loop, since recycle does not remove entries itself.
        mUsing.clear();
    }

    /**
     * Geometry in design pixels: a size and the four margins. For a row the left and top margins
     * place it in the panel (the top margin counting from the previous row's bottom margin); for
     * the panel they place it in the list; for the focus frame they are its x in the frame's
     * parent and its y below the row top.
     */
    public static class LayoutInfo {
        public int width;
        public int height;
        public int marginLeft;
        public int marginTop;
        public int marginRight;
        public int marginBottom;

        public LayoutInfo() {
        }

        public LayoutInfo(int width, int height, int marginLeft, int marginTop, int marginRight, int marginBottom) {
            this.width = width;
            this.height = height;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
        }
    }

    /**
     * Rows of an MListView.
     */
    public abstract static class Adapter {
        /** Kinds of row of the live channel list (LiveChannelModel.liveType). */
        public static final int LIVE_TAG = 0;
        public static final int LIVE_CHANNEL = 1;
        public static final int LIVE_EDIT = 2;
        public static final int LIVE_LOADING = 3;
        public static final int LIVE_TEXT = 4;

        /**
         * Set by setAdapter so notifyDataSetChanged knows which list to rebuild; one list per
         * adapter.
         */
        private MListView mListView;

        public Adapter() {
        }

        public abstract int getCount();

        /**
         * The view of the row; reuse listView.getCachedItemView(viewClass) when it offers one.
         * Null leaves the row empty.
         */
        public abstract View getView(MListView listView, int position);

        public abstract LayoutInfo getItemViewLayoutInfo(int position);

        /**
         * Panel the rows scroll in; null for the whole list view.
         */
        public LayoutInfo getPanelLayoutInfo() {
            return null;
        }

        /**
         * Focus frame of the row; null for the row's own box.
         */
        public LayoutInfo getFocusViewLayoutInfo(int position) {
            return null;
        }

        public boolean getItemViewFocusable(int position) {
            // Every row can take the selection unless this is overridden.
            return true;
        }

        /**
         * Design pixels kept clear above the selected row inside the panel; getSafeBottom does the
         * same below it.
         */
        public int getSafeTop() {
            return 0;
        }

        public int getSafeBottom() {
            return 0;
        }

        /**
         * Rebuilds the rows of the list this adapter is set on.
         */
        public void notifyDataSetChanged() {
            // Does nothing while the adapter is not set on a list.
            if (mListView != null) {
                mListView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Told when the selected row changes by a key.
     */
    public interface OnListCateChangeListenr {
        /**
         * Not called for setSelectedIndex or setSelectedIndexFromTop.
         */
        void setChangeIndex(int index);
    }
}
