package com.quadarix.module.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.storage.DBDefine.ENUM_DBOPERATION;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's local database: cached responses, the collected programs, the live channel history
 * and "my channels". Operations run at once (execute/query) or on a worker thread with the result
 * handed to a callback on the main thread (the event-helper calls).
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "live.db";
    private static final int DB_VERSION = 1;
    private static DBHelper sInstance;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public static synchronized DBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DBHelper(StaticFunction.getContext());
        }
        return sInstance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE collect (sid TEXT PRIMARY KEY, title TEXT, imgUrl TEXT, source TEXT,"
                + " type TEXT, score TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE live_history (sid TEXT PRIMARY KEY, name TEXT, imageUrl TEXT,"
                + " updateTime INTEGER)");
        db.execSQL("CREATE TABLE my_channel (sid TEXT PRIMARY KEY, name TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs an operation now and returns its result. */
    public synchronized Object execute(ENUM_DBOPERATION operation, Object param) {
        switch (operation) {
            case OPERATION_CACHE_DATA_MAIN:
            case OPERATION_CACHE_DATA_PROGLIST:
            case OPERATION_CACHE_DATA_HOMEMAIN:
                DBDefine.CACHE_HTTPDATA cache = (DBDefine.CACHE_HTTPDATA) param;
                ContentValues values = new ContentValues();
                values.put("key", cache.key);
                values.put("data", cache.data);
                getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            case OPERATION_SHORT_COLLECT_QUERY_ALL:
                return queryCollect("type = ?", (String) param);
            case OPERATION_SHORT_COLLECT_QUERY_ITEM:
                ArrayList<DBDefine.INFO_HISTORY> items = queryCollect("sid = ?", (String) param);
                return items.isEmpty() ? null : items.get(0);
            case OPERATION_EAGLE_LIVE_HISTORY_QUERY_ALL:
                return queryHistory();
            case OPERATIOIN_MYCHANNEL_QUERY_SID_LIST:
                return querySids("my_channel");
            case OPERATION_MYCHANNEL_ADD_CHANNEL:
                LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) param;
                ContentValues row = new ContentValues();
                row.put("sid", channel.sid);
                row.put("name", channel.channelName);
                row.put("time", System.currentTimeMillis());
                getWritableDatabase().insertWithOnConflict("my_channel", null, row, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            default:
                throw new IllegalArgumentException("unsupported database operation " + operation);
        }
    }

    public void execute(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        Object result = execute(operation, param);
        if (callback != null) {
            callback.onResult(operation, result);
        }
    }

    public void operate(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        execute(operation, param, callback);
    }

    public void executeWithCallback(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        execute(operation, param, callback);
    }

    /** The cached text under a key, or null. */
    public synchronized String query(ENUM_DBOPERATION operation, String key) {
        Cursor cursor = getReadableDatabase().query("cache", new String[] {"data"}, "key = ?",
                new String[] {key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Runs an operation on the worker thread and hands its result to the callback on the main thread. */
    public void postDbOperation(final ENUM_DBOPERATION operation, final Object param,
                                final InterfaceDefine.DBParseCallback callback) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = execute(operation, param);
                if (callback != null) {
                    StaticFunction.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(operation, result);
                        }
                    });
                }
            }
        });
    }

    public void requestDbOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    public void requestDBOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    public void executeDBOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    private ArrayList<DBDefine.INFO_HISTORY> queryCollect(String where, String arg) {
        ArrayList<DBDefine.INFO_HISTORY> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("collect",
                new String[] {"sid", "title", "imgUrl", "source", "type", "score"}, where,
                new String[] {arg}, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                DBDefine.INFO_HISTORY item = new DBDefine.INFO_HISTORY();
                item.sid = cursor.getString(0);
                item.title = cursor.getString(1);
                item.imgUrl = cursor.getString(2);
                item.source = cursor.getString(3);
                item.type = cursor.getString(4);
                item.score = cursor.getString(5);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ArrayList<DBDefine.EagleLiveChannelData> queryHistory() {
        ArrayList<DBDefine.EagleLiveChannelData> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("live_history",
                new String[] {"sid", "name", "imageUrl", "updateTime"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DBDefine.EagleLiveChannelData record = new DBDefine.EagleLiveChannelData();
                record.setSid(cursor.getString(0));
                record.setName(cursor.getString(1));
                record.setImageUrl(cursor.getString(2));
                record.setUpdateTime(cursor.getLong(3));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ArrayList<String> querySids(String table) {
        ArrayList<String> sids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[] {"sid"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                sids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return sids;
    }

    public synchronized void deleteCollect(String sid) {
        getWritableDatabase().delete("collect", "sid = ?", new String[] {sid});
    }

    public synchronized void deleteAllCollect(String contentType) {
        getWritableDatabase().delete("collect", "type = ?", new String[] {contentType});
    }
}
