/*
 * Animates a view from its current AbsoluteLayout position to a target given in design pixels.
 * start cancels any flash still running on the view, works out the distance in screen pixels, and
 * animates translationX/Y from 0 over 200 ms. It also registers itself in sRunning. When the
 * animation ends, finished or cancelled, settle writes the target into the layout params and
 * resets the translation. The listener then hears onFinish or onCancel.
 */
package com.quadarix.basectrl.commonctrl.flash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.IView;
import com.quadarix.basectrl.Util;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Moves a view placed in an absolute layout to a new position (design pixels) by animating its
 * translation; at the end the new position is written into its layout params and the translation
 * is reset. A new flash on the same view cancels the one still running.
 */
public class TransFlash {
    private static final long DURATION = 200;
    /**
     * One running flash per view; weak keys let a dropped view leave the map.
     */
    private static final Map<View, TransFlash> sRunning = new WeakHashMap<View, TransFlash>();

    private final View mView;
    private final int mToX;
    private final int mToY;
    private IFlashListener mListener;
    private AnimatorSet mAnimator;
    /**
     * Set by onAnimationCancel, which the animator calls before onAnimationEnd, so the end handler
     * can tell that the flash was cut short.
     */
    private boolean mCancelled = false;

    /**
     * @param view the view to move; its parent must lay it out with AbsoluteLayout params
     * @param toX  new x in design pixels
     * @param toY  new y in design pixels
     */
    public TransFlash(View view, int toX, int toY) {
        mView = view;
        mToX = toX;
        mToY = toY;
    }

    public void setFlashListener(IFlashListener listener) {
        mListener = listener;
    }

    public void start() {
        TransFlash running = sRunning.get(mView);
        if (running != null) {
            // Cancelling runs the old flash's end handler at once, which settles the view at the
            // old target, so the params read next already hold that target.
            running.cancel();
        }
        AbsoluteLayout.LayoutParams from = currentParams();
        // Example: moving from x 100 to toX 400 on a 1280-wide screen gives convertIn(300) = 200
        // screen pixels.
        int dx = Util.convertIn(mToX - from.x);
        int dy = Util.convertIn(mToY - from.y);
        mAnimator = new AnimatorSet();
        // Translation starts at 0, that is at the laid-out position, and ends at the same move
        // that settle later writes into the layout.
        mAnimator.playTogether(ObjectAnimator.ofFloat(mView, "translationX", 0f, dx),
                ObjectAnimator.ofFloat(mView, "translationY", 0f, dy));
        mAnimator.setDuration(DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Read before settle resets the translation to 0.
                boolean moved = mView.getTranslationX() != 0f || mView.getTranslationY() != 0f;
                // Whether finished or cut short, the view is left at the target, so a following
                // flash starts from a settled position.
                settle();
                // Removes only its own entry, so a newer flash registered for the view stays.
                if (sRunning.get(mView) == TransFlash.this) {
                    sRunning.remove(mView);
                }
                if (mListener != null) {
                    if (mCancelled) {
                        mListener.onCancel(moved);
                    } else {
                        mListener.onFinish();
                    }
                }
            }
        });
        sRunning.put(mView, this);
        mAnimator.start();
    }

    private void cancel() {
        // A flash that was never started or has already ended is left alone.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
        }
    }

    private AbsoluteLayout.LayoutParams currentParams() {
        // Always in design units: an IView gives them directly, and the screen params of other
        // views are converted.
        ViewGroup.LayoutParams params = mView instanceof IView
                ? ((IView) mView).getMLayoutParams() : Util.toDesign(mView.getLayoutParams());
        if (params instanceof AbsoluteLayout.LayoutParams) {
            return (AbsoluteLayout.LayoutParams) params;
        }
        // Non-absolute params keep their size and start at 0,0; a view without params wraps its
        // content.
        int width = params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new AbsoluteLayout.LayoutParams(width, height, 0, 0);
    }

    private void settle() {
        AbsoluteLayout.LayoutParams params = currentParams();
        params.x = mToX;
        params.y = mToY;
        // With the translation at 0, the new x and y alone decide where the view is drawn.
        mView.setTranslationX(0f);
        mView.setTranslationY(0f);
        if (mView instanceof IView) {
            ((IView) mView).setMLayoutParams(params);
        } else {
            mView.setLayoutParams(Util.toScreen(params));
        }
    }
}
