/*
 * Fills and clears the three view fields of a GeneralWebViewTemplate for ButterKnife. bind looks
 * up the views under the source and casts them into the target's fields, and unbind nulls those
 * fields. Both methods apply a HanselCrashReporter patch in place of their body when one is found.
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
public class GeneralWebViewTemplate$$ViewBinder<T extends GeneralWebViewTemplate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(GeneralWebViewTemplate$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, GeneralWebViewTemplate.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    // The ImageView field named image is bound from R.id.webview, while header and subheader fill
    // title and subTitle. A missing ID makes findRequiredView fail with the quoted description.
    view = finder.findRequiredView(source, R.id.webview, "field 'image'");
    target.image = finder.castView(view, R.id.webview, "field 'image'");
    view = finder.findRequiredView(source, R.id.header, "field 'title'");
    target.title = finder.castView(view, R.id.header, "field 'title'");
    view = finder.findRequiredView(source, R.id.subheader, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.subheader, "field 'subTitle'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(GeneralWebViewTemplate$$ViewBinder.class, "unbind",
        GeneralWebViewTemplate.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // After these nulls, a drawUI call on the target would throw, since it calls setText on title
    // and subTitle.
    target.image = null;
    target.title = null;
    target.subTitle = null;
  }
}
