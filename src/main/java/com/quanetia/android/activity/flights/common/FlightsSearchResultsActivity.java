/*
 * Hosts one flight search results fragment and passes search results and connection failures on to
 * it. The fragment type comes from the saved search criteria: international or domestic, and
 * one-way when the trip type is "O" (any case), otherwise two-way. The activity observes an
 * application-wide observer from onCreate/onStart until onStop. On each update or start it checks
 * the connection-failed and results-received flags, acts on the first one set, and clears it.
 * Results can arrive before the fragment is ready, so buildFlightResultsLayout keeps a pending
 * flag that onFragmentAddedCallBack later replays, and every call forwarded to the fragment first
 * checks isFragmentLoaded.
 */
package com.quanetia.android.activity.flights.common;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsFragment;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsFragment;
import com.quanetia.android.activity.flights.international.InternationalFlightsOneWayJsonV3ResultsFragment;
import com.quanetia.android.activity.flights.international.InternationalFlightsTwoWayJsonV3ResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.SearchCriteria;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Observable;
import java.util.Observer;

@HanselInclude
public class FlightsSearchResultsActivity extends BaseActivity implements View.OnClickListener, FlightResultsLoader , Observer{

	FlightsSearchResultsFragment flightsSearchResultsFragment;
	SearchCriteria sc;
	
