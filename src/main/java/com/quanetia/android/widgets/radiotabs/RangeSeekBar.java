/*
 * Keeps both thumbs as fractions from 0 to 1 of the full range, and converts them to screen x for
 * drawing and touch and to the caller's number type for the listener. A touch picks the nearer
 * thumb on down, drags it on move, and on up or cancel sets it a last time and reports the range,
 * so the listener hears once per drag, not during it. The setters and trackTouch keep the minimum
 * fraction at or below the maximum.
 */
package com.quanetia.android.widgets.radiotabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with two thumbs that select a range between an absolute minimum and maximum. The
 * listener is told the selected range when the user lets go of a thumb.
 *
 * @param <T> number type of the values: Double, Float, Long, Integer, Short or Byte
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Told the new range after the user moved a thumb.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int ACTIVE_COLOR = Color.rgb(0x36, 0x6F, 0xD8);
    private static final int INACTIVE_COLOR = Color.rgb(0xCC, 0xCC, 0xCC);

    /**
     * The bounds as given, returned unchanged at the ends; their double copies below carry all the
     * arithmetic.
     */
    private final T absoluteMinValue;
    private final T absoluteMaxValue;
    private final double absoluteMin;
    private final double absoluteMax;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private OnRangeSeekBarChangeListener<T> listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final float padding;
    /** 0 none, 1 minimum thumb, 2 maximum thumb. */
    private int pressedThumb;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        thumbRadius = dp(12);
        lineHeight = dp(3);
        // Insets the track by one thumb radius so a thumb at either end is drawn fully inside the
        // view.
        padding = thumbRadius;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Moves the minimum thumb; a value outside the range is clamped to it.
     */
    public void setSelectedMinValue(T value) {
        // Capped at the maximum thumb first, then into 0 to 1; e.g. with a range of 50 to 250 and
        // the maximum at 0.5, a value of 200 (0.75) stops at 0.5.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
        invalidate();
    }

    /**
     * Moves the maximum thumb; a value outside the range is clamped to it.
     */
    public void setSelectedMaxValue(T value) {
        // Raised to at least the minimum thumb, then into 0 to 1, so the thumbs never cross.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 200dp only when the parent gives no limit; height fits a full thumb
        // plus 8dp, e.g. 64px at density 2, shrunk to any bound the parent sets.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Math.round(dp(200))
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(thumbRadius * 2 + dp(8));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(INACTIVE_COLOR);
        // The gray track spans the whole range; the blue part drawn over it marks the selection
        // between the thumbs.
        canvas.drawRect(padding, centerY - lineHeight / 2, getWidth() - padding, centerY + lineHeight / 2, paint);
        paint.setColor(ACTIVE_COLOR);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == 1);
        drawThumb(canvas, maxX, centerY, pressedThumb == 2);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // A pressed thumb is drawn at full radius, an idle one at 85%.
        canvas.drawCircle(x, y, pressed ? thumbRadius : thumbRadius * 0.85f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(ACTIVE_COLOR);
        canvas.drawCircle(x, y, pressed ? thumbRadius : thumbRadius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down always picks one thumb, so a drag starts even away from both thumbs, and
                // that thumb jumps to the touch at once.
                pressedThumb = nearestThumb(event.getX());
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the horizontal drag; released
                    // again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouch(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    trackTouch(event.getX());
                    pressedThumb = 0;
                    invalidate();
                    // Reports the values after the final position, once per gesture.
                    if (listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearestThumb(float x) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        // Equal distances also happen when the touch is exactly between two separate thumbs; there
        // x is past minX, so the maximum thumb moves.
        if (Math.abs(x - minX) == Math.abs(x - maxX)) {
            // Thumbs on top of each other: move the one that can go towards the touch.
            return x < minX ? 1 : 2;
        }
        return Math.abs(x - minX) < Math.abs(x - maxX) ? 1 : 2;
    }

    private void trackTouch(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == 1) {
            // Each thumb is held at the other, so dragging past it stops there instead of swapping
            // thumbs.
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == 2) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        invalidate();
    }

    private float normalizedToScreen(double normalized) {
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - 2 * padding;
        // Before layout, or when the view is no wider than two thumb radii, there is no track to
        // map onto.
        if (width <= 0) {
            return 0d;
        }
        // E.g. width 400 and padding 24: x 200 gives 176/352 = 0.5; touches beyond the ends clamp
        // to 0 or 1.
        return Math.max(0d, Math.min(1d, (x - padding) / width));
    }

    private double valueToNormalized(T value) {
        // A null value or a zero-width range maps to the start instead of dividing by zero;
        // otherwise 100 in 50..250 gives 0.25.
        if (value == null || absoluteMax == absoluteMin) {
            return 0d;
        }
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // The ends give back the exact bounds the bar was made with.
        if (normalized <= 0d) {
            return absoluteMinValue;
        }
        if (normalized >= 1d) {
            return absoluteMaxValue;
        }
        // Whole-number types round to the nearest value, e.g. 0.333 of Integer 50..250 gives 116.6
        // and then 117.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Double) {
            return (T) Double.valueOf(value);
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMinValue instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        }
        // The type is taken from the minimum bound; any other Number subclass fails here, when a
        // value between the ends is read.
        throw new IllegalArgumentException("Unsupported number type " + absoluteMinValue.getClass().getName());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
