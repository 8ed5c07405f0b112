/*
 * Table layout whose height is measured from the width: onMeasure passes the width measure spec
 * for both dimensions, so with an exact width of 600 pixels TableLayout also gets an exact 600 as
 * its height constraint. Before measuring, it asks HanselCrashReporter for a patch keyed by class,
 * method name and two int parameter types. If one is returned, the patch runs in place of the
 * measurement.
 */
package com.quanetia.android.custom.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SquareTableLayout extends TableLayout {
    public SquareTableLayout(Context context) {
        super(context);
    }

    public SquareTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Patch patch = HanselCrashReporter.getPatch(SquareTableLayout.class, "onMeasure",Integer.TYPE,Integer.TYPE);

        if (patch != null) {
            PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{widthMeasureSpec, heightMeasureSpec})
                    .toPatchJoinPoint();
            //Apply the patch if found
            patch.apply(patchJoinPoint);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        }
    }
}
