/*
 * Binds the child views of an inflated event card into the fields of an EventView and clears them
 * again. bind finds each view by its resource id inside source through the Finder, casts it to the
 * field's type and stores it on target; unbind sets the same nine fields back to null. Before
 * doing its own work, each method asks HanselCrashReporter for a patch keyed on its name and
 * parameter types, and if one exists it runs the patch instead.
 */
package com.quanetia.android.local.home.Views;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EventView$$ViewBinder<T extends EventView> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is absent from source, and the quoted field
   * description is used in that error, so every id listed here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key uses EventView.class for the generic target, so it has to match the signature
    // under which a patch is registered.
    Patch patch = HanselCrashReporter.getPatch(EventView$$ViewBinder.class, "bind", ButterKnife.Finder.class,
        EventView.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      // Returning here skips every binding below, so a patch that replaces bind must assign the
      // fields itself or they stay null.
      return;
    }
    target.image = finder.castView((View) finder.findRequiredView(source, R.id.event_img, "field 'image'"), R.id.event_img, "field 'image'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.subTitle = finder.castView((View) finder.findRequiredView(source, R.id.subtitle, "field 'subTitle'"), R.id.subtitle, "field 'subTitle'");
    target.favourite = finder.castView((View) finder.findRequiredView(source, R.id.event_fav, "field 'favourite'"), R.id.event_fav, "field 'favourite'");
    target.day = finder.castView((View) finder.findRequiredView(source, R.id.travel_day, "field 'day'"), R.id.travel_day, "field 'day'");
    target.date = finder.castView((View) finder.findRequiredView(source, R.id.travel_date, "field 'date'"), R.id.travel_date, "field 'date'");
    target.month = finder.castView((View) finder.findRequiredView(source, R.id.travel_month, "field 'month'"), R.id.travel_month, "field 'month'");
    target.tag = finder.castView((View) finder.findRequiredView(source, R.id.tag, "field 'tag'"), R.id.tag, "field 'tag'");
    target.lytMonth = finder.castView((View) finder.findRequiredView(source, R.id.lytMonth, "field 'lytMonth'"), R.id.lytMonth, "field 'lytMonth'");
  }

  /**
   * Clearing the fields drops this view's references to its children; any later drawUI call would
   * hit null fields until bind runs again.
   */
  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(EventView$$ViewBinder.class, "unbind", EventView.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    target.image = null;
    target.title = null;
    target.subTitle = null;
    target.favourite = null;
    target.day = null;
    target.date = null;
    target.month = null;
    target.tag = null;
    target.lytMonth = null;
  }
}
