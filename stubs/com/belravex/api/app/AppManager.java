// Stand-in for the maker's app-info library (com.belravex.api): answers from the package manager.
package com.belravex.api.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppManager {
    private static AppManager sInstance;
    private final Context mContext;

    private AppManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppManager(context);
        }
        return sInstance;
    }

    public boolean isInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
