/*
 * Wraps a programme list already in memory as a paged play list that never goes to the network.
 * The list is copied once, init fixes the page size and the total, and every page request succeeds
 * at once.
 */
package com.quadarix.play.helper.shortvideo;

import com.quadarix.basefunction.CommonDefine;

import java.util.ArrayList;
import java.util.List;

/** Makes play lists out of program lists that are already loaded. */
public class ListHelperFactory {

    /** A play list over a list held in memory, cut into pages of the given size. */
    public static SVAbstractPlayListHelper create(final ArrayList<CommonDefine.INFO_BASEITEM> programs,
                                                  final int countPerPage) {
        // The copy keeps later changes to the caller's list out of the play list.
        final ArrayList<CommonDefine.INFO_BASEITEM> copy = new ArrayList<>(programs);
        return new BaseListHelper() {
            @Override
            public List<CommonDefine.INFO_BASEITEM> getPageList(int page) {
                // With 25 items and pages of 10, page 3 starts at 20 and gives items 20 to 24.
                // Page 4 starts at 30, past the end, and gives null, as does page 0.
                int from = (page - 1) * pageSize;
                if (page < 1 || from >= copy.size()) {
                    return null;
                }
                return copy.subList(from, Math.min(from + pageSize, copy.size()));
            }

            @Override
            public void init() {
                // The given page size only applies once init has run; before that, getPageList
                // pages by the base class's pageSize.
                pageSize = countPerPage;
                totalCount = copy.size();
            }

            @Override
            public void requestPage(int page) {
                // Every page is already in memory, so a request reports success at once.
                pageCallback.onState(CommonDefine.HTTP_STATE.STATE_SUCCESS);
            }
        };
    }
}
