/*
 * Finds the play list of a short video from one of three sources, chosen from playData. Music
 * videos of a singer or of a collection come from the music data keyed by pid. A programme list
 * row comes from the general data keyed by tagCode. A video with neither is a one-item list of
 * itself. init reads the list's total and takes the first page's length as the page size.
 * requestPage then asks the matching HTTP helper for a page of that size and hands it
 * pageCallback. getPageList reads pages back by number. All three methods test jumpCode first and
 * tagCode second, so a given playData always lands on the same source.
 */
package com.quadarix.play.helper.shortvideo;

import android.text.TextUtils;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.home.http.GeneralHttpHelper;
import com.quadarix.helper.home.http.MoreTvHttpHelper;
import com.quadarix.helper.music.MusicDataManager;
import com.quadarix.helper.music.MusicHttpHelper;
import com.quadarix.play.PlayDefine;

import java.util.Collections;
import java.util.List;

/**
 * The play list of a short video that came without one: the list it was chosen from, read where
 * the opening page keeps it and requested page by page as that page does: a singer's or a
 * collection's music videos (jumpCode mvSinger / mvSubject, by pid) or the program list row named
 * by tagCode. A video without a row is a list of itself. Pages are as long as the first one, which
 * the opening page asked for.
 */
public class DefaultSVPlayListHelper extends BaseListHelper {

    @Override
    public List<CommonDefine.INFO_BASEITEM> getPageList(int page) {
        if (playData.jumpCode == PlayDefine.JUMPCODE.mvSinger) {
            return MusicDataManager.getInstance().getSingerProgramList(playData.pid, page);
        } else if (playData.jumpCode == PlayDefine.JUMPCODE.mvSubject) {
            return MusicDataManager.getInstance().getMVSubjectProgramList(playData.pid, page);
        } else if (TextUtils.isEmpty(playData.tagCode)) {
            // Page 1 of the list of itself is the video alone. Any other page is null, which is
            // how getPageList says there is no such page.
            return page == 1 ? Collections.singletonList(itself()) : null;
        }
        return StaticFunction.getGeneralData().getProgramList(playData.tagCode, page);
    }

    @Override
    public void init() {
        CommonDefine.INFO_PROGRAMLIST_TOTAL info = null;
        if (playData.jumpCode == PlayDefine.JUMPCODE.mvSinger) {
            info = MusicDataManager.getInstance().getSingerProgramListInfo(playData.pid);
        } else if (playData.jumpCode == PlayDefine.JUMPCODE.mvSubject) {
            info = MusicDataManager.getInstance().getMVSubjectProgramListInfo(playData.pid);
        } else if (!TextUtils.isEmpty(playData.tagCode)) {
            info = StaticFunction.getGeneralData().getProgramListInfo(playData.tagCode);
        }
        // For a video without a row this builds the one-item list, so pageSize becomes 1 and
        // totalCount 1.
        List<CommonDefine.INFO_BASEITEM> first = getPageList(1);
        if (first != null && !first.isEmpty()) {
            // An empty or missing first page leaves pageSize at whatever value the base class
            // holds.
            pageSize = first.size();
        }
        // The list's own count wins. Without it, for example with no info and a first page of 20
        // items, totalCount is 20. With no info and no page it is 0.
        totalCount = info != null ? info.count : (first == null ? 0 : first.size());
    }

    @Override
    public void requestPage(int page) {
        if (playData.jumpCode == PlayDefine.JUMPCODE.mvSinger) {
            // pageSize comes from init, so init has to run before pages are requested.
            MusicHttpHelper.getInstance().requestSingerProgramList(playData.pid, pageSize, page, pageCallback);
        } else if (playData.jumpCode == PlayDefine.JUMPCODE.mvSubject) {
            MoreTvHttpHelper.getInstance().requestMVSubjectProgram(playData.pid, pageSize, page, pageCallback);
        } else if (TextUtils.isEmpty(playData.tagCode)) {
            // There is nothing to fetch, because the list of itself is built on demand, so success
            // is reported at once.
            pageCallback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
        } else {
            MoreTvHttpHelper.getInstance().requestProgramList(playData.contentType, playData.tagCode, playData.tagType,
                    pageSize, page, false, pageCallback, GeneralHttpHelper.getInstance());
        }
    }

    /**
     * Only sid and title are set; every other field of the item keeps its default.
     */
    private CommonDefine.INFO_BASEITEM itself() {
        CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
        item.sid = playData.sid;
        item.title = playData.title;
        return item;
    }
}
