/*
 * Holds a short-video list page and its videos. The page implements INFO_SUBJECT so that, when it
 * is passed along as detail data, it can be recognised as a subject rather than a programme.
 */
package com.quadarix.basefunction.shortvideo;

import com.quadarix.basefunction.detail.DetailDefine;

import java.util.ArrayList;

/**
 * Short-video data definitions.
 */
public class ShortVideoDefine {

    /** One page of a short-video list (a subject). */
    public static class SHORTVIDEO implements DetailDefine.INFO_DETAIL.INFO_SUBJECT {
        public int total;
        public int pages;
        public ArrayList<SHORTVIDEOITEM> list;
    }

    /** One short video. */
    public static class SHORTVIDEOITEM {
        public String code;
        public String sid;
        public String title;
        public String imgUrl;
        public String avatarUrl;
        public String updater;
        /** "mm:ss" or "hh:mm:ss". */
        public String duration;
        public String playTimes;
        public String source;
        public String playUrl;
        public int playType;
        public int index;
        /**
         * Uses the same play URL type as a programme's detail, each entry naming its source site.
         */
        public ArrayList<DetailDefine.INFO_PLAYURL> playList;
    }
}
