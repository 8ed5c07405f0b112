/*
 * Connects LclKeyValueLayout's two TextView fields to the child views with ids key and value, and
 * clears them again. ButterKnife calls the Object-typed bind and unbind, which cast the target and
 * pass it to the typed overloads; those do the lookups or the nulling. Every method first asks
 * HanselCrashReporter for a patch matching its own name and parameter classes. If the patch is
 * non-null, it is applied with this and the original arguments, and the method returns without
 * running its own body.
 */
package com.quanetia.android.local.common.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclKeyValueLayout$$ViewBinder<T extends LclKeyValueLayout> implements ButterKnife.ViewBinder {

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key includes the parameter classes, so this Object overload and the typed
        // bind overload are patched independently of each other.
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }
        // T erases to LclKeyValueLayout, so this cast is checked against that class and throws
        // ClassCastException for any other target.
        bind(finder, (T) target, source);
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }
        unbind((T) target);
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, LclKeyValueLayout.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }
        View view;
        // findRequiredView throws if no view with this id exists under source, and the string
        // names the field in that error. So the layout must already contain both ids when bind
        // runs.
        view = finder.findRequiredView(source, R.id.key, "field 'key'");
        target.key = (TextView) finder.castView(view, R.id.key, "field 'key'");
        view = finder.findRequiredView(source, R.id.value, "field 'value'");
        target.value = (TextView) finder.castView(view, R.id.value, "field 'value'");
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclKeyValueLayout$$ViewBinder.class, "unbind",
                LclKeyValueLayout.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }
        target.key = null;
        target.value = null;
    }
}
