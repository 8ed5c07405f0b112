/*
 * Links ProgressHolder's single progressBar field to the view found by id under a source, and
 * clears it again. The untyped bind and unbind cast the target to ProgressHolder and forward to
 * the typed versions. Each of the four methods first runs a HanselCrashReporter patch registered
 * for its signature in place of its body.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewAdapter$ProgressHolder$$ViewBinder<T extends LclReviewAdapter.ProgressHolder> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ProgressHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, Object.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // A target that is not a ProgressHolder makes this cast throw ClassCastException.
            bind(finder, (T) (LclReviewAdapter.ProgressHolder) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ProgressHolder$$ViewBinder.class, "unbind", new Class[]{Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) (LclReviewAdapter.ProgressHolder) target);
        }
    }

    /**
     * findRequiredView fails, naming field 'progressBar', when the source has no view with this
     * id, and castView fails the same way when the view found is not a ProgressBar.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ProgressHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclReviewAdapter.ProgressHolder.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_lcl_Review_list, "field 'progressBar'"), R.id.progress_bar_lcl_Review_list, "field 'progressBar'");
    }

    /**
     * Uses else rather than an early return, with the same effect: the field is cleared only when
     * no patch ran.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ProgressHolder$$ViewBinder.class, "unbind", new Class[]{LclReviewAdapter.ProgressHolder.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Only the holder's own field is cleared; the adapter's mProgressBar, set from it in
            // the ProgressHolder constructor, is not touched here.
            target.progressBar = null;
        }
    }
}
