/*
 * Fills and clears the three view fields of a HomeCardAdapter.GridViewHolder from its item view.
 * The Object-typed bind and unbind implement ButterKnife.ViewBinder and forward to typed overloads
 * after a cast. Every method first checks HanselCrashReporter for a patch registered under its own
 * name and parameter types and, if one is returned, runs it instead of the body.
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
public class HomeCardAdapter$GridViewHolder$$ViewBinder<T extends HomeCardAdapter.GridViewHolder> implements ButterKnife.ViewBinder {
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$GridViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      } else {
          // Fails with ClassCastException if target is not a GridViewHolder; the further cast to T
          // is unchecked.
          bind(finder, (T) (HomeCardAdapter.GridViewHolder) target, source);
      }
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$GridViewHolder$$ViewBinder.class, "unbind", Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target} ).toPatchJoinPoint());
      } else {
          unbind((T) (HomeCardAdapter.GridViewHolder) target);
      }
  }

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$GridViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, HomeCardAdapter.GridViewHolder.class, Object.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The image field is bound from the imgView id and txtTitle from the title id, so
            // field names and layout ids differ here; both are cast to the field's declared widget
            // type.
            target.image = finder.castView((View) finder.findRequiredView(source, R.id.imgView, "field 'image'"), R.id.imgView, "field 'image'");
            target.txtTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'txtTitle'"), R.id.title, "field 'txtTitle'");
            // overlay is declared as a plain View, so no castView step is needed, but the id must
            // still be present or findRequiredView fails.
            target.overlay = (View) finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$GridViewHolder$$ViewBinder.class, "unbind", HomeCardAdapter.GridViewHolder.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Nulls every field set in bind so the holder no longer refers to the item's views.
            target.image = null;
            target.txtTitle = null;
            target.overlay = null;
        }
    }
}
