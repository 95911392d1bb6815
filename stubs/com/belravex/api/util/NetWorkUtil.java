// Stand-in for the maker's network-state library (com.belravex.api): asks the connectivity service.
package com.belravex.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadarix.basefunction.StaticFunction;

public class NetWorkUtil {
    public static boolean isOnLineNet() {
        ConnectivityManager manager = (ConnectivityManager) StaticFunction.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
