package com.quadarix.module.jump;

import android.content.Intent;

import java.util.Map;

/** Moves between pages: opens one with values for it, closes the current one, tells which is open. */
public interface IJump {
    /** Opens the page the intent names (see PageInfoGen) and hands it the values. */
    void jumpTo(Intent intent, Map params);

    /** Closes the current page; a map of values is handed back to the page below. */
    void finish(Object backValues);

    /** The R.string.page_id_* id of the page in front. */
    int getPageId();

    /** The values of the page in front. */
    PageData getPageData();
}
