/*
 * ButterKnife view binder for TrainsHomeFragment. bind looks up six required views in source by
 * resource id, casts each to its field type and stores it on the fragment; unbind sets the same
 * six fields back to null. The Object-typed bind and unbind implement ButterKnife.ViewBinder and
 * cast the target before delegating to the typed overloads, so the target must be a
 * TrainsHomeFragment. Each of the four methods looks up a Hansel patch under its own parameter
 * types, and when one exists the patch runs instead of the body.
 */
package com.quanetia.android.trains.fragments;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
@SuppressWarnings("unchecked")  
public class TrainsHomeFragment$$ViewBinder<T extends TrainsHomeFragment> implements ButterKnife.ViewBinder {
    @Override
    public void bind(final ButterKnife.Finder finder, final Object target, final Object source) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint()
            );
            return;
        }
        // Casting to TrainsHomeFragment makes a wrong target fail here with ClassCastException,
        // since the cast to T is erased. The cast also selects the typed overload; without it, the
        // call would resolve back to this same method and recurse.
        bind(finder, (T) (TrainsHomeFragment) target, source);
    }

    @Override
    public void unbind(final Object target) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint()
            );
            return;
        }
        // As in bind, the cast routes the call to the typed unbind instead of back into this
        // method.
        unbind((T) (TrainsHomeFragment) target);
    }

    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // The lookup passes TrainsHomeFragment.class as the second parameter type, which keeps
        // this overload's patch separate from that of the Object-typed bind with the same name.
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, TrainsHomeFragment.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint()
            );
            return;
        }
        View view;
        // findRequiredView fails with an error that includes this field description if the id is
        // absent from source. Each following pair of lines repeats this find-then-cast step for
        // one field.
        view = finder.findRequiredView(source, R.id.travel_trains_parent, "field 'trainsLinearParent'");
        // castView converts the found view to the field's type and reports the same field
        // description if the cast does not fit.
        target.trainsLinearParent = (LinearLayout) finder.castView(view, R.id.travel_trains_parent, "field 'trainsLinearParent'");
        view = finder.findRequiredView(source, R.id.headerTxt, "field 'headerTxt'");
        target.headerTxt = (TextView) finder.castView(view, R.id.headerTxt, "field 'headerTxt'");
        view = finder.findRequiredView(source, R.id.recentLyt, "field 'recentLyt'");
        target.recentLyt = (LinearLayout) finder.castView(view, R.id.recentLyt, "field 'recentLyt'");
        view = finder.findRequiredView(source, R.id.error_msg_lyt, "field 'errorMsgLyt'");
        // Typed as ViewGroup, so any container view with this id is accepted.
        target.errorMsgLyt = (ViewGroup) finder.castView(view, R.id.error_msg_lyt, "field 'errorMsgLyt'");
        view = finder.findRequiredView(source, R.id.error_img, "field 'errorImg'");
        target.errorImg = (ImageView) finder.castView(view, R.id.error_img, "field 'errorImg'");
        view = finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'");
        target.errorMsg = (TextView) finder.castView(view, R.id.error_msg, "field 'errorMsg'");
    }

    public void unbind(final T target) {
        Patch patch = HanselCrashReporter.getPatch(TrainsHomeFragment$$ViewBinder.class, "unbind", TrainsHomeFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint()
            );
            return;
        }
        // Clears every field that bind sets. A field added to bind needs a matching line here, or
        // the fragment keeps a reference to a view that has gone away.
        target.trainsLinearParent = null;
        target.headerTxt = null;
        target.recentLyt = null;
        target.errorMsgLyt = null;
        target.errorImg = null;
        target.errorMsg = null;
    }
}
