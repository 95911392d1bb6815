package com.quadarix.helper.home.data;

import com.quadarix.basefunction.SpecialDefine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store of parsed data by key. Parsers write to it from worker threads and pages read it on the
 * main thread, so the map is a concurrent one.
 */
public abstract class AppDataManager {
    private final Map<SpecialDefine.KEY_APPDATA, Object> mAppData = new ConcurrentHashMap<>();

    /** Stores a value; a null value removes the key. */
    public void setAppData(SpecialDefine.KEY_APPDATA key, Object value) {
        if (value == null) {
            mAppData.remove(key);
        } else {
            mAppData.put(key, value);
        }
    }

    public Object getAppData(SpecialDefine.KEY_APPDATA key) {
        return mAppData.get(key);
    }

    public void clearAppData(SpecialDefine.KEY_APPDATA key) {
        mAppData.remove(key);
    }
}
