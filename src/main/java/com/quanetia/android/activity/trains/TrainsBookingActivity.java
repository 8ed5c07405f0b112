/*
 * Shows a processing screen, posts one train booking request when created and routes the user by
 * its outcome. A response whose body contains "tripID" goes to trip confirmation; any other
 * response, or a transport failure, opens NotificationActivity with a failed or declined notice.
 * On both non-success paths a TRAIN_PAYMENT_FAILED event is logged with the search criteria and
 * the payment details from commonStoreData. Back presses are ignored on this screen.
 */
package com.quanetia.android.activity.trains;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class TrainsBookingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trains_book);
		// This is to change the text on the headers
		setUpActionBarHeader(getString(R.string.processing_booking_), "");
		// Every callback of this listener is empty.
		listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};
		imgBookingIcon = (ImageView) findViewById(R.id.img_booking_icon);
		loadAnimations();
		// The request is sent from onCreate, so each creation of this activity posts a new booking
		// request.
		sendTrainsBookRequest();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any progress dialog still showing once the activity stops.
		CleartripUtils.hideProgressDialog(this);
	}

	@Override
	public void onBackPressed() {
		//Do nothing
	}


	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Passes whenever an itinerary object exists, even one with no id.
		if (storeData.trainsItinerary != null) {
			return true;
		}
		return false;
	}

	private void sendTrainsBookRequest() {
		// The timeout is set on the client before posting; 240000 ms is four minutes.
		asyncHttpClient.setTimeout(240000);
		// The "trn_book" post carries null parameters.
		asyncHttpClient.post(self, "trn_book", null, new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);

				// An HTTP success can still hold a failed booking, so the outcome is decided by
				// the body text.
				if (isBookingSuccessfull(response)) {
					CleartripPaymentUtils.callTripConfirmation(self, response, Product.TRAVEL_TRAINS);
				} else {
					handleBookingFailure(response);
				}
			}

			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				// A transport failure always maps to TRAIN_BOOK_FAILED and never to the declined
				// notice.
				Intent mIntent = new Intent(self, NotificationActivity.class);
				HashMap<String, Object> TrainData = LogUtils
						.getTrainData(NewBaseActivity.mPreferencesManager
								.getTrainsSearchCriteria());
				TrainData.put("payment_type",
						commonStoreData.paymentDetails.getPaymentMode());

				// Card type and bank name are added only when non-null, so the event map leaves
				// those keys out instead of holding null.
				if (commonStoreData.paymentDetails.getCardType() != null) {
					TrainData.put("card_type",
							commonStoreData.paymentDetails.getCardType());
				}

				if (commonStoreData.paymentDetails.getBankName() != null) {
					TrainData.put("bank_name",
							commonStoreData.paymentDetails.getBankName());
				}
				addEventsToLogs(LocalyticsConstants.TRAIN_PAYMENT_FAILED, TrainData,
						appRestoryedBySystem);

				mIntent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BOOK_FAILED);
				startActivity(mIntent);

			}
		});
	}

	protected void handleBookingFailure(String response) {
		try {
			JSONObject responseJSON = new JSONObject(response);
			// With no "failure" object or no "status" in the response, a JSONException is thrown.
			// It is handled below by showing the TRAIN_BOOK_FAILED notification screen.
			JSONObject failureJSON = responseJSON.getJSONObject("failure");
			String status = failureJSON.getString("status");
			Intent mIntent;
			// Statuses match case-insensitively, so "book_declined" still maps to the declined
			// notice, while any unknown status, such as "TIMEOUT", falls to TRAIN_BOOK_FAILED.
			if ("BOOK_FAILED".equalsIgnoreCase(status)) {

				// if trainBook Fails
				mIntent = new Intent(self, NotificationActivity.class);
				mIntent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BOOK_FAILED);

			} else if ("BOOK_DECLINED".equalsIgnoreCase(status)) {

				// if book declined, show Notification activity BOOK_DECLINED
				mIntent = new Intent(self, NotificationActivity.class);
				mIntent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BOOK_DECLINED);
			} else {
				mIntent = new Intent(self, NotificationActivity.class);
				mIntent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BOOK_FAILED);
			}

			// Logging happens only once the status has been parsed, so a body that is not JSON or
			// lacks "failure" shows the notice without logging the event.
			HashMap<String, Object> TrainData = LogUtils.getTrainData(mPreferencesManager
					.getTrainsSearchCriteria());
			TrainData.put("payment_type",
					commonStoreData.paymentDetails.getPaymentMode());

			if (commonStoreData.paymentDetails.getCardType() != null) {
				TrainData.put("card_type",
						commonStoreData.paymentDetails.getCardType());
			}

			if (commonStoreData.paymentDetails.getBankName() != null) {
				TrainData.put("bank_name",
						commonStoreData.paymentDetails.getBankName());
			}

			addEventsToLogs(LocalyticsConstants.TRAIN_PAYMENT_FAILED, TrainData,
					appRestoryedBySystem);

			startActivity(mIntent);
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
			Intent mIntent = new Intent(self, NotificationActivity.class);
			mIntent.putExtra("notifications", NotificationActivity.Notification.TRAIN_BOOK_FAILED);
			startActivity(mIntent);
		}

	}

	protected boolean isBookingSuccessfull(String response) {
		// This is a plain substring test, so "tripID" anywhere in the body, nested in any field,
		// counts as success.
		return response.contains("tripID");
	}

	@Override
	public String getScreenName() {
		// The screen is reported under the trains interstitial event name.
		return LocalyticsConstants.TRAINS_INTERSTITIAL.getEventName();
	}
}
