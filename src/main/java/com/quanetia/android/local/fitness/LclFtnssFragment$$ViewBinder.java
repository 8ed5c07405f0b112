/*
 * Connects each view field of LclFtnssFragment to its view in the inflated layout, and clears
 * those fields again. bind looks up every view by resource id through the ButterKnife finder,
 * casts it to the field's declared type and assigns it on the target. unbind sets the same fields
 * back to null. Both methods first ask the crash reporter for a patch of themselves; when one
 * exists they hand it the call's arguments and return without running their own body.
 */
package com.quanetia.android.local.fitness;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssFragment$$ViewBinder<T extends LclFtnssFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the fragment's layout is inflated, because source is the root view in which
   * every id is looked up; the fragment calls ButterKnife.bind on the new view right after
   * inflating it in onCreateView.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The patch lookup is keyed by method name plus parameter types, so it matches this exact bind
    // signature, with LclFtnssFragment standing for the generic target type.
    Patch patch = HanselCrashReporter.getPatch(LclFtnssFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssFragment.class, Object.class);
    // A non-null patch takes over the call: its join point carries this binder and all three
    // arguments, and returning right after means none of the fields below get assigned.
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
        return;
    }
    
    // findRequiredView throws, naming the field, when the id is missing from the layout, and
    // castView throws when the view is not of the expected class, so a layout change fails here
    // instead of leaving a null field to fail later.
    target.scrollContainer = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollContainer, "field 'scrollContainer'"), R.id.scrollContainer, "field 'scrollContainer'");
    target.passViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.passViewPager, "field 'passViewPager'"), R.id.passViewPager, "field 'passViewPager'");
    target.fitnessPassHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fitnessPassHeader, "field 'fitnessPassHeader'"), R.id.fitnessPassHeader, "field 'fitnessPassHeader'");
    target.fitLandActHead = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fitLandActHead, "field 'fitLandActHead'"), R.id.fitLandActHead, "field 'fitLandActHead'");
    target.whatIsPassLink = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.whatIsPassLink, "field 'whatIsPassLink'"), R.id.whatIsPassLink, "field 'whatIsPassLink'");
    target.ftnssActivitiesRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.ftnssActivitiesRecyclerView, "field 'ftnssActivitiesRecyclerView'"), R.id.ftnssActivitiesRecyclerView, "field 'ftnssActivitiesRecyclerView'");
    target.floatingHeader = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.floatingHeader, "field 'floatingHeader'"), R.id.floatingHeader, "field 'floatingHeader'");
    target.lcl_ftnss_pass_container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'"), R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
    target.noCityLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.noCityLyt, "field 'noCityLyt'"), R.id.noCityLyt, "field 'noCityLyt'");
    // The resource id (noLctn) and the field name (noLctnIv) differ; the quoted text names the
    // Java field, so any error message points at the field rather than the id.
    target.noLctnIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.noLctn, "field 'noLctnIv'"), R.id.noLctn, "field 'noLctnIv'");
    target.noCityInfoTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_city_info_txt, "field 'noCityInfoTxt'"), R.id.no_city_info_txt, "field 'noCityInfoTxt'");
    target.cityPick = (Button) finder.castView((View) finder.findRequiredView(source, R.id.cityPick, "field 'cityPick'"), R.id.cityPick, "field 'cityPick'");
    target.fitHomeUILyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fit_home_ui, "field 'fitHomeUILyt'"), R.id.fit_home_ui, "field 'fitHomeUILyt'");
    target.citySpinner = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.city_spinner, "field 'citySpinner'"), R.id.city_spinner, "field 'citySpinner'");
    target.searchBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'"), R.id.searchBar, "field 'searchBar'");
    target.lclWishlist = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcl_wishlist, "field 'lclWishlist'"), R.id.lcl_wishlist, "field 'lclWishlist'");
    target.lclOffersTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lcl_offers_txt, "field 'lclOffersTxt'"), R.id.lcl_offers_txt, "field 'lclOffersTxt'");
    // lytLeft is declared as a plain View, so the found view is assigned directly without the
    // castView step.
    target.lytLeft = (View) finder.findRequiredView(source, R.id.lytleftcity, "field 'lytLeft'");
    target.leftCitySpinner = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.city_spinner_left, "field 'leftCitySpinner'"), R.id.city_spinner_left, "field 'leftCitySpinner'");
  }

  /**
   * Uses the same patch short-circuit as bind, passing only the target as the argument.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssFragment$$ViewBinder.class, "unbind", LclFtnssFragment.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
        return;
    }
    
    // Each field assigned in bind is reset here in the same order, so the fragment holds no
    // references to views of a discarded layout; a field added to bind needs a matching line here.
    target.scrollContainer = null;
    target.passViewPager = null;
    target.fitnessPassHeader = null;
    target.fitLandActHead = null;
    target.whatIsPassLink = null;
    target.ftnssActivitiesRecyclerView = null;
    target.floatingHeader = null;
    target.lcl_ftnss_pass_container = null;
    target.noCityLyt = null;
    target.noLctnIv = null;
    target.noCityInfoTxt = null;
    target.cityPick = null;
    target.fitHomeUILyt = null;
    target.citySpinner = null;
    target.searchBar = null;
    target.lclWishlist = null;
    target.lclOffersTxt = null;
    target.lytLeft = null;
    target.leftCitySpinner = null;
  }
}
