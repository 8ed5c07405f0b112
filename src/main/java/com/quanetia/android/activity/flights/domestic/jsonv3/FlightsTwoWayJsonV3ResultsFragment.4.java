package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv2.ComboDeals;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends
		FlightsSearchResultsFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FlightResultsLoader, ResponseListener {
	PreferencesManager mPreferencesManager;
	FlightsSearchResultsActivity self;
	private boolean onPriceAscending = false, onTimeAscending = true,
			retPriceAscending = false, retTimeAscending = true;
	/**
	 * Keyed by flight unique ID; each inner map is keyed by fare type.
	 */
	private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
	@Bind(R.id.splrtLL)
	LinearLayout splrtLL;
	@Bind(R.id.splrtView)
	HorizontalScrollView splrtView;
	/**
	 * "p" and "t" are the codes written by getSortingCriteria for price and time ordering.
	 */
	private String sortTypeCriteria = "p", sortTypeCriteriaRet = "p";
	private JsonV3FlightResponse jsonV3Response;

	private void sendClevertapEventForCalenderClicked() {
		// When a patch is registered for this method it runs instead of the body below; the same
		// pattern is used in every method of this file.
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendClevertapEventForCalenderClicked", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		// Analytics failures go to handleException so they never interrupt the results screen.
		try {
			Clevertap_AirUIActionEvents.addEventForUIAction("Button",
					"calendar_srp", "flights_srp", "rt",
					"n/a", "n/a",
					"n/a", "n/a", "n/a", self);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		}
	}

	private void sendClevertapEventForAirSearchFailure(
			final String errorMessage) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendClevertapEventForAirSearchFailure", String.class );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ errorMessage }).toPatchJoinPoint() );
		} else {
		try {
			Clevertap_AirFailuresEvents.logAirSearchFailure(
					mPreferencesManager.getSearchCriteria(),
					errorMessage, "n/a",
					self);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		}
	}

	/**
	 * Ties return the onward count; for example, 4 onward and 2 return seats gives 2.
	 */
	private int getMinSeatsAvailable(int onFareAvailable,
			int returnFareAvailable) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getMinSeatsAvailable", int.class, int.class );
		if (patch != null) {
			return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ onFareAvailable,returnFareAvailable }).toPatchJoinPoint() ));
		} else {
		// the fewer of the onward and return seats is what can be booked
		if (onFareAvailable <= returnFareAvailable)
			return onFareAvailable;
		else
			return returnFareAvailable;
		}
	}

	private void getSortingCriteria() {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getSortingCriteria", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		// Price takes priority over time; when neither flag is set, the previous value is kept, so
		// with the defaults the onward criterion becomes "t".
		if (onPriceAscending)
			sortTypeCriteria = "p";

		else if (onTimeAscending)
			sortTypeCriteria = "t";

		if (retPriceAscending)
			sortTypeCriteriaRet = "p";

		else if (retTimeAscending)
			sortTypeCriteriaRet = "t";
		}
	}

	private List<Flight> removeFlightsNotHavingNormalfares(List<Flight> flights) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "removeFlightsNotHavingNormalfares", List.class );
		if (patch != null) {
			return (List) (patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ flights }).toPatchJoinPoint() ));
		} else {
		// Filters a copy, so the caller's list is never modified; an empty input returns a new
		// empty list.
		List<Flight> flightsnew = new ArrayList<Flight>(flights);
		if (!flightsnew.isEmpty()) {
			Iterator<Flight> itr = flightsnew.iterator();
			while (itr.hasNext()) {
				Flight flight = itr.next();
				// Every flight's unique ID must already have an entry in specialFare, since the
				// lookup result is dereferenced directly; only flights whose entry holds the key
				// "dfd" are kept.
				if (!specialFare.get(flight.getFlightUniqueID()).containsKey(
						"dfd"))
					itr.remove();
			}
		}
		return flightsnew;
		}
	}

	@SuppressLint("NewApi")
	private void addSplRTTabs() {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "addSplRTTabs", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		if (jsonV3Response.getJsons() == null
				|| jsonV3Response.getJsons().getComboDealList() == null) {
			splrtView.setVisibility(View.GONE);
		} else {
			if (jsonV3Response.getJsons().getComboDealList().size() == 0) {
				splrtView.setVisibility(View.GONE);
			} else {
				splrtView.setVisibility(View.VISIBLE);
				ComboDeals all = new ComboDeals();
				all.setAl(getString(R.string.all_airline));
				List<ComboDeals> list = new ArrayList<ComboDeals>();
				list.add(all);
				// Sorts the response's own list in place by ascending price, so its order also
				// changes for any other reader; a non-numeric price throws.
				Collections.sort(jsonV3Response.getJsons().getComboDealList(),
						new Comparator() {
							@Override
							public int compare(Object arg0, Object arg1) {
								// Inside an anonymous class, getClass() names that anonymous
								// class, so its patches are looked up separately from the
								// fragment's.
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class );
								if (patch != null) {
									return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ arg0, arg1 }).toPatchJoinPoint() ));
								} else {
								return a((ComboDeals) arg0,
										(ComboDeals) arg1);
								}
							}

							// compares two deals by price; the patch lookup finds it by this name
							public int a(ComboDeals o1,
									ComboDeals o2) {
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "a", ComboDeals.class, ComboDeals.class );
								if (patch != null) {
									return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ o1, o2 }).toPatchJoinPoint() ));
								} else {
								return Double.valueOf(o1.getPr()).compareTo(
										Double.valueOf(o2.getPr()));
								}
							}
						});
				list.addAll(jsonV3Response.getJsons().getComboDealList());
				for (ComboDeals comboDeal : list) {
					LayoutInflater inflater = (LayoutInflater) self
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflating with a null root drops the layout params from the XML root, which
					// is why explicit params are set below.
					View view = inflater.inflate(
							R.layout.list_item_flights_splrt, null);
					TextView splrtFlightName = (TextView) view
							.findViewById(R.id.splrtFlightName);
					TextView splrtDiscountAmt = (TextView) view
							.findViewById(R.id.splrtDiscountAmt);

					// The "All airlines" tab is recognised only by its label matching the string
					// resource, not by its position.
					if (comboDeal.getAl().equals(
							getString(R.string.all_airline))) {
						splrtFlightName.setText(comboDeal.getAl());
						splrtDiscountAmt.setVisibility(View.GONE);
					} else {
						// An empty actual price is stored back on the deal as "0" so the parsing
						// below cannot fail on it.
						if (TextUtils.isEmpty(comboDeal.getActualPrice())) 
							comboDeal.setActualPrice("0");
						double savedPrice = Double.parseDouble(comboDeal
								.getActualPrice())
								- Double.parseDouble(comboDeal.getPr());
						splrtFlightName.setText(comboDeal.getAirlineName());
						// For example, actual 5000 and deal 4200 saves 800, so 4200 is shown;
						// actual 4000 and deal 4500 shows 4000; actual 0 shows the deal price.
						if (savedPrice > 0.0) {
							// show the deal price when it is below the actual price
							splrtDiscountAmt.setText(CleartripUtils
									.getFareWithCurrencySymbol(
											self,
											String.valueOf(comboDeal
													.getPr())));
						} else {
							if (Double.valueOf(comboDeal.getActualPrice()) == 0.0) {
								splrtDiscountAmt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboDeal.getPr())));
							} else {
								splrtDiscountAmt.setText(CleartripUtils
										.getFareWithCurrencySymbol(
												self,
												String.valueOf(comboDeal
														.getActualPrice())));
							}
						}
					} 
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are in pixels, giving a 15 px gap to the right of each tab.
					layoutParams.setMargins(0, 0, 15, 0);
					view.setLayoutParams(layoutParams);
					// The tag carries the airline label; the click handler uses it both as the
					// selected tab and to match the tab to highlight.
					view.setTag(comboDeal.getAl());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class );
							if (patch != null) {
								patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ v }).toPatchJoinPoint() );
							} else {

							LinearLayout linearLayout = (LinearLayout) v
									.getParent();
							selectedSplRtTab = v.getTag().toString();
							// Logging is skipped only when the tag equals "All airlines", ignoring
							// case.
							if (!selectedSplRtTab
									.equalsIgnoreCase("All airlines")) {
								final HashMap<String, String> flightParams = new HashMap<String, String>();
								flightParams.put("airline", selectedSplRtTab);
								activity.addEventsToLogs(
										LocalyticsConstants.FLIGHT_SRP_RTTAB_CLICKED,
										flightParams,
										self.appRestoryedBySystem);
							}

							// highlight the selected tab and dim the others
							for (int j = 0; j < linearLayout.getChildCount(); j++) {
								if (linearLayout.getChildAt(j).getTag()
										.toString()
										.equals(v.getTag().toString())) {
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtFlightName))
											.setTextColor(getResources()
													.getColor(
															android.R.color.white));
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtDiscountAmt))
											.setTextColor(getResources()
													.getColor(
															android.R.color.white));
								} else {
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtFlightName))
											.setTextColor(getResources()
													.getColor(
															R.color.white_50_opacity));
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtDiscountAmt))
											.setTextColor(getResources()
													.getColor(
															R.color.white_50_opacity));
								}
								// Only the last tab hides its divider; every other tab shows it.
								if (j == linearLayout.getChildCount() - 1)
									linearLayout.getChildAt(j).findViewById(
											R.id.splrt_divider).setVisibility(
											View.GONE);
								else
									linearLayout.getChildAt(j).findViewById(
											R.id.splrt_divider).setVisibility(
											View.VISIBLE);
							}
							onSplRtTabSelected();
							}
						}
					});
					splrtLL.addView(view);
				}
				// At least two children exist here because the deal list is non-empty and the "All
				// airlines" tab is added first.
				splrtLL.getChildAt(1).getViewTreeObserver()
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "onGlobalLayout", null );
								if (patch != null) {
									patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
								} else {
								// Runs after the first layout pass so the airline tab's measured
								// height is known, then removes itself so it only runs once.
								if (splrtLL.getChildAt(1)
										.getViewTreeObserver().isAlive()) {
									// give the "all airlines" tab the height of the first airline tab, then select it
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											splrtLL.getChildAt(1)
													.getMeasuredHeight());
									layoutParams.setMargins(0, 0, 15, 0);
									splrtLL.getChildAt(0).setLayoutParams(
											layoutParams);
									// Selects "All airlines" as the initial tab, which also runs
									// onSplRtTabSelected.
									splrtLL.getChildAt(0).performClick();
									// removeGlobalOnLayoutListener was renamed to
									// removeOnGlobalLayoutListener in API 16, so the older name is
									// used below that.
									if (Build.VERSION.SDK_INT >= 16)
										splrtLL.getChildAt(1)
												.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									else
										splrtLL.getChildAt(1)
												.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
								}
								}
							}
						});

			}
		}
		}
	}

}
