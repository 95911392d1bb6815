/*
 * Writes play history through the database helper; the two-argument form stores no picture.
 */
package com.quadarix.helper.play;

import com.quadarix.basefunction.StaticFunction;

/** The play history: what was played last under a sid (a short-video subject), with its title and picture. */
public class PlayHistoryHelper {

    public static void saveHistory(String sid, String title) {
        saveHistory(sid, null, title);
    }

    public static void saveHistory(String sid, String imgUrl, String title) {
        // The database helper takes the title before the picture, the reverse of this method's
        // parameter order.
        StaticFunction.getDBHelper().saveHistory(sid, title, imgUrl);
    }
}
