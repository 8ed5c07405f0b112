/*
 * Processes the response to a hotel search request. A success body without "error" has its "sid"
 * read. That sid starts a one-result request through a HotelsSearchResultsHandler registered with
 * the activity, and then the raw body is saved as the rank response. Error bodies or bodies that
 * fail to parse show a services-not-available screen. A network failure also clears the dates of a
 * dateless search and chooses between the no-internet and services screens.
 */
package com.quanetia.android.handlers;

import android.content.Intent;
import android.util.Log;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelsDataSearchHandler extends CleartripHttpResponseHandler {
	private HotelsPreferenceManager mHotelPreferencesManager;
	private NewBaseActivity self;
	/**
	 * Passed unchanged to the results handler built for the follow-up request.
	 */
	boolean isSearchCriteriaChanged;

	public HotelsDataSearchHandler(NewBaseActivity base, boolean isSearchCriteriaChanged) {
		self = base;
		mHotelPreferencesManager = HotelsPreferenceManager.instance(base);
		this.isSearchCriteriaChanged=isSearchCriteriaChanged;
	}

	@Override
	public void onSuccess(String responseString) {
		super.onSuccess(responseString);
		if (isAbort()) {
			return;
		}
		try {

			// This is a plain substring test on the whole body, so "error" anywhere in it, even
			// inside a value, counts as an error response.
			if (!responseString.contains("error")) {
				try {
					JSONObject responseJson = new JSONObject(responseString);
					String sid = responseJson.getString("sid");
					// The results request is sent before the rank response is saved; if "sid" is
					// missing, getString throws and neither happens.
					makeHotelsResultsRequest(sid,isSearchCriteriaChanged);
					mHotelPreferencesManager.setHotelRankResponse(responseString);
				} catch (JSONException e) {
					showServiceNotAvailable();
					CleartripUtils.handleException(e);
				}

			} else {
				// show error message
				showServiceNotAvailable();
			}
		} catch (Exception e) {
			// Any other exception, such as a null body reaching contains, logs the body to
			// Crashlytics and shows no screen.
			Crashlytics.log(Log.ERROR,"response",responseString);
			CleartripUtils.handleException(e);
		}

	}

	private void showServiceNotAvailable() {
		Intent servicesNotAvailable = new Intent(self,
				NotificationActivity.class);
		servicesNotAvailable.putExtra("notifications",
				NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
		servicesNotAvailable.putExtra("isHotel", "true");
		self.startActivity(servicesNotAvailable);
	}

	/**
	 * Requests results for this sid with index 1 and count 1. pahCCRequired is added only when
	 * both properties are enabled, and the handler is added to the activity's list before the
	 * request is sent.
	 */
	private void makeHotelsResultsRequest(String sid, boolean isSearchCriteriaChanged) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("sid",sid);
		data.put("index", "1");
		data.put("count", "1");

		if (PropertyUtil.isPahCCEnabled(self)&&PropertyUtil.isHotelVerticalBookFlowEnabled(self)) {
			data.put("pahCCRequired", "true");
		}
		HotelsSearchResultsHandler handler = new HotelsSearchResultsHandler(
				self, isSearchCriteriaChanged);
		self.getHandlers().add(handler);

		CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
		asyncHttpClient.get(self, "htl_results", data, handler);
	}


	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (isAbort()) {
			return;
		}

		CleartripUtils.hideProgressDialog(self);
		HotelSearchCriteria search = mHotelPreferencesManager.getHotelSearchCriteria();
		// A dateless search has its check-in and check-out dates cleared and saved back, so no
		// dates stay in the stored criteria after a failure.
		if(search.isDatelessSearch()){
			search.setCheckinDate(null);
			search.setCheckoutDate(null);
			mHotelPreferencesManager.setHotelSearchCriteria(search);
		}
		// The connection check runs after the dialog is hidden. No connection gives the
		// no-internet screen; otherwise the hotel services-not-available screen is shown.
		if (!CleartripUtils.CheckInternetConnection(self)) {
			Intent servicesNotAvailable = new Intent(self,
					NotificationActivity.class);
			servicesNotAvailable.putExtra("notifications",
					NotificationActivity.Notification.NO_INTERNET);
			self.startActivity(servicesNotAvailable);

		} else {
			showServiceNotAvailable();
		}
	}

}
