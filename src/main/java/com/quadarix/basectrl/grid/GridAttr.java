/*
 * Plain mutable holder of grid geometry; every field starts at 0 until the caller sets it.
 */
package com.quadarix.basectrl.grid;

/**
 * Grid geometry in design pixels: column count, gaps between cells and the padding around them.
 */
public class GridAttr {
    public int columns;
    public int columnGap;
    public int rowGap;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
}
