/*
 * Picasso calls transform with the decoded bitmap. It draws the image through a BitmapShader into
 * a new bitmap of the same size, clipped to a rounded rectangle, then strokes an optional white
 * border inside the edge. key() is built from the dp values, so each radius and border pair is
 * cached separately.
 */
package com.quanetia.android.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of an image and draws a white border around it.
 * Both sizes are in dp; a radius of half the image size or more gives a circle.
 */
public class PicassoCircleTransform implements Transformation {

    /**
     * Pixel sizes, computed once from the dp arguments and the screen density.
     */
    private final float borderPx;
    private final float radiusPx;
    /**
     * The dp values are kept for key(), so the cache key stays the same across screen densities.
     */
    private final int border;
    private final int radius;

    public PicassoCircleTransform(Context context, int border, int radius) {
        this.border = border;
        this.radius = radius;
        this.borderPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, border, context.getResources().getDisplayMetrics());
        this.radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A source with no config is drawn into an ARGB_8888 bitmap.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(output);

        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is capped at half the shorter side. For a 200×100 image with radius 80dp at
        // density 2, 160 px is capped to 50, giving fully rounded ends.
        float cornerRadius = Math.min(radiusPx, Math.min(width, height) / 2f);
        RectF bounds = new RectF(0, 0, width, height);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, imagePaint);

        if (borderPx > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(borderPx);
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the bitmap.
            float inset = borderPx / 2f;
            RectF borderBounds = new RectF(inset, inset, width - inset, height - inset);
            // The border's radius shrinks by the inset so it follows the image's curve; it never
            // goes below 0.
            float borderRadius = Math.max(0f, cornerRadius - inset);
            canvas.drawRoundRect(borderBounds, borderRadius, borderRadius, borderPaint);
        }

        // Picasso expects the source to be recycled when a different bitmap is returned. Here the
        // output is always a new bitmap.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    /**
     * Picasso caches transformed images under this key.
     */
    @Override
    public String key() {
        return "rounded(radius=" + radius + ", border=" + border + ")";
    }
}
