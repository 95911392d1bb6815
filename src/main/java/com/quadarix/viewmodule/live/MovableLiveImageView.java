/*
 * Draws the bars itself in onDraw from the current row of FRAMES, on top of whatever the image
 * view draws. start posts mNextFrame, which advances the frame, redraws and posts itself again
 * every FRAME_TIME. The bars therefore change about 6.7 times a second until stop removes the
 * pending post.
 */
package com.quadarix.viewmodule.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalrerio.live.base.R;
import com.quadarix.basectrl.MImageView;

/**
 * The "playing" mark of a live channel or programme: three green bars that rise and fall while it
 * runs (start) and stand still at rest (stop).
 */
public class MovableLiveImageView extends MImageView {
    private static final long FRAME_TIME = 150;
    /** Bar heights of each frame, as parts of the view's height. */
    private static final float[][] FRAMES = {
            {0.4f, 1f, 0.6f},
            {1f, 0.5f, 0.8f},
            {0.6f, 0.8f, 0.3f},
            {0.8f, 0.3f, 1f}
    };

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrame = 0;
    private boolean mRunning = false;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last frame: 0, 1, 2, 3, 0 and so on.
            mFrame = (mFrame + 1) % FRAMES.length;
            invalidate();
            postDelayed(this, FRAME_TIME);
        }
    };

    public MovableLiveImageView(Context context) {
        super(context);
        init();
    }

    public MovableLiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableLiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.color_00d15d));
    }

    public void start() {
        // The guard keeps a second start from posting a second chain of frames, which would make
        // the bars change twice as often.
        if (!mRunning) {
            mRunning = true;
            postDelayed(mNextFrame, FRAME_TIME);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mNextFrame);
        // Back to frame 0 and redrawn, so the resting pose is always 0.4, 1, 0.6.
        mFrame = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = FRAMES[mFrame].length;
        // Bars and gaps share the width: 2 * count - 1 slots.
        float slot = getWidth() / (2f * count - 1);
        for (int i = 0; i < count; i++) {
            float left = 2 * i * slot;
            // A bar of 0.4 in a view 40 high starts at 40 × 0.6 = 24 and runs to the bottom, so it
            // is 16 high.
            float top = getHeight() * (1f - FRAMES[mFrame][i]);
            canvas.drawRect(left, top, left + slot, getHeight(), mPaint);
        }
    }
}
