/*
 * Wraps a main-looper Handler so that each instance has at most one pending task. Starting either
 * kind of timer first cancels the previous one. mTask records whether a task is pending.
 */
package com.quadarix.basefunction;

import android.os.Handler;
import android.os.Looper;

/** A one-shot or repeating timer whose callback runs on the main thread. */
public class BaseTimer {
    public interface TimerCallBack {
        void callback();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending task; null when nothing is scheduled, which is what isRunning reports.
     */
    private Runnable mTask;

    /** Calls back once after the given milliseconds; a running timer is replaced. */
    public void startTimer(int delayMillis, final TimerCallBack callBack) {
        killTimer();
        mTask = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback runs, so the callback can start a new timer and sees
                // isRunning as false.
                mTask = null;
                callBack.callback();
            }
        };
        mHandler.postDelayed(mTask, delayMillis);
    }

    /** Calls back every interval until killed; a running timer is replaced. */
    public void startInterval(final int intervalMillis, final TimerCallBack callBack) {
        killTimer();
        mTask = new Runnable() {
            @Override
            public void run() {
                // Re-posting before the callback keeps the period steady. Because this is the same
                // object as mTask, a killTimer call made inside the callback removes the new post.
                mHandler.postDelayed(this, intervalMillis);
                callBack.callback();
            }
        };
        mHandler.postDelayed(mTask, intervalMillis);
    }

    public void killTimer() {
        if (mTask != null) {
            mHandler.removeCallbacks(mTask);
            mTask = null;
        }
    }

    public boolean isRunning() {
        return mTask != null;
    }
}
