/*
 * Base handler for a hotel details request whose navigation on success is left to a subclass. A
 * successful, non-aborted reply is stored in hotel preferences before navigateToHotelDetails is
 * called. A failure shows a no-internet notice when there is no connection, and
 * services-unavailable otherwise.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public abstract class HotelDetailsSinglePageHandler extends CleartripHttpResponseHandler
{
	private Activity self;
	private HotelsPreferenceManager mHotelPreferencesManager;
	
	public HotelDetailsSinglePageHandler(Activity activity)
	{
		this.self = activity;
		mHotelPreferencesManager = HotelsPreferenceManager.instance(self);
	}
	
	
	@Override
    public void onSuccess(String response)
	{
		
		super.onSuccess(response);
		
		CleartripUtils.hideProgressDialog(self);
		
		if(!isAbort())
		{
			mHotelPreferencesManager.setClickedHotelDetailsResponse(response);
			
			navigateToHotelDetails();
			
		}
	
	}
	
	
	/**
	 * Called only after the response has been stored, so an implementation can read it from hotel
	 * preferences.
	 */
	public abstract void navigateToHotelDetails();
	
		

	@Override
	public void onFailure(Throwable e, String content) {
		
		super.onFailure(e, content);
		CleartripUtils.hideProgressDialog(self);

		// Aborted requests only hide the progress dialog and show no notification.
		if(!isAbort())
		{
			if(!CleartripUtils.CheckInternetConnection(self))
			{//Check for nw
				
					final Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
					self.startActivity(intent);
				
			}
			else
			{//Check for server
				Intent intent = new Intent(self, NotificationActivity.class);
				intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE );
				self.startActivity(intent);
			}
		}
		
	}
}
