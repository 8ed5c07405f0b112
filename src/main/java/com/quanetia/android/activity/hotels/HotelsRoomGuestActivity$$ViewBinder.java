/*
 * Binds a HotelsRoomGuestActivity's room container and add-room button to its fields, and clears
 * those fields on unbind. Each method first asks HanselCrashReporter for a patch registered under
 * its own name and parameter types. When a patch is found, the patch is applied with the same
 * arguments and the normal binding below is skipped.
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
public class HotelsRoomGuestActivity$$ViewBinder<T extends HotelsRoomGuestActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key is this class, the method name and these exact parameter types, so the array
    // must stay in step with the method signature.
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomGuestActivity$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, HotelsRoomGuestActivity.class, Object.class });
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[] { finder, target, source })
              .toPatchJoinPoint());
    }
    else
    {
      View view;
      // findRequiredView fails when the id is absent from the source layout; the quoted text names
      // the field in that failure message.
      view = (View) finder.findRequiredView(source, R.id.roomLayout, "field 'roomLayout'");
      target.roomLayout = finder.castView(view, R.id.roomLayout, "field 'roomLayout'");
     view = (View) finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'");
     target.filterFAB = finder.castView(view, R.id.filterFAB, "field 'filterFAB'");
   }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsRoomGuestActivity$$ViewBinder.class, "unbind", new Class[] { HotelsRoomGuestActivity.class });
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[] { target })
              .toPatchJoinPoint());
    }
    else
    {
      // Clearing both fields stops the activity from holding the views after unbinding.
      target.roomLayout = null;
      target.filterFAB = null;
    }
  }
}
