/*
 * Binds and releases the four child views of JoinedButton that carry @Bind annotations. bind looks
 * each id up in source, casts the first three to their field types and assigns them directly to
 * the target's package-visible fields; unbind sets the same four fields back to null. Both methods
 * defer entirely to a HanselCrashReporter patch when one is registered.
 */
package com.quanetia.android.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class JoinedButton$$ViewBinder<T extends JoinedButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(JoinedButton$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, JoinedButton.class, Object.class });
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
       return;
    } else {
    // findRequiredView fails, naming the quoted field in its message, when the id is absent, so
    // all four ids must exist in the hierarchy being bound.
    target.leftButton = finder.castView((View) finder.findRequiredView(source, R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
    target.rightButton =
        finder.castView((View) finder.findRequiredView(source, R.id.right_button, "field 'rightButton'"), R.id.right_button, "field 'rightButton'");
    target.button = finder.castView((View) finder.findRequiredView(source, R.id.button, "field 'button'"), R.id.button, "field 'button'");
    target.joinedBtn = (View) finder.findRequiredView(source, R.id.joined_btn, "field 'joinedBtn'");
    }
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(JoinedButton$$ViewBinder.class, "unbind", new Class[] { JoinedButton.class });
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
       return;
    } else {
    // After unbind the target's fields are null, so its click wiring and text methods must not run
    // until bind is called again.
    target.leftButton = null;
    target.rightButton = null;
    target.button = null;
    target.joinedBtn = null;
    }
  }
}
