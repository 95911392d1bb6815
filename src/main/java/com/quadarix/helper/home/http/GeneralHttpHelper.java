/*
 * Gives one shared instance of the base HTTP helper, created on first request, so every caller
 * reaches the same BaseHttpHelper state.
 */
package com.quadarix.helper.home.http;

import com.quadarix.helper.BaseHttpHelper;

/**
 * The helper the parsers and pages use for what every HTTP helper shares, e.g. recording when
 * cached data was loaded (the record is shared with the other helpers).
 */
public class GeneralHttpHelper extends BaseHttpHelper {
    private static GeneralHttpHelper sInstance;

    private GeneralHttpHelper() {
    }

    /**
     * Synchronized so two first calls cannot make two instances.
     */
    public static synchronized GeneralHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GeneralHttpHelper();
        }
        return sInstance;
    }
}
