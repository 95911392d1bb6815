/*
 * Same plain focus and selection flags as MAbsoluteLayout, over a RelativeLayout: setting them
 * changes no Android focus or selected state and redraws nothing. Owners read them back through
 * hasMFocus and isMSelected.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout of the framework, carrying its own focus and selection state (see IView).
 */
public class MRelativeLayout extends RelativeLayout implements IView {
    private boolean mHasMFocus = false;
    private boolean mIsMSelected = false;

    public MRelativeLayout(Context context) {
        super(context);
    }

    public MRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasMFocus() {
        return mHasMFocus;
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        mHasMFocus = hasFocus;
    }

    public boolean isMSelected() {
        return mIsMSelected;
    }

    @Override
    public void setMSelected(boolean isSelected) {
        // Unlike MImageView, this does not call setSelected, so selector drawables do not follow
        // it.
        mIsMSelected = isSelected;
    }
}
