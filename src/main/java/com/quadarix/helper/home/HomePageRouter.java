/*
 * Stateless routing. getPageId turns a link type and a content type into a page id, and jump
 * builds a base item and passes it to the video app through HomeJumpManager.
 */
package com.quadarix.helper.home;

import com.quadarix.basefunction.CommonDefine;
import com.quadarix.basefunction.SpecialDefine;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.livereview.LiveHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Decides what a poster opens: a program (link type 1, or none as a favourite has) of a
 * short-video content type plays here, any other program opens its detail page, and other links
 * (subjects, stars, pages) are handed to the video app.
 */
public class HomePageRouter {
    /** Link type of a program. */
    public static final int LINK_PROGRAM = 1;
    /** Content types made of short videos, which play at once instead of having a detail page. */
    private static final List<String> SHORT_VIDEO_TYPES = Arrays.asList("hot", "mv", "xiqu", "kids");
    private static HomePageRouter sInstance;

    public static synchronized HomePageRouter getInstance() {
        if (sInstance == null) {
            sInstance = new HomePageRouter();
        }
        return sInstance;
    }

    /**
     * A null content type is not in the list, so it counts as not special.
     */
    public static boolean isSpecialType(String contentType) {
        return SHORT_VIDEO_TYPES.contains(contentType);
    }

    public SpecialDefine.KEY_PAGEID getPageId(int linkType, String linkValue, String contentType) {
        // Link type 3 gives PAGE_OTHER and (1, "mv") gives PAGE_PLAY. (0, "kids") and (1, "movie")
        // both give PAGE_DETAIL, because kids is a short-video type that is kept out of direct
        // play.
        if (linkType != LINK_PROGRAM && linkType != 0) {
            return SpecialDefine.KEY_PAGEID.PAGE_OTHER;
        }
        return isSpecialType(contentType) && !"kids".equals(contentType)
                ? SpecialDefine.KEY_PAGEID.PAGE_PLAY : SpecialDefine.KEY_PAGEID.PAGE_DETAIL;
    }

    /** Opens a link that is neither a detail nor a playback here: the video app shows it. */
    public void jump(String sid, int linkType, String linkValue, String contentType, Object extra, int subType) {
        CommonDefine.INFO_BASEITEM item = new CommonDefine.INFO_BASEITEM();
        // A non-empty link value takes priority over sid: ("s1", "l9") sends l9, and ("s1", "")
        // sends s1.
        item.sid = linkValue != null && linkValue.length() > 0 ? linkValue : sid;
        item.contentType = contentType;
        item.linkType = linkType;
        item.subType = subType;
        // Always uses the SPECIAL jump type with an empty title, so the uri carries no title
        // parameter.
        HomeJumpManager.getInstance().jumpToMoreTv(StaticFunction.getContext(), item,
                LiveHelper.JumpType.SPECIAL, "");
    }
}
