/*
 * Copies four views from an inflated header row into a HeaderViewHolder's fields, and clears them
 * again on unbind. Each method first asks HanselCrashReporter for a patch keyed on this class, the
 * method name and its parameter types. When a patch comes back, its apply runs with this binder
 * and the call's arguments, and the default field assignments are skipped entirely.
 */
package com.quanetia.android.local.common.adapters;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclWishlistAdapter$HeaderViewHolder$$ViewBinder<T extends LclWishlistAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The lookup key names HeaderViewHolder as the parameter type rather than T, so it must match
    // the declared signature exactly.
    Patch patch = HanselCrashReporter.getPatch(LclWishlistAdapter$HeaderViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclWishlistAdapter.HeaderViewHolder.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source})
          .toPatchJoinPoint());
    } else {
      // findRequiredView fails when the id is absent from the row, naming the quoted field in its
      // message. castView then casts the found view to the field's declared type.
      target.uber_image = finder.castView(finder.findRequiredView(source, R.id.uber_image, "field 'uber_image'"), R.id.uber_image, "field 'uber_image'");
      target.uber_title = finder.castView(finder.findRequiredView(source, R.id.uber_title, "field 'uber_title'"), R.id.uber_title, "field 'uber_title'");
      target.uber_desc = finder.castView(finder.findRequiredView(source, R.id.uber_desc, "field 'uber_desc'"), R.id.uber_desc, "field 'uber_desc'");
      target.backButton = finder.castView(finder.findRequiredView(source, R.id.backButton, "field 'backButton'"), R.id.backButton, "field 'backButton'");
    }
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclWishlistAdapter$HeaderViewHolder$$ViewBinder.class, "unbind", LclWishlistAdapter.HeaderViewHolder.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target})
          .toPatchJoinPoint());
    } else {
      // Nulling the fields drops the holder's references to the row's views, so bind must run
      // again before the fields are used.
      target.uber_image = null;
      target.uber_title = null;
      target.uber_desc = null;
      target.backButton = null;
    }
  }
}
