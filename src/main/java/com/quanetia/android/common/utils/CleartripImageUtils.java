/*
 * Helpers for drawables, colors, pixel sizes, color animations and image URLs used by views. The
 * methods are independent static functions, with two links between them. The resource-ID overload
 * of convertDrawableToGreyScale loads the drawable and hands it to the Drawable overload.
 * loadImageBasedOnRes prefers a bundled drawable over a network load. Each method first checks
 * HanselCrashReporter for a patch keyed by the class, method name and parameter types, and returns
 * the patch's result when one is found.
 */
package com.quanetia.android.common.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripImageUtils {
    public static Drawable convertDrawableToGreyScale(Drawable drawable) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "convertDrawableToGreyScale", new Class[]{Drawable.class});
        if (patch != null) {
            return (Drawable) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{drawable}).toPatchJoinPoint());
        }
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 collapses each pixel's color to a shade of grey while leaving its alpha
        // unchanged.
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        // mutate() gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource; the same instance, now filtered, is returned.
        drawable.mutate().setColorFilter(filter);
        return drawable;
    }

    public static Drawable convertDrawableToGreyScale(Context context, @DrawableRes int id) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "convertDrawableToGreyScale", new Class[]{Context.class, int.class});
        if (patch != null) {
            return (Drawable) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{context, new Integer(id)}).toPatchJoinPoint());
        }
        // Loads the drawable through ContextCompat so the lookup works across API levels, then
        // greys it through the Drawable overload.
        return convertDrawableToGreyScale(ContextCompat.getDrawable(context, id));
    }

    public static Drawable changeIconColor(Context context, @DrawableRes int id, @ColorRes int colorID) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "changeIconColor", new Class[]{Context.class, int.class, int.class});
        if (patch != null) {
            return (Drawable) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{context, new Integer(id), new Integer(colorID)}).toPatchJoinPoint());
        }
        // Mutating before tinting keeps the tint off other users of the same resource; setTint
        // takes a resolved color int, so the color resource is looked up first.
        Drawable drawableToColor = ContextCompat.getDrawable(context, id).mutate();
        DrawableCompat.setTint(drawableToColor, ContextCompat.getColor(context, colorID));
        return drawableToColor;
    }

    /**
     * The result is rounded to whole pixels: 16dp at density 2.0 gives 32px, and 10dp at density
     * 1.5 gives 15px.
     */
    public static int dp2px(Context context, float dp) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "dp2px", new Class[]{Context.class, float.class});
        // Without a patch, applyDimension multiplies dp by the display density, and Math.round
        // turns the float into the nearest int.
        return patch != null ? Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{context, new Float(dp)}).toPatchJoinPoint())) : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void loadImageBasedOnRes(Context mActiviy, String mIconCdnName, String mIconCdn, ImageView icon) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "loadImageBasedOnRes", new Class[]{Context.class, String.class, String.class, ImageView.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{mActiviy, mIconCdnName, mIconCdn, icon}).toPatchJoinPoint());
            return;
        }
        // resourceID stays 0 when the name is empty, which sends the image to the network loader
        // below.
        int resourceID = 0;
        if (!TextUtils.isEmpty(mIconCdnName)) {
            // The fully qualified form package:drawable/name lets both the type and package
            // arguments be null; getIdentifier returns 0 when no drawable of that name exists in
            // the app.
            resourceID = mActiviy.getResources().getIdentifier(mActiviy.getPackageName() + ":drawable/" + mIconCdnName, null, null);
        }
        // A bundled drawable wins over mIconCdn, so an icon shipped in the app needs no download;
        // otherwise the image loads from mIconCdn with no placeholder.
        if (resourceID != 0) {
            icon.setImageResource(resourceID);
        } else {
            CleartripImageLoader.loadImageWithoutPlaceHolder(mActiviy, mIconCdn, icon);
        }
    }

    public static int fetchColor(Context context, int colorId) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "fetchColor", new Class[]{Context.class, int.class});
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{context, new Integer(colorId)}).toPatchJoinPoint()));
        }
        TypedValue typedValue = new TypedValue();
        // colorId is passed in the attribute array, so it is resolved as a styled attribute rather
        // than as a color resource.
        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{colorId});
        // An attribute that does not resolve to a color yields the default 0, which is a fully
        // transparent color.
        int color = typedArray.getColor(0, 0);
        // recycle() hands the TypedArray back for reuse and must come after the last read from it.
        typedArray.recycle();
        return color;
    }

    public static ValueAnimator getColorAnimation(int fromColor, int toColor, int duration) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "getColorAnimation", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE});
        // ArgbEvaluator blends alpha, red, green and blue separately between the two colors. The
        // animator is only configured here, so callers add an update listener and start it
        // themselves.
        return patch != null ? (ValueAnimator) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{new Integer(fromColor), new Integer(toColor), new Integer(duration)}).toPatchJoinPoint()) : ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(fromColor), Integer.valueOf(toColor)).setDuration((long) duration);
    }

    public static String getImageBaseUrl(Context context) {
        Patch patch = HanselCrashReporter.getPatch(CleartripImageUtils.class, "getImageBaseUrl", new Class[]{Context.class});
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripImageUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());
        }
        String url = PropertyUtil.getStaticDomainImageUrl();
        if (url.contains("https://")) {
            return url;
        }
        if (url.contains("http://")) {
            return url.replace("http://", "https://");
        }
        return "https://" + url;
    }
}
