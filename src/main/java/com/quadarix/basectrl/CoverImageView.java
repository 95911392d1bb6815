/*
 * Adds nothing to NetImageView: its three constructors only pass their arguments on, so it behaves
 * exactly like NetImageView under its own class name.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;

import com.quadarix.basectrl.commonctrl.NetImageView;

/**
 * Cover picture laid over a channel (live cover, channel mark) loaded from a URL.
 */
public class CoverImageView extends NetImageView {

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
