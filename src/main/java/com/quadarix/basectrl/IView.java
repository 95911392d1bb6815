/*
 * Declares the key, visibility and M focus calls the framework's views share. It also gives
 * default methods that convert layout params and sizes between design pixels and screen pixels
 * through Util. The defaults cast this to View, so an implementer that is not a View fails with
 * ClassCastException. The size getters try the laid-out size first, then the size asked for in the
 * params, then the measured size.
 */
package com.quadarix.basectrl;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * A view of the remote-control framework: it takes key events from its parent, carries its own
 * focus ("M focus") and selection state instead of Android's, and is sized and placed in design
 * pixels of the 1920x1080 layout. Implemented by views only.
 */
public interface IView {

    boolean dispatchKeyEvent(KeyEvent event);

    int getVisibility();

    void setVisibility(int visibility);

    boolean hasMFocus();

    void setMFocus(boolean hasFocus);

    void setMSelected(boolean isSelected);

    /**
     * The view's layout params in design pixels (a copy, of the same class as the view's own).
     */
    default ViewGroup.LayoutParams getMLayoutParams() {
        // Util makes the converted copy, so changing the returned params does not move the view
        // until they are set back.
        return Util.toDesign(((View) this).getLayoutParams());
    }

    /**
     * Sets layout params given in design pixels.
     */
    default void setMLayoutParams(ViewGroup.LayoutParams params) {
        ((View) this).setLayoutParams(Util.toScreen(params));
    }

    /**
     * Sets the position and size in an absolute layout, in design pixels; views that move
     * something along with themselves (a glow around a focus frame) override this one.
     */
    default void setMLayoutParams(AbsoluteLayout.LayoutParams params) {
        // The cast selects the general overload, so the conversion happens in one place; without
        // it this method would call itself until the stack overflows.
        setMLayoutParams((ViewGroup.LayoutParams) params);
    }

    /**
     * Width in design pixels: the laid-out size if known, else the size asked for in the layout
     * params.
     */
    default int getMWidth() {
        View view = (View) this;
        // Before the first layout pass getWidth is 0, so the later sources are tried.
        if (view.getWidth() > 0) {
            return Util.convertOut(view.getWidth());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Negative widths are the MATCH_PARENT and WRAP_CONTENT markers, not sizes, so they are
        // skipped.
        if (params != null && params.width >= 0) {
            return Util.convertOut(params.width);
        }
        // Last resort; it gives 0 for a view that has never been measured.
        return Util.convertOut(view.getMeasuredWidth());
    }

    /**
     * Height in design pixels, as getMWidth.
     */
    default int getMHeight() {
        View view = (View) this;
        if (view.getHeight() > 0) {
            return Util.convertOut(view.getHeight());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height >= 0) {
            return Util.convertOut(params.height);
        }
        return Util.convertOut(view.getMeasuredHeight());
    }
}
