/*
 * One static concurrent map stands behind every instance of every subclass, so data stored through
 * one manager object can be read through any other.
 */
package com.quadarix.helper.home.data;

import com.quadarix.basefunction.SpecialDefine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one store of parsed data by key; each manager is a view over it. Parsers write to it
 * from worker threads and pages read it on the main thread, so the map is a concurrent one.
 */
public abstract class AppDataManager {
    private static final Map<SpecialDefine.KEY_APPDATA, Object> sAppData = new ConcurrentHashMap<>();

    /** Stores a value; a null value removes the key. */
    public void setAppData(SpecialDefine.KEY_APPDATA key, Object value) {
        if (value == null) {
            // ConcurrentHashMap rejects null values, so null means removal here; a null key throws
            // in every method of this class.
            sAppData.remove(key);
        } else {
            sAppData.put(key, value);
        }
    }

    public Object getAppData(SpecialDefine.KEY_APPDATA key) {
        return sAppData.get(key);
    }

    public void clearAppData(SpecialDefine.KEY_APPDATA key) {
        sAppData.remove(key);
    }
}
