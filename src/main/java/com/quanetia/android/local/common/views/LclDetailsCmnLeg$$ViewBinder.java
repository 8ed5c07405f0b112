/*
 * Wires the views of LclDetailsCmnLeg to its annotated fields with ButterKnife and clears them
 * again. Each method first asks HanselCrashReporter for a patch keyed by this class, the method
 * name and its parameter types. When one is returned, the patch is applied with the call's
 * arguments and the method's own body is skipped. Otherwise the Object-typed bind and unbind cast
 * the target and hand off to the typed overloads, which do the lookups or the clearing. The bind
 * lookups succeed only once the layout holding these ids is inside the source view, and unbind
 * nulls the same fifteen fields afterwards.
 */
package com.quanetia.android.local.common.views;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Typed on T so the typed overloads can write the view's package-private fields directly without
 * further casts.
 */
@HanselInclude
public class LclDetailsCmnLeg$$ViewBinder<T extends LclDetailsCmnLeg> implements ButterKnife.ViewBinder {
  /**
   * Entry point ButterKnife calls with untyped arguments; the patch lookup uses the (Finder,
   * Object, Object) signature, so a patch for this overload is separate from one for the typed
   * bind.
   */
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
			//start dynamic patch  
			if(patch != null) {  
			    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());  
			} else{
					// The double cast narrows the Object target to LclDetailsCmnLeg before T, so a
					// target of any other type fails here with a ClassCastException before any
					// view is looked up.
					bind(finder, (T) (LclDetailsCmnLeg) target, source);
		
}}

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg$$ViewBinder.class, "unbind", Object.class);
			//start dynamic patch  
			if(patch != null) {  
			    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());  
			} else{
					// Same narrowing as in bind; the typed unbind then clears the fields.
					unbind((T) (LclDetailsCmnLeg) target);
		
}}

  /**
   * Looks up each id in source and stores it in the matching field in a fixed order: the time row,
   * then the price row, then the inclusion row.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclDetailsCmnLeg.class, Object.class);
			//start dynamic patch  
			if(patch != null) {  
			    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());  
			} else{
					View view;
		    // findRequiredView fails rather than returning null when the id is absent, and the
		    // quoted field name goes into that failure's message, so a layout lacking any of these
		    // ids stops binding at that field.
		    view = finder.findRequiredView(source, R.id.ltda_time_parent, "field 'timeParent'");
    // castView converts the found View to the field's declared type, here RelativeLayout; a view
    // of another class also fails, naming the same field.
    target.timeParent = finder.castView(view, R.id.ltda_time_parent, "field 'timeParent'");
    view = finder.findRequiredView(source, R.id.ltda_time_label, "field 'timeLabel'");
    target.timeLabel = finder.castView(view, R.id.ltda_time_label, "field 'timeLabel'");
    view = finder.findRequiredView(source, R.id.ltda_time_descp, "field 'timeDescp'");
    target.timeDescp = finder.castView(view, R.id.ltda_time_descp, "field 'timeDescp'");
    view = finder.findRequiredView(source, R.id.ltda_time_divider, "field 'ltdaTimeDivider'");
    // The divider field is declared as a plain View, so it is assigned directly with no castView.
    target.ltdaTimeDivider = view;
    view = finder.findRequiredView(source, R.id.ltda_time_arrow_icon, "field 'ltdaTimeArrowIcon'");
    target.ltdaTimeArrowIcon = finder.castView(view, R.id.ltda_time_arrow_icon, "field 'ltdaTimeArrowIcon'");
    view = finder.findRequiredView(source, R.id.ltda_price_parent, "field 'priceParent'");
    target.priceParent = finder.castView(view, R.id.ltda_price_parent, "field 'priceParent'");
    view = finder.findRequiredView(source, R.id.ltda_price_label, "field 'priceLabel'");
    target.priceLabel = finder.castView(view, R.id.ltda_price_label, "field 'priceLabel'");
    view = finder.findRequiredView(source, R.id.ltda_price_descp, "field 'priceDescp'");
    target.priceDescp = finder.castView(view, R.id.ltda_price_descp, "field 'priceDescp'");
    view = finder.findRequiredView(source, R.id.ltda_price_note, "field 'priceNote'");
    target.priceNote = finder.castView(view, R.id.ltda_price_note, "field 'priceNote'");
    view = finder.findRequiredView(source, R.id.ltda_price_divider, "field 'ltdaPriceDivider'");
    target.ltdaPriceDivider = view;
    view = finder.findRequiredView(source, R.id.ltda_inclusion_parent, "field 'inclusionParent'");
    target.inclusionParent = finder.castView(view, R.id.ltda_inclusion_parent, "field 'inclusionParent'");
    view = finder.findRequiredView(source, R.id.ltda_inclusion_label, "field 'inclusionLabel'");
    target.inclusionLabel = finder.castView(view, R.id.ltda_inclusion_label, "field 'inclusionLabel'");
    view = finder.findRequiredView(source, R.id.ltda_inclusion_descp, "field 'inclusionDescp'");
    target.inclusionDescp = finder.castView(view, R.id.ltda_inclusion_descp, "field 'inclusionDescp'");
    view = finder.findRequiredView(source, R.id.ltda_inclusion_arrow_icon, "field 'inclusionImage'");
    // inclusionImage is declared as a TextView although its id names an arrow icon, so the layout
    // element with this id must be a TextView for the cast to succeed.
    target.inclusionImage = finder.castView(view, R.id.ltda_inclusion_arrow_icon, "field 'inclusionImage'");
    view = finder.findRequiredView(source, R.id.ltda_inclusion_note, "field 'inclusionNote'");
    target.inclusionNote = finder.castView(view, R.id.ltda_inclusion_note, "field 'inclusionNote'");
  }}

  /**
   * Sets every bound field back to null in the order bind filled them, so the target drops its
   * references to the inflated views; code reading these fields afterwards must expect null.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclDetailsCmnLeg$$ViewBinder.class, "unbind", LclDetailsCmnLeg.class);
			//start dynamic patch  
			if(patch != null) {  
			    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());  
			} else{
					target.timeParent = null;
    target.timeLabel = null;
    target.timeDescp = null;
    target.ltdaTimeDivider = null;
    target.ltdaTimeArrowIcon = null;
    target.priceParent = null;
    target.priceLabel = null;
    target.priceDescp = null;
    target.priceNote = null;
    target.ltdaPriceDivider = null;
    target.inclusionParent = null;
    target.inclusionLabel = null;
    target.inclusionDescp = null;
    target.inclusionImage = null;
    target.inclusionNote = null;
  }}
}
