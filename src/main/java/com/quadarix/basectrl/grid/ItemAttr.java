/*
 * Mutable holder of an item's size, padding, font size and scale in design pixels.
 * MOmnipotentListView uses width, height and padding for items, but only the paddings for the
 * focus and shadow frames.
 */
package com.quadarix.basectrl.grid;

/**
 * Size of an item (or, for focus and shadow frames, only the padding they add around it) in
 * design pixels.
 */
public class ItemAttr {
    public int width;
    public int height;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int fontSize;
    /** The focus zoom of the item is done by the item itself (IItemAware). */
    public boolean isSelfScale = false;
    public float scale = 1.0f;

    public ItemAttr() {
    }

    /**
     * Leaves fontSize at 0, isSelfScale false and scale at 1.0.
     */
    public ItemAttr(int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.width = width;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
}
