/*
 * Holds layout settings for a list: a top and a bottom safe margin, both starting at zero, and a
 * focus LayoutInfo that starts as a new default instance.
 */
package com.quadarix.play.function.common;

import com.quadarix.basectrl.MListView;

public class BaseListUIInfo {
    private int                    mSafeBottom = 0;
    private int                    mSafeTop    = 0;
    private MListView.LayoutInfo   mFocusInfo  = new MListView.LayoutInfo();

    public BaseListUIInfo() {
    }

    /**
     * Returns the stored object itself, not a copy, so any change the caller makes to it is seen
     * by this instance.
     */
    public MListView.LayoutInfo getFocusLayoutInfo() {
        return mFocusInfo;
    }

    public int getSafeBottom() {
        return mSafeBottom;
    }

    public int getSafeTop() {
        return mSafeTop;
    }

    public void setFocusLayoutInfo(MListView.LayoutInfo mFocusInfo) {
        this.mFocusInfo = mFocusInfo;
    }

    public void setSafeBottom(int mSafeBottom) {
        this.mSafeBottom = mSafeBottom;
    }

    public void setSafeTop(int mSafeTop) {
        this.mSafeTop = mSafeTop;
    }
}
