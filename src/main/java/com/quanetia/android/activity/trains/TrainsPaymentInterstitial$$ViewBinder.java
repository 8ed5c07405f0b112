/*
 * Wires three views of the train payment screen into the target's fields and clears them again,
 * first offering each method to a runtime patch. bind needs the content view already set so the
 * required lookups can find the views, and unbind nulls the same three fields.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TrainsPaymentInterstitial$$ViewBinder<T extends com.quanetia.android.activity.trains.TrainsPaymentInterstitial> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Looks up a patch keyed by this class, the method name and its exact parameter types. If one
    // exists it runs instead of the body below and the method returns, so no field is bound.
    Patch patch = HanselCrashReporter.getPatch(TrainsPaymentInterstitial$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, TrainsPaymentInterstitial.class, Object.class });
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
      return;
    }
    // findRequiredView throws if the id is absent from the source, with the quoted text naming the
    // field in the error. castView then checks that the view matches the field's type.
    View webView = (View)finder.findRequiredView(source, R.id.payment_view, "field 'webView'");
    target.webView = ((WebView)finder.castView(webView, R.id.payment_view, "field 'webView'"));
    View infoView = (View)finder.findRequiredView(source, R.id.info_text_second_line, "field 'infoView'");
    target.infoView = ((TextView)finder.castView(infoView, R.id.info_text_second_line, "field 'infoView'"));
    View infoLyt = (View)finder.findRequiredView(source, R.id.info_text, "field 'infoLyt'");
    target.infoLyt = ((LinearLayout)finder.castView(infoLyt, R.id.info_text, "field 'infoLyt'"));
  }

  @Override
  public void unbind(T target)
  {
    // Same patch check as in bind; a patch found here replaces the clearing below.
    Patch patch = HanselCrashReporter.getPatch(TrainsPaymentInterstitial$$ViewBinder.class, "unbind", new Class[] { TrainsPaymentInterstitial.class });
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
      return;
    }
    // Drops the target's references to the three views so they are not held after unbinding.
    target.webView = null;
    target.infoView = null;
    target.infoLyt = null;
  }
}
