/*
 * A TitleItemView under its own type; it adds no behaviour to the centred white title row.
 */
package com.quadarix.viewmodule.accountcenter;

import android.content.Context;

/** One row of the play menu list: a menu title row. */
public class PlayMenuItemView extends TitleItemView {
    public PlayMenuItemView(Context context) {
        super(context);
    }
}
