/*
 * Shows one flight booking's details: it loads the trip's cached JSON, parses it into the
 * inherited trip and air-booking fields, and fills the header, check-in, messages, itinerary,
 * travellers, payments, refunds, price-lock card and ride button from them. A refetch from the
 * trip details endpoint replaces the content and redraws everything. It runs when the screen is
 * opened from a notification, or on resume after another screen marked the trip modified. Parsing
 * also sets visibility flags for cancel, reschedule, check-in, email and PNR update, and
 * openTripTools later passes these to the trip tools screen. Taps on cancel, amend, check-in,
 * email, messages, trip tools and the flexi-pay button all go through the single onClick,
 * dispatched by view id. setContentView, the manual view lookups and ButterKnife.bind must all run
 * before updateTripDetails, because drawing touches views from both sets.
 */
package com.quanetia.android.activity.trips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.common.TripToolsActivity;
import com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity;
import com.quanetia.android.activity.common.WebViewCheckinActivity;
import com.quanetia.android.activity.flights.domestic.SearchAirport;
import com.quanetia.android.activity.uber.UberLoginCallBack;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.local.LocalCityObject;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.trips.PushNotificationDevice;
import com.quanetia.android.model.trips.Refunds;
import com.quanetia.android.model.trips.TripBookingInfo;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripFlight;
import com.quanetia.android.model.trips.TripFlightSegment;
import com.quanetia.android.model.trips.TripPayment;
import com.quanetia.android.model.trips.flights.FlexiPayDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.UberUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.rides.RideParameters;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields such as tripDetailsInfo, airBookingInfo, paxMap, segmentMap, storeData,
 * mPreferencesManager and self are inherited from BaseTripDetailsActivity. The activity registers
 * itself as click listener for its views, so each tap lands in onClick below.
 */
@HanselInclude
public class CompleteTripDetailsForFlight extends BaseTripDetailsActivity implements View.OnClickListener {


	private static final String TAG = "CompleteTripDetailsForFlight";
	/**
	 * Successful payments and their refunds as parsed in setTripDetailsData. populateRefundMap and
	 * setTripPaymentData iterate it without a null check, so a trip without a payments list fails
	 * inside setTripDetailsData's catch.
	 */
	private List<TripPayment> tripPayments;
	/**
	 * Keys the local cache, the refresh request path, the saved state and every outgoing intent.
	 * It starts empty and is taken from the intent extra, or else from the saved bundle.
	 */
	private String tripRef = "";
	private TextView txtTripName, txtTripNameCenter, emailTriptextView;

	private LinearLayout tripDetails_header;

	private List<TripFlight> tripFlights;
	private TextView txtTripId;
	private TextView txtTripIdCenter;
	private TextView txtCancel;
	private TextView txtAmend;
	private TextView trainTripTextView;
	private TextView transactionsDetailsTotalFare;
	private TextView txtTotalPrice;
	private TextView txtThroughCard;
	private TextView total_fare;
	private LinearLayout amendment_layout;
	private LinearLayout lytRefundBreakup;
	private RelativeLayout trainTripMessageLyt;
	/**
	 * Refund totals keyed by instrument: WT for wallet refunds, CC_ or DC_ plus the card number
	 * for cards, or the plain payment type otherwise. LinkedHashMap keeps first-insertion order,
	 * so refund rows appear in that order. It is cleared at the start of each populateRefundMap
	 * call.
	 */
	private Map<String, Double> refundMap = new LinkedHashMap<>();
	/**
	 * Set while parsing and in setCheckinUiBasedOnStatus, and read only by openTripTools, which
	 * copies them into extras for the trip tools screen.
	 */
	private boolean isCancelVisible, isCheckInStausVisible, isUpdatePNRVisible, isInitiatedFromConfirmation;
	private TextView lytCheckin;
	/**
	 * Filled from the notification's trip_key extra, with an empty string as default, when the
	 * screen is opened from a notification.
	 */
	private String tripKey;



	/**
	 * Copied from the parsed trip. A non-empty trip_key is one of the conditions for the fr_ta
	 * hint and for the first branch of setTripsHeaderAndTripId.
	 */
	private String user_key, trip_key;
	private String segKey;

	/**
	 * Raw trip JSON, from the local cache in onCreate or from a refresh response.
	 * setTripDetailsData deserializes it again on every redraw, so replacing it and calling
	 * updateTripDetails is how the screen is refreshed.
	 */
	protected String tripDetailsContent;

	/**
	 * App indexing client, built in onCreate and used by onStart and onStop to begin and end
	 * indexing of this trip's URI.
	 */
	private GoogleApiClient mClient;
	
	@Bind(R.id.trip_txtStatus_payment)
	TextView tripStatusPayment;

	/**
	 * Hint overlays for cancel, check-in, reschedule and trip tools. setFirstRunViewVisibility
	 * only changes them while the first-run tutorial has not been dismissed.
	 */
	@Bind(R.id.fr_cancel)
	TextView fr_cancel;
	@Bind(R.id.fr_cin)
	TextView fr_cin;
	@Bind(R.id.fr_reschedule)
	TextView fr_reschedule;
	@Bind(R.id.fr_ta)
	TextView fr_ta;

	@Bind(R.id.first_run_tutorial)
	View firstRunTutorial;

	@Bind(R.id.moreLink)
	TextView moreLink;

	@Bind(R.id.more_trip_tools)
	TextView moreTripTools;

	@Bind(R.id.showOldTripBtn)
	Button showOldTripBtn;

	@Bind(R.id.amend_trip_info_ll)
	LinearLayout amendTripInfoRow;
	
	/**
	 * Status banner under the header. Its intended visibility is copied into
	 * trip_lytStatus_paymentVisibility, so the app bar listener knows whether to hide and restore
	 * it while the header collapses.
	 */
	private RelativeLayout trip_lytStatus_payment;
	
	@Bind(R.id.appbar)
	AppBarLayout mAppBarLayout;
	
	@Bind(R.id.tripTravellerDetails)
	LinearLayout tripTravellerDetails;
	
	@Bind(R.id.lytPaymentDetails)
	LinearLayout lytPaymentDetails;

	private NestedScrollView tripDetailsScrollView;
	private View ltyTripDetailsActionBar;
	private int trip_lytStatus_paymentVisibility;
	public CheckedTextView pushNotificationSwitch;
	private LinearLayout lytTotalPrice;

	private LinearLayout refundLyt;

	/**
	 * These flags start true, so the trip tools screen offers each action unless parsing switched
	 * it off.
	 */
	private boolean isUpcomingTrip = true;
	private boolean isResheduleVisible = true;
	private boolean isShareTripVisible = true;
	private boolean isEmailTicketVisible = true;
	private boolean isCheckedIn = true;
	/**
	 * True while the expanded header (centred name and id) is showing. The app bar listener flips
	 * it on each switch, so the first offset with room to spare shows the expanded header and sets
	 * it true.
	 */
	private boolean isHideToolbarView = false;
	/**
	 * Banner height in pixels, subtracted from the remaining scroll range so the compact bar
	 * appears before the banner scrolls away. It stays 0 while the banner is gone.
	 */
	private float cancelHeight = 0.0f;

