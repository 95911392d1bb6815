// Stand-in for the maker's third-party player library loader (com.belravex.libs), whose download
// server cannot be had. A library is absent until its own update call has "downloaded" it (progress
// in steps on the main thread) and installed it; the installed state is kept in the preferences.
package com.belravex.libs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LibManagerFactory {
    /** The libraries that can be loaded. */
    public enum LibType {
        CYBER_PLAYER
    }

    /** The same library types under the names of an older release of the loader. */
    public enum a {
        a
    }

    private static final String PREFS = "belravex_libs";
    private static final long STEP_MILLIS = 300;
    private static LibManager sCyberPlayer;

    /** The loader of the application: one a process (a new application, as in a new test, gets its own). */
    public static synchronized LibManagerInterface getLibManager(Context context, LibType type) {
        if (sCyberPlayer == null || sCyberPlayer.mContext != context.getApplicationContext()) {
            sCyberPlayer = new LibManager(context.getApplicationContext(), type.name());
        }
        return sCyberPlayer;
    }

    public static LibManagerInterface getLibManager(Context context, a type) {
        return getLibManager(context, LibType.CYBER_PLAYER);
    }

    private static class LibManager implements LibManagerInterface {
        private final Context mContext;
        private final String mName;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private OnLibEventListener mListener;
        private int mProgress = -1;

        LibManager(Context context, String name) {
            mContext = context;
            mName = name;
        }

        @Override
        public boolean isLibExist() {
            return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(mName, false);
        }

        @Override
        public void setOnLibEventListener(OnLibEventListener listener) {
            mListener = listener;
        }

        @Override
        public void checkUpdateOnline() {
            if (mProgress >= 0) {
                return;
            }
            mProgress = 0;
            event(10, 0);
            mHandler.postDelayed(mStep, STEP_MILLIS);
        }

        @Override
        public void stopUpgradeLibrary() {
            if (mProgress >= 0) {
                mHandler.removeCallbacks(mStep);
                mProgress = -1;
                event(13, 0);
            }
        }

        private final Runnable mStep = new Runnable() {
            @Override
            public void run() {
                mProgress += 25;
                event(11, mProgress);
                if (mProgress < 100) {
                    mHandler.postDelayed(this, STEP_MILLIS);
                } else {
                    mProgress = -1;
                    mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(mName, true).apply();
                    event(22, 0);
                }
            }
        };

        private void event(int event, int arg1) {
            if (mListener != null) {
                mListener.onLibEvent(event, arg1, 0);
            }
        }
    }
}
