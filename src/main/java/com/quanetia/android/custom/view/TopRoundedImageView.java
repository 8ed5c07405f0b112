/*
 * Renders an image whose top two corners are rounded by erasing, after the image is drawn, every
 * pixel outside a rounded rectangle that reaches past the bottom edge. The mask path is rebuilt
 * whenever the size or the corner radius changes, and it is kept in a field that onDraw reads on
 * every draw. init runs from each constructor and sets up the clearing paint and the software
 * layer, and the mask depends on both.
 */
package com.quanetia.android.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * ImageView whose top corners are clipped round by drawing an inverse mask over the image.
 * Each method defers to a Hansel patch when one is installed for it.
 */
@HanselInclude
public class TopRoundedImageView extends ImageView {
    /**
     * Radius in pixels, used for both the x and y rounding of each corner; it only takes effect
     * when generateMaskPath rebuilds the path.
     */
    private int mCornerRadius = 10;
    /**
     * Gets a CLEAR transfer mode in init, so whatever this paint draws becomes transparent instead
     * of being painted in a colour.
     */
    private Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until the first generateMaskPath call; while it is null, onDraw draws the plain image
     * with no masking.
     */
    private Path mMaskPath;

    public TopRoundedImageView(Context context) {
        super(context);
        init();
    }

    public TopRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // When a patch is registered it replaces the whole body, so neither the software layer nor
        // the CLEAR mode is set here.
        Patch patch = HanselCrashReporter.getPatch(TopRoundedImageView.class, "init", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                    .toPatchJoinPoint());
            return;
        }
        // Software layer so the CLEAR xfermode punches through to transparency
        ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        this.mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCornerRadius(int radius) {
        Patch patch = HanselCrashReporter.getPatch(TopRoundedImageView.class, "setCornerRadius", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{Integer.valueOf(radius)}).toPatchJoinPoint());
            return;
        }
        this.mCornerRadius = radius;
        // Uses the current size; before layout both values are 0, which gives a 0 by 12 mask until
        // onSizeChanged rebuilds it with the real size.
        generateMaskPath(getWidth(), getHeight());
        invalidate();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Patch patch = HanselCrashReporter.getPatch(TopRoundedImageView.class, "onSizeChanged", int.class, int.class,
                int.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw),
                            Integer.valueOf(oldh)})
                    .toPatchJoinPoint());
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only when the width or height actually differs, so repeated calls with the same
        // size keep the existing path.
        if (w != oldw || h != oldh) {
            generateMaskPath(w, h);
        }
    }

    private void generateMaskPath(int w, int h) {
        Patch patch = HanselCrashReporter.getPatch(TopRoundedImageView.class, "generateMaskPath", int.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{Integer.valueOf(w), Integer.valueOf(h)}).toPatchJoinPoint());
            return;
        }
        // Rect extends below the view so only the top corners end up rounded
        this.mMaskPath = new Path();
        // With the default radius 10 and a height of 100, the rect's bottom edge sits at 112, so
        // the bottom rounding spans 102 to 112, beyond the view's bottom edge at 100.
        this.mMaskPath.addRoundRect(new RectF(0.0f, 0.0f, (float) w, ((float) h) + 12.0f), (float) this.mCornerRadius, (float) this.mCornerRadius, Path.Direction.CW);
        // The inverse fill covers everything outside the rounded rect, so drawing it with the
        // clearing paint erases only the corner regions.
        this.mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    protected void onDraw(Canvas canvas) {
        Patch patch = HanselCrashReporter.getPatch(TopRoundedImageView.class, "onDraw", Canvas.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{canvas})
                    .toPatchJoinPoint());
            return;
        }
        if (canvas.isOpaque()) {
            // On an opaque canvas, a full-canvas layer at alpha 255 is saved before the image is
            // drawn, so the later clear acts on that layer.
            canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), 255, 4);
        }
        super.onDraw(canvas);
        if (this.mMaskPath != null) {
            // Drawn after super.onDraw so the cleared corners cut into the finished image.
            canvas.drawPath(this.mMaskPath, this.mMaskPaint);
        }
    }
}
