/*
 * Builds intents that name a page by an int extra within the app's package, and reads that id
 * back.
 */
package com.quadarix.module.jump;

import android.content.Context;
import android.content.Intent;

/** Makes the intent that names a page; the page host reads the id back from it. */
public class PageInfoGen {
    public static final String EXTRA_PAGE_ID = "pageId";

    public static Intent generateIntent(Context context, int pageId) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        return intent;
    }

    public static int getPageId(Intent intent) {
        // A null intent and one without the extra both give 0, so callers cannot tell the two
        // cases apart.
        return intent == null ? 0 : intent.getIntExtra(EXTRA_PAGE_ID, 0);
    }
}
