/*
 * Holds one list layout: attributes for the items, the focused item, the shadow and the list
 * itself, plus an x/y offset. Four static factories each build new ItemAttr and ListAttr objects,
 * fill them with fixed numbers and store them through the setters, so each call returns an
 * independent instance. Any field a factory does not set keeps the ItemAttr or ListAttr default.
 * The getters hand back the stored objects themselves, so editing a returned attribute changes
 * this layout.
 */
package com.quadarix.viewmodule.player;

import com.quadarix.basectrl.grid.ItemAttr;
import com.quadarix.basectrl.grid.ListAttr;

public class ListLayoutInfo {
    private ItemAttr mFocusAttr;
    private ItemAttr mItemAttr;
    private ListAttr mListAttr;
    private ItemAttr shadowAttr;
    /**
     * Both offsets start at 0, but every factory below sets them explicitly.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * Horizontal list and the only factory that sets fontSize (200). It leaves scale and
     * isSelfScale at their ItemAttr defaults.
     */
    public static ListLayoutInfo generateHorizontal() {
        ItemAttr focusAttr = new ItemAttr();
        // The focus attribute gets an even padding of 6 on each side.
        focusAttr.paddingLeft = 6;
        focusAttr.paddingTop = 6;
        focusAttr.paddingRight = 6;
        focusAttr.paddingBottom = 6;

        ItemAttr shadowAttr = new ItemAttr();
        // Shadow padding is 79 on the left and right and 119 on the top and bottom.
        shadowAttr.paddingLeft = 79;
        shadowAttr.paddingTop = 119;
        shadowAttr.paddingRight = 79;
        shadowAttr.paddingBottom = 119;

        ListAttr listAttr = new ListAttr();
        listAttr.gap = 82;
        // List padding is asymmetric: 204 on the left and 134 on the right, with 30 at the top and
        // none at the bottom.
        listAttr.paddingLeft = 204;
        listAttr.paddingRight = 134;
        listAttr.paddingBottom = 0;
        listAttr.paddingTop = 30;
        listAttr.mOrientation = ListAttr.Orientation.HORIZONTAL;

        ItemAttr itemAttr = new ItemAttr();
        // Items are 232 by 348, with padding of 12 at the sides and 18 at the top and bottom.
        itemAttr.width = 232;
        itemAttr.height = 348;
        itemAttr.paddingLeft = 12;
        itemAttr.paddingTop = 18;
        itemAttr.paddingRight = 12;
        itemAttr.paddingBottom = 18;
        itemAttr.fontSize = 200;

        ListLayoutInfo listLayoutInfo = new ListLayoutInfo();
        listLayoutInfo.setmFocusAttr(focusAttr);
        listLayoutInfo.setmItemAttr(itemAttr);
        listLayoutInfo.setmListAttr(listAttr);
        listLayoutInfo.setShadowAttr(shadowAttr);
        listLayoutInfo.setmOffsetX(0);
        // The list is placed at x 0, y 580.
        listLayoutInfo.setmOffsetY(580);
        return listLayoutInfo;
    }

    /**
     * Vertical preview list with every padding zeroed, so only the gap of 16, the 850 by 99 item
     * size, a scale of 1.0 and the offset carry layout values.
     */
    public static ListLayoutInfo generatePreviewVertical() {
        ListAttr listAttr = new ListAttr();
        listAttr.gap = 16;
        listAttr.paddingLeft = 0;
        listAttr.paddingRight = 0;
        listAttr.paddingBottom = 0;
        listAttr.paddingTop = 0;
        listAttr.mOrientation = ListAttr.Orientation.VERTICAL;

        ItemAttr itemAttr = new ItemAttr();
        itemAttr.width = 850;
        itemAttr.height = 99;
        itemAttr.paddingLeft = 0;
        itemAttr.paddingTop = 0;
        itemAttr.paddingRight = 0;
        itemAttr.paddingBottom = 0;
        itemAttr.scale = 1.0f;
        // Focus and shadow paddings are set to zero explicitly rather than left to the ItemAttr
        // defaults.
        ItemAttr focusItemeAttr = new ItemAttr();
        focusItemeAttr.paddingLeft = 0;
        focusItemeAttr.paddingTop = 0;
        focusItemeAttr.paddingRight = 0;
        focusItemeAttr.paddingBottom = 0;

        ItemAttr shadowItemeAttr = new ItemAttr();
        shadowItemeAttr.paddingLeft = 0;
        shadowItemeAttr.paddingTop = 0;
        shadowItemeAttr.paddingRight = 0;
        shadowItemeAttr.paddingBottom = 0;
        ListLayoutInfo listLayoutInfo = new ListLayoutInfo();
        listLayoutInfo.setmItemAttr(itemAttr);
        listLayoutInfo.setmFocusAttr(focusItemeAttr);
        listLayoutInfo.setShadowAttr(shadowItemeAttr);
        listLayoutInfo.setmListAttr(listAttr);
        // The list is placed at x 960, y 215.
        listLayoutInfo.setmOffsetX(960);
        listLayoutInfo.setmOffsetY(215);

        return listLayoutInfo;
    }

