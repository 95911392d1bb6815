/*
 * A lazily made singleton whose check answers true for any name, so callers that wait on a request
 * go on at once.
 */
package com.quadarix.helper.request;

/**
 * Tells whether one of the host app's background requests (named by a REQUEST_* string) is done.
 * This module starts none of them, so none is ever outstanding here.
 */
public class RequestHelper {
    private static RequestHelper sInstance;

    /** Called when the named request has finished. */
    public interface RequestCallback {
        void onRequest();
    }

    public static synchronized RequestHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RequestHelper();
        }
        return sInstance;
    }

    public boolean isRequestFinished(String requestName) {
        // requestName is not read, so null also gives true.
        return true;
    }
}
