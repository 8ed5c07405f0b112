/*
 * Shows one booked local activity or event trip and the actions a traveller can take on it.
 * onCreate reads the cached trip JSON for the "tripRef" extra and passes it to init, which
 * deserializes it into tripDetailsInfo and then sets up the QR button, the detail sections, the
 * analytics event and the message strip, in that order. refreshTripDetails later fetches fresh
 * JSON, updates the cache and runs init again, so every section must tolerate being filled twice.
 * Fields such as latitude, longitude, supplierPhone, tripRef and isconnectUber are written by the
 * set* methods and read later by click handlers, the scroll listener and the Uber button. Most
 * steps catch their own exceptions and pass them to the shared handler, so one broken section
 * leaves the others on screen.
 */
package com.quanetia.android.activity.trips;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.TripToolsActivity;
import com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity;
import com.quanetia.android.activity.uber.UberLoginCallBack;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.fragments.QRCodeDialogFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.holidays.model.ActivityBasicInfo;
import com.quanetia.android.holidays.model.ActivityElement;
import com.quanetia.android.holidays.model.ActivityOrganiserInfo;
import com.quanetia.android.local.LclRatingActivity;
import com.quanetia.android.local.LocalCityObject;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.adapters.RedemptionCodeAdapter;
import com.quanetia.android.local.common.model.Codes;
import com.quanetia.android.local.common.model.RedemptionCodeInfo;
import com.quanetia.android.local.common.model.TripItem;
import com.quanetia.android.local.common.views.LclKeyValueLayout;
import com.quanetia.android.mappers.trips.TripListMapper;
import com.quanetia.android.model.trips.ContactDetails;
import com.quanetia.android.model.trips.Duration;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.Refunds;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.model.trips.TripPayment;
import com.quanetia.android.model.trips.TripsEvents;
import com.quanetia.android.model.users.Country;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UberUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.rides.RideParameters;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener; initListeners registers this instance on each tool
 * button, and onClick dispatches on the view id.
 */
