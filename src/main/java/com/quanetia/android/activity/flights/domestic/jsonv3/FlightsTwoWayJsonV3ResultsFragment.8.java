package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two-way results screen that prices the chosen onward and return flights together. It swaps in
 * special or "dfd" fare entries when they give a lower total. Every method first defers to a
 * registered Hansel patch if one exists.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader, ResponseListener {

    private Flight clickedOnWardItem;
    private Flight clickedReturnItem;
    private List<Flight> onflightResults;
    private List<Flight> retflightResults;
    /**
     * Positions of the selected rows in onflightResults and retflightResults.
     */
    private int onwardClickedIndex = 0;
    private int returnClickedIndex = 0;
    private boolean isSplTabSelected;

    @Bind(R.id.txt_amount)
    TextView totalPrice;

    @Bind(R.id.prev_price)
    TextView prevPrice;
    PreferencesManager mPreferencesManager;
    FlightsSearchResultsActivity self;

    /**
     * The outer key is a flight's getFlightUniqueID. Each inner map holds an entry under "dfd" and
     * special fares under the paired flight's flight-number key. ConcurrentHashMap rejects null
     * keys and values.
     */
    private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<>();

    // Works out the combined fare for the selected onward and return flights, including special fares
    // and combo deals, and shows the resulting prices on screen.
    private void updatePrice() {
        // When a patch is registered for this method, it runs in place of the body and the method
        // returns at once.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updatePrice", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Both indexes must be in range for their lists, which must be non-empty, or get throws
        // IndexOutOfBoundsException.
        Flight clickedOnWardItemFromList = onflightResults.get(onwardClickedIndex);
        Flight clickedReturnItemFromList = retflightResults.get(returnClickedIndex);
        // These start as the list items and may be replaced below by entries from specialFare, so
        // they end up holding the fares actually priced.
        clickedOnWardItem = onflightResults.get(onwardClickedIndex);
        clickedReturnItem = retflightResults.get(returnClickedIndex);

        if (isSplTabSelected) {

            // comboCost stays 0 unless both op values are non-zero. A zero comboCost later means
            // only oneTimeCost is shown.
            double comboCost = 0;
            if ((Double.valueOf(clickedOnWardItem.getOp()) != 0) && (Double.valueOf(clickedReturnItem.getOp()) != 0)) {
                comboCost = Double.valueOf(clickedOnWardItem.getOp()) + Double.valueOf(clickedReturnItem.getOp());
            }

            // Double.valueOf throws NumberFormatException for a non-numeric price string and
            // NullPointerException for null.
            double oneTimeCost = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());

            // Only the onward flight decides whether the pair is treated as GDS in this branch.
            boolean isGds = CleartripUtils.isGds(clickedOnWardItemFromList);

            // This covers only non-GDS onward flights whose first-leg carrier is not on the combo
            // fare airline list.
            if(!(isGds || PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc())))   {
                // Assumes both selected flights have an inner map in specialFare, or this throws
                // NullPointerException. When either side lacks a "dfd" entry, each side's fare is
                // looked up by the other side's flight-number key, and those entries must exist or
                // the price parse below throws.
                if ((specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd") == null) || (specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd") == null))   {
                    clickedOnWardItem = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
                    clickedReturnItem = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));
                    oneTimeCost = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());
                    // Making comboCost equal to oneTimeCost routes the display to the branch that
                    // shows one price in the large style with no struck-through price.
                    comboCost = oneTimeCost;
                } else {
                    if (PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc()))   {
                        Flight dfd_onward = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd");
                        Flight dfd_return = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd");
                        comboCost = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                        if (oneTimeCost > comboCost) {
                            clickedOnWardItem = dfd_onward;
                            clickedReturnItem = dfd_return;
                        }
                    } else {
                        Flight dfd_onward = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd");
                        Flight dfd_return = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd");
                        comboCost = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                        clickedOnWardItem = dfd_onward;
                        clickedReturnItem = dfd_return;
                    }
                }
            }

            // A combo total above the one-time total is shown struck through beside it. For
            // example, a combo of 5000 against 4500 shows 4,500 with 5,000 struck through.
            if (comboCost > oneTimeCost) {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                    prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                prevPrice.setVisibility(View.VISIBLE);
                prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                // Here comboCost is at most oneTimeCost. A non-zero combo becomes the displayed
                // total, and the one-time total is struck through unless the two are equal.
                if (comboCost != 0) {
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                    if (oneTimeCost == 0 || oneTimeCost == comboCost) {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                        }
                        prevPrice.setVisibility(View.GONE);
                    } else {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                        }
                        prevPrice.setVisibility(View.VISIBLE);
                        prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                        prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                      /*RESET TEXT SIZE*/
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                    }
                    }
                } else {
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                    if (comboCost == 0) {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                        }
                        prevPrice.setVisibility(View.GONE);
                    } else {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                            prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                        }
                        prevPrice.setVisibility(View.VISIBLE);
                        prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                        prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }

            }
        } else {
            double normalTotal = Double.valueOf(clickedOnWardItemFromList.getPr())
                    + Double.valueOf(clickedReturnItemFromList.getPr());
            Map<String, Flight> onwardSpecialMap = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID());
            Map<String, Flight> returnSpecialMap = specialFare.get(clickedReturnItemFromList.getFlightUniqueID());

            // When both maps hold only "dfd", neither flight has a special fare, so the list
            // prices are shown unchanged.
            if (onwardSpecialMap.size() == 1 && returnSpecialMap.size() == 1 && onwardSpecialMap.get("dfd") != null && returnSpecialMap.get("dfd") != null) {
                displayPriceWithoutSplFares(normalTotal);
            } else {
                // Special fares are considered only when both maps are non-empty and the carriers
                // line up. Either both flights are single-airline, or every onward carrier also
                // appears on the return.
                if (onwardSpecialMap.size() >= 1 && returnSpecialMap.size() >= 1
                        && ((!CleartripUtils.isMultipleAirlineDomestic(clickedOnWardItemFromList, false)
                        && !CleartripUtils.isMultipleAirlineDomestic(clickedReturnItemFromList, false))
                        || checkMultiAirlineMatch(clickedOnWardItemFromList, clickedReturnItemFromList))) {

                    if ((clickedOnWardItemFromList.getLegs().get(0).getAc().equals(clickedReturnItemFromList.getLegs().get(0).getAc())) || (checkMultiAirlineMatch(clickedOnWardItemFromList, clickedReturnItemFromList))) {

                        // GDS handling applies only when both flights are GDS. The combo fare
                        // airline list is checked against the onward flight's first-leg carrier
                        // only.
                        if ((CleartripUtils.isGds(clickedOnWardItemFromList) && CleartripUtils.isGds(clickedReturnItemFromList))) {
                            displayPriceForGds(clickedOnWardItemFromList, clickedReturnItemFromList, normalTotal, onwardSpecialMap, returnSpecialMap);
                        } else if (PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc())) {
                            displayFareForSpac(clickedOnWardItemFromList, clickedReturnItemFromList, onwardSpecialMap, returnSpecialMap);
                        } else {
                            displayFareForNonSpacAndNonGds(normalTotal, onwardSpecialMap, returnSpecialMap, clickedOnWardItemFromList, clickedReturnItemFromList);
                        }
                    } else {
                        displayPriceWithoutSplFares(normalTotal);
                    }
                } else {
                    displayPriceWithoutSplFares(normalTotal);
                }
            }
        }
    }

    /**
     * True when every carrier code on flight1's legs also appears on flight2's legs. This is not
     * symmetric: legs XX,YY against XX,YY,ZZ give true, and the reverse gives false. A flight1
     * with no legs always matches.
     */
    private boolean checkMultiAirlineMatch(final Flight flight1, final Flight flight2) {
        // This is the same patch hook, and the patch's result is returned as the boolean answer.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "checkMultiAirlineMatch",
                Flight.class, Flight.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight1, flight2}).toPatchJoinPoint()));
        }
        Set<String> ac_codes = new HashSet<>();
        for (Leg leg : flight1.getLegs()) {
            ac_codes.add(leg.getAc());
        }

        for (Leg leg : flight2.getLegs()) {
            ac_codes.remove(leg.getAc());
        }
        return (ac_codes.isEmpty());
    }

    public void displayPriceForGds(final Flight flight1, final Flight flight2, double defaultPrice, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "displayPriceForGds",
                Flight.class, Flight.class, double.class, Map.class, Map.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight1, flight2, new Double(defaultPrice), onwardSpecialMap, returnSpecialMap})
                    .toPatchJoinPoint());
            return;
        }
        String fltNo1 = getListOfFlightNoFromFlight(flight1);
        String fltNo2 = getListOfFlightNoFromFlight(flight2);

        //In case of GDS flights, we can directly check return for each of onward, rather than comparing onward#return fltnos
        Flight onwardGdsFlight = onwardSpecialMap.get(fltNo2);
        Flight returnGdsFlight = returnSpecialMap.get(fltNo1);

        if ((onwardGdsFlight != null) && (returnGdsFlight != null)) {

            double gdsPrice = (Double.valueOf(onwardGdsFlight.getPr()) + Double.valueOf(returnGdsFlight.getPr()));
            if (CleartripDeviceUtils.isLargeText(self)) {
                prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
            }
            prevPrice.setVisibility(View.VISIBLE);
            // A GDS pair that is not cheaper leaves the selected items as they were and shows only
            // defaultPrice. Only a strictly lower price switches the selection to the GDS entries.
            // Example: a defaultPrice of 9000 and a GDS price of 8200 show 8,200 with 9,000 struck
            // through.
            if (gdsPrice >= defaultPrice) {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                }
                prevPrice.setVisibility(View.GONE);
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(defaultPrice)));
            } else {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                clickedOnWardItem = onwardGdsFlight;
                clickedReturnItem = returnGdsFlight;

                prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(defaultPrice)));
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(gdsPrice)));
            }
            prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // A missing "dfd" entry or an unparsable price lands in the catch. The selected items
            // are assigned before the price is parsed, so after a failure they can hold null.
            try {
                Flight onwardNormalFlight = onwardSpecialMap.get("dfd");
                Flight returnNormalFlight = returnSpecialMap.get("dfd");
                clickedOnWardItem = onwardNormalFlight;
                clickedReturnItem = returnNormalFlight;
                double normalPrice = Double.valueOf(onwardNormalFlight.getPr()) + Double.valueOf(returnNormalFlight.getPr());

                displayPriceWithoutSplFares(normalPrice);
            } catch (Exception e) {
                Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
                // Logs the search criteria and both flight-number keys, so the pair that could not
                // be priced can be traced.
                Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());

                Crashlytics.log(Log.ERROR, "airline", fltNo1 + "_" + fltNo2);
                CleartripUtils.handleException(e);
            }
        }
    }

    public String getListOfFlightNoFromFlight(final Flight flight) {

        // This is the same patch hook, and the patch's result is returned as the key string.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "getListOfFlightNoFromFlight", Flight.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight}).toPatchJoinPoint());
        }
        // Builds the key used inside specialFare's inner maps from the distinct leg flight
        // numbers, in leg order, joined with "$". Legs 101, 101, 205 give "101$205"; no legs give
        // "".
        StringBuilder strfltnumbers = new StringBuilder();
        for (Leg leg : flight.getLegs()) {

            if (!strfltnumbers.toString().contains(leg.getFn())) {
                if (!TextUtils.isEmpty(strfltnumbers)) {
                    strfltnumbers.append("$");
                }

                strfltnumbers.append(leg.getFn());
            }
        }
        return strfltnumbers.toString();
    }

    /**
     * Shows one price in the large style and hides the struck-through price. The selected items
     * are not changed here.
     */
    public void displayPriceWithoutSplFares(double normalPrice) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "displayPriceWithoutSplFares", double.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(normalPrice)})
                    .toPatchJoinPoint());
            return;
        }
        if (CleartripDeviceUtils.isLargeText(self)) {
            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
        } else {
            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
        }
        prevPrice.setVisibility(View.GONE);
        totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(normalPrice)));
    }

    private void displayFareForNonSpacAndNonGds(double normalTotal, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap, Flight clickedOnWardItemFromList, Flight clickedReturnItemFromList) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "displayFareForNonSpacAndNonGds", double.class, Map.class, Map.class, Flight.class, Flight.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Double(normalTotal), onwardSpecialMap, returnSpecialMap, clickedOnWardItemFromList, clickedReturnItemFromList})
                    .toPatchJoinPoint());
            return;
        }
        // Each side's special fare is stored under the other side's flight-number key, so the
        // onward map is queried with the return flight's key and the other way round.
        Flight dfd_clickedOnWardItem = onwardSpecialMap.get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
        Flight dfd_clickedReturnItem = returnSpecialMap.get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));

        if ((dfd_clickedOnWardItem != null) && (dfd_clickedReturnItem != null)) {

            double threadOne = Double.valueOf(dfd_clickedOnWardItem.getPr()) + Double.valueOf(dfd_clickedReturnItem.getPr());
            if ((onwardSpecialMap.get("dfd") != null) && (returnSpecialMap.get("dfd") != null)) {

                Flight dfd_onward = onwardSpecialMap.get("dfd");
                Flight dfd_return = returnSpecialMap.get("dfd");
                double deafultTotal = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                if (CleartripDeviceUtils.isLargeText(self)) {
                    prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                }
                prevPrice.setVisibility(View.VISIBLE);
                // Ties go to the paired special fares, which are shown with the "dfd" total struck
                // through even when both amounts are equal.
                if (threadOne > deafultTotal) {
                    clickedOnWardItem = dfd_onward;
                    clickedReturnItem = dfd_return;
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                    } else {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                    }
                    prevPrice.setVisibility(View.GONE);
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(deafultTotal)));
                } else {
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                    } else {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                    }
                    clickedOnWardItem = dfd_clickedOnWardItem;
                    clickedReturnItem = dfd_clickedReturnItem;
                    prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(deafultTotal)));
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(threadOne)));
                }

                prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                clickedOnWardItem = dfd_clickedOnWardItem;
                clickedReturnItem = dfd_clickedReturnItem;
                displayPriceWithoutSplFares(threadOne);
            }
        } else {
            // Without a paired special fare, both "dfd" entries must exist, or the price sum
            // throws NullPointerException.
            clickedOnWardItem = onwardSpecialMap.get("dfd");
            clickedReturnItem = returnSpecialMap.get("dfd");
            displayPriceWithoutSplFares(Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr()));
        }
    }

    public void displayFareForSpac(Flight clickedOnWardItemFromList, Flight clickedReturnItemFromList, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "displayFareForSpac",
                Flight.class, Flight.class, Map.class, Map.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{clickedOnWardItemFromList, clickedReturnItemFromList, onwardSpecialMap, returnSpecialMap})
                    .toPatchJoinPoint());
            return;
        }
        double bestOnwardFare = 0;
        double bestReturnFare = 0;

        String normalfare1 = clickedOnWardItemFromList.getPr();
        String normalfare2 = clickedReturnItemFromList.getPr();

        Flight special_clickedOnWardItem = onwardSpecialMap.get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
        Flight special_clickedReturnItem = returnSpecialMap.get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));

        // Each side is priced on its own. With no paired special, the list price is used and the
        // "dfd" entry is selected. A dearer special keeps the list price and leaves the selection
        // unchanged. An equal or cheaper special is used and selected.
        if (special_clickedOnWardItem == null) {
            bestOnwardFare = Double.valueOf(normalfare1);
            clickedOnWardItem = onwardSpecialMap.get("dfd");
        } else if (Double.valueOf(special_clickedOnWardItem.getPr()) > Double.valueOf(normalfare1)) {
            bestOnwardFare = Double.valueOf(normalfare1);
        } else {
            bestOnwardFare = Double.valueOf(special_clickedOnWardItem.getPr());
            clickedOnWardItem = special_clickedOnWardItem;
        }

        if (special_clickedReturnItem == null) {
            bestReturnFare = Double.valueOf(normalfare2);
            clickedReturnItem = returnSpecialMap.get("dfd");
        } else if (Double.valueOf(special_clickedReturnItem.getPr()) > Double.valueOf(normalfare2)) {
            bestReturnFare = Double.valueOf(normalfare2);
        } else {
            bestReturnFare = Double.valueOf(special_clickedReturnItem.getPr());
            clickedReturnItem = special_clickedReturnItem;
        }

        double normaltotal = Double.valueOf(normalfare1) + Double.valueOf(normalfare2);
        // specialtotal never exceeds normaltotal, because each side takes the lower of its two
        // prices. Example: onward 4000 list and 3600 special, plus return 3800 with no special,
        // shows 7,400 with 7,800 struck through.
        double specialtotal = bestOnwardFare + bestReturnFare;

        if (normaltotal > specialtotal) {
            if (CleartripDeviceUtils.isLargeText(self)) {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white8);
            } else {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
            }
            prevPrice.setVisibility(View.VISIBLE);
            prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(normaltotal)));
            totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialtotal)));
            prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (CleartripDeviceUtils.isLargeText(self)) {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
            } else {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
            }
            prevPrice.setVisibility(View.GONE);
            totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialtotal)));
        }
    }
}
