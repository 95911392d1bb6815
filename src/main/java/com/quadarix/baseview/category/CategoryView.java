/*
 * The content view drives a category page through this contract in a fixed order: type, layout,
 * listeners, site info and titles, then data. The page reports clicks and focus to its
 * PageListener. In advance mode it pulls pages from that listener, asks it to load more, and
 * redraws in notifyDataChanged. Pages tied to station lists call back through CategoryCallback.
 * getVisibility, setVisibility, getParent and dispatchKeyEvent match View's public methods, so a
 * View subclass already provides them.
 */
package com.quadarix.baseview.category;

import android.view.KeyEvent;
import android.view.ViewParent;

import com.quadarix.basectrl.IView;
import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of a content view (poster walls of the program list and filter pages). The
 * content view creates it for a category type, applies a layout, gives it the data manager's
 * listener, site info and titles, then its items, and forwards keys and focus to it.
 */
public interface CategoryView extends IView {

    /** Category type (1000 vertical posters, 1001 horizontal, 1002 square, ...); sets the page size. */
    void setCategoryType(int type);

    /** Grid geometry; must come before the data, which is laid out with it. */
    void applyLayoutAttr(LayoutPositionHelper layout);

    /**
     * Receives item clicks and focus moves, and in advance mode supplies the pages.
     */
    void setPosterWallViewListener(PageListener listener);

    /**
     * Used by pages tied to station lists for search, close, refresh and station choice.
     */
    void setLoadListener(CategoryCallback callback);

    /** Items to show: a List of items; null or an empty list shows the "no data" text. */
    void setData(Object data);

    void setTitle(Object title, Object subTitle);

    /** Shows or hides the menu hint; mode is the content view's mode (normal or edit). */
    void setMenuMode(Object mode, boolean isShowMenu);

    /** In advance mode the items are taken page by page from the PageListener. */
    void setAdvance(boolean advance);

    /** The site item or the list total (INFO_PROGRAMLIST_TOTAL: item count). */
    void setSiteInfo(Object siteInfo);

    boolean canFocus();

    /**
     * State to keep across a reload. Its form is up to the page, and it is handed back through
     * restoreResumeData.
     */
    Object getResumeData();

    /** Applies state saved by getResumeData; call before setData. */
    void restoreResumeData(Object data);

    /** Redraws after more items (a further page) have arrived. */
    void notifyDataChanged(Object data);

    /** Clears items and state for the next load. */
    void reset();

    void onResume();

    boolean dispatchKeyEvent(KeyEvent event);

    void setMFocus(boolean focused);

    int getVisibility();

    void setVisibility(int visibility);

    ViewParent getParent();

    /**
     * What a category page asks of the page that owns it, for pages driven by station lists.
     */
    interface CategoryCallback {

        void onSearch(String keyword);

        void onClose();

        void onRefresh();

        /** Station i was chosen; its program list is to be reported to the listener. */
        void onStationSelected(int index, StationListener listener);

        /**
         * Receives the program list of a station.
         */
        interface StationListener {
            /**
             * index is the station index that was given to onStationSelected, so the receiver can
             * tell which station the items belong to.
             */
            void onResult(int index, ArrayList<CommonDefine.INFO_BASEITEM> items);
        }
    }

    /**
     * The data manager behind a paged poster wall. Pages are numbered from 1.
     */
    interface PageListener {

        /** OK on an item. */
        void onItemClick(CommonDefine.INFO_BASEITEM item, int index);

        /** Focus moved to the item at index, in the given row and column. */
        void onItemFocus(int index, int line, int column);

        /** The items of a page that has arrived, or null. */
        List<CommonDefine.INFO_BASEITEM> getPageItems(int page);

        /** Requests a page; it is announced through notifyDataChanged when it arrives. */
        void loadPage(int page);
    }
}
