/*
 * Shows one line of text that is cut with an ellipsis until setFocus(true) turns it into an
 * endless marquee, and back on setFocus(false). The marquee is driven by the view's selected
 * state, not by Android focus.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that scrolls (marquee) while its item has the focus and is cut with an
 * ellipsis otherwise.
 */
public class MScrollingTextView extends TextView {
    private boolean mFocus = false;

    public MScrollingTextView(Context context) {
        super(context);
        init();
    }

    public MScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        // -1 makes the marquee repeat without end while it runs.
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Starts the marquee on focus and stops it, back to the ellipsis, without.
     */
    public void setFocus(boolean focus) {
        // Repeated calls with the same state return here, so the selection and the ellipsis mode
        // are not toggled again.
        if (mFocus == focus) {
            return;
        }
        mFocus = focus;
        setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A marquee runs only while the view is selected (no Android focus on this screen).
        setSelected(focus);
    }

    public void setMAlpha(float alpha) {
        setAlpha(alpha);
    }
}
