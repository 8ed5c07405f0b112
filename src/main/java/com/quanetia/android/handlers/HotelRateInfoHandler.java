/*
 * Handles the hotel rate-info response by hiding the progress dialog and parsing the body into a
 * rate response. The rooms from that response are stored on the shared selected hotel. If any
 * rooms came back, it opens a room-selection screen; if none did, it swaps the book button for a
 * call-us control on the calling details screen. Malformed JSON and request failures both go to a
 * notification screen, and on failure a connectivity check picks between a no-internet and a
 * services-not-available message. Both callbacks return early when isAbort() is true.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsRoomPickActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsSelectRoomActivity;
import com.quanetia.android.model.hotels.details.HotelsRateInfoResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelRateInfoHandler extends CleartripHttpResponseHandler {

	/**
	 * The calling screen, used as the Intent context and, on an empty result, cast to one of two
	 * details screens to toggle its controls.
	 */
	private Activity self;

	private HotelsPreferenceManager mPreferencesManager = null;

	public HotelRateInfoHandler(Activity activity) {
		super();
		this.self = activity;

		mPreferencesManager = HotelsPreferenceManager
							.instance(activity);
	}

	@Override
	public void onSuccess(String content) {
		
		// The base class sees the response first, and the abort check comes before any UI work so
		// an aborted request changes nothing on screen.
		super.onSuccess(content);
		if (isAbort()) {
			return;
		}

		CleartripUtils.hideProgressDialog(self);

		try {

			// Throws JSONException if the response is not valid JSON
			new JSONObject(content);
			// Deserialisation only runs once the check above has confirmed the body is
			// syntactically valid JSON.
			HotelsRateInfoResponse hotels_response =CleartripSerializer.deserialize(content, HotelsRateInfoResponse.class, "HotelRateInfoHandler");												
			
			// Rooms are stored even when null or empty, so a stale list from an earlier hotel is
			// overwritten either way.
			HotelStoreData.getInstanceFromContext().selectedHotel.setRates(hotels_response.getRms());
			// A null list and an empty list both take the call-us branch.
			if(hotels_response.getRms()!=null && hotels_response.getRms().size()>0){
				
				Intent callHotelsSelectRoomIntent = null;
				if (PropertyUtil.isHotelSinglePageEnabled(self)) {
					callHotelsSelectRoomIntent = new Intent(self, HotelsSelectRoomActivity.class);
				}else{	
					callHotelsSelectRoomIntent = new Intent(self,HotelsRoomPickActivity.class);
				}
				self.startActivity(callHotelsSelectRoomIntent);
			} else {
				// Only these two activity types get visible feedback; for any other caller an
				// empty result just dismisses the dialog.
				if(self instanceof HotelsSearchDetails)
				{
				((HotelsSearchDetails)self).getBookBtn().setVisibility(View.GONE);
				((HotelsSearchDetails)self).getImgCallUs().setVisibility(View.VISIBLE);
				}
				else if(self instanceof HotelsSearchDetailsSinglePage)
				{
					((HotelsSearchDetailsSinglePage)self).getBookBtn().setVisibility(View.GONE);
					((HotelsSearchDetailsSinglePage)self).getCallUsLayout().setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {

			// Unlike the network-failure path below, this notification carries no isHotel extra.
			CleartripUtils.handleException(e);
			Intent mIntent = new Intent(self,
					NotificationActivity.class);
			mIntent.putExtra("notifications",
					NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			self.startActivity(mIntent);

		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (isAbort()) {
			return;
		}

		
		CleartripUtils.hideProgressDialog(self);

		// When there is no connection it shows the no-internet notice; otherwise it reports
		// services not available.
		if (!CleartripUtils.CheckInternetConnection(self)) {

			Intent mIntent = new Intent(self,
					NotificationActivity.class);
			mIntent.putExtra("notifications",
					NotificationActivity.Notification.NO_INTERNET);
			self.startActivity(mIntent);

		} else {

			Intent mIntent = new Intent(self,
					NotificationActivity.class);
			mIntent.putExtra("notifications",
					NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			mIntent.putExtra("isHotel", "true");
			self.startActivity(mIntent);

		}

	}
}
