/*
 * Binds and clears the fragment's single RecyclerView field from an inflated view, in the shape
 * ButterKnife's ViewBinder interface expects. ButterKnife finds this class by its name suffix when
 * the fragment calls ButterKnife.bind. Both bind and unbind first ask HanselCrashReporter for a
 * patch keyed by this class, the method name and the parameter types. When a patch is returned, it
 * runs with the same arguments instead of the built-in body.
 */
package com.quanetia.android.fragments.hotels;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TrustYouFragment$$ViewBinder<T extends TrustYouFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The lookup uses TrustYouFragment rather than T as a parameter type because that is the
        // erased signature of bind.
        Patch patch = HanselCrashReporter.getPatch(
                TrustYouFragment$$ViewBinder.class,
                "bind",
                ButterKnife.Finder.class,
                TrustYouFragment.class,
                Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            View view;
            // findRequiredView throws if the id is not found under source; the description string
            // names the field in that error.
            view = finder.findRequiredView(
                    source,
                    R.id.trustYouCategoryReviewList,
                    "field 'trustYouCategoryReviewList'");
            // castView raises an error carrying the same description if the found view is not a
            // RecyclerView.
            target.trustYouCategoryReviewList =
                    finder.<RecyclerView>castView(
                            view,
                            R.id.trustYouCategoryReviewList,
                            "field 'trustYouCategoryReviewList'");
        }
    }

    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(
                TrustYouFragment$$ViewBinder.class,
                "unbind",
                TrustYouFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Dropping the reference keeps the fragment from holding on to the view hierarchy
            // after unbinding.
            target.trustYouCategoryReviewList = null;
        }
    }
}
