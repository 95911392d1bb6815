/*
 * Keeps M focus and M selection in two plain flags that change no Android focus, drawing or child
 * state; owners read them back through hasMFocus and isMSelected. Its own methods convert
 * design-pixel params and translations through Util and then hand them to the plain AbsoluteLayout
 * calls.
 */
package com.quadarix.basectrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Absolute layout of the framework: children are placed with design-pixel layout params, and the
 * view carries its own focus and selection state (see IView).
 */
public class MAbsoluteLayout extends AbsoluteLayout implements IView {
    private boolean mHasMFocus = false;
    private boolean mIsMSelected = false;

    public MAbsoluteLayout(Context context) {
        super(context);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAbsoluteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a child placed by design-pixel params.
     */
    public void addIView(IView view, AbsoluteLayout.LayoutParams params) {
        // Only this overload converts; the other adds the view with whatever screen-pixel params
        // it already carries.
        addView((View) view, Util.toScreen(params));
    }

    /**
     * Adds a child that keeps the layout params it already has.
     */
    public void addIView(IView view) {
        addView((View) view);
    }

    public void removeIView(IView view) {
        removeView((View) view);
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
        mIsMSelected = isSelected;
    }

    /**
     * Horizontal translation in design pixels.
     */
    public void setMTranslationX(int x) {
        // Util converts the design-pixel offset to screen pixels before it is applied as an
        // Android translation.
        setTranslationX(Util.convertIn(x));
    }
}
