/*
 * Handles the reply to a hotel static-content request: the body, or on a 304 the copy kept in the
 * local database, is saved in the hotel preferences. A most-recently-used list of up to five
 * content keys in HotelStoreData is kept in step with rows in the SQLite helper. The content
 * counts as valid only when its JSON holds a non-empty "ht" array. Valid content fills the shared
 * HotelResults, then either opens results at once for a dateless search or sends the data request.
 * Invalid or failed replies lead to checkNotification.
 */
package com.quanetia.android.handlers;

import android.content.Intent;
import android.util.Log;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.utils.CleartripSQLiteHelper;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response of the search call. Then fire call to dataHandler to get the results
 * 
 */
@HanselInclude
public class HotelsContentSearchHandler extends CleartripHttpResponseHandler {
	/**
	 * Activity used as the context for preferences, dialogs, intents and event logging.
	 */
	private NewBaseActivity self;
	/**
	 * Only ever set to true, never back to false; it decides between the follow-up request and the
	 * notification path.
	 */
	private boolean validHotelResponse = false;
	private HotelsPreferenceManager mPreferencesManager;
	private PreferencesManager mPreferencesManagerDef;
	private HotelStoreData storeData;
	private CleartripSQLiteHelper db;

	public HotelsContentSearchHandler(NewBaseActivity activity) {
		this.self = activity;
		mPreferencesManager = HotelsPreferenceManager.instance(self);
		db = CleartripSQLiteHelper.getInstance(CleartripApplication.getContext());
		storeData = HotelStoreData.getInstanceFromContext();
		mPreferencesManagerDef = PreferencesManager.instance();
		// With dynamic loading on, the progress dialog is hidden as soon as the handler is built.
		if(PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
			CleartripUtils.hideProgressDialogWithContext(self);
		}
	}

	@Override
	public void onSuccess(int statusCode, String responseString) {

		String cachedResponse;
		super.onSuccess(statusCode,responseString);
		// The abort check comes after the superclass call and before any shared state is touched,
		// so an aborted reply leaves the previous HotelResults in place.
		if (isAbort()) {
			return;
		}
		// A fresh HotelResults is installed so that static data from this reply is not merged into
		// results from an earlier search.
		HotelsBaseActivity.setHotelResults(new HotelResults());
		LocationObject speificDateRange = mPreferencesManager.getHotelSearchCriteria().getLocationObject();
		String conString;
		boolean isStartHotelAsyntask=true;
		CleartripMerchandisingUtils.callmerchandisingOffersForHotels(self,mPreferencesManager);

		// The cache key joins three location fields with underscores, for example "a", "b", "c"
		// gives "a_b_c"; the same key names both the list entry and the database row.
		conString=speificDateRange.getCy()+"_"+ speificDateRange.getS()+"_"+ speificDateRange.getC();
		// For 304 the body is empty, so the stored content for the key is reused and treated as
		// valid without parsing.
		if(statusCode==304) {
			cachedResponse = db.getContent(conString);
			mPreferencesManager.setHotelContentResponse(cachedResponse);
			CleartripHotelUtils.updateHotelStaticDataPoiAndAreas(cachedResponse,HotelsBaseActivity.getHotelResults(),mPreferencesManager);
			validHotelResponse = true;
		}
		else if(responseString != null && responseString.length() > 0){
			mPreferencesManager.setHotelContentResponse(responseString);
			if(!storeData.hotelStaticContentKeys.contains(conString)){

				// When five keys are held, the last one (least recently used) is dropped with its
				// row and the new key goes to the front; e.g. [k1..k5] plus k6 becomes [k6,k1..k4]
				// and k5's row is deleted.
				if (storeData.hotelStaticContentKeys.size()==5) {
					String removedkey=storeData.hotelStaticContentKeys.get(4);
					storeData.hotelStaticContentKeys.remove(4);
					storeData.hotelStaticContentKeys.add(0, conString);
					db.deleteContent(removedkey);
					db.insertContent(conString, responseString, "");

				}else{

					storeData.hotelStaticContentKeys.add(0, conString);
					db.insertContent(conString, responseString, "");

				}
			}else{

				// A key already held is moved to the front and its row is replaced with the new
				// body.
				int position=storeData.hotelStaticContentKeys.indexOf(conString);
				storeData.hotelStaticContentKeys.remove(position);
				storeData.hotelStaticContentKeys.add(0, conString);
				db.deleteContent(conString);
				db.insertContent(conString, responseString, "");
			}
			cachedResponse = db.getContent(conString);
			JSONArray areasArray = null;
            try {
            	// Valid only if "ht" exists and has at least one element; a parse failure or a
            	// non-array "ht" lands in the catch and leaves the flag as it was.
            	JSONObject result=new JSONObject(responseString); 
                boolean isPOIArray =result.has("ht");
                if(isPOIArray){
                	areasArray=result.getJSONArray("ht");
                }
               
                if(areasArray!=null&&areasArray.length()>0){
                validHotelResponse = true;
                }
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
                 
                Crashlytics.log(Log.ERROR, "response", responseString!=null?responseString:"null");
            }
            
        
				// Content without hotels stops the follow-up request.
				if(validHotelResponse){
			CleartripHotelUtils.updateHotelStaticDataPoiAndAreas(responseString,HotelsBaseActivity.getHotelResults(),mPreferencesManager);
				}else{
					isStartHotelAsyntask = false;	
				}
		} else{
			isStartHotelAsyntask = false;
		}

		// Every invalid outcome, including an empty body, shows a notification and logs the search
		// criteria as an event.
		if(!validHotelResponse){
		checkNotification();
		HashMap<String, String> eventHashMap = new HashMap<String, String>();
		eventHashMap.put("search_type", mPreferencesManager.getHotelSearchCriteria().toString());
        self.addEventsToLogs(LocalyticsConstants.UB_HOTEL_SEARCH_HANDLER,eventHashMap, self.appRestoryedBySystem);
		isStartHotelAsyntask = false;}

		if(isStartHotelAsyntask) {
			// A dateless search not started from a deep link skips the data request: the sell
			// currency is set and results open directly.
			if(mPreferencesManager.getHotelSearchCriteria().isDatelessSearch() && !storeData.initiatedFromDeepLink){
				String currencyCode;
				// The first listed currency of the chosen country is used unless its domain
				// matches the fixed one, which uses INR.
				if(!"www.quanetia.com".equalsIgnoreCase(CommonStoreData.getInstance().countryObject.get(mPreferencesManagerDef.getCountryPreference()).getDomain())) {
					currencyCode = CommonStoreData.getInstance().countryObject.get(mPreferencesManagerDef.getCountryPreference()).getCurrency().get(0);
				}else{
					currencyCode="INR";
				}
				mPreferencesManagerDef.setSellCurrency(currencyCode);
				CleartripUtils.getCurrencyJson(self, mPreferencesManagerDef);
				gotoHotelResults();
			} else {
				// Otherwise the data request goes through the activity's shared async client.
				CleartripHotelUtils.sendDataRequest(mPreferencesManager.getHotelSearchCriteria(),
						self, HotelsBaseActivity.mHotelAsyncHttpClient);
			}
		}

	}


