/*
 * Binds the views of the events list fragment to its fields, and clears them again. bind looks up
 * each required view by its resource id in the source and casts it to the field's declared type.
 * The quoted text passed with each lookup names the target field, so a missing or mistyped view
 * can be reported against that field. unbind sets every field that bind assigns back to null, so
 * the fragment keeps no references to views once its layout is released.
 */
package com.quanetia.android.local.events;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class LclEventsFragment$$ViewBinder<T extends LclEventsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lthf_recycler_View, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.lthf_recycler_View, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
        target.tabLayoutParent = finder.castView(view, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
        view = finder.findRequiredView(source, R.id.searchFab, "field 'searchFab'");
        target.searchFab = finder.castView(view, R.id.searchFab, "field 'searchFab'");
        view = finder.findRequiredView(source, R.id.lthf_tab_layout, "field 'collectionTabLayout'");
        target.collectionTabLayout = finder.castView(view, R.id.lthf_tab_layout, "field 'collectionTabLayout'");
        // The dynamic view is assigned without a cast because its field is a plain View.
        view = finder.findRequiredView(source, R.id.dynamic, "field 'dynamicView'");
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

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.tabLayoutParent = null;
        target.searchFab = null;
        target.collectionTabLayout = null;
        target.dynamicView = null;
        target.noCityLyt = null;
        target.noLctnIv = null;
        target.noCityInfoTxt = null;
        target.cityPick = null;
    }
}