	/**
	 * Set when results arrive before the fragment is loaded, so that onFragmentAddedCallBack can
	 * build the layout then; cleared after that replay.
	 */
	boolean receivedJsonWhenFragmentIsNotReady = false;
	/**
	 * Set through the fragment's added callback and cleared in the fragment's onDetach; it lets
	 * isFragmentLoaded report true before isAdded does.
	 */
	boolean fragmentLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flights_search_results);
		ButterKnife.bind(this);
		sc = mPreferencesManager.getSearchCriteria();

		// The fragment is created only on a fresh start; after recreation the field is taken
		// from the restored fragment.
		if (savedInstanceState == null) {
			if (sc.isInternational()) {
				if (sc.getTripType().equalsIgnoreCase("O")) {
					flightsSearchResultsFragment = new InternationalFlightsOneWayJsonV3ResultsFragment();
				} else {
					flightsSearchResultsFragment = new InternationalFlightsTwoWayJsonV3ResultsFragment();
				}
			} else {
				if (sc.getTripType().equalsIgnoreCase("O")) {
					flightsSearchResultsFragment = new FlightsOneWayJsonV3ResultsFragment();
				} else {
					flightsSearchResultsFragment = new FlightsTwoWayJsonV3ResultsFragment();
				}
			}

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.flights_search_results_activity_main_content,
					flightsSearchResultsFragment, "MainContentFragment");
			ft.commit();
			// Runs the add at once, so the fragment is attached before the observer is registered
			// below and isFragmentLoaded can see it.
			fragmentManager.executePendingTransactions();
		} else {
			// The tag must match the one used in the add above, or the field stays null and every
			// forwarded call is skipped.
			flightsSearchResultsFragment = (FlightsSearchResultsFragment) getSupportFragmentManager()
					.findFragmentByTag("MainContentFragment");
		}
		
		CleartripApplication.getInstance().getObserver().addObserver(this);
		
	}

	@Override
	protected void onStart() {
		// Registers again after each onStop removal, and after checkAndReactToObserver has removed
		// the activity.
		CleartripApplication.getInstance().getObserver().addObserver(this);
		super.onStart();
		// Picks up flags that were set while the activity was stopped and not observing.
		checkAndReactToObserver();
	}
	
	@Override
	protected void onStop() {
		CleartripApplication.getInstance().getObserver().deleteObserver(this);
		super.onStop();
	}
	
	/**
	 * Replays results that came early; otherwise it polls the observer in case its flags were set
	 * before the fragment was ready.
	 */
	public void onFragmentAddedCallBack() {
		fragmentLoaded = true;
		if (receivedJsonWhenFragmentIsNotReady) {
			buildFlightResultsLayout(true);
			receivedJsonWhenFragmentIsNotReady = false;
		} else
			checkAndReactToObserver();
	}

	/**
	 * A connection failure takes precedence when both flags are set. The activity stops observing
	 * before it reacts, and the flag is cleared only after handling, so the same event is not
	 * handled twice. Any exception is passed to handleException rather than thrown.
	 */
	private void checkAndReactToObserver(){
		try {
			if(CleartripApplication.getInstance().getObserver().getConnectionFailed()){
				CleartripApplication.getInstance().getObserver().deleteObserver(this);
				onConnectionFailed();
				CleartripApplication.getInstance().getObserver().setConnectionFailed(false);
			}else if(CleartripApplication.getInstance().getObserver().getResultsJsonReceived()){
				CleartripApplication.getInstance().getObserver().deleteObserver(this);
				buildFlightResultsLayout(true);
				CleartripApplication.getInstance().getObserver().setResultsJsonReceived(false);
			}
			
			
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "onDestroy");
		
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Dismisses any progress dialog when the activity comes back from the stopped state.
		CleartripUtils.hideProgressDialog(self);

	}

	@Override
	public void onBackPressed() {
		storeData.isFlightsSrp = true;
		try {
			if (isFragmentLoaded()) {
				CleartripApplication.getInstance().getObserver()
						.deleteObserver(this);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
		// Cancels outstanding requests tied to this context before the activity finishes.
		cancelAllContextRequets(this);

		finish();
	}

	@Override
	public void navigateBack(int to) {
		super.navigateBack(to);
		storeData.isFlightsSrp = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void buildInitialLayout() {
		try {
			if (isFragmentLoaded()) {
				flightsSearchResultsFragment.buildInitialLayout();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void buildFlightResultsLayout(boolean isFromSearch) {
		try {
			if (isFragmentLoaded()) {
				flightsSearchResultsFragment
						.buildFlightResultsLayout(isFromSearch);
			}else{
				// With no loaded fragment the results are not lost; onFragmentAddedCallBack builds
				// them later.
				receivedJsonWhenFragmentIsNotReady=true;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onConnectionFailed() {
		try {
			if (isFragmentLoaded()) {
				// Stops the fragment's running animation before the no-internet dialog appears.
				if (flightsSearchResultsFragment.valueAnimator != null
						&& flightsSearchResultsFragment.valueAnimator
						.isRunning())
					flightsSearchResultsFragment.valueAnimator.cancel();
			}

			// Retry goes to the fragment's retrySearch only if the fragment is loaded; cancel runs
			// the same teardown as pressing back.
			CleartripDeviceUtils.showNoInternetDialog(this, false,
					getString(R.string.retry_search), new IStatusListener() {

						@Override
						public void okListener() {
							if (isFragmentLoaded())
								flightsSearchResultsFragment.retrySearch();
						}

						@Override
						public void cancelListener() {
							onBackPressed();
						}
					});

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	public void refereshDate(int selectedYear, int selectedMonth, int dayOfMonth) {
		if (isFragmentLoaded()) {
			flightsSearchResultsFragment.refereshDate(selectedYear,
					selectedMonth, dayOfMonth);
		}

	}

	private boolean isFragmentLoaded() {
		// True when the fragment is non-null and either added or the added-callback flag is set.
		return flightsSearchResultsFragment != null
				&& (flightsSearchResultsFragment.isAdded() || fragmentLoaded);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Only checks that search criteria exist; this local variable shadows the field.
		SearchCriteria sc = mPreferencesManager.getSearchCriteria();
		if (sc != null)
			return true;
		else
			return false;
	}

	@Override
	protected String getConversionLablel() {
		// Refreshes the field from preferences. If sc is null, the resulting exception is caught,
		// nothing is logged to Crashlytics, and the method returns the empty string.
		sc = mPreferencesManager.getSearchCriteria();
		try {
			if (sc.isInternational()) {

				return "YOUR_INTL_CONVERSION_LABEL";
			} else {

				return "YOUR_DOM_CONVERSION_LABEL";
			}
		} catch (Exception e) {
			if (sc != null) {
				Crashlytics.log(Log.ERROR, "sc", sc.toString());
			}
			CleartripUtils.handleException(e);
		}
		return "";

	}

	@Override
	public String getScreenName() {

		// Uses the field with the same mapping as the fragment choice; for example, international
		// with trip type "o" returns the international one-way event name.
		if (sc.isInternational()) {

			if (sc.getTripType().equalsIgnoreCase("O"))
				return LocalyticsConstants.FLIGHTS_SEARCH_INTL_ONEWAY_RESULTS
						.getEventName();
			else
				return LocalyticsConstants.FLIGHTS_SEARCH_INTL_RT_RESULTS
						.getEventName();

		} else {

			if (sc.getTripType().equalsIgnoreCase("O")) {
				return LocalyticsConstants.FLIGHTS_SEARCH_DOM_ONEWAY_RESULTS
						.getEventName();
			} else {
				return LocalyticsConstants.FLIGHTS_SEARCH_DOM_RT_RESULTS
						.getEventName();
			}

		}
	}


	/***
	 * 
	 * Called when the application observer reports search results or a
	 * connection failure.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// The argument is ignored; the flags on the application observer decide what happens.
		checkAndReactToObserver();
	}
}
