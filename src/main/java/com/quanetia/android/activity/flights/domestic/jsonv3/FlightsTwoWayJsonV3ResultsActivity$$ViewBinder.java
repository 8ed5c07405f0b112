/*
 * Binds the two-way results activity's view fields to views found by resource id, and clears them
 * again, as ButterKnife's ViewBinder for FlightsTwoWayJsonV3ResultsActivity. It covers separate
 * onward and return lists, their time and price sort controls, the booking bar with its amounts
 * and route texts, and the fare calendar entry. Each method first asks
 * HanselCrashReporter.getPatch for a patch keyed by its name and exact parameter types, and runs
 * that patch in place of its body if one is returned. The Object overloads cast the target to T
 * and delegate to the typed overloads, which set twenty fields in bind and null the same twenty in
 * unbind.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightsTwoWayJsonV3ResultsActivity$$ViewBinder<T extends com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity>
        implements ButterKnife.ViewBinder {

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // This key differs from the typed overload's key, so each entry point can be replaced on
        // its own; with no patch here, control falls through to the typed check.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            // A returned patch gets this binder as target and the original arguments, and the
            // typed bind below is not reached from this method.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // T is bounded by FlightsTwoWayJsonV3ResultsActivity, so the cast is checked against
            // that class and any other target throws ClassCastException here.
            bind(finder, (T) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) target);
        }
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // In this binder several quoted labels differ from the fields they fill: 'bookButton'
            // fills b_book, 'totalPrice' fills b_total_amount, 'txtfromTo' fills txt_ont. An error
            // raised for a missing or wrongly typed view names the label, so search by label or id
            // rather than by field name.
            view = finder.findRequiredView(source, R.id.bookBtn, "field 'bookButton'");
            target.b_book = finder.castView(view, R.id.bookBtn, "field 'bookButton'");
            // The onward and return sort controls use four separate ids, so the two lists can be
            // sorted independently; all four must exist in the layout or bind throws.
            view = finder.findRequiredView(source, R.id.onwardTimeSort, "field 'sortOnwardTime'");
            target.sortOnwardTime = finder.castView(view, R.id.onwardTimeSort, "field 'sortOnwardTime'");
            view = finder.findRequiredView(source, R.id.onwardPriceSort, "field 'sortOnwardPrice'");
            target.sortOnwardPrice = finder.castView(view, R.id.onwardPriceSort, "field 'sortOnwardPrice'");
            view = finder.findRequiredView(source, R.id.returnTimeSort, "field 'sortReturnTime'");
            target.sortReturnTime = finder.castView(view, R.id.returnTimeSort, "field 'sortReturnTime'");
            view = finder.findRequiredView(source, R.id.returnPriceSort, "field 'sortReturnPrice'");
            target.sortReturnPrice = finder.castView(view, R.id.returnPriceSort, "field 'sortReturnPrice'");
            // The id filterFAB and its label go into the field floatingActionButton, so renaming
            // either the field or the id does not affect the other.
            view = finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'");
            target.floatingActionButton = finder.castView(view, R.id.filterFAB, "field 'filterFAB'");
            // listOnWard and listReturn take their views from two different ids; swapping these
            // ids would show each leg's results in the other list without any error.
            view = finder.findRequiredView(source, R.id.list_domestic_onward, "field 'listOnWard'");
            target.listOnWard = finder.castView(view, R.id.list_domestic_onward, "field 'listOnWard'");
            view = finder.findRequiredView(source, R.id.list_domestic_return, "field 'listReturn'");
            target.listReturn = finder.castView(view, R.id.list_domestic_return, "field 'listReturn'");
            view = finder.findRequiredView(source, R.id.txt_amount, "field 'totalPrice'");
            target.b_total_amount = finder.castView(view, R.id.txt_amount, "field 'totalPrice'");
            view = finder.findRequiredView(source, R.id.prev_price, "field 'prevPrice'");
            target.b_prev_price = finder.castView(view, R.id.prev_price, "field 'prevPrice'");
            view = finder.findRequiredView(source, R.id.txtfromTo, "field 'txtfromTo'");
            target.txt_ont = finder.castView(view, R.id.txtfromTo, "field 'txtfromTo'");
            view = finder.findRequiredView(source, R.id.txtfromToRT, "field 'txtfromToRT'");
            target.txt_ret = finder.castView(view, R.id.txtfromToRT, "field 'txtfromToRT'");
            view = finder.findRequiredView(source, R.id.lyt_book, "field 'lytBook'");
            target.lyt_book = finder.castView(view, R.id.lyt_book, "field 'lytBook'");
            // A throw from any pair stops the sequence there: fields earlier in the list keep
            // their new views and later ones keep whatever they held before.
            view = finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'");
            target.progressBar = finder.castView(view, R.id.progress_bar_flight, "field 'progressBar'");
            view = finder.findRequiredView(source, R.id.splrtView, "field 'splrtView'");
            target.splrtView = finder.castView(view, R.id.splrtView, "field 'splrtView'");
            view = finder.findRequiredView(source, R.id.splrtLL, "field 'splrtLL'");
            target.splrtLL = finder.castView(view, R.id.splrtLL, "field 'splrtLL'");
            view = finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
            target.fare_entry_lyt = finder.castView(view, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
            view = finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'");
            target.fareTimeTxt = finder.castView(view, R.id.fareTimeTxt, "field 'fareTimeTxt'");
            view = finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
            target.fareUpdateTimeTxt = finder.castView(view, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
            // The id fare_calendar_fab and its label 'fabView' fill fab_lyt, the last field set,
            // which is also the last one cleared in unbind.
            view = finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'");
            target.fab_lyt = finder.castView(view, R.id.fare_calendar_fab, "field 'fabView'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity$$ViewBinder.class, "unbind", com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Nulling releases the activity's references to these views; the list must match
            // bind's twenty fields, or any field left out keeps pointing at the old view after
            // unbind.
            target.b_book = null;
            target.sortOnwardTime = null;
            target.sortOnwardPrice = null;
            target.sortReturnTime = null;
            target.sortReturnPrice = null;
            target.floatingActionButton = null;
            target.listOnWard = null;
            target.listReturn = null;
            target.b_total_amount = null;
            target.b_prev_price = null;
            target.txt_ont = null;
            target.txt_ret = null;
            target.lyt_book = null;
            target.progressBar = null;
            target.splrtView = null;
            target.splrtLL = null;
            target.fare_entry_lyt = null;
            target.fareTimeTxt = null;
            target.fareUpdateTimeTxt = null;
            target.fab_lyt = null;
        }
    }
}
