/*
 * Runs delayed messages on the main thread and forwards each one to a callback that can be swapped
 * or cleared at any time. The short-named methods each delegate to one of Handler's own send,
 * check or remove calls.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread Handler that passes its messages to a Handler.Callback (its payload) and adds the
 * short names the play views use for delayed messages. Clearing the payload with
 * setPayload(null) drops the reference to its owner, after which messages still queued are
 * ignored.
 */
public class DelayedMessageHandler extends Handler {

    /**
     * Read once per message into a local, so a setPayload(null) arriving between the null check
     * and the call cannot cause a null dereference.
     */
    private Handler.Callback mPayload;

    public DelayedMessageHandler(Handler.Callback payload) {
        // Bound to the main looper whatever thread constructs it, so the payload always runs on
        // the main thread.
        super(Looper.getMainLooper());
        mPayload = payload;
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback payload = mPayload;
        if (payload != null) {
            payload.handleMessage(msg);
        }
    }

    public void setPayload(Handler.Callback payload) {
        mPayload = payload;
    }

    /**
     * Removes the pending messages and callbacks posted with this token; null removes all.
     */
    public void clear(Object token) {
        removeCallbacksAndMessages(token);
    }

    public boolean hasMessage(int what) {
        return hasMessages(what);
    }

    public void removeMessage(int what) {
        removeMessages(what);
    }

    public void sendDelayed(Message msg, long delayMillis) {
        sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Same effect as sendEmptyDelayed: both post an empty message that carries only its what.
     */
    public void sendDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendEmptyDelayed(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }
}
