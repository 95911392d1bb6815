/*
 * Forwards reservation adds and removes to the event helper as database operations, through one
 * lazily created instance.
 */
package com.quadarix.module.a.a;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.storage.DBDefine;

/**
 * The store of live programme reservations: a(reservation) keeps one, b(reservation) drops it,
 * both in the local database (off the main thread), where the reminders and the guide read them.
 */
public class a {
    private static a sInstance;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized a a() {
        if (sInstance == null) {
            sInstance = new a();
        }
        return sInstance;
    }

    /** Stores a reservation. */
    public void a(LiveDefine.INFO_ITEM_LIVERESERVATION reservation) {
        // The null callback means the caller learns nothing of whether the add succeeded.
        StaticFunction.getEventHelper().executeDBOperation(
                DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_ADD, reservation, null);
    }

    /** Removes a reservation. */
    public void b(LiveDefine.INFO_ITEM_LIVERESERVATION reservation) {
        // The same call with the delete operation; which stored row it matches is decided on the
        // database side.
        StaticFunction.getEventHelper().executeDBOperation(
                DBDefine.ENUM_DBOPERATION.OPERATION_LIVERESERVATION_DELETE, reservation, null);
    }
}
