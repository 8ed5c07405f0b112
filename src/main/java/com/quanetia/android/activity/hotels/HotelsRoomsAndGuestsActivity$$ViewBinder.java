/*
 * Connects the five @Bind fields of HotelsRoomsAndGuestsActivity to views looked up in the given
 * source, and sets them back to null on unbind. Each method first asks
 * HanselCrashReporter.getPatch for a replacement registered under its name and parameter types.
 * When one is returned, the patch is applied with this binder and the call's arguments, and the
 * normal body is skipped.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsRoomsAndGuestsActivity$$ViewBinder<T extends HotelsRoomsAndGuestsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the activity's content view is set, since every id is looked up in source.
   * findRequiredView raises an error carrying the quoted field description when an id is absent,
   * and castView converts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomsAndGuestsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsRoomsAndGuestsActivity.class, Object.class);
    if (patch != null) {
      patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch())
        .setMethod(patch.getMethodForPatch())
        .setTarget(this)
        .setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
    } else {
      // One local is reused for each lookup; only the cast result is kept, in the target's field.
      View view;
      view = finder.findRequiredView(source, R.id.lyt_numberOf_rooms, "field \'lytNumberOfRooms\'");
      target.lytNumberOfRooms = finder.castView(view, R.id.lyt_numberOf_rooms, "field \'lytNumberOfRooms\'");
      view = finder.findRequiredView(source, R.id.roomSpinner, "field \'roomSpinner\'");
      target.roomSpinner = finder.castView(view, R.id.roomSpinner, "field \'roomSpinner\'");
      view = finder.findRequiredView(source, R.id.txtNoRooms, "field \'txtNoRooms\'");
      target.txtNoRooms = finder.castView(view, R.id.txtNoRooms, "field \'txtNoRooms\'");
      view = finder.findRequiredView(source, R.id.roomLayout, "field \'roomLayout\'");
      target.roomLayout = finder.castView(view, R.id.roomLayout, "field \'roomLayout\'");
      view = finder.findRequiredView(source, R.id.save_traveller_info, "field \'save_traveller_info\'");
      target.save_traveller_info = finder.castView(view, R.id.save_traveller_info, "field \'save_traveller_info\'");
    }
  }

  /**
   * Clearing the fields drops the activity's references to its views. Any later use of these
   * fields before another bind sees null.
   */
  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomsAndGuestsActivity$$ViewBinder.class, "unbind", HotelsRoomsAndGuestsActivity.class);
    if (patch != null) {
      patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch())
        .setMethod(patch.getMethodForPatch())
        .setTarget(this)
        .setArguments(new Object[] { target }).toPatchJoinPoint());
    } else {
      target.lytNumberOfRooms = null;
      target.roomSpinner = null;
      target.txtNoRooms = null;
      target.roomLayout = null;
      target.save_traveller_info = null;
    }
  }
}
