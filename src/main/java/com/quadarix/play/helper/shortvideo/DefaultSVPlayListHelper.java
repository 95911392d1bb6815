package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.shortvideo.ShortVideoDefine;
import com.quadarix.play.PlayDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * The play list of a short video that came without one: one page holding the video itself. The
 * item keeps the index the video has on the page it was chosen from.
 */
public class DefaultSVPlayListHelper extends SVAbstractPlayListHelper {
    private ShortVideoDefine.SHORTVIDEOITEM mItem;

    @Override
    public void setData(PlayDefine.PLAY_DATA data) {
        mItem = new ShortVideoDefine.SHORTVIDEOITEM();
        mItem.sid = data.sid;
        mItem.code = data.sid;
        mItem.title = data.title;
        mItem.index = data.playingIndex;
    }

    @Override
    public void requestData(int page) {
        if (mListener == null) {
            return;
        }
        if (page == 1) {
            mListener.onDataLoaded();
        } else {
            mListener.onDataEmpty();
        }
    }

    @Override
    public ShortVideoDefine.SHORTVIDEOITEM getItemData(int page, int index) {
        return page == 1 && index == 0 ? mItem : null;
    }

    @Override
    public List<ShortVideoDefine.SHORTVIDEOITEM> getTotalPageList() {
        List<ShortVideoDefine.SHORTVIDEOITEM> items = new ArrayList<>();
        items.add(mItem);
        return items;
    }

    @Override
    public int getTotleCount() {
        return 1;
    }

    @Override
    public int getCountPerPage() {
        return 1;
    }
}
