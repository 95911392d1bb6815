/*
 * Turns program pages into the short-video item list that the short-video list helpers hand out. A
 * subclass requests a page and reads back the loaded one. requestData either answers at once from
 * a page already loaded, or requests it, and in both cases pageCallback tells the listener whether
 * that page has programs. Items get global positions worked out from the page number and pageSize,
 * so init must set pageSize and totalCount before any reading.
 */
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.InterfaceDefine;
import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * A play list made of program list pages: a subclass says how a page is requested and where the
 * loaded page is read; this class turns the programs into playable items.
 */
public abstract class BaseListHelper extends SVAbstractPlayListHelper {
    protected PlayDefine.PLAY_DATA playData;
    protected int pageSize = 10;
    protected int totalCount;
    /**
     * The page whose arrival pageCallback checks; a newer requestData replaces it, so an older
     * answer is judged against the newer page.
     */
    private int mRequestedPage;

    /** Handed to the page requests: tells the listener whether the requested page came. */
    protected final InterfaceDefine.HttpCallback pageCallback = new InterfaceDefine.HttpCallback() {
        @Override
        public void onState(CommonDefine.HTTP_STATE state) {
            // Answers that come with no listener set are dropped.
            if (mListener == null) {
                return;
            }
            List<CommonDefine.INFO_BASEITEM> page = getPageList(mRequestedPage);
            // A successful answer whose page is still missing or empty counts as no data.
            if (state == CommonDefine.HTTP_STATE.STATE_SUCCESS && page != null && !page.isEmpty()) {
                mListener.onDataLoaded();
            } else {
                mListener.onDataEmpty();
            }
        }
    };

    /** The programs of a loaded page, or null. */
    public abstract List<CommonDefine.INFO_BASEITEM> getPageList(int page);

    /** Sets pageSize and totalCount once playData is known. */
    public abstract void init();

    /** Requests a page; the answer goes to pageCallback. */
    public abstract void requestPage(int page);

    @Override
    public void setData(PlayDefine.PLAY_DATA data) {
        playData = data;
        init();
    }

    @Override
    public void requestData(int page) {
        mRequestedPage = page;
        // An already loaded page is answered synchronously, inside requestData, before it returns.
        if (getPageList(page) != null) {
            pageCallback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            requestPage(page);
        }
    }

    @Override
    public ShortVideoDefine.SHORTVIDEOITEM getItemData(int page, int index) {
        List<CommonDefine.INFO_BASEITEM> list = getPageList(page);
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        // Global position: page 2, index 3 with pageSize 10 gives 13.
        return toItem(list.get(index), (page - 1) * pageSize + index);
    }

    @Override
    public List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList() {
        List<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<>();
        // Rounds up: 25 programs in pages of 10 gives 3 pages.
        int pages = pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
        for (int page = 1; page <= pages; page++) {
            List<CommonDefine.INFO_BASEITEM> list = getPageList(page);
            // Pages not loaded are skipped, so after a gap a list position no longer equals
            // item.index, which keeps the global position.
            for (int i = 0; list != null && i < list.size(); i++) {
                items.add(toItem(list.get(i), (page - 1) * pageSize + i));
            }
        }
        return items;
    }

    @Override
    public int getTotleCount() {
        return totalCount;
    }

    @Override
    public int getCountPerPage() {
        return pageSize;
    }

    private static ShortVideoDefine.SHORTVIDEOITEM toItem(CommonDefine.INFO_BASEITEM program, int index) {
        ShortVideoDefine.SHORTVIDEOITEM item = new ShortVideoDefine.SHORTVIDEOITEM();
        item.sid = program.sid;
        // Code and sid are both the program's sid, so matching on either finds the same item.
        item.code = program.sid;
        item.title = program.title;
        item.imgUrl = program.imgUrl;
        item.index = index;
        return item;
    }
}
