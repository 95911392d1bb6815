/*
 * Declares the operation codes that DBHelper.execute switches on, and the plain record types it
 * reads and writes. Each enum constant's comment names the record type the caller must pass or
 * will get back.
 */
package com.quadarix.module.storage;

import com.dalrerio.live.history.model.PlayHistoryRecord;

/**
 * Definitions of the local database: the operations it runs and the records it stores.
 */
public class DBDefine {

    /** The operations of the local database. */
    public enum ENUM_DBOPERATION {
        /** Store a cached response (CACHE_HTTPDATA) of the main lists. */
        OPERATION_CACHE_DATA_MAIN,
        /** Store a cached program-list response (CACHE_HTTPDATA). */
        OPERATION_CACHE_DATA_PROGLIST,
        /** Store a cached home response (CACHE_HTTPDATA). */
        OPERATION_CACHE_DATA_HOMEMAIN,
        /** Read one cached home response by key. */
        OPERATION_CACHE_DATA_HOMEMAIN_QUERY_ITEM,
        /** All collected short videos / programs of a content type (INFO_HISTORY list). */
        OPERATION_SHORT_COLLECT_QUERY_ALL,
        /** The collected item with a sid (INFO_HISTORY or null). */
        OPERATION_SHORT_COLLECT_QUERY_ITEM,
        /** The live channel history (EagleLiveChannelData list). */
        OPERATION_EAGLE_LIVE_HISTORY_QUERY_ALL,
        /** All live programme reservations (INFO_ITEM_LIVERESERVATION list). */
        OPERATION_LIVERESERVATION_QUERY_ALL,
        /** Store a reservation (INFO_ITEM_LIVERESERVATION). */
        OPERATION_LIVERESERVATION_ADD,
        /** Remove a reservation (INFO_ITEM_LIVERESERVATION). */
        OPERATION_LIVERESERVATION_DELETE,
        /** Store a message (INFO_MESSAGE). */
        OPERATION_MESSAGE_ADD,
        /** Add a channel to "my channels". */
        OPERATION_MYCHANNEL_ADD_CHANNEL,
        /** Remove a channel from "my channels". */
        OPERATION_MYCHANNEL_DELETE_CHANNEL,
        /** All channels of "my channels" (their sids). */
        OPERATION_MYCHANNEL_QUERY_ALLCHANNEL,
        /** The sids of "my channels". */
        OPERATIOIN_MYCHANNEL_QUERY_SID_LIST,
        /** Store the play record of a live channel (LiveDefine.LIVE_PLAY_RECORD). */
        OPERATION_LIVE_PLAY_RECORD_SAVE,
        /** The play record of the channel with a sid; with no sid the one saved last (or null). */
        OPERATION_LIVE_PLAY_RECORD_QUERY
    }

    /** A cached HTTP response under its key. */
    public static class CACHE_HTTPDATA {
        /**
         * key is the cache table's primary key, so storing under an existing key replaces the old
         * data.
         */
        public String key;
        public String data;
    }

    /** A collected (or watched) program. */
    public static class INFO_HISTORY {
        /**
         * sid is the primary key of the collect table, so collecting the same sid again overwrites
         * its row.
         */
        public String sid;
        /**
         * title, imgUrl and source map to the collect columns of the same names; queryCollect
         * fills every field back from a row.
         */
        public String title;
        public String imgUrl;
        /**
         * score is kept as text, not as a number, both here and in the collect table.
         */
        public String score;
        public String source;
        /** The content type. */
        public String type;
    }

    /** A live channel the user watched (sorted as PlayHistoryRecord says: newest first). */
    public static class EagleLiveChannelData implements PlayHistoryRecord {
        /**
         * Each field maps to the live_history column of the same name; sid is that table's primary
         * key.
         */
        private String sid;
        private String name;
        private String imageUrl;
        /**
         * updateTime is read from its INTEGER column with Cursor.getLong, so values beyond the int
         * range keep their full width.
         */
        private long updateTime;

        @Override
        public String getSid() {
            return sid;
        }

        /**
         * The setters let DBHelper.queryHistory fill a fresh record column by column from the
         * cursor.
         */
        @Override
        public void setSid(String sid) {
            this.sid = sid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public long getUpdateTime() {
            return updateTime;
        }

        @Override
        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            // Leaves out imageUrl and prints, for example, EagleLiveChannelData{sid=abc,
            // name=News, updateTime=5}.
            return "EagleLiveChannelData{sid=" + sid + ", name=" + name + ", updateTime=" + updateTime + "}";
        }
    }
}
