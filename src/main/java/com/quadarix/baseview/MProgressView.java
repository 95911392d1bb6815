/*
 * Draws the ring itself in onDraw and turns it with a view animation about its centre. mRotating
 * guards the start so that repeated calls do not restart the turn, and stopping resets it.
 */
package com.quadarix.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Loading indicator: a three-quarter ring that turns around its centre while
 * startRotateAnimation is in force.
 */
public class MProgressView extends View {

    private static final long TURN_DURATION = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mRotating = false;

    public MProgressView(Context context) {
        super(context);
        init();
    }

    public MProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        // Before layout, or with a zero side, there is nothing to draw.
        if (size <= 0) {
            return;
        }
        // Example: a 100x60 view gives size 60 and stroke 6. The arc box then runs from (23, 3) to
        // (77, 57), inset by half the stroke so the line stays inside the view.
        float stroke = Math.max(2f, size / 10f);
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mArcRect.set(left, top, left + size - stroke, top + size - stroke);
        // -90 degrees is twelve o'clock, and the 270-degree sweep runs clockwise to nine o'clock,
        // leaving the top-left quarter open.
        canvas.drawArc(mArcRect, -90f, 270f, false, mPaint);
    }

    /**
     * Turns the ring endlessly, one turn a second; a second call while it turns changes nothing.
     */
    public void startRotateAnimation() {
        if (mRotating) {
            return;
        }
        mRotating = true;
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(TURN_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // The animation turns the drawn view as a whole, so onDraw needs no angle of its own.
        startAnimation(rotate);
    }

    public void stopRotateAnimation() {
        // Resetting the flag lets the next start run again, and clearAnimation ends the endless
        // turn.
        mRotating = false;
        clearAnimation();
    }
}
