/*
 * Gives static access to the application context and to one lazily built GlobalData.
 */
package com.quadarix.basefunction;

import android.content.Context;

/** Shortcuts to the application context and the user's settings. */
public class Common {
    private static GlobalData sGlobalData;

    public static Context getContext() {
        return StaticFunction.getContext();
    }

    /**
     * Synchronized so that concurrent first calls build only one GlobalData. StaticFunction.init
     * must have run first so the context exists.
     */
    public static synchronized GlobalData getGlobalData() {
        if (sGlobalData == null) {
            sGlobalData = new GlobalData(getContext());
        }
        return sGlobalData;
    }
}
