// Stand-in for the maker's device-info library (com.belravex.api): reads android.os.Build.
package com.belravex.api.util;

import android.os.Build;

public class DeviceInfoUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
