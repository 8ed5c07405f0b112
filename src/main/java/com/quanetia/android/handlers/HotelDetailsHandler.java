/*
 * Handles the hotel details reply. On success it clears the deep-link flag, stores the raw
 * response, and parses it to fill deep-link search criteria and location. It then either posts
 * false to the single-page details notifier or starts the details activity. On failure it clears
 * the flag and shows a no-internet or services-unavailable notice, except that with single-page
 * enabled and no connection it posts true to the notifier.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.hotels.HotelDeepLinkUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelDetailsHandler extends CleartripHttpResponseHandler
{
	private Activity self;
	private HotelsPreferenceManager mHotelPreferencesManager;
	
	public HotelDetailsHandler(Activity activity)
	{
		this.self = activity;
		mHotelPreferencesManager = HotelsPreferenceManager.instance(self);
	}
	
	
	@Override
    public void onSuccess(String response)
	{
		
		super.onSuccess(response);
		
		CleartripUtils.hideProgressDialog(self);
		



		// The deep-link flag is cleared before the abort check, so aborted requests clear it too.
		try
		{
			mHotelPreferencesManager.setIsComingFromDeeplinkCall(false);

		}
		catch (Exception e)
		{
			
			CleartripUtils.handleException(e);
		}

		if(!isAbort())
		{
			// The raw response is stored before the details screen starts, so that screen can read
			// it from preferences.
			mHotelPreferencesManager.setClickedHotelDetailsResponse(response);
			// A deep link's hotel and place come from its details (both do nothing otherwise).
			HotelItemDetails hotelItemDetails = CleartripSerializer.deserialize(response, HotelItemDetails.class, "HotelDetailsHandler");
			HotelDeepLinkUtils.setUpSearchCriteriaForDeepLinks(hotelItemDetails, self);
			HotelDeepLinkUtils.setLocationInSearchCriteria(self, mHotelPreferencesManager.getHotelSearchCriteria(), hotelItemDetails);
			
			navigateToHotelDetails();
			
		}
	
	}
	private void navigateToHotelDetails()
	{
		// With single-page enabled, no activity is started; false on the notifier marks a
		// successful load, while onFailure posts true when the connection is missing.
		if(PropertyUtil.isHotelSinglePageEnabled(self))
		{
			CleartripApplication.getInstance().getHotelsDetailsNotifiers().setValue(false);
		}
		else
		{
			final Intent intent = new Intent(self, HotelsSearchDetails.class);
			self.startActivity(intent);
		}

	}
	

	@Override
	public void onFailure(Throwable e, String content) {
		
		super.onFailure(e, content);
		CleartripUtils.hideProgressDialog(self);
		mHotelPreferencesManager.setIsComingFromDeeplinkCall(false);

		if(!isAbort())
		{
			// A missing connection means a network problem; otherwise the server is treated as
			// unavailable.
			if(!CleartripUtils.CheckInternetConnection(self))
			{//Check for nw
				if(PropertyUtil.isHotelSinglePageEnabled(self))
				{
					CleartripApplication.getInstance().getHotelsDetailsNotifiers().setValue(true);
				}
				else
				{
					final Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
					self.startActivity(intent);
				}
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
