/*
 * Static helpers that start the focus zoom on a view through the nineoldandroids
 * ViewPropertyAnimator. Both use the same duration and an accelerate-decelerate curve, and differ
 * only in target scale and listener.
 */
package com.dalrerio.live.ui.anim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Zooms a poster frame when its cell gains or loses focus: 1.1 times over 200 ms on focus, back
 * to 1.0 on blur. The zero-duration variants in the cells' zoomInItemView use the same scale.
 */
public class FocusAnimHelper {

    /** Scale of a focused frame. */
    private static final float FOCUS_SCALE = 1.1f;

    /** Length of the zoom, in milliseconds. */
    private static final long DURATION = 200;

    /**
     * Only static methods, so no instances are made.
     */
    private FocusAnimHelper() {
    }

    /**
     * Zooms the view in. The listener replaces any listener left on the view's animator by an
     * earlier animation; null clears it.
     */
    public static void focusIn(View view, Animator.AnimatorListener listener) {
        // The scale targets are absolute, so calling focusIn twice leaves the view at 1.1, not
        // 1.21.
        ViewPropertyAnimator.animate(view).setListener(listener).scaleX(FOCUS_SCALE).scaleY(FOCUS_SCALE)
                .setDuration(DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Zooms the view back to its normal size, dropping the listener focusIn may have set.
     */
    public static void focusOut(View view) {
        // Clearing the listener keeps a listener set by focusIn from firing for the zoom out.
        ViewPropertyAnimator.animate(view).setListener(null).scaleX(1f).scaleY(1f)
                .setDuration(DURATION).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }
}