	/**
	 * Online means the service failed, so that screen is shown; offline with dynamic loading only
	 * flags the hotels observer true; offline otherwise hides the dialog and shows the no-internet
	 * screen.
	 */
	private void checkNotification() {
		if (CleartripUtils.CheckInternetConnection(self)) {
			Intent intent = new Intent(self, NotificationActivity.class);
			intent.putExtra("notifications",
					NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			self.startActivity(intent);
		}else if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
			CleartripApplication.getInstance().getHotelsObserver().setValue(true);
		} else {
			Intent intent = new Intent(self, NotificationActivity.class);
			intent.putExtra("notifications",
					NotificationActivity.Notification.NO_INTERNET);
			CleartripUtils.hideProgressDialog(self);
			self.startActivity(intent);
		}
	}

	private void getCurrencyJson() {
		String url = CleartripUtils.getCurrencyJSONPath();
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
		client.getWithoutApiConfig(CleartripApplication.getContext(), url, "getCurrencyJson", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				// Anything before the first "{" is cut off so only the JSON object is stored.
				String result =response.substring(response.indexOf("{"));
				mPreferencesManagerDef.setCurrencyJSONString(result);
			}

			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				// On failure a currency list holding only INR at rate 1.0 is stored and the
				// results step still runs.
				String currencyJSON = "{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}";
				mPreferencesManagerDef.setCurrencyJSONString(currencyJSON);
				gotoHotelResults();

			}
		});
	}

	/**
	 * Does nothing unless the search is dateless; with dynamic loading the observer is used
	 * instead of starting the results activity with request code 159.
	 */
	private void gotoHotelResults() {
		if(mPreferencesManager.getHotelSearchCriteria().isDatelessSearch()){
			if(PropertyUtil.isHotelsDynamicLoadingEnabled(self)){
				loadResults();
			}else {
				Intent bIntent = new Intent(self, HotelsSearchResultsActivity.class);
				self.startActivityForResult(bIntent, 159);
			}
		}
	}


	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		if (isAbort()) {
			return;
		}
		// The dialog is hidden before checkNotification so it never stays over the notification
		// screen.
		CleartripUtils.hideProgressDialog(self);
		checkNotification();
	}

	public void loadResults() {
		// Setting false here is the counterpart of the true set by checkNotification in the
		// offline dynamic-loading case.
		CleartripApplication.getInstance().getHotelsObserver().setValue(false);
	}
}