	/**
	 * Attributes for the trip-detail-viewed event, filled by logEvents.
	 */
	HashMap<String, String> logmap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_trip_details_for_flight);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setTitle(null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The indexing client is built before any trip is loaded; onStart only uses it once
		// tripDetailsInfo exists.
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
		// Manual lookups run first and ButterKnife.bind follows. The bind must come before
		// firstRunTutorial is read just below, and before updateTripDetails touches the bound
		// flexi-pay, price-watch and ride views.
		setTripDetailsViews();
		ButterKnife.bind(this);

		// Until dismissFirstRun runs, the overlay is shown and its touch listener returns true. It
		// therefore consumes every touch, and the screen beneath cannot be used.
		if (!mPreferencesManager.isFirstRunForFlightTripDetailCompleted()) {
			firstRunTutorial.setVisibility(View.VISIBLE);
			firstRunTutorial.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			firstRunTutorial.setVisibility(View.GONE);
		}

		// When the screen is opened from the booking confirmation, a modal-style header is used
		// and the notification refresh below is skipped.
		isInitiatedFromConfirmation = getIntent().getBooleanExtra("isInitiatedFromConfirmation", false);
		if(isInitiatedFromConfirmation)
			setUpActionBarHeaderForModalWindow("", "");
		else
			setUpActionBarHeader("", "");
		// The intent extra wins and the saved bundle is the fallback after recreation. With no
		// extra on a fresh start, savedInstanceState is null, and the resulting exception is
		// caught and reported.
		try {
			tripRef = getIntent().getStringExtra("tripRef");
			if(tripRef == null || tripRef.isEmpty()) {
				tripRef = savedInstanceState.getString("tripRef");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// When nothing is cached this is null; nothing is drawn here, and the views fill only
		// after a later refresh.
		tripDetailsContent = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);
		findViewById(R.id.trainTripMessageLyt).setVisibility(View.GONE);

		// The extra is the string "true", not a boolean, so it is compared with equalsIgnoreCase
		// below.
		String isNotification = null;
		if(getIntent() != null && getIntent().getExtras() != null)
			isNotification = getIntent().getExtras().getString("isNotification");
		if (tripDetailsContent != null) {
			try {
				updateTripDetails();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
		// Notification launches with a connection show a progress dialog and refetch the trip.
		// Both response callbacks hide the dialog again.
		if(isNotification != null && isNotification.equalsIgnoreCase("true") && !isInitiatedFromConfirmation) {
			tripKey = getIntent().getExtras().getString("trip_key", "");
			if (CleartripUtils.CheckInternetConnection(this)) {
				CleartripUtils.showProgressDialog(self, getString(R.string.refreshing_trip_details));
				refreshTripDetails(tripRef);
			}
		}

		// Runs after the data load, so its greying of cancel and amend for logged-out users
		// overrides what setTripDetailsData enabled.
		initHeaderData();
		// Reads the parsed trip, so it must follow updateTripDetails. With no parsed trip the
		// first try fails after "pn" and skips the location attributes.
		logEvents();
		logCleverTapEvents();
	}

	/**
	 * Records a page-load event named trip_details_page with the base activity's load time.
	 * Failures are reported and do not stop the screen.
	 */
	private void logCleverTapEvents(){

		try{
			CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("trip_details_page", self.getpageLoadTime(), self);

		}catch (Exception ex){
			CleartripUtils.handleException(ex);
		}
	}

	/**
	 * Fills logmap in guarded stages and then sends it, so a failure in one stage still lets the
	 * others and the event go out.
	 */
	private void logEvents() {
		try {
			logmap.put("pn", "a");
			logmap.put("an", tripDetailsInfo.getTrip_name());
			PreferencesManager p = PreferencesManager.instance();
			logmap.put("lat", p.getLatitude());
			logmap.put("lng", p.getLongitude());
			LocalCityObject currentCity = LclPrefManager.instance().getCity();
			if(currentCity != null) {
				logmap.put("loc", currentCity.getCity());
			}
		} catch (Exception e1) {
			CleartripUtils.handleException(e1);
		}
		// Outside both try blocks, so the trip id is logged even when the first stage fails.
		logmap.put("tid", tripRef);
		try {
			// flexiPayDetails is set only by showOrHidePriceLockLyt, which updateTripDetails runs
			// first. A held booking therefore logs bt=hold with status, amount and pld. pld is the
			// night count from now to the expiry, or NA when the expiry does not parse.
			if(flexiPayDetails!=null) {
				logmap.put("bt","hold");
				logmap.put("st", tripDetailsInfo.getBooking_status());
				logmap.put("plf",flexiPayDetails.getBookingAmount());
				try {
					logmap.put("pld",String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), DateUtils.dateFromString(flexiPayDetails.getExpiryDate(), DateUtils.yyyyMMddTHHmm))));
				} catch (Exception e) {
					logmap.put("pld","NA");
					CleartripUtils.handleException(e);
				}
			} else {
				logmap.put("bt","full");
			}
			// str carries the booking's status reason, or NA when there is no booking or the
			// reason is empty.
			if(airBookingInfo != null && !TextUtils.isEmpty(airBookingInfo.getStatus_reason())) {
				logmap.put("str",airBookingInfo.getStatus_reason());
			} else {
				logmap.put("str","NA");
			}
		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		self.addEventsToLogs(LocalyticsConstants.TRIP_DETAIL_VIEWED, logmap, false);
	}



	private void initHeaderData() {
		// Logged-out users see cancel and amend at half opacity, and both are disabled and not
		// clickable.
		if(!mPreferencesManager.getUserLoggedStatus()){
			txtCancel.setClickable(false);
			txtCancel.setEnabled(false);
			txtCancel.setAlpha(0.5f);
			txtAmend.setClickable(false);
			txtAmend.setEnabled(false);
			txtAmend.setAlpha(0.5f);

		}

		stopTrace(self,LocalyticsConstants.TRP_DETAILS.getEventName());


		// verticalOffset runs from 0 when fully expanded down to minus the total scroll range, so
		// total is the distance left before collapse. For example, a range of 300 and an offset of
		// -250 give a total of 50. With a 60-pixel banner, 50 - 60 = -10, so the compact bar is
		// shown.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int maxScroll = appBarLayout.getTotalScrollRange();
				int total = maxScroll + verticalOffset;
				Log.e("PERC","offset "+verticalOffset);
				Log.e("PERC","max "+maxScroll);
				Log.e("PERC","total "+total);
				// The banner height is re-read on each offset while the banner should be visible.
				// When it is gone, the last measured height or 0 is used.
				if(trip_lytStatus_paymentVisibility == View.VISIBLE) {
					cancelHeight = trip_lytStatus_payment.getHeight();
				}
				// The flag makes each branch fire only on a change of state, so repeated offsets
				// in the same zone leave the views alone.
				if (total - cancelHeight <= 0 && isHideToolbarView) {
					ltyTripDetailsActionBar.setVisibility(View.VISIBLE);
					txtTripNameCenter.setVisibility(View.GONE);
					txtTripIdCenter.setVisibility(View.GONE);
					if(trip_lytStatus_paymentVisibility == View.VISIBLE)
						trip_lytStatus_payment.setVisibility(View.GONE);
					isHideToolbarView = !isHideToolbarView;

				} else if (total - cancelHeight > 0 && !isHideToolbarView) {
					ltyTripDetailsActionBar.setVisibility(View.GONE);
					txtTripNameCenter.setVisibility(View.VISIBLE);
					txtTripIdCenter.setVisibility(View.VISIBLE);
					if(trip_lytStatus_paymentVisibility == View.VISIBLE)
						trip_lytStatus_payment.setVisibility(View.VISIBLE);
					isHideToolbarView = !isHideToolbarView;
				}
			}
		});
	}

	/**
	 * Rebuilds the whole screen from tripDetailsContent. Parsing must come first because the maps,
	 * itinerary, price-lock card and ride button read the parsed fields. showOrHidePriceLockLyt
	 * must precede handleUber, which checks the flexi-pay button row's visibility.
	 */
	public void updateTripDetails() {
		setTripDetailsData();
		initSegmentPaxMaps(airBookingInfo.getBooking_info_list());
		// Needs the pax and segment maps that initSegmentPaxMaps has just filled.
		isMultipleTravellerLayout = isMultiTravellerLayout();
		setTripItineraryDataBasedOnTripType();
		showOrHidePriceWatchLyt();
		showOrHidePriceLockLyt();
		handleUber();
	}

	/**
	 * The check-in action shows only when the trip has a check-in status and web check-in is
	 * enabled. Then x hides it, n makes it tappable with the check-in icon, and y shows a dimmed
	 * Requested state. Any other value leaves it visible at full opacity. isCheckedIn and
	 * isCheckInStausVisible are passed on by openTripTools.
	 */
	private void setCheckinUiBasedOnStatus() {
		String checkinStatus;
		try {
			checkinStatus = tripDetailsInfo.getCheckin_status();
			if (checkinStatus != null && PropertyUtil.isWebCheckinEnabled(self)) {
				lytCheckin.setVisibility(View.VISIBLE);
				setFirstRunViewVisibility(fr_cin, View.VISIBLE);
				lytCheckin.setAlpha(1.0f);
				isCheckInStausVisible = true;
				if (checkinStatus.equalsIgnoreCase("x")) {
					lytCheckin.setEnabled(false);
					isCheckInStausVisible = false;
					lytCheckin.setAlpha(0.5f);
					lytCheckin.setClickable(false);
					lytCheckin.setVisibility(View.GONE);
				} else if (checkinStatus.equalsIgnoreCase("n")) {
					ViewHelper.setAlpha(lytCheckin, 1.0f);
					lytCheckin.setClickable(true);
					lytCheckin.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.trip_tools_check_in, 0, 0);
					lytCheckin.setText(getString(R.string.check_in));
					isCheckedIn = false;// For Trip Tools
				} else if (checkinStatus.equalsIgnoreCase("y")) {
					lytCheckin.setAlpha(0.5f);
					lytCheckin.setClickable(false);
					lytCheckin.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.check_in_requested, 0, 0);
					lytCheckin.setText("Requested");
					isCheckedIn = true;// For Trip Tools
				}
			} else {
				// With no status, or with web check-in off, the view is only disabled; its
				// visibility stays as the layout or an earlier pass left it.
				lytCheckin.setEnabled(false);
			}
		} catch (Exception e) {
			// Any exception hides both the check-in action and its hint.
			lytCheckin.setVisibility(View.GONE);
			setFirstRunViewVisibility(fr_cin,View.GONE);
			CleartripUtils.handleException(e);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets a recreated activity reload the cached trip when its intent lacks a tripRef extra.
		outState.putString("tripRef",tripRef);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches once after another screen marks the trip modified.
		// setTripItineraryDataBasedOnTripType sets isRefreshDoneAfterModifying after rebuilding,
		// which stops later resumes from refetching. mealMap is reset so the rebuild starts from
		// an empty map, and the trips list is fetched alongside.
		if (storeData.isTripModified && !storeData.isRefreshDoneAfterModifying) {
			mealMap = new HashMap<>();
			CleartripUtils.showProgressDialog(self, getString(R.string.refreshing_trip_details));
			CleartripUtils.fetchTripsData(asyncHttpClient, mPreferencesManager, self);
			refreshTripDetails(tripRef);
		}

		// The check-in screen reports completion through this shared flag. Clearing it means the
		// Requested look, the same as the y branch above, is applied once without re-parsing.
		if (storeData.isWebCheckinDone) {
			storeData.isWebCheckinDone = false;
			lytCheckin.setAlpha(0.5f);
			lytCheckin.setClickable(false);
			lytCheckin.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.check_in_requested, 0, 0);
			lytCheckin.setText("Requested");

		}
	}

	/**
	 * Holds one inflated message row's text view; a new holder is made per row and not kept
	 * afterwards.
	 */
	@HanselInclude
	static class MessageViewHolder {
		private TextView messageText;
	}

	/**
	 * Lists every trip message in a dialog that back cannot close; only the Okay button dismisses
	 * it. Messages are numbered from 1 in grey, so the second one renders as #2 followed by its
	 * HTML text. getMessages() is read without a null check; the row that opens this is shown only
	 * when messages exist.
	 */
	public void openMessageDialog() {

		final Dialog trainTripsMessageDialog = new Dialog(self);
		trainTripsMessageDialog.setTitle(getString(R.string.trip_notifications));
		trainTripsMessageDialog.setCancelable(false);
		trainTripsMessageDialog.setContentView(R.layout.meals_baggage_dialog_layout);
		LinearLayout trainTripsMessageDlgLyt = (LinearLayout) trainTripsMessageDialog.findViewById(R.id.mealsBaggageDialogLyt);

		Button bt_okay = (Button) trainTripsMessageDialog.findViewById(R.id.cancel_button);
		bt_okay.setText(getString(R.string.okay));
		bt_okay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trainTripsMessageDialog.dismiss();
			}
		});

		int noticationCounter = 1;
		for (String msg : tripDetailsInfo.getMessages()) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View messageTextView = layoutInflater.inflate(R.layout.trips_message_lyt, trainTripsMessageDlgLyt, false);
			MessageViewHolder viewHolder = new MessageViewHolder();
			viewHolder.messageText = (TextView) messageTextView.findViewById(R.id.trips_message_txt);
			viewHolder.messageText.setText(Html.fromHtml("<font color='gray'>#" + noticationCounter + "</font> " + msg));
			trainTripsMessageDlgLyt.addView(messageTextView);
			++noticationCounter;
		}
		trainTripsMessageDialog.show();
	}

	/**
	 * Puts the first message in the row. With one message, the row becomes clickable only if the
	 * text wraps past three lines. That check runs in a posted runnable because the line count is
	 * known only after layout. With n messages where n > 1, the link reads n - 1 plus the singular
	 * or plural string, so 3 messages give "2" and the plural text.
	 */
	public void setMessageLyt() {
		try {
			if (tripDetailsInfo.getMessages() != null && tripDetailsInfo.getMessages().size() > 0){
				trainTripMessageLyt.setVisibility(View.VISIBLE);
				amendTripInfoRow.setVisibility(View.VISIBLE);
				trainTripTextView.setText(tripDetailsInfo.getMessages().get(0));
				if(tripDetailsInfo.getMessages().size()==1) {
					trainTripMessageLyt.setClickable(false);
					trainTripMessageLyt.setGravity(Gravity.CENTER_VERTICAL);
					try {
						trainTripMessageLyt.post(new Runnable() {
							@Override
							public void run() {
								if (trainTripTextView != null && trainTripTextView.getLineCount() > 3) {
									trainTripMessageLyt.setClickable(true);
									moreLink.setText(getString(R.string._more_message));
									moreLink.setVisibility(View.VISIBLE);
								}
							}
						});
					}catch (Exception e){
						CleartripUtils.handleException(e);
					}
				}else {
					trainTripMessageLyt.setClickable(true);
					int count = tripDetailsInfo.getMessages().size()-1;
					if(count==1) {
						moreLink.setText(count + getString(R.string._more_message));
					}else {
						moreLink.setText(count + getString(R.string._more_messages));
					}
					moreLink.setVisibility(View.VISIBLE);
				}
			} else {
				trainTripMessageLyt.setVisibility(View.GONE);
				amendTripInfoRow.setVisibility(View.GONE);
			}
		}catch (Exception e){
			// Any failure hides the message rows and sends the raw trip JSON to the crash log for
			// diagnosis.
			trainTripMessageLyt.setVisibility(View.GONE);
			amendTripInfoRow.setVisibility(View.GONE);
			Crashlytics.log(Log.ERROR, "res", tripDetailsContent);
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Sends the stored content hash for this trip as mhash, or an empty mhash when none is stored,
	 * together with extended_info=Y. The parameter tripRef shadows the field: the path uses the
	 * parameter, while the hash lookup and cache write use the field. Both call sites pass the
	 * field.
	 */
	private void refreshTripDetails(final String tripRef) {
		Map<String, String> tripsHash = (Map<String, String>) CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {
		}.getType(), "API_TripDetails_" + tripRef);
		String mhash = "";
		if (tripsHash != null && tripsHash.size() > 0) {
			if (tripsHash.containsKey(this.tripRef))
				mhash = tripsHash.get(this.tripRef);
		}
		// Sets the Accept header on the shared trip client before the request.
		tripAsyncHttpClient.addHeader("Accept", "text/json");
		tripAsyncHttpClient.get(self, "lcl_trp_details", tripRef + "?mhash="+mhash+"&extended_info=Y", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CleartripUtils.hideProgressDialog(self);
				try {
					tripDetailsContent = content;
					TripUtils.updateCacheTripsDetails(CompleteTripDetailsForFlight.this.tripRef, content, CompleteTripDetailsForFlight.this);
					updateTripDetails();
				} catch (Exception e) {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
					finish();
					self.startActivity(intent);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CleartripUtils.hideProgressDialog(self);
				String tripDetails = TripUtils.getLocalTripDetails(CompleteTripDetailsForFlight.this.tripRef, mPreferencesManager);
				if (tripDetails != null)
					updateTripDetails();
				else {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.NO_TRIP_DETAILS);
					finish();
					self.startActivity(intent);
				}
			}
		});
	}



	/**
	 * True only when both the passenger map and the segment map hold a PC value;
	 * initSegmentPaxMaps must have filled both first.
	 */
	private boolean isMultiTravellerLayout() {
		return paxMap.containsValue("PC") && segmentMap.containsValue("PC");
	}

	/**
	 * Looks up the views that are not bound by annotation and makes this activity their click
	 * listener. It must run after setContentView and before any data is drawn.
	 */
	private void setTripDetailsViews() {
		txtTripName = (TextView) findViewById(R.id.txtTripName);
		txtTripNameCenter = (TextView) findViewById(R.id.txtTripNameCenter);
		tripDetails_header = (LinearLayout) findViewById(R.id.ltyTripDetailsCenter);
		txtTripId = (TextView) findViewById(R.id.txtTripId);
		txtTripIdCenter = (TextView) findViewById(R.id.txtTripIdCenter);
		ltyTripDetailsActionBar = findViewById(R.id.ltyTripDetailsActionBar);
		
		lytItineraryDetails = (LinearLayout) findViewById(R.id.tripItineraryDetails);
		lytTravellerDetails = (LinearLayout) findViewById(R.id.travellerDetails);
		travellerHeader = (RelativeLayout) findViewById(R.id.travellerHeader);
		// mutate gives this drawable its own state, so the alpha change does not spread to other
		// users of air_banner.
		Drawable originalDrawable = ContextCompat.getDrawable(this,R.drawable.air_banner);
		originalDrawable.mutate().setAlpha(126);// roughly half transparent

		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=16) 
			tripDetails_header.setBackground(originalDrawable);
		else
			tripDetails_header.setBackgroundDrawable(originalDrawable);
		
		txtAmend = (TextView) findViewById(R.id.btn_amend);
		trainTripMessageLyt =  (RelativeLayout) findViewById(R.id.trainTripMessageLyt);
		amendment_layout = (LinearLayout) findViewById(R.id.amendment_layout);
		trainTripMessageLyt.setOnClickListener(this);
		trainTripTextView = (TextView) findViewById(R.id.trainTripTextView);
		transactionsDetailsTotalFare = (TextView) findViewById(R.id.transactionsDetailsTotalFare);
		txtAmend.setOnClickListener(this);
		lytCheckin = (TextView) findViewById(R.id.lytCheckin);
		lytCheckin.setOnClickListener(this);
		emailTriptextView = (TextView) findViewById(R.id.emailTriptextView);
		emailTriptextView.setOnClickListener(this);
		txtCancel = (TextView) findViewById(R.id.btn_cancel);
		txtCancel.setOnClickListener(this);
		moreTripTools = (TextView) findViewById(R.id.more_trip_tools);
		moreTripTools.setOnClickListener(this);
		pushNotificationSwitch = (CheckedTextView) findViewById(R.id.pushNotificationSwitch);
		trip_lytStatus_payment = (RelativeLayout) findViewById(R.id.trip_lytStatus_payment);
		isUpdatePNRVisible = false;
		refundLyt = (LinearLayout) findViewById(R.id.refundLyt);
		lytRefundBreakup = (LinearLayout)findViewById(R.id.lytRefundBreakup);
		lytTotalPrice = (LinearLayout)findViewById(R.id.lytTotalPrice);
		total_fare = (TextView) findViewById(R.id.total_fare);
		tripDetailsScrollView = (NestedScrollView)findViewById(R.id.tripDetailsScrollView);
		txtTotalPrice = (TextView)findViewById(R.id.txtTotalPrice);
		txtThroughCard = (TextView)findViewById(R.id.txtThroughCard);
	}

	/**
	 * Parses tripDetailsContent and applies it in order: status dimming, check-in, push switch,
	 * amendment flags, messages, cancel and amend availability, header, then payments. Any
	 * exception, a parse failure included, is only logged as a parse-failed event with the trip
	 * id, and views already changed stay as they are.
	 */
	@SuppressLint("NewApi")
	public void setTripDetailsData() {
		try {
			TripDetails trips = CleartripSerializer.deserialize(tripDetailsContent, TripDetails.class, getScreenName());
			if (trips != null) {
				tripDetailsInfo = trips.getTrip();

				// For booking status Q or K, payments and travellers are dimmed, the banner turns
				// grey, and cancel, amend and email are disabled. Their flags also hide those
				// actions in trip tools.
				if(tripDetailsInfo.getBooking_status() != null && ("Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status()) || "K".equalsIgnoreCase(tripDetailsInfo.getBooking_status()))) {
					ViewHelper.setAlpha(lytPaymentDetails, 0.5f);
					ViewHelper.setAlpha(tripTravellerDetails, 0.5f);
					try {
						Drawable originalDrawable = CleartripImageUtils.convertDrawableToGreyScale(this, R.drawable.air_banner);
						originalDrawable.setAlpha(128);// 50% alpha
						if (Build.VERSION.SDK_INT >= 16)
							tripDetails_header.setBackground(originalDrawable);
						else
							tripDetails_header.setBackgroundDrawable(originalDrawable);
					} catch (Exception e) {
						// If greyscale conversion fails, the banner falls back to the normal
						// colour image.
						tripDetails_header.setBackgroundResource(R.drawable.air_banner);
						CleartripUtils.handleException(e);
					}
					txtCancel.setClickable(false);
					txtCancel.setEnabled(false);
					txtCancel.setAlpha(0.5f);
					isCancelVisible = false;
					txtAmend.setClickable(false);
					txtAmend.setEnabled(false);
					txtAmend.setAlpha(0.5f);
					isResheduleVisible = false;
					emailTriptextView.setClickable(false);
					emailTriptextView.setEnabled(false);
					emailTriptextView.setAlpha(0.5f);
					isEmailTicketVisible = false;
				}

				tripName = tripDetailsInfo.getTrip_name();
				tripPayments = tripDetailsInfo.getPayments();
				trip_key = tripDetailsInfo.getTrip_key();
				user_key = tripDetailsInfo.getUser_key();
				isFlightBooking = tripDetailsInfo.isFlightBooking();
				setCheckinUiBasedOnStatus();

				// The status banner follows the same Q or K rule. The field keeps a copy for the
				// app bar listener, and showOrHidePriceLockLyt may later set it to visible.
				if(tripDetailsInfo.getBooking_status() != null && ("Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status()) || "K".equalsIgnoreCase(tripDetailsInfo.getBooking_status()))) {
					trip_lytStatus_payment.setVisibility(View.VISIBLE);
					trip_lytStatus_paymentVisibility = View.VISIBLE;
				} else {
					trip_lytStatus_paymentVisibility = View.GONE;
					trip_lytStatus_payment.setVisibility(View.GONE);
				}

				if (tripDetailsInfo.getPush_notification_devices() != null && tripDetailsInfo.getPush_notification_devices().size() > 0) {
					// Only the entry for this device decides the switch state
					for (PushNotificationDevice deivices : tripDetailsInfo.getPush_notification_devices()) {
						if (deivices.getDevice_token() != null && deivices.getDevice_token().equalsIgnoreCase(CleartripDeviceUtils.getDeviceToken(self))) {
							if (deivices.getStatus() != null && deivices.getStatus().equalsIgnoreCase("A"))
								pushNotificationSwitch.setChecked(true);
							else
								pushNotificationSwitch.setChecked(false);
							break;
						}
					}
				} else {
					pushNotificationSwitch.setChecked(false);
				}
				pushNotificationSwitch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String flightType = isFlightBooking ? "FLIGHT" : "";
						// A CheckedTextView does not toggle on a click: toggle it, then send the state it shows.
						pushNotificationSwitch.toggle();
						boolean subscribe = pushNotificationSwitch.isChecked();
						CleartripUtils.makeTripEnrollmentCall(self, tripRef, flightType, subscribe, new CleartripAsyncHttpClient(), null);						
					}
				});

				// Assumes the trip has an air booking; a missing one throws into this method's
				// catch.
				airBookingInfo = tripDetailsInfo.getAir_bookings().getAir_booking();
				tripFlights = airBookingInfo.getFlights();
				tripPassengerList = airBookingInfo.getPax_list();
				travellerHeader.setVisibility(View.VISIBLE);


				// Collects the flights that have a segment amended with status A and no histories.
				// If every flight qualifies, both full and partial flags are set; if some do, only
				// the partial flag. If none do, the partial flag keeps the last flight's result,
				// which is false. An empty flight list sets both, since 0 equals 0.
				List<Boolean> tempFullAmendmentList = new ArrayList<Boolean>();
				for(TripFlight fo:tripFlights){						 
					isPartialAmedmentforPartialPax = isPartialAmedmentforPartialPax(fo.getSegments());
					if(isPartialAmedmentforPartialPax)
						tempFullAmendmentList.add(isPartialAmedmentforPartialPax);
				}
				if(tripFlights.size()==tempFullAmendmentList.size()){
					isFullAmedmentforPartialPax = true;
					isPartialAmedmentforPartialPax = true;
				}else if(tempFullAmendmentList.size()>0){
					isPartialAmedmentforPartialPax = true;
				}

				// When any booking info has amendment status A, a trip-changed message is supplied
				// if the trip has none. If any flight's segments belong to an old trip, the button
				// that opens OldTripDetails is shown; the trip reaches that screen through
				// preferences, not intent extras.
				if(checkTripChangedOrNot()){
					if(tripDetailsInfo.getMessages()==null ||( (tripDetailsInfo.getMessages()!=null && tripDetailsInfo.getMessages().size() == 0)) ) {
						List<String> messages = new ArrayList<String>();
						messages.add(getString(R.string.trip_changed));
						tripDetailsInfo.setMessages(messages);
					}
					if(checkThereIsOldTrip()){
						trainTripMessageLyt.setVisibility(View.VISIBLE);
						showOldTripBtn.setVisibility(View.VISIBLE);
						showOldTripBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mPreferencesManager.setOldTripDetail(tripDetailsInfo);
								Intent intent = new Intent(v.getContext(), OldTripDetails.class);
								startActivity(intent);
							}
						});
					}
				}
				setMessageLyt();


				// A trip that is past by both checks loses amend, cancel, PNR update and the push
				// switch.
				isUpcomingTrip = isUpcomingTrip(tripRef);
				if (!isUpcomingTrip && !mPreferencesManager.isUpcomingTrip()) {
					txtAmend.setEnabled(false);
					txtAmend.setAlpha(0.5f);
					isResheduleVisible = false;

					txtCancel.setEnabled(false);
					txtCancel.setAlpha(0.5f);
					isCancelVisible = false;

					isUpdatePNRVisible = false;
					pushNotificationSwitch.setVisibility(View.GONE);
				} else {
					// Cancel becomes visible, but returns to full opacity only for statuses other
					// than Q and K; for those it stays disabled from the step above.
					if (PropertyUtil.isShowCancel(this)) {
						txtCancel.setVisibility(View.VISIBLE);
						setFirstRunViewVisibility(fr_cancel, View.VISIBLE);
						if (!"Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
								&& !"K".equalsIgnoreCase(tripDetailsInfo.getBooking_status())) {
							txtCancel.setAlpha(1.0f);
							isCancelVisible = true;
						}
						// Amend starts disabled and is re-enabled only when amend is switched on
						// and this is a flight booking whose status is not "Q" or "K".
						txtAmend.setEnabled(false);
						txtAmend.setAlpha(0.5f);
						isResheduleVisible = false;

						if (PropertyUtil.isShowAmend(this) && isFlightBooking
								&& !"Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
								&& !"K".equalsIgnoreCase(tripDetailsInfo.getBooking_status())) {
							txtAmend.setVisibility(View.VISIBLE);
							setFirstRunViewVisibility(fr_reschedule, View.VISIBLE);
							txtAmend.setEnabled(true);
							txtAmend.setAlpha(1.0f);
							isResheduleVisible = true;
						}
					} else {
						txtAmend.setEnabled(false);
						txtAmend.setAlpha(0.5f);
						isResheduleVisible = false;

						txtCancel.setEnabled(false);
						txtCancel.setAlpha(0.5f);
						isCancelVisible = false;

						pushNotificationSwitch.setVisibility(View.GONE);
					}
				}

				// Same condition as the first branch of setTripsHeaderAndTripId, so the fr_ta hint
				// appears exactly when that branch is taken.
				if(!TextUtils.isEmpty(trip_key) && isUpcomingTrip && PropertyUtil.isTrip38CardEnabled(this)
						&& !checkThereIsOldTrip() && !isPartialAmedmentforPartialPax) {
					setFirstRunViewVisibility(fr_ta,View.VISIBLE);
				}else{
					setFirstRunViewVisibility(fr_ta,View.GONE);
				}

				// Header and payments run last because they need tripName, trip_key,
				// isUpcomingTrip and tripPayments, all set above.
				tripUserContactDetails = tripDetailsInfo.getContact_detail();
				setTripsHeaderAndTripId();
				setTripPaymentData();
			}
		}catch (Exception e){
			HashMap<String,String> parseError = new HashMap<>();
			parseError.put("trip-id",tripRef);
			addEventsToLogs(LocalyticsConstants.TRIP_PARSE_FAILED,parseError, appRestoryedBySystem);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		try {
			// Passes every result to the ride login manager. Before a login has started,
			// loginManager is null and the exception is ignored.
			loginManager.onActivityResult(this, requestCode, responseCode, intent);
		} catch(Exception e) {

		}
	}

	/**
	 * When no ride account is connected, this logs which prompt led here, based on isconnectUber,
	 * and starts login. It keeps the manager in loginManager so onActivityResult can deliver the
	 * result. When connected, it sets the drop-off to the airport coordinates that handleUber
	 * stored, provided they parse and are not both 0, then shows the ride widget. If they do not
	 * parse, the earlier ride parameters are used.
	 */
	public void uber_connect_click(View view) {
		if (!mPreferencesManager.getIsUberConnected()) {
			if(isconnectUber)
				self.addEventsToLogs(LocalyticsConstants.UBER_BOOK_CLICKED, LocalyticsHapMap, false);
			else
				self.addEventsToLogs(LocalyticsConstants.UBER_CONNECT_CLICKED_ON_REQUEST_POP_UP, null, false);
			loginManager = UberUtils.GetLoginManager(this, this, cleartripAsyncHttpClient, isconnectUber, true, rideParametersForProduct,new UberLoginCallBack(uber_bt_container));
			loginManager.login(this);
		} else {
			try {
				double latitude = Double.parseDouble(lat_str);
				double longitude = Double.parseDouble(lng_str);
				if (latitude != 0 || longitude != 0) {
					rideParametersForProduct = new RideParameters.Builder().setDropoffLocation(latitude, longitude, destination, "").build();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			UberUtils.ShowRideWidget(this, this, cleartripAsyncHttpClient, true, rideParametersForProduct);
		}
	}

	/**
	 * True if any booking info carries amendment status A.
	 */
	private boolean checkTripChangedOrNot() {
		for (TripBookingInfo info : airBookingInfo.getBooking_info_list())
			if ("A".equals(info.getAmd_status()))
				return true;
		return false;
	}
	
	/**
	 * True if any flight's segment list is found in an old trip by the inherited
	 * selectedFlightIsInOldTrip.
	 */
	private boolean checkThereIsOldTrip(){
		for (TripFlight tf : airBookingInfo.getFlights())
			if(selectedFlightIsInOldTrip(tf.getSegments()))
				return true;
		return false;
	}

	/**
	 * True when a segment has amendment status A and no segment histories; an A segment with
	 * histories does not count.
	 */
	private boolean isPartialAmedmentforPartialPax(List<TripFlightSegment> segments) {
		for (TripFlightSegment info : segments)
			if ("A".equals(info.getAmd_status())){
				if(info.getSegmentHistories() == null)
					return true;
			}
		return false;
	}

	/**
	 * Multicity trips, where multicity is set and not N, show the flight path with -> turned into
	 * an arrow. Otherwise the trip name loses its last word and " - " becomes a one-way or return
	 * arrow, so "DEL - BOM one-way" shows "DEL ➝ BOM". Names with neither word keep the layout's
	 * text.
	 */
	private void setTripsHeaderAndTripId() {
		String refno = "Trip ID : "+tripRef;
		int lastIndex = tripName.lastIndexOf(" ");


		// The two branches differ only for refs starting with T: this one shows the booked-via
		// text when via is present, while the other always shows the not-booked text.
		if(!TextUtils.isEmpty(trip_key) && isUpcomingTrip && PropertyUtil.isTrip38CardEnabled(this)
				&& !checkThereIsOldTrip() && !isPartialAmedmentforPartialPax){
			if (!TextUtils.isEmpty(airBookingInfo.getMulticity()) && !airBookingInfo.getMulticity().equalsIgnoreCase("N")) {
				txtTripName.setText(airBookingInfo.getFlight_path().replace("->", "➝"));
				txtTripNameCenter.setText(airBookingInfo.getFlight_path().replace("->", "➝"));
			} else if (tripName.contains("one-way")) {
				txtTripName.setText(tripName.substring(0, lastIndex).replace(" - ", " ➝ "));
				txtTripNameCenter.setText(tripName.substring(0, lastIndex).replace(" - ", " ➝ "));
			} else if (tripName.contains("return")) {
				txtTripName.setText(tripName.substring(0, lastIndex).replace(" - ", " ⇄ "));
				txtTripNameCenter.setText(tripName.substring(0, lastIndex).replace(" - ", " ⇄ "));
			}
			txtTripId.setText(refno);
			txtTripIdCenter.setText(refno);
			try {
				// A ref starting with T replaces the id line and hides payment details.
				if (!TextUtils.isEmpty(tripRef) && tripRef.startsWith("T")) {
					if(TextUtils.isEmpty(tripDetailsInfo.getVia())) {
						txtTripId.setText(getString(R.string.trip_not_booked_with_cleartrip));
						txtTripIdCenter.setText(getString(R.string.trip_not_booked_with_cleartrip));
					} else {
						txtTripId.setText(getString(R.string.trip_booked_via)+tripDetailsInfo.getVia());
						txtTripIdCenter.setText(getString(R.string.trip_booked_via)+tripDetailsInfo.getVia());
					}
					lytPaymentDetails.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}else {
			if (!TextUtils.isEmpty(airBookingInfo.getMulticity()) && !airBookingInfo.getMulticity().equalsIgnoreCase("N")) {
				txtTripName.setText(airBookingInfo.getFlight_path().replace("->", "➝"));
				txtTripNameCenter.setText(airBookingInfo.getFlight_path().replace("->", "➝"));
			} else if (tripName.contains("one-way")) {
				txtTripName.setText(tripName.substring(0, lastIndex).replace(" - ", " ➝ "));
				txtTripNameCenter.setText(tripName.substring(0, lastIndex).replace(" - ", " ➝ "));
			} else if (tripName.contains("return")) {
				txtTripName.setText(tripName.substring(0, lastIndex).replace(" - ", " ⇄ "));
				txtTripNameCenter.setText(tripName.substring(0, lastIndex).replace(" - ", " ⇄ "));
			}
			txtTripId.setText(refno);
			txtTripIdCenter.setText(refno);
			try {
				if (!TextUtils.isEmpty(tripRef) && tripRef.startsWith("T")) {
					txtTripId.setText(getString(R.string.trip_not_booked_with_cleartrip));
					txtTripIdCenter.setText(getString(R.string.trip_not_booked_with_cleartrip));
					lytPaymentDetails.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	private void setTripItineraryDataBasedOnTripType() {
		// Both containers are cleared first so a refresh does not duplicate rows. The refresh is
		// then marked done for onResume.
		lytItineraryDetails.removeAllViews();
		lytTravellerDetails.removeAllViews();
		setupFlightsData(tripFlights, airBookingInfo.getBooking_info_list());
		storeData.isRefreshDoneAfterModifying = true;
		// setupFlightsData sets isMultipleTravellerLayout to true whenever partial amendments
		// exist, so in that case the separate traveller list is skipped.
		if (!isMultipleTravellerLayout)
			setupTripTravellers(lytTravellerDetails, tripPassengerList);
	}

	/**
	 * Without partial amendments, each flight adds one itinerary view of all its segments. With
	 * them, segments split into those with no amendment status and those with status A and no
	 * histories; any other segment is dropped. If every flight was partially amended, amended
	 * groups are held back and appended after the last flight. For example, with two such flights,
	 * each flight adds its unamended group, then groups 0 and 1 follow. Otherwise each amended
	 * group follows its flight's unamended one.
	 */
	private void setupFlightsData(List<TripFlight> tripFlights, List<TripBookingInfo> tripBookingInfos) {
		List<List<TripFlightSegment>> tempFullAmendmentList = new ArrayList<List<TripFlightSegment>>();
		for (int flightCount = 0; flightCount < tripFlights.size(); flightCount++) {
			List<List<TripFlightSegment>> nonAmendedAndFullAmendedFlightSegments = new ArrayList<List<TripFlightSegment>>();
			List<TripFlightSegment> nonAmendedFlightSegments = new ArrayList<TripFlightSegment>();
			List<TripFlightSegment> partialAmendedFlightSegments = new ArrayList<TripFlightSegment>();
			if(isPartialAmedmentforPartialPax){
				List<TripFlightSegment> tempPartialTrip = tripFlights.get(flightCount).getSegments();
				for(TripFlightSegment ss: tempPartialTrip){
					if(ss.getAmd_status()!=null){
						if("A".equals(ss.getAmd_status()) && ss.getSegmentHistories()==null){
							partialAmendedFlightSegments.add(ss);
						}
					}else {
						nonAmendedFlightSegments.add(ss);
					}
				}
				if (nonAmendedFlightSegments.size() > 0)
					nonAmendedAndFullAmendedFlightSegments.add(nonAmendedFlightSegments);
				// These fields are set just before each tripsItineraryLayout call. In the
				// held-back pass, only the last group gets isMultipleTravellerLayout true.
				tempMultiTravellerLytStatus = false;
				isMultipleTravellerLayout = true;
                if(partialAmendedFlightSegments.size() > 0){
					if(isFullAmedmentforPartialPax) {
						tempFullAmendmentList.add(partialAmendedFlightSegments);
						if(flightCount==tripFlights.size()-1)
							isMultipleTravellerLayout = true;
						else
							isMultipleTravellerLayout = false;
					}else {
						nonAmendedAndFullAmendedFlightSegments.add(partialAmendedFlightSegments);
					}
				}
				// Adds one itinerary view per collected segment group; does nothing when none were collected.
				for (List<TripFlightSegment> fs : nonAmendedAndFullAmendedFlightSegments) {
					lytItineraryDetails.addView(tripsItineraryLayout(fs,flightCount,tripBookingInfos));
				}
				if(isFullAmedmentforPartialPax){
					if(flightCount==tripFlights.size()-1){
						for(int seg=0; seg < tempFullAmendmentList.size(); seg++){
							tempMultiTravellerLytStatus = false;
							if(seg==tempFullAmendmentList.size()-1)
								isMultipleTravellerLayout = true;
							else
								isMultipleTravellerLayout = false;
							lytItineraryDetails.addView(tripsItineraryLayout(tempFullAmendmentList.get(seg),seg,tripBookingInfos));
						}
					}
				}
			}else {
				List<TripFlightSegment> tempFS = tripFlights.get(flightCount).getSegments();
				lytItineraryDetails.addView(tripsItineraryLayout(tempFS,flightCount,tripBookingInfos));
			}
		}
	}


		/**
		 * INR goes through the rupee-symbol formatter. Any other code is written as text, then a
		 * space, then numberFormatter's form of the value. A null currency throws, so callers
		 * default it to INR first.
		 */
		private String addCurrencySymbol(String currencyType, String value) {

		String currency = currencyType;
		if(currency.equalsIgnoreCase("INR")) {
			return CleartripUtils.getFareForRupeeCurrencySymbol(self, value).toString();
		}else
			return currencyType+" "+CleartripUtils.numberFormatter(value);
	}

	/**
	 * Builds a summary of successful payments (status S) joined with " + ", and refund totals per
	 * instrument. Refunds of the payment's own type are keyed by that type, with the card number
	 * for CC and DC, so refunds of 500 and 250 to one credit card sum to 750. A refund with no
	 * type counts under the payment's own type. Amounts that are not numbers throw out to
	 * setTripDetailsData's catch.
	 */
	private void populateRefundMap(String currencyType) {
		refundMap.clear();
		String trip_payment_type = "";
		for (int i = 0; i < tripPayments.size(); i++) {
			if (tripPayments.get(i).getPayment_type() != null && tripPayments.get(i).getStatus() != null && tripPayments.get(i).getStatus().equals("S")) {
				if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("CC"))
					trip_payment_type += addCurrencySymbol(currencyType,tripPayments.get(i).getAmount()) + " " + getString(R.string.through_credit_card) + " " + tripPayments.get(i).getCard_detail().getCard_number() + " + ";
				else if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("DC"))
					trip_payment_type += addCurrencySymbol(currencyType,tripPayments.get(i).getAmount()) + " " + getString(R.string.through_debit_card) + " " + tripPayments.get(i).getCard_detail().getCard_number() + " + ";
				else if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("NB"))
					trip_payment_type += addCurrencySymbol(currencyType,tripPayments.get(i).getAmount()) + " " + getString(R.string.through_net_banking) + " + ";
				else if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("WT"))
					trip_payment_type += addCurrencySymbol(currencyType,tripPayments.get(i).getAmount()) + " " + getString(R.string.through_wallet) + " + ";
				else if(tripPayments.get(i).getPayment_type().equalsIgnoreCase("TW")){
					trip_payment_type += addCurrencySymbol(currencyType,tripPayments.get(i).getAmount())  + " "+getString(R.string.through_)+" "+tripPayments.get(i).getPayment_subtype()+" + ";
				}
			}
			// Refunds are read from every payment, whatever its status.
			if (tripPayments.get(i).getRefunds() != null && tripPayments.get(i).getRefunds().size() > 0) {
				for (Refunds r : tripPayments.get(i).getRefunds()) {
					if (r.getRefund_type() != null && !r.getRefund_type().equalsIgnoreCase(tripPayments.get(i).getPayment_type())) {
						// Refunds to another instrument only count when they go to the wallet
						if (r.getRefund_type().equalsIgnoreCase("WALLET")) {
							if (refundMap.containsKey("WT"))
								refundMap.put("WT", Double.parseDouble(r.getRefund_amount()) + refundMap.get("WT"));
							else
								refundMap.put("WT", Double.parseDouble(r.getRefund_amount()));
						}
					} else {
						String paymnetType = "";
						if (tripPayments.get(i).getPayment_type() != null) {
							if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("CC"))
								paymnetType = "CC_" + tripPayments.get(i).getCard_detail().getCard_number();
							else if (tripPayments.get(i).getPayment_type().equalsIgnoreCase("DC"))
								paymnetType = "DC_" + tripPayments.get(i).getCard_detail().getCard_number();
							else
								paymnetType = tripPayments.get(i).getPayment_type();

							if (refundMap.containsKey(paymnetType))
								refundMap.put(paymnetType, Double.parseDouble(r.getRefund_amount()) + refundMap.get(paymnetType));
							else
								refundMap.put(paymnetType, Double.parseDouble(r.getRefund_amount()));
						}
					}
				}
			}
		}
		// The summary shows only with at least one refund and one successful payment. Cutting 3
		// characters removes the trailing " + ".
		if (refundMap.size() != 0 && !trip_payment_type.equalsIgnoreCase("")) {
			trip_payment_type = trip_payment_type.substring(0, trip_payment_type.length() - 3);
			transactionsDetailsTotalFare.setText(trip_payment_type);
		} else
			transactionsDetailsTotalFare.setVisibility(View.GONE);
	}

	@HanselInclude
	private static class RefundViewHolder {
		private TextView amountText;
		private TextView detailsText;
	}

	/**
	 * Adds one row per refundMap entry in insertion order, with the amount prefixed by "- " and
	 * passed as the double's string, such as 750.0. Card keys are split at _ to show the number,
	 * so CC_1234 shows the credit-card text and 1234. Keys not listed get empty detail text.
	 */
	private void createRefundLayout(String currencyType) {
		try {
			if (lytRefundBreakup != null)
				lytRefundBreakup.removeAllViews();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (Map.Entry<String, Double> entry : refundMap.entrySet()) {
			View refundTextView = inflater.inflate(R.layout.refund_layout, lytRefundBreakup, false);
			RefundViewHolder refundViewHolder = new RefundViewHolder();
			refundViewHolder.amountText = (TextView) refundTextView.findViewById(R.id.refund);
			refundViewHolder.detailsText = (TextView) refundTextView.findViewById(R.id.transactionsDetails);
			refundViewHolder.amountText.setText("- "+addCurrencySymbol(currencyType,String.valueOf(entry.getValue())));
			String msg = "";
			if (entry.getKey().startsWith("CC"))
				msg = getString(R.string.to_credit_card)+" " + (entry.getKey().split("_"))[1];
			else if (entry.getKey().startsWith("DC"))
				msg = getString(R.string.to_debit_card)+" " + (entry.getKey().split("_"))[1];
			else if (entry.getKey().equalsIgnoreCase("NB"))
				msg = getString(R.string.to_netbanking_account);
			else if (entry.getKey().equalsIgnoreCase("WT"))
				msg = getString(R.string.to_wallet);
			else if (entry.getKey().equalsIgnoreCase("TW"))
				msg = getString(R.string.to_wallet);
			refundViewHolder.detailsText.setText(msg);
			lytRefundBreakup.addView(refundTextView);

		}
	}
	/**
	 * The total is the trip amount rounded to whole units, so 4599.5 becomes 4600. The currency
	 * defaults to INR when it is missing, empty or the text null. With refunds, the refund section
	 * and total fare replace the usual total row. Otherwise one line per successful payment is
	 * built; flexi-pay trips leave out payments whose category is T.
	 */
	private void setTripPaymentData() {

		String total_fareStr = String.valueOf((int) Math.round(Double.valueOf(tripDetailsInfo.getAmount())));
		String currencyType = tripDetailsInfo.getCurrency();
		if(currencyType == null || currencyType.isEmpty() || currencyType.equalsIgnoreCase("null")) {
			currencyType = "INR";
		}
		populateRefundMap(currencyType);

		if (refundMap.size() > 0) {
			refundLyt.setVisibility(View.VISIBLE);
			lytTotalPrice.setVisibility(View.GONE);
			txtThroughCard.setVisibility(View.GONE);
			total_fare.setText(addCurrencySymbol(currencyType,total_fareStr));
			createRefundLayout(currencyType);
		} else {
			String total_fareStr_ = "";
			List<TripPayment> temp;
			if( tripDetailsInfo!=null && tripDetailsInfo.getAir_bookings() !=null &&
					tripDetailsInfo.getAir_bookings().getAir_booking() != null
					&& tripDetailsInfo.getAir_bookings().getAir_booking().getFlexiPayDetails() != null) {
				temp=new ArrayList<TripPayment>();
				for(TripPayment tp:tripPayments){
					if(!"T".equalsIgnoreCase(tp.getPayment_category()))
						temp.add(tp);
				}
			}else{
				temp = new ArrayList<TripPayment>(tripPayments);
			}
			for (int i = 0; i < temp.size(); i++) {
				// With exactly one listed payment, card, net-banking and wallet lines name only
				// the instrument without an amount; TW lines keep their amount.
				if (temp.size() == 1) {
					if (temp.get(i).getStatus() != null && temp.get(i).getStatus().equals("S") && temp.get(i).getPayment_type() !=null) {
						if (temp.get(i).getPayment_type().equalsIgnoreCase("CC"))
							total_fareStr_ += " " + getString(R.string.through_credit_card) + " " + temp.get(i).getCard_detail().getCard_number() + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("DC"))
							total_fareStr_ += " " + getString(R.string.through_debit_card) + " " + temp.get(i).getCard_detail().getCard_number() + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("NB"))
							total_fareStr_ += " " + getString(R.string.through_net_banking) + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("WT"))
							total_fareStr_ += " " + getString(R.string.through_wallet) + " + ";
						else if(temp.get(i).getPayment_type().equalsIgnoreCase("TW")){
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount())  + " "+getString(R.string.through_)+" "+temp.get(i).getPayment_subtype()+" + ";
						}
					}
				} else {
					if (temp.get(i).getStatus() != null && temp.get(i).getStatus().equals("S") && temp.get(i).getPayment_type() !=null) {
						if (temp.get(i).getPayment_type().equalsIgnoreCase("CC"))
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount()) + " " + getString(R.string.through_credit_card) + " " + temp.get(i).getCard_detail().getCard_number() + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("DC"))
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount()) + " " + getString(R.string.through_debit_card) + " " + temp.get(i).getCard_detail().getCard_number() + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("NB"))
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount()) + " " + getString(R.string.through_net_banking) + " + ";
						else if (temp.get(i).getPayment_type().equalsIgnoreCase("WT"))
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount()) + " " + getString(R.string.through_wallet) + " + ";
						else if(temp.get(i).getPayment_type().equalsIgnoreCase("TW")){
							total_fareStr_ += addCurrencySymbol(currencyType,temp.get(i).getAmount())  + " "+getString(R.string.through_)+" "+temp.get(i).getPayment_subtype()+" + ";
						}
					}
				}
			}
			// The trailing " + " is cut; with no qualifying payment, the line is hidden.
			if (!total_fareStr_.equalsIgnoreCase("")) {
				total_fareStr_ = total_fareStr_.substring(0, total_fareStr_.length() - 3);
				txtThroughCard.setText(total_fareStr_);
			} else
				txtThroughCard.setVisibility(View.GONE);
			txtTotalPrice.setText(addCurrencySymbol(currencyType,total_fareStr));
		}

	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Up closes this screen, sets the shared isTripDetail flag and, for logged-in users,
			// goes to the home screen.
			case android.R.id.home:
				finish();
				StoreData.getInstance().isTripDetail = true;
				if (mPreferencesManager.getUserLoggedStatus())
					goToHomeActivity(true);
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public String getScreenName() {
		return LocalyticsConstants.TRIP_DETAILS.getEventName();
	}

	public String getTripDetailsContent() {
		return tripDetailsContent;
	}

	public void setTripDetailsContent(String tripDetailsContent) {
		this.tripDetailsContent = tripDetailsContent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel and amend open the web flow for this trip, but close the screen instead when
			// tripRef is null.
			case R.id.btn_cancel:
				if (tripRef != null) {
					HashMap<String, String> cancelRequest = new HashMap<>();
					cancelRequest.put("p", "a");
					cancelRequest.put("tid", tripRef);
					addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CLICKED, cancelRequest, appRestoryedBySystem);
					Intent intent = new Intent(this, WebViewCancellationAmendmentActivity.class);
					intent.putExtra("webType", "TripDetailsCancel");
					intent.putExtra("tripId", tripRef);
					intent.putExtra("triptype", "flights");
					startActivity(intent);
					try {
						CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("flights_cancel", self.getpageLoadTime(), self);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				} else {
					finish();
				}
				break;
			case R.id.btn_amend:
				if (tripRef != null) {
					HashMap<String, String> amendRequest = new HashMap<>();
					amendRequest.put("tid", tripRef);
					amendRequest.put("p", "a");
					addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CLICKED, amendRequest, appRestoryedBySystem);
					Intent intent1 = new Intent(this, WebViewCancellationAmendmentActivity.class);
					intent1.putExtra("webType", "TripDetailsAmend");
					intent1.putExtra("tripId", tripRef);
					startActivity(intent1);
					try {
						CleverTap_AirPageLoad.addPageLoadEventForNormalPageViews("flights_reschedule", self.getpageLoadTime(), self);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				} else {
					finish();
				}
				break;

			case R.id.lytCheckin:
				HashMap<String, String> webCheckin = new HashMap<>();
				addEventsToLogs(LocalyticsConstants.TRIPS_FLIGHT_CHECKIN_STARTED, null, appRestoryedBySystem);
				Intent intent = new Intent(this, WebViewCheckinActivity.class);
				intent.putExtra("webType", "Checkin");
				intent.putExtra("tripId", tripRef);
				startActivity(intent);
				break;

			case R.id.more_trip_tools:
				openTripTools();
				break;

			case R.id.trainTripMessageLyt:
				openMessageDialog();
				break;
			case R.id.emailTriptextView:
				CleartripUtils.showEmailTripDialog(getApplicationContext(), this, asyncHttpClient, tripRef);
				addEventsToLogs(LocalyticsConstants.TRIP_FLIGHT_EMAIL_CLICKED, null, appRestoryedBySystem);
				break;
			// This button reaches onClick only when showOrHidePriceLockLyt registered it, which
			// happens for status L.
			case R.id.flexi_pay_button:
				HashMap<String,String> flexiPayClicked = new HashMap<>();
				flexiPayClicked.put("tid",tripRef);
				flexiPayClicked.put("p","a");
				addEventsToLogs(LocalyticsConstants.TRIP_FLEXIPAY_CLICKED, flexiPayClicked, appRestoryedBySystem);
				Intent intent4 = new Intent(this, WebViewCancellationAmendmentActivity.class);
				intent4.putExtra("webType", "TripDetailsFlexiPay");
				intent4.putExtra("tripId", tripRef);
				startActivity(intent4);
				break;
		}
	}

	/**
	 * Copies the visibility flags into extras. Logged-out users never get cancel or reschedule,
	 * whatever the flags say.
	 */
	private void openTripTools() {
		Intent intent = new Intent(this,TripToolsActivity.class);
		intent.putExtra("tripId",tripRef);
		intent.putExtra("tripType","Flight");

		if(!mPreferencesManager.getUserLoggedStatus()){
			intent.putExtra("isCancelVisible",false);
			intent.putExtra("isResheduleVisible",false);
		}else {
			intent.putExtra("isCancelVisible", isCancelVisible);
			intent.putExtra("isResheduleVisible", isResheduleVisible);
		}
		intent.putExtra("isShareTripVisible",isShareTripVisible);
		intent.putExtra("isEmailTicketVisible",isEmailTicketVisible);
		intent.putExtra("isCheckedIn",isCheckedIn);
		intent.putExtra("isCheckInStausVisible",isCheckInStausVisible);
		intent.putExtra("isUpdatePNRVisible",isUpdatePNRVisible);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Indexing starts only once a trip is parsed, with "You are flying to" plus the trip name
		// as the title.
		try {
			if(tripDetailsInfo != null) {
				String title = "You are flying to " + tripDetailsInfo.getTrip_name();
				CleartripUtils.commonAppIndexingonStart(mClient, title, buildUri());
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	private Uri buildUri(){
		// Spaces in the trip ref are written as %20 so the URI parses.
		return Uri.parse(("android-app://com.quanetia.android/travelapp/www.travelapp.example/account/trips/"+tripDetailsInfo.getTrip_ref()).replace(" ","%20"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unlike onStart there is no null check; with no parsed trip, the exception is caught and
		// reported.
		try {
			String title = "You are flying to " + tripDetailsInfo.getTrip_name();
			CleartripUtils.commonAppIndexingonEnd(mClient, title, buildUri());
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Hides the overlay and saves the flag. After that, setFirstRunViewVisibility no longer
	 * changes hint views, and onCreate keeps the overlay hidden.
	 */
	public void dismissFirstRun(View v) {
		firstRunTutorial.setVisibility(View.GONE);
		mPreferencesManager.setFirstRunForFlightTripDetailCompleted(true);
	}

	/**
	 * Changes the view only while the first run is still pending. Afterwards hints stay as the
	 * layout or dismissal left them.
	 */
	private void setFirstRunViewVisibility(View view,int visibility){
		if(!mPreferencesManager.isFirstRunForFlightTripDetailCompleted()){
			view.setVisibility(visibility);
		}
	}

	@Bind(R.id.price_watch_lyt)
	RelativeLayout priceWatchLyt;

	@Bind(R.id.price_watch_heading)
	TextView priceWatchHeading;

	@Bind(R.id.price_watch_subheading)
	TextView priceWatchSubHeading;

	@Bind(R.id.price_watch_dummy_view)
	View priceWatchDummyView;

	@Bind(R.id.price_watch_dummy_btm_view)
	View priceWatchDummyBtmView;

	@Bind(R.id.price_watch_seal)
	ImageView priceWatchSeal;

	@Bind(R.id.flexi_pay_td_lyt)
	LinearLayout flexiPayLyt;

	@Bind(R.id.flexi_pay_td_price)
	TextView flexiPayPriceInfo;

	@Bind(R.id.flexi_pay_button)
	Button flexiPayButton;

	@Bind(R.id.flexi_pay_button_lyt)
	LinearLayout flexiPayButtonLyt;

	@Bind(R.id.td_flexi_pay_heading)
	TextView flexiPayHeading;

	private FlexiPayDetails flexiPayDetails;

	/**
	 * Always hides the price watch section; no trip data is read.
	 */
	public void showOrHidePriceWatchLyt(){
		priceWatchLyt.setVisibility(View.GONE);
	}

	/**
	 * For a booking with flexi-pay details, status L or H shows the on-hold card, banner and pay
	 * button with amount and expiry; H disables the button and L sends taps to onClick. Status E
	 * shows the elapsed card with no button. Any other status, missing details or an exception
	 * hides the card. Setting the banner field lets the app bar listener treat the banner as
	 * present.
	 */
	public void showOrHidePriceLockLyt(){
		try {
			if (tripDetailsInfo != null && tripDetailsInfo.getAir_bookings() != null &&
					tripDetailsInfo.getAir_bookings().getAir_booking() != null) {
				flexiPayDetails = tripDetailsInfo.getAir_bookings().getAir_booking().getFlexiPayDetails();
				if (tripDetailsInfo != null && flexiPayDetails != null) {
					String currencyCode = tripDetailsInfo.getCurrency();
					if(currencyCode == null || currencyCode.isEmpty() || currencyCode.equalsIgnoreCase("null"))
						currencyCode="INR";

					if ("L".equalsIgnoreCase(tripDetailsInfo.getBooking_status()) || "H".equalsIgnoreCase(tripDetailsInfo.getBooking_status())) {
						flexiPayLyt.setVisibility(View.VISIBLE);
						flexiPayHeading.setText(getString(R.string.price_lock_onhold_heading));
						flexiPayButtonLyt.setVisibility(View.VISIBLE);
						flexiPayButton.setVisibility(View.VISIBLE);
						flexiPayButton.setText(getString(R.string.flexi_pay_btn_msg).replace("<AMOUNT>", addCurrencySymbol(currencyCode, flexiPayDetails.getBookingAmount())));
						trip_lytStatus_payment.setVisibility(View.VISIBLE);
						trip_lytStatus_paymentVisibility = View.VISIBLE;
						trip_lytStatus_payment.setBackgroundResource(R.drawable.amenddetails_status);
						tripStatusPayment.setText(getString(R.string.on_hold));
						txtThroughCard.setVisibility(View.GONE);
						amendment_layout.setVisibility(View.GONE);
						flexiPayPriceInfo.setVisibility(View.VISIBLE);
						// The expiry is parsed as yyyyMMddTHHmm and reformatted for display. An
						// unparsable date throws into the catch, which hides the whole card.
						flexiPayPriceInfo.setText(getString(R.string.flexi_pay_td_msg).replace("<AMOUNT>", addCurrencySymbol(currencyCode, flexiPayDetails.getBookingAmount())).replace("<TIME>", DateUtils.EEEddMMMyyyyHHmm.format(DateUtils.dateFromString(flexiPayDetails.getExpiryDate(), DateUtils.yyyyMMddTHHmm))));
						if("H".equalsIgnoreCase(tripDetailsInfo.getBooking_status())){
							flexiPayButton.setEnabled(false);
							flexiPayButton.setAlpha(0.5f);
						}else{
							flexiPayButton.setOnClickListener(this);
						}
					} else if ("E".equalsIgnoreCase(tripDetailsInfo.getBooking_status())) {
						flexiPayHeading.setText(getString(R.string.price_lock_elpased_heading));
						flexiPayLyt.setVisibility(View.VISIBLE);
						trip_lytStatus_payment.setVisibility(View.VISIBLE);
						trip_lytStatus_paymentVisibility = View.VISIBLE;
						tripStatusPayment.setText(getString(R.string.trip_elapsed));
						txtThroughCard.setVisibility(View.GONE);
						amendment_layout.setVisibility(View.GONE);
						flexiPayPriceInfo.setVisibility(View.VISIBLE);
						flexiPayPriceInfo.setText(getString(R.string.price_lock_elpased_subheading).replace("<TIME>", DateUtils.EEEddMMMyyyyHHmm.format(DateUtils.dateFromString(flexiPayDetails.getExpiryDate(), DateUtils.yyyyMMddTHHmm))));
						flexiPayButtonLyt.setVisibility(View.GONE);
					} else {
						flexiPayLyt.setVisibility(View.GONE);
						flexiPayPriceInfo.setVisibility(View.GONE);
						flexiPayButtonLyt.setVisibility(View.GONE);
					}

				} else {
					flexiPayLyt.setVisibility(View.GONE);
					flexiPayPriceInfo.setVisibility(View.GONE);
					flexiPayButtonLyt.setVisibility(View.GONE);
				}
			} else {
				flexiPayLyt.setVisibility(View.GONE);
				flexiPayPriceInfo.setVisibility(View.GONE);
				flexiPayButtonLyt.setVisibility(View.GONE);
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
			flexiPayLyt.setVisibility(View.GONE);
			flexiPayPriceInfo.setVisibility(View.GONE);
			flexiPayButtonLyt.setVisibility(View.GONE);
		}
	}

	@Bind(R.id.uber_trip_detail_bt_container)
	public FrameLayout uber_bt_container;

	@Bind(R.id.uber_text)
	public TextView uber_text;

	/**
	 * Ride state filled by handleUber and used by uber_connect_click. lat_str and lng_str stay
	 * null until an eligible trip is found. Parsing null then fails inside the click handler's
	 * try, so no drop-off is set.
	 */
	public RideParameters rideParametersForProduct;
	public String lat_str, lng_str, destination;
	/**
	 * Starts true and becomes false once a valid trip is found; it picks which event
	 * uber_connect_click logs and is passed to the login manager.
	 */
	public boolean isconnectUber = true;
	public LoginManager loginManager;
	private HashMap<String, String> LocalyticsHapMap;

	/**
	 * The ride button is hidden by default. It is shown only when rides are enabled, the trip end
	 * is not past, the flexi-pay button row is gone and the status is neither Q nor K. For a valid
	 * trip item, the drop-off is the departure airport of the first segment of the flight at
	 * trip_index. Otherwise the button appears only to connect an account that is not yet
	 * connected.
	 */
	public void handleUber() {
		try {
			uber_bt_container.setVisibility(View.GONE);
			if(PropertyUtil.isUberEnabled(this) && !DateUtils.isDateInPast(DateUtils.dateFromString(	tripDetailsInfo.getEnd_date_time(),DateUtils.yyyyMMddTHHmmssZ))
					&& flexiPayButtonLyt.getVisibility()==View.GONE
					&& tripDetailsInfo!=null && !"Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
					&& !"K".equalsIgnoreCase(tripDetailsInfo.getBooking_status())) {
				UberUtils.UberTripPopUpModel item = UberUtils.isUpcomingTripForUber("1", tripDetailsInfo, this, true);
				if (item.is_trip_valid) {
					uber_bt_container.setVisibility(View.VISIBLE);
					uber_text.setText("GET THERE WITH UBER");
					isconnectUber = false;
					LocalyticsHapMap = UberUtils.LocalLocalyticsHashMap_ubbc(tripDetailsInfo, item.trip_index);
					// Airport coordinates and name come from the airport lookup;
					// uber_connect_click later parses the coordinates into the drop-off.
					Airport airport = SearchAirport.getAirportData(tripDetailsInfo.getAir_bookings().getAir_booking().getFlights().get(item.trip_index).getSegments().get(0).getDeparture_airport());
					lat_str = airport.getLatitude();
					lng_str = airport.getLongitude();
					destination = airport.getAirport_name();
				}else{
					if(!mPreferencesManager.getIsUberConnected())
						uber_bt_container.setVisibility(View.VISIBLE);
				}
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}

}
