/*
 * Binds and releases the fragment's list view for the view-binding library. bind looks up the
 * required home list view in the source and assigns it to parentLyt, and unbind clears that field.
 * Each method first asks for a registered patch and, when one exists, runs it in place of its own
 * body.
 */
package com.quanetia.android.local.home;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

// Generated code from Butter Knife. Do not modify!
@HanselInclude
public class LclHomeFragment$$ViewBinder<T extends com.quanetia.android.local.home.LclHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The lookup is keyed by this class, the method name and its parameter types; a null
        // result means the built-in body below runs.
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.home.LclHomeFragment$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclHomeFragment.class, Object.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // findRequiredView fails instead of returning null when the id is absent; the message
            // string names the field for that error.
            view = finder.findRequiredView(source, R.id.home_list, "field 'parentLyt'");
            target.parentLyt = finder.castView(view, R.id.home_list, "field 'parentLyt'");
        }
    }

    @Override 
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(com.quanetia.android.local.home.LclHomeFragment$$ViewBinder.class, "unbind", new Class[]{LclHomeFragment.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Dropping the reference lets the old view be collected once the fragment's view is
            // gone.
            target.parentLyt = null;
        }
    }
}
