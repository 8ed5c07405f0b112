/*
 * Looks up eleven views in the source and stores them in LclListingActivity's fields, from the
 * listing RecyclerView and action bar to the filter, sort and search controls, then sets all
 * eleven back to null on unbind. The untyped bind and unbind from ButterKnife.ViewBinder cast the
 * target to T and forward to the typed overloads. Each method first checks HanselCrashReporter for
 * a patch keyed by this class, the method name and its parameter types, and when one is found it
 * runs instead of the method's own body.
 */
package com.quanetia.android.local.fnb.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclListingActivity$$ViewBinder<T extends LclListingActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {

        // Keyed on Object.class parameters, so this key is distinct from the typed overload's key,
        // which uses LclListingActivity.class.
        Patch patch = HanselCrashReporter.getPatch(LclListingActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else
        {
            // Unchecked cast to T, which erases to LclListingActivity, so a target of another
            // class fails here with ClassCastException.
            bind(finder, (T) target, source);
        }

  }

  @Override
  public void unbind(Object target) {

        Patch patch = HanselCrashReporter.getPatch(LclListingActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else
        {
            unbind((T) target);
        }

  }

  public void bind(ButterKnife.Finder finder, T target, Object source){

        // LclListingActivity.class is T's erased type, which matches the runtime signature of this
        // overload.
        Patch patch = HanselCrashReporter.getPatch(LclListingActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclListingActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else
        {
            // One View variable is reused for every lookup. Each pair first finds the view,
            // failing with a message naming the field if the id is missing, then casts it to the
            // field's type, failing the same way on a mismatch.
            View view;
            // The field name recyclerView differs from the id fnb_listing_recycler_View; the
            // description strings use the field name, so errors point at the field.
            view = (View) finder.findRequiredView(source, R.id.fnb_listing_recycler_View, "field 'recyclerView'");
            target.recyclerView = (RecyclerView) finder.castView(view, R.id.fnb_listing_recycler_View, "field 'recyclerView'");
            // ctActionBAr receives the plain View without castView, so any view type is accepted
            // for this id.
            view = (View) finder.findRequiredView(source, R.id.ctActionBar, "field 'ctActionBAr'");
            target.ctActionBAr = view;
            view = (View) finder.findRequiredView(source, R.id.filterLayout, "field 'filterLayout'");
            target.filterLayout = (LinearLayout) finder.castView(view, R.id.filterLayout, "field 'filterLayout'");
            view = (View) finder.findRequiredView(source, R.id.txtCollectionName, "field 'txtCollectionName'");
            target.txtCollectionName = (TextView) finder.castView(view, R.id.txtCollectionName, "field 'txtCollectionName'");
            view = (View) finder.findRequiredView(source, R.id.filter_listing_edittext, "field 'filter_listing_edittext'");
            target.filter_listing_edittext = (EditText) finder.castView(view, R.id.filter_listing_edittext, "field 'filter_listing_edittext'");
            view = (View) finder.findRequiredView(source, R.id.listingFrameLyt, "field 'listingFrameLyt'");
            target.listingFrameLyt = (FrameLayout) finder.castView(view, R.id.listingFrameLyt, "field 'listingFrameLyt'");
            view = (View) finder.findRequiredView(source, R.id.lclSearchImage, "field 'lclSearchImage'");
            target.lclSearchImage = (ImageView) finder.castView(view, R.id.lclSearchImage, "field 'lclSearchImage'");
            view = (View) finder.findRequiredView(source, R.id.sortLayout, "field 'sortLayout'");
            target.sortLayout = (LinearLayout) finder.castView(view, R.id.sortLayout, "field 'sortLayout'");
            view = (View) finder.findRequiredView(source, R.id.calc_clear_txt, "field 'calc_clear_txt'");
            target.calc_clear_txt = (LinearLayout) finder.castView(view, R.id.calc_clear_txt, "field 'calc_clear_txt'");
            view = (View) finder.findRequiredView(source, R.id.sortTxt, "field 'sortTxt'");
            target.sortTxt = (TextView) finder.castView(view, R.id.sortTxt, "field 'sortTxt'");
            // bottomAutoHide, like ctActionBAr, is stored as a plain View with no type check.
            view = (View) finder.findRequiredView(source, R.id.bottom_auto_hide, "field 'bottomAutoHide'");
            target.bottomAutoHide = view;
        }

  }

  public void unbind(T target) {

        Patch patch = HanselCrashReporter.getPatch(LclListingActivity$$ViewBinder.class, "unbind", LclListingActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else
        {
            // Every field set in bind is cleared here, so this list has to stay in step with bind
            // when a binding is added or removed.
            target.recyclerView = null;
            target.ctActionBAr = null;
            target.filterLayout = null;
            target.txtCollectionName = null;
            target.filter_listing_edittext = null;
            target.listingFrameLyt = null;
            target.lclSearchImage = null;
            target.sortLayout = null;
            target.calc_clear_txt = null;
            target.sortTxt = null;
            target.bottomAutoHide = null;
        }

  }
}
