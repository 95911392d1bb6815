/*
 * Menu entries order themselves by gravity, and a first-level entry with its second-level list
 * orders by its first entry, so Collections.sort on either list gives the menu order. A switch
 * entry keeps both of its texts and shows one according to isForward. The selection keeps the
 * chosen entry and its index on each level.
 */
package com.quadarix.basefunction.play;

import java.util.ArrayList;

/**
 * Data definitions of the play menu: first-level items with their second-level lists, and what
 * the user selected. Items are ordered by gravity, lowest first.
 */
public class menuDefine {

    /** One menu entry. */
    public static class MENU_ITEM implements Comparable<MENU_ITEM> {
        /** How the entry is drawn and chosen, e.g. "text_item", "select_item", "switch_item". */
        public String itemType;
        public String itemName;
        /** Place in the menu: entries sort by ascending gravity. */
        public int gravity;
        public boolean isFocusable;
        public boolean isItemSelect;
        /** Selected as soon as it gets the focus, without OK. */
        public boolean isSelectByFocus;
        /** The value behind the entry (a source, a scale, a flag ...). */
        public Object extraInfo;
        /** The two states of a "switch_item". */
        public INFO_MENU_SWITCHITEM dataSwitchitem;

        @Override
        public int compareTo(MENU_ITEM another) {
            // Integer.compare avoids overflow; equal gravities compare as 0, so a stable sort
            // keeps their given order.
            return Integer.compare(gravity, another.gravity);
        }
    }

    /** The two texts of a switch entry and which one applies now. */
    public static class INFO_MENU_SWITCHITEM {
        public boolean isForward;
        public String forwardOperationText;
        public String reverseOperationText;
    }

    /** A first-level entry with its second-level list; ordered as its first-level entry. */
    public static class INFO_MENU_ITEM implements Comparable<INFO_MENU_ITEM> {
        public MENU_ITEM firstMenu;
        public ArrayList<MENU_ITEM> secondMenuList;

        @Override
        public int compareTo(INFO_MENU_ITEM another) {
            // firstMenu must be set on both sides, or this throws a NullPointerException.
            return firstMenu.compareTo(another.firstMenu);
        }
    }

    /** What the user selected: the entry and the index on each level (-1 for none). */
    public static class INFO_SELECT_MENU {
        public INFO_MENU_ITEM menuItem;
        /**
         * Java starts these at 0, so -1 for none has to be set explicitly when the selection is
         * made.
         */
        public int firstMenuIndex;
        public int secondMenuIndex;
        public int thirdMenuIndex;
    }
}
