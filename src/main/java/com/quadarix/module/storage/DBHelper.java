/*
 * Wraps one SQLite file as a lazily built singleton. Its tables store cached responses, collected
 * programs, play history, the live channel history, my channels, reservations, messages and live
 * play records. The synchronized execute switches on a DBDefine operation and casts the untyped
 * param to the record that operation expects. It returns a list, a record, a string list or null.
 * The callback variants either run execute on the caller's thread and call back there, or queue it
 * on one worker thread and post the result through StaticFunction.getHandler. The instance lock
 * serializes every synchronized read and write.
 */
package com.quadarix.module.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.basefunction.live.LiveDefine;
import com.quadarix.module.storage.DBDefine.ENUM_DBOPERATION;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's local database: cached responses, the collected programs, the play history, the live
 * channel history and "my channels". Operations run at once (execute/query) or on a worker thread
 * with the result handed to a callback on the main thread (the event-helper calls).
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper creates this file in the app's database directory the first time it is
     * opened.
     */
    private static final String DB_NAME = "live.db";
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade changes nothing, so the old
     * tables stay as they were.
     */
    private static final int DB_VERSION = 1;
    /**
     * Built on the first getInstance and then kept; the class lock guards its creation.
     */
    private static DBHelper sInstance;
    /**
     * One worker thread, so operations queued through postDbOperation run one at a time, in the
     * order they were queued.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public static synchronized DBHelper getInstance() {
        // The helper is built with whatever context StaticFunction.getContext returns at the first
        // call.
        if (sInstance == null) {
            sInstance = new DBHelper(StaticFunction.getContext());
        }
        return sInstance;
    }

    /**
     * Private so that only getInstance creates it; the null cursor factory means default cursors.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. The primary keys declared here are what the
        // CONFLICT_REPLACE inserts collide on, so a save with an existing key overwrites that row.
        db.execSQL("CREATE TABLE cache (key TEXT PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE collect (sid TEXT PRIMARY KEY, title TEXT, imgUrl TEXT, source TEXT,"
                + " type TEXT, score TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE play_history (sid TEXT PRIMARY KEY, title TEXT, imgUrl TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE live_history (sid TEXT PRIMARY KEY, name TEXT, imageUrl TEXT,"
                + " updateTime INTEGER)");
        db.execSQL("CREATE TABLE my_channel (sid TEXT PRIMARY KEY, name TEXT, time INTEGER)");
        // Reservations are keyed on sid, playDate and beginTime together, so one channel can hold
        // several reservations at different times; the delete case matches all three columns.
        db.execSQL("CREATE TABLE reservation (sid TEXT, channelCode TEXT, title TEXT, playDate TEXT,"
                + " beginTime TEXT, endTime TEXT, PRIMARY KEY (sid, playDate, beginTime))");
        db.execSQL("CREATE TABLE message (msgID TEXT PRIMARY KEY, sid TEXT, title TEXT, createTime TEXT)");
        // Holds one play record per channelSid; playRecordRow fills time, and the query sorts
        // newest first on it.
        db.execSQL("CREATE TABLE live_play_record (channelSid TEXT PRIMARY KEY, channelName TEXT, date TEXT,"
                + " playType INTEGER, playerType INTEGER, sourcePosition INTEGER, videoScale INTEGER,"
                + " duration INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs an operation now and returns its result. */
    public synchronized Object execute(ENUM_DBOPERATION operation, Object param) {
        // Every case casts param without checks. A wrong type for the operation throws
        // ClassCastException, and a null record throws NullPointerException on its first field.
        switch (operation) {
            // The three cache operations share one table and differ only in name; the key decides
            // which row is replaced.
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
                // param is the content type; the list is newest collected first, and empty when
                // nothing matches.
                return queryCollect("type = ?", (String) param);
            case OPERATION_SHORT_COLLECT_QUERY_ITEM:
                // sid is the primary key, so at most one row matches; an empty list becomes null.
                ArrayList<DBDefine.INFO_HISTORY> items = queryCollect("sid = ?", (String) param);
                return items.isEmpty() ? null : items.get(0);
            case OPERATION_EAGLE_LIVE_HISTORY_QUERY_ALL:
                return queryHistory();
            // Both operations return the same sid list, oldest added first, because querySids
            // orders by time.
            case OPERATIOIN_MYCHANNEL_QUERY_SID_LIST:
            case OPERATION_MYCHANNEL_QUERY_ALLCHANNEL:
                return querySids("my_channel");
            // Only the item's sid is read; deleting an absent sid changes nothing and still
            // returns null.
            case OPERATION_MYCHANNEL_DELETE_CHANNEL:
                getWritableDatabase().delete("my_channel", "sid = ?",
                        new String[] {((LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) param).sid});
                return null;
            // Replaces any reservation with the same sid, playDate and beginTime, so adding twice
            // keeps one row.
            case OPERATION_LIVERESERVATION_ADD:
                getWritableDatabase().insertWithOnConflict("reservation", null,
                        reservationRow((LiveDefine.INFO_ITEM_LIVERESERVATION) param), SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            case OPERATION_LIVERESERVATION_DELETE:
                LiveDefine.INFO_ITEM_LIVERESERVATION reservation = (LiveDefine.INFO_ITEM_LIVERESERVATION) param;
                getWritableDatabase().delete("reservation", "sid = ? AND playDate = ? AND beginTime = ?",
                        new String[] {reservation.sid, reservation.playDate, reservation.beginTime});
                return null;
            case OPERATION_LIVERESERVATION_QUERY_ALL:
                return queryReservations();
            case OPERATION_MESSAGE_ADD:
                CommonDefine.INFO_MESSAGE message = (CommonDefine.INFO_MESSAGE) param;
                ContentValues msg = new ContentValues();
                msg.put("msgID", message.msgID);
                msg.put("sid", message.sid);
                msg.put("title", message.title);
                msg.put("createTime", message.createTime);
                getWritableDatabase().insertWithOnConflict("message", null, msg, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            // Replaces any earlier record of the channel and stamps it with the current time.
            case OPERATION_LIVE_PLAY_RECORD_SAVE:
                getWritableDatabase().insertWithOnConflict("live_play_record", null,
                        playRecordRow((LiveDefine.LIVE_PLAY_RECORD) param), SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            case OPERATION_LIVE_PLAY_RECORD_QUERY:
                // param is a sid, or null to get the record saved most recently across all
                // channels.
                return queryPlayRecord((String) param);
            case OPERATION_MYCHANNEL_ADD_CHANNEL:
                LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM channel = (LiveDefine.INFO_LIVECHANNEL.INFO_CHANNELITEM) param;
                ContentValues row = new ContentValues();
                row.put("sid", channel.sid);
                row.put("name", channel.channelName);
                // Adding a channel that is already present replaces its row and moves its time
                // forward, so it sorts after the others in querySids.
                row.put("time", System.currentTimeMillis());
                getWritableDatabase().insertWithOnConflict("my_channel", null, row, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            // An operation with no case here throws instead of returning null.
            default:
                throw new IllegalArgumentException("unsupported database operation " + operation);
        }
    }

    /**
     * Runs the operation and calls back synchronously on the caller's thread; the callback may be
     * null.
     */
    public void execute(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        Object result = execute(operation, param);
        if (callback != null) {
            callback.onResult(operation, result);
        }
    }

    /**
     * Same as the three-argument execute: synchronous, on the caller's thread.
     */
    public void operate(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        execute(operation, param, callback);
    }

    /**
     * Also synchronous: the callback runs before this returns.
     */
    public void executeWithCallback(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        execute(operation, param, callback);
    }

    /** Runs an operation now (as execute). */
    public Object a(ENUM_DBOPERATION operation, Object param) {
        return execute(operation, param);
    }

    /** Runs an operation on the worker thread, the result to the callback on the main thread (as postDbOperation). */
    public void b(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    /** The cached text under a key, or null. */
    public synchronized String query(ENUM_DBOPERATION operation, String key) {
        // Reads straight from the cache table by primary key, so at most one row comes back; no
        // row gives null.
        Cursor cursor = getReadableDatabase().query("cache", new String[] {"data"}, "key = ?",
                new String[] {key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally keeps a failed read from leaving the cursor open.
            cursor.close();
        }
    }

    /** Runs an operation on the worker thread and hands its result to the callback on the main thread. */
    public void postDbOperation(final ENUM_DBOPERATION operation, final Object param,
                                final InterfaceDefine.DBParseCallback callback) {
        // The worker calls execute, which takes the instance lock, so queued work still waits for
        // synchronous calls made on other threads.
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // If execute throws, the task ends here and the callback is never posted.
                final Object result = execute(operation, param);
                if (callback != null) {
                    // result is captured as final so the posted runnable hands the callback
                    // exactly what execute returned.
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

    /**
     * requestDbOperation, requestDBOperation and executeDBOperation all queue through
     * postDbOperation, so they are asynchronous, unlike operate and executeWithCallback.
     */
    public void requestDbOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    public void requestDBOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    public void executeDBOperation(ENUM_DBOPERATION operation, Object param, InterfaceDefine.DBParseCallback callback) {
        postDbOperation(operation, param, callback);
    }

    /**
     * Shared by both collect queries: where picks the column and arg gives its value; rows come
     * newest first by time.
     */
    private ArrayList<DBDefine.INFO_HISTORY> queryCollect(String where, String arg) {
        ArrayList<DBDefine.INFO_HISTORY> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("collect",
                new String[] {"sid", "title", "imgUrl", "source", "type", "score"}, where,
                new String[] {arg}, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                DBDefine.INFO_HISTORY item = new DBDefine.INFO_HISTORY();
                // The column indexes follow the projection order above, not the order of the
                // table's columns.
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
                // updateTime is read with getLong to keep the full width of the INTEGER column.
                record.setUpdateTime(cursor.getLong(3));
                list.add(record);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds the full reservation row; all six columns come from the item, and no time stamp is
     * added.
     */
    private static ContentValues reservationRow(LiveDefine.INFO_ITEM_LIVERESERVATION item) {
        ContentValues row = new ContentValues();
        row.put("sid", item.sid);
        row.put("channelCode", item.channelCode);
        row.put("title", item.title);
        row.put("playDate", item.playDate);
        row.put("beginTime", item.beginTime);
        row.put("endTime", item.endTime);
        return row;
    }

    private ArrayList<LiveDefine.INFO_ITEM_LIVERESERVATION> queryReservations() {
        ArrayList<LiveDefine.INFO_ITEM_LIVERESERVATION> list = new ArrayList<>();
        // Ordered as text by playDate and then beginTime. 09:00 sorts before 10:00, but 9:00 would
        // sort after 10:00, so these strings need a fixed width.
        Cursor cursor = getReadableDatabase().query("reservation", new String[] {"sid", "channelCode", "title",
                "playDate", "beginTime", "endTime"}, null, null, null, null, "playDate, beginTime");
        try {
            while (cursor.moveToNext()) {
                LiveDefine.INFO_ITEM_LIVERESERVATION item = new LiveDefine.INFO_ITEM_LIVERESERVATION();
                item.sid = cursor.getString(0);
                item.channelCode = cursor.getString(1);
                item.title = cursor.getString(2);
                item.playDate = cursor.getString(3);
                item.beginTime = cursor.getString(4);
                item.endTime = cursor.getString(5);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * time is set here rather than taken from the record, so each save becomes the newest for the
     * null-sid query.
     */
    private static ContentValues playRecordRow(LiveDefine.LIVE_PLAY_RECORD record) {
        ContentValues row = new ContentValues();
        row.put("channelSid", record.channelSid);
        row.put("channelName", record.channelName);
        row.put("date", record.date);
        row.put("playType", record.playType);
        row.put("playerType", record.playerType);
        row.put("sourcePosition", record.sourcePosition);
        row.put("videoScale", record.videoScale);
        row.put("duration", record.duration);
        row.put("time", System.currentTimeMillis());
        return row;
    }

    private LiveDefine.LIVE_PLAY_RECORD queryPlayRecord(String sid) {
        // With a null sid there is no where clause, so the newest row of any channel is returned;
        // the limit of 1 keeps at most one row either way.
        Cursor cursor = getReadableDatabase().query("live_play_record", new String[] {"channelSid", "channelName",
                        "date", "playType", "playerType", "sourcePosition", "videoScale", "duration"},
                sid == null ? null : "channelSid = ?", sid == null ? null : new String[] {sid},
                null, null, "time DESC", "1");
        try {
            // No matching row gives null rather than an empty record.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LiveDefine.LIVE_PLAY_RECORD record = new LiveDefine.LIVE_PLAY_RECORD();
            record.channelSid = cursor.getString(0);
            record.channelName = cursor.getString(1);
            record.date = cursor.getString(2);
            record.playType = cursor.getInt(3);
            record.playerType = cursor.getInt(4);
            record.sourcePosition = cursor.getInt(5);
            record.videoScale = cursor.getInt(6);
            record.duration = cursor.getInt(7);
            return record;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the sid column of any table that has a time column, oldest first; execute uses it for
     * my_channel.
     */
    private ArrayList<String> querySids(String table) {
        ArrayList<String> sids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[] {"sid"}, null, null, null, null, "time");
        try {
            while (cursor.moveToNext()) {
                sids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return sids;
    }

    /** Stores a collected program, newest first in the lists. */
    public synchronized void addCollect(DBDefine.INFO_HISTORY item) {
        ContentValues row = new ContentValues();
        row.put("sid", item.sid);
        row.put("title", item.title);
        row.put("imgUrl", item.imgUrl);
        row.put("source", item.source);
        row.put("type", item.type);
        row.put("score", item.score);
        row.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("collect", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores what was played last under a sid (a short-video subject), with its title and picture. */
    public synchronized void saveHistory(String sid, String title, String imgUrl) {
        ContentValues row = new ContentValues();
        row.put("sid", sid);
        row.put("title", title);
        row.put("imgUrl", imgUrl);
        row.put("time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("play_history", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Runs on the caller's thread under the instance lock; a missing sid deletes nothing.
     */
    public synchronized void deleteCollect(String sid) {
        getWritableDatabase().delete("collect", "sid = ?", new String[] {sid});
    }

    /**
     * Removes every collected item of one content type, the same filter that
     * OPERATION_SHORT_COLLECT_QUERY_ALL reads with.
     */
    public synchronized void deleteAllCollect(String contentType) {
        getWritableDatabase().delete("collect", "type = ?", new String[] {contentType});
    }
}
