/*
 * TextView that loads its typeface from an .otf file in the app's assets, named by the customFont
 * XML attribute. Constructors given an AttributeSet call init, which reads the attribute and hands
 * it to the public setCustomFont(Context, String). The context-only constructor skips this and
 * keeps the default typeface. Each method first checks HanselCrashReporter for a patch by class,
 * method name and parameter types, and runs it instead of its body when found.
 */
package com.quanetia.android.custom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CTTextView extends TextView {

    public CTTextView(Context context) {
        super(context);
    }

    public CTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The four-argument TextView constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CTTextView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CTTextView.class, "init",AttributeSet.class);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{attrs})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // Runs from the constructor, after the superclass has applied the other XML
            // attributes.
            setCustomFont(getContext(), attrs);
        }

    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CTTextView.class, "setCustomFont",Context.class,AttributeSet.class);
        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{ctx,attrs})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);

        } else {
            // If the attribute is absent, getString returns null and the asset path becomes
            // "fonts/null.otf", which fails to load.
            TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CTTextView);
            String customFont = ta.getString(R.styleable.CTTextView_customFont);
            // The boolean result is ignored, so a font that fails to load silently leaves the
            // superclass typeface in place.
            setCustomFont(ctx, customFont);
            // The TypedArray is recycled only after the string has been read from it.
            ta.recycle();
        }

    }

    /**
     * Builds the path as fonts/<asset>.otf, so asset Bold loads fonts/Bold.otf. Any exception
     * while loading returns false and leaves the current typeface; success applies the font and
     * returns true.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Patch patch = HanselCrashReporter.getPatch(CTTextView.class, "setCustomFont",Context.class,String.class);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{ctx,asset})
                    .toPatchJoinPoint();
            //Apply the patch if found
            return Conversions.booleanValue(patch.apply(patchJoinPoint));

        } else {
            // tf is assigned only inside the try block, so reaching setTypeface means the font
            // loaded.
            Typeface tf = null;
            try {
                tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + asset + ".otf");
            } catch (Exception e) {
                return false;
            }
            setTypeface(tf);
            return true;
        }

    }
}
