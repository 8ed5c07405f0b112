/*
 * Connects the calendar activity's two radio buttons and its calendar picker to their views by id,
 * and clears them again. The untyped bind and unbind entry points cast the target to the activity
 * type and hand off to the typed versions. Each method first asks HanselCrashReporter for a patch.
 * When one is returned, it runs the patch with the same arguments instead of its own body.
 */
package com.quanetia.android.widgets.calendar;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.squareup.timessquare.CalendarPickerView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelCalendarActivity$$ViewBinder<T extends HotelCalendarActivity> implements ButterKnife.ViewBinder {
  /**
   * The patch is looked up under the Object-typed signature, separately from the typed overload's.
   * Without one, the target is cast and the typed bind does the work, checking for its own patch
   * first.
   */
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      return;
    }
    bind(finder, (T) (HotelCalendarActivity) target, source);
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    unbind((T) (HotelCalendarActivity) target);
  }

  /**
   * Each field is found with findRequiredView and then cast to its declared type. The quoted field
   * description goes to the finder so its error can name the field when a view is missing or has
   * the wrong type. None of the three lookups depends on another.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, HotelCalendarActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    view = finder.findRequiredView(source, R.id.checkIn, "field 'checkIn'");
    target.checkIn = (RadioButton) finder.castView(view, R.id.checkIn, "field 'checkIn'");
    view = finder.findRequiredView(source, R.id.checkOut, "field 'checkOut'");
    target.checkOut = (RadioButton) finder.castView(view, R.id.checkOut, "field 'checkOut'");
    view = finder.findRequiredView(source, R.id.hotel_calendar_view, "field 'calendarView'");
    target.calendarView = (CalendarPickerView) finder.castView(view, R.id.hotel_calendar_view, "field 'calendarView'");
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelCalendarActivity$$ViewBinder.class, "unbind",
        HotelCalendarActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Nulling the three fields drops the activity's references to its views. After this, the
    // activity must not touch checkIn, checkOut or calendarView.
    target.checkIn = null;
    target.checkOut = null;
    target.calendarView = null;
  }
}
