/*
 * Base activity for hotel screens. It keeps one cache of hotel search results for the whole
 * process, stored both in a static field and in the hotel preference manager, and it attaches
 * store data to each activity. getHotelResults loads the cache from preferences on first use, and
 * setHotelResults writes to both places so they stay in step. onCreate sets the preference manager
 * and store data before it rebuilds anything, because the rebuild reads stored responses through
 * that manager. Subclasses override two hooks: one to ask for the rebuild and one to check
 * consistency. When the check fails, onCreate or onResume sends the user to the home screen.
 */
package com.quanetia.android.activity.hotels;

import android.os.Bundle;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.hotels.HotelLiteObject;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;

@HanselInclude
public abstract class HotelsBaseActivity extends NewBaseActivity {
	/**
	 * Static, so every hotel activity shares it; each onCreate assigns it again.
	 */
	protected static HotelsPreferenceManager hotelPreferencesManager;
	protected HotelStoreData hotelStoreData = null;
	public static CleartripAsyncHttpClient mHotelAsyncHttpClient;
	/**
	 * Null means not yet loaded; the getter then fills it from preferences.
	 */
	private static HotelResults hotelResults=null;
	
	
	/**
	 * Once the field is non-null, later calls return that same object without reading preferences
	 * again.
	 */
	public static HotelResults getHotelResults(){
		if(hotelResults == null){
			hotelResults = HotelsPreferenceManager.instance(CleartripApplication.getContext()).getHotelResults();
		}
		return hotelResults;
	}
	/**
	 * Persisting here lets a new process reload the same results through getHotelResults.
	 */
	public static void setHotelResults(HotelResults hotelResults) {
		
		HotelsBaseActivity.hotelResults = hotelResults;
		HotelsPreferenceManager.instance(CleartripApplication.getContext()).setHotelResults(hotelResults);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// Assigned first because the rebuild below and the search-criteria getters read through
		// it.
		hotelPreferencesManager=HotelsPreferenceManager.instance(this);
		try {
			// A saved restoreStoreData flag of true picks the context-backed instance; a missing
			// key reads as false and picks the plain instance.
			if (savedInstanceState != null) {
				boolean restoreStoreData = savedInstanceState.getBoolean(
						"restoreStoreData", false);
				if (restoreStoreData) {
					hotelStoreData = HotelStoreData.getInstanceFromContext();
				} else {
					hotelStoreData = HotelStoreData.getInstance();
				}
			} else {
				hotelStoreData = HotelStoreData.getInstance();
			}
		} catch (Exception e) {
			// On any failure it falls back to the plain instance and reports the error.
			hotelStoreData = HotelStoreData.getInstance();
			CleartripUtils.handleException(e);
		}
		
		super.onCreate(savedInstanceState);
		// Each onCreate replaces the shared static client with a new one.
		mHotelAsyncHttpClient=new CleartripAsyncHttpClient();
		// Rebuild the cached results from stored responses when the activity needs them
		if(hotelResults == null && isHotelResultsDataRequiredForCurrentActivity()){
			// On a slow network only the stored lite response is used. Otherwise the stored
			// content response is used, and ranks and fares are added only when both are stored
			// and the search has dates.
			if(NetworkUtils.isSlowNetwork(self)){
				String response = hotelPreferencesManager.getHotelLiteResponse();
				if(!response.isEmpty()){
					HotelLiteObject hotelLiteObject = CleartripSerializer.deserialize(response, HotelLiteObject.class, "onCreate");
					// The empty results object is cached and persisted first, then filled in place
					// through the static field.
					setHotelResults(new HotelResults());
					CleartripHotelUtils.updateHotelLiteObjects(hotelResults, hotelLiteObject, self);
				}
				
			}else{
				String contentResponse = hotelPreferencesManager.getHotelContentResponse();
				if(!contentResponse.isEmpty()){
					setHotelResults(new HotelResults());
					CleartripHotelUtils.updateHotelStaticDataPoiAndAreas(contentResponse, hotelResults, hotelPreferencesManager);
					String rankSearchResponse = hotelPreferencesManager.getHotelRankResponse();
					String fareResponse = hotelPreferencesManager.getHotelFareResponse();
					if(!rankSearchResponse.isEmpty() && !fareResponse.isEmpty()){
						HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
						// Inside this branch the dateless flag passed on the next call is always
						// false.
						if(!hotelSearchCriteria.isDatelessSearch()){
							CleartripHotelUtils.updateHotelRanksAndSid(rankSearchResponse, hotelResults);
							CleartripHotelUtils.updateHotelRoomRatesOffersAndCurrency(hotelResults , fareResponse, self, hotelSearchCriteria.isDatelessSearch(),false);
						}
					}
				}
			}
			// This check runs only when a rebuild was attempted; onResume repeats it on every
			// resume.
			if (!isStoreDataAndPreferenceManagerDataConsistent()) {
				goToHomeActivity(true);
			}
		}
	}
	
