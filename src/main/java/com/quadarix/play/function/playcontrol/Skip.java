/*
 * Produces a stream of growing step sizes while a skip is held: a background thread calls the
 * IPerform callback every TICK ms with the step from generate(). The object starts paused.
 * resume() delivers one step at once and, after STICK ms with no further resume or pause, lets the
 * thread's ticks through; pause() and end() halt them. start() must be called once to launch the
 * thread.
 */
package com.quadarix.play.function.playcontrol;

import android.os.Handler;

public class Skip {


    public interface IPerform {
        void perform(long step);
    }

    private class Ticker implements Runnable {
        @Override
        public void run() {
            while (mRun) {
                try {
                    if (!mPause) {
                        mPerform.perform(generate());
                    }
                    Thread.sleep(TICK);
                } catch (Exception e) {
                }
            }
        }
    }



    private Runnable mStickRunnable = new Runnable() {
        @Override
        public void run() {
            mPause = false;
        }
    };

    private double mAcceleration;
    private long mBeginSpeed = 0;
    private long mCount;
    private long mCurrent;
    private long mMaxSpeed;

    private Handler mStickHandler;

    private IPerform mPerform;
    private Ticker mTicker;

    private boolean mPause;
    private boolean mRun;

    private final Thread thread;




    /**
     * Example with speed 1000: mMaxSpeed is 10, and after 25 ticks the curve is 250 -
     * 10*ln(2)/0.04, about 76. The log term grows ever more slowly, so each step tends towards
     * mMaxSpeed as mCount grows.
     */
    private long generate() {
        mCount++;

        // position after mCount ticks on a curve that speeds up towards mMaxSpeed; returns the step since the last call
        long esp = (long) (mMaxSpeed * mCount - (mMaxSpeed-this.mBeginSpeed) * Math.log(mAcceleration * mCount + 1) / mAcceleration);
        long d = esp - this.mCurrent;
        this.mCurrent = esp;
        return d;
    }

    public void end() {
        mStickHandler.removeCallbacks(mStickRunnable);
        mRun = false;
    }
    public Skip(IPerform perform, long speed) {

        // Speeds under 100 would divide to 0, so they are raised to a maximum step of 1.
        mMaxSpeed = speed / 100;
        if (speed < 100) {
            mMaxSpeed = 1;
        }

        mAcceleration = 0.04000000000000001;
        mCount = 0;
        mCurrent = 0;

        mPerform = perform;
        mTicker = new Ticker();
        mRun = true;
        mPause = true;
        thread = new Thread(mTicker);
        // new Handler() binds to the Looper of the calling thread, so the constructor must run on
        // a thread with a Looper, and the delayed unpause runs on that thread.
        mStickHandler = new Handler();
    }

    public void pause() {
        mStickHandler.removeCallbacks(mStickRunnable);
        mPause = true;
    }
    public void resume() {
        // Removing first makes repeated resume calls restart the 500 ms wait instead of stacking
        // unpause callbacks.
        mStickHandler.removeCallbacks(mStickRunnable);
        mStickHandler.postDelayed(mStickRunnable, STICK);

        mPerform.perform(generate());
    }

    public void start() {
        thread.start();
    }

    private static final long FULL_TIMES = 100;
    private static final long TICK = 100;
    private static final long STICK = 500;
    private static final long ACC_TIMES = 100;
    private static final double RATIO = 0.8;
}
