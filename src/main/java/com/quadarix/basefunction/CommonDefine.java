/*
 * Collects plain data holders and constants; the key-code mapping is their only behaviour. Parsers
 * write the public fields of the INFO_* beans directly. Fields never set keep Java defaults (null
 * for strings and lists, 0 for numbers, false for flags), so readers must allow for them. Nested
 * classes that share a simple name, such as the two INFO_SITEITEM types, are distinct and must be
 * named through their outer class.
 */
package com.quadarix.basefunction;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Data definitions shared by the list, filter, search and play pages: the beans the parsers fill,
 * the outcome of an HTTP request, jump keys and the remote-control key mapping.
 */
public class CommonDefine {

    /** Outcome of an HTTP request as reported to its callback. */
    public enum HTTP_STATE {
        STATE_SUCCESS,
        STATE_ERROR,
        /** The host could not be reached. */
        STATE_HOSTERROR,
        /** The server answered that the item is no longer available. */
        STATE_EXPIRED
    }

    /** What a program-list response is parsed for, which decides where the parser stores it. */
    public enum TYPE_PROGRAM_LIST {
        GENERAL_PROGRAM_LIST,
        KIDS_PROGRAM_LIST,
        MV_PROGRAM_LIST
    }

    /** Which site list a program-site response belongs to. */
    public enum TYPE_PROGRAM_SITE {
        SITE_OTHER,
        SITE_KIDS
    }

    /** Keys of the values handed to a page when it is opened. */
    public static class EXTRA_JUMPER_MODEL {
        /** Play mode of the play page, e.g. "live"; the same key the start intent uses. */
        public static final String LIVE_MODE = "mode";
        /**
         * These keys are the extra names a page's opener and the page itself agree on, so sender
         * and receiver must use the same constant. Each value matches its field name except
         * LIVE_MODE.
         */
        public static final String SID = "sid";
        public static final String SHORTVIDEO_SUB_CODE = "shortVideoSubCode";
        public static final String SHORTVIDEO_SID = "shortVideoSid";
        public static final String SHORTVIDEO_TYPE = "shortVideoType";
        public static final String SHORTVIDEO_TITLE = "shortVideoTitle";
        public static final String SHORTVIDEO_IMG_URL = "shortVideoImgUrl";
        public static final String SHORTVIDEO_ENTER_TYPE = "shortVideoEnterType";
    }

