/*
 * Looks a drawable up by resource name in the app's own package through Resources.getIdentifier,
 * using the context StaticFunction holds.
 */
package com.quadarix.viewmodule.home.ui.ass;

import android.content.Context;

import com.quadarix.basefunction.StaticFunction;

/**
 * Looks resources up by name.
 */
public class Res {

    /**
     * The id of the drawable with the given name, or 0 when there is none.
     */
    public static int getDrawableIDByString(String name) {
        Context context = StaticFunction.getContext();
        // Without a context or a name there is nothing to look up, so the result is 0, the same
        // value getIdentifier gives for an unknown name.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
