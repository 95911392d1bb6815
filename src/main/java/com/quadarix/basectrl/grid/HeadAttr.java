/*
 * Plain holders of head rows in design pixels. The outer class keeps one HeadItemAttr per row in a
 * list that starts empty. Each row's fields start at 0.
 */
package com.quadarix.basectrl.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of head items shown above the grid cells, each row with its own item size and count.
 */
public class HeadAttr {
    public List<HeadItemAttr> rowAttrs = new ArrayList<HeadItemAttr>();

    /**
     * One head row: count items of width x height design pixels, gap apart.
     */
    public static class HeadItemAttr {
        public int count;
        public int width;
        public int height;
        public int gap;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
    }
}
