/*
 * Callbacks that TransFlash makes from its animator: onStart when the move begins, then onFinish,
 * or onCancel when it is cut short.
 */
package com.quadarix.basectrl.commonctrl.flash;

/**
 * Told when a flash (a short move animation of a view) starts, ends, or is cancelled.
 */
public interface IFlashListener {
    void onStart();

    void onFinish();

    /**
     * @param isChanged true when the view had already moved away from where it started
     */
    void onCancel(boolean isChanged);
}