	protected void logFBSearchEvent(){
		try{
			ArrayList<String> list = new ArrayList<String>();
			// Takes up to the first five hotel ids, so a list of 3 hotels gives 3 ids; a null
			// cache throws and is reported below.
			for(int i=0 ; i<5 && hotelResults.getHotels().size()>i ; i++){ 
				list.add(hotelResults.getHotels().get(i).getStaticData().getId());
			}
			logFbEvent("fb_mobile_search", list);
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}
	
	public void logFbEvent(String eventType,ArrayList<String> hotelIds){
		try{
			HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
			CleartripUtils.logEventsToFacebookWithParam(self, eventType, CleartripHotelUtils.getFacebookLoggingDefaultBundle(
					hotelSearchCriteria, hotelIds));
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Same logging as above, but the bundle carries an action name instead of hotel ids.
	 */
	public void logFbEvent(String eventType,String actionName){
		try{
			HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
			CleartripUtils.logEventsToFacebookWithParam(self, eventType, CleartripHotelUtils.getFacebookLoggingDefaultBundle(
					hotelSearchCriteria, actionName));
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}
	
	public HotelSearchCriteria getHotelsSearchCriteria(){
		return hotelPreferencesManager.getHotelSearchCriteria();
	}
	
	public String getHotelsSearchInfo(){
		HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
		StringBuffer sb=new StringBuffer();
		sb.append(hotelSearchCriteria.getRoom());
		// A count of exactly 1 picks the singular label; any other count, including 0, picks the
		// plural.
		if(hotelSearchCriteria.getRoom()==1)
			sb.append(getString(R.string._room).toLowerCase()+", ");
		else
			sb.append(getString(R.string._rooms).toLowerCase()+", ");
		// Each count is followed by its label, a comma and a space, and the traveller text comes
		// last.
		int total_nights = CleartripHotelUtils.getNumberOfNights(hotelSearchCriteria.getCheckinDate(), hotelSearchCriteria.getCheckoutDate());
		sb.append(total_nights+" ");
		if(total_nights==1)
			sb.append(getString(R.string.night).toLowerCase()+", ");
		else
			sb.append(getString(R.string.nights).toLowerCase()+", ");
		sb.append(CleartripHotelUtils.getHotelTravellerString(hotelSearchCriteria.getAdults(), hotelSearchCriteria.getChildren(), HotelsBaseActivity.this));
		return sb.toString();
	}
	
	/**
	 * Default false, so no rebuild happens unless a subclass asks for it.
	 */
	protected boolean isHotelResultsDataRequiredForCurrentActivity(){
		return false;
	}
	
	protected void onResume() {
		super.onResume();
		if (!isStoreDataAndPreferenceManagerDataConsistent()) {
			goToHomeActivity(true);
		}
	}

	/**
	 * Default true, so no redirect happens unless a subclass overrides this.
	 */
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving runs on a background thread, and only when saveInstanceState() is true;
		// exceptions and OutOfMemoryError are reported instead of crashing the app.
		if (saveInstanceState()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HotelStoreData.saveStoreData();
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					} catch (OutOfMemoryError e) {
						CleartripUtils.handleException(e);
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * May be the context-restored or the plain instance, as onCreate chose.
	 */
	public HotelStoreData getHotelStoreData() {
		return hotelStoreData;
	}
	@Override
	protected String getProductName() {
		return "Hotels";
	}
}
