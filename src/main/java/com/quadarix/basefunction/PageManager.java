/*
 * Stores the start intent in a static field so any page can read it later; getIntent returns null
 * until setIntent has run.
 */
package com.quadarix.basefunction;

import android.content.Intent;

/** The intent the host started the app with (its action and extras say what to open). */
public class PageManager {
    private static Intent sIntent;

    public static void setIntent(Intent intent) {
        sIntent = intent;
    }

    public static Intent getIntent() {
        return sIntent;
    }
}
