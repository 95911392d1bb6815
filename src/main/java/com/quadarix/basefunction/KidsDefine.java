/*
 * Groups data holders and constants for the kids section: a message record ordered by its index,
 * numeric codes for the home entrances, preference key names for the alarm clock settings, and an
 * enum of request types.
 */
package com.quadarix.basefunction;

/**
 * definitions of Kids
 * 
 */
public class KidsDefine {

    public static class INFO_KIDS_MESSAGE implements Comparable<INFO_KIDS_MESSAGE>{
        public String title;
        public String createTime;
        public String icon;
        public String displayTime;
        public int index;
        public int type;
        public int sid;
        public String url;
        public int status;
        public String content;
        public String publishTime;

        /**
         * Sorts ascending by index, so a message with index 1 comes before one with index 3; equal
         * indexes compare as 0 even when other fields differ.
         */
        @Override
        public int compareTo(INFO_KIDS_MESSAGE o) {
            if (index > o.index){
                return 1;
            } else if (index < o.index){
                return -1;
            } else{
                return 0;
            }
        }
    }

    public static class KidsHomeEntrance {
        /**
         * Entrance codes run from 0 to 4 in this order.
         */
        public static final int RECOMMENDATION = 0;
        public static final int COLLECTION = 1;
        public static final int ANIMATION = 2;
        public static final int RHYME = 3;
        public static final int LIVE = 4;
    }

    public static class KIDS_CLOCK {
        public static final String KEY_KIDS_ALARM_CLOCK_SELECT_TIME = "kids_alarm_clock_select_time";
        public static final String KEY_KIDS_ALARM_CLOCK_SELECT_INDEX = "kids_alarm_clock_select_index";
        public static final String KEY_KIDS_ALARM_CLOCK_SELECT_CUSTOM_TIME = "kids_alarm_clock_select_custom_time";
    }

    public static enum TYPE_KIDS_REQUEST {
        TYPE_KIDS_HOME_RECOMMEND,
        TYPE_KIDS_MESSAGE_PLANE,
        TYPE_KIDS_GOODNIGHT_SONG_LIST;
    }
}
