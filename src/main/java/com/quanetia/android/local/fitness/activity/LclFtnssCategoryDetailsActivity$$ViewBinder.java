/*
 * Connects the views of the activity's layout to the activity's annotated fields, and later clears
 * those fields again. `bind` runs after the layout is in place. For each field it looks up a view
 * id in `source` through the ButterKnife finder and stores the view on `target`, casting it to the
 * field's declared type unless that type is plain `View`. `unbind` sets the same 26 fields back to
 * null. In both methods, when `HanselCrashReporter` returns a patch, the patch runs in place of
 * the whole body.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The bound on `T` lets each assignment write the activity's package-visible fields directly, with
 * no reflection.
 */
@HanselInclude
public class LclFtnssCategoryDetailsActivity$$ViewBinder<T extends LclFtnssCategoryDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each `findRequiredView` call throws when the id is absent from `source`, and its quoted text
   * names the field in that error. `castView` then converts the view to the field's type, so a
   * layout element of the wrong class fails here at bind time rather than at first use.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The patch is looked up by class, method name and parameter types. When a patch is present,
    // none of the fields below are assigned by this method.
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, LclFtnssCategoryDetailsActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      target.activityName = finder.castView((View) finder.findRequiredView(source, R.id.act_name, "field 'activityName'"), R.id.act_name, "field 'activityName'");
      target.direction_chevron = finder.castView((View) finder.findRequiredView(source, R.id.direction_chevron, "field 'direction_chevron'"), R.id.direction_chevron, "field 'direction_chevron'");
      target.activityDetail = finder.castView((View) finder.findRequiredView(source, R.id.act_detail, "field 'activityDetail'"), R.id.act_detail, "field 'activityDetail'");
      target.duration = finder.castView((View) finder.findRequiredView(source, R.id.txt_duration, "field 'duration'"), R.id.txt_duration, "field 'duration'");
      // Fields declared as plain `View` need no cast, so `lytDuration`, `lytCalory`, `lytType`,
      // `lytClass` and `lyt_thing_to_carry` take the result of `findRequiredView` as it is.
      target.lytDuration = (View) finder.findRequiredView(source, R.id.lyt_duration, "field 'lytDuration'");
      target.calories = finder.castView((View) finder.findRequiredView(source, R.id.txt_calories, "field 'calories'"), R.id.txt_calories, "field 'calories'");
      target.lytCalory = (View) finder.findRequiredView(source, R.id.lyt_calory, "field 'lytCalory'");
      target.type = finder.castView((View) finder.findRequiredView(source, R.id.txt_type, "field 'type'"), R.id.txt_type, "field 'type'");
      target.lytType = (View) finder.findRequiredView(source, R.id.lyt_type, "field 'lytType'");
      target.classCategory = finder.castView((View) finder.findRequiredView(source, R.id.txt_class_cat, "field 'classCategory'"), R.id.txt_class_cat, "field 'classCategory'");
      target.lytClass = (View) finder.findRequiredView(source, R.id.lyt_class, "field 'lytClass'");
      target.value_where = finder.castView((View) finder.findRequiredView(source, R.id.value_where, "field 'value_where'"), R.id.value_where, "field 'value_where'");
      // `lyt_where` is declared as a `RelativeLayout`, so unlike the other `lyt` views it goes
      // through `castView`.
      target.lyt_where = finder.castView((View) finder.findRequiredView(source, R.id.lyt_where, "field 'lyt_where'"), R.id.lyt_where, "field 'lyt_where'");
      // The pager field has the custom `AutoScrollViewPager` type, so the element with this id
      // must be that class or the cast fails.
      target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.ltda_image_view_pager, "field 'viewPager'"), R.id.ltda_image_view_pager, "field 'viewPager'");
      target.bookPass = finder.castView((View) finder.findRequiredView(source, R.id.btn_book, "field 'bookPass'"), R.id.btn_book, "field 'bookPass'");
      target.schedButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_sched, "field 'schedButton'"), R.id.btn_sched, "field 'schedButton'");
      target.btn_pass_fully_used = finder.castView((View) finder.findRequiredView(source, R.id.btn_pass_fully_used, "field 'btn_pass_fully_used'"), R.id.btn_pass_fully_used, "field 'btn_pass_fully_used'");
      target.actBreadcrumb = finder.castView((View) finder.findRequiredView(source, R.id.act_breadcrumb, "field 'actBreadcrumb'"), R.id.act_breadcrumb, "field 'actBreadcrumb'");
      target.thingsToCarry = finder.castView((View) finder.findRequiredView(source, R.id.thing_to_carry, "field 'thingsToCarry'"), R.id.thing_to_carry, "field 'thingsToCarry'");
      target.lyt_thing_to_carry = (View) finder.findRequiredView(source, R.id.lyt_thing_to_carry, "field 'lyt_thing_to_carry'");
      target.lcl_ftnss_close_details = finder.castView((View) finder.findRequiredView(source, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'"), R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
      target.txt_about_cat = finder.castView((View) finder.findRequiredView(source, R.id.txt_about_cat, "field 'txt_about_cat'"), R.id.txt_about_cat, "field 'txt_about_cat'");
      target.lbl_things = finder.castView((View) finder.findRequiredView(source, R.id.lbl_things, "field 'lbl_things'"), R.id.lbl_things, "field 'lbl_things'");
      target.lyt_about_cat = finder.castView((View) finder.findRequiredView(source, R.id.lyt_about_cat, "field 'lyt_about_cat'"), R.id.lyt_about_cat, "field 'lyt_about_cat'");
      target.oneLineContainer = finder.castView((View) finder.findRequiredView(source, R.id.oneLineContainer, "field 'oneLineContainer'"), R.id.oneLineContainer, "field 'oneLineContainer'");
      target.bottomImage = finder.castView((View) finder.findRequiredView(source, R.id.ltda_bottom_image_view, "field 'bottomImage'"), R.id.ltda_bottom_image_view, "field 'bottomImage'");
    }
  }

  /**
   * Only the target's fields are touched here; the layout is not read. Afterwards every bound
   * field is null, so the activity must not use them after unbinding.
   */
  @Override public void unbind(T target) {
    // This lookup uses the activity class as its single parameter type, matching the signature of
    // `unbind`.
    Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryDetailsActivity$$ViewBinder.class, "unbind",
        LclFtnssCategoryDetailsActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
    } else {
      target.activityName = null;
      target.direction_chevron = null;
      target.activityDetail = null;
      target.duration = null;
      target.lytDuration = null;
      target.calories = null;
      target.lytCalory = null;
      target.type = null;
      target.lytType = null;
      target.classCategory = null;
      target.lytClass = null;
      target.value_where = null;
      target.lyt_where = null;
      target.viewPager = null;
      target.bookPass = null;
      target.schedButton = null;
      target.btn_pass_fully_used = null;
      target.actBreadcrumb = null;
      target.thingsToCarry = null;
      target.lyt_thing_to_carry = null;
      target.lcl_ftnss_close_details = null;
      target.txt_about_cat = null;
      target.lbl_things = null;
      target.lyt_about_cat = null;
      target.oneLineContainer = null;
      target.bottomImage = null;
    }
  }
}
