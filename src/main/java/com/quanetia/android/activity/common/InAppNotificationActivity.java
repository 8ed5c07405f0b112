/*
 * Handles a tap on an in-app notification by reading the notification type from the launching
 * intent. For flights it builds search criteria from the serialized flight data and starts a
 * flight search. For trips it opens web check-in for the given trip id. Both branches log a click
 * event. A flight search first cancels pending requests on the shared static client and aborts
 * every registered handler. It then sends the new request on a fresh client and registers its
 * handler in the shared list, so a later search can abort it.
 */
package com.quanetia.android.activity.common;

import android.content.Intent;
import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.FlightsSearchResultsHandler;
import com.quanetia.android.model.notification.FlightInAppModel;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class InAppNotificationActivity extends NewBaseActivity {
	/**
	 * Static, so every instance shares it, and each onCreate replaces it; the search path uses it
	 * only to cancel requests tied to this context.
	 */
	protected static CleartripAsyncHttpClient asyncHttpClient;

	private CleartripHomeActivity cleartripActivity;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inapp_notification);
		asyncHttpClient = new CleartripAsyncHttpClient();
		// The extra key is used exactly as spelled; a missing type matches neither branch, so the
		// screen only shows its layout.
		String type = getIntent().getStringExtra("inapp_notifiacation_type");

		HashMap<String, String> properties = new HashMap<String, String>();
		if (type != null
				&& type.equalsIgnoreCase("inapp_flights_notification")) {

			FlightInAppModel flightInApp = (FlightInAppModel) getIntent()
					.getSerializableExtra("inappFlightData");

			if (flightInApp != null) {
				SearchCriteria criteria = flightInApp
						.getSearchCriteria(flightInApp);
				sendFlightsSeachRequestAndSendIntent(criteria);
			}

			// These properties and the event are logged whether or not flight data came with the
			// intent, while the trips branch logs only after starting check-in.
			properties.put("nt", "ms");
			properties.put("ls", "srp");
			addEventsToLogs(
					LocalyticsConstants.FLIGHT_IN_APP_NOTIFICATION_CLICKED, properties, isAppRestoryedBySystem());

		} else if (type != null
				&& type.equalsIgnoreCase("inapp_trips_notification")) {
			String tripId = getIntent().getStringExtra("tripId");
			if (tripId != null) {
				Intent intent = new Intent(this, WebViewCheckinActivity.class);
				intent.putExtra("webType", "Checkin");
				intent.putExtra("tripId", tripId);
				startActivity(intent);

				properties.put("nt", "ms");
				properties.put("ls", "cin");
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_IN_APP_NOTIFICATION_CLICKED,
						properties, isAppRestoryedBySystem());
			}
		}

	}

	@Override
	public void abortAllSearchRequests() {
		// Marks each handler in the inherited list as aborted; the entries stay in the list.
		for (CleartripHttpResponseHandler handler : handlers) {
			handler.setAbort(true);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	public String getScreenName() {
		return "InAppNotificationActivity";
	}

	public void sendFlightsSeachRequestAndSendIntent(SearchCriteria criteria) {
		// Cancelling and aborting come first so responses from an earlier search are not handled
		// alongside the new one.
		asyncHttpClient.cancelRequests(this, true);
		abortAllSearchRequests();
		HashMap<String, String> params = CleartripUtils
				.getFlightsSearchParamsFromCriteria(criteria);
		if (criteria.isInternational())
			params.put("intl", "y");

		// The results screen reads the search from the preferences, as after a search from the form;
		// with dynamic loading the handler opens it at once.
		mPreferencesManager.setSearchCriteria(criteria);
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(1);
		FlightsSearchResultsHandler handler = new FlightsSearchResultsHandler(
				this, false);
		// Registering the handler lets a later abortAllSearchRequests call reach this request.
		handlers.add(handler);
		client.get(this, "flt_search", params, handler);
	}
}
