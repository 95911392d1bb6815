/*
 * Draws a horizontal bar as three rectangles from the left edge: the full track, then the buffered
 * part, then the played part. partWidth scales each part's right end by value/mTotal. Each setter
 * stores its value and calls invalidate so the next onDraw repaints. getPlayWidth uses the same
 * scaling, so anything aligned to it lines up with the played end as drawn.
 */
package com.quadarix.play.function.playcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quadarix.basectrl.MView;

/**
 * The progress bar of the play controls: a track with the buffered part and the played part drawn
 * over it. Played time, buffered time and total are in the same unit (seconds); with no total the
 * bar stays empty.
 */
public class PlayProgressView extends MView {
    /**
     * Colours are ARGB: a translucent white track, a half-opaque white buffered part and an opaque
     * blue played part.
     */
    private static final int COLOR_TRACK = 0x4DFFFFFF;
    private static final int COLOR_BUFFER = 0x80FFFFFF;
    private static final int COLOR_PLAYED = 0xFF2F8CF0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotal;
    private int mProgress;
    private int mSecondProgress;

    public PlayProgressView(Context context) {
        super(context);
    }

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTotalProgress() {
        return mTotal;
    }

    public void setTotalProgress(int total) {
        mTotal = total;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /** The buffered point, drawn lighter ahead of the played part. */
    public void setSecondProgress(int secondProgress) {
        mSecondProgress = secondProgress;
        invalidate();
    }

    /**
     * Sets total and played point together, so both change in a single repaint; the buffered point
     * is left as it was.
     */
    public void setProgressInfo(int total, int progress) {
        mTotal = total;
        mProgress = progress;
        invalidate();
    }

    /**
     * Screen pixels from the bar's left end to the played point; before the bar is laid out, its
     * width is taken from its layout params.
     */
    public int getPlayWidth() {
        return partWidth(mProgress);
    }

    /** Back to an empty bar. */
    public void release() {
        mTotal = 0;
        mProgress = 0;
        mSecondProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order of the three draws is what layers them: each rectangle covers the one before,
        // so played shows over buffered and buffered over the track.
        mPaint.setColor(COLOR_TRACK);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(COLOR_BUFFER);
        canvas.drawRect(0, 0, partWidth(mSecondProgress), getHeight(), mPaint);
        mPaint.setColor(COLOR_PLAYED);
        canvas.drawRect(0, 0, partWidth(mProgress), getHeight(), mPaint);
    }

    private int partWidth(int value) {
        // Before layout getWidth() is 0, so the width given in the layout params is used; a
        // MATCH_PARENT or WRAP_CONTENT value there is negative and leads to 0 below.
        int width = getWidth() > 0 ? getWidth() : (getLayoutParams() != null ? getLayoutParams().width : 0);
        // A zero or negative total would divide by zero or flip the scale, so the part is empty
        // instead.
        if (mTotal <= 0 || width <= 0) {
            return 0;
        }
        // The value is clamped to [0, mTotal] and multiplied as a long so width*value cannot
        // overflow int. Example: width 1000, total 3600, value 900 gives 1000*900/3600 = 250 px;
        // value 5000 is clamped to 3600 and gives 1000.
        return (int) ((long) width * Math.max(0, Math.min(value, mTotal)) / mTotal);
    }
}
