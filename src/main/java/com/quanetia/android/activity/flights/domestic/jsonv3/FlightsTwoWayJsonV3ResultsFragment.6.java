package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Patch prologue pattern used by every method here: when HanselCrashReporter returns a patch, the
 * patch runs in place of the body and its result is returned.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,FlightResultsLoader,ResponseListener {

	private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
	private FlightsJsonV3ResultsAdapter returnFlightAdapter;
	/**
	 * Onward and return result lists are sorted in place by the sort handlers, so an index into
	 * them is only valid until the next sort; each sort resets the matching clicked index to 0.
	 */
	private List<Flight> onflightResults;
	private List<Flight> retflightResults;

	private FlightsFilter flightsFilter = new FlightsFilter();

	private Flight clickedOnWardItem;
	private Flight clickedReturnItem;

	/**
	 * Positions in onflightResults and retflightResults of the selected rows;
	 * checkPriceIsCombinable reads flights by these indexes.
	 */
	private int onwardClickedIndex = 0;
	private int returnClickedIndex = 0;

	/**
	 * The *Ascending flags hold the order the next tap on the same button will show, not the order
	 * on screen. A tap that comes from the other button of the same list resets the flag to true.
	 */
	private boolean onPriceAscending = false;
	private boolean onTimeAscending  = true;
	private boolean retPriceAscending = false;
	private boolean retTimeAscending  = true;
	private boolean onPriceSortSwitch = false;
	private boolean onTimeSortSwitch = false;
	private boolean retTimeSortSwitch =false;
	private boolean retPriceSortSwitch =false;
	/**
	 * -1 means no sort button has been tapped yet, so the first tap never counts as a repeat.
	 */
	private int onSortRadioCheckedId = -1;
	private int retSortRadioCheckedId =-1;
	
	FlightsSearchResultsActivity self;

	PreferencesManager mPreferencesManager;
	private boolean isSplTabSelected;

	@Bind(R.id.list_domestic_onward)ListView listOnWard;
	@Bind(R.id.list_domestic_return)ListView listReturn;
	@Bind(R.id.onwardTimeSort)RadioButton sortOnwardTime;
	@Bind(R.id.onwardPriceSort)RadioButton sortOnwardPrice;
	@Bind(R.id.returnTimeSort)RadioButton sortReturnTime;
	@Bind(R.id.returnPriceSort)RadioButton sortReturnPrice;
	@Bind(R.id.filterFAB)FloatingActionButton filterFAB;
	@Bind(R.id.fare_calendar_lyt_entry)ScrollAnimatable fare_entry_lyt;
    @Bind(R.id.fare_calendar_fab)LinearLayout fabView;
	/**
	 * Keyed by a flight's unique id. Each inner map is keyed either by the flight-number list of a
	 * flight in the other direction (a combined fare) or by "dfd". Every flight passed to the
	 * methods below needs an entry here, or the lookup throws.
	 */
	private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
	HashMap<String, String> mapFare;
	private HashMap<String, Object> mapFareEvent = new HashMap<>();

	CTBottomSheetDialog ctBottomSheetDialog;


	/**
	 * Only checks trips whose depart and return dates fall on the same day; any other trip, or a
	 * time that fails to parse, passes. clickedOnWardItem and clickedReturnItem must be set before
	 * this is called.
	 */
	public boolean isSameDayTripValid() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "isSameDayTripValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		long diffMinutes;
		Calendar depDate = Calendar.getInstance();
		depDate.setTime(mPreferencesManager.getSearchCriteria().getDepartDate());

		Calendar arrDate = Calendar.getInstance();
		arrDate.setTime(mPreferencesManager.getSearchCriteria().getReturnDate());

		if (depDate.get(Calendar.YEAR) == arrDate.get(Calendar.YEAR)
				&& (depDate.get(Calendar.DAY_OF_MONTH) == arrDate.get(Calendar.DAY_OF_MONTH)
				&& depDate.get(Calendar.DAY_OF_YEAR) == arrDate.get(Calendar.DAY_OF_YEAR))) {
			try {
				// Onward arrival is the arrival time of its last leg, put on the depart date.
				// Return departure is the departure time of its first leg, put on the return date.
				long arrDateTime = DateUtils.ddMMyyyyHHmmSlashSeparated
						.parse(DateUtils.humanizeDate(depDate.getTime()) + " "
								+ ((Leg) clickedOnWardItem.getLegs().get(clickedOnWardItem.getLegs().size() - 1)).getA()).getTime();
				long depDateTime = DateUtils.ddMMyyyyHHmmSlashSeparated
						.parse(DateUtils.humanizeDate(arrDate.getTime()) + " "
								+ ((Leg) clickedReturnItem.getLegs().get(0)).getDp()).getTime();

				// Example: onward lands 10:00 and return leaves 10:20, giving 20 minutes, which
				// fails the 30-minute check below.
				diffMinutes = (depDateTime - arrDateTime) / (60 * 1000);

				// The overlap check must come first: any gap of 1 minute or less would also match
				// the 30-minute check.
				if (diffMinutes <= 1) {
					Toast.makeText(self, "Hey, these flights overlap, please change the selection", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (diffMinutes <= 30) {
					Toast.makeText(self, "Hey, these flights have less than 30 minutes between departure/arrival time", Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}
		}
		return true;
	}

	/**
	 * Decides whether the two selected flights may be booked together. Any exception, such as a
	 * flight with no specialFare entry or a stale index, is logged and ends in returning true.
	 */
	public boolean checkPriceIsCombinable() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "checkPriceIsCombinable", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		Flight outBoundFlight = null;
		Flight inBoundFlight = null;
		try {
			outBoundFlight = onflightResults.get(onwardClickedIndex);
			inBoundFlight = retflightResults.get(returnClickedIndex);


			if (outBoundFlight != null && inBoundFlight != null) {
				// If either side uses more than one airline, only a "dfd" fare on both sides makes
				// the pair combinable.
				if (CleartripUtils.isMultipleAirlineDomestic(outBoundFlight, true) || CleartripUtils.isMultipleAirlineDomestic(inBoundFlight, true)) {
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd") && specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd")) {
						return true;
					}
					return false;
				} else if (CleartripUtils.isGds(outBoundFlight) && CleartripUtils.isGds(inBoundFlight)) {
					String onwardList = getListOfFlightNoFromFlight(outBoundFlight);
					String retList = getListOfFlightNoFromFlight(inBoundFlight);
					Flight result = specialFare.get(outBoundFlight.getFlightUniqueID()).get(retList);
					Flight result2 = specialFare.get(inBoundFlight.getFlightUniqueID()).get(onwardList);
					return (result != null || specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd")) && (result2 != null
							|| specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd"));
				} else {
					// Only the onward flight's first leg airline is checked against the combo-fare
					// airline list.
					String airlines = ((Leg) outBoundFlight.getLegs().get(0)).getAc();
					if (PropertyUtil.getComboFareAirlines(self).contains(airlines)) {
						return true;
					}
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd") && specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd")) {
						return true;
					}
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(inBoundFlight))
							&& specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(outBoundFlight))) {
						return true;
					}
					return false;
				}
			}
		} catch (Exception e) {
			// Tells apart a failure while reading the selected flights from one while looking up
			// their fares.
			if (outBoundFlight == null || inBoundFlight == null) {
				Crashlytics.log(6, "sc", "null null");
			} else {
				Crashlytics.log(6, "sc", outBoundFlight.getFlightUniqueID() + " " + inBoundFlight.getFlightUniqueID());
			}
			CleartripUtils.handleException(e);
		}
		return true;
	}


	/*
	 * Update the current flight results with combined flights fare
	 */
	private List<Flight> updateFlightResultsWithSplFares(List<Flight> current, Flight selected) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updateFlightResultsWithSplFares", List.class, Flight.class);
		if (patch != null) {
			return (List) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{current, selected}).toPatchJoinPoint());
		}
		// Builds a new list of the same size and order as current. Each flight is replaced by its
		// fare against the selected flight when one exists; the input list is left unchanged.
		List<Flight> tempFligts = new ArrayList();
		for (Flight currentFlight : current) {
			Map<String, Flight> specialFareMap = specialFare.get(currentFlight.getFlightUniqueID());
			String selectedFlight = getListOfFlightNoFromFlight(selected);
			Flight quoteFlight;
			// For a GDS selection, the order of preference is: exact combined fare, then the "dfd"
			// fare, then the flight itself.
			if (CleartripUtils.isGds(selected)) {
				quoteFlight = specialFareMap.get(selectedFlight);
				if (quoteFlight != null) {
					tempFligts.add(quoteFlight);
				} else if (specialFare.get(currentFlight.getFlightUniqueID()).containsKey("dfd")) {
					tempFligts.add(specialFare.get(currentFlight.getFlightUniqueID()).get("dfd"));
				} else {
					tempFligts.add(currentFlight);
				}
			} else {
				Flight comboFareFlight = specialFare.get(currentFlight.getFlightUniqueID()).get(selectedFlight);
				// For a combo-fare airline, the cheaper of the "dfd" fare and the combined fare
				// wins. The combined fare is used only when the "dfd" price is strictly higher.
				// Example: "dfd" 5200 and combined 4900 picks the combined fare; a tie keeps
				// "dfd".
				if (PropertyUtil.getComboFareAirlines(self).contains(((Leg) selected.getLegs().get(0)).getAc())) {
					Flight defaultFare = specialFare.get(currentFlight.getFlightUniqueID()).get("dfd");
					if (defaultFare == null && comboFareFlight != null) {
						tempFligts.add(comboFareFlight);
					} else if (comboFareFlight != null && Double.valueOf(defaultFare.getPr()) > Double.valueOf(comboFareFlight.getPr())) {
						tempFligts.add(comboFareFlight);
					} else if (defaultFare != null) {
						tempFligts.add(defaultFare);
					} else {
						tempFligts.add(currentFlight);
					}
				} else if (comboFareFlight != null) {
					tempFligts.add(comboFareFlight);
				} else if (specialFare.get(currentFlight.getFlightUniqueID()).get("dfd") != null) {
					tempFligts.add(specialFare.get(currentFlight.getFlightUniqueID()).get("dfd"));
				} else {
					tempFligts.add(currentFlight);
				}
			}
		}
		return tempFligts;
	}

	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View mView) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mView}).toPatchJoinPoint());
			return;
		}
		// Any exception from a handler is logged and replaces the screen with the
		// service-unavailable screen.
		try {
			int id = mView.getId();
			final HashMap<String, Object> logMap = getLogMap();
			if (id == R.id.bookBtn) {
				// The combinable check runs before the same-day check. Only the combinable failure
				// toasts here; isSameDayTripValid shows its own toasts.
				if (checkPriceIsCombinable()) {
					if (isSameDayTripValid()) {
						bookRoundTripFlight();
						self.startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
						activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, logMap, self.appRestoryedBySystem);
					}
				} else {
					Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
				}
				// Wrapped separately so an analytics failure doesn't reach the outer catch and
				// swap the screen for the error page. The event is sent whatever the booking
				// outcome.
				try {
					Clevertap_AirUIActionEvents.addEventForUIAction("Button", "book_srp", "flights_srp", "ow", "n/a", "n/a", "n/a", "n/a", "n/a", self);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} else if (id == R.id.filterFAB) {
				Intent intent = new Intent(self, FlightsFilterActivity.class);
				intent.putExtra("FlightsFilter", flightsFilter);
				// 53 is the request code the filter screen's result returns with.
				startActivityForResult(intent, 53);
			} else if (id == R.id.onwardTimeSort) {
				// A repeat tap on the same button flips the order. Example: first tap shows
				// ascending and leaves the flag false; the second tap reverses to descending and
				// sets it back to true.
				onTimeSortSwitch = onSortRadioCheckedId == R.id.onwardTimeSort;
				onSortRadioCheckedId = R.id.onwardTimeSort;
				// The list is always re-sorted ascending first, so the reverse below yields
				// descending order.
				AirSortAndFilterUtilFlight.sortFlights(onflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.time);
				if (!onTimeSortSwitch) {
					onTimeAscending = true;
				}
				if (!onTimeAscending) {
					Collections.reverse(onflightResults);
					sortOnwardTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&darr;"));
					sortOnwardPrice.setText(getString(R.string.price));
					onTimeAscending = true;
				} else {
					sortOnwardTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&uarr;"));
					sortOnwardPrice.setText(getString(R.string.price));
					onTimeAscending = false;
				}
				// The active sort label is black and the other is primary blue.
				sortOnwardTime.setTextColor(getResources().getColor(R.color.black));
				sortOnwardPrice.setTextColor(getResources().getColor(R.color.primary_blue));
				// The adapter is rebuilt on the re-sorted list. The selection moves to the top row
				// and the index resets before updatePrice, so the price matches the highlighted
				// row.
				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
						onflightResults, self, "R");
				listOnWard.setAdapter(onwardFlightAdapter);
				onwardFlightAdapter.setSelectedPosition(0);
				onwardFlightAdapter.notifyDataSetChanged();
				onwardClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "onward_time");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);

			} else if (id == R.id.onwardPriceSort) {
				onPriceSortSwitch = onSortRadioCheckedId == R.id.onwardPriceSort;
				onSortRadioCheckedId = R.id.onwardPriceSort;
				AirSortAndFilterUtilFlight.sortFlights(onflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.price);
				if (!onPriceSortSwitch) {
					onPriceAscending = true;
				}
				if (!onPriceAscending) {
					java.util.Collections.reverse(onflightResults);
					sortOnwardPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
					sortOnwardTime.setText(getString(R.string.time));
					onPriceAscending = true;
				} else {
					sortOnwardPrice.setText(getString(R.string._price_) + " "
							+ Html.fromHtml("&uarr;"));
					onPriceAscending = false;
					sortOnwardTime.setText(getString(R.string.time));
				}
				sortOnwardTime.setTextColor(getResources().getColor(
						R.color.primary_blue));
				sortOnwardPrice.setTextColor(getResources().getColor(R.color.black));
				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
						onflightResults, self, "R");
				listOnWard.setAdapter(onwardFlightAdapter);
				onwardFlightAdapter.setSelectedPosition(0);
				onwardFlightAdapter.notifyDataSetChanged();
				onwardClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "onward_price");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
				sendPriceEventToClevertap(onPriceAscending, onflightResults);
			} else if (id == R.id.returnTimeSort) {
				retTimeSortSwitch =  (retSortRadioCheckedId == R.id.returnTimeSort);
				retSortRadioCheckedId = R.id.returnTimeSort;
				AirSortAndFilterUtilFlight.sortFlights(retflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.time);
				
				if(!retTimeSortSwitch){
					retTimeAscending = true;
				}
				if (!retTimeAscending) {
					sortReturnTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&darr;"));
					Collections.reverse(retflightResults);
					retTimeAscending = true;
					sortReturnPrice.setText(getString(R.string.price));
				} else {
					sortReturnTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&uarr;"));
					retTimeAscending = false;
					sortReturnPrice.setText(getString(R.string.price));
				}
				sortReturnTime.setTextColor(getResources().getColor(R.color.black));
				sortReturnPrice.setTextColor(getResources()
						.getColor(R.color.primary_blue));
				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
						retflightResults, self, "R");
				listReturn.setAdapter(returnFlightAdapter);
				self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard,listReturn,filterFAB,fare_entry_lyt,fabView,!isSplTabSelected);
				returnFlightAdapter.setSelectedPosition(0);
				returnClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "return_time");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
			}else if (id == R.id.fare_calendar_lyt_entry){
                // The calendar reads the lowest fares under keys "lowest_fare0" to "lowest_fare2";
                // mapFare must not be null here.
                CleartripFareCalender ctFareCal = new CleartripFareCalender(getActivity(), mPreferencesManager, mapFareEvent, mapFare, mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"),mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {
					@Override
					public void onItemClicked(int animation, int selectedDate, int selectedCalender) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClicked", Integer.TYPE, Integer.TYPE, Integer.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(animation), Integer.valueOf(selectedDate), Integer.valueOf(selectedCalender)}).toPatchJoinPoint());
							return;
						}
						// The sheet is dismissed before the date refresh starts.
						ctBottomSheetDialog.dismiss();
						refereshDate(animation,selectedDate,selectedCalender);
					}
				});
                // With no fares the calendar is built but never shown.
                if (!mapFare.isEmpty()) {
                    ctBottomSheetDialog.setContentView(ctFareCal);
                    ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getActivity().getWindowManager().getDefaultDisplay()));
                    ctBottomSheetDialog.show();
                }
            }else if (id == R.id.returnPriceSort) {
				retPriceSortSwitch = ( retSortRadioCheckedId == R.id.returnPriceSort);				
				retSortRadioCheckedId = R.id.returnPriceSort;
				AirSortAndFilterUtilFlight.sortFlights(retflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.price);	
				if (!retPriceSortSwitch) {
					retPriceAscending = true;
				}
				if (!retPriceAscending) {
					java.util.Collections.reverse(retflightResults);
					sortReturnPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
					retPriceAscending = true;
					sortReturnTime.setText(getString(R.string.time));
				} else {

					sortReturnPrice.setText(getString(R.string._price_) + " " + 
							 Html.fromHtml("&uarr;"));
					retPriceAscending = false;
					sortReturnTime.setText(getString(R.string.time));
				}
				sortReturnTime.setTextColor(getResources().getColor(
						R.color.primary_blue));
				sortReturnPrice.setTextColor(getResources().getColor(R.color.black));
				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
						retflightResults, self, "R");
				listReturn.setAdapter(returnFlightAdapter);
				self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard,listReturn,filterFAB,fare_entry_lyt,fabView,isSplTabSelected? false : true);
				returnFlightAdapter.setSelectedPosition(0);
				returnClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "return_price");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
				sendPriceEventToClevertap(retPriceAscending, retflightResults);
			}

		} catch (Exception ex) {
			Crashlytics.log(Log.ERROR,
					"FlightsTwoWayJsonV3ResultsActivity ", "OnClick Error");
			CleartripUtils.handleException(ex);
			self.showServiceUnavailableScreen();
		}
	}

}
