/*
 * Image view whose M focus is a plain flag, while M selection maps onto Android's own selected
 * state, so selector drawables follow it. setMAlpha turns a 0 to 255 value into the float opacity
 * Android expects.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the framework, placed in design pixels (see IView).
 */
public class MImageView extends ImageView implements IView {
    private boolean mHasMFocus = false;

    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opacity from 0 (transparent) to 255 (opaque), for the whole view including its background.
     */
    public void setMAlpha(int alpha) {
        // Out-of-range values are clamped first; e.g. 128 gives about 0.502, -5 gives 0 and 300
        // gives 1.0.
        setAlpha(Math.max(0, Math.min(255, alpha)) / 255f);
    }

    @Override
    public boolean hasMFocus() {
        return mHasMFocus;
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        mHasMFocus = hasFocus;
    }

    @Override
    public void setMSelected(boolean isSelected) {
        setSelected(isSelected);
    }
}
