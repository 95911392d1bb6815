/*
 * Collects the pieces of a view animation in fields and builds Android animation objects only when
 * b() runs. Each setter records a value and raises mTranslate or mScale, so b() adds a
 * TranslateAnimation, a ScaleAnimation, both or neither. The same builder can be started again,
 * since b() reads the fields without resetting them.
 */
package com.quadarix.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Fluent builder of a translate-and-scale view animation. {@code m.a(view)} starts it; a(float)
 * and c(float) are the x translation from/to, b(float) and d(float) the y translation from/to,
 * e(float) and g(float) the x scale from/to, f(float) and h(float) the y scale from/to (pixels and
 * factors); a(boolean) keeps the end state, a(long) is the duration, a(listener) and
 * a(interpolator) are passed on; b() starts it on the view. Only the parts that were set are
 * animated. The scale pivots on the top-left corner and is applied after the translation, so a
 * translation set together with a scale is in the scaled frame.
 */
public class m {

    private final View mView;
    private float mFromX, mToX, mFromY, mToY;
    /**
     * Scales default to 1, so setting only e(0.5f) narrows x from half width while y keeps its
     * natural size; translations default to 0.
     */
    private float mFromScaleX = 1f, mToScaleX = 1f, mFromScaleY = 1f, mToScaleY = 1f;
    /**
     * Raised by any translation setter, so setting only c(100f) slides from 0 to 100 pixels.
     */
    private boolean mTranslate = false;
    private boolean mScale = false;
    private boolean mFillAfter = false;
    /**
     * Stays 0 unless a(long) is called, and a zero-length animation ends at once.
     */
    private long mDuration = 0;
    private Animation.AnimationListener mListener;
    private Interpolator mInterpolator;

    protected m(View view) {
        mView = view;
    }

    public static m a(View view) {
        return new m(view);
    }

    /** Keeps the end state after the animation. */
    public m a(boolean fillAfter) {
        mFillAfter = fillAfter;
        return this;
    }

    /** Start x translation, in pixels. */
    public m a(float fromX) {
        mFromX = fromX;
        mTranslate = true;
        return this;
    }

    /** End x translation, in pixels. */
    public m c(float toX) {
        mToX = toX;
        mTranslate = true;
        return this;
    }

    /** Start y translation, in pixels. */
    public m b(float fromY) {
        mFromY = fromY;
        mTranslate = true;
        return this;
    }

    /** End y translation, in pixels. */
    public m d(float toY) {
        mToY = toY;
        mTranslate = true;
        return this;
    }

    /** Start x scale. */
    public m e(float fromScaleX) {
        mFromScaleX = fromScaleX;
        mScale = true;
        return this;
    }

    /** Start y scale. */
    public m f(float fromScaleY) {
        mFromScaleY = fromScaleY;
        mScale = true;
        return this;
    }

    /** End x scale. */
    public m g(float toScaleX) {
        mToScaleX = toScaleX;
        mScale = true;
        return this;
    }

    /** End y scale. */
    public m h(float toScaleY) {
        mToScaleY = toScaleY;
        mScale = true;
        return this;
    }

    /** Duration in milliseconds. */
    public m a(long duration) {
        mDuration = duration;
        return this;
    }

    public m a(Animation.AnimationListener listener) {
        mListener = listener;
        return this;
    }

    public m a(Interpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    /**
     * Builds the animation set and starts it on the view.
     */
    public void b() {
        // true makes the children share the set's interpolator, so a(interpolator) governs both
        // parts alike.
        AnimationSet set = new AnimationSet(true);
        // AnimationSet composes its children so that the later one is applied to the point first:
        // the scale is added last, so it works on the already translated frame.
        if (mTranslate) {
            set.addAnimation(new TranslateAnimation(mFromX, mToX, mFromY, mToY));
        }
        if (mScale) {
            // The four-argument ScaleAnimation pivots at the view's top-left corner, (0, 0).
            set.addAnimation(new ScaleAnimation(mFromScaleX, mToScaleX, mFromScaleY, mToScaleY));
        }
        // Set on the set rather than on each child, the duration is pushed down to both parts so
        // they run together.
        set.setDuration(mDuration);
        set.setFillAfter(mFillAfter);
        if (mInterpolator != null) {
            set.setInterpolator(mInterpolator);
        }
        if (mListener != null) {
            set.setAnimationListener(mListener);
        }
        // With neither flag raised the set is empty and starting it moves nothing.
        mView.startAnimation(set);
    }
}
