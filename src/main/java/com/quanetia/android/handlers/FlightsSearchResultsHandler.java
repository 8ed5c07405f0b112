/*
 * Handles the reply to a flight search: on success it stores the raw result JSON, saves the
 * display and sell currency from its search type, and, when a currency-table path is given,
 * fetches that table first unless the same path is already cached. Moving on to results works in
 * one of two ways. With dynamic loading, the constructor has already opened the results screen, so
 * it only flags the application observer. Otherwise it picks a results activity by international
 * or domestic and trip type, then starts it. Request failures and parse errors go through
 * checkServiceAvailable, and a failed currency fetch falls back to an INR-only table.
 */
package com.quanetia.android.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalFlightsOnewayJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalFlightsTwoWayJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class FlightsSearchResultsHandler extends CleartripHttpResponseHandler
{
	/**
	 * When true, the results intent gets FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private boolean cleartop;
	private PreferencesManager mPreferencesManager;
	private UserProfileManager mUserManager;
	/**
	 * Serves as the context for intents, progress dialogs and property lookups.
	 */
	private NewBaseActivity self; 
    private long startTime;
	
    
	/**
	 * Clears the analytics data held in preferences each time a handler is built.
	 */
	public FlightsSearchResultsHandler(NewBaseActivity activity, boolean cleartop)
	{
		this.self = activity;
		mPreferencesManager = PreferencesManager.instance();
		mPreferencesManager.clearDataForLocalytics();
		mUserManager = UserProfileManager.getInstance();
		this.cleartop = cleartop ;
		
		// With dynamic loading, the results screen opens here, before any response arrives, so a
		// later success only sets the observer flag instead of starting the screen again.
		if(PropertyUtil.isFlightDynamicLoadingEnabled(activity))
		{
			//* Going to results layout
			CleartripUtils.hideProgressDialog(self);
			gotoFlightsResultsLayout();
		}
		
	}
	
	@Override
	public void onSuccess(String evaluateJSONString)
	{
		super.onSuccess(evaluateJSONString);

		Log.e("CHECK","success "+ evaluateJSONString);
				
		startTime = System.currentTimeMillis();
		
		CleartripUtils.hideProgressDialog(self);
		
		// An aborted request, or a null or empty body, ends here with only the dialog hidden and
		// no navigation.
		if(!isAbort())
		{
			if(evaluateJSONString != null && evaluateJSONString.length()>0)
			{
				// The raw JSON is stored before parsing, so it is kept even if deserialization
				// throws.
				mPreferencesManager.setEvalJSONString(evaluateJSONString);
				
				try
				{
					FlightJson flightJSON = CleartripSerializer.deserialize(evaluateJSONString, FlightJson.class,"FlightSearchResultHandler");
					
					// A missing jsons block or search type still leads to results; only the
					// currency handling is skipped.
					if(flightJSON!=null && flightJSON.getJsons() != null)
					{
						FlightJson.Jsons jsons = flightJSON.getJsons();
						if(jsons!=null && jsons.getSearchType() != null)
						{
							FlightJson.SearchType searchType = jsons.getSearchType();
							
							String displayCurrencyText = searchType.getDisplayCurrencyText();
						
							
							if(!TextUtils.isEmpty(displayCurrencyText))
								mPreferencesManager.setDisplayCurrencyText(displayCurrencyText);
							
							String sellCurrency = searchType.getSellCurr();
										
							// A blank sell currency is stored as INR.
							if(!TextUtils.isEmpty(sellCurrency))
								mPreferencesManager.setSellCurrency(sellCurrency);
							else
								mPreferencesManager.setSellCurrency("INR");
							
							String currJsonPath = searchType.getCurrJsonPath();
							
							//* Checking for currency json path
							if(!TextUtils.isEmpty(currJsonPath))
							{
								getCurrencyJson(currJsonPath);
							}
							else
							{
								decideAndGoToFlightsResultsActivity();
							}
						}
						else
						{
							decideAndGoToFlightsResultsActivity();
						}
					}
					else
					{
						decideAndGoToFlightsResultsActivity();
					}
				}
				catch(Exception e)
				{
					// Any exception raised in the try, including one thrown by navigation started
					// within it, is routed to the availability check.
					CleartripUtils.handleException(e);
					checkServiceAvailable();
				}
			}
		}
	}
	
	/**
	 * The cached path is compared without regard to case, so a path that differs only in letter
	 * case counts as already loaded and no request is made. Otherwise the path is saved before the
	 * request, and both failure branches reset it to empty so that the next search fetches again.
	 */
	private void getCurrencyJson(String currencyJSONPath)
	{
		if(!mPreferencesManager.getCurrencyJSONPath().isEmpty() && mPreferencesManager.getCurrencyJSONPath().equalsIgnoreCase(currencyJSONPath))
		{
			//* Going to results layout
			decideAndGoToFlightsResultsActivity();
		}
		else
		{			
			mPreferencesManager.setCurrencyJSONPath(currencyJSONPath);
			
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			
			String url = "https://"+CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(),self)+ currencyJSONPath;
			
			
			client.getWithoutApiConfig(self,url,"getCurrencyJson", new CleartripHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, String response)
				{
					super.onSuccess(statusCode, response);

				    // Anything before the first '{' is dropped. For example, "cb({...})" keeps
				    // "{...})", which is then trimmed.
				    int index = -1;
				    if(!TextUtils.isEmpty(response)) {
						index = response.indexOf("{");
					}
				
					if(index > -1)
					{
						String currencyString = response.substring(index);
						mPreferencesManager.setCurrencyJSONString(currencyString.trim());
						//* Going to results layout
						decideAndGoToFlightsResultsActivity();
					}
					else
					{
						// A body with no '{' is handled the same way as a request failure.
						mPreferencesManager.setCurrencyJSONPath("");
						mPreferencesManager.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");

						// The INR-only fallback table cannot serve any other chosen currency, so
						// in that case the user sees services-unavailable instead of results.
						if(!mPreferencesManager.getCurrencyPreference().equalsIgnoreCase("INR"))
						{
							final Intent intent = new Intent(self, NotificationActivity.class);
							intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
							self.startActivity(intent);
						}
						else{
							decideAndGoToFlightsResultsActivity();
						}
					}
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					mPreferencesManager.setCurrencyJSONPath("");
					mPreferencesManager.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");

					if(!mPreferencesManager.getCurrencyPreference().equalsIgnoreCase("INR"))
					{
						final Intent intent = new Intent(self, NotificationActivity.class);
						intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
						self.startActivity(intent);
					}
					else{
						decideAndGoToFlightsResultsActivity();
					}
				}
				
			});
		}
	}
	
