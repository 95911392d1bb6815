/*
 * Holds one static helper that stops both kinds of animation on a view. The class is never
 * instantiated.
 */
package com.dalrerio.live.c.b;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Stops what is animating a view: the grids call it on their shadow before hiding it or moving
 * it, so a zoom or slide still running does not end on a stale spot.
 */
public class a {

    private a() {
    }

    /**
     * Cancels the view's property animation (nineoldandroids) and clears any view animation.
     */
    public static void b(View view) {
        if (view == null) {
            return;
        }
        // Both calls are needed: the first stops animations started through nineoldandroids, the
        // second clears an animation set on the view itself.
        ViewPropertyAnimator.animate(view).cancel();
        view.clearAnimation();
    }
}
