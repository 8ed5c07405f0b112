/*
 * Connects the same-price results activity to its two layout views. bind looks up the list and the
 * text view in the given source by resource ID and stores them on the target's fields, and unbind
 * clears those fields again. Each method first asks the crash reporter for a patch of itself. When
 * one is returned, the patch runs in place of the body, so no assignment or clearing happens.
 */
package com.quanetia.android.activity.flights.international;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class InternationalCommonPriceResults$$ViewBinder<T extends InternationalCommonPriceResults> implements ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the ID is absent. It then goes through castView, which fails when the view is not of the
   * field's type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults$$ViewBinder.class, "bind", Finder.class, InternationalCommonPriceResults.class, Object.class);
     if (patch != null) { 
       patch.apply(new PatchJoinPointBuilder()
       .setClassOfMethod(patch.getClassForPatch())
       .setMethod(patch.getMethodForPatch())
       .setTarget(this)
       .setArguments(new Object[]{ finder, target, source })
       .toPatchJoinPoint());
    } else {
    View view;
    view = finder.findRequiredView(source, R.id.intrFlightSamePrice, "field 'intrFlightSamePrice'");
    target.intrFlightSamePrice = finder.castView(view, R.id.intrFlightSamePrice, "field 'intrFlightSamePrice'");
    view = finder.findRequiredView(source, R.id.txtSameFlight, "field 'txtSameFlight'");
    target.txtSameFlight = finder.castView(view, R.id.txtSameFlight, "field 'txtSameFlight'");
    }
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(InternationalCommonPriceResults$$ViewBinder.class, "unbind", InternationalCommonPriceResults.class);
     if (patch != null) { 
       patch.apply(new PatchJoinPointBuilder()
       .setClassOfMethod(patch.getClassForPatch())
       .setMethod(patch.getMethodForPatch())
       .setTarget(this)
       .setArguments(new Object[]{ target })
       .toPatchJoinPoint());
    } else {
    // Nulling both fields releases the activity's references to the views found in bind.
    target.intrFlightSamePrice = null;
    target.txtSameFlight = null;
    }
  }
}