/**
 * In dynamic loading the results screen is already open from the constructor, so setting this flag
 * tells it the JSON is ready.
 */
public void decideAndGoToFlightsResultsActivity() {
	if(PropertyUtil.isFlightDynamicLoadingEnabled(self))
	{	
		System.currentTimeMillis();

		CleartripApplication.getInstance().getObserver().setResultsJsonReceived(true);
	}
	else 
	{
		gotoFlightsResultsLayout();	
	}
	
}
	/**
	 * Before the chosen screen starts, the search is added to the recent list and the search event
	 * is logged.
	 */
	public void gotoFlightsResultsLayout()
	{	
		
			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			
			FlightPrefManager.updateRecentList(searchCriteria);
			Intent intent;
			if(PropertyUtil.isFlightDynamicLoadingEnabled(self))
			{
				intent = new Intent(self,FlightsSearchResultsActivity.class);
			}
			else
			{
				if(searchCriteria.isInternational())
				{
					// Only trip type "O", in any letter case, counts as one-way; every other value
					// routes to a two-way activity.
					if(searchCriteria.getTripType().equalsIgnoreCase("O"))
					{
						intent = new Intent(self, InternationalFlightsOnewayJsonV2ResultsActivity.class);
					}
					else
					{
						intent = new Intent(self, InternationalFlightsTwoWayJsonV2ResultsActivity.class);
					}
				}
				else
				{
					if(searchCriteria.getTripType().equalsIgnoreCase("O"))
					{
						intent = new Intent(self, FlightsOneWayJsonV3ResultsActivity.class);
					}
					else
					{
						intent = new Intent(self, FlightsTwoWayJsonV3ResultsActivity.class);
					}
				}
			}
	
			//* Setting traveller string
			intent.putExtra("traveler_header", CleartripUtils.buildTravellerString(searchCriteria.getAdults(), searchCriteria.getChildren(), searchCriteria.getInfants(),self));	
			
			if(cleartop)
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			Bundle params = CleartripFlightUtils.getFacebookLoggingDefaultBundle(searchCriteria);

			////log the event
			CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_search",params);

			self.startActivity(intent);
		
		
		
	}
	
	/**
	 * Every failure is logged with the reason "timeout", whatever the actual cause.
	 */
	@Override
	public void onFailure(Throwable e,String content){
		super.onFailure(e, content);

		
		CleartripUtils.hideProgressDialog(self);

		if(!isAbort())
		{
			// The user-facing navigation runs before the logging, so an exception in logging,
			// which is caught below, cannot block it.
			checkServiceAvailable();
			try
			{
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				
				Clevertap_AirFailuresEvents.logAirSearchFailure(searchCriteria, "timeout" , "n/a" , self);

			}
			catch (Exception exception)
			{
				CleartripUtils.handleException(exception);
			}
		}
	}

	

	/**
	 * If a connection exists, the failure is treated as a server problem; otherwise it is treated
	 * as a network problem.
	 */
	private void checkServiceAvailable()
	{
		if(CleartripUtils.CheckInternetConnection(self))
		{//Check for server
			Intent intent = new Intent(self, NotificationActivity.class);
			intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE );
			self.startActivity(intent);
		}
		else
		{//Check for nw
			// Dynamic loading has its results screen open already, so it is flagged rather than
			// sent to a notification screen.
			if(PropertyUtil.isFlightDynamicLoadingEnabled(self))
			{
				//* Set connection failed in dynamic loading
				CleartripApplication.getInstance().getObserver().setConnectionFailed(true);
			}
			else
			{
				Intent intent = new Intent(self, NotificationActivity.class);
				intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
				CleartripUtils.hideProgressDialog(self);
				self.startActivity(intent);
			}
		}

	}
}
