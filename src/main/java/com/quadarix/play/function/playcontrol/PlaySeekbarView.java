/*
 * A text view whose only addition is setPlayTime, which replaces its whole text with the string it
 * is given; it formats nothing and does not place itself.
 */
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.basectrl.MTextView;

/**
 * The time label that rides on the played end of the progress bar (PlayCtrlView moves it).
 */
public class PlaySeekbarView extends MTextView {

    public PlaySeekbarView(Context context) {
        super(context);
    }

    public PlaySeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The played time as shown, e.g. "02:05". */
    public void setPlayTime(String time) {
        // The string is shown exactly as passed in, so the caller does the formatting.
        setText(time);
    }
}
