/*
 * ButterKnife view binder for LclWishlistActivity: bind finds the RecyclerView with id
 * lcl_wishlist and the ctActionBar view in source and stores them in the target's list and
 * ctActionBAr fields, and unbind sets both to null. The two Object-typed overrides are the entry
 * points ButterKnife calls. They cast target to T and forward to the typed overloads below. Every
 * method first asks HanselCrashReporter for a Patch under its name and parameter types; when one
 * exists it is applied with the same arguments and the method returns without running its own
 * body.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclWishlistActivity$$ViewBinder<T extends LclWishlistActivity> implements ButterKnife.ViewBinder {
    /**
     * When no Patch is registered, target is cast to T and passed to the typed bind, so the field
     * lookups below run only through that overload.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
        Object[] obj = new Object[]{finder, target, source};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        bind(finder, (T) target, source);

    }

    @Override
    public void unbind(Object target) {
        Object[] obj = new Object[]{target};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity$$ViewBinder.class, "unbind", Object.class);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        unbind((T) target);

    }

    /**
     * Both lookups use findRequiredView, so a layout that lacks lcl_wishlist or ctActionBar fails
     * here instead of leaving a field null; the quoted string names the field in that failure.
     * castView narrows the first view to the RecyclerView type of list.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Object[] obj = new Object[]{finder, target, source};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclWishlistActivity.class, Object.class);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        target.list = finder.castView((View) finder.findRequiredView(source, R.id.lcl_wishlist, "field 'list'"), R.id.lcl_wishlist, "field 'list'");
        target.ctActionBAr = (View) finder.findRequiredView(source, R.id.ctActionBar, "field 'ctActionBAr'");
    }

    /**
     * Clearing both fields means the activity no longer holds references to its views after
     * unbinding.
     */
    public void unbind(T target) {
        Object[] obj = new Object[]{target};
        Patch patch = HanselCrashReporter.getPatch(LclWishlistActivity$$ViewBinder.class, "unbind", LclWishlistActivity.class);

        if (patch != null)
        {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(obj).toPatchJoinPoint());
            return;
        }
        target.list = null;
        target.ctActionBAr = null;
    }
}
