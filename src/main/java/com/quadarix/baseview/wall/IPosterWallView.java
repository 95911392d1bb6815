package com.quadarix.baseview.wall;

import android.view.KeyEvent;

import com.quadarix.basefunction.CommonDefine;

import java.util.List;

/**
 * A poster wall that plays what it shows (the MV station wall): it is given its titles, site and
 * data, asks its DataListener for the program list of a station, and keeps resume data for the
 * page that hosts it.
 */
public interface IPosterWallView {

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
     * Supplies the wall's program lists.
     */
    interface DataListener {

        /** Loads the program list of the station at index and reports it to the callback. */
        void requestProgramList(int index, ProgramCallback callback);

        /**
         * Receives a station's program list.
         */
        interface ProgramCallback {
            void onProgramList(int index, List<CommonDefine.INFO_BASEITEM> list);
        }
    }

    /**
     * Receives what happens on the wall's views.
     */
    interface ViewListener {
    }
}
