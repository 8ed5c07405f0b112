/*
 * Connects an ActivityTwoRowTemplate to its inflated child views. bind looks up each child by
 * resource id in the given source, casts it where the field has a specific widget type, and stores
 * it in the matching field of the target; unbind sets all those fields back to null. Both methods
 * first ask HanselCrashReporter for a Patch keyed by their name and parameter types, and if one
 * exists they hand the call to it and return without touching the fields.
 */
package com.quanetia.android.local.home.template;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The generic parameter lets the same binder fill ActivityTwoRowTemplate or any subclass of it.
 */
@HanselInclude
public class ActivityTwoRowTemplate$$ViewBinder<T extends com.quanetia.android.local.home.template.ActivityTwoRowTemplate> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout holding these ids has been inflated into source, otherwise
   * findRequiredView has nothing to find.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The Patch is looked up with ActivityTwoRowTemplate.class as the parameter type, which
    // matches the erased signature of bind.
    Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, ActivityTwoRowTemplate.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted field name is the
    // description ButterKnife uses in that failure message.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    // castView checks the found view against the field's declared type and names the same field if
    // the check fails.
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
    target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'title'");
    target.title = finder.castView(view, R.id.txtTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.txtSubTitle, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.txtSubTitle, "field 'subTitle'");
    // The left and right card widgets follow the same lookup-then-cast pairs as the top card.
    view = finder.findRequiredView(source, R.id.limgView, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.limgView, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.ltxtTitle, "field 'leftTitle'");
    target.leftTitle = finder.castView(view, R.id.ltxtTitle, "field 'leftTitle'");
    view = finder.findRequiredView(source, R.id.ltxtSubTitle, "field 'leftSubTitle'");
    target.leftSubTitle = finder.castView(view, R.id.ltxtSubTitle, "field 'leftSubTitle'");
    view = finder.findRequiredView(source, R.id.rimgView, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.rimgView, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.rtxtTitle, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.rtxtTitle, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.rtxtSubTitle, "field 'rightSubTitle'");
    target.rightSubTitle = finder.castView(view, R.id.rtxtSubTitle, "field 'rightSubTitle'");
    // The three card containers are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.top_card, "field 'topCard'");
    target.topCard = view;
    view = finder.findRequiredView(source, R.id.left_card, "field 'leftCard'");
    target.leftCard = view;
    view = finder.findRequiredView(source, R.id.right_card, "field 'rightCard'");
    target.rightCard = view;
  }

  /**
   * Clears every field that bind set, so the target no longer holds references to its child views;
   * the order of the assignments does not matter.
   */
  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(ActivityTwoRowTemplate$$ViewBinder.class, "unbind",
        ActivityTwoRowTemplate.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    target.header = null;
    target.subHeader = null;
    target.image = null;
    target.title = null;
    target.subTitle = null;
    target.leftImage = null;
    target.leftTitle = null;
    target.leftSubTitle = null;
    target.rightImage = null;
    target.rightTitle = null;
    target.rightSubTitle = null;
    target.topCard = null;
    target.leftCard = null;
    target.rightCard = null;
  }
}
