package com.quadarix.baseview.binder;

/**
 * A grid cell that shows one item. The poster adapters call setSiteItem with the list's site
 * before bindData with the item (null for an empty cell).
 */
public interface ItemBinder {

    /** Shows the item; null empties the cell. */
    void bindData(Object data);

    /** The site the list belongs to. Cells that do not depend on it ignore it. */
    default void setSiteItem(Object siteItem) {
    }

    /** Lets go of what the cell holds for the item. Cells holding nothing ignore it. */
    default void releaseData(Object data) {
    }
}
