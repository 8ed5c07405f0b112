/*
 * Null-tolerant helpers for filling TextViews. One writes a value only when both the view and the
 * value are present and reports whether it did; the other joins several parts, or hides the view
 * when any part is missing. Both first defer to a HanselCrashReporter patch when one exists.
 */
package com.quanetia.android.local.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclNullCheckUtils {

    /**
     * Returns true only when text was written; a null view or a null or empty value leaves the
     * view unchanged and returns false.
     */
    public static boolean setText(TextView text, String value){
        Patch patch = HanselCrashReporter.getPatch(LclNullCheckUtils.class, "setText", TextView.class, String.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclNullCheckUtils.class)
                    .setArguments(new Object[]{text, value}).toPatchJoinPoint()));
        }

        if(text != null && !TextUtils.isEmpty(value)){
            text.setText(value);
            return true;
        }else {
            return false;
        }
    }

    public static void setTextElseHide(TextView textView, String... values){
        Patch patch = HanselCrashReporter.getPatch(LclNullCheckUtils.class, "setTextElseHide", TextView.class, String[].class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(LclNullCheckUtils.class)
                    .setArguments(new Object[]{textView, values}).toPatchJoinPoint());
            return;
        }

        String finalString = "";
        // Any null or empty part hides the view and returns before setText, so the old text stays.
        // For example, ("Rs ", "250") shows "Rs 250", while ("Rs ", "") hides the view. Nothing
        // here sets the view visible again, and passing no parts yields an empty string.
        for(String string: values){
            if (TextUtils.isEmpty(string)) {
                textView.setVisibility(View.GONE);
                return;
            }
            finalString+= string;
        }
        textView.setText(finalString);
    }
}
