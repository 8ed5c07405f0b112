/*
 * Connects the views of a two-way flight results layout to fields of a
 * FlightsTwoWayJsonV3ResultsFragment, and clears those fields again. ButterKnife calls the
 * Object-typed bind and unbind. They cast the target and hand off to the typed overloads, which do
 * the work. Typed bind looks up 21 views by resource id, checks each one's type and assigns it.
 * Typed unbind sets those same 21 fields to null. The fragment's view fields are usable only
 * between a bind and the next unbind.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.support.design.widget.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Every method first asks Hansel for a registered hot patch and runs it instead of the original body if one exists.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment$$ViewBinder<T extends FlightsTwoWayJsonV3ResultsFragment>
        implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The patch lookup key is the class, the method name and the exact parameter types.
        // Object.class here keeps this overload apart from the typed bind, so each one can be
        // patched on its own.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            // The builder passes this binder as the target and the three original arguments in
            // their original order, so a patch sees exactly what the unpatched path would.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // The cast to FlightsTwoWayJsonV3ResultsFragment is checked at run time and throws
            // ClassCastException for any other target. The cast to T is unchecked. Because the
            // argument's static type is T, overload resolution picks the typed bind, not this
            // method again.
            bind(finder, (T) (FlightsTwoWayJsonV3ResultsFragment) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        // The single Object.class parameter type keeps this lookup apart from the typed unbind's
        // lookup.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "unbind",
                Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // This works like bind: the checked cast rejects a foreign target, and the static type
            // T routes the call to the typed unbind.
            unbind((T) (FlightsTwoWayJsonV3ResultsFragment) target);
        }
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The key uses FlightsTwoWayJsonV3ResultsFragment.class, not T, because T is erased at run
        // time.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, FlightsTwoWayJsonV3ResultsFragment.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // findRequiredView fails if source holds no view with the id. castView fails if the
            // view is not a Button. In both cases the quoted description names the field in the
            // error. If bookBtn is missing, binding stops here and the later fields stay
            // unassigned. Every later line follows this same pattern.
            target.bookButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bookBtn, "field 'bookButton'"), R.id.bookBtn, "field 'bookButton'");
            target.sortOnwardTime = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.onwardTimeSort, "field 'sortOnwardTime'"), R.id.onwardTimeSort, "field 'sortOnwardTime'");
            target.sortOnwardPrice = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.onwardPriceSort, "field 'sortOnwardPrice'"), R.id.onwardPriceSort, "field 'sortOnwardPrice'");
            target.sortReturnTime = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.returnTimeSort, "field 'sortReturnTime'"), R.id.returnTimeSort, "field 'sortReturnTime'");
            target.sortReturnPrice = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.returnPriceSort, "field 'sortReturnPrice'"), R.id.returnPriceSort, "field 'sortReturnPrice'");
            target.filterFAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'"), R.id.filterFAB, "field 'filterFAB'");
            // The onward and return lists come from two separate ids, so each leg keeps its own
            // ListView.
            target.listOnWard = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_domestic_onward, "field 'listOnWard'"), R.id.list_domestic_onward, "field 'listOnWard'");
            target.listReturn = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_domestic_return, "field 'listReturn'"), R.id.list_domestic_return, "field 'listReturn'");
            target.totalPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_amount, "field 'totalPrice'"), R.id.txt_amount, "field 'totalPrice'");
            target.prevPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.prev_price, "field 'prevPrice'"), R.id.prev_price, "field 'prevPrice'");
            target.txtfromTo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtfromTo, "field 'txtfromTo'"), R.id.txtfromTo, "field 'txtfromTo'");
            target.txtfromToRT = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtfromToRT, "field 'txtfromToRT'"), R.id.txtfromToRT, "field 'txtfromToRT'");
            target.lytBook = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lyt_book, "field 'lytBook'"), R.id.lyt_book, "field 'lytBook'");
            target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'"), R.id.progress_bar_flight, "field 'progressBar'");
            target.splrtView = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.splrtView, "field 'splrtView'"), R.id.splrtView, "field 'splrtView'");
            target.splrtLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.splrtLL, "field 'splrtLL'"), R.id.splrtLL, "field 'splrtLL'");
            target.fragmentToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.ctActionBar, "field 'fragmentToolbar'"), R.id.ctActionBar, "field 'fragmentToolbar'");
            // The required type is ScrollAnimatable, not a plain view class, so the layout element
            // at this id must be of that type or the cast check fails.
            target.fare_entry_lyt = (ScrollAnimatable) finder.castView((View) finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'"), R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
            target.fareTimeTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'"), R.id.fareTimeTxt, "field 'fareTimeTxt'");
            // This field is bound to the lowestFareText id, not an id that matches the field's
            // name. Changing the layout id means changing it here too.
            target.fareUpdateTimeTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'"), R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
            target.fabView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'"), R.id.fare_calendar_fab, "field 'fabView'");
        }
    }

    /**
     * This must undo everything typed bind assigns. A field added to bind but left out here would
     * keep its view reachable after unbind.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "unbind",
                FlightsTwoWayJsonV3ResultsFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // After this block, any code in the fragment that reads these fields gets null. View
            // access after unbind must therefore be guarded or avoided.
            target.bookButton = null;
            target.sortOnwardTime = null;
            target.sortOnwardPrice = null;
            target.sortReturnTime = null;
            target.sortReturnPrice = null;
            target.filterFAB = null;
            target.listOnWard = null;
            target.listReturn = null;
            target.totalPrice = null;
            target.prevPrice = null;
            target.txtfromTo = null;
            target.txtfromToRT = null;
            target.lytBook = null;
            target.progressBar = null;
            target.splrtView = null;
            target.splrtLL = null;
            target.fragmentToolbar = null;
            target.fare_entry_lyt = null;
            target.fareTimeTxt = null;
            target.fareUpdateTimeTxt = null;
            // This is the last of the 21 fields bound above, so all of them are cleared and the
            // fragment holds no reference into the old view hierarchy.
            target.fabView = null;
        }
    }
}
