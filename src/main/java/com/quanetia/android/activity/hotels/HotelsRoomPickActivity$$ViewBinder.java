/*
 * Binds and clears the room-pick activity's two view fields. Each method first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and its parameter types. If
 * one is returned, the arguments go to that patch and the local body is skipped.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsRoomPickActivity$$ViewBinder<T extends HotelsRoomPickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source){
    // The key lists the parameter types, so it must match this method's signature for a patch to
    // be found.
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomPickActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsRoomPickActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      // The finder looks the view up in source by resource id; the description string names the
      // field in the error raised when the id is absent.
      view = finder.findRequiredView(source, R.id.textRoomNights, "field 'textRoomNights'");
      target.textRoomNights = finder.castView(view, R.id.textRoomNights, "field 'textRoomNights'");
      view = finder.findRequiredView(source, R.id.roomLayout, "field 'roomLayout'");
      target.roomLayout = finder.castView(view, R.id.roomLayout, "field 'roomLayout'");
    }


  }

  @Override public void unbind(T target){
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomPickActivity$$ViewBinder.class, "unbind", HotelsRoomPickActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Nulling both fields drops the activity's references to the views; later use of them needs
      // bind to run again.
      target.textRoomNights = null;
      target.roomLayout = null;
    }

  
  }
}