    /** Remote-control key mapping. */
    public static class KeyCode {
        /**
         * The key code of a remote's key event, with the confirm keys (D-pad centre and the
         * numeric-pad enter) folded into KEYCODE_ENTER, which is what the pages switch on.
         */
        public static int getKeyCode(KeyEvent event) {
            // Example: a D-pad centre press returns KEYCODE_ENTER, while KEYCODE_DPAD_UP and every
            // other code come back unchanged. A page therefore needs only one confirm case.
            int code = event.getKeyCode();
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    return KeyEvent.KEYCODE_ENTER;
                default:
                    return code;
            }
        }
    }

    /** One poster of a program list. */
    public static class INFO_BASEITEM {
        /**
         * Every field holds what the parser read. A poster missing a value keeps null for strings
         * and 0 or false for numbers and flags.
         */
        public String sid;
        public String pSid;
        public String title;
        public String contentType;
        public String imgUrl;
        public String iconUrl;
        public String iconCode;
        public String score;
        public String high;
        public String programInfo;
        public String recInfo;
        public String location;
        public String source;
        public String linkValue;
        public String timeLine;
        public int linkType;
        public int subType;
        public int recommendType;
        public int index;
        public boolean isDirector;
    }

    /** A program entry read by the common program reader of the parsers. */
    public static class INFO_PROGRAMITEM {
        public String sid;
        public String title;
        public String contentType;
        public String imgUrl;
        public String score;
        public int linkType;
    }

    /** Paging data of a program list. */
    public static class INFO_PROGRAMLIST_TOTAL {
        public String title;
        public String imgUrl;
        /**
         * Starts as the empty string, unlike the other string fields here, which start as null.
         */
        public String params = "";
        public String year;
        public String week;
        /**
         * These stay 0 until filled, so code that divides by pageSize or pageCount has to handle
         * 0.
         */
        public int count;
        public int pageCount;
        public int pageSize;
        public int curPageIndex;
        public int subAmounts;
    }

    /** A site (column) of the program-list page with its entries. */
    public static class INFO_LISTSITE {
        public String siteName;
        public String contentType;
        public int siteType;
        /**
         * Holds INFO_LISTSITE.INFO_SITEITEM, a different type from the retrieval site's
         * INFO_SITEITEM. The list is null until something creates it.
         */
        public ArrayList<INFO_SITEITEM> itemList;

        public static class INFO_SITEITEM {
            public String code;
            public String name;
            public String subTitle;
            public String contentType;
            public String templateCode;
            public String bgImgUrl;
            public int itemType;
        }
    }

    /** The filter (retrieval) conditions of one content type. */
    public static class INFO_RETRIVALSITE {
        public String siteName;
        public String contentType;
        public ArrayList<String> retrievalCode;
        /**
         * A list of lists: each outer entry is one group of tag items.
         */
        public ArrayList<ArrayList<INFO_SITEITEM>> retrievalTagList;
        /**
         * The sort choices use the same code and name pair as the tag items.
         */
        public ArrayList<INFO_SITEITEM> sortList;

        public static class INFO_SITEITEM {
            public String code;
            public String name;
        }
    }

    /** One hot search keyword. */
    public static class INFO_SEARCH_HOTKEY {
        public String code;
        public String title;
        public String contentType;
    }

    /** The result of a keyword search, grouped by tag. */
    public static class INFO_SEARCH_RESULT {
        public String code;
        /**
         * Starts false; tagList and actorList start as null whatever this flag says.
         */
        public boolean bResultEmpty;
        public List<INFO_RESULT_TAG> tagList;
        /**
         * Despite its name, this is a single INFO_RESULT_PERSON whose itemList holds the people
         * and whose title heads them.
         */
        public INFO_RESULT_PERSON actorList;

        public static class INFO_RESULT_TAG {
            public String title;
            public ArrayList<INFO_RESULT_ITEM> programList;
        }

        public static class INFO_RESULT_ITEM {
            public String sid;
            public String title;
            public String contentType;
            public String imgUrl;
            public String iconUrl;
            public String iconCode;
            public String score;
            public String high;
            public String linkValue;
            /**
             * These two are CharSequence rather than String, so they can carry styled text; the
             * other text fields are plain strings.
             */
            public CharSequence area;
            public CharSequence programInfo;
            public int linkType;
            public boolean longVideoFlag;
            public ArrayList<String> actors;
            public ArrayList<String> diretctors;
        }

        public static class INFO_RESULT_PERSON {
            public String title;
            public ArrayList<INFO_PERSON_ITEM> itemList;

            public static class INFO_PERSON_ITEM {
                public String name;
                public String imgUrl;
                public String high;
            }
        }
    }

    /** The result of a voice search. */
    public static class INFO_VOICESEARCH {
        public String searchWord;
        public int searchCount;
        /**
         * The five lists are separate fields that each start as null, so a result may fill some
         * and leave others unset.
         */
        public ArrayList<INFO_BASEITEM> longVideoList;
        public ArrayList<INFO_BASEITEM> shortVideoList;
        public ArrayList<INFO_BASEITEM> subjectList;
        public ArrayList<INFO_BASEITEM> actorList;
        public ArrayList<INFO_BASEITEM> labelList;
    }

    /** One on-screen comment (danmu). */
    public static class INFO_DANMU {
        public String content;
        public int contentColor;
        public boolean showEdge;
    }

    /** A message kept in the message store. */
    public static class INFO_MESSAGE {
        /**
         * msgID and createTime are kept as strings, with no conversion to numbers or dates.
         */
        public String msgID;
        public String sid;
        public String title;
        public String createTime;
    }
}
