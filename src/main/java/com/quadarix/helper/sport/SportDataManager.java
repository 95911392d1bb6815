/*
 * Provides one lazily created, synchronized instance of an AppDataManager subclass that adds no
 * members of its own.
 */
package com.quadarix.helper.sport;

import com.quadarix.helper.home.data.AppDataManager;

public class SportDataManager extends AppDataManager {

    private static SportDataManager sInstance;

    private SportDataManager() {
    }

    public synchronized static SportDataManager getInstance() {
        if (sInstance == null)
            sInstance = new SportDataManager();
        return sInstance;
    }

}
