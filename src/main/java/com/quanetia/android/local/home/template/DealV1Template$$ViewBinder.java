/*
 * Fills the two text fields of a DealV1Template from its inflated layout through ButterKnife, and
 * clears them again. bind and unbind each look up a HanselCrashReporter patch under their own name
 * and parameter types. When a patch exists, it runs instead of the built-in body with the same
 * arguments. Both lookups in bind are required, so the layout must already be inflated.
 */
package com.quanetia.android.local.home.template;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class DealV1Template$$ViewBinder<T extends DealV1Template> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(DealV1Template$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, DealV1Template.class, Object.class});
      if (patch != null) {
          patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      } else {
          View view;
          view = finder.findRequiredView(source, R.id.header, "field 'header'");
          // castView returns the type of the field being assigned, which is TextView for both
          // fields.
          target.header = finder.castView(view, R.id.header, "field 'header'");
          view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
          target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
      }
  }

  @Override public void unbind(T target) {
      Patch patch = HanselCrashReporter.getPatch(DealV1Template$$ViewBinder.class, "unbind", new Class[]{DealV1Template.class});
      if (patch != null) {
          patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
          // With a patch applied, the fields below are not nulled by this method.
          return;
      }
      target.header = null;
      target.subHeader = null;
  }
}
