/*
 * Draws an indeterminate spinner as a 270-degree arc whose start angle moves with elapsed time, so
 * the spin speed does not depend on the frame rate. onSizeChanged fits the arc's square into the
 * padded area. onDraw turns the arc and asks for the next animation frame while the view is
 * visible, and onVisibilityChanged restarts that loop when the view is shown again.
 */
package com.quanetia.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate progress indicator: an arc that keeps spinning while the view is shown.
 */
public class ProgressWheel extends View {

    private static final float BAR_WIDTH_DP = 3f;
    private static final float ARC_SWEEP = 270f;
    /** Degrees turned per second. */
    private static final float SPIN_SPEED = 230f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private float rotation;
    private long lastFrameTime;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(0x36, 0x6F, 0xD8));
        barPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_WIDTH_DP,
                getResources().getDisplayMetrics()));
    }

    /**
     * Fits the largest centered square into the padded area and pulls it in by half the stroke
     * width so the stroke isn't cut at the edges; e.g. 100x60 with no padding and a 6px stroke
     * gives a 60px square at left 20, bounds 23,3 to 77,57.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = barPaint.getStrokeWidth() / 2f;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        circleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // A zero time marks the first frame after being shown, so the arc resumes where it was
        // instead of jumping by the hidden time; otherwise 50 ms at 230 degrees per second adds
        // 11.5 degrees.
        if (lastFrameTime != 0) {
            rotation = (rotation + SPIN_SPEED * (now - lastFrameTime) / 1000f) % 360f;
        }
        lastFrameTime = now;
        // Subtracting 90 puts rotation 0 at the top, since canvas angles start at three o'clock.
        canvas.drawArc(circleBounds, rotation - 90f, ARC_SWEEP, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            lastFrameTime = 0;
            invalidate();
        }
    }
}
