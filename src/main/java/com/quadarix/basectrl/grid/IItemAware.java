/*
 * Lets an item view own its focus zoom; MOmnipotentListView calls revertItemView when it recycles
 * such a view.
 */
package com.quadarix.basectrl.grid;

/**
 * An item view that does its own focus zoom: the grid asks it to zoom in when it gets the focus
 * the first time and to go back to its plain look when it is recycled.
 */
public interface IItemAware {
    void zoomInItemView();

    void revertItemView();
}
