/*
 * Fills the view fields of a SingleActivityTemplate from a source view hierarchy, and clears them
 * again on unbind. The untyped ViewBinder methods cast the target to T and hand off to the typed
 * overloads, which do the work. Each method first asks HanselCrashReporter for a patch matching
 * its own signature. If one is returned, the patch is applied with this binder and the call's
 * arguments, and the method returns without running its body. Bind must run before the fields are
 * used, and unbind afterwards.
 */
package com.quanetia.android.local.home.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by SingleActivityTemplate so that the typed overloads can assign that class's
 * package-visible view fields directly.
 */
@HanselInclude
public class SingleActivityTemplate$$ViewBinder<T extends com.quanetia.android.local.home.template.SingleActivityTemplate> implements ButterKnife.ViewBinder { @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) { Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());return;}
 // The cast to T erases to a cast to SingleActivityTemplate, so a target of any other type fails
 // here with ClassCastException.
 bind(finder, (T) target, source); }

  @Override public void unbind(Object target) { Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate$$ViewBinder.class, "unbind", Object.class);if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());return;}
 unbind((T) target); }

  /**
   * Each view is looked up by id in source and stored in the matching field of target, in
   * declaration order.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) { Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, com.quanetia.android.local.home.template.SingleActivityTemplate.class, Object.class);if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());return;}
 
    View view;
    // The quoted string names the field in the error that findRequiredView raises when the id is
    // absent, so one missing view stops the bind and leaves only the earlier fields set.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    // castView returns the type inferred from the assigned field, here ImageView.
    target.image = finder.castView(view, R.id.image, "field 'image'");
    // The layout id fav feeds the field favourite, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.fav, "field 'favourite'");
    target.favourite = finder.castView(view, R.id.fav, "field 'favourite'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.subheader, "field 'subheader'");
    target.subheader = finder.castView(view, R.id.subheader, "field 'subheader'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    // The three travel_ ids feed the day, date and month text fields that make up the event
    // calendar block.
    view = finder.findRequiredView(source, R.id.travel_day, "field 'day'");
    target.day = finder.castView(view, R.id.travel_day, "field 'day'");
    view = finder.findRequiredView(source, R.id.travel_date, "field 'date'");
    target.date = finder.castView(view, R.id.travel_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.travel_month, "field 'month'");
    target.month = finder.castView(view, R.id.travel_month, "field 'month'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendar'");
    // calendar is declared as a plain View, so the found view is stored without castView.
    target.calendar = view;
  }

  public void unbind(T target) { Patch patch = HanselCrashReporter.getPatch(SingleActivityTemplate$$ViewBinder.class, "unbind", com.quanetia.android.local.home.template.SingleActivityTemplate.class);if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());return;}
 
    // Every field that bind set is nulled, so the template's view references are dropped; drawUI
    // on the same target after this would hit null fields.
    target.image = null;
    target.favourite = null;
    target.header = null;
    target.subheader = null;
    target.title = null;
    target.subtitle = null;
    target.tag = null;
    target.day = null;
    target.date = null;
    target.month = null;
    target.calendar = null;
  }
}
