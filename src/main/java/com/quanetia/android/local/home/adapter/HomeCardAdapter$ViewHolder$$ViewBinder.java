/*
 * Fills and clears the five view fields of a HomeCardAdapter.ViewHolder, the holder for the square
 * collection card. The Object-typed bind and unbind meet the ButterKnife.ViewBinder interface and
 * hand off to typed overloads after a cast. Each method begins by asking HanselCrashReporter for a
 * patch matching its name and parameter types, and runs that patch instead of its own body when
 * one is returned.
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
public class HomeCardAdapter$ViewHolder$$ViewBinder<T extends HomeCardAdapter.ViewHolder> implements ButterKnife.ViewBinder {
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      } else {
          // Throws ClassCastException when target is not a ViewHolder of HomeCardAdapter; the cast
          // to T itself is unchecked.
          bind(finder, (T) (HomeCardAdapter.ViewHolder) target, source);
      }
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ViewHolder$$ViewBinder.class, "unbind", Object.class);
      if(patch != null) {
          patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target} ).toPatchJoinPoint());
      } else {
          unbind((T) (HomeCardAdapter.ViewHolder) target);
      }
  }

    /**
     * The patch key uses HomeCardAdapter.ViewHolder.class as the second parameter type, which
     * keeps it distinct from the Object-typed bind above.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, HomeCardAdapter.ViewHolder.class, Object.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // Four fields are cast to their declared widget types; each quoted description only
            // labels the field in the error raised when its view is missing.
            target.imgView = finder.castView((View) finder.findRequiredView(source, R.id.imgView, "field 'imgView1'"), R.id.imgView, "field 'imgView1'");
            target.txtTitle = finder.castView((View) finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'"), R.id.txtTitle, "field 'txtTitle'");
            target.txtSubtitle = finder.castView((View) finder.findRequiredView(source, R.id.txtSubTitle, "field 'txtSubtitle'"), R.id.txtSubTitle, "field 'txtSubtitle'");
            target.txtTag = finder.castView((View) finder.findRequiredView(source, R.id.tag, "field 'txtTag'"), R.id.tag, "field 'txtTag'");
            // overlay needs no cast because the field is a plain View.
            target.overlay = (View) finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(HomeCardAdapter$ViewHolder$$ViewBinder.class, "unbind", HomeCardAdapter.ViewHolder.class);
        if(patch != null) {
            patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Resets all five fields to null; the holder must be bound again before its own bind()
            // touches these views.
            target.imgView = null;
            target.txtTitle = null;
            target.txtSubtitle = null;
            target.txtTag = null;
            target.overlay = null;
        }
    }
}
