/*
 * Binds and releases the shortlist ListView of HotelShortlistsActivity for ButterKnife. The
 * untyped bind and unbind overrides cast the target and pass it to the typed overloads. Those
 * overloads look the view up by R.id.shortlist_names_listview and either assign it to the
 * activity's shortlistListview field or clear that field. Each method first asks
 * HanselCrashReporter for a patch; if one is returned, it applies the patch and returns without
 * running its own body.
 */
package com.quanetia.android.activity.shortlists;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelShortlistsActivity$$ViewBinder<T extends HotelShortlistsActivity> implements ButterKnife.ViewBinder {
  @Override public void bind(final ButterKnife.Finder finder, Object target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, java.lang.Object.class, java.lang.Object.class);
    if(patch != null){
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target,source}).toPatchJoinPoint());
      return;
    }
    // The cast to HotelShortlistsActivity throws ClassCastException for any other target; the
    // unchecked cast to T adds no run-time check.
    this.bind(finder, (T) (HotelShortlistsActivity) target, source);
  }
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelShortlistsActivity.class, java.lang.Object.class);
    if(patch != null){
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target,source}).toPatchJoinPoint());
      return;
    }
      // findRequiredView throws if the layout has no view with this id, naming the field in the
      // message; castView then checks that the view is a ListView.
      target.shortlistListview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.shortlist_names_listview, "field 'shortlistListview'"), R.id.shortlist_names_listview, "field 'shortlistListview'");
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity$$ViewBinder.class, "unbind", java.lang.Object.class);
    if(patch != null){
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }
    this.unbind((T) (HotelShortlistsActivity) target);
  }
  public void unbind(T target) {
      Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity$$ViewBinder.class, "unbind", HotelShortlistsActivity.class);
    if(patch != null){
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }
      // Clearing the field drops the activity's reference to the view, so bind must run again
      // before the field is used.
      target.shortlistListview = null;
  }

}