    /**
     * Uses the same list attributes as the preview list, a gap of 16 and no padding. Items are 644
     * by 140 with 2 of side padding, and isSelfScale is true.
     */
    public static ListLayoutInfo generateShortVideoList() {
        ListAttr listAttr = new ListAttr();
        listAttr.gap = 16;
        listAttr.paddingLeft = 0;
        listAttr.paddingRight = 0;
        listAttr.paddingBottom = 0;
        listAttr.paddingTop = 0;
        listAttr.mOrientation = ListAttr.Orientation.VERTICAL;

        ItemAttr itemAttr = new ItemAttr();
        itemAttr.width = 644;
        itemAttr.height = 140;
        itemAttr.paddingLeft = 2;
        itemAttr.paddingTop = 0;
        itemAttr.paddingRight = 2;
        itemAttr.paddingBottom = 0;
        itemAttr.scale = 1.0f;
        itemAttr.isSelfScale = true;

        ItemAttr focusItemeAttr = new ItemAttr();
        // Focus padding is asymmetric: 29 on the left and 39 on the right, with 59 at the top and
        // bottom.
        focusItemeAttr.paddingLeft = 29;
        focusItemeAttr.paddingTop = 59;
        focusItemeAttr.paddingRight = 39;
        focusItemeAttr.paddingBottom = 59;

        ItemAttr shadowItemeAttr = new ItemAttr();
        shadowItemeAttr.paddingLeft = 0;
        shadowItemeAttr.paddingTop = 0;
        shadowItemeAttr.paddingRight = 0;
        shadowItemeAttr.paddingBottom = 0;
        ListLayoutInfo listLayoutInfo = new ListLayoutInfo();
        listLayoutInfo.setmItemAttr(itemAttr);
        listLayoutInfo.setmFocusAttr(focusItemeAttr);
        listLayoutInfo.setShadowAttr(shadowItemeAttr);
        listLayoutInfo.setmListAttr(listAttr);
        listLayoutInfo.setmOffsetX(0);
        // Unlike the other factories, this one places the list at the origin, x 0, y 0.
        listLayoutInfo.setmOffsetY(0);
        return listLayoutInfo;
    }

    //体育短视频部分list的layout info
    public static ListLayoutInfo generateSportShortVideoList() {
        ListAttr listAttr = new ListAttr();
        // A gap of -33 is the only negative gap among the four factories.
        listAttr.gap = -33;
        listAttr.paddingLeft = 0;
        listAttr.paddingRight = 0;
        listAttr.paddingBottom = 0;
        listAttr.paddingTop = 0;
        listAttr.mOrientation = ListAttr.Orientation.VERTICAL;

        ItemAttr itemAttr = new ItemAttr();
        // Items are 726 by 185 with no padding and have isSelfScale set, as in the short video
        // list.
        itemAttr.width = 726;
        itemAttr.height = 185;
        itemAttr.paddingLeft = 0;
        itemAttr.paddingTop = 0;
        itemAttr.paddingRight = 0;
        itemAttr.paddingBottom = 0;
        itemAttr.scale = 1.0f;
        itemAttr.isSelfScale = true;

        ItemAttr focusItemeAttr = new ItemAttr();
        focusItemeAttr.paddingLeft = 0;
        focusItemeAttr.paddingTop = 0;
        focusItemeAttr.paddingRight = 0;
        focusItemeAttr.paddingBottom = 0;

        ItemAttr shadowItemeAttr = new ItemAttr();
        shadowItemeAttr.paddingLeft = 0;
        shadowItemeAttr.paddingTop = 0;
        shadowItemeAttr.paddingRight = 0;
        shadowItemeAttr.paddingBottom = 0;
        ListLayoutInfo listLayoutInfo = new ListLayoutInfo();
        listLayoutInfo.setmItemAttr(itemAttr);
        listLayoutInfo.setmFocusAttr(focusItemeAttr);
        listLayoutInfo.setShadowAttr(shadowItemeAttr);
        listLayoutInfo.setmListAttr(listAttr);
        // The list is placed at x 1095, y 105.
        listLayoutInfo.setmOffsetX(1095);
        listLayoutInfo.setmOffsetY(105);
        return listLayoutInfo;
    }


    /**
     * The accessors store and return references directly, with no copying or null checks, so a
     * null passed to a setter is later returned as is.
     */
    public ItemAttr getShadowAttr() {
        return shadowAttr;
    }

    public ItemAttr getmFocusAttr() {
        return mFocusAttr;
    }

    public ItemAttr getmItemAttr() {
        return mItemAttr;
    }

    public ListAttr getmListAttr() {
        return mListAttr;
    }

    public int getmOffsetX() {
        return mOffsetX;
    }

    public int getmOffsetY() {
        return mOffsetY;
    }

    public void setShadowAttr(ItemAttr shadowAttr) {
        this.shadowAttr = shadowAttr;
    }

    public void setmFocusAttr(ItemAttr mFocusAttr) {
        this.mFocusAttr = mFocusAttr;
    }

    public void setmItemAttr(ItemAttr mItemAttr) {
        this.mItemAttr = mItemAttr;
    }

    public void setmListAttr(ListAttr mListAttr) {
        this.mListAttr = mListAttr;
    }

    public void setmOffsetX(int mOffsetX) {
        this.mOffsetX = mOffsetX;
    }

    public void setmOffsetY(int mOffsetY) {
        this.mOffsetY = mOffsetY;
    }
}
