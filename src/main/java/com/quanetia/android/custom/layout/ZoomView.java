/*
 * Shows an image at a fixed 1.2 zoom that one finger can pan, with the offset clamped to a range
 * computed from the display size. Both constructors read the default display size, and every
 * offset calculation uses it in place of the view's own size. onTouchEvent turns touch positions
 * into translateX/translateY and the stored previousTranslate values. onDraw clamps those values,
 * applies translate and then scale to the canvas, and lets ImageView draw. Each overridden method
 * first asks HanselCrashReporter for a patch keyed by class, method name and parameter types, and
 * runs that patch instead of its own body when one is returned.
 */
package com.quanetia.android.custom.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * mode is NONE, DRAG or ZOOM. Only DRAG combined with dragged makes onDraw use the finger offset;
 * any other state draws at the default offset and resets the stored offsets.
 */
@HanselInclude
public class ZoomView extends ImageView {

    /** Scale Gesture detector.*/
    private ScaleGestureDetector detector;

    /**height of the displayable area.*/
    private float displayHeight;

    /** width of the displayable area.*/
    private float displayWidth;

    /**State of the view.*/
    private int mode;

    /**No-click.*/
    private static int NONE = 0;

    /**Dragging.*/
    private static int DRAG = 1;

    /**Zooming.*/
    private static int ZOOM = 2;

    /**Whether the view is being dragged.*/
    private boolean dragged = false;

    /**Initial x.*/
    private float startX = 0f;

    /**Initial y.*/
    private float startY = 0f;

    /**X translate.*/
    private float translateX;

    /**Y translate.*/
    private float translateY;

    /**Previous x translate.*/
    private float previousTranslateX;

    /**Previous y translate.*/
    private float previousTranslateY;

    /**Scale factor.*/
    private float scaleFactor = 1.2f;

    /**
     * Constructor of the view.
     * @param context context
     * */
    public ZoomView(Context context) {
        super(context);
        previousTranslateX = 0.0f;
        previousTranslateY = 0.0f;
        translateX = 0.0f;
        translateY = 0.0f;
        // Every event from onTouchEvent is fed to this detector, but its listener only returns
        // true, so scaleFactor never changes.
        detector = new ScaleGestureDetector(getContext(), new ZoomScaleListener());

        // Uses the whole default display rather than this view's measured size, so the offsets
        // assume the view spans the screen.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        // Display.getSize exists only from API 13; older releases fall back to the deprecated
        // getWidth/getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            displayHeight = size.y;
            displayWidth = size.x;
        } else {
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
        }

