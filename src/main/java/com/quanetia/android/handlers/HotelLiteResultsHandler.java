/*
 * Handles the response of the hotel lite results request, merging parsed hotels into the static
 * results held by HotelsBaseActivity. With HTTP 200 and at least one hotel, it sets the sell
 * currency and then takes one of four paths: update the saved search criteria in hotel-details
 * mode, notify the application's hotels observer when dynamic loading is on, refresh an open
 * HotelsLiteResultsActivity, or start that activity. Zero hotels or a status other than 200 show a
 * NotificationActivity screen. On failure, the dates are cleared in details mode, and the next
 * step depends on connectivity and dynamic loading.
 */
package com.quanetia.android.handlers;

import android.content.Intent;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsLiteResultsActivity;
import com.quanetia.android.model.hotels.HotelLiteObject;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.net.HttpURLConnection;

/**
 * Handler class for hotel lite results fetch HTTP call.
 */

@HanselInclude
public class HotelLiteResultsHandler extends CleartripHttpResponseHandler {
	private NewBaseActivity context;

	private PreferencesManager mPreferencesManagerDef;

	/**
	 * Set from the constructor's refreshRequired argument: when false, a successful response
	 * replaces the static results instead of adding to them.
	 */
	private boolean isAppendRequired;

	/**
	 * When true, a success updates stored search criteria only and starts no screen, and a failure
	 * clears the stored check-in and check-out dates.
	 */
	private boolean isHotelDetails;

	/**
	 * Constructor
	 * @param activity
	 * @param refreshRequired
	 * @param isHotelDetails
	 */
	public HotelLiteResultsHandler(NewBaseActivity activity, boolean refreshRequired,boolean isHotelDetails) {
		this.context = activity;
		mPreferencesManagerDef = PreferencesManager.instance();
		this.isAppendRequired = refreshRequired;
		this.isHotelDetails=isHotelDetails;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		Patch patch = HanselCrashReporter.getPatch(HotelLiteResultsHandler.class, "onSuccess", int.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(statusCode), response}).toPatchJoinPoint());
			return;
		} 

		super.onSuccess(statusCode, response);
		CleartripUtils.hideProgressDialog(context);
		// Stays zero when the body does not deserialize, so a null result takes the zero-results
		// path instead of reaching the update call.
		int numberOfHotels = 0;
		if (statusCode == HttpURLConnection.HTTP_OK) {
			// The reset happens before parsing, so a 200 response with no hotels still leaves the
			// results empty unless appending.
			if (isAppendRequired == false) {
				HotelsBaseActivity.setHotelResults(new HotelResults());
			}
			HotelLiteObject response_Survey = CleartripSerializer.deserialize(response, HotelLiteObject.class, "OnSuccess");

			if(response_Survey != null){
				numberOfHotels=response_Survey.getTotalResults();
			}
			if (numberOfHotels > 0) {

				CleartripHotelUtils.updateHotelLiteObjects(HotelsBaseActivity.getHotelResults(), response_Survey, context);
				// The currency stays INR when the chosen country's domain matches the domain here;
				// for any other country the first entry of its currency list is used.
				String sellCurrency = "INR";
				if (!"www.quanetia.com".equalsIgnoreCase(CommonStoreData.getInstance().countryObject
						.get(mPreferencesManagerDef.getCountryPreference()).getDomain())) {
					sellCurrency = CommonStoreData.getInstance().countryObject
							.get(mPreferencesManagerDef.getCountryPreference()).getCurrency().get(0);
				}
				mPreferencesManagerDef.setSellCurrency(sellCurrency);
				CleartripUtils.getCurrencyJson(context, mPreferencesManagerDef);
				if(isHotelDetails){
					CleartripUtils.hideProgressDialog(context);
					HotelSearchCriteria criteria = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();
					// The criteria are saved with dateless search turned off, while the separate
					// preference flag is set to true.
					criteria.setDatelessSearch(false);
					HotelsPreferenceManager.instance(context).setIsHotelDatelessSearch(true);
					HotelsPreferenceManager.instance(context).setHotelSearchCriteria(criteria);
				}else{
					// With dynamic loading, the hotel count and a false value go to the shared
					// observer in place of any screen change.
					if (PropertyUtil.isHotelsDynamicLoadingEnabled(context)){
						CleartripApplication.getInstance().getHotelsObserver().setNoOfHotels(numberOfHotels);
						CleartripApplication.getInstance().getHotelsObserver().setValue(false);
					}
					else if (context instanceof HotelsLiteResultsActivity) {
						((HotelsLiteResultsActivity) context).refreshHotelListWithUpdatedHotels(isAppendRequired,
								numberOfHotels);
					} else {
						Intent i = new Intent(context, HotelsLiteResultsActivity.class);
						// The hotel count travels as the numberOfHotels extra, and the activity is
						// started for a result.
						i.putExtra("numberOfHotels", numberOfHotels);
						context.startActivityForResult(i, 160);
					}
				}

			} else {
				Intent notificationActivity = new Intent(context, NotificationActivity.class);
				notificationActivity.putExtra("notifications", NotificationActivity.Notification.ZERO_HOTEL_RESULTS);
				context.startActivity(notificationActivity);
			}
		} else {
			Intent notificationActivity = new Intent(context, NotificationActivity.class);
			notificationActivity.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			context.startActivity(notificationActivity);
		}

	}

	/**
	 * Notifies the hotels observer with a false value.
	 */
	public  void loadResults(){
		Patch patch = HanselCrashReporter.getPatch(HotelLiteResultsHandler.class, "loadResults", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		} 

		CleartripApplication.getInstance().getHotelsObserver().setValue(false);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Patch patch = HanselCrashReporter.getPatch(HotelLiteResultsHandler.class, "onFailure", Throwable.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
					.toPatchJoinPoint());
			return;
		} 

		super.onFailure(error, content);
		CleartripUtils.hideProgressDialog(context);
		if(isHotelDetails){
			HotelSearchCriteria criteria = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();
			// Dates are cleared only in details mode and are saved back before any screen or
			// observer update.
			criteria.setCheckinDate(null);
			criteria.setCheckoutDate(null);
			HotelsPreferenceManager.instance(context).setHotelSearchCriteria(criteria);
		}
		// When online, the failure is shown as services unavailable. When offline with dynamic
		// loading, the observer receives true and no screen opens; otherwise the no-internet
		// screen is shown.
		if (CleartripUtils.CheckInternetConnection(context)) {
			Intent notificationActivity = new Intent(context, NotificationActivity.class);
			notificationActivity.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			context.startActivity(notificationActivity);
		} else {
			if (PropertyUtil.isHotelsDynamicLoadingEnabled(context))
				CleartripApplication.getInstance().getHotelsObserver().setValue(true);
			else {
				Intent noIntenetActivity = new Intent(context, NotificationActivity.class);
				noIntenetActivity.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
				CleartripUtils.hideProgressDialog(context);
				context.startActivity(noIntenetActivity);
			}

		}
	}
}
