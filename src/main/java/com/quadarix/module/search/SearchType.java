/*
 * Groups search constants. ParseMode values tell the parser what a response holds. Category, its
 * ordinal aliases and TagTitle all point at the same eight category strings, so editing a title in
 * Category changes it everywhere.
 */
package com.quadarix.module.search;

/**
 * Search definitions: what a search request is parsed as, and the result categories. A category
 * is the title of its tab and the title of the result tag it shows, so Category, its numbered
 * names FIRST..EIGHTH (the tab order) and TagTitle hold the same strings.
 */
public class SearchType {

    /** What a search response holds, and so how it is parsed. */
    public enum ParseMode {
        HOT_KEY,
        SEARCH_RESULT,
        VOICE_SEARCH
    }

    /** The parse modes under the names the request side uses. */
    public static class Mode {
        /**
         * Mode maps the request-side names onto ParseMode values; VOICE_SEARCH has no alias here.
         */
        public static final ParseMode HOT_KEY = ParseMode.HOT_KEY;
        public static final ParseMode RESULT = ParseMode.SEARCH_RESULT;
    }

    /** The result categories in tab order; ACTOR (people) is the last tab. */
    public static class Category {
        public static final String ALL = "全部";
        public static final String MOVIE = "影视";
        public static final String VARIETY = "综艺";
        public static final String HOT = "资讯";
        public static final String SPORTS = "体育";
        public static final String COMIC = "少儿";
        public static final String MV = "音乐";
        public static final String ACTOR = "人物";

        /**
         * The ordinal aliases give the tab position: FIRST is tab one and EIGHTH the last.
         * Reordering the tabs means changing these assignments, not the titles.
         */
        public static final String FIRST = ALL;
        public static final String SECOND = MOVIE;
        public static final String THIRD = VARIETY;
        public static final String FOURTH = HOT;
        public static final String FIFTH = SPORTS;
        public static final String SIXTH = COMIC;
        public static final String SEVENTH = MV;
        public static final String EIGHTH = ACTOR;
    }

    /** The titles the parser gives the result tags, one per category. */
    public static class TagTitle {
        /**
         * Each tag title is the category string itself, so a parsed tag and its tab compare equal
         * as strings.
         */
        public static final String ITEMS = Category.ALL;
        public static final String MOVIE_TV = Category.MOVIE;
        public static final String ZONGYI = Category.VARIETY;
        public static final String HOT = Category.HOT;
        public static final String COMIC_KIDS = Category.COMIC;
        public static final String SPORTS = Category.SPORTS;
        public static final String MV = Category.MV;
        public static final String PERSON = Category.ACTOR;
    }
}
