/*
 * An MListView subclass that only passes the three standard view constructors through, so it can
 * be built in code or inflated from layout XML, with or without a default style attribute; all
 * list behaviour is the base class's.
 */
package com.quadarix.viewmodule.accountcenter;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.basectrl.MListView;

/**
 * Menu list of the play menu and of the program list page: an MListView whose rows are menu
 * titles, with its own focus frame (setFocusView) and slid in and out by translation.
 */
public class PlayModuleListView extends MListView {

    public PlayModuleListView(Context context) {
        super(context);
    }

    public PlayModuleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayModuleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
