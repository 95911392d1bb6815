/*
 * Declares the wall's own calls (titles, data, play, focus, resume data and its listeners) next to
 * the CategoryView calls that it inherits. Default methods map the category view's calls onto the
 * wall's calls and make the calls that have no meaning for a wall into no-ops. setLoadListener
 * connects the two callback styles: the wall asks its DataListener for a station's programs, and
 * the adapter passes that request to the content view's CategoryCallback and the answer back to
 * the wall.
 */
package com.quadarix.baseview.wall;

import android.view.KeyEvent;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.baseview.category.CategoryView;
import com.quadarix.baseview.category.LayoutPositionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A poster wall that plays what it shows (the MV station wall): it is given its titles, site and
 * data, asks its DataListener for the program list of a station, and keeps resume data for the
 * page that hosts it. It is the category view of its category type: the content view's calls meet
 * the wall's own members here (the titles, the site, the resume data, the station listener; reset
 * ends the play); the others do nothing.
 */
public interface IPosterWallView extends CategoryView {

    void setConfig(WallViewConfig config);

    void setTitles(Object title, Object subTitle);

    void setData(Object data);

    void loadData(Object data, boolean useCache);

    void updateContent(Object content);

    void updateSite(Object site);

    void setPosition(int index);

    void setAutoPlay(boolean autoPlay);

    void releasePlay();

    void setDataListener(DataListener listener);

    void setViewListener(ViewListener listener);

    boolean canFocus();

    void setMFocus(boolean focused);

    boolean dispatchKeyEvent(KeyEvent event);

    Object getResumeData();

    void setResumeData(Object data);

    /** Applies the data given to setResumeData. */
    void restoreResumeData();

    /**
     * The category type, layout attributes and page listener are not used by a wall; these
     * defaults do nothing.
     */
    @Override
    default void setCategoryType(int type) {
    }

    @Override
    default void applyLayoutAttr(LayoutPositionHelper layout) {
    }

    @Override
    default void setPosterWallViewListener(PageListener listener) {
    }

    /** The content view's station callback serves the wall's program lists. */
    @Override
    default void setLoadListener(final CategoryCallback callback) {
        // Each program request from the wall becomes onStationSelected on the content view's
        // callback with the same index. The ArrayList result is handed on as a List. The callback
        // is first used only when the wall makes a request, so a null would fail then and not
        // here.
        setDataListener(new DataListener() {
            @Override
            public void requestProgramList(int index, final ProgramCallback programCallback) {
                callback.onStationSelected(index, new CategoryCallback.StationListener() {
                    @Override
                    public void onResult(int index, ArrayList<CommonDefine.INFO_BASEITEM> items) {
                        programCallback.onProgramList(index, items);
                    }
                });
            }
        });
    }

    @Override
    default void setTitle(Object title, Object subTitle) {
        setTitles(title, subTitle);
    }

    @Override
    default void setMenuMode(Object mode, boolean isShowMenu) {
    }

    @Override
    default void setAdvance(boolean advance) {
    }

    @Override
    default void setSiteInfo(Object siteInfo) {
        updateSite(siteInfo);
    }

    @Override
    default void restoreResumeData(Object data) {
        // Stores the data first and then applies it, so the no-argument restoreResumeData works on
        // the data just given.
        setResumeData(data);
        restoreResumeData();
    }

    @Override
    default void notifyDataChanged(Object data) {
    }

    @Override
    default void reset() {
        // Resetting the wall only stops its playback; no data or position is cleared here.
        releasePlay();
    }

    @Override
    default void onResume() {
    }

    /**
     * Supplies the wall's program lists.
     */
    interface DataListener {

        /** Loads the program list of the station at index and reports it to the callback. */
        void requestProgramList(int index, ProgramCallback callback);

        /**
         * Receives a station's program list.
         */
        interface ProgramCallback {
            /**
             * index is the station index that was given to requestProgramList.
             */
            void onProgramList(int index, List<CommonDefine.INFO_BASEITEM> list);
        }
    }

    /**
     * Receives what happens on the wall's views.
     */
    interface ViewListener {
    }
}
