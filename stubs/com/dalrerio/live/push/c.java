// Stand-in for the host's phone-push service (com.dalrerio.live.push), which cannot be had: it holds
// the listener a player registers for pushes, and hands it a URL pushed from a phone.
package com.dalrerio.live.push;

public class c {
    private static final c INSTANCE = new c();
    private PushListener mListener;

    public static c a() {
        return INSTANCE;
    }

    /** Sets the listener pushes go to; null stops them. */
    public void a(PushListener listener) {
        mListener = listener;
    }

    /** A phone pushes a video URL: the registered player hears it; false when none listens. */
    public boolean push(String url) {
        PushListener listener = mListener;
        if (listener == null) {
            return false;
        }
        listener.pushUrl(url);
        return true;
    }
}
