/*
 * Mutable holder of a one-line list's direction, item gap and padding in design pixels.
 */
package com.quadarix.basectrl.grid;

/**
 * Geometry of a one-line list in design pixels: direction, gap between items and padding.
 */
public class ListAttr {
    /**
     * Defaults to vertical; MOmnipotentListView treats every value but HORIZONTAL as vertical.
     */
    public Orientation mOrientation = Orientation.VERTICAL;
    public int gap;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }
}
