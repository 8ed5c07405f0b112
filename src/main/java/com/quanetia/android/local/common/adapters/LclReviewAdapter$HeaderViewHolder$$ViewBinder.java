/*
 * Connects HeaderViewHolder's four view fields to views found by id under a source, and clears
 * them again. The untyped bind and unbind required by ButterKnife.ViewBinder cast the target and
 * pass it to the typed overloads, which do the real work. Each of the four methods first asks
 * HanselCrashReporter for a patch registered for its own signature and, if one is found, runs that
 * instead of its body.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewAdapter$HeaderViewHolder$$ViewBinder<T extends LclReviewAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$HeaderViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, Object.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The cast throws ClassCastException if target is not a HeaderViewHolder; the typed
            // overload then repeats the patch check under its own signature before binding.
            bind(finder, (T) (LclReviewAdapter.HeaderViewHolder) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$HeaderViewHolder$$ViewBinder.class, "unbind", new Class[]{Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) (LclReviewAdapter.HeaderViewHolder) target);
        }
    }

    /**
     * Each field is looked up by id with findRequiredView and cast with castView. The quoted field
     * description is what ButterKnife puts in the error when a view is missing or has the wrong
     * type, so a layout lacking any of these four ids fails at bind time rather than on first use.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$HeaderViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclReviewAdapter.HeaderViewHolder.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            // The return keeps a patched call from also running the lookups below.
            return;
        }
        target.avgRatingBar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.avg_rating_bar, "field 'avgRatingBar'"), R.id.avg_rating_bar, "field 'avgRatingBar'");
        target.avgRatingText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.avg_ratinng_text, "field 'avgRatingText'"), R.id.avg_ratinng_text, "field 'avgRatingText'");
        target.reviewCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_count, "field 'reviewCount'"), R.id.review_count, "field 'reviewCount'");
        target.lytReviewParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lyt_review_parent, "field 'lytReviewParent'"), R.id.lyt_review_parent, "field 'lytReviewParent'");
    }

    /**
     * Nulls all four fields so the holder no longer points at its views; bind must run again
     * before the fields are used.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$HeaderViewHolder$$ViewBinder.class, "unbind", new Class[]{LclReviewAdapter.HeaderViewHolder.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        target.avgRatingBar = null;
        target.avgRatingText = null;
        target.reviewCount = null;
        target.lytReviewParent = null;
    }
}
