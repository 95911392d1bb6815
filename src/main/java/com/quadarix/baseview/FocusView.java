/*
 * Draws a white rounded outline with a transparent inside as the view's background, scaled to the
 * screen width.
 */
package com.quadarix.baseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.quadarix.basectrl.MImageView;

/**
 * Focus frame of the menu lists and the TV station row: a light rectangular outline that the
 * list moves onto the focused item through setMLayoutParams.
 */
public class FocusView extends MImageView {

    /** Outline width and corner radius, in design units of a 1920-wide screen. */
    private static final int STROKE = 4;
    private static final int CORNER = 4;

    public FocusView(Context context) {
        super(context);
        init();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This scales from design units: on a 1280-wide screen, unit is 0.667, which gives a
        // stroke of round(2.67) = 3 pixels and a corner radius of 2.67.
        float unit = getResources().getDisplayMetrics().widthPixels / 1920f;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        // max keeps a line of at least 1 pixel where the scaled width would round to 0.
        frame.setStroke(Math.max(1, Math.round(STROKE * unit)), Color.WHITE);
        frame.setCornerRadius(CORNER * unit);
        setBackground(frame);
    }
}
