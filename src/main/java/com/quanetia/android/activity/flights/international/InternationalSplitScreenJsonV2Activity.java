/*
 * Shows, for one fare picked on the previous screen, two lists side by side: the onward options
 * and the return options that share that fare. The options come from a shared map keyed by "price"
 * plus the row position plus "&" plus the price, where list 0 holds the onward options and list 1
 * the return options, each option being a List of Leg. combinableFlights tests every onward/return
 * pair once and records the pairs that cannot be booked together. onItemClick uses that record to
 * dim the blocked return rows and moves the return choice when it becomes invalid, then
 * setOnAndRTArrays redraws the summary. onClick resolves the chosen pair to a Flight, stores it,
 * and posts the itinerary request. Every method first hands off to a HanselCrashReporter Patch
 * when one is registered for it, and otherwise runs its own body.
 */
package com.quanetia.android.activity.flights.international;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.model.flights.jsonv2.Promo;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ListBackground;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class InternationalSplitScreenJsonV2Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The fields annotated with Bind are filled by the generated ViewBinder during
	 * ButterKnife.bind in onCreate, so they are null before that call.
	 */
	@Bind(R.id.list_split_onward)
	ListView listOnWard;
	@Bind(R.id.list_split_return)
	ListView listReturn;
	@Bind(R.id.txtPrice)
	TextView txtAmount;
	@Bind(R.id.onwardOptions)
	TextView onwardOptions;
	@Bind(R.id.returnOptions)
	TextView returnOptions;
	
	@Bind(R.id.bookBtnSplitScreen)
	Button bookBtn;

	@Bind(R.id.departure_time)
	TextView departureTime;
	@Bind(R.id.arrival_time)
	TextView arrivalTime;
	@Bind(R.id.flight_duration)
	TextView flightDuration;
	@Bind(R.id.fligh_stops)
	TextView flighStops;

	@Bind(R.id.intrDepartureTimeR)
	TextView intrDepartureTimeR;

	@Bind(R.id.intrArrivalTimeR)
	TextView intrArrivalTimeR;

	@Bind(R.id.intrFlightDurationR)
	TextView intrFlightDurationR;

	@Bind(R.id.intrFlighStopsR)
	TextView intrFlighStopsR;

	/**
	 * Adapters for the left and right lists; each is told the other side's selection so the rows
	 * can be drawn to match.
	 */
	private InternationalSplitJsonV2Adapter onwardFlights;
	private InternationalSplitJsonV2Adapter returnFlights;

	/**
	 * Number of onward and return options for the chosen fare; the loops in combinableFlights and
	 * onItemClick run over these bounds.
	 */
	private int onwardFlightsSize, returnFlightsSize;

	private Bundle bundle;

	/**
	 * Onward index mapped to the return indices it cannot be booked with; retComb holds the same
	 * pairs keyed the other way round. A key is present only when at least one pair for it is
	 * blocked.
	 */
	private HashMap<Integer, List<Integer>> onComb;
	private HashMap<Integer, List<Integer>> retComb;

	private int position;// clicked row in previous screen

	/**
	 * Fare text from the intent; together with position it forms the map key, e.g. position 3 and
	 * price "12500" give "price3&12500".
	 */
	private String strPrice;

	@Bind(R.id.txtfromToRT)
	TextView txtfromToRT;

	/**
	 * Reassigned in onCreate to the map held by storeData, so all lookups read that shared data.
	 */
	private static Map<String, ArrayList<ArrayList<List<Leg>>>> twoWayOnRtArray = new ConcurrentHashMap<>();

	private List<Flight> flightResults;

	private IntlJsonV3SuccessResponse intlJsonV3Response;

	/**
	 * Row views last tapped in each list; the indices below are what the rest of the logic reads.
	 */
	private View currentOnwardSelectedView, currentReturnSelectedView;

	/**
	 * Both selections start at the first option, so the summary shows options 0 and 0 until the
	 * user taps.
	 */
	private int clickedOnwardPosition = 0;

	private int clickedReturnPosition = 0;

	private Map<String, Promo> promoMap;
	private Map<String, String> airlineMap;

	private IntlJsonV2SuccessResponse jsonV2Response;

	/**
	 * Leg lists of the currently chosen onward and return options, refreshed by setOnAndRTArrays
	 * and read by onClick.
	 */
	private List<Leg> intrFlightOn = null, intrFlightRt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A registered Patch replaces the whole of onCreate, including the call to super.
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "onCreate",
				Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { savedInstanceState })
					.toPatchJoinPoint());
		}else{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_international_rt_step_two);
		ButterKnife.bind(this);

		// The extras must hold "position", "price" and "combinations"; the first two pick the
		// data, the third is only shown.
		bundle = getIntent().getExtras();

		position = bundle.getInt("position", -1);
		strPrice = bundle.getString("price");

		// A missing position (default -1) or a missing price sends the user back to the home
		// screen.
		if (position == -1 || strPrice == null) {
			goToHomeActivity(true);
		}

		if (CleartripDeviceUtils.isLargeText(self)) {
		}
		// The date text is split on whitespace and tokens 2 and 1 are shown in that order, so the
		// header needs at least three words in each date string.
		String from[] = mPreferencesManager.getSearchCriteria().getDepartDate()
				.toString().split("\\s+");
		String[] to = mPreferencesManager.getSearchCriteria().getReturnDate()
				.toString().split("\\s+");
		// The subtitle takes the form of the two short dates joined by " - ", then " | " and the
		// traveller summary built from the adult, child and infant counts.
		setUpActionBarHeader(mPreferencesManager.getSearchCriteria()
				.getFromHeader()
				+ " ⇄ "
				+ mPreferencesManager.getSearchCriteria().getToHeader(), from[2]
				+ " " + from[1] + " - " + to[2] + " " + to[1]
				+ " | "
				+ CleartripUtils.buildTravellerString(mPreferencesManager
						.getSearchCriteria().getAdults(), mPreferencesManager
						.getSearchCriteria().getChildren(), mPreferencesManager
						.getSearchCriteria().getInfants(), self));
		
		// The stored search response supplies the promo and airline-name maps used later when
		// booking.
		intlJsonV3Response = CleartripSerializer.deserialize(
				mPreferencesManager.getEvalJSONString(),
				IntlJsonV3SuccessResponse.class, "onCreate");

		promoMap = intlJsonV3Response.getJsons().getPromos();
		airlineMap = intlJsonV3Response.getJsons().getAirline_names();
		flightResults = mPreferencesManager.getFlightResults();
		twoWayOnRtArray = storeData.storedOnJsonV2RtArray;
		// Any missing level of the stored data (the map, the fare's entry, or either side's list)
		// sends the user back home.
		if (twoWayOnRtArray == null
				|| twoWayOnRtArray.get("price" + position + "&" + strPrice) == null
				|| twoWayOnRtArray.get("price" + position + "&" + strPrice)
						.get(0) == null
				|| twoWayOnRtArray.get("price" + position + "&" + strPrice)
						.get(1) == null) {
			goToHomeActivity(true);
		}


		// Get Size of Two flights

		try {
			// Any failure while reading the sizes is logged with the key and the search criteria
			// before the user is sent home.
			onwardFlightsSize = twoWayOnRtArray
					.get("price" + position + "&" + strPrice).get(0).size();
			returnFlightsSize = twoWayOnRtArray
					.get("price" + position + "&" + strPrice).get(1).size();
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "Price", "price" + position + "&"
					+ strPrice);
			Crashlytics.log(Log.ERROR, "sc", mPreferencesManager
					.getSearchCriteria().toString());
			
			CleartripUtils.handleException(e);
			goToHomeActivity(true);
			
		}

		// Both lists must be non-empty; otherwise no pair could ever be shown, so the screen is
		// left.
		if (onwardFlightsSize == 0 || returnFlightsSize == 0) {
			goToHomeActivity(true);

		} else {

			txtAmount.setText(CleartripUtils.getFareWithCurrencySymbol(self, strPrice));
			
			
			bookBtn.setOnClickListener(this);

			listOnWard.setOnItemClickListener(this);
			listReturn.setOnItemClickListener(this);

			// Runs before the adapters exist, so the summary row already shows options 0 and 0
			// when the lists first draw.
			setOnAndRTArrays();

			// Both adapters get the same results, price and position and differ only in size and
			// the "onward" or "return" tag.
			onwardFlights = new InternationalSplitJsonV2Adapter(
					onwardFlightsSize, flightResults, strPrice, position, this,
					"onward");
			listOnWard.setAdapter(onwardFlights);
			onwardFlights.notifyDataSetChanged();
			returnFlights = new InternationalSplitJsonV2Adapter(
					returnFlightsSize, flightResults, strPrice, position, this,
					"return");
			listReturn.setAdapter(returnFlights);

			returnFlights.notifyDataSetChanged();

			// Must run after the sizes are known, since it loops over them; onItemClick reads
			// onComb and fails if this step is skipped.
			combinableFlights();
			// Exactly 1 gets the singular word; 0 and any larger count get "combinations".
			if (bundle.getInt("combinations") == 1) {
				txtfromToRT.setText(bundle.getInt("combinations")
						+ " combination available at same price");
			} else {
				txtfromToRT.setText(bundle.getInt("combinations")
						+ " combinations available at same price");

			}

			// Same singular/plural rule for each side, e.g. 1 onward option gives "(1 option)" and
			// 4 return options give "(4 options)".
			String onw = " option";
			String rn = " option";
			if (twoWayOnRtArray.get("price" + position + "&" + strPrice).get(0)
					.size() > 1) {
				onw = " options";

			}

			if (twoWayOnRtArray.get("price" + position + "&" + strPrice).get(1)
					.size() > 1) {
				rn = " options";

			}
			onwardOptions.setText("("
					+ twoWayOnRtArray.get("price" + position + "&" + strPrice)
							.get(0).size()
					+ onw
					+ ")");

			returnOptions.setText("("
					+ twoWayOnRtArray.get("price" + position + "&" + strPrice)
							.get(1).size()
					+ rn
					+ ")");
			// Marks that no row has been tapped yet; onItemClick clears it on the first tap.
			mPreferencesManager.setIsFirstTimeItem(true);

			ListBackground.setListPosition(0);
		}
		}
	}

	/**
	 * Reads the currently selected option on each side and writes its times, duration and stops
	 * into the summary row; any failure is logged and the row is left as it was.
	 */
	private void setOnAndRTArrays() {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "setOnAndRTArrays",
				null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] {}).toPatchJoinPoint());
		}else{
		try {
			intrFlightOn = twoWayOnRtArray
					.get("price" + position + "&" + strPrice).get(0)
					.get(clickedOnwardPosition);
			intrFlightRt = twoWayOnRtArray
					.get("price" + position + "&" + strPrice).get(1)
					.get(clickedReturnPosition);
			// Note that this uses the field position, the row chosen on the previous screen.
			ListBackground.setListPosition(position);
			departureTime.setText(intrFlightOn.get(0).getDp());

			// Arrival comes from the last leg and departure from the first, so a multi-leg option
			// shows its end-to-end times.
			arrivalTime.setText(intrFlightOn.get(intrFlightOn.size() - 1)
					.getA());
			// The duration text comes from getduration, which looks it up by the options' leg keys
			// rather than computing it from the times.
			flightDuration.setText(DateUtils.getDurationFromString(getduration(intrFlightOn)));

			String stopText = CleartripUtils
					.getViaStringForInternationalJsonV2(intrFlightOn);
			// An empty via text means there are no stops, so the non-stop label is shown instead.
			if (stopText.length() > 0) {

				flighStops.setText(stopText);
			} else {
				flighStops.setText(getString(R.string._non_stop));
			}

			intrDepartureTimeR.setText(intrFlightRt.get(0).getDp());

			intrArrivalTimeR.setText(intrFlightRt.get(intrFlightRt.size() - 1)
					.getA());

			String viaText = CleartripUtils
					.getViaStringForInternationalJsonV2(intrFlightRt);
			if (viaText.length() > 0) {

				intrFlighStopsR.setText(viaText);
			} else {
				intrFlighStopsR.setText(getString(R.string._non_stop));
			}
			intrFlightDurationR.setText(DateUtils.getDurationFromString(getduration(intrFlightRt)));
			// With large system text the summary fields switch to fixed text styles.
			if (CleartripDeviceUtils.isLargeText(self)) {
				departureTime
						.setTextAppearance(self, R.style.txt_white14);
				arrivalTime
						.setTextAppearance(self, R.style.txt_white14);
				intrDepartureTimeR
						.setTextAppearance(self, R.style.txt_white14);
				intrArrivalTimeR
						.setTextAppearance(self, R.style.txt_white14);
				flightDuration
						.setTextAppearance(self, R.style.txt_50_opa_gray8);
				flighStops.setTextAppearance(self,
						R.style.txt_50_opa_gray8);
				intrFlightDurationR
						.setTextAppearance(self, R.style.txt_50_opa_gray8);
				intrFlighStopsR
						.setTextAppearance(self, R.style.txt_50_opa_gray8);
			}
		} catch (Exception e) {
			// Logs the fare key and the search criteria so a failed lookup can be traced to the
			// data that caused it.
			Crashlytics.log(Log.ERROR, "price", "price" + position + "&"
					+ strPrice);
			Crashlytics.log(Log.ERROR, "sc", mPreferencesManager
					.getSearchCriteria().toString());
			
			CleartripUtils.handleException(e);
		}
		}
	}

	/**
	 * Builds a lookup key by joining each leg's getFk value in order, e.g. keys "X" and "Y" give
	 * "XY", and returns storeData's stored duration for it, or null when none is stored.
	 */
	private String getduration(List<Leg> l) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "getduration",
				List.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { l }).toPatchJoinPoint());
		}else{
		StringBuilder sb = new StringBuilder();

	
			for(Leg leg:l){
				sb.append(leg.getFk());
			}
		
		return storeData.legDuration.get(sb.toString());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class,
				"onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { item }).toPatchJoinPoint()));
		}else{
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { v }).toPatchJoinPoint());
		}else{
		try{
		// Resolves the chosen onward and return leg lists, at the fare price, to matching entries
		// in the flight results; an empty result means the pair cannot be booked.
		List<Flight> flightList = CleartripUtils.getInternaationalFlightForDetails(flightResults, intrFlightOn, intrFlightRt, strPrice);

			if (flightList.size() > 0) {
				
				
				CleartripUtils
						.showProgressDialog(
								self,
								getString(R.string.creating_your_itinerary_));

				InternationalJsonV2Solution solution = new InternationalJsonV2Solution();

				// Only the first match is booked.
				Flight flight = flightList.get(0);

				// checking if the promotext and promolink is available for
				// already_existing promocodes
				if ((promoMap != null) && !(promoMap.isEmpty())) {
					for (Map.Entry<String, Promo> entry : promoMap.entrySet()) {
						if ((flight.getPc() != null)
								&& (flight.getPc()
										.equalsIgnoreCase(entry.getKey()))) {
							flight.setPromoText(entry.getValue().getPtext());
							flight.setPromoLink(entry.getValue().getPlink());
							break;
						}
					}

				}
				// The solution carries the flight and both leg lists and is serialized into
				// preferences for the screens that follow.
				solution.setClickedFlight(flight);
				solution.setClickedFlightDetails(flight.getLegs());
				solution.setReturnClickedFlightDetails(flight.getRtLegs());
				mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(
						solution, "onClick",getLocalClassName()));
				setOnWardClickedFlightInfo(flight.getLegs());
				setReturnClickedFlightInfo(flight.getRtLegs());

				// Decides whether the itinerary handler must also request add-ons for this flight.
				boolean isFlightAddonAPINeeded = CleartripUtils
						.isAddOnCallRequiredIntlJsonV2(flight, self);

				ItineraryHandler itineraryHandler = new ItineraryHandler(self,
						isFlightAddonAPINeeded,asyncHttpClient);
				// Kept in the base class's handler list, presumably so the request's result can be
				// followed up there.
				handlers.add(itineraryHandler);

				HashMap<String, String> itineraryParams = new HashMap<String, String>();
				itineraryParams.putAll(CleartripUtils
						.internationalItineraryParamsJsonV2(flight,
								mPreferencesManager,self));

				// Affiliate data is merged after the itinerary fields, so a key present in both
				// takes the affiliate value.
				itineraryParams.putAll(BranchUtils.getAffiliateData(self));
		
				// Posts to "flt_itinerary"; the progress dialog opened above stays up until onStop
				// hides it.
				new CleartripAsyncHttpClient().post(self,
						"flt_itinerary", itineraryParams,
						itineraryHandler);
			} else {
				CleartripUtils.showToast(self,
						getString(R.string.selected_flights_cannot_be_combined));
			}
		} catch (Exception e) {
			// The extra logging has its own try because serializing the lists can also throw; such
			// a failure is reported without hiding the original exception.
			try {
				Crashlytics.log(Log.ERROR, "fr sz :", CleartripSerializer
						.serialize(flightResults, "onClick",getScreenName()) + " "
						+ flightResults.size());
				Crashlytics.log(Log.ERROR, "int on :", CleartripSerializer
						.serialize(intrFlightOn, "onClick",getScreenName()) + " "
						+ flightResults.size());
				Crashlytics.log(Log.ERROR, "int rt :", CleartripSerializer
						.serialize(intrFlightRt, "onClick",getScreenName()) + " "
						+ flightResults.size());

				Crashlytics.log(Log.ERROR, "Price", "price" + position + "&"
						+ strPrice);
			} catch (Exception se) {
								CleartripUtils.handleException(se);
			}
			Crashlytics.log(Log.ERROR, "sc", mPreferencesManager
					.getSearchCriteria().toString());
			
			CleartripUtils.handleException(e);
		}
		}
	}

	/**
	 * Clears a row's background so it is no longer drawn as selected.
	 */
	private void unhighlightCurrentRow(View selectedView) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class,
				"unhighlightCurrentRow", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { selectedView })
					.toPatchJoinPoint());
		}else{
		selectedView.setBackgroundColor(Color.TRANSPARENT);

		}
	}

	private void highlightCurrentRow(View selectedView) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "highlightCurrentRow",
				View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { selectedView })
					.toPatchJoinPoint());
		}else{
		// Paints the row with a solid light blue to mark it as the current choice.
		selectedView.setBackgroundColor(Color.rgb(51, 181, 229));

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "onItemClick",
				AdapterView.class, View.class, int.class, long.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(
							new Object[] { parent, view, new Integer(position),
									new Long(id) }).toPatchJoinPoint());
		}else{
		// After the first tap the screen no longer counts as untouched.
		mPreferencesManager.setIsFirstTimeItem(false);

		// Picking a new onward option resets every visible row to full opacity, then dims the
		// return rows it cannot be combined with.
		if (parent == listOnWard) {
			if (position != clickedOnwardPosition) {
				clickedOnwardPosition = position;
				currentOnwardSelectedView = view;
				onwardFlights.setSelectedPosition(position);
				// Each adapter is told the other list's choice so it can draw its rows against it.
				returnFlights.setOtherSelectedPostion(position);
				onwardFlights.notifyDataSetChanged();
				for (int i = 0; i < onwardFlightsSize; i++) {
					View v = listOnWard.getChildAt(i);
					if (v != null) {
						ViewHelper.setAlpha(v, 1f);
					}
				}

				for (int i = 0; i < returnFlightsSize; i++) {
					View v = listReturn.getChildAt(i);
					if (v != null) {
						ViewHelper.setAlpha(v, 1f);
					}
				}

				if (onComb.get(position) != null) {
					for (int i = 0; i < returnFlightsSize; i++) {
						// For an onward option with blocked returns, each blocked return index i
						// is either the current return choice (handled by the block below) or
						// simply dimmed in the else branch.
						if (onComb.get(position).contains(i)
								&& clickedReturnPosition == i) {
							// the selected return flight can't be combined; move selection to the first combinable one
							for (int j = 0; j < returnFlightsSize; j++) {
								if (!onComb.get(position).contains(j)) {
									// The replacement is the first return index j that is not
									// blocked; the list is scrolled toward it, and the choice
									// moves only if that row is currently laid out.
									int first = listReturn
											.getFirstVisiblePosition();
									if (j < first || j > first) {
										listReturn.smoothScrollToPosition(j);
									}

									View newRowView = getViewByPosition(j,
											listReturn);
									if (newRowView != null) {
										highlightCurrentRow(newRowView);
										returnFlights.setSelectedPosition(j);
										onwardFlights.setOtherSelectedPostion(j);
										returnFlights.notifyDataSetChanged();
										clickedReturnPosition = j;
										break;
									}
								}
							}
							// The old choice loses its highlight and is dimmed to 0.3, which is
							// the value the return branch checks.
							View blockedView = getViewByPosition(i, listReturn);
							if (blockedView != null) {
								unhighlightCurrentRow(blockedView);
								ViewHelper.setAlpha(blockedView, 0.3f);
							}
						} else {

							View v = getViewByPosition(i, listReturn);
							if (v != null) {
								ViewHelper
										.setAlpha(v, 1f);
								if (onComb.get(position).contains(i)) {

									unhighlightCurrentRow(v);
									ViewHelper
											.setAlpha(v, 0.3f);
								} else {
									ViewHelper
											.setAlpha(v, 1f);

								}
							}
						}

					}

				}

			}
		} else if (parent == listReturn) {

			// A return row at alpha 0.3 was dimmed as blocked for the current onward choice, so
			// tapping it shows a message and keeps the old choice.
			if (position != clickedReturnPosition) {
				if (ViewHelper
						.getAlpha(view) == 0.3f) {
					Toast.makeText(this, getString(R.string.non_combinable_msg),
							Toast.LENGTH_LONG).show();
				} else {
					clickedReturnPosition = position;
					currentReturnSelectedView = view;
					returnFlights.setSelectedPosition(position);
					onwardFlights.setOtherSelectedPostion(position);
					returnFlights.notifyDataSetChanged();
				}

			}
		}
		// Runs after either branch, and also when the tapped row was already selected, so the
		// summary row always reflects the current indices.
		setOnAndRTArrays();
		}
	}

	/**
	 * Finds the laid-out row showing adapter position pos by scanning the list's current children
	 * and comparing each row's integer tag stored under R.string.flight_index.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "getViewByPosition",
				int.class, ListView.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { new Integer(pos), listView })
					.toPatchJoinPoint());
		}else{
		for (int j = 0; j < listView.getChildCount(); j++) {
			View row = listView.getChildAt(j);
			if (row != null) {
				if (Integer.parseInt(row.getTag(R.string.flight_index)
						.toString()) == pos) {
					return row;
				}
			}
		}
		// Rows scrolled off screen are not children of the list, so their positions give null.
		return null;
		}

	}

	public void combinableFlights()
	{ Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "combinableFlights",
			null);
	if (patch != null) {
		patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
				patch.getClassForPatch()).setMethod(
				patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[] { }).toPatchJoinPoint());
	}else{
		// Rebuilt from empty on each call, so stale pairs never carry over.
		onComb = new HashMap<Integer, List<Integer>>();
		retComb = new HashMap<Integer, List<Integer>>();

		// record every onward/return pair that can't be booked together
		for (int i = 0; i < onwardFlightsSize; i++) {

			for (int j = 0; j < returnFlightsSize; j++) {
				// For 2 onward and 3 return options with only pair (0,1) blocked, onComb ends as
				// {0:[1]} and retComb as {1:[0]}.
				if (!isBookable(i, j)) {
					if (onComb.get(i) == null) {
						List<Integer> comb_ret_ids = new ArrayList<Integer>();
						comb_ret_ids.add(j);
						onComb.put(i, comb_ret_ids);
					} else {

						onComb.get(i).add(j);
					}
					if (retComb.get(j) == null) {
						List<Integer> comb_onw_ids = new ArrayList<Integer>();
						comb_onw_ids.add(i);
						retComb.put(j, comb_onw_ids);
					} else {

						retComb.get(j).add(i);
					}
				}
			}
		}
	}
	}

	/**
	 * A pair counts as bookable when the same flight lookup used by onClick returns at least one
	 * flight for it.
	 */
	private boolean isBookable(int onw, int ret) {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "isBookable",
				int.class, int.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { new Integer(onw), new Integer(ret) }).toPatchJoinPoint()));
		}else{
		try {
			List<Leg> intOw;
			List<Leg> intRt;

				// Both indices must lie within their side's list; an out-of-range index throws and
				// is caught below.
				intOw = twoWayOnRtArray.get("price" + position + "&" + strPrice)
						.get(0).get(onw);
				intRt = twoWayOnRtArray.get("price" + position + "&" + strPrice)
						.get(1).get(ret);
			
			List<Flight> flightList = CleartripUtils
					.getInternaationalFlightForDetails(flightResults, intOw,
							intRt, strPrice);
			if(flightList.size()==0){
				return false;
			}
		} catch (Exception e) {
			// After an exception is reported, control falls through to return true, so the pair is
			// treated as bookable.
			CleartripUtils.handleException(e);
		}
		return true;
		}
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { }).toPatchJoinPoint());
		}else{
		super.onStart();
		}
	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { }).toPatchJoinPoint());
		}else{
		super.onStop();

		// Hides the progress dialog opened when booking, so it does not outlive the visible
		// screen.
		CleartripUtils.hideProgressDialog(this);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { }).toPatchJoinPoint()));
		}else{
		boolean consistencyFlag = true;
		String eval = mPreferencesManager.getEvalJSONString();


			if ((eval == null) || (eval.isEmpty())
					|| (storeData.storedOnJsonV2RtArray == null)
					|| (storeData.storedOnJsonV2RtArray.size() < 1)) {


				consistencyFlag = false;
		}
		return consistencyFlag;
		}
	
		}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { }).toPatchJoinPoint());
		}else{
		// The screen name comes from the analytics constant for the split screen; onClick also
		// uses it as the context for its log lines.
		return LocalyticsConstants.FLIGHTS_SEARCH_SPLIT_SCREEN.getEventName();
		}
	}

}
