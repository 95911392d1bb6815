/*
 * Plain View that stores the framework focus flag and maps the selected state onto
 * View.setSelected, so state-list backgrounds can react to it.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view of the framework (spacers, bars, masks), sized in design pixels (see IView).
 */
public class MView extends View implements IView {
    private boolean mHasMFocus = false;

    public MView(Context context) {
        super(context);
    }

    public MView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasMFocus() {
        return mHasMFocus;
    }

    @Override
    public void setMFocus(boolean hasFocus) {
        // Only stored; the view's look does not change with it.
        mHasMFocus = hasFocus;
    }

    @Override
    public void setMSelected(boolean isSelected) {
        setSelected(isSelected);
    }
}