        // The starting offset is negative: with width 1080 and scaleFactor 1.2, 1080*(1-1.2)/2 =
        // -108.
        previousTranslateX = (displayWidth * (1 - scaleFactor)) / 2;
        previousTranslateY = (displayHeight * (1 - scaleFactor)) / 2;

    }

    /**
     * Constructor of the view.
     * @param context context of the activity
     * @param attrs attribute set
     * */
    public ZoomView(Context context, AttributeSet attrs) {
        // Same setup as the context-only constructor, used for XML inflation. Here the
        // previousTranslate fields get their values only from the computation at the end.
        super(context, attrs);
        translateX = 0.0f;
        translateY = 0.0f;
        detector = new ScaleGestureDetector(getContext(), new ZoomScaleListener());
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            displayHeight = size.y;
            displayWidth = size.x;
        } else {
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
        }
        previousTranslateX = (displayWidth * (1 - scaleFactor)) / 2;
        previousTranslateY = (displayHeight * (1 - scaleFactor)) / 2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A patch found for onTouchEvent(MotionEvent) replaces the whole handler, and its result
        // is converted to the boolean returned here.
        Patch patch = HanselCrashReporter.getPatch(ZoomView.class, "onTouchEvent",MotionEvent.class);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{event})
                    .toPatchJoinPoint();
            //Apply the patch if found
            return Conversions.booleanValue(patch.apply(patchJoinPoint));
        } else {
            final float X = event.getX();
            final float Y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mode = DRAG;
                    // startX holds the down point minus the stored offset, so during a move X -
                    // startX equals the old offset plus the finger's travel. For example,
                    // previousTranslateX -108 with a down at 500 gives startX 608; moving to 450
                    // then gives translateX -158.
                    startX = X - previousTranslateX;
                    startY = Y - previousTranslateY;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    translateX = X - startX;
                    translateY = Y - startY;

                    // startX + previousTranslateX is the down point, so this is the distance from
                    // where the finger went down, and any nonzero travel sets dragged.
                    double distance = Math.sqrt(Math.pow((X - (startX + previousTranslateX)), 2) + Math.pow((Y - (startY + previousTranslateY)), 2));
                    if (distance > 0) {
                        dragged = true;
                    }
                    break;
                // A second finger switches to ZOOM and shows a toast, and onDraw then takes its
                // default-offset branch.
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = ZOOM;
                    Toast.makeText(getContext(), "Its a static map!!", Toast.LENGTH_SHORT).show();
                    break;
                // The offset is stored, but because mode is NONE the redraw requested here takes
                // onDraw's else branch, which resets the offsets to their defaults.
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    dragged = false;
                    previousTranslateX = translateX;
                    previousTranslateY = translateY;
                    invalidate();
                    break;
                // When one of several fingers lifts, dragging resumes from the current offset, and
                // dragged keeps its value.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = DRAG;
                    previousTranslateX = translateX;
                    previousTranslateY = translateY;
                    break;
            }
            detector.onTouchEvent(event);

            // Redraws on every event only while a real drag is under way. Returning true keeps the
            // rest of the gesture coming to this view.
            if ((mode == DRAG && dragged)) {
                invalidate();
            }
            return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        Patch patch = HanselCrashReporter.getPatch(ZoomView.class, "onDraw",Canvas.class);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{canvas})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // save/restore limit the translate and scale to this draw, so they do not pile up
            // across frames.
            canvas.save();
            // Keeps translateX within [(1-scaleFactor)*displayWidth, 0]. With width 1080 that
            // range is [-216, 0], so a positive value becomes 0 and -300 becomes -216.
            if (translateX * -1 < 0) {
                translateX = 0;
            } else if ((translateX * -1) > (scaleFactor - 1) * displayWidth) {
                translateX = (1 - scaleFactor) * displayWidth;
            }
            // Same clamp on the vertical axis, measured against displayHeight.
            if (translateY * -1 < 0) {
                translateY = 0;
            } else if ((translateY * -1) > (scaleFactor - 1) * displayHeight) {
                translateY = (1 - scaleFactor) * displayHeight;
            }
            if (mode == DRAG && dragged) {
                // The translate comes before the scale, so it is in screen pixels, and dividing by
                // scaleFactor shifts by 5/6 of the offset; for example, -158 becomes about -131.7.
                canvas.translate(translateX / (scaleFactor), translateY / (scaleFactor));
            } else {
                // Outside a drag, draws at displayWidth*(1-s)/(2s), which is -90 for width 1080,
                // and resets the stored offsets so the next drag starts from -108.
                canvas.translate(((displayWidth * (1 - scaleFactor)) / (2*scaleFactor)), ((displayHeight * (1 - scaleFactor)) / (2*scaleFactor)));
                previousTranslateX = (1 - scaleFactor) * displayWidth / 2;
                previousTranslateY = (1 - scaleFactor) * displayHeight / 2;
                translateX = 0.0f;
                translateY = 0.0f;
            }
            canvas.scale(scaleFactor, scaleFactor);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    /**
     * Receives the detector's scale callbacks. Without a patch, onScale just returns true and
     * never touches scaleFactor, so pinching leaves the fixed zoom in place.
     */
    @HanselInclude
    private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Patch patch = HanselCrashReporter.getPatch(ZoomScaleListener.class,"onScale",ScaleGestureDetector.class);
            if (patch != null) {
                PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch())
                        .setTarget(this)
                        .setArguments(new Object[]{detector})
                        .toPatchJoinPoint();
                //Apply the patch if found
                return Conversions.booleanValue(patch.apply(patchJoinPoint));
            } else {
                return true;
            }
        }
    }
}
