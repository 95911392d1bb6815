/*
 * Data holders for the home page. The server's poster blocks give each item its own frame and the
 * indexes of its neighbours for key moves. The recommended rows are made of common base items.
 */
package com.quadarix.basefunction.home;

import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home-page data definitions: dynamic poster layouts and the recommended rows.
 */
public class HomeDefine {

    /** A poster block laid out by the server: its frame and the place of each item. */
    public static class DynamicLayout {
        public String id;
        public String title;
        public int width;
        public int height;
        /** Item layouts by item index. */
        public HashMap<Integer, ItemLayout> mItemLayouts;

        /** Position, size and key navigation (item indexes to move to) of one item. */
        public static class ItemLayout {
            public int index;
            public int x;
            public int y;
            public int w;
            public int h;
            public int left;
            public int up;
            public int right;
            public int down;
        }
    }

    /** One item of a common home row. */
    public static class INFO_COMMONITEM {
        public String sid;
        public String title;
        public String imgUrl;
        public int index;
    }

    /** A recommended row of the kids home page. */
    public static class INFO_HOMERECOMMEND {
        public String code;
        public String title;
        public ArrayList<CommonDefine.INFO_BASEITEM> itemList;
    }

    /** The default channel's items as last parsed. */
    public static class INFO_MORETV_CHANNEL {
        /**
         * Created together with the holder, so parsed items can be added without a null check.
         */
        public ArrayList<CommonDefine.INFO_BASEITEM> mDefaultH = new ArrayList<CommonDefine.INFO_BASEITEM>();
    }
}
