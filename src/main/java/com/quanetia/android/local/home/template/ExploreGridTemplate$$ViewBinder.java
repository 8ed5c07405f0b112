/*
 * Fills and clears the three view fields of an ExploreGridTemplate for ButterKnife. bind finds the
 * header, subheader and grid views under the source and stores them in the target, and unbind sets
 * the same fields back to null. Both methods first ask HanselCrashReporter for a patch; if one is
 * returned, it is applied instead of the method's own body.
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
public class ExploreGridTemplate$$ViewBinder<T extends ExploreGridTemplate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The patch lookup key is this class, the method name and its declared parameter types, with
    // ExploreGridTemplate standing in for T.
    Patch patch = HanselCrashReporter.getPatch(ExploreGridTemplate$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, ExploreGridTemplate.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView fails with the quoted field description when the ID is missing under
    // source, so the inflated layout must contain all three IDs; castView then casts each view to
    // its field's declared type.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
    target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(ExploreGridTemplate$$ViewBinder.class, "unbind",
        ExploreGridTemplate.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Once these fields are null, a drawUI call on the target would throw, because it dereferences
    // all three.
    target.header = null;
    target.subHeader = null;
    target.gridView = null;
  }
}
