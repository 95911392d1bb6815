/*
 * Pages a list the calling page already holds, without loading anything. The page size is fixed
 * from the list's length at creation. Items are looked up by position in the live list, and
 * requestData only checks whether the asked page has a first item.
 */
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import java.util.List;

/**
 * The play list of a page that holds its short videos itself: the page's list, read as it is now
 * (items the page appends later are in it), in pages of the size the list had at first.
 */
public class SVCachePlayListHelper extends SVAbstractPlayListHelper {
    /**
     * The caller's list itself, not a copy, so its later additions show up here.
     */
    private final List<ShortVideoDefine.SHORTVIDEOITEM> mList;
    private final int mCountPerPage;

    private SVCachePlayListHelper(List<ShortVideoDefine.SHORTVIDEOITEM> list) {
        mList = list;
        // An empty list still gets pages of 1, so positions stay distinct. With 5 items, page 2
        // index 0 is position 5, which is null until the page appends more items.
        mCountPerPage = Math.max(1, list.size());
    }

    /** A play list over the page's list. */
    public static SVCachePlayListHelper getInstanceByOnePage(List<ShortVideoDefine.SHORTVIDEOITEM> list) {
        return new SVCachePlayListHelper(list);
    }

    /**
     * The list is given at creation, so play data is not needed.
     */
    @Override
    public void setData(PlayDefine.PLAY_DATA data) {
    }

    @Override
    public void requestData(int page) {
        if (mListener == null) {
            return;
        }
        // A page counts as loaded when its first item exists. No listener means the request is
        // dropped.
        if (getItemData(page, 0) != null) {
            mListener.onDataLoaded();
        } else {
            mListener.onDataEmpty();
        }
    }

    @Override
    public ShortVideoDefine.SHORTVIDEOITEM getItemData(int page, int index) {
        // Pages start at 1, so page 1 index 0 is position 0. Page 0 or below gives a negative
        // position, which returns null.
        int position = (page - 1) * mCountPerPage + index;
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList() {
        // The live list, not a snapshot.
        return mList;
    }

    @Override
    public int getTotleCount() {
        return mList.size();
    }

    @Override
    public int getCountPerPage() {
        return mCountPerPage;
    }
}
