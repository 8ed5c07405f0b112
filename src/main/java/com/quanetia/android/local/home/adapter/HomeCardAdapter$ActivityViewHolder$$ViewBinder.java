/*
 * Fills and clears the seven view fields of a HomeCardAdapter.ActivityViewHolder from an inflated
 * item view. The two Object-typed methods meet the ButterKnife.ViewBinder interface and forward to
 * typed overloads after a cast. Each of the four methods first asks HanselCrashReporter for a
 * patch keyed by this class, the method name and its parameter types, and runs that patch in place
 * of its own body when one exists. bind looks up each id in source and assigns the view, and
 * unbind sets the same fields back to null so the holder drops its view references.
 */
package com.quanetia.android.local.home.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HomeCardAdapter$ActivityViewHolder$$ViewBinder<T extends HomeCardAdapter.ActivityViewHolder> implements ButterKnife.ViewBinder {
  /**
   * Entry point called through the ViewBinder interface; its patch lookup uses the Object
   * signature, so its key differs from the typed overload below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ActivityViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      } else {
          // The cast to ActivityViewHolder throws ClassCastException for any other target; the
          // cast to T is unchecked because T is erased.
          bind(finder, (T) (HomeCardAdapter.ActivityViewHolder) target, source);
      }
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ActivityViewHolder$$ViewBinder.class, "unbind", Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target} ).toPatchJoinPoint());
      } else {
          unbind((T) (HomeCardAdapter.ActivityViewHolder) target);
      }
  }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ActivityViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, HomeCardAdapter.ActivityViewHolder.class, Object.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // Each assignment finds the view by id in source and casts it to the field's declared
            // type; the quoted field description labels the field in the error findRequiredView
            // raises when the id is absent, so a layout lacking any of these seven ids fails here
            // instead of leaving a null field.
            target.background_image = finder.castView((View) finder.findRequiredView(source, R.id.background_image, "field 'background_image'"), R.id.background_image, "field 'background_image'");
            target.heart_image = finder.castView((View) finder.findRequiredView(source, R.id.heart_image, "field 'heart_image'"), R.id.heart_image, "field 'heart_image'");
            target.rating_lyt = finder.castView((View) finder.findRequiredView(source, R.id.rating_lyt, "field 'rating_lyt'"), R.id.rating_lyt, "field 'rating_lyt'");
            target.rating_txt = finder.castView((View) finder.findRequiredView(source, R.id.rating_txt, "field 'rating_txt'"), R.id.rating_txt, "field 'rating_txt'");
            target.deals_txt = finder.castView((View) finder.findRequiredView(source, R.id.deals_txt, "field 'deals_txt'"), R.id.deals_txt, "field 'deals_txt'");
            target.indicator_image = finder.castView((View) finder.findRequiredView(source, R.id.indicator_image, "field 'indicator_image'"), R.id.indicator_image, "field 'indicator_image'");
            target.act_name = finder.castView((View) finder.findRequiredView(source, R.id.act_name, "field 'act_name'"), R.id.act_name, "field 'act_name'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ActivityViewHolder$$ViewBinder.class, "unbind", HomeCardAdapter.ActivityViewHolder.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Clears exactly the fields bind set; after this the holder's view fields stay null
            // until bind runs again.
            target.background_image = null;
            target.heart_image = null;
            target.rating_lyt = null;
            target.rating_txt = null;
            target.deals_txt = null;
            target.indicator_image = null;
            target.act_name = null;
        }
    }
}
