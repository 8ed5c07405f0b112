package com.quanetia.android.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for activities that share one StoreData instance. storeData is assigned in onCreate before
 * super.onCreate runs and before anything in this class reads it.
 */
public abstract class BaseActivity extends NewBaseActivity {

	public StoreData storeData = null;
	/** Shared http client of these screens; created on first onCreate, a screen may replace it. */
	public static CleartripAsyncHttpClient asyncHttpClient;
	public static final String TERMINAL = "Terminal";
	protected String errorStr = "";
	protected Set<String> checkListOfAirlines = new HashSet<String>();

	protected ImageView imgBookingIcon;
	protected Animation.AnimationListener listener;
	
	protected static String childClick = "false", infantClick = "false",
			adultClick = "false";
	
	private boolean cancelAllRequestsOnDestroy = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			if (savedInstanceState != null) {
				// Only a saved bundle with "restoreStoreData" set to true takes the instance from
				// getInstanceFromContext. A fresh start, a false flag or any exception falls back
				// to getInstance, so storeData is never left null by this block.
				if (savedInstanceState.getBoolean("restoreStoreData", false)) {
					storeData = StoreData.getInstanceFromContext();
				} else {
					storeData = StoreData.getInstance();
				}
								
			} else {				
				storeData = StoreData.getInstance();
			}
		}catch(Exception e){
			storeData = StoreData.getInstance();
			CleartripUtils.handleException(e);
		}		
		if (asyncHttpClient == null) {
			asyncHttpClient = new CleartripAsyncHttpClient();
		}
		super.onCreate(savedInstanceState);	
		
		setUpMonthMap();

		// Reading loadedAirports while holding lock makes onCreate wait while another thread holds
		// that lock. A null Boolean here throws NullPointerException.
		synchronized (lock) {
			storeData.loadedAirports.booleanValue();
		}		

		if(!isStoreDataAndPreferenceManagerDataConsistent()) { 
			goToHomeActivity(true); 
		}
		
	}

	
	public void loadAnimations(){
		Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotateinfinite);
		rotateAnim.setAnimationListener(listener);
		imgBookingIcon.startAnimation(rotateAnim);
	}
	
	
	/**
	 * put overwrites existing keys, so repeated onCreate calls leave the same twelve entries, from
	 * "Jan"=1 to "Dec"=12.
	 */
	private void setUpMonthMap() {
		storeData.monthsMap.put("Jan", 1);
		storeData.monthsMap.put("Feb", 2);
		storeData.monthsMap.put("Mar", 3);
		storeData.monthsMap.put("Apr", 4);
		storeData.monthsMap.put("May", 5);
		storeData.monthsMap.put("Jun", 6);
		storeData.monthsMap.put("Jul", 7);
		storeData.monthsMap.put("Aug", 8);
		storeData.monthsMap.put("Sep", 9);
		storeData.monthsMap.put("Oct", 10);
		storeData.monthsMap.put("Nov", 11);
		storeData.monthsMap.put("Dec", 12);
	}	
	
	/**
	 * Cancels the requests the shared clients still run for this context and flags the screen's
	 * response handlers aborted.
	 */
	public static void cancelAllContextRequets(final Context context) {
		try {
			if (asyncHttpClient != null) {
				asyncHttpClient.cancelRequests(context, true);
			}
			if (cleartripAsyncHttpClient != null) {
				cleartripAsyncHttpClient.cancelRequests(context, true);
			}
			if (context instanceof NewBaseActivity) {
				((NewBaseActivity) context).abortAllSearchRequests();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Keeps the flight keys of the clicked onward flight's legs ("fk1|fk2"), which the error logs
	 * send as onward_flight.
	 */
	public void setOnWardClickedFlightInfo(List<Leg> legs) {
		PreferencesManager.instance().setOnwardClickedFlightInfo(getFlightKeys(legs));
	}

	/** The same for the clicked return flight (return_flight). */
	public void setReturnClickedFlightInfo(List<Leg> legs) {
		PreferencesManager.instance().setReturnClickedFlightInfo(getFlightKeys(legs));
	}

	private static String getFlightKeys(List<Leg> legs) {
		StringBuilder flightKeys = new StringBuilder();
		if (legs != null) {
			for (Leg leg : legs) {
				if (flightKeys.length() > 0) {
					flightKeys.append('|');
				}
				flightKeys.append(leg.getFk());
			}
		}
		return flightKeys.toString();
	}

	/** Replaces this results screen with the services-not-available notice. */
	public void showServiceUnavailableScreen() {
		showNotificationScreen(NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
	}

	/** Replaces this results screen with the given no-results notice (e.g. ZERO_FLIGHT_RESULTS). */
	public void showZeroResultsScreen(NotificationActivity.Notification notification) {
		showNotificationScreen(notification);
	}

	private void showNotificationScreen(NotificationActivity.Notification notification) {
		Intent intent = new Intent(this, NotificationActivity.class);
		intent.putExtra("notifications", notification);
		startActivity(intent);
		finish();
	}

	/**
	 * Keeps the search's top-level rate rules (convenience fee and the like) for the itinerary and
	 * payment screens; rules without a card fee part keep the stored ones.
	 */
	public void buildRateRulesValues(TopLevelRateRules topLevelRateRules) {
		if (topLevelRateRules != null && topLevelRateRules.getCc() != null) {
			PreferencesManager.instance().setTopLevelRateRules(topLevelRateRules);
		}
	}

	/**
	 * Opens the notice screen (services not available, or no internet when offline) in place of
	 * this screen.
	 */
	public void showServiceNotAvailableOrNoInternet() {
		Intent intent = new Intent(this, NotificationActivity.class);
		intent.putExtra("notifications", checkGlobalInternetConnection()
				? NotificationActivity.Notification.SERVICES_NOT_AVAILABLE
				: NotificationActivity.Notification.NO_INTERNET);
		startActivity(intent);
		finish();
	}

	public void setCancelAllRequestsOnDestroy(boolean cancelAllRequestsOnDestroy) {
		this.cancelAllRequestsOnDestroy = cancelAllRequestsOnDestroy;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (saveInstanceState()) {
			// Tells onCreate of the recreated screen to take StoreData from what is saved here.
			outState.putBoolean("restoreStoreData", true);
			// Saving runs on a new thread so onSaveInstanceState returns without waiting for it.
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Failures
			// are only reported.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						StoreData.saveStoreData();
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					} catch (OutOfMemoryError oe) {
						CleartripUtils.handleException(oe);
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		cancelAllContextRequets(BaseActivity.this);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {	
		// Calling setCancelAllRequestsOnDestroy(false) skips this call. onBackPressed makes the
		// call regardless.
		if(cancelAllRequestsOnDestroy){
			cancelAllContextRequets(BaseActivity.this);
		}
		super.onDestroy();
	}


	/**
	 * The itinerary of a domestic flight: a header with the sector ("Bangalore - Delhi") and the
	 * whole journey time, then one row per leg (airline, flight number, departure and arrival
	 * airport, time, date and terminal, the leg's duration, and the transit time before the next
	 * leg). tripType "R" marks the return flight. showTravellerHeader shows the travellers' header
	 * of each leg, showMealBaggage its meals and baggage part. Every airline flown is added to
	 * checkListOfAirlines.
	 */
	public View itineraryLayout(Flight flight, String tripType, Map<String, String> airlineNames,
			boolean showTravellerHeader, boolean showMealBaggage) {
		return buildItineraryLayout(flight == null ? null : flight.getLegs(), tripType, airlineNames, null,
				showTravellerHeader, showMealBaggage);
	}

	/** The same for one flight of a multicity search; the header names the criteria's cities. */
	public View itineraryLayout(Flight flight, String tripType, Map airlineNames, SearchCriteria criteria) {
		return buildItineraryLayout(flight == null ? null : flight.getLegs(), tripType, airlineNames, criteria, false, false);
	}

	/** The itinerary of an international flight, built from its legs in the same way. */
	public View internationalItineraryLayoutJsonV2(List<Leg> legs, Map<String, String> airlineNames, String tripType,
			boolean showTravellerHeader, boolean showMealBaggage) {
		return buildItineraryLayout(legs, tripType, airlineNames, null, showTravellerHeader, showMealBaggage);
	}

	/** The same for one leg of an international multicity search. */
	public View internationalItineraryLayoutJsonV2(List<Leg> legs, Map airlineNames, String tripType, SearchCriteria criteria) {
		return buildItineraryLayout(legs, tripType, airlineNames, criteria, false, false);
	}

	@SuppressWarnings("unchecked")
	private View buildItineraryLayout(List<Leg> legs, String tripType, Map airlineNames, SearchCriteria criteria,
			boolean showTravellerHeader, boolean showMealBaggage) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (legs == null || legs.isEmpty()) {
			return layout;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		Leg first = legs.get(0);
		Leg last = legs.get(legs.size() - 1);

		View header = inflater.inflate(R.layout.itinerary_header, layout, false);
		TextView txtSector = (TextView) header.findViewById(R.id.txtSector);
		TextView txtTripDuration = (TextView) header.findViewById(R.id.tripDuration);
		ImageView imgTripDuration = (ImageView) header.findViewById(R.id.imgTripDuration);
		header.findViewById(R.id.travller_lytStatus).setVisibility(View.GONE);
		header.findViewById(R.id.amend_lytStatus).setVisibility(View.GONE);
		if (criteria != null) {
			txtSector.setText(criteria.getFromHeader() + " - " + criteria.getToHeader());
		} else {
			txtSector.setText(cityOf(first.getFr()) + " - " + cityOf(last.getTo()));
		}
		if ("R".equalsIgnoreCase(tripType)) {
			int returnIcon = getResources().getIdentifier("icon_flight_return", "drawable", getPackageName());
			if (returnIcon != 0) {
				header.findViewById(R.id.imgFlightOnward).setBackgroundResource(returnIcon);
			}
		}
		// A single leg shows its duration on its own row; the header's total is for connections.
		String journeyTime = legs.size() > 1 ? elapsed(first.getDpd(), first.getDp(), last.getAd(), last.getA()) : null;
		if (TextUtils.isEmpty(journeyTime)) {
			txtTripDuration.setVisibility(View.GONE);
			imgTripDuration.setVisibility(View.GONE);
		} else {
			txtTripDuration.setText(journeyTime);
		}
		layout.addView(header);

		for (int i = 0; i < legs.size(); i++) {
			Leg leg = legs.get(i);
			View v = inflater.inflate(R.layout.itinerary_leg, layout, false);
			String airlineCode = leg.getAc();
			if (!TextUtils.isEmpty(airlineCode)) {
				checkListOfAirlines.add(airlineCode);
			}
			Object airlineName = airlineNames == null || airlineCode == null ? null : airlineNames.get(airlineCode);
			((TextView) v.findViewById(R.id.airline_name)).setText(airlineName != null ? airlineName.toString()
					: (!TextUtils.isEmpty(leg.getAname()) ? leg.getAname() : airlineCode));
			((TextView) v.findViewById(R.id.flight_no)).setText(airlineCode + "-" + leg.getFn());
			((TextView) v.findViewById(R.id.leg_from_header)).setText(cityOf(leg.getFr()) + " (" + leg.getFr() + ")");
			((TextView) v.findViewById(R.id.leg_from_time)).setText(leg.getDp());
			((TextView) v.findViewById(R.id.leg_from_date)).setText(TextUtils.isEmpty(leg.getDpd()) ? "" : DateUtils.humanizeString(leg.getDpd()));
			((TextView) v.findViewById(R.id.leg_to_header)).setText(cityOf(leg.getTo()) + " (" + leg.getTo() + ")");
			((TextView) v.findViewById(R.id.leg_to_time)).setText(leg.getA());
			((TextView) v.findViewById(R.id.leg_to_date)).setText(TextUtils.isEmpty(leg.getAd()) ? "" : DateUtils.humanizeString(leg.getAd()));
			setTerminal((TextView) v.findViewById(R.id.txtTerminal1), leg.getDt());
			setTerminal((TextView) v.findViewById(R.id.txtTerminal2), leg.getAt());
			TextView legDuration = (TextView) v.findViewById(R.id.itleg_duration);
			if (TextUtils.isEmpty(leg.getDr())) {
				legDuration.setVisibility(View.GONE);
			} else {
				legDuration.setText(DateUtils.getDurationFromString(leg.getDr()));
			}
			// No PNR and no cancellation before the booking is made.
			v.findViewById(R.id.txt_pnr_no).setVisibility(View.GONE);
			v.findViewById(R.id.lytPnr).setVisibility(View.GONE);
			v.findViewById(R.id.cancel_status).setVisibility(View.GONE);
			v.findViewById(R.id.multiTravellerLyt).setVisibility(View.GONE);
			v.findViewById(R.id.legTravellerHeader).setVisibility(showTravellerHeader ? View.VISIBLE : View.GONE);
			v.findViewById(R.id.mealSeparator).setVisibility(showMealBaggage ? View.VISIBLE : View.GONE);
			v.findViewById(R.id.mealbaggageLyt).setVisibility(showMealBaggage ? View.VISIBLE : View.GONE);

			// The transit of leg i runs from its arrival to the next leg's departure.
			String transit = null;
			if (i < legs.size() - 1) {
				Leg next = legs.get(i + 1);
				transit = elapsed(leg.getAd(), leg.getA(), next.getDpd(), next.getDp());
			}
			if (TextUtils.isEmpty(transit)) {
				v.findViewById(R.id.lyt_tranismitTime).setVisibility(View.GONE);
				v.findViewById(R.id.sepLineItineraryLeg).setVisibility(View.GONE);
			} else {
				((TextView) v.findViewById(R.id.txtTransitTime)).setText(getString(R.string.transit_time_) + transit);
				v.findViewById(R.id.sepLineItineraryLeg).setVisibility(showTravellerHeader ? View.VISIBLE : View.GONE);
			}
			layout.addView(v);
		}
		return layout;
	}

	/** The city of an airport code from the airport list, or the code when it is not listed. */
	private String cityOf(String airportCode) {
		if (airportCode != null && storeData != null && storeData.airportMap != null) {
			Airport airport = storeData.airportMap.get(airportCode);
			if (airport != null && !TextUtils.isEmpty(airport.getCity())) {
				return airport.getCity();
			}
		}
		return airportCode;
	}

	/** "2h 35m" between two dd/MM/yyyy dates with HH:mm times; null when one is missing or unreadable. */
	private static String elapsed(String fromDate, String fromTime, String toDate, String toTime) {
		if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(fromTime) || TextUtils.isEmpty(toDate) || TextUtils.isEmpty(toTime)) {
			return null;
		}
		try {
			return DateUtils.getTransitDurationIntlJsonV2(fromDate, fromTime, toDate, toTime, null);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			return null;
		}
	}

	private static void setTerminal(TextView terminalView, String terminal) {
		if (TextUtils.isEmpty(terminal)) {
			terminalView.setVisibility(View.GONE);
		} else {
			terminalView.setText(TERMINAL + " " + terminal);
		}
	}

}
