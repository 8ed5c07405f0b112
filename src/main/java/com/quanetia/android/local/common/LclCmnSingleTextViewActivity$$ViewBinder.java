/*
 * Binds six views from the inflated layout into the activity's package-private fields, and clears
 * them again on unbind. The Object-typed bind and unbind satisfy ButterKnife.ViewBinder: they cast
 * the target and hand over to the typed overloads, which do the work. Each of the four methods
 * first asks HanselCrashReporter for a patch keyed by this class, the method name and the
 * parameter types. When a patch exists, it runs in place of the body and the method returns.
 */
package com.quanetia.android.local.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclCmnSingleTextViewActivity$$ViewBinder<T extends LclCmnSingleTextViewActivity> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key uses Object.class for the target parameter, so a patch for this overload
        // is separate from one for the typed bind below, whose key uses the activity class.
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }

        // This cast fails with ClassCastException if the target is not a
        // LclCmnSingleTextViewActivity; the typed overload then writes its fields.
        bind(finder, (T) (LclCmnSingleTextViewActivity) target, source);
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity$$ViewBinder.class, "unbind",
                Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }

        unbind((T) (LclCmnSingleTextViewActivity) target);
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, LclCmnSingleTextViewActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }

        // findRequiredView fails with a message naming the field when the id is missing from the
        // source, and castView checks that the view has the field's type, so a layout change that
        // drops or retypes one of these ids breaks binding at once.
        target.textHeaderView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.abt_header, "field 'textHeaderView'"), R.id.abt_header, "field 'textHeaderView'");
        target.textContentView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.abt_txt, "field 'textContentView'"), R.id.abt_txt, "field 'textContentView'");
        target.bulletHeaderView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.bullet_header, "field 'bulletHeaderView'"), R.id.bullet_header, "field 'bulletHeaderView'");
        target.bulletContentParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bullet_text, "field 'bulletContentParent'"), R.id.bullet_text, "field 'bulletContentParent'");
        target.bulletNoteView = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.bullet_note, "field 'bulletNoteView'"), R.id.bullet_note, "field 'bulletNoteView'");
        // The space field is a plain View, so no castView step is needed.
        target.space = (View) finder.findRequiredView(source, R.id.space, "field 'space'");
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity$$ViewBinder.class, "unbind",
                LclCmnSingleTextViewActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }

        // Nulling every bound field drops the activity's references to the views; any use of them
        // after this and before a fresh bind throws NullPointerException.
        target.textHeaderView = null;
        target.textContentView = null;
        target.bulletHeaderView = null;
        target.bulletContentParent = null;
        target.bulletNoteView = null;
        target.space = null;
    }
}
