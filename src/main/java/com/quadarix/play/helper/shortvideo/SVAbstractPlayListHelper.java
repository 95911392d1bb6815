/*
 * Base type for the lists a short-video player pages through. A subclass gets its source through
 * setData and serves pages through requestData and getItemData. It reports to the one listener set
 * here, and release detaches that listener.
 */
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import java.util.List;

/**
 * The list a short-video player plays through, page by page. Pages are numbered from 1; the
 * listener hears when a requested page has arrived or turned out empty.
 */
public abstract class SVAbstractPlayListHelper {

    public interface DataUpdateListener {
        void onDataLoaded();

        void onDataEmpty();

        /**
         * The meaning of the flag is left to the listener and to the helper that calls it.
         */
        void setNeedPlayFirst(boolean needPlayFirst);
    }

    /**
     * May be null, either before setListener or after release; subclasses check it before
     * reporting.
     */
    protected DataUpdateListener mListener;

    public void setListener(DataUpdateListener listener) {
        mListener = listener;
    }

    public abstract void setData(PlayDefine.PLAY_DATA data);

    /** Loads a page; the listener is told when it is there. */
    public abstract void requestData(int page);

    /** An item of a loaded page, or null. */
    public abstract ShortVideoDefine.SHORTVIDEOITEM getItemData(int page, int index);

    /** Every item loaded so far, in order. */
    public abstract List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList();

    public abstract int getTotleCount();

    public abstract int getCountPerPage();

    /**
     * Drops only the listener. The list data stays readable through the getters.
     */
    public void release() {
        mListener = null;
    }
}
