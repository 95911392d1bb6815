/*
 * Plain data holders filled from detail responses and read by the player. A programme's detail
 * carries its people, its play URLs (each tagged with the site it comes from) and its trailers for
 * when it is not out yet. INFO_SUBJECT has no members; a class marks itself with it, as the
 * short-video page does, so that forwarded data can be told apart from a programme's detail.
 */
package com.quadarix.basefunction.detail;

import java.util.ArrayList;

/**
 * Detail data of a programme or short video: what the player needs to play it.
 */
public class DetailDefine {

    /** One playable URL of a programme and the site it comes from. */
    public static class INFO_PLAYURL {
        public String source;
        public String sourceName;
        public String playUrl;
    }

    /** The detail of a programme. */
    public static class INFO_DETAIL {
        public String sid;
        public String title;
        public String contentType;
        public String imgUrl;
        public String score;
        public String episode;
        public String sourceName;
        /** Minutes. */
        public int duration;
        public int isHD;
        /** False when the detail could not be had. */
        public boolean state;
        public ArrayList<String> director;
        public ArrayList<String> actors;
        public ArrayList<INFO_PLAYURL> playList;
        public ArrayList<INFO_TRAILER> trailerPlayList;

        /** One episode of a series, as the episode list shows it. */
        public static class INFO_EPISODE {
            public String sid;
            public String title;
        }

        /** A trailer, played in place of a programme that is not out yet. */
        public static class INFO_TRAILER {
            public String source;
            public String playUrl;
        }

        /** Marks forwarded data that is a subject (a list of short videos). */
        public interface INFO_SUBJECT {
        }
    }
}
