/*
 * Holds a review payload as a serializable bean: a list of maps from string keys to lists of
 * TrustYouModel, plus an integer review count. Every getter and setter first asks for a runtime
 * patch for its own signature. If a patch exists, it runs instead of the plain field access, so a
 * patched setter leaves the field unchanged unless the patch itself sets it.
 */
package com.quanetia.android.model;

import com.quanetia.android.model.hotels.TrustYouModel;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@HanselInclude
public class TrustYouResponse implements Serializable {
    /**
     * Each element maps a string key to its TrustYouModel entries; the field stays null until it
     * is set.
     */
    private List<Map<String, List<TrustYouModel>>> list;

    private int reviewcount;

    public List<Map<String, List<TrustYouModel>>> getList() {
        // No-argument methods pass null as the parameter type and an empty argument array.
        Patch patch = HanselCrashReporter.getPatch(TrustYouResponse.class, "getList", null);
        if (patch != null) {
            return (List<Map<String, List<TrustYouModel>>>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return list;
    }

    public void setList(List<Map<String, List<TrustYouModel>>> list) {
        // List.class is the erased parameter type of setList, since generic arguments are not part
        // of the runtime signature.
        Patch patch = HanselCrashReporter.getPatch(TrustYouResponse.class, "setList", List.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{list})
                    .toPatchJoinPoint());
        } else {
            this.list = list;
        }
    }

    public int getReviewcount() {
        Patch patch = HanselCrashReporter.getPatch(TrustYouResponse.class, "getReviewcount", null);
        if (patch != null) {
            // apply returns Object, so Conversions.intValue turns the patch result into the
            // primitive int this getter must return.
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return reviewcount;
    }

    public void setReviewcount(int reviewcount) {
        Patch patch = HanselCrashReporter.getPatch(TrustYouResponse.class, "setReviewcount", int.class);
        if (patch != null) {
            // The int argument is boxed into an Integer because the argument array holds only
            // objects.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Integer(reviewcount)}).toPatchJoinPoint());
        } else {
            this.reviewcount = reviewcount;
        }
    }
}
