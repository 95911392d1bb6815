/*
 * Draws a white outline with a transparent fill as the view's own background, with the stroke
 * width scaled from the 1920-wide design to the screen. setMLayoutParams moves the frame and, in
 * the same call, places the optional glow image around it. The overridden setVisibility carries
 * every show or hide over to the glow, so the two always appear together.
 */
package com.quadarix.baseview.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.quadarix.basectrl.MImageView;

/**
 * Global focus frame of the grids and lists: an outline the grid moves onto the focused item
 * (setMLayoutParams, in design units). It has square corners or, in fillet mode, rounded ones. An
 * optional glow image (setFocusBg) follows the frame, 39 units wider on each side and 59 taller
 * at top and bottom, and shows and hides with it.
 */
public class CommonFocusView extends MImageView {

    /**
     * Sizes in design units; unit() turns them into pixels.
     */
    private static final int STROKE = 4;
    private static final int FILLET_RADIUS = 10;
    private static final int GLOW_X = 39;
    private static final int GLOW_Y = 59;

    private final GradientDrawable mFrame = new GradientDrawable();
    private MImageView mFocusBg;

    public CommonFocusView(Context context) {
        super(context);
        init();
    }

    public CommonFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFrame.setColor(Color.TRANSPARENT);
        // On a 1280-wide screen unit() is about 0.667, and the stroke rounds from 2.67 to 3 px.
        // max(1, …) keeps at least one pixel on very narrow screens.
        mFrame.setStroke(Math.max(1, Math.round(STROKE * unit())), Color.WHITE);
        setBackground(mFrame);
    }

    private float unit() {
        // Pixels per design unit: screen width divided by 1920.
        return getResources().getDisplayMetrics().widthPixels / 1920f;
    }

    /** Rounded corners when fillet is true, square ones otherwise. */
    public void setFilletMode(boolean fillet) {
        mFrame.setCornerRadius(fillet ? FILLET_RADIUS * unit() : 0f);
        invalidate();
    }

    /** Sets the corner mode and shows or hides the frame. */
    public void setFilletMode(boolean fillet, boolean show) {
        setFilletMode(fillet);
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** The glow drawn around the frame; it is placed with the frame's next move. */
    public void setFocusBg(MImageView focusBg) {
        mFocusBg = focusBg;
        // The glow takes the frame's current visibility, so it doesn't show while the frame is
        // hidden.
        mFocusBg.setVisibility(getVisibility());
    }

    /** Hides the frame and its glow. */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void setMLayoutParams(AbsoluteLayout.LayoutParams params) {
        super.setMLayoutParams(params);
        placeFocusBg(params);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // mFocusBg stays null until setFocusBg is called, and the frame hides or shows without it
        // until then.
        if (mFocusBg != null) {
            mFocusBg.setVisibility(visibility);
        }
    }

    private void placeFocusBg(AbsoluteLayout.LayoutParams frame) {
        if (mFocusBg != null && frame != null) {
            // For example, a 300x169 frame at (100, 200) gives a 378x287 glow at (61, 141). A null
            // params leaves the glow where it is.
            mFocusBg.setMLayoutParams(new AbsoluteLayout.LayoutParams(frame.width + 2 * GLOW_X,
                    frame.height + 2 * GLOW_Y, frame.x - GLOW_X, frame.y - GLOW_Y));
        }
    }
}
