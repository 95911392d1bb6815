/*
 * Abstract ViewGroup base for the scrolling item containers. It takes whatever size its parent
 * gives and records the height in design pixels. It drops layout requests while
 * mBlockLayoutRequests is set. It keeps the adapter, focused index, skip set, panel offset and a
 * Recycler that maps indexes to views in use and pools freed ones. setPanelOffset scrolls the
 * whole view by the converted offset, and setAdapter drops every old view.
 */
package com.quadarix.basectrl.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.Util;
import com.quadarix.basectrl.ass.IAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the scrolling item containers: holds the adapter, the focused index, the scroll offset
 * of the item panel (design pixels, mirrored in the view's scrollY), the views in use per index
 * and the recycled ones. Subclasses lay the items out themselves in onLayout.
 */
public abstract class MAbsListView extends ViewGroup {
    protected IAdapter mAdapter;
    /**
     * Index of the focused item; starts at the first item.
     */
    protected int mFocusedIndex = 0;
    /** Scroll offset of the item panel in design pixels. */
    protected int mPanelOffset = 0;
    /** Indexes that focus moves jump over. */
    protected final Set<Integer> mSetSkip = new HashSet<Integer>();
    /** Height of this view in design pixels, known once measured. */
    protected int mRootHeight = 0;
    /** Set while items are laid out, so that child changes do not ask for another layout. */
    protected boolean mBlockLayoutRequests = false;
    /**
     * Moves views between in use and free; setAdapter empties it.
     */
    protected final Recycler mRecycler = new Recycler();
    protected OnFocusChangedListener mOnFocusChangedListener;

    /**
     * Framework focus flag, only stored here.
     */
    private boolean mHasMFocus = false;

    public MAbsListView(Context context) {
        super(context);
    }

    public MAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the size the parent gives; the items are measured one by one when laid out.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Example: 720 screen pixels at scale 0.667 give a design height of 1080.
        mRootHeight = Util.convertOut(getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        // While the flag is set, the request is dropped rather than queued, so changes made to
        // children during item layout start no further pass.
        if (!mBlockLayoutRequests) {
            super.requestLayout();
        }
    }

    /**
     * Replaces the adapter; the item views of the old one are dropped.
     */
    protected void setAdapter(IAdapter adapter) {
        mAdapter = adapter;
        // The pool is emptied, so views built by the old adapter are never handed to the new one
        // as convertView.
        mRecycler.clear();
        // Removes the children without requesting a layout by itself.
        removeAllViewsInLayout();
    }

    public int getFocusedIndex() {
        return mFocusedIndex;
    }

    public boolean hasMFocus() {
        return mHasMFocus;
    }

    public void setMFocus(boolean hasFocus) {
        mHasMFocus = hasFocus;
    }

    /**
     * Scrolls the panel to the offset (design pixels) at once.
     */
    public void setPanelOffset(int offset) {
        mPanelOffset = offset;
        // A positive scrollY moves the drawn children up: an offset of 300 at scale 0.667 scrolls
        // by 200 screen pixels.
        scrollTo(0, Util.convertIn(offset));
    }

    public void setOnFocusChangedListener(OnFocusChangedListener listener) {
        mOnFocusChangedListener = listener;
    }

    /**
     * Item views by index: those in use (attached, showing an item) and free ones waiting to be
     * bound to another index.
     */
    protected static class Recycler {
        /**
         * Index to the attached view showing that item.
         */
        private final SparseArray<IView> mUsing = new SparseArray<IView>();
        /**
         * Views bound to no index, waiting to be reused.
         */
        private final List<IView> mFree = new ArrayList<IView>();

        public boolean isUsing(int index) {
            return mUsing.get(index) != null;
        }

        /**
         * Returns Object, so callers cast it to their view type; null when the index is not in
         * use.
         */
        public Object getUsing(int index) {
            return mUsing.get(index);
        }

        public void putUsing(int index, IView view) {
            mUsing.put(index, view);
            // Taken out of the pool, so a view is never both in use and free.
            mFree.remove(view);
        }

        /**
         * Moves the view of index from use to the free pool.
         */
        public void changeFree(int index) {
            IView view = mUsing.get(index);
            // An index not in use changes nothing.
            if (view != null) {
                mUsing.remove(index);
                mFree.add(view);
            }
        }

        /**
         * Takes a free view out of the pool, or null when there is none.
         */
        public IView getFree() {
            // Takes the last view, so removing it shifts nothing in the list.
            return mFree.isEmpty() ? null : mFree.remove(mFree.size() - 1);
        }

        /**
         * The indexes in use, as a copy that stays valid while views are freed.
         */
        public List<Integer> getUsingKeySet() {
            // Built fresh on each call, so freeing views while walking it does not disturb the
            // walk.
            List<Integer> keys = new ArrayList<Integer>(mUsing.size());
            for (int i = 0; i < mUsing.size(); i++) {
                keys.add(mUsing.keyAt(i));
            }
            return keys;
        }

        public void clear() {
            mUsing.clear();
            mFree.clear();
        }
    }

    /**
     * Told when the focused item changes.
     */
    public interface OnFocusChangedListener {
        /**
         * @param isLongPress true while the key is held (and once more when a held key is let go)
         * @param isLongPressEnd true for the call made when a held key is let go
         * @param index focused item index
         * @param row row of the focused item
         * @param column column of the focused item
         */
        void onFocusChanged(boolean isLongPress, boolean isLongPressEnd, int index, int row, int column);
    }
}
