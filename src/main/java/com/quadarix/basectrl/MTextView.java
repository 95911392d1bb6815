/*
 * Text view that scales text sizes given in design pixels to the screen through Util.convertIn. It
 * keeps the framework focus flag and maps selection onto View.setSelected for the IView contract.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view of the framework; text sizes given in design pixels are scaled to the screen (see
 * IView).
 */
public class MTextView extends TextView implements IView {
    /**
     * Framework focus flag; it is only stored and read back, and changes nothing on screen.
     */
    private boolean mHasMFocus = false;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * Text size in design pixels.
     */
    public void setMTextSize(int size) {
        // Example: on a 1280-wide screen the scale is 2/3, so 36 design px become 24 screen px,
        // set as a raw pixel size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.convertIn(size));
    }

    /**
     * Text size in the given unit; a size in pixels is read as design pixels.
     */
    public void setMTextSize(int unit, int size) {
        if (unit == TypedValue.COMPLEX_UNIT_PX) {
            setMTextSize(size);
        } else {
            // Other units, such as sp or dp, go to TextView unchanged, with no design scaling.
            setTextSize(unit, size);
        }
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
