/*
 * Connects nineteen view fields of LclUniversalSearchResultsActivity to views looked up by id in
 * the given source, and unbind sets the same nineteen fields back to null. Both methods first ask
 * HanselCrashReporter for a patch keyed by their name and parameter types; when one is returned,
 * it is applied with the same target and arguments and the default body is skipped. The views
 * cover the search text box and its clear control, the progress bar, the no-results and
 * recent-search layouts, the product row, the tab strip and two RecyclerViews. Any field that bind
 * sets but unbind leaves out would keep a view alive, so the two lists must stay in step.
 */
package com.quanetia.android.local.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTabLayout;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type bound on T lets one binder serve LclUniversalSearchResultsActivity and its subclasses,
 * since every field it writes is declared on that class.
 */
@HanselInclude
public class LclUniversalSearchResultsActivity$$ViewBinder<T extends LclUniversalSearchResultsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        // The patch key uses LclUniversalSearchResultsActivity as the parameter type, matching the
        // declared signature of bind, not the type argument T.
        Patch patch = HanselCrashReporter.getPatch(LclUniversalSearchResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclUniversalSearchResultsActivity.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else {
            // Every lookup here is a required view followed by a type check, so the layout must
            // contain all nineteen ids with matching view types, and bind must run only after that
            // layout is inflated.
            target.filter_listing_edittext=(EditText) finder.castView((View) finder.findRequiredView(source, R.id.filter_listing_edittext, "field 'filter_listing_edittext'"), R.id.filter_listing_edittext, "field 'filter_listing_edittext'");
            target.calc_clear_txt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.calc_clear_txt, "field 'calc_clear_txt'"), R.id.calc_clear_txt, "field 'calc_clear_txt'");
            target.noResultsLyt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.noResultsLyt, "field 'noResultsLyt'"), R.id.noResultsLyt, "field 'noResultsLyt'");
            target.noResultsTxt=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.noResultsTxt, "field 'noResultsTxt'"), R.id.noResultsTxt, "field 'noResultsTxt'");
            target.noTxt=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.noTxt, "field 'noTxt'"), R.id.noTxt, "field 'noTxt'");
            target.productIcon=(ImageView) finder.castView((View) finder.findRequiredView(source, R.id.productIcon, "field 'productIcon'"), R.id.productIcon, "field 'productIcon'");
            target.productTxt=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.productTxt, "field 'productTxt'"), R.id.productTxt, "field 'productTxt'");
            target.travelLyt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.travelLyt, "field 'travelLyt'"), R.id.travelLyt, "field 'travelLyt'");
            target.searchResultsTxt=(TextView) finder.castView((View) finder.findRequiredView(source, R.id.searchResultsTxt, "field 'searchResultsTxt'"), R.id.searchResultsTxt, "field 'searchResultsTxt'");
            target.searchResultsLyt=(RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.searchResultsLyt, "field 'searchResultsLyt'"), R.id.searchResultsLyt, "field 'searchResultsLyt'");
            target.travelProductLyt=(RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.travelProductLyt, "field 'travelProductLyt'"), R.id.travelProductLyt, "field 'travelProductLyt'");
            // Two separate RecyclerViews are bound, search_recycler_View and
            // search_details_recycler_view; each is checked against RecyclerView, so a plain list
            // view under either id fails the cast check.
            target.search_recycler_View=(RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.search_recycler_View, "field 'search_recycler_View'"), R.id.search_recycler_View, "field 'search_recycler_View'");
            target.search_details_recycler_view=(RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.search_details_recycler_view, "field 'search_details_recycler_view'"), R.id.search_details_recycler_view, "field 'search_details_recycler_view'");
            // This field and collectionTabLayout below are bound to ids with the lthf_ prefix, not
            // ids named after the fields, so renaming either field does not change which view it
            // binds to.
            target.tabLayoutParent=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'"), R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
            target.search_details_lyt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_details_lyt, "field 'search_details_lyt'"), R.id.search_details_lyt, "field 'search_details_lyt'");
            // The quoted field name passed with each lookup appears only in the error raised when
            // the view is missing or has the wrong type.
            target.editProgressBarLocal= (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.editProgressBarLocal, "field 'editProgressBarLocal'"), R.id.editProgressBarLocal, "field 'editProgressBarLocal'");
            // collectionTabLayout must be a CTTabLayout; castView rejects a plain tab layout under
            // this id.
            target.collectionTabLayout=(CTTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.lthf_tab_layout, "field 'collectionTabLayout'"), R.id.lthf_tab_layout, "field 'collectionTabLayout'");
            target.recentSearchLyt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.recentSearchLyt, "field 'recentSearchLyt'"), R.id.recentSearchLyt, "field 'recentSearchLyt'");
            target.recentLyt=(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.recentLyt, "field 'recentLyt'"), R.id.recentLyt, "field 'recentLyt'");
        }

    }

    /**
     * unbind does not touch the source or the layout; it only clears the references held on the
     * target.
     */
    @Override
    public void unbind(T target) {

        // As in bind, a returned patch replaces the clearing below entirely, so the fields stay
        // set unless the patch clears them itself.
        Patch patch = HanselCrashReporter.getPatch(LclUniversalSearchResultsActivity$$ViewBinder.class, "unbind", LclUniversalSearchResultsActivity.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else {
            // The nulling order follows bind, and each of the nineteen fields set there is cleared
            // here; any field read after unbind is null.
            target.filter_listing_edittext = null;
            target.calc_clear_txt = null;
            target.noResultsLyt = null;
            target.noResultsTxt = null;
            target.noTxt = null;
            target.productIcon = null;
            target.productTxt = null;
            target.travelLyt = null;
            target.searchResultsTxt = null;
            target.searchResultsLyt = null;
            target.travelProductLyt =null;
            target.search_recycler_View = null;
            target.search_details_recycler_view = null;
            target.tabLayoutParent = null;
            target.search_details_lyt = null;
            target.editProgressBarLocal = null;
            target.collectionTabLayout = null;
            target.recentSearchLyt = null;
            target.recentLyt = null;
        }

    }

}
