/*
 * Binds the three views of a DealV2Template (image, header, subHeader) from the inflated layout
 * into its fields, and clears them again. The untyped bind and unbind entry points cast the target
 * to DealV2Template and pass it to the typed versions, which do the lookups or set the fields to
 * null. Every method first asks HanselCrashReporter for a Patch under its own name and parameter
 * types. When a Patch exists, it runs with the same arguments and the method returns without
 * running its own body.
 */
package com.quanetia.android.local.home.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class DealV2Template$$ViewBinder<T extends DealV2Template> implements ButterKnife.ViewBinder {
  /**
   * Entry point for ButterKnife.bind. A target that is not a DealV2Template fails the cast with a
   * ClassCastException before any view lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {

Patch patch = HanselCrashReporter.getPatch(DealV2Template$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{finder, target, source})
				.toPatchJoinPoint());
	return;
}
    bind(finder, (T) (DealV2Template) target, source);
  }

  @Override public void unbind(Object target) {

Patch patch = HanselCrashReporter.getPatch(DealV2Template$$ViewBinder.class, "unbind", Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{target})
				.toPatchJoinPoint());
	return;
}
    unbind((T) (DealV2Template) target);
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

Patch patch = HanselCrashReporter.getPatch(DealV2Template$$ViewBinder.class, "bind", ButterKnife.Finder.class, DealV2Template.class, Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{finder, target, source})
				.toPatchJoinPoint());
	return;
}
    // findRequiredView throws if the id is absent under source, and castView throws when the found
    // view has the wrong type. The quoted field name goes into those error messages.
    target.image = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.header = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
    target.subHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.subheader, "field 'subHeader'"), R.id.subheader, "field 'subHeader'");
  }

  public void unbind(T target) {

Patch patch = HanselCrashReporter.getPatch(DealV2Template$$ViewBinder.class, "unbind", DealV2Template.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{target})
				.toPatchJoinPoint());
	return;
}
    // Once these are null, a later drawUI on the same template would fail at header.setText until
    // bind runs again.
    target.image = null;
    target.header = null;
    target.subHeader = null;
  }
}
