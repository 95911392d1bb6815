/*
 * Declares two enums used only as keys and kinds, holding no data themselves. KEY_APPDATA
 * constants are lookup keys into the data managers. The KEY_PARSEMODE_* group is also the mode a
 * parser runs in, so one constant ties a response's parsing to where its result is stored.
 * KEY_PAGEID tells a caller which kind of page an item opens.
 */
package com.quadarix.basefunction;

/**
 * Keys of the data the parsers store in the data managers (and the parse modes that pick which
 * of them a response fills), and the kinds of page a program item opens.
 */
public class SpecialDefine {

    /** Keys of the app data held by the data managers; the KEY_PARSEMODE_* also name parse modes. */
    public enum KEY_APPDATA {
        // program sites and lists
        KEY_PROGSITE_LIST,
        /**
         * The comment groups have no effect in code. Whoever stores data and whoever reads it must
         * use the same constant for the data to meet.
         */
        KEY_PROGSITE_TAG,
        KEY_PROGSITE_SECONDTAG,
        KEY_LIST_INFO,
        KEY_LIST_PROG,
        KEY_MORETV_CHANNEL,
        // filter (retrieval)
        KEY_RETRIEVAL_SITE,
        KEY_RETRIEVAL_INFO,
        KEY_RETRIEVAL_PROG,
        // search
        KEY_SEARCH_HOTKEY,
        KEY_SEARCH_RESULT,
        KEY_SEARCH_VOICE,
        // kids
        KEY_KIDS_HOME_RECOMMEND,
        KEY_KIDS_GOODNIGHT_SONG,
        KEY_KIDS_MESSAGE,
        KEY_KIDS_INFO,
        KEY_KIDS_PROG,
        KEY_KIDS_LIST_PROG,
        KEY_KIDS_PROGSITE_FIRSTTAG,
        KEY_KIDS_PROGSITE_LIST,
        KEY_KIDS_PROGSITE_TAG,
        KEY_KIDS_PROGSITE_SECONDTAG,
        KEY_KIDS_TINGTING_PROGRAM_LIST,
        // music
        KEY_MVRANK_INFO,
        KEY_MVRANK_PROG,
        KEY_MVRANK_TIME,
        KEY_MVSTATION_INFO,
        KEY_MVSTATION_PROG,
        KEY_MVSUBJECT_INFO,
        KEY_MVSUBJECT_PROG,
        KEY_SINGER_INFO,
        KEY_SINGER_PROG,
        // play
        KEY_DETAIL_PLAY,
        KEY_DETAIL_PROG,
        KEY_SHORTVIDEO,
        KEY_SHORTVIDEO_ITEM,
        KEY_WEB_PAGE_PLAYSOURCE_LIST,
        KEY_DANMU_DISPLAY,
        KEY_DANMU_VOD,
        // live channel parse modes
        KEY_PARSEMODE_CHANNEL,
        /**
         * Each of these constants is used both as a storage key and as a parse mode, so renaming
         * or removing one affects both uses.
         */
        KEY_PARSEMODE_CHANNELONE,
        KEY_PARSEMODE_PROGRAM,
        KEY_PARSEMODE_ALL_CHANNEL_LIVE_EIGHT_DAY_PROGRAM,
        KEY_PARSEMODE_ONE_CHANNEL_LIVE_EIGHT_DAY_PROGRAM,
        KEY_PARSEMODE_PLAYPROGRAM,
        KEY_PARSEMODE_LIVEINFO,
        // device and statistics
        KEY_LOCATION,
        KEY_ISP_INFO,
        KEY_BILOGPATH_RETRIEVAL,
        KEY_BILOGPATH_SEARCH_TEXT
    }

    /** The kind of page a program item opens. */
    public enum KEY_PAGEID {
        PAGE_DETAIL,
        PAGE_PLAY,
        /** Any other page; the router opens it itself. */
        PAGE_OTHER
    }
}
