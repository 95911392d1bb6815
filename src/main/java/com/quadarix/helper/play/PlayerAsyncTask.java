/*
 * Runs a repeating job in two halves: a main-thread runnable that hands dotask to a worker thread
 * and re-posts itself every second, and publishProgress, which brings results back to the main
 * looper. One volatile flag, set by cancelTask, stops both halves.
 */
package com.quadarix.helper.play;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task the players run once a second off the main thread (reading the play time) until it is
 * cancelled; what it publishes reaches onProgressUpdate on the main thread.
 */
public abstract class PlayerAsyncTask {
    private static final long INTERVAL_MILLIS = 1000;
    /**
     * One static worker for all tasks, so every task's dotask runs one at a time in queue; a
     * daemon thread, so it does not keep the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "player-task");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    /** The work of one run, off the main thread. */
    public abstract void dotask();

    /** The main-thread side of publishProgress. */
    protected void onProgressUpdate(Void... progress) {
    }

    public void execute() {
        // Calling execute twice starts two repeating chains; cancelTask stops both, since
        // removeCallbacks drops every pending post of mRun.
        mHandler.post(mRun);
    }

    protected void publishProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    onProgressUpdate();
                }
            }
        });
    }

    public void cancelTask() {
        // The flag is never cleared, so a cancelled task cannot restart: a later execute runs
        // mRun, which returns at once.
        mCancelled = true;
        mHandler.removeCallbacks(mRun);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    private final Runnable mRun = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker because a run queued before cancelTask may start
                    // after it.
                    if (!mCancelled) {
                        dotask();
                    }
                }
            });
            mHandler.postDelayed(this, INTERVAL_MILLIS);
        }
    };
}
