/*
 * Static helpers that read and write a view's alpha through View's own accessors, each deferring
 * to a Hansel patch when one is registered for that method.
 */
package com.quanetia.android.custom.view;

import android.view.View;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ViewHelper {
    public static float getAlpha(View view) {
        Patch patch = HanselCrashReporter.getPatch(ViewHelper.class, "getAlpha", View.class);
        if (patch != null) {
            // The patch's result is unboxed to a float; because the method is static, the class
            // object, not an instance, is passed as the target.
            return Conversions.floatValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(ViewHelper.class).setArguments(new Object[]{view}).toPatchJoinPoint()));
        }
        return view.getAlpha();
    }

    public static void setAlpha(View view, float alpha) {
        Patch patch = HanselCrashReporter.getPatch(ViewHelper.class, "setAlpha", View.class, float.class);
        if (patch != null) {
            // The float is boxed because the join point carries its arguments as an Object array.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(ViewHelper.class)
                    .setArguments(new Object[]{view, Float.valueOf(alpha)}).toPatchJoinPoint());
            return;
        }
        view.setAlpha(alpha);
    }
}
