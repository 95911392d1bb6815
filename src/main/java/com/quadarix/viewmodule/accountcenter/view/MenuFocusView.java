/*
 * An image view whose background is set once, on creation, to the menu focus highlight drawable;
 * focusFirst only makes it visible and does not move it.
 */
package com.quadarix.viewmodule.accountcenter.view;

import android.content.Context;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MImageView;

/** The frame that marks the selected row of a menu list. */
public class MenuFocusView extends MImageView {

    public MenuFocusView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.common_menu_focused_highlight);
    }

    /** Shows the frame on the first row, where a freshly opened menu starts. */
    public void focusFirst() {
        setVisibility(VISIBLE);
    }
}
