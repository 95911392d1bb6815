/*
 * Base for parsers that run as Runnables. A caller sets the raw text and a callback, and the
 * subclass parses in run. The subclass then reports the outcome through sendMessage, which posts
 * callback.onState to the handler from StaticFunction.
 */
package com.quadarix.module.parser;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;

/**
 * Base of every response parser. The HTTP helper hands it the response body in mParseData and
 * runs it off the main thread; sendMessage reports the outcome to the request's callback on the
 * main thread.
 */
public abstract class BaseDataParser implements Runnable {
    protected String mParseData;
    protected Object mParseParam;
    private InterfaceDefine.HttpCallback mCallback;

    public void setParseData(String data) {
        mParseData = data;
    }

    public void setCallback(InterfaceDefine.HttpCallback callback) {
        mCallback = callback;
    }

    /** Reports the outcome to the request's callback on the main thread. */
    public void sendMessage(final CommonDefine.HTTP_STATE state) {
        // The callback is read once into a local, so a later setCallback does not change which
        // callback this post reaches.
        final InterfaceDefine.HttpCallback callback = mCallback;
        // With no callback set, the state is dropped.
        if (callback != null) {
            StaticFunction.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onState(state);
                }
            });
        }
    }

    /** Tells the receiver that data handed in through mParseParam has been parsed. */
    protected void sendThreadMessage() {
        sendMessage(CommonDefine.HTTP_STATE.STATE_SUCCESS);
    }

    /** Parses the cached copy of the data instead of a response; false when there is none. */
    public boolean parseLocalCache() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    /** Drops what the parser keeps between requests. */
    public void clear() {
    }
}
