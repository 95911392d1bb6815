/*
 * Declares the two callback types through which the data layer hands back its outcomes. Callers
 * implement them, and the request or database code calls them.
 */
package com.quadarix.basefunction;

import com.quadarix.module.storage.DBDefine;

/**
 * Callbacks of the data layer: the outcome of an HTTP request and the result of a database
 * operation.
 */
public class InterfaceDefine {

    /** Told on the main thread how an HTTP request and the parsing of its answer ended. */
    public interface HttpCallback {
        void onState(CommonDefine.HTTP_STATE state);
    }

    /** Handed the result of a database operation (a list, a record or null, by operation). */
    public interface DBParseCallback {
        /**
         * result is typed Object, so the receiver must cast it according to operation.
         */
        void onResult(DBDefine.ENUM_DBOPERATION operation, Object result);
    }
}
