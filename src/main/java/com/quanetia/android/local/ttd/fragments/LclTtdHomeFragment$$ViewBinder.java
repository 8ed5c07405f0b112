/*
 * Binds the fragment layout's views into the fragment's annotated fields, and clears them again,
 * in the form that the ButterKnife library calls through its ViewBinder interface. Each method
 * first asks the patch registry for a replacement, looked up by method name and argument types.
 * When one is returned, that patch runs with the same arguments in place of the body, so the body
 * runs only when no patch exists. bind must run after the layout is inflated, and unbind reverses
 * it.
 */
package com.quanetia.android.local.ttd.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclTtdHomeFragment$$ViewBinder<T extends com.quanetia.android.local.ttd.fragments.LclTtdHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each id under source with findRequiredView, which throws an exception naming the field
   * when the id is missing, so a layout lacking any of the nine ids stops binding at that view.
   * castView then narrows the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    final Patch patch = HanselCrashReporter.getPatch(LclTtdHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclTtdHomeFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      view = finder.findRequiredView(source, R.id.lthf_recycler_View, "field 'recyclerView'");
      target.recyclerView = finder.castView(view, R.id.lthf_recycler_View, "field 'recyclerView'");
      view = finder.findRequiredView(source, R.id.lthf_tab_layout, "field 'collectionTabLayout'");
      target.collectionTabLayout = finder.castView(view, R.id.lthf_tab_layout, "field 'collectionTabLayout'");
      view = finder.findRequiredView(source, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
      target.tabLayoutParent = finder.castView(view, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
      view = finder.findRequiredView(source, R.id.searchFab, "field 'searchFab'");
      target.searchFab = finder.castView(view, R.id.searchFab, "field 'searchFab'");
      view = finder.findRequiredView(source, R.id.dynamic, "field 'dynamicView'");
      // The field is a plain View, so it is stored without a cast.
      target.dynamicView = view;
      view = finder.findRequiredView(source, R.id.noCityLyt, "field 'noCityLyt'");
      target.noCityLyt = finder.castView(view, R.id.noCityLyt, "field 'noCityLyt'");
      view = finder.findRequiredView(source, R.id.noLctn, "field 'noLctnIv'");
      target.noLctnIv = finder.castView(view, R.id.noLctn, "field 'noLctnIv'");
      view = finder.findRequiredView(source, R.id.no_city_info_txt, "field 'noCityInfoTxt'");
      target.noCityInfoTxt = finder.castView(view, R.id.no_city_info_txt, "field 'noCityInfoTxt'");
      view = finder.findRequiredView(source, R.id.cityPick, "field 'cityPick'");
      target.cityPick = finder.castView(view, R.id.cityPick, "field 'cityPick'");
    }
  }

  /**
   * Sets all nine bound fields back to null so the fragment keeps no references to views once its
   * layout is gone. Nothing else on the fragment is touched.
   */
  @Override
  public void unbind(final T target) {
    final Patch patch = HanselCrashReporter.getPatch(LclTtdHomeFragment$$ViewBinder.class, "unbind", LclTtdHomeFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target}).toPatchJoinPoint());
    } else {
      target.recyclerView = null;
      target.collectionTabLayout = null;
      target.tabLayoutParent = null;
      target.searchFab = null;
      target.dynamicView = null;
      target.noCityLyt = null;
      target.noLctnIv = null;
      target.noCityInfoTxt = null;
      target.cityPick = null;
    }
  }
}
