/*
 * Contract by which the lists and grids ask for an item count and for the view of each index,
 * passing back a freed view for reuse.
 */
package com.quadarix.basectrl.ass;

import com.quadarix.basectrl.IView;

/**
 * Supplies the item views of a grid or list of the framework.
 */
public interface IAdapter {

    int getCount();

    /**
     * Builds the view of the item at index, or binds it into convertView (a recycled view this
     * adapter built before) when that is not null.
     */
    IView getView(int index, IView convertView);
}
