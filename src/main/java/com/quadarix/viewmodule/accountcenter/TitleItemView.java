/*
 * A text row styled once in the constructor: one centred white line at size 36. setTitle only
 * swaps the text, so a reused row keeps that styling.
 */
package com.quadarix.viewmodule.accountcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.quadarix.basectrl.MTextView;

/** One row of a menu list: its title, centred. */
public class TitleItemView extends MTextView {
    private static final int TEXT_SIZE = 36;

    public TitleItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMTextSize(TEXT_SIZE);
        setSingleLine(true);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
