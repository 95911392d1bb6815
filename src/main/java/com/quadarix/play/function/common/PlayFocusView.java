/*
 * Draws the focus frame as a rounded GradientDrawable whose sizes scale with screen width. The
 * same drawable is recoloured in place whenever the owning list gains or loses the keys. The
 * NINE_* constants are public so the list can place and size the frame around its row.
 */
package com.quadarix.play.function.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.quadarix.basectrl.MImageView;

/**
 * Focus frame of a play menu list: an outline the list lays around its selected row. It reaches
 * NINE_X/NINE_Y beyond the row's left and top edge and is NINE_WIDTH/NINE_HEIGHT larger than the
 * row (design pixels), so the outline sits just outside the row. The list that has the keys shows
 * it bright, the other list dim (setBackground).
 */
public class PlayFocusView extends MImageView {
    public static final int NINE_X = 6;
    public static final int NINE_Y = 6;
    /**
     * For example, a 400 × 88 row gets a 412 × 100 frame placed at (x − 6, y − 6), which leaves 6
     * design pixels on every side.
     */
    public static final int NINE_WIDTH = 2 * NINE_X;
    public static final int NINE_HEIGHT = 2 * NINE_Y;

    /** Outline width and corner radius, in design pixels. */
    private static final int STROKE = 4;
    private static final int CORNER = 6;
    private static final int FOCUSED_FILL = 0x332F8CF0;
    private static final int FOCUSED_STROKE = Color.WHITE;
    private static final int DIM_STROKE = 0x66FFFFFF;

    private final GradientDrawable mFrame = new GradientDrawable();
    /** Screen pixels per design pixel. */
    private final float mUnit;

    public PlayFocusView(Context context) {
        super(context);
        // On a 1280-pixel-wide screen, mUnit is 1280 / 1920 ≈ 0.667, so CORNER 6 becomes a radius
        // of about 4 pixels.
        mUnit = getResources().getDisplayMetrics().widthPixels / 1920f;
        mFrame.setCornerRadius(CORNER * mUnit);
        // A new frame starts with the dim look, until its list is given the keys.
        setBackground(false);
    }

    /**
     * True draws the outline of the list that has the keys (white, lightly filled), false the dim
     * outline of the other list.
     */
    public void setBackground(boolean focused) {
        mFrame.setColor(focused ? FOCUSED_FILL : Color.TRANSPARENT);
        // On that 1280-pixel screen, STROKE 4 gives round(2.67) = 3 pixels. The max keeps at least
        // 1 pixel on very narrow screens.
        mFrame.setStroke(Math.max(1, Math.round(STROKE * mUnit)), focused ? FOCUSED_STROKE : DIM_STROKE);
        // This is View's setBackground(Drawable), not the boolean overload above. The one drawable
        // is reused, so each call only changes its colours.
        setBackground(mFrame);
    }
}