@HanselInclude
public class LocalTripDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Header area whose background is replaced by the trip image in setBgImage and setEventsData.
	 */
	@Bind(R.id.ltyTripDetailsCenter)
	public LinearLayout tripDetails_header;
	/**
	 * Tracks which header mode the scroll listener last applied: false means the expanded header
	 * is showing or not yet set, true means the expanded title views are visible and the compact
	 * bar is hidden.
	 */
	private boolean isHideToolbarView = false;

	@Bind(R.id.trip_details_container)
	LinearLayout trip_details_container;

	@Bind(R.id.appbar)
	AppBarLayout mAppBarLayout;

	@Bind(R.id.uber_trip_detail_bt_container)
	public FrameLayout uber_bt_container;

	@Bind(R.id.uber_text)
	public TextView uber_text;

	/**
	 * Compact action bar that the scroll listener shows only when the app bar has collapsed past
	 * the cancel banner.
	 */
	@Bind(R.id.ltyTripDetailsActionBar)
	View ltyTripDetailsActionBar;

	/**
	 * Cancelled-trip banner, shown by initToolsLyt only for past trips with status Q or K; its
	 * visibility is snapshotted into cancelStatusValue.
	 */
	@Bind(R.id.trip_lytStatus_payment)
	public RelativeLayout cancelSatus;

	@Bind(R.id.ratingLyt)
	public LinearLayout ratingLyt;

	@Bind(R.id.ratingBar)
	public RatingBar ratingBar;

	@Bind(R.id.detailsTxt)
	public TextView detailsTxt;

	@Bind(R.id.direction)
	public TextView directionImage;

	@Bind(R.id.mail)
	public TextView mailImg;

	@Bind(R.id.tripCityCenter)
	public TextView tripCityCenter;

	@Bind(R.id.trip_name_center)
	public TextView tripNameCenter;

	@Bind(R.id.tripid)
	TextView tripIdTxt;

	@Bind(R.id.addrDirection)
	public ImageView addrDirection;

	@Bind(R.id.txt_address)
	public TextView txtAddress;

	@Bind(R.id.btnCall)
	public TextView btnCall;

	@Bind(R.id.addressLayout)
	public LinearLayout addressLayout;

	@Bind(R.id.payemntType)
	TextView payemntType;

	@Bind(R.id.travellerImage)
	public ImageView organizerImage;

	@Bind(R.id.organiserLayout)
	public LinearLayout organiserLayout;

	@Bind(R.id.buttonContactCall)
	public ImageView buttonContactCall;

	@Bind(R.id.txt_organisation_details)
	public TextView txtOrganisationDetails;

	@Bind(R.id.redemptionCodeLyt)
	public LinearLayout redemptionCodeLyt;

	@Bind(R.id.txt_pickup_address)
	public TextView txtPickupAddress;

	@Bind(R.id.pickupLayout)
	public LinearLayout pickupLayout;

	@Bind(R.id.durationTxtVIew)
	TextView durationTxtVIew;

	@Bind(R.id.timeTxtview)
	TextView timeTxtview;

	@Bind(R.id.txtTripId)
	TextView txtTripId;

	@Bind(R.id.txtTripName)
	TextView txtTripName;

	@Bind(R.id.txt_meetingaddress)
	TextView txtMeetingaddress;

	@Bind(R.id.meetingLayout)
	LinearLayout meetingLayout;

	@Bind(R.id.ticket_detaill)
	LinearLayout ticketDetail;

	@Bind(R.id.txt_voucherno)
	TextView txtVoucherNumber;

	@Bind(R.id.btnsupport)
	public TextView btnsupport;

	@Bind(R.id.localTripTextView)
	TextView localTripTextView;

	@Bind(R.id.localmoreLink)
	TextView localmoreLink;

	@Bind(R.id.localTripMessageLyt)
	RelativeLayout localTripMessageLyt;

	/**
	 * Pager of redemption codes; tabDots is attached to it in showRedemptionCode and acts as its
	 * page indicator.
	 */
	@Bind(R.id.redemption_code_pager)
	ViewPager redemptionPager;

	@Bind(R.id.tabDots)
	TabLayout tabDots;

	@Bind(R.id.btn_qr_pass)
	public TextView btnQrPass;

	@Bind(R.id.payment_section)
	View paymentSection;

	@Bind(R.id.redemptionLyt)
	RelativeLayout redemptionLyt;

	@Bind(R.id.btn_cancel)
	public TextView btnCancel;

	@Bind(R.id.refundLayout)
	LinearLayout refundLayout;

	@Bind(R.id.txt_totalamount)
	public TextView txtTotalamount;

	@Bind(R.id.txt_traveller_details)
	TextView travellerDetails;

	/**
	 * Set from the launching intent in onCreate and cleared in onResume once the trip has been
	 * modified, which changes how initToolsLyt treats non-upcoming trips.
	 */
	private boolean isInitiatedFromConfirmation;
	/**
	 * Coordinates are kept as raw strings from the booking; openGoogleDirectionsApp and
	 * openTripTools pass them through unchanged, and uber_connect_click parses them into doubles.
	 */
	private String latitude;
	private String longitude;
	public String destination;
	/**
	 * Deserialized trip that every set* method reads; it is null until init has received non-null
	 * data.
	 */
	private TripDetailsInfo tripDetailsInfo;
	private int localTripType;
	/**
	 * Filled by setOrganiserData and dialled by both call buttons; it stays null when no organiser
	 * has a first name and a phone.
	 */
	private String supplierPhone;
	private String tripRef;
	RedemptionCodeAdapter adapter;
	private RedemptionCodeInfo localRedemptionCodes;
	/**
	 * Shared analytics map: logEvents fills it once, and the direction clicks in onClick add an
	 * "a" key and send it again, so later events carry the same trip attributes.
	 */
	HashMap<String, Object> logmap = new HashMap<String, Object>();
	/**
	 * Copy of cancelSatus visibility taken at the end of initToolsLyt; the scroll listener uses it
	 * to know whether the banner belongs on screen at all.
	 */
	private int cancelStatusValue;
	/**
	 * Height of the cancel banner, read inside the scroll listener only while the banner is meant
	 * to be visible; otherwise it keeps its last value, which is 0 at first.
	 */
	private int cancelHeight;
	/**
	 * Guards initScroll so that the second init after a refresh does not add a second offset
	 * listener.
	 */
	private boolean isScrollListenerAdded = false;

	/**
	 * Created in uber_connect_click and used by onActivityResult to pass the Uber login result
	 * back to the SDK.
	 */
	public LoginManager loginManager;

	/**
	 * Drop-off parameters for the ride widget; built from the trip coordinates in
	 * uber_connect_click and also handed to the login manager.
	 */
	public RideParameters rideParametersForProduct;

	/**
	 * Stays true unless handleUber finds the trip valid for a ride, in which case it becomes
	 * false; uber_connect_click picks its login mode from it.
	 */
	public boolean isconnectUber = true;

	/**
	 * Set by the redemption-code setup inside setData and reported as "is_qr_shown" by logEvents,
	 * which is why logEvents runs after setData.
	 */
	public boolean isQrShown = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lcl_trip_details_activity);
		// ButterKnife.bind must come before initListeners and any view access below, because every
		// @Bind field is null until it runs.
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setTitle(null);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LclPrefManager.instance();
		initListeners();

		isInitiatedFromConfirmation = getIntent().getBooleanExtra(
				"isInitiatedFromConfirmation", false);
		// When opened from the booking confirmation, the up arrow becomes a close icon and the
		// header is set up as a modal window instead of a normal screen.
		if (isInitiatedFromConfirmation) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.close_white);
			setUpActionBarHeaderForModalWindow("", "");
		} else {
			setUpActionBarHeader("", "");
		}
		tripRef = getIntent().getStringExtra("tripRef");
		// Reads the cached details JSON for this trip; when there is no cache, init is not called
		// and the screen stays empty unless a refresh succeeds.
		String data = TripUtils.getLocalTripDetails(tripRef, mPreferencesManager);
		if (data != null) {
			init(data);
		}
		String isNotification = getIntent().getStringExtra(
				"isNotification");
		// A network refresh happens here only for a notification launch carrying the string
		// "true", not from the confirmation flow, and only when a connection exists; other
		// launches show cached data only.
		if (isNotification != null
				&& isNotification
						.equalsIgnoreCase("true")
				&& !isInitiatedFromConfirmation
				&& CleartripUtils.CheckInternetConnection(LocalTripDetailsActivity.this)) {
			refreshTripDetails(tripRef);
		}

	}

	/**
	 * Runs once per data set, first from onCreate and again after each refresh, so the views it
	 * fills must be reset each time rather than appended to.
	 */
	private void init(String data) {
		if (data != null) {
			tripDetailsInfo = CleartripSerializer.deserialize(data, TripDetails.class, "onCreate").getTrip();
			// generateQR runs before setData, and setData before logEvents, because logEvents
			// reads isQrShown, which the redemption-code setup inside setData assigns.
			generateQR();
			setData();
			logEvents();
			setMessageLyt();
		}
		// Called even when data is null; the isScrollListenerAdded flag keeps the listener single
		// when init runs again.
		initScroll();
	}

	/**
	 * Builds the trip-details-viewed analytics event from the booking: product type, first
	 * activity or event name, last stored location, current city and whether redemption codes were
	 * shown.
	 */
	private void logEvents() {

		try {
			logmap.put("pn", tripDetailsInfo.getLocal_bookings().getLocalType());
			logmap.put("typl", "a");
			// The inner try makes sure "an" is always present: it becomes "NA" when the list is
			// empty, or when reading the name throws, in which case the type and trip ref are also
			// written to the crash log.
			try {
				if ("Activity".equalsIgnoreCase(tripDetailsInfo.getLocal_bookings().getLocalType())) {
					if (tripDetailsInfo.getLocal_bookings().getActivities() != null
							&& tripDetailsInfo.getLocal_bookings().getActivities().size() > 0) {
						logmap.put("an", tripDetailsInfo.getLocal_bookings().getActivities().get(0).getName());
					} else {
						logmap.put("an", "NA");
					}
				} else {
					if (tripDetailsInfo.getLocal_bookings().getEvents() != null
							&& tripDetailsInfo.getLocal_bookings().getEvents().size() > 0) {
						logmap.put("an", tripDetailsInfo.getLocal_bookings().getEvents().get(0).getName());
					} else {
						logmap.put("an", "NA");
					}
				}
			} catch (Exception e) {
				logmap.put("an", "NA");
				Crashlytics.log(Log.ERROR, "details",
						tripDetailsInfo.getLocal_bookings().getLocalType() + " : " + tripDetailsInfo.getTrip_ref());
				CleartripUtils.handleException(e);
			}
			logmap.put("aid", tripDetailsInfo.getLocal_bookings().getLocalType());
			// A local preferences instance is fetched here for the stored latitude and longitude,
			// rather than using the inherited field.
			PreferencesManager mPreferencesManager = PreferencesManager.instance();
			logmap.put("lat", mPreferencesManager.getLatitude());
			logmap.put("lng", mPreferencesManager.getLongitude());
			logmap.put("dx", "NA");
			LocalCityObject cityObject = LclPrefManager.instance().getCity();
			// The "loc" key is left out entirely when no city has been chosen.
			if (cityObject != null) {
				String city = cityObject.getCity();
				logmap.put("loc", city);
			}
			if (isQrShown) {
				logmap.put("is_qr_shown", "y");
			} else {
				logmap.put("is_qr_shown", "n");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// The trip id and the send happen outside the try, so the event is still sent, with
		// whatever keys were filled, when building the map fails part way.
		logmap.put("tid", tripRef);
		self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_VIEWED, logmap, false);

	}

	private void initListeners() {
		btnCall.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		directionImage.setOnClickListener(this);
		btnQrPass.setOnClickListener(this);
		mailImg.setOnClickListener(this);
		addrDirection.setOnClickListener(this);
		btnsupport.setOnClickListener(this);
		buttonContactCall.setOnClickListener(this);
	}

	/**
	 * Returns true only for a logged-in user whose stored trip list has this trip among its
	 * expired trips with a booking status other than Q or K; it returns false when logged out,
	 * when the trip is not found, or on any exception.
	 */
	private boolean isCompleted() {

		try {

			if (mPreferencesManager.getUserLoggedStatus()) {

				TripListMapper mapper = new TripListMapper();

				TripList tripsObject = mapper.MapFrom(mPreferencesManager.getUserTripsData());
				List<Trip> expiredTrips = tripsObject.getExpired_trips();

				String bookingStatus = tripDetailsInfo.getBooking_status();

				for (Trip eachTrip : expiredTrips) {
					// Trip refs are compared ignoring case, and the first match decides the
					// result.
					if (eachTrip != null && tripDetailsInfo.getTrip_ref().equalsIgnoreCase(eachTrip.getTrip_ref())) {
						if ("Q".equalsIgnoreCase(bookingStatus) || "K".equalsIgnoreCase(bookingStatus)) {
							return false;
						}
						return true;
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return false;

	}

	private void setData() {

		try {

			// The rating row appears only for an unreviewed fnb, Activity or ttd booking with
			// status P that isCompleted reports as a past trip, and only when the remote rating
			// switch is on; in every other case it is hidden.
			if (!tripDetailsInfo.is_reviewed() && tripDetailsInfo.getLocal_bookings() != null
					&& (tripDetailsInfo.getLocal_bookings().getLocalType().equalsIgnoreCase("fnb")
							|| tripDetailsInfo.getLocal_bookings().getLocalType().equalsIgnoreCase("Activity")
							|| tripDetailsInfo.getLocal_bookings().getLocalType()
									.equalsIgnoreCase("ttd"))
					&& tripDetailsInfo.getBooking_status().equalsIgnoreCase("P")
					&& isCompleted()
					&& LocalPropertyUtil.isRatingReviewsEnabled()) {

				ratingLyt.setVisibility(View.VISIBLE);

				ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// A rating of 0 is ignored because onActivityResult resets the bar to 0
						// after an unfinished review, and that reset fires this listener again.
						if (rating != 0) {
							try {
								Intent ratingIntent = new Intent(self, LclRatingActivity.class);
								ratingIntent.putExtra("rating", rating);
								ratingIntent.putExtra("isTripDetails", true);
								ratingIntent.putExtra("product", tripDetailsInfo
										.getLocal_bookings().getLocalType());
								ratingIntent.putExtra("tripId", tripDetailsInfo.getTrip_ref());
								ratingIntent.putExtra("activityName", tripDetailsInfo.getTrip_name());
								ratingIntent.putExtra("activityDate", tripDetailsInfo.getStart_date_time());

								// Request code 100 is the value onActivityResult checks to tell a
								// rating result apart from an Uber login result.
								startActivityForResult(ratingIntent, 100);
								overridePendingTransition(com.quanetia.android.R.anim.slide_in_up,
										com.quanetia.android.R.anim.no_anim);
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						}
					}
				});

			} else {
				ratingLyt.setVisibility(View.GONE);
			}

			// tripRef is replaced with the ref from the deserialized trip, so later refreshes,
			// analytics and the cancel and email actions use the server's value.
			tripRef = tripDetailsInfo.getTrip_ref();

			tripIdTxt.setText("Trip ID # " + tripRef);
			tripCityCenter.setText("Trip id: " + tripRef);
			txtTripId.setText("Trip id: " + tripRef);
			tripNameCenter.setText(tripDetailsInfo.getTrip_name());
			txtTripName.setText(tripDetailsInfo.getTrip_name());

			LocalBooking localBooking = tripDetailsInfo.getLocal_bookings();

			// Only the exact type "Event" (any case) takes the event branch; every other type is
			// rendered as an activity. Only the first event or activity in the list is shown, and
			// events never offer the cancel button.
			if ("Event".equalsIgnoreCase(localBooking.getLocalType())) {
				localTripType = 3;
				ArrayList<TripsEvents> eventsList = localBooking.getEvents();
				if (eventsList != null && eventsList.size() > 0) {
					TripsEvents events = eventsList.get(0);
					setEventsData(events);
				}

				detailsTxt.setText("Event Details");
				btnCancel.setVisibility(View.GONE);
			} else {
				ArrayList<ActivityElement> activityesList = localBooking.getActivities();
				if (activityesList != null && activityesList.size() > 0) {
					ActivityElement activityElement = activityesList.get(0);
					setActivityData(activityElement);
				}
				localTripType = 4;
			}

			// These sections run for both types. An exception in any step before them ends setData
			// early through the outer catch, so the tools, payment and Uber sections are then left
			// as laid out.
			setTraveellerData();
			initToolsLyt();
			setPayementData();
			handleUber();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Lists each ticket item as quantity, "X " and name with an empty value; for example quantity
	 * 2 of "Adult" becomes "2X Adult". The container is cleared first so a refresh does not
	 * duplicate rows.
	 */
	private void setTicketData(TripsEvents events) {
		try {
			ticketDetail.removeAllViews();
			ticketDetail.setVisibility(View.VISIBLE);
			for (TripItem eachItem : events.getItems()) {
				LclKeyValueLayout lclKeyValueLayout = new LclKeyValueLayout(this);
				lclKeyValueLayout.setKey(eachItem.getQuantity() + "X " + eachItem.getName());
				lclKeyValueLayout.setValue("");
				ticketDetail.addView(lclKeyValueLayout);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * The order matters: setAddressData fills latitude, longitude and destination, which the
	 * direction buttons and Uber use later. This method has no catch of its own, so a failure in
	 * the pickup or duration steps passes up to setData.
	 */
	private void setActivityData(ActivityElement activityElement) {

		ActivityOrganiserInfo activityOrgDetail = activityElement.getActivity_communication_info();
		setRedemptionCodeData(activityElement);
		setOrganiserData(activityOrgDetail);
		setAddressData(activityElement);
		setMeetingPointData(activityElement);
		setPickUpPintData(activityElement);
		Duration dur = activityElement.getDuration();
		String duration = null;
		// A missing duration leaves the string null, and setTimingsData then hides the duration
		// line.
		if (dur != null) {
			duration = getDuration(dur);
		}

		setTimingsData(duration);
		setBgImage(activityElement.getImage_url());

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void setBgImage(String url) {
		try {
			// Bookings with status Q or K get a grey version of the image; a null status or any
			// other status gets the full-colour image.
			if (tripDetailsInfo.getBooking_status() != null
					&& (tripDetailsInfo.getBooking_status().equalsIgnoreCase("Q") || tripDetailsInfo
							.getBooking_status().equalsIgnoreCase("K"))) {
				if (url != null) {
					// The image path from the booking is relative, so it is prefixed with https
					// and the host for the user's country preference. A null URL leaves the header
					// background unchanged.
					url = "https://" + CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(), self)
							+ url;
					CleartripImageLoader.loadGreyImageToCenterForAnyView(CleartripApplication.getContext(), url,
							R.drawable.holiday_banner, tripDetails_header);
				}
			} else {
				if (url != null) {
					url = "https://" + CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(), self)
							+ url;
					CleartripImageLoader.loadImageToCenterCenterForAnyView(CleartripApplication.getContext(), url,
							R.drawable.holiday_banner, tripDetails_header);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			// If loading throws, the bundled banner is used instead: greyed and set to alpha 128
			// (half of 255) for cancelled bookings, plain otherwise.
			if (tripDetailsInfo.getBooking_status() != null
					&& (tripDetailsInfo.getBooking_status().equalsIgnoreCase("Q") || tripDetailsInfo
							.getBooking_status().equalsIgnoreCase("K"))) {
				Drawable drawable = CleartripImageUtils
						.convertDrawableToGreyScale(self, R.drawable.holiday_banner);
				drawable.setAlpha(128);
				// setBackground exists only from Jelly Bean on, so older devices use the
				// deprecated setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					tripDetails_header
							.setBackground(drawable);
				} else {
					tripDetails_header
							.setBackgroundDrawable(drawable);
				}
			} else {
				tripDetails_header
						.setBackgroundResource(R.drawable.holiday_banner);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an intent are ignored, so a rating screen closed without returning data
		// leaves the rating row as it was.
		if (data != null) {
			try {
				if (requestCode == 100) {
					if (data.getBooleanExtra("isReviewed", false)) {
						ratingLyt.setVisibility(View.GONE);
					} else {
						// When the review was not submitted the row stays visible and the bar goes
						// back to zero, so the user can rate again.
						ratingLyt.setVisibility(View.VISIBLE);
						ratingBar.setRating(0);
					}
				} else {
					// loginManager is assigned only in uber_connect_click, and any exception in
					// this block is logged.
					loginManager.onActivityResult(this, requestCode, resultCode, data);
				}
			} catch (Exception exception) {
				CleartripUtils.handleException(exception);
			}
		}

	}

	/**
	 * Handles the Uber button in two ways: a user who is not connected is sent through the SDK
	 * login, and a connected user goes straight to the ride widget with the trip address as
	 * drop-off.
	 */
	public void uber_connect_click(View v) {

		try {
			HashMap<String, String> hashMap = UberUtils.LocalLocalyticsHashMap_ubbc(tripDetailsInfo, 0);

			if (!mPreferencesManager.getIsUberConnected()) {

				// isconnectUber is still true here when handleUber found no ride-valid trip; this
				// path removes the bottom padding that handleUber added for the button bar.
				if (isconnectUber) { // behaves like book
					trip_details_container.setPadding(0, 0, 0, CleartripDeviceUtils.convertPixelToDp(0, this));
					self.addEventsToLogs(LocalyticsConstants.UBER_BOOK_CLICKED,
							hashMap, false);
				} else { // connect only
					self.addEventsToLogs(
							LocalyticsConstants.UBER_CONNECT_CLICKED_ON_REQUEST_POP_UP,
							null, false);
				}
				// The login manager is kept in a field because onActivityResult must forward the
				// login result to it.
				loginManager = UberUtils.GetLoginManager(this, this, cleartripAsyncHttpClient,
					isconnectUber, true, rideParametersForProduct, new UberLoginCallBack(uber_bt_container));
				loginManager.login(this);

			} else {

				try {
					// A null or malformed coordinate throws here, and the catch leaves
					// rideParametersForProduct as it was, possibly null; coordinates of exactly
					// 0,0 also give no drop-off.
					double lat = Double.parseDouble(latitude);
					double lon = Double.parseDouble(longitude);
					if (lat != 0 || lon != 0) {
						rideParametersForProduct = new RideParameters.Builder().setDropoffLocation(Double.valueOf(lat),
								Double.valueOf(lon), destination, "").build();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				self.addEventsToLogs(
						LocalyticsConstants.UBER_BOOK_CLICKED,
						hashMap, false);
				UberUtils.ShowRideWidget(this, this, cleartripAsyncHttpClient,
						true, rideParametersForProduct);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Joins the non-zero parts as days, hours and minutes, with singular or plural words; for
	 * example 2 days, 0 hours and 0 minutes gives "2 days ", and all zeros gives an empty string,
	 * which setTimingsData treats as no duration.
	 */
	private String getDuration(Duration dur) {

		int daysInt = dur.getDays();
		int hoursInt = dur.getHours();
		int minutesInt = dur.getMinutes();
		StringBuilder builder = new StringBuilder();
		if (daysInt > 0) {
			builder.append(daysInt);
			if (daysInt > 1) {
				builder.append(" days ");
			} else {
				builder.append(" day ");
			}
		}

		if (hoursInt > 0) {
			builder.append(hoursInt);
			if (hoursInt > 1) {
				builder.append(" hours ");
			} else {
				builder.append(" hour ");
			}
		}

		if (minutesInt > 0) {
			builder.append(" " + minutesInt);
			if (minutesInt > 1) {
				builder.append(" minutes");
			} else {
				builder.append(" minute");
			}
		}

		return builder.toString();

	}

	/**
	 * Shows the redemption section when the activity has trip codes with a voucher number or a
	 * non-empty code list. With only a voucher, the code pager area is hidden and isQrShown
	 * becomes false; with codes, the pager is filled and isQrShown becomes true. The voucher line
	 * is hidden when there is no voucher.
	 */
	private void setRedemptionCodeData(ActivityElement activityElement) {
		try {
			localRedemptionCodes = activityElement.getTrip_codes();
			if (localRedemptionCodes != null) {
				redemptionCodeLyt.setVisibility(View.VISIBLE);
				String voucher = localRedemptionCodes.getVoucher_number();
				ArrayList<Codes> codeList = localRedemptionCodes.getCodes();
				if (voucher != null || (codeList != null && !codeList.isEmpty())) {

					if (codeList == null || codeList.isEmpty()) {
						redemptionLyt.setVisibility(View.GONE);
						isQrShown = false;
					} else {
						showRedemptionCode(codeList);
						isQrShown = true;
					}
					if (voucher != null) {
						txtVoucherNumber.setText("Confirmation # " + voucher);
					} else {
						txtVoucherNumber.setVisibility(View.GONE);
					}
				} else {
					redemptionCodeLyt.setVisibility(View.GONE);
					isQrShown = false;
				}
			} else {
				redemptionCodeLyt.setVisibility(View.GONE);
				isQrShown = false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Event variant of the redemption setup: here a non-null but empty code list is still accepted
	 * by the outer test, and a missing or empty code list hides the whole redemption section,
	 * voucher included, not just the pager.
	 */
	private void setEventsRedemptionCodeData(TripsEvents activityElement) {
		try {
			localRedemptionCodes = activityElement.getTrip_codes();
			if (localRedemptionCodes != null) {
				redemptionCodeLyt.setVisibility(View.VISIBLE);
				String voucher = localRedemptionCodes.getVoucher_number();
				ArrayList<Codes> codeList = localRedemptionCodes.getCodes();
				if (codeList != null || voucher != null) {

					if (codeList == null || codeList.isEmpty()) {
						redemptionCodeLyt.setVisibility(View.GONE);
						isQrShown = false;
					} else {
						showRedemptionCode(codeList);
						isQrShown = true;
					}

					if (voucher != null) {
						txtVoucherNumber.setText("Confirmation # " + voucher);
					} else {
						txtVoucherNumber.setVisibility(View.GONE);
					}
				} else {
					redemptionCodeLyt.setVisibility(View.GONE);
					isQrShown = false;
				}
			} else {
				redemptionCodeLyt.setVisibility(View.GONE);
				isQrShown = false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * The side padding together with setClipToPadding(false) lets neighbouring code cards show at
	 * the edges, and the page margin spaces them apart. The dot indicator is shown only when there
	 * are at least two codes.
	 */
	private void showRedemptionCode(ArrayList<Codes> codeList) {
		try {
			adapter = new RedemptionCodeAdapter(this, codeList);
			redemptionPager.setAdapter(adapter);
			redemptionPager.setClipToPadding(false);
			// The dp_8 offset is passed through getPixels before use as the page margin, while the
			// dp_16 side padding below is used as read.
			int pageMargin = CleartripUtils.getPixels(getResources().getDimensionPixelOffset(R.dimen.dp_8));
			redemptionPager.setPageMargin(pageMargin);
			int padding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
			redemptionPager.setPadding(padding, 0, padding, 0);
			tabDots.setupWithViewPager(redemptionPager);
			if (codeList.size() == 0 || codeList.size() <= 1) {
				tabDots.setVisibility(View.GONE);
			} else {
				tabDots.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Stores the activity coordinates and address for the directions, trip tools and Uber actions;
	 * the coordinates are stored even when the address is empty and the address row is hidden.
	 */
	private void setAddressData(ActivityElement activityElement) {

		try {
			/* Address data */
			latitude = activityElement.getLatitude();
			longitude = activityElement.getLongitude();
			destination = activityElement.getAddress();

			if (TextUtils.isEmpty(destination)) {
				addressLayout.setVisibility(View.GONE);
			} else {
				addressLayout.setVisibility(View.VISIBLE);
				txtAddress.setText(destination);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Same address handling as for activities, reading the fields from the event instead.
	 */
	private void setEvenAddressData(TripsEvents events) {
		try {
			/* Address data */
			latitude = events.getLatitude();
			longitude = events.getLongitude();
			destination = events.getAddress();

			if (TextUtils.isEmpty(destination)) {
				addressLayout.setVisibility(View.GONE);
			} else {
				addressLayout.setVisibility(View.VISIBLE);
				txtAddress.setText(destination);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * The organiser row and call button are shown only when the organiser has both a first name
	 * and a phone number; otherwise supplierPhone keeps its previous value.
	 */
	private void setOrganiserData(ActivityOrganiserInfo activityOrgDetail) {
		try {

			if (activityOrgDetail == null || activityOrgDetail.getFirst_name() == null
					|| activityOrgDetail.getPhone() == null) {
				btnCall.setVisibility(View.GONE);
				organiserLayout.setVisibility(View.GONE);
			} else {
				txtOrganisationDetails
						.setText(activityOrgDetail.getFirst_name() + " " + activityOrgDetail.getLast_name());
				supplierPhone = activityOrgDetail.getPhone();
				if (activityOrgDetail.getImage_url() != null) {
					String url = "https://" + CleartripUtils
							.getDynamicUrl(mPreferencesManager.getCountryPreference(), self)
							+ activityOrgDetail.getImage_url();
					// The organiser picture is loaded as a 40 by 40 rounded image from the same
					// country-specific host used for the header image.
					CleartripImageLoader.loadImageUrlWithRoundedCorner(getApplicationContext(), url, organizerImage, 40, 40);
				}
				organiserLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void setTimingsData(String duration) {
		try {
			// An empty or null duration hides the duration line, but the start time is always
			// written, formatted by DateUtils from the trip's yyyyMMddTHHmmss start value.
			if (TextUtils.isEmpty(duration)) {
				durationTxtVIew.setVisibility(View.GONE);
			} else {
				durationTxtVIew.setText("Duration" + " - " + duration);
			}
			timeTxtview.setText(DateUtils
					.getTimeMarker(DateUtils.yyyyMMddTHHmmss, tripDetailsInfo.getStart_date_time()));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds the traveller line from the contact's title and names plus the party size. For
	 * example, 3 adults and 2 children give "with", then "2 adult", "and", then "2 children",
	 * because one adult is taken to be the named contact. A party of one adds nothing. This method
	 * has no catch, so a missing contact ends setData through its outer catch.
	 */
	private void setTraveellerData() {

		ContactDetails contactDetails = tripDetailsInfo.getContact_detail();
		TripDetailsInfo.Travellers travellers = tripDetailsInfo.getTravellers();
		String title = contactDetails.getTitle();
		String fName = contactDetails.getFirst_name();
		String lName = contactDetails.getLast_name();
		StringBuilder builder = new StringBuilder();
		builder.append(title + " " + fName);
		if (!TextUtils.isEmpty(lName)) {
			builder.append(" " + lName);
		}
		if (travellers != null) {
			int adult = travellers.getAdt();
			int childen = travellers.getCHD();
			int totalPax = adult + childen;

			if (totalPax > 1) {
				builder.append(" with ");
				if (adult > 1) {
					adult -= 1;
					builder.append(adult + " adult ");
					if (childen > 0) {
						builder.append(" and ");
					}
				}
				if (childen > 0) {
					builder.append(childen + " children");
				}
			}
		}

		travellerDetails.setText(builder.toString());

	}

	private void setMeetingPointData(
			ActivityElement activityElement) {
		try {
			ActivityBasicInfo basicInfo = activityElement.getActivity_basic_info();
			// The meeting point is shown only when the activity says it differs from the activity
			// address, and only the first non-empty entry is used; otherwise the layout keeps its
			// default visibility.
			if (basicInfo != null && !basicInfo.getMeeting_point_same_as_act_addr()) {
				String[] meetingPoint = activityElement.getMeeting_points();
				if (meetingPoint != null && meetingPoint.length > 0) {
					String meetingPointStr = meetingPoint[0];
					if (!TextUtils.isEmpty(meetingPointStr)) {
						meetingLayout.setVisibility(View.VISIBLE);
						txtMeetingaddress.setText(meetingPointStr);
					}
				}

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Joins all pickup point names with commas and cuts the trailing comma; for example "Gate A"
	 * and "Hotel B" become "Gate A,Hotel B". An empty or missing list hides the pickup row.
	 */
	private void setPickUpPintData(ActivityElement activityElement) {
		ActivityElement.Activity_pickup_pointElement[] pickupPoints = activityElement
				.getActivity_pickup_points();
		if (pickupPoints != null && pickupPoints.length > 0) {
			pickupLayout.setVisibility(View.VISIBLE);

			StringBuilder builder = new StringBuilder();
			for (ActivityElement.Activity_pickup_pointElement activityPickUpPoint : pickupPoints) {
				builder.append(activityPickUpPoint.getName() + ",");
			}
			String pickUpPoints = builder.substring(0, builder.length() - 1);
			txtPickupAddress.setText(pickUpPoints);
		} else {
			pickupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the event sections in the same order as the activity path, then adds the ticket rows.
	 * Unlike setActivityData, it wraps everything in one catch, so a failure stops the remaining
	 * event steps but not the rest of setData.
	 */
	private void setEventsData(TripsEvents events) {
		try {
			setEventsRedemptionCodeData(events);
			setOrganiserData(events.getActivity_organiser_detail());
			setEvenAddressData(events);
			Duration dur = events.getDuration();
			String duration = null;
			if (dur != null) {
				duration = getDuration(dur);
			}
			setTimingsData(duration);
			String image = events.getImage_url();

			if (image != null) {
				image = "https://" + CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(), self)
						+ image;
				CleartripImageLoader.loadImageToCenterCenterForAnyView(
						CleartripApplication.getContext(), image, R.drawable.holiday_banner, tripDetails_header);
			}

			setTicketData(events);
			setBgImage(events.getImage_url());

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * A trip that is not upcoming (isUpcomingTrip returns false), when not opened from the
	 * confirmation flow, has all tool buttons dimmed and disabled, and shows the cancelled banner
	 * for statuses Q and K. Otherwise the tools are enabled, but logged-out users cannot use
	 * cancel or email.
	 */
	private void initToolsLyt() {
		boolean isDisabled = false;
		if (!isUpcomingTrip(tripRef) && !isInitiatedFromConfirmation) {
			/* trip is no longer upcoming: disable the trip tools */
			isDisabled = true;
			// The address directions icon is made invisible, not gone, so the address row keeps
			// its layout.
			addrDirection.setVisibility(View.INVISIBLE);
			changeState(isDisabled, btnCall);
			changeState(isDisabled, addrDirection);
			changeState(isDisabled, btnCancel);
			changeState(isDisabled, btnQrPass);
			changeState(isDisabled, directionImage);
			changeState(isDisabled, mailImg);
			String booking_status = tripDetailsInfo.getBooking_status();
			boolean isCancelledTrip;

			if ("Q".equalsIgnoreCase(booking_status) || "K".equalsIgnoreCase(booking_status)) {
				isCancelledTrip = true;
			} else {
				isCancelledTrip = false;
			}

			if (isCancelledTrip) {
				cancelSatus.setVisibility(View.VISIBLE);
			} else {
				cancelSatus.setVisibility(View.GONE);
			}
		} else {

			cancelSatus.setVisibility(View.GONE);
			changeState(false, btnCall);
			changeState(false, directionImage);
			changeState(false, btnCancel);
			changeState(false, mailImg);

			if (!mPreferencesManager.getUserLoggedStatus()) {
				/* logged-out users cannot cancel or email the trip */
				changeState(true, btnCancel);
				changeState(true, mailImg);
			}
		}
		// The banner's final visibility is captured here so that the scroll listener can hide and
		// restore it without losing whether it should appear at all.
		cancelStatusValue = cancelSatus.getVisibility();

	}

	/**
	 * Disabled buttons are greyed to half opacity as well as disabled, so users can see the state;
	 * enabling restores full opacity.
	 */
	private void changeState(boolean isDisable, View view) {
		if (isDisable) {
			view.setEnabled(false);
			view.setAlpha(0.5f);
		} else {
			view.setAlpha(1.0f);
			view.setEnabled(true);
		}
	}

	/**
	 * Returns true for logged-out users and on errors; for logged-in users,
	 * true only if the trip is among the upcoming trips and not cancelled.
	 */
	private boolean isUpcomingTrip(String tripRef) {

		try {

			if (mPreferencesManager.getUserLoggedStatus()) {

				TripListMapper mapper = new TripListMapper();

				TripList tripsObject = mapper.MapFrom(mPreferencesManager.getUserTripsData());
				List<Trip> upcomingTrips = tripsObject.getUpcoming_trips();

				String bookingStatus = tripDetailsInfo.getBooking_status();

				for (Trip eachTrip : upcomingTrips) {
					if (eachTrip != null && tripRef.equalsIgnoreCase(eachTrip.getTrip_ref())) {
						if ("Q".equalsIgnoreCase(bookingStatus) || "K".equalsIgnoreCase(bookingStatus)) {
							return false;
						}
						return true;
					}
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			return true;
		}

		// Reached when a logged-in user's upcoming list does not contain this trip, so the trip is
		// treated as not upcoming.
		return false;

	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Always reports the stored data as consistent to the base activity.
		return true;
	}

	@Override
	public String getScreenName() {
		return "td";
	}

	/**
	 * Swaps between the large centred title and the compact action bar as the app bar collapses.
	 * verticalOffset runs from 0 (expanded) down to minus the total scroll range, so yPos is the
	 * header height still visible. For example, a range of 300, an offset of -250 and a banner
	 * height of 60 give 50 - 60 = -10, which is at or below zero, so the compact bar is shown.
	 */
	private void initScroll() {

		if (isScrollListenerAdded) {
			return;
		}
		isScrollListenerAdded = true;
		mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

				int topMenuHeight = appBarLayout.getTotalScrollRange();
				int yPos = topMenuHeight + verticalOffset;

				// The banner height is re-read on every offset only while the banner belongs on
				// screen, because it may not have been measured when initToolsLyt ran.
				if (cancelStatusValue == View.VISIBLE) {
					cancelHeight = cancelSatus.getHeight();
				}

				if ((yPos - cancelHeight) <= 0) {
					// Each branch acts only on a change of mode and then flips the flag, so views
					// are not toggled again on every scroll pixel.
					if (isHideToolbarView) {
						ltyTripDetailsActionBar.setVisibility(View.VISIBLE);
						tripNameCenter.setVisibility(View.GONE);
						tripCityCenter.setVisibility(View.GONE);

						// The cancel banner is hidden with the collapsed header and shown again on
						// expanding, but only if initToolsLyt made it visible in the first place.
						if (cancelStatusValue == View.VISIBLE) {
							cancelSatus.setVisibility(View.GONE);
						}
						isHideToolbarView = (isHideToolbarView) ? false : true;
					}
				} else if ((yPos - cancelHeight) > 0) {
					if (!isHideToolbarView) {
						ltyTripDetailsActionBar.setVisibility(View.GONE);
						tripNameCenter.setVisibility(View.VISIBLE);
						tripCityCenter.setVisibility(View.VISIBLE);

						if (cancelStatusValue == View.VISIBLE) {
							cancelSatus.setVisibility(View.VISIBLE);
						}
						isHideToolbarView = (isHideToolbarView) ? false : true;
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.more_trip_tools:
			openTripTools();
			break;

		// Both direction buttons open the same navigation; the "a" value ("dtt" or "adt") records
		// which one was tapped in the shared logmap event.
		case R.id.direction:
			openGoogleDirectionsApp();
			logmap.put("a", "dtt");
			self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_ACTIONS, logmap, false);
			break;

		case R.id.mail:
			// The email dialog gets the trip ref, which setData replaced with the server's value.
			CleartripUtils.showEmailTripDialog(getApplicationContext(), self, asyncHttpClient, tripRef);
			addEventsToLogs(LocalyticsConstants.TRIP_ACTVITY_EMAIL_CLICKED, null,
					appRestoryedBySystem);
			break;
		case R.id.addrDirection:
			openGoogleDirectionsApp();
			logmap.put("a", "adt");
			self.addEventsToLogs(LocalyticsConstants.TRIP_DETAILS_ACTIONS, logmap, false);
			break;

		// Both call buttons dial supplierPhone, which setOrganiserData fills only when an
		// organiser with a phone is known.
		case R.id.btnCall:
			try {
				makeAcall(supplierPhone);
				HashMap<String, Object> tripmap = new HashMap<String, Object>();
				tripmap.put("trip_id", tripRef);
				addEventsToLogs(LocalyticsConstants.ACTIVITES_TRIP_SUPPLIER_CONTACTED, tripmap,
						appRestoryedBySystem);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			break;

		case R.id.buttonContactCall:
			try {
				makeAcall(supplierPhone);
				HashMap<String, Object> tripmap = new HashMap<String, Object>();
				tripmap.put("trip_id", tripRef);
				addEventsToLogs(LocalyticsConstants.ACTIVITES_TRIP_SUPPLIER_CONTACTED, tripmap,
						appRestoryedBySystem);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			break;
		case R.id.btn_qr_pass:
			// The dialog is shown on its own; the QR bitmap was placed in the application's
			// qrImage field by generateQR before this button became visible.
			QRCodeDialogFragment dialogFrag = new QRCodeDialogFragment();
			dialogFrag.show(getSupportFragmentManager(), getString(R.string.qrCodeDialogFragment));
			break;
		case R.id.btn_cancel:
			// Cancellation opens a web flow for this trip; onResume later refreshes the screen
			// when the shared store flags the trip as modified.
			if (tripRef != null) {
				HashMap<String, Object> tripmap = new HashMap<String, Object>();
				tripmap.put("p", "ac");
				tripmap.put("tid", tripRef);
				addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CLICKED, tripmap,
						appRestoryedBySystem);
				Intent intent = new Intent(this, WebViewCancellationAmendmentActivity.class);
				intent.putExtra("webType", "TripDetailsCancel");
				intent.putExtra("tripId", tripRef);
				intent.putExtra("triptype", "holidays");
				startActivity(intent);
			}
			break;
		case R.id.btnsupport:
			try {
				HashMap<String, Object> tripmap = new HashMap<String, Object>();
				tripmap.put("trip_id", tripRef);
				addEventsToLogs(LocalyticsConstants.ACTIVITES_CT_SUPPORT_CONTACTED, tripmap,
						appRestoryedBySystem);
				// The support number is chosen by precedence: the property default, then the
				// country's activities support number if set, and finally the booking's own
				// customer care number when it is non-empty.
				String supportNumber = PropertyUtil.getActivitySupportNumber(getApplicationContext());
				try {
					Country mCountry = commonStoreData.countryObject.get(mPreferencesManager
							.getCountryPreference());
					if (mCountry != null) {
						if (mCountry.getActivitiesSupportPhoneNo() != null) {
							supportNumber = mCountry.getActivitiesSupportPhoneNo();
						}
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				if (!TextUtils.isEmpty(tripDetailsInfo.getLocal_bookings().getCustomerCareNumber())) {
					supportNumber = tripDetailsInfo.getLocal_bookings().getCustomerCareNumber();

				}
				makeAcall(supportNumber);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens turn-by-turn navigation in the Maps app to the stored coordinates, with mode d. A
	 * toast is shown when the Maps app cannot handle the intent, and a different toast when
	 * coordinates are missing.
	 */
	public void openGoogleDirectionsApp() {
		try {
			HashMap<String, Object> tripmap = new HashMap<String, Object>();
			tripmap.put("trip_id", tripRef);
			addEventsToLogs(LocalyticsConstants.ACTIVITIES_TRIP_DETAILS_MAP_CLICKED, tripmap,
					appRestoryedBySystem);

			if (latitude != null && longitude != null) {
				String uri = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
				Uri gmmIntentUri = Uri.parse(uri);
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				if (mapIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(mapIntent);
				} else {
					Toast.makeText(this, "No app found to perform this action", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Sorry,Address not available", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * ACTION_DIAL only fills the number into a dialer for the user to confirm, and the chooser
	 * lets the user pick which dialer handles it.
	 */
	private void makeAcall(String supplierPhone) {
		String url = "tel:" + supplierPhone;
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		startActivity(Intent.createChooser(i, "Choose an application"));
	}

	/**
	 * The cancel flag passed to trip tools mirrors whether the cancel button is currently enabled,
	 * so initToolsLyt and onResume decide it indirectly.
	 */
	private void openTripTools() {
		Intent mMorTripToolsIntent = new Intent(this, TripToolsActivity.class);
		mMorTripToolsIntent.putExtra("tripId", tripRef);
		mMorTripToolsIntent.putExtra("tripType", "Hotel");
		mMorTripToolsIntent.putExtra("isCancelVisible", btnCancel.isEnabled());
		mMorTripToolsIntent.putExtra("isResheduleVisible", false);
		mMorTripToolsIntent.putExtra("isShareTripVisible", false);
		mMorTripToolsIntent.putExtra("isEmailTicketVisible", false);
		mMorTripToolsIntent.putExtra("isDirectionsVisible", true);
		mMorTripToolsIntent.putExtra("isCallHotelVisible", true);

		mMorTripToolsIntent.putExtra("longitude", longitude);
		mMorTripToolsIntent.putExtra("latitude", latitude);
		startActivity(mMorTripToolsIntent);
	}

	/**
	 * Get the refund Details from the paymentList and make a map for different type of Different Refunds.
	 */
	private Map<String, Double> getRefundMap() {
		// A LinkedHashMap keeps refund rows in the order their keys are first seen.
		Map<String, Double> refundMap = new LinkedHashMap<String, Double>();
		try {
			List<TripPayment> mTripPaymentList = tripDetailsInfo.getPayments();
			for (int paymentIndex = 0; paymentIndex < mTripPaymentList.size(); paymentIndex++) {

				TripPayment eachPayment = mTripPaymentList.get(paymentIndex);

				if (eachPayment.getRefunds() != null && eachPayment.getRefunds().size() > 0) {
					for (Refunds eachRefund : eachPayment.getRefunds()) {
						// A refund with no type, or one whose type matches its payment's type, is
						// grouped under the payment: card payments by card number, wallet-type TW
						// payments by subtype, and others by payment type. Refunds of type WALLET
						// go under "WT". Refunds of any other type are not added.
						if (eachRefund.getRefund_type() == null
								|| eachRefund.getRefund_type().equalsIgnoreCase(eachPayment.getPayment_type())) {
							if (eachPayment.getPayment_type() != null) {
								String key = "";
								if (eachPayment.getPayment_type().equalsIgnoreCase("CC")) {
									key = "CC_" + eachPayment.getCard_detail().getCard_number();
								} else if (eachPayment.getPayment_type().equalsIgnoreCase("DC")) {
									key = "DC_" + eachPayment.getCard_detail().getCard_number();
								} else if (eachPayment.getPayment_type().equalsIgnoreCase("TW")) {
									key = "TW_" + eachPayment.getPayment_subtype();
								} else {
									key = eachPayment.getPayment_type();
								}

								if (refundMap.containsKey(key)) {
									// Amounts for the same key are summed; for example refunds
									// "100" and "50.5" on credit card 1234 give the key "CC_1234"
									// with value 150.5. A non-numeric amount throws, and the catch
									// returns the map as filled so far.
									refundMap.put(key, refundMap.get(key) + Double.parseDouble(eachRefund.getRefund_amount()));
								} else {
									refundMap.put(key, Double.parseDouble(eachRefund.getRefund_amount()));
								}
							}
						} else if (eachRefund.getRefund_type().equalsIgnoreCase("WALLET")) {

							if (refundMap.containsKey("WT")) {
								refundMap.put("WT", refundMap.get("WT") + Double.parseDouble(eachRefund.getRefund_amount()));
							} else {
								refundMap.put("WT", Double.parseDouble(eachRefund.getRefund_amount()));
							}
						}
					}
				}
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return refundMap;
	}

	/**
	 * INR amounts are formatted with the rupee symbol; other currencies are shown as the code, a
	 * space, then the formatted amount.
	 */
	private String addCurrencySymbol(String currency, String amount) {
		if (currency.equalsIgnoreCase("INR")) {
			return CleartripUtils.getFareForRupeeCurrencySymbol(self, amount).toString();
		} else {
			return currency + " " + CleartripUtils.numberFormatter(amount);
		}

	}

	/**
	 * Set all the payment Details Like Payable Amount,Payment Mode and when Refund is created then create a new Refund Layout.
	 */
	private void setPayementData() {
		// Hides the payment section for free tickets or bookings without payments. Otherwise it
		// shows the total, and then either the refund rows, when any refunds were grouped, or a
		// payment-mode line.
		try {
			String totalamount = tripDetailsInfo.getAmount();
			List<TripPayment> mTripPaymentList = tripDetailsInfo.getPayments();
			String string = "";
			if (isFreeTicket(totalamount) || mTripPaymentList == null || mTripPaymentList.isEmpty()) {
				paymentSection.setVisibility(View.GONE);
				return;
			} else {
				paymentSection.setVisibility(View.VISIBLE);
			}

			String currency = tripDetailsInfo.getCurrency();
			// An empty currency defaults to INR, which also keeps addCurrencySymbol from being
			// called with null.
			currency = TextUtils.isEmpty(currency) ? "INR" : currency;
			txtTotalamount.setText(addCurrencySymbol(currency, totalamount));

			Map<String, Double> refundMap = getRefundMap();
			if (refundMap.size() > 0) {
				/* If there is refunds, then dont show the the payment data */
				refundLayout.setVisibility(View.VISIBLE);
				createRefundLayout(currency, refundMap);
			} else {

				for (int size = 0; size < mTripPaymentList.size(); size++) {
					TripPayment payment = mTripPaymentList.get(size);
					// With a single payment, the amount is omitted because the total above already
					// shows it, except for TW payments, which still show their amount. With
					// several payments, each successful payment is shown as its amount plus its
					// mode. Only payments with status S are listed.
					if (mTripPaymentList.size() == 1) {
						if (payment.getStatus() != null && payment.getStatus().equals("S")
								&& payment.getPayment_type() != null) {
							if (payment.getPayment_type().equalsIgnoreCase("CC")) {
								string = string + " " + getString(R.string.through_credit_card) + " "
										+ payment.getCard_detail().getCard_number() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("DC")) {
								string = string + " " + getString(R.string.through_debit_card) + " "
										+ payment.getCard_detail().getCard_number() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("NB")) {
								string = string + " " + getString(R.string.through_net_banking) + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("WT")) {
								string = string + " " + getString(R.string.through_wallet) + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("TW")) {
								string = string + addCurrencySymbol(currency, payment.getAmount()) + " "
										+ getString(R.string.through_) + " " + payment.getPayment_subtype() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("GV")) {
								string = string + " " + getString(R.string.through_gift_card) + " + ";
							}

						}
					} else {
						if (payment.getStatus() != null && payment.getStatus().equals("S")
								&& payment.getPayment_type() != null) {
							if (payment.getPayment_type().equalsIgnoreCase("CC")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_credit_card) + " "
										+ payment.getCard_detail().getCard_number() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("DC")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_debit_card) + " "
										+ payment.getCard_detail().getCard_number() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("NB")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_net_banking) + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("WT")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_wallet) + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("TW")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_) + " " + payment.getPayment_subtype() + " + ";
							} else if (payment.getPayment_type().equalsIgnoreCase("GV")) {
								string = string + addCurrencySymbol(currency, payment
										.getAmount())
										+ " " + getString(R.string.through_gift_card) + " + ";
							}
						}
					}

				}
			}

			if (string != null && !string.equalsIgnoreCase("")) {
				// Each part ends with " + ", so the last three characters are cut; for example two
				// payments yield "<amount> <card text> <number> + <amount> <wallet text>". When no
				// payment qualified, the line is hidden.
				string = string.substring(0, string.length() - 3);

				payemntType.setText(string);
				payemntType.setVisibility(View.VISIBLE);
			} else {
				payemntType.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Only null, empty, "0" or "0.0" count as free; any other text is treated as a paid amount.
	 */
	private boolean isFreeTicket(String totalAmount) {
		return totalAmount == null || TextUtils.isEmpty(totalAmount) || totalAmount.equals("0")
				|| totalAmount.equals("0.0");
	}

	/**
	 * Holds the amount and type views of one refund row.
	 */
	@HanselInclude
	private static class RefundRowHolder {
		private TextView amountText, typeText;
	}

	/**
	 * Loop through the refund Details and create a view accordingly.
	 */
	private void createRefundLayout(String currency, Map<String, Double> refundDetailList) {
		// Rebuilds the refund rows from scratch on each call, so a refresh does not add duplicate
		// rows.
		try {
			if (refundLayout != null) {
				refundLayout.removeAllViews();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (Map.Entry<String, Double> eachmap : refundDetailList.entrySet()) {
				final View view = inflater.inflate(R.layout.activity_refund_layout, null);

				RefundRowHolder holder = new RefundRowHolder();
				holder.amountText = (TextView) view.findViewById(R.id.txt_refund);
				holder.typeText = (TextView) view.findViewById(R.id.refundType);

				holder.amountText.setText(addCurrencySymbol(currency, String.valueOf(eachmap.getValue())));

				String refundType = "";

				// The refund text is taken from the key prefix that getRefundMap used: card keys
				// show the part after "_" as the card number, TW keys show their subtype after
				// "To", and NB, WT and GV get fixed texts. Any other key gets an empty label.
				if (eachmap.getKey().startsWith("CC")) {
					refundType = getString(R.string.to_credit_card) + " " + (eachmap.getKey().split("_"))[1];
				} else if (eachmap.getKey().startsWith("DC")) {
					refundType = getString(R.string.to_debit_card) + " " + (eachmap.getKey().split("_"))[1];
				} else if (eachmap.getKey().equalsIgnoreCase("NB")) {
					refundType = getString(R.string.to_netbanking_account);
				} else if (eachmap.getKey().equalsIgnoreCase("WT")) {
					refundType = getString(R.string.to_wallet);
				} else if (eachmap.getKey().startsWith("TW")) {
					refundType = "To " + (eachmap.getKey().split("_"))[1];
				} else if (eachmap.getKey().startsWith("GV")) {
					refundType = getString(R.string.to_gift_card);
				}

				holder.typeText.setText(refundType);

				refundLayout.addView(view);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@Override
	protected void onResume() {

		// After the trip has been changed (storeData.isTripModified), the screen drops its
		// confirmation mode, reloads the details, clears the flag, refetches the trip list and
		// dims the cancel button so it cannot be used again right away.
		super.onResume();
		if (storeData.isTripModified) {
			isInitiatedFromConfirmation = false;
			refreshTripDetails(tripRef);
			storeData.isTripModified = false;
			CleartripUtils.fetchTripsData(cleartripAsyncHttpClient, mPreferencesManager, self);
			btnCancel.setEnabled(false);
			btnCancel.setAlpha(0.5f);
		}
	}

	@SuppressWarnings("unchecked")
	private void refreshTripDetails(String tripId) {

		// The stored hashes form a JSON map from trip id to hash; a trip without one sends an
		// empty mhash.
		Map<String, String> mhashMap = (Map<String, String>) CleartripSerializer.deserialize(
				mPreferencesManager.getTripsDetailsHash(),
				new TypeToken<Map<String, String>>() {
				}.getType(), "refreshTripDetails");
		String mhash = null;
		if (mhashMap != null && mhashMap.size() > 0 && mhashMap.containsKey(tripId)) {
			mhash = mhashMap.get(tripId);
		} else {
			mhash = "";
		}
		CleartripUtils.showProgressDialog(this,
				getString(R.string.refreshing_trip_details));

		// The request asks for extended info and a JSON response. The progress dialog is hidden on
		// both success and failure.
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(2);
		client.addHeader("Accept", "text/json");

		client.get(self, "lcl_trp_details",
				tripId + "?mhash=" + mhash + "&extended_info=Y",
				new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String data) {
						try {
							CleartripUtils.hideProgressDialog(self);

							 /** updating the cache **/
							TripUtils.updateCacheTripsDetails(tripRef, data
									,getApplicationContext());
							init(data);
						} catch (Exception exception) {
							CleartripUtils.handleException(exception);
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						CleartripUtils.hideProgressDialog(self);
						// On failure the cached copy is shown again, and tripRef is read from the
						// "trip_id" intent extra before init replaces it with the trip's own ref.
						String data = TripUtils.getLocalTripDetails(tripRef,mPreferencesManager);
						if (data != null) {
							try {
								Bundle b = getIntent().getExtras();
								tripRef = b.getString("trip_id");
								init(data);
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}

						}

					}
				});
	}

	/**
	 * Shows the QR pass button only when the remote switch is on and the first activity carries a
	 * non-empty qr_code. The decoded bitmap is kept in an application-wide field for the QR dialog
	 * to use.
	 */
	private void generateQR() {

		try {
			if (LocalPropertyUtil.isQRCodeForActivitiesEnabled()) {
				LocalBooking localBooking = tripDetailsInfo.getLocal_bookings();
				if (localBooking.getActivities() != null && localBooking.getActivities().size() > 0) {
					ActivityElement activities = localBooking.getActivities().get(0);
					String qrCode = activities.getQr_code();
					if (qrCode != null && !qrCode.isEmpty()) {
						Bitmap myBitmap = getBitmap(qrCode);
						// If the bytes decode but do not form an image, BitmapFactory returns null
						// and the button keeps its current visibility.
						if (myBitmap != null) {
							CleartripApplication.qrImage = myBitmap;	
							btnQrPass.setVisibility(View.VISIBLE);
						}
					} else {
						btnQrPass.setVisibility(View.GONE);
					}
				} else {
					btnQrPass.setVisibility(View.GONE);
				}
			} else {
				btnQrPass.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// On any failure the button is hidden and the serialized booking is sent to the crash
			// log; the inner try keeps a serialization error from masking the first exception.
			if (btnQrPass != null) {
				btnQrPass.setVisibility(View.GONE);
			}
			try {
				Crashlytics.log(Log.ERROR, "qr", CleartripSerializer.serialize(tripDetailsInfo.getLocal_bookings(),
						"generateQR", "LocalTripDetailsActivity"));
			} catch (Exception ignored) {
			}
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Convert the base64 String into Bitmap.
	 */
	private Bitmap getBitmap(String qrCode) {
		// The string is decoded as Base64 without line wraps; malformed input makes Base64.decode
		// throw IllegalArgumentException, which generateQR catches.
		byte[] decodedString = Base64.decode(qrCode.getBytes(), Base64.NO_WRAP);
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

	/**
	 * Shows the first trip message. With one message, a "more" link appears only if the text needs
	 * more than three lines; with several messages, the link counts the rest, for example 3
	 * messages give 2 plus the plural text and 2 messages give 1 plus the singular text.
	 */
	public void setMessageLyt() {
		try {
			if (tripDetailsInfo != null && tripDetailsInfo.getMessages() != null && tripDetailsInfo.getMessages().size()>0) {
				localTripMessageLyt.setVisibility(View.VISIBLE);
		        localTripTextView.setText((CharSequence) tripDetailsInfo.getMessages().get(0));
	            if (tripDetailsInfo.getMessages().size() == 1) {
	                localTripMessageLyt.setClickable(false);
	                localTripMessageLyt.setGravity(Gravity.CENTER_VERTICAL);

	                    try {
	                        // The line count is valid only after layout, so it is checked in a
	                        // runnable posted to the layout rather than right after setText.
	                        localTripMessageLyt.post(new Runnable() {
	                            @Override
	                            public void run() {
	                                if ((localTripTextView != null) && (localTripTextView.getLineCount()) > 3) {

	                                    localTripMessageLyt.setClickable(true);
	                                    localmoreLink.setText(getString(R.string._more_message));
	                                    localmoreLink.setVisibility(View.VISIBLE);
	                                }
	                            }
	                        });
	                    } catch (Exception e) {
	                    	CleartripUtils.handleException(e);
						}

	            } else {
	                localTripMessageLyt.setClickable(true);

	                int afterNoMessageSize = tripDetailsInfo.getMessages().size() - 1;
	                if (afterNoMessageSize == 1) {
	                    localmoreLink.setText(afterNoMessageSize + (getString(R.string._more_message)));
	                } else {
	                    localmoreLink.setText(afterNoMessageSize + getString(R.string._more_messages));
	                }

	                localmoreLink.setVisibility(View.VISIBLE);
	            }
			}else {
				localTripMessageLyt.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if (localTripMessageLyt != null) {
				localTripMessageLyt.setVisibility(View.GONE);
			}
		 CleartripUtils.handleException(e);
		}
	}

	/**
	 * The Uber bar starts hidden and is shown only for bookings not in status Q or K, when Uber is
	 * enabled and the trip end time is not in the past.
	 */
	public void handleUber() {

		uber_bt_container.setVisibility(View.GONE);
		
		try {
			if ((tripDetailsInfo.getBooking_status() != null)
					&& !"Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
					&& !"K".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
					&& PropertyUtil.isUberEnabled(this)) {

				if (!DateUtils.isDateInPast(DateUtils.dateFromString(tripDetailsInfo.getEnd_date_time(),
						DateUtils.yyyyMMddTHHmmssZ))) {

					boolean is_trip_valid = UberUtils.isUpcomingTripForUber("16", tripDetailsInfo, this, true).is_trip_valid;

					// A ride-valid trip shows the bar in connect-only mode by setting
					// isconnectUber to false. Otherwise the bar appears only for users not yet
					// connected, with isconnectUber left true. Both cases add 70 units of bottom
					// padding so the bar does not cover the details.
					if (is_trip_valid) {

						uber_bt_container.setVisibility(View.VISIBLE);
						trip_details_container.setPadding(0, 0, 0,
								CleartripDeviceUtils.convertPixelToDp(70, this));
						uber_text.setText("GET THERE WITH UBER");
						isconnectUber = false;
					} else if (!mPreferencesManager.getIsUberConnected()) {
						uber_bt_container.setVisibility(View.VISIBLE);
						trip_details_container.setPadding(0, 0, 0,
								CleartripDeviceUtils.convertPixelToDp(70, this));
					}
				}

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

}
