/*
 * Scales lengths between a 1920-wide design and the current screen by one factor. The factor is
 * worked out on first use from the system display metrics and then kept. convertIn and convertOut
 * apply it with rounding. toScreen and toDesign copy the params of the common layout classes,
 * scaling sizes, positions and margins but keeping negative size markers.
 */
package com.quadarix.basectrl;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Converts between design pixels (layouts are drawn for a 1920x1080 screen) and the pixels of the
 * screen the app runs on.
 */
public class Util {
    /** Width of the design the absolute layouts are written for. */
    private static final float DESIGN_WIDTH = 1920f;

    /**
     * 0 means not yet computed; it is set on the first getScale call and kept for the life of the
     * process.
     */
    private static float sScale = 0f;

    private static float getScale() {
        if (sScale <= 0f) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // A TV runs in landscape: the longer side is the width the design is scaled to.
            int width = Math.max(dm.widthPixels, dm.heightPixels);
            // Example: a 1280x720 screen gives 1280 / 1920 = 0.667 and a 3840x2160 one gives 2.
            // With no metrics (width 0) the scale is 1 and sizes pass through unchanged.
            sScale = width > 0 ? width / DESIGN_WIDTH : 1f;
        }
        return sScale;
    }

    /**
     * Design pixels to screen pixels.
     */
    public static int convertIn(int designPx) {
        // Rounds to the nearest pixel, so a round trip need not give back the start value: on a
        // 960-wide screen (scale 0.5) convertIn(1) is 1 but convertOut(1) is 2.
        return Math.round(designPx * getScale());
    }

    /**
     * Screen pixels to design pixels.
     */
    public static int convertOut(int screenPx) {
        return Math.round(screenPx / getScale());
    }

    /**
     * A copy of design-unit layout params in screen pixels, of the same class, so that it fits the
     * parent it came from. MATCH_PARENT and WRAP_CONTENT sizes are kept as they are.
     */
    public static ViewGroup.LayoutParams toScreen(ViewGroup.LayoutParams params) {
        return scale(params, true);
    }

    /**
     * A copy of screen-pixel layout params in design units; the inverse of toScreen.
     */
    public static ViewGroup.LayoutParams toDesign(ViewGroup.LayoutParams params) {
        return scale(params, false);
    }

    private static int size(int value, boolean in) {
        // Negative sizes are MATCH_PARENT / WRAP_CONTENT markers, not lengths.
        return value < 0 ? value : length(value, in);
    }

    private static int length(int value, boolean in) {
        return in ? convertIn(value) : convertOut(value);
    }

    private static ViewGroup.LayoutParams scale(ViewGroup.LayoutParams p, boolean in) {
        if (p == null) {
            return null;
        }
        // AbsoluteLayout params are rebuilt from width, height, x and y; the sizes keep their
        // markers while x and y are scaled as plain lengths.
        if (p instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams a = (AbsoluteLayout.LayoutParams) p;
            return new AbsoluteLayout.LayoutParams(size(a.width, in), size(a.height, in),
                    length(a.x, in), length(a.y, in));
        }
        ViewGroup.LayoutParams copy;
        // The specific classes are tested before MarginLayoutParams, which they extend, so the
        // copy keeps their own fields such as rules, gravity or weight.
        if (p instanceof RelativeLayout.LayoutParams) {
            copy = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) p);
        } else if (p instanceof FrameLayout.LayoutParams) {
            copy = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) p);
        } else if (p instanceof LinearLayout.LayoutParams) {
            copy = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            copy = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            copy = new ViewGroup.LayoutParams(p);
        }
        // The copy constructors carry the unscaled values over; width, height and margins are
        // replaced here with scaled ones.
        copy.width = size(p.width, in);
        copy.height = size(p.height, in);
        if (copy instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) copy;
            m.setMargins(length(m.leftMargin, in), length(m.topMargin, in),
                    length(m.rightMargin, in), length(m.bottomMargin, in));
        }
        return copy;
    }
}
