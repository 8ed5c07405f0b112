/*
 * Links the four view fields of a review row holder (name, star rating, date, comment) to views
 * found by id under a source, and nulls them on unbind. The ButterKnife.ViewBinder methods that
 * take Object cast the target to ViewHolder and hand it to the typed overloads, where the work
 * happens. Any of the four methods runs a registered HanselCrashReporter patch for its signature
 * instead of its own body.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewAdapter$ViewHolder$$ViewBinder<T extends LclReviewAdapter.ViewHolder> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, Object.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // ClassCastException here if the target is some other holder; the typed bind repeats
            // the patch check under its own signature.
            bind(finder, (T) (LclReviewAdapter.ViewHolder) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ViewHolder$$ViewBinder.class, "unbind", new Class[]{Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) (LclReviewAdapter.ViewHolder) target);
        }
    }

    /**
     * The ids must exist in the inflated review layout: each findRequiredView fails with the
     * quoted field name if its id is absent, and castView fails if the view found has another
     * type, so one missing view stops the whole bind.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclReviewAdapter.ViewHolder.class, Object.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            // Without this return a patched bind would also run the lookups.
            return;
        }
        target.reviewerName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_name, "field 'reviewerName'"), R.id.review_name, "field 'reviewerName'");
        target.reviewerRating = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.review_star, "field 'reviewerRating'"), R.id.review_star, "field 'reviewerRating'");
        target.reviewDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_date, "field 'reviewDate'"), R.id.review_date, "field 'reviewDate'");
        target.reviewComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.review_comment, "field 'reviewComment'"), R.id.review_comment, "field 'reviewComment'");
    }

    /**
     * Clears the four fields set by bind; any access to them before the next bind gets null.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAdapter$ViewHolder$$ViewBinder.class, "unbind", new Class[]{LclReviewAdapter.ViewHolder.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        target.reviewerName = null;
        target.reviewerRating = null;
        target.reviewDate = null;
        target.reviewComment = null;
    }
}
