/*
 * Connects the three views of the time-pick screen to the activity's fields and clears them again.
 * ButterKnife calls the untyped bind and unbind, which cast the target and hand off to the typed
 * versions. bind has to run after the layout is set, so that the ids can be found. Every method
 * first asks HanselCrashReporter for a patch registered under its name and argument types; when
 * one exists, it applies that patch and returns without running its own body.
 */
package com.quanetia.android.local.ttd.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclTtdTimePickActivity$$ViewBinder<T extends LclTtdTimePickActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
         // The lookup key is the method name plus this Object-typed signature, so a patch for this
         // overload is found separately from one for the typed bind below.
         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
         if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                 .setClassOfMethod(patch.getClassForPatch())
                 .setMethod(patch.getMethodForPatch())
                 .setTarget(this)
                 .setArguments(new Object[] {finder, target, source})
                 .toPatchJoinPoint());
             return;
         }

    // The cast is unchecked, so a target of any other type fails with a ClassCastException when
    // the typed overload is called.
    bind(finder, (T) target, source);
  }

  @Override
  public void unbind(Object target) {
         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity$$ViewBinder.class, "unbind", Object.class);
         if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                 .setClassOfMethod(patch.getClassForPatch())
                 .setMethod(patch.getMethodForPatch())
                 .setTarget(this)
                 .setArguments(new Object[] {target})
                 .toPatchJoinPoint());
             return;
         }

    unbind((T) target);
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclTtdTimePickActivity.class, Object.class);
         if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                 .setClassOfMethod(patch.getClassForPatch())
                 .setMethod(patch.getMethodForPatch())
                 .setTarget(this)
                 .setArguments(new Object[] {finder, target, source})
                 .toPatchJoinPoint());
             return;
         }

    View view;
    // findRequiredView looks the id up under source and fails with the quoted field description
    // when the view is absent. A layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.seatsLeftText, "field 'seatsLeftText'");
    target.seatsLeftText = finder.castView(view, R.id.seatsLeftText, "field 'seatsLeftText'");
    view = finder.findRequiredView(source, R.id.timeSlotListView, "field 'timeSlotListView'");
    target.timeSlotListView = finder.castView(view, R.id.timeSlotListView, "field 'timeSlotListView'");
    view = finder.findRequiredView(source, R.id.timeSlotSubHeader, "field 'timeSlotSubHeader'");
    target.timeSlotSubHeader = finder.castView(view, R.id.timeSlotSubHeader, "field 'timeSlotSubHeader'");
  }

  public void unbind(T target) {
         Patch patch = HanselCrashReporter.getPatch(LclTtdTimePickActivity$$ViewBinder.class, "unbind", LclTtdTimePickActivity.class);
         if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                 .setClassOfMethod(patch.getClassForPatch())
                 .setMethod(patch.getMethodForPatch())
                 .setTarget(this)
                 .setArguments(new Object[] {target})
                 .toPatchJoinPoint());
             return;
         }

    // After unbind, the activity holds no view references, and any later use of these fields sees
    // null.
    target.seatsLeftText = null;
    target.timeSlotListView = null;
    target.timeSlotSubHeader = null;
  }
}
