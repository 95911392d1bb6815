/*
 * An m subclass with its own factory; its static a(View) hides m.a(View), and the setters it
 * inherits from m return m, not o.
 */
package com.quadarix.helper;

import android.view.View;

/**
 * The horizontal slide used by the play menu: the {@link m} builder, of which only the x
 * translation, fill, duration, interpolator and listener are set. {@code o.a(view).a(fromX).c(toX)
 * ...b()}.
 */
public class o extends m {

    protected o(View view) {
        super(view);
    }

    public static o a(View view) {
        return new o(view);
    }
}
