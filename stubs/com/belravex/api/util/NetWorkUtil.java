// Stand-in for the maker's network-state library (com.belravex.api): asks the connectivity service.
package com.belravex.api.util;

import com.quadarix.basefunction.StaticFunction;

public class NetWorkUtil {
    public static boolean isOnLineNet() {
        return StaticFunction.netConnected();
    }
}
