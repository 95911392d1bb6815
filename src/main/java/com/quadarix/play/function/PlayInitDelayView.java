/*
 * Subclasses build their children in initView, and callers call init before the view is first
 * shown. The mHasInit flag is shared by init and tagResetCustom, so an override of resetCustom
 * runs only after the children exist.
 */
package com.quadarix.play.function;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.basectrl.MAbsoluteLayout;

/**
 * A player view that builds its children only when it is first needed: init() runs initView
 * once, so a list or tip that is never opened costs nothing.
 */
public abstract class PlayInitDelayView extends MAbsoluteLayout {
    protected boolean mHasInit;

    public PlayInitDelayView(Context context) {
        super(context);
    }

    public PlayInitDelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayInitDelayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the view's children, once. */
    public void init() {
        if (!mHasInit) {
            // The flag is set before initView runs, so an init call made from inside initView
            // cannot build the children a second time.
            mHasInit = true;
            initView(getContext());
        }
    }

    protected abstract void initView(Context context);

    /** Rebuilds the lists from their data; nothing to rebuild before init. */
    public void resetCustom() {
    }

    /** Rebuilds the lists when the view has been built. */
    public void tagResetCustom() {
        // Before init this does nothing, so data updates to a list that was never opened cost no
        // work.
        if (mHasInit) {
            resetCustom();
        }
    }
}
