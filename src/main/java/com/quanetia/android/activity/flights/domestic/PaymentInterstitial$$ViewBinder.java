/*
 * Binds the three view fields of a PaymentInterstitial target (a web view, a text view and a
 * linear layout) to views looked up by id, and nulls them on unbind. The untyped interface methods
 * cast to T and delegate to the typed overloads. Each method first checks HanselCrashReporter for
 * a patch under its own name and parameter types, and runs that patch instead of its body when one
 * exists.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class PaymentInterstitial$$ViewBinder<T extends PaymentInterstitial> implements ButterKnife.ViewBinder {
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    Patch patch =  HanselCrashReporter.getPatch(PaymentInterstitial$$ViewBinder.class, "bind",ButterKnife.Finder.class,Object.class,Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
    } else { 
    bind( finder,(T)target,source) ;}  }

  @Override public void unbind(Object o) {
    Patch patch =  HanselCrashReporter.getPatch(PaymentInterstitial$$ViewBinder.class, "unbind",Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {o}).toPatchJoinPoint());
    } else { 
    unbind((T)o) ;}  }


  /**
   * A missing id makes findRequiredView fail with the quoted field name. castView then converts
   * the view to the field's type, so a layout that uses a different widget class for one of these
   * ids fails here rather than at first use.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch =  HanselCrashReporter.getPatch(PaymentInterstitial$$ViewBinder.class, "bind",ButterKnife.Finder.class,PaymentInterstitial.class,Object.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder,target,source}).toPatchJoinPoint());
    } else { 
      View view;
    view = finder.findRequiredView(source, R.id.payment_view, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.payment_view, "field 'webView'");
    // The field names do not follow the ids: infoView comes from info_text_second_line while
    // infoLyt comes from info_text.
    view = finder.findRequiredView(source, R.id.info_text_second_line, "field 'infoView'");
    target.infoView = (TextView) finder.castView(view, R.id.info_text_second_line, "field 'infoView'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'infoLyt'");
    target.infoLyt = (LinearLayout) finder.castView(view, R.id.info_text, "field 'infoLyt'");
  }}

  /**
   * Clears the same three fields that bind set, releasing the target's hold on the views. The
   * fields stay null until bind runs again.
   */
  public void unbind(final T target) {
    Patch patch =  HanselCrashReporter.getPatch(PaymentInterstitial$$ViewBinder.class, "unbind",PaymentInterstitial.class);
    if (patch != null) {
       patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
    } else { 
    target.webView = null;
    target.infoView = null;
    target.infoLyt = null;
  }}
}
