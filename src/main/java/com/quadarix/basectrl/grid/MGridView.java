/*
 * MGridHeadView subclass that adds only constructors and GridData. GridData is a Serializable
 * record of the focused index, panel offset and focus offsets, which a screen can store and hand
 * back to restore where the grid stood.
 */
package com.quadarix.basectrl.grid;

import android.content.Context;
import android.util.AttributeSet;

import java.io.Serializable;

/**
 * Poster grid: the grid of MGridHeadView used without head rows (a head is only shown when its
 * builder turns it on). Its state for a later return is a GridData.
 */
public class MGridView extends MGridHeadView {

    public MGridView(Context context) {
        super(context);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Where a grid stood: focused index and panel scroll offset (design pixels).
     */
    public static class GridData implements Serializable {
        /**
         * Fixed version, so a stored GridData reads back even after the class is rebuilt.
         */
        private static final long serialVersionUID = 1L;
        public int mFocusedIdex = 0;
        public int mPanelOffset = 0;
        public int mFocusOffsetX = 0;
        public int mFocusOffsetY = 0;

        /**
         * Back to the top of the grid with the first item focused.
         */
        public void init() {
            // All four fields go back to 0 together.
            mFocusedIdex = 0;
            mPanelOffset = 0;
            mFocusOffsetX = 0;
            mFocusOffsetY = 0;
        }
    }
}
