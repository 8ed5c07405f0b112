/*
 * Processes the hotel fare search response and routes the user onward. On success it checks and
 * stores the body, merges rank data into the shared results held by HotelsBaseActivity, and
 * applies rates, offers and currency. It then makes sure the currency JSON for the results'
 * currency path is cached before calling gotoHotelResults. That call happens either at once or
 * from the nested currency request's callbacks. Bad responses and failures open
 * NotificationActivity with a notification code, except where the dynamic-loading property instead
 * sets the hotels observer.
 */
package com.quanetia.android.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.common.NotificationActivity.Notification;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class HotelsSearchResultsHandler extends CleartripHttpResponseHandler {

	private HotelsPreferenceManager mHotelPreferences;

	private PreferencesManager mPreferencesManager;

	private HotelStoreData mHotelStoreData;

	/**
	 * Only passed on to updateHotelRoomRatesOffersAndCurrency; nothing else here reads it.
	 */
	private boolean isSearchCriteriaChanged;

	/**
	 * Activity used as context for preferences, intents, progress dialogs and event logging.
	 */
	private NewBaseActivity self;

	public HotelsSearchResultsHandler(NewBaseActivity context,
			boolean isSearchCriteriaChanged) {
		self = context;
		mHotelPreferences = HotelsPreferenceManager.instance(self);
		mPreferencesManager = PreferencesManager.instance();
		mHotelStoreData = HotelStoreData.getInstanceFromContext();
		this.isSearchCriteriaChanged = isSearchCriteriaChanged;
	}

	@Override
	public void onSuccess(String res) {
		super.onSuccess(res);

		// An aborted request skips all handling, so no notification or navigation follows.
		if (!this.isAbort()) {
			if (isValidFareResponse(res)) {
				mHotelPreferences.setHotelFareResponse(res);

				// Runs before the sid check below, which reads the same shared results object.
				CleartripHotelUtils.updateHotelRanksAndSid(
						mHotelPreferences.getHotelRankResponse(),
						HotelsBaseActivity.getHotelResults());

				// A fare response without a sid is treated as invalid
				if (HotelsBaseActivity.getHotelResults() != null
						&& !TextUtils.isEmpty(HotelsBaseActivity
								.getHotelResults().getSid())) {

					boolean isDatelessSearch = mHotelPreferences
							.getHotelSearchCriteria().isDatelessSearch();

					CleartripHotelUtils.updateHotelRoomRatesOffersAndCurrency(
							HotelsBaseActivity.getHotelResults(), res, self,
							isDatelessSearch, isSearchCriteriaChanged);

					// Navigation is reached only through getCurrencyJson, which decides from the
					// results' currency path whether a fetch is needed first.
					mPreferencesManager.setSellCurrency(HotelsBaseActivity
							.getHotelResults().getSellCur());
					getCurrencyJson(HotelsBaseActivity.getHotelResults()
							.getCurrPath());

				} else {
					// These attributes go out under the exception currency code event.
					HashMap<String, Object> attrs = new HashMap<String, Object>();
					attrs.put("Class", "HotelsSearchResultsHandler");
					// A failure while turning the search criteria into text is caught and the raw
					// response is logged to Crashlytics, so the event and the notification still
					// go out.
					try {
						attrs.put("SC", mHotelPreferences
								.getHotelSearchCriteria().toString());
					} catch (Exception e) {
						Crashlytics.log(Log.ERROR, "res", res);
						CleartripUtils.handleException(e);
					}
					attrs.put("INVALID_JSON", "SID Missing");
					self.addEventsToLogs(
							LocalyticsConstants.EXCEPTION_CURRENCY_CODE, attrs,
							false);

					Intent intent = new Intent(self,
							NotificationActivity.class);
					intent.putExtra("notifications",
							Notification.SERVICES_NOT_AVAILABLE);
					self.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(self, NotificationActivity.class);
				intent.putExtra("notifications",
						Notification.SERVICES_NOT_AVAILABLE);
				self.startActivity(intent);
			}
		}
	}

	/**
	 * Passes any non-null body that contains the two characters "ht" anywhere. A null body returns
	 * false, and a body such as {"ht":[]} returns true.
	 */
	private boolean isValidFareResponse(String res) {
		boolean isValid = false;
		if (res != null && res.contains("ht")) {
			isValid = true;
		}
		return isValid;
	}

	private void gotoHotelResults() {
		if (!mHotelPreferences.getHotelSearchCriteria().isDatelessSearch()) {
			if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
				CleartripApplication.getInstance().getHotelsObserver()
						.setValue(false);
			} else {
				Intent intent = new Intent(self,
						HotelsSearchResultsActivity.class);
				// The result comes back to the activity under request code 159.
				self.startActivityForResult(intent, 159);
			}
		} else {
			// A dateless search opens no results screen. The progress dialog is hidden, the
			// criteria's own dateless flag is cleared, and the separate preference flag is set
			// true.
			CleartripUtils.hideProgressDialog(self);
			HotelSearchCriteria hotelSearchCriteria = mHotelPreferences
					.getHotelSearchCriteria();

			hotelSearchCriteria.setDatelessSearch(false);
			mHotelPreferences.setIsHotelDatelessSearch(true);
			mHotelPreferences.setHotelSearchCriteria(hotelSearchCriteria);
		}
	}

	@Override
	public void onFailure(Throwable e, String res) {
		super.onFailure(e, res);
		if (!this.isAbort()) {
			CleartripUtils.hideProgressDialog(self);

			HotelSearchCriteria hscData = mHotelPreferences
					.getHotelSearchCriteria();
			// Dates are cleared before saving, so a dateless search is not stored with dates.
			if (hscData.isDatelessSearch()) {
				hscData.setCheckinDate(null);
				hscData.setCheckoutDate(null);
				mHotelPreferences.setHotelSearchCriteria(hscData);
			}

			// With a working connection the failure is shown as a service problem. The isHotel
			// extra is passed as the string "true".
			if (CleartripUtils.CheckInternetConnection(self)) {
				Intent intent = new Intent(self, NotificationActivity.class);
				intent.putExtra("notifications",
						Notification.SERVICES_NOT_AVAILABLE);
				intent.putExtra("isHotel", "true");
				self.startActivity(intent);
			} else {

				// With dynamic loading on, the observer gets true here, whereas gotoHotelResults
				// sets it to false.
				if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
					CleartripApplication.getInstance().getHotelsObserver()
							.setValue(true);

				} else {
					Intent intent = new Intent(self,
							NotificationActivity.class);
					intent.putExtra("notifications",
							Notification.NO_INTERNET);
					self.startActivity(intent);
				}
			}
		}
	}

	/*************************************
	 * Get Currency Json Data
	 **************************************************************************/
	private void getCurrencyJson(String path) {
		// The fetch is skipped only when a non-empty stored path matches the new one, ignoring
		// case. For example, a stored "/a.json" and a new "/A.json" go straight to
		// gotoHotelResults.
		if (!mPreferencesManager.getCurrencyJSONPath().isEmpty()
				&& mPreferencesManager.getCurrencyJSONPath()
						.equalsIgnoreCase(path)) {
			gotoHotelResults();
		} else {
			// The path is saved before the request. The failure callback resets it to "" so the
			// next search fetches again.
			mPreferencesManager.setCurrencyJSONPath(path);
			String url = "https://"
					+ CleartripUtils.getDynamicUrl(
							mPreferencesManager.getCountryPreference(), self)
					+ path;

			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			client.getWithoutApiConfig(self, url, "getCurrencyJson",
					new CleartripHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String res) {
							super.onSuccess(statusCode, res);
							// Drop anything before the JSON body
							int pos = res.indexOf("{");
							if (pos < 0) {
								onFailure(new IllegalStateException(
										"No JSON body in currency response"), res);
								return;
							}
							String trimmedRes = res.substring(pos);
							mPreferencesManager
									.setCurrencyJSONString(trimmedRes);
							gotoHotelResults();
						}

						@Override
						public void onFailure(Throwable e, String res) {
							super.onFailure(e, res);
							// A fallback list with only INR is stored. The search can go on only
							// if the user's currency preference is INR; any other currency shows
							// the services-unavailable notification.
							mPreferencesManager.setCurrencyJSONPath("");
							mPreferencesManager
									.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");
							if (!mPreferencesManager.getCurrencyPreference()
									.equalsIgnoreCase("INR")) {
								Intent intent = new Intent(self,
										NotificationActivity.class);
								intent.putExtra("notifications",
										Notification.SERVICES_NOT_AVAILABLE);
								self.startActivity(intent);
							} else {
								gotoHotelResults();
							}

						}

					});
		}
	}

}
