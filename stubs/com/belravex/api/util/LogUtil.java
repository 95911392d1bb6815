// Stand-in for the maker's logging library (com.belravex.api): writes to android.util.Log.
package com.belravex.api.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
