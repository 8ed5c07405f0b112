/*
 * Binds the pager, header, subheader and show-more views of an EventCarouselTemplate into its
 * fields, and sets them back to null on unbind. The two Object-typed methods are the
 * ButterKnife.ViewBinder entry points: they cast the target and call the typed bind or unbind,
 * which do the work. Before its body, each method asks HanselCrashReporter for a Patch keyed by
 * its name and parameter types. When a Patch is present, the method runs it with the same
 * arguments and returns.
 */
package com.quanetia.android.local.home.template;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class EventCarouselTemplate$$ViewBinder<T extends EventCarouselTemplate> implements ButterKnife.ViewBinder {
  /**
   * A target of any other class fails this cast before any view lookup is made.
   */
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {

Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{finder, target, source})
				.toPatchJoinPoint());
	return;
}
    bind(finder, (T) (EventCarouselTemplate) target, source);
  }

  @Override public void unbind(Object target) {

Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate$$ViewBinder.class, "unbind", Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{target})
				.toPatchJoinPoint());
	return;
}
    unbind((T) (EventCarouselTemplate) target);
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate$$ViewBinder.class, "bind", ButterKnife.Finder.class, EventCarouselTemplate.class, Object.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{finder, target, source})
				.toPatchJoinPoint());
	return;
}
    // Each lookup throws if the id is not found under source, naming the quoted field in the
    // message. castView also throws when the found view is not of the field's type, such as a
    // non-ViewPager here.
    target.carousalPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.t_carousal_pager, "field 'carousalPager'"), R.id.t_carousal_pager, "field 'carousalPager'");
    target.header = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
    target.subHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.subheader, "field 'subHeader'"), R.id.subheader, "field 'subHeader'");
    // showMore is declared as a plain View, so no cast is needed and only the presence check
    // applies.
    target.showMore = (View) finder.findRequiredView(source, R.id.show_more, "field 'showMore'");
  }

  public void unbind(T target) {

Patch patch = HanselCrashReporter.getPatch(EventCarouselTemplate$$ViewBinder.class, "unbind", EventCarouselTemplate.class);
if (patch != null) {
	 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch())
	    			.setMethod(patch.getMethodForPatch())
				.setTarget(this)
				.setArguments(new Object[]{target})
				.toPatchJoinPoint());
	return;
}
    // After this, drawUI on the template would hit null fields until bind runs again.
    target.carousalPager = null;
    target.header = null;
    target.subHeader = null;
    target.showMore = null;
  }
}
