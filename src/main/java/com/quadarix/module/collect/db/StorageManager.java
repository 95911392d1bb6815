/*
 * Passes adds and deletions of collected programs straight to the database helper that
 * StaticFunction returns, and keeps no state of its own beyond one instance that getInstance
 * creates on first call under the class lock.
 */
package com.quadarix.module.collect.db;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.module.storage.DBDefine;

/** Adds programs to the user's collection and removes them. */
public class StorageManager {
    private static StorageManager sInstance;

    public static synchronized StorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new StorageManager();
        }
        return sInstance;
    }

    public void addCollect(DBDefine.INFO_HISTORY item) {
        StaticFunction.getDBHelper().addCollect(item);
    }

    public void deleteCollect(DBDefine.INFO_HISTORY item) {
        // Only the item's sid reaches the helper, so it alone decides which entry is deleted; a
        // null item throws here before the helper is called.
        StaticFunction.getDBHelper().deleteCollect(item.sid);
    }

    public void deleteAll(String contentType) {
        StaticFunction.getDBHelper().deleteAllCollect(contentType);
    }
}
