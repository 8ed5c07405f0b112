/*
 * Connects a TravellerLayout's two annotated view fields to the views with matching ids, and
 * clears them again on unbind. Both bind and unbind first ask the crash reporter's getPatch for a
 * replacement of that method. When one exists, the patch runs with the same arguments and the
 * normal body is skipped.
 */
package com.quanetia.android.activity.travellers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TravellerLayout$$ViewBinder<T extends TravellerLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(TravellerLayout$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, TravellerLayout.class, Object.class });
    if(patch != null)
    {       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());
      return;
    }
    // findRequiredView fails when the id is missing, so the layout inflated into the target must
    // contain both views; the quoted string names the field in that error.
    target.pickTraveller = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pickTraveller, "field 'pickTraveller'"), R.id.pickTraveller, "field 'pickTraveller'");
    target.travellerListLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.trvellerListLayout, "field 'travellerListLayout'"), R.id.trvellerListLayout, "field 'travellerListLayout'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(TravellerLayout$$ViewBinder.class, "unbind", new Class[] { TravellerLayout.class });
    if(patch != null)
    {       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
      return;
    }
    // Dropping both references lets the target's views be released once it is unbound.
    target.pickTraveller = null;
    target.travellerListLayout = null;
  }
}
