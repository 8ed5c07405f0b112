/*
 * Binds the gym details screen's views to the fields of a LclFtnssGymDetailsActivity and later
 * clears them. It works as a ButterKnife view binder: ButterKnife.bind on the activity ends up
 * calling bind, and unbind reverses it. The two Object-typed interface methods cast the target and
 * delegate to typed overloads. Each of the four methods first asks HanselCrashReporter for a patch
 * registered under its own exact signature. When such a patch exists, the patch runs with this
 * binder and the original arguments, and the normal body is skipped.
 */
package com.quanetia.android.local.fitness.activity;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssGymDetailsActivity$$ViewBinder<T extends LclFtnssGymDetailsActivity> implements ButterKnife.ViewBinder {
  /**
   * Interface entry point with an untyped target. A patch registered for the (Finder, Object,
   * Object) signature takes over here. Otherwise the call falls through to the typed overload,
   * which makes its own, separate patch check.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
      	.setClassOfMethod(patch.getClassForPatch())
      	.setMethod(patch.getMethodForPatch())
      	.setTarget(this)
      	.setArguments(new Object[] {finder, target, source})
      	.toPatchJoinPoint());
      return;
    }
    // The cast to T is checked against the bound LclFtnssGymDetailsActivity, so a target of any
    // other class fails here with a ClassCastException before any view is looked up.
    bind(finder, (T)target, source);
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymDetailsActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
      	.setClassOfMethod(patch.getClassForPatch())
      	.setMethod(patch.getMethodForPatch())
      	.setTarget(this)
      	.setArguments(new Object[] {target})
      	.toPatchJoinPoint());
      return;
    }
    unbind((T)target);
  }

  /**
   * Each field is filled with findRequiredView, which throws when the id is absent from source and
   * uses the quoted field description in the error message. castView then converts the found view
   * to the field's declared type. Fields are assigned in order, so an exception partway through
   * leaves the earlier fields already set.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssGymDetailsActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
      	.setClassOfMethod(patch.getClassForPatch())
      	.setMethod(patch.getMethodForPatch())
      	.setTarget(this)
      	.setArguments(new Object[] {finder, target, source})
      	.toPatchJoinPoint());
      return;
    }
    target.gymBreadcrumb = finder.castView(finder.findRequiredView(source, R.id.gym_breadcrumb, "field 'gymBreadcrumb'"), R.id.gym_breadcrumb, "field 'gymBreadcrumb'");
    target.gymName = finder.castView(finder.findRequiredView(source, R.id.gym_name, "field 'gymName'"), R.id.gym_name, "field 'gymName'");
    target.gymLocation = finder.castView(finder.findRequiredView(source, R.id.gym_location, "field 'gymLocation'"), R.id.gym_location, "field 'gymLocation'");
    target.gymAddress = finder.castView(finder.findRequiredView(source, R.id.gym_address, "field 'gymAddress'"), R.id.gym_address, "field 'gymAddress'");
    target.gymTiming = finder.castView(finder.findRequiredView(source, R.id.gym_timing, "field 'gymTiming'"), R.id.gym_timing, "field 'gymTiming'");
    target.gymServices = finder.castView(finder.findRequiredView(source, R.id.gym_services, "field 'gymServices'"), R.id.gym_services, "field 'gymServices'");
    target.gymAbout = finder.castView(finder.findRequiredView(source, R.id.gym_about, "field 'gymAbout'"), R.id.gym_about, "field 'gymAbout'");
    // The layout containers are declared as plain View in the activity, so they are assigned
    // straight from findRequiredView with no cast step.
    target.lyt_schedule = finder.findRequiredView(source, R.id.lyt_schedule, "field 'lyt_schedule'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.ltda_image_view_pager, "field 'viewPager'"), R.id.ltda_image_view_pager, "field 'viewPager'");
    target.lyt_address = finder.findRequiredView(source, R.id.lyt_address, "field 'lyt_address'");
    target.lyt_timimng = finder.findRequiredView(source, R.id.lyt_timing, "field 'lyt_timimng'");
    target.lyt_about = finder.findRequiredView(source, R.id.lyt_about, "field 'lyt_about'");
    target.lcl_ftnss_close_details = finder.castView(finder.findRequiredView(source, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'"), R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
    target.bottomImage = finder.castView(finder.findRequiredView(source, R.id.ltda_bottom_image_view, "field 'bottomImage'"), R.id.ltda_bottom_image_view, "field 'bottomImage'");
  }

  /**
   * Nulls the same 14 fields that bind sets, so the activity no longer holds view references after
   * unbinding. A patch for the typed signature replaces this body as well.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymDetailsActivity$$ViewBinder.class, "unbind", LclFtnssGymDetailsActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
      	.setClassOfMethod(patch.getClassForPatch())
      	.setMethod(patch.getMethodForPatch())
      	.setTarget(this)
      	.setArguments(new Object[] {target})
      	.toPatchJoinPoint());
      return;
    }
    target.gymBreadcrumb = null;
    target.gymName = null;
    target.gymLocation = null;
    target.gymAddress = null;
    target.gymTiming = null;
    target.gymServices = null;
    target.gymAbout = null;
    target.lyt_schedule = null;
    target.viewPager = null;
    target.lyt_address = null;
    target.lyt_timimng = null;
    target.lyt_about = null;
    target.lcl_ftnss_close_details = null;
    target.bottomImage = null;
  }
}
