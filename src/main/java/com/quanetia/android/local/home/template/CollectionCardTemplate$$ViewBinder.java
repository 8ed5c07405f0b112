/*
 * Fills the view fields of a CollectionCardTemplate from its inflated layout through ButterKnife,
 * and clears them again. Each method first asks HanselCrashReporter for a patch registered under
 * its own name and parameter types. If a patch exists, it runs in place of the built-in body with
 * the same arguments. bind must run only after the layout is inflated, because every lookup is a
 * required one. unbind nulls the same four fields that bind sets.
 */
package com.quanetia.android.local.home.template;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CollectionCardTemplate$$ViewBinder<T extends CollectionCardTemplate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(CollectionCardTemplate$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, CollectionCardTemplate.class, Object.class});
      if (patch != null) {
          patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      } else {
          View view;
          // The id horizontalScrollView feeds the field horizontalRecyclerView, and castView
          // yields the field's declared RecyclerView type. The quoted field name is what
          // ButterKnife puts in the error it raises when the view is missing.
          view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalRecyclerView'");
          target.horizontalRecyclerView = finder.castView(view, R.id.horizontalScrollView, "field 'horizontalRecyclerView'");
          view = finder.findRequiredView(source, R.id.header, "field 'header'");
          target.header = finder.castView(view, R.id.header, "field 'header'");
          view = finder.findRequiredView(source, R.id.subheader, "field 'subHeader'");
          target.subHeader = finder.castView(view, R.id.subheader, "field 'subHeader'");
          view = finder.findRequiredView(source, R.id.show_more, "field 'showMore'");
          // showMore is declared as a plain View, so it is assigned without castView.
          target.showMore = view;
      }
  }

  @Override public void unbind(T target) {
      Patch patch = HanselCrashReporter.getPatch(CollectionCardTemplate$$ViewBinder.class, "unbind", new Class[]{CollectionCardTemplate.class});
      if (patch != null) {
          patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
          // Returning here leaves the fields as the patch left them, so the nulling below runs
          // only when there is no patch.
          return;
      }
      target.horizontalRecyclerView = null;
      target.header = null;
      target.subHeader = null;
      target.showMore = null;
  }
}
