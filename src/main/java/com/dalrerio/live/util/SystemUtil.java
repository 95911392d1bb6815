/*
 * Returns the Android API level of the running device, read directly from Build.VERSION.SDK_INT.
 */
package com.dalrerio.live.util;

import android.os.Build;

/** Facts about the device the app runs on. */
public class SystemUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
