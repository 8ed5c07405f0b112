/*
 * Fills and clears two layout fields of an OldTripDetails screen for Butter Knife. The
 * Object-typed bind and unbind cast their target and hand it to the typed overloads, which look
 * the views up by id or set them to null. Every method first asks the crash reporter for a patch
 * registered for its own signature, and if one exists it runs that patch instead of its body.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class OldTripDetails$$ViewBinder<T extends OldTripDetails> implements ButterKnife.ViewBinder {

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(OldTripDetails$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // The cast selects the typed overload; without it this call would resolve back to this same
      // method and recurse.
      this.bind(finder, (T) target, source);
    }
  }

  @Override
  public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(OldTripDetails$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      this.unbind((T) target);
    }
  }

  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The lookup key names OldTripDetails as the parameter type, which keeps a patch for this
    // overload apart from one for the Object overload above.
    Patch patch = HanselCrashReporter.getPatch(OldTripDetails$$ViewBinder.class, "bind", ButterKnife.Finder.class, OldTripDetails.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // findRequiredView fails when the id is absent from the source view tree and names the given
      // field in its message; castView then narrows the found view to the field's type.
      target.flexiBtnLyt = finder.castView((View) finder.findRequiredView(source, R.id.flexi_pay_button_lyt, "field 'flexiBtnLyt'"), R.id.flexi_pay_button_lyt, "field 'flexiBtnLyt'");
      target.flexiPayInfoLyt = finder.castView((View) finder.findRequiredView(source, R.id.flexi_pay_td_lyt, "field 'flexiPayInfoLyt'"), R.id.flexi_pay_td_lyt, "field 'flexiPayInfoLyt'");
    }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(OldTripDetails$$ViewBinder.class, "unbind", OldTripDetails.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.flexiBtnLyt = null;
      target.flexiPayInfoLyt = null;
    }
  }
}
