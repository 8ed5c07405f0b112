/*
 * Wires the activity's view fields to the views in its inflated layout, and clears them again on
 * unbind. bind looks up twelve views by resource id and assigns each to its field on the target.
 * unbind nulls those same twelve fields. Several ids differ from the field names, such as
 * progress_bar_flight for progressBar, so a layout change must keep the ids in the R.id references
 * below.
 */
package com.quanetia.android.priceDiscovery;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class PriceDiscoveryTopSalesActivity$$ViewBinder<T extends PriceDiscoveryTopSalesActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Sets every field assigned in bind back to null, so the target no longer refers to the views
     * once unbound. A field added to bind needs a matching line here.
     */
    public void unbind(T target) {
        target.sourceCity = null;
        target.priceDiscoveryTopSalesTabRecycler = null;
        target.priceDiscoveryTopSalesRecycler = null;
        target.progressBar = null;
        target.flashSale_banner = null;
        target.price_discovery_empty_layout = null;
        target.toolbar = null;
        target.collapsingToolbar = null;
        target.appBarLayout = null;
        target.price_discovery_no_results = null;
        target.lineView = null;
        target.selectAnotherCity = null;
    }

    /**
     * Each lookup uses findRequiredView, whose description string names the field. castView then
     * converts the found View to the field's declared type. Two fields are declared as plain View,
     * so they take the found view without a cast.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.sourceCity = finder.castView((View) finder.findRequiredView(source, R.id.sourceCity, "field 'sourceCity'"), R.id.sourceCity, "field 'sourceCity'");
        target.priceDiscoveryTopSalesTabRecycler = finder.castView((View) finder.findRequiredView(source, R.id.priceDiscoveryTopSalesTabRecycler, "field 'priceDiscoveryTopSalesTabRecycler'"), R.id.priceDiscoveryTopSalesTabRecycler, "field 'priceDiscoveryTopSalesTabRecycler'");
        target.priceDiscoveryTopSalesRecycler = finder.castView((View) finder.findRequiredView(source, R.id.priceDiscoveryTopSalesRecycler, "field 'priceDiscoveryTopSalesRecycler'"), R.id.priceDiscoveryTopSalesRecycler, "field 'priceDiscoveryTopSalesRecycler'");
        // The progress bar is looked up under the id progress_bar_flight, not an id matching its
        // field name.
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'"), R.id.progress_bar_flight, "field 'progressBar'");
        target.flashSale_banner = finder.castView((View) finder.findRequiredView(source, R.id.flashSale_banner, "field 'flashSale_banner'"), R.id.flashSale_banner, "field 'flashSale_banner'");
        // This field is typed View, so the required view is assigned with no castView step.
        target.price_discovery_empty_layout = (View) finder.findRequiredView(source, R.id.price_discovery_empty_layout, "field 'price_discovery_empty_layout'");
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.collapsingToolbar = finder.castView((View) finder.findRequiredView(source, R.id.collapsingToolbar, "field 'collapsingToolbar'"), R.id.collapsingToolbar, "field 'collapsingToolbar'");
        target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'"), R.id.appbarLayout, "field 'appBarLayout'");
        target.price_discovery_no_results = finder.castView((View) finder.findRequiredView(source, R.id.no_results, "field 'price_discovery_no_results'"), R.id.no_results, "field 'price_discovery_no_results'");
        target.lineView = (View) finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
        target.selectAnotherCity = finder.castView((View) finder.findRequiredView(source, R.id.btn_select_another_city, "field 'selectAnotherCity'"), R.id.btn_select_another_city, "field 'selectAnotherCity'");
    }
}
