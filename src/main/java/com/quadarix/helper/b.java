/*
 * Stores the fade settings in fields and creates and starts a new AlphaAnimation only when b() is
 * called, so b() must come last. The same builder can be started again to run the same fade.
 */
package com.quadarix.helper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;

/**
 * Fluent builder of a fade: {@code b.a(view).a(fromAlpha).b(toAlpha).a(durationMs).a(fillAfter)
 * .a(interpolator).b()} starts an AlphaAnimation on the view.
 */
public class b {

    private final View mView;
    /**
     * Both alphas default to 1 and the duration to 0, so a builder started without setters shows
     * no visible change.
     */
    private float mFromAlpha = 1f;
    private float mToAlpha = 1f;
    private long mDuration = 0;
    private boolean mFillAfter = false;
    private Interpolator mInterpolator;

    private b(View view) {
        mView = view;
    }

    public static b a(View view) {
        return new b(view);
    }

    /** Start alpha. */
    public b a(float fromAlpha) {
        mFromAlpha = fromAlpha;
        return this;
    }

    /** End alpha. */
    public b b(float toAlpha) {
        mToAlpha = toAlpha;
        return this;
    }

    /** Duration in milliseconds. */
    public b a(long duration) {
        // An int argument such as a(300) resolves to this long overload rather than a(float);
        // setting the start alpha needs a float argument such as a(0f).
        mDuration = duration;
        return this;
    }

    /** Keeps the end alpha after the animation. */
    public b a(boolean fillAfter) {
        // Without this, the view snaps back when the fade ends, because an AlphaAnimation does not
        // change the view's own alpha property.
        mFillAfter = fillAfter;
        return this;
    }

    public b a(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    /**
     * Builds the fade and starts it on the view.
     */
    public void b() {
        AlphaAnimation alpha = new AlphaAnimation(mFromAlpha, mToAlpha);
        alpha.setDuration(mDuration);
        alpha.setFillAfter(mFillAfter);
        if (mInterpolator != null) {
            alpha.setInterpolator(mInterpolator);
        }
        // Replaces any animation already running on the view.
        mView.startAnimation(alpha);
    }
}
