/*
 * Shows the confirmation screen after a flight, hotel or train booking and records the analytics
 * for it. onCreate reads the TripConfirmationModel saved in PreferencesManager, starts a
 * background trip-details request through cacheTripDetails, and fills the header, content, price,
 * payment-mode and trip-id views for the booked product. It then updates personalization caches,
 * in-app notifications and analytics events; logToLocalytics, sendConfirmationLogsForConvFee and
 * logPriceLockConfirmationEvent build the per-product event maps. The tripType field is set in
 * onCreate, and the branching in onCreate, logToLocalytics, onBackPressed, getScreenName and
 * getConversionLablel depends on it. Each method first asks HanselCrashReporter for a patch, and
 * when one is returned the patch runs in place of the method's own body.
 */
package com.quanetia.android.activity.common;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.trips.BackGroundTripDetailsHandler;
import com.quanetia.android.common.Product;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.common.TripConfirmationModel;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.notification.TripsInAppModel;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.InAppPreferences;
import com.quanetia.android.utils.InAppUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirBookEvents;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAir_ChargedEvent;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.moe.pushlibrary.MoEHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Confirmation screen for a completed booking. It also listens for clicks on the trip-details
 * view, the seal image and the share button.
 */
@HanselInclude
public class TripConfirmationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Views looked up in onCreate and filled according to tripType. They stay null if the lookups
	 * in onCreate throw first.
	 */
	private TextView							bookingisDoneHeader, bookingContent, bookingPrice, paymentMode, bookingTripId;
	private ImageView	bannerSeal, bannerImage;
	/**
	 * Response-time string from appLogResponseTime, set only for flights in onCreate.
	 * logToLocalytics sends it as the "t" entry of the flight map.
	 */
	private String time;
	TripConfirmationModel tripConfirmationModel;
	/**
	 * Assigned in the hotel branch of onCreate and in getHotelsSearchCriteria, and stays null for
	 * other products. The hotel logging code reads selectedHotel and hotelItinerary from it.
	 */
	protected HotelStoreData hotelStoreData = null;
	/**
	 * This field is static, so every instance of this activity shares it. It is set in onCreate's
	 * hotel branch and in getHotelsSearchCriteria, and onBackPressed passes it to clearHotelData.
	 */
	protected static HotelsPreferenceManager hotelPreferencesManager;
	private Button shareBtn ;
	private LinearLayout shareLyt ;
	/**
	 * Trip id taken from the confirmation model. It is the key for the trip-details request, the
	 * in-app notification model, the booking events and the text shown in bookingTripId.
	 */
	String tripRef ;
	/**
	 * Product name from the model, compared with Product.*.getName(). If onCreate throws before
	 * this is set, it stays null and every product branch in the class is skipped.
	 */
	String tripType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When a patch is registered for onCreate, the patch runs instead of the body and the
		// method returns without calling super.
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}

		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.activity_trip_confirmation);

		// The model is read outside any try block, so it must be present. A null model ends
		// onCreate with an exception at getTripId.
		tripConfirmationModel = PreferencesManager.instance().getTripConfirmationModel();
		tripRef = tripConfirmationModel.getTripId();

		// Starts the trip-details request before any view is filled. It only does anything for
		// logged-in users.
		cacheTripDetails(tripRef);

		// Wraps the whole view setup. A failure here goes to handleException and skips the rest of
		// this block, but the analytics blocks further down still run.
		try {
			RateTheAppUtils.setConfirmationFlag(this, true);
			RateTheAppUtils.setConfirmationNextLaunchFlag(this, true);
			// Refreshes the profile and wallet data only for logged-in users. onCreate later reads
			// the stored wallet data for the "hm_w" attribute.
			if (mPreferencesManager.getUserLoggedStatus()) {
				CleartripUtils.getUserProfileWalletData(mPreferencesManager, self,
						asyncHttpClient, null, null);
			}

			findViewById(R.id.view_trip_details_trip_confirmation)
					.setOnClickListener(this);

			bannerImage = (ImageView) findViewById(R.id.image_view_banner_trip_confirmation);
			bannerSeal = (ImageView) findViewById(R.id.booking_seal_trip_confirmation);
			bookingContent = (TextView) findViewById(R.id.booking_content_trip_confirmation);
			bookingPrice = (TextView) findViewById(R.id.booking_price_trip_confirmation);
			paymentMode = (TextView) findViewById(R.id.booking_payment_mode_trip_confirmation);
			bookingTripId = (TextView) findViewById(R.id.booking_trip_id_content_trip_confirmation);
			bookingisDoneHeader = (TextView) findViewById(R.id.booking_header_trip_confirmation);
			shareBtn=(Button)findViewById(R.id.shareBtn);
			shareLyt=(LinearLayout)findViewById(R.id.shareLyt);
			shareBtn.setOnClickListener(this);

			tripType = tripConfirmationModel.getTripType();
			
		    // Shared cache that records the last booked flight and hotel below.
		    PersonalizationManager pmCache = PersonalizationManager.getInstance();

			// Kept in its own try so that a failure here does not abort the view setup that
			// follows.
			try {
				AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
				bannerImage.setBackgroundResource(R.drawable.air_banner);
				
				// A non-null FlexiPay means the fare is only held, with the rest of the amount due
				// by the expiry date. The screen then shows the hold texts instead of the plain
				// payment details.
				if (tripConfirmationModel.getFlexiPay() != null) {
					bookingisDoneHeader.setText(getString(R.string.holding_your_fare));
					String confirmString;
					try {
						// Prefers the "Confirmation1" template from the price-lock messages and
						// fills <LOCK_FEE>, <AMOUNT>, <DEST> and <TIME>. If that template is
						// missing or empty, it uses the holding_you_fare_msg resource, whose
						// tokens are <FEE> and <DESTINATION>. <TIME> is the depart date formatted
						// with DateUtils.ddMMM.
						if(tripConfirmationModel.getFlexiPay().getPriceLockMessages()!=null && !TextUtils.isEmpty((CharSequence) tripConfirmationModel.getFlexiPay().getPriceLockMessages().get("Confirmation1")))
							confirmString = tripConfirmationModel.getFlexiPay().getPriceLockMessages().get("Confirmation1").replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(self, tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount())).replace("<AMOUNT>", tripConfirmationModel.getPaymentAmount()).replace("<DEST>", tripConfirmationModel.getTripContent()).replace("<TIME>", DateUtils.ddMMM.format(tripConfirmationModel.getDepartDate()));
						else
							confirmString = getString(R.string.holding_you_fare_msg).replace("<FEE>",CleartripUtils.getFareWithCurrencySymbol(self, tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount())).replace("<AMOUNT>", tripConfirmationModel.getPaymentAmount()).replace("<DESTINATION>", tripConfirmationModel.getTripContent()).replace("<TIME>", DateUtils.ddMMM.format(tripConfirmationModel.getDepartDate()));
							
					} catch (Exception e) {
						// This fallback does not replace <TIME>, so any <TIME> token in the
						// resource text is shown as it stands.
						confirmString = getString(R.string.holding_you_fare_msg).replace("<FEE>",CleartripUtils.getFareWithCurrencySymbol(self, tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount())).replace("<AMOUNT>", tripConfirmationModel.getPaymentAmount()).replace("<DESTINATION>", tripConfirmationModel.getTripContent());
						CleartripUtils.handleException(e);
					}
					// The hold amount with its currency symbol, or "" when the formatter returns
					// null. It is one of the substrings made bold in the text below.
					String priceHold=CleartripUtils.getFareWithCurrencySymbol(self, tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount())!=null?CleartripUtils.getFareWithCurrencySymbol(self, tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount()).toString():"";
					// makeSectionOfTextBold bolds each of these strings where it appears in
					// confirmString: the amount, the hold fee, the expiry date and the trip
					// content.
					String args[] = { tripConfirmationModel.getPaymentAmount(), priceHold,tripConfirmationModel.getFlexiPay().getFlexiPayExpiryDate(),tripConfirmationModel.getTripContent() };
					bookingContent.setText(CleartripStringUtils.makeSectionOfTextBold(confirmString, args));

					bookingPrice.setText(getString(R.string.you_pay));
					
					 try {
						   // The expiry date fills the <TIME> token of both "pay later" messages
						   // below.
						   String payLaterExpiry = tripConfirmationModel.getFlexiPay().getFlexiPayExpiryDate();
						   String payLaterPrice="";
						   try {
								// Remaining amount is the total without currency minus the hold
								// amount. For example, "5000" minus "500" gives "4500.0", which is
								// then formatted with the currency symbol. If either number fails
								// to parse, payLaterPrice stays "".
								payLaterPrice=String.valueOf(Double.parseDouble(tripConfirmationModel.getPriceWithOutCurrencySymbol()) - Double.parseDouble(tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount()));
								payLaterPrice=CleartripUtils.getFareWithCurrencySymbol(self,payLaterPrice).toString();
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						   
						   // Prefers the server's "Confirmation2" template. <AMOUNT> becomes the
						   // remaining amount and <TIME> the expiry date, and the four values in
						   // msgStrArgs are made bold.
						   if(tripConfirmationModel.getFlexiPay()!= null && tripConfirmationModel.getFlexiPay().getPriceLockMessages() !=null && tripConfirmationModel.getFlexiPay().getPriceLockMessages().get("Confirmation2")!=null){
							   String msgStr = tripConfirmationModel.getFlexiPay().getPriceLockMessages().get("Confirmation2");
							   String msgStrArgs[] = { tripConfirmationModel.getPaymentAmount(), tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount(), tripConfirmationModel.getFlexiPay().getFlexiPayExpiryDate(), payLaterPrice };
							   String toConfirmationPayment = msgStr.replace("<AMOUNT>", payLaterPrice).replace("<TIME>", payLaterExpiry);
							   paymentMode.setText(CleartripStringUtils.makeSectionOfTextBold(toConfirmationPayment, msgStrArgs));
						   }else{
						       paymentMode.setText(getString(R.string.you_pay_msg).replace("<AMOUNT>", payLaterPrice).replace("<TIME>", payLaterExpiry));
						   }
						} catch (Exception e) {
							CleartripUtils.handleException(e);
							// Last-resort text: the amount is left blank and only the expiry date
							// is filled in.
							paymentMode.setText(getString(R.string.you_pay_msg).replace("<AMOUNT>", "").replace("<TIME>", tripConfirmationModel.getFlexiPay().getFlexiPayExpiryDate()));

					}
				} 
				else {
					// A fully paid flight shows the model's content, amount and payment type as
					// they are.
					bookingContent.setText(tripConfirmationModel.getTripContent());
					bookingPrice.setText(tripConfirmationModel.getPaymentAmount());
					paymentMode.setText(tripConfirmationModel.getPaymentType());
				}
				// displaying reference number
				
				bookingTripId.setText(tripRef);
				
				// The share layout is hidden for every product branch in this method.
				shareLyt.setVisibility(View.GONE);
				
				try {
					// Cancels any pending flights in-app notification and stores a "confirmed"
					// TripsInAppModel for this trip. It saves the in-app store before triggering
					// the notification for the model, then logs the trigger with nt=cin.
					if(PropertyUtil.isInAppNotifEnabled(self)) {
						
						InAppUtils.cancelTriggeredInAppNotification(self, "inapp_flights_notification");
						
						TripsInAppModel model = new TripsInAppModel(this.tripRef, tripConfirmationModel.getDepartDate(), tripConfirmationModel.getReturnDate(), "confirmed",false);
						InAppPreferences.getInstance().addModelInList(model);
						InAppPreferences.saveInAppStoreData();
						
						InAppUtils.triggerTripNotification(model, self);
						HashMap map = new HashMap();
						map.put("nt", "cin");
						
						addEventsToLogs(LocalyticsConstants.FLIGHT_IN_APP_NOTIFICATION_TRIGGERED,map,false);
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				
				try {
					// The last booked flight is only recorded for one-way, non-multicity searches.
					// The key is "FROM_TO" built from the search criteria.
					if (!mPreferencesManager.issMulticity()) {
						SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
						if (searchCriteria.isOneWay()) {
							String key = searchCriteria.getFrom() + "_"+ searchCriteria.getTo();
							Flight flight = null;
							// Domestic searches store the clicked flight as a Flight.
							// International searches store an InternationalJsonV2Solution, and the
							// flight is taken from its getClickedFlight.
							if (searchCriteria.isDomestic()) {
								flight = CleartripSerializer
										.deserialize(
												mPreferencesManager
														.getClickedFlight(),
												Flight.class,
												"TripConfirmation_OneWay");
							} else {
								flight = CleartripSerializer
										.deserialize(
												mPreferencesManager
														.getClickedFlight(),
												InternationalJsonV2Solution.class,
												"TripConfirmation_OneWay")
										.getClickedFlight();

							}
							if (flight != null) {
								List<Leg> legs = flight.getLegs();
								String value = flight.getisHbag() ? "1" : "0";
								// The value joins getAc and getFn of each leg, each followed by
								// "_", and ends with "1" or "0" from getisHbag. For example, two
								// legs returning ("X","1") and ("Y","2") with getisHbag true give
								// "X_1_Y_2_1".
								StringBuilder hashMapValue = new StringBuilder();
								for (Leg leg : legs) {
									hashMapValue.append(leg.getAc() + "_"
											+ leg.getFn() + "_");
								}
								hashMapValue.append(value);

								pmCache.putLastBookedFlight(
										key,
										hashMapValue
												.toString());

							}
						}
					}
				} catch (Exception ex) {
					CleartripUtils.handleException(ex);
				}
				
				// Each analytics call below has its own try, so one failing event does not stop
				// the others.
				try {
					CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_confirmation",getpageLoadTime(), "n/a", "n/a", self);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			
				try{
					ClevertapAir_ChargedEvent.addChargedEvent(mPreferencesManager.getSearchCriteria(), tripConfirmationModel, "AIR",self);
				} catch (Exception e) {
				  CleartripUtils.handleException(e);
				}
				
				try{
					// Held fares send a hold-booking event with the hold amount and expiry date.
					// All other flights send a confirmed-booking event.
					if(tripConfirmationModel != null && tripConfirmationModel.getFlexiPay()!=null){
						String flexiPayHoldAmount=tripConfirmationModel.getFlexiPay().getFlexiPayHoldAmount();
						String flexiPayExpiringDate=tripConfirmationModel.getFlexiPay().getFlexiPayExpiryDate();
						CleverTap_AirBookEvents.addHoldBookingEventToClevertap(mPreferencesManager.getSearchCriteria(), tripRef,self,flexiPayHoldAmount,flexiPayExpiringDate);
					} else {
						CleverTap_AirBookEvents.addConfirmedBookingEventToClevertap(mPreferencesManager.getSearchCriteria(), tripRef, self);
					}
				} catch (Exception e) {
				  CleartripUtils.handleException(e);
				}
					
			} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
				// Hotels start with the plain content, amount and payment type. The pay-at-hotel
				// and part-pay checks below may then replace them.
				bookingContent.setText(tripConfirmationModel.getTripContent());
				bookingPrice.setText(tripConfirmationModel.getPaymentAmount());
				paymentMode.setText(tripConfirmationModel.getPaymentType());
				bookingTripId.setText(tripRef);
				
				// Header depends on the pay-at-hotel and pay-at-hotel-with-card flags
				if ("true".equalsIgnoreCase(
						tripConfirmationModel.isPaymAtHotel())) {

					// The string flags are compared with "true" ignoring case. With pay-at-hotel
					// and card, the header is reservation_confirmed only when the card is needed
					// in the book flow, otherwise "Room reserved". Without pay-at-hotel, the
					// header keeps the layout's text.
					if ("true".equalsIgnoreCase(
							tripConfirmationModel.getIsPahcc())) {
						if ("true".equalsIgnoreCase(tripConfirmationModel
								.getIsPahccRequiredInBookFlow()))
							bookingisDoneHeader
									.setText(getString(R.string.reservation_confirmed));
						else {
							bookingisDoneHeader.setText("Room reserved");
						}
					} else
						bookingisDoneHeader
								.setText(getString(R.string.reservation_confirmed));
				}

				// Part-payable bookings override the header, price label and payment text and swap
				// the seal image. This check runs after the pay-at-hotel checks, so its header
				// wins.
				if(tripConfirmationModel.isPartPayable()){
					bookingisDoneHeader.setText(getString(R.string.booking_confirmed_but));
					bookingContent.setText(tripConfirmationModel.getTripContent());
					bookingPrice.setText(getString(R.string.you_pay_the_remaining));
					paymentMode.setText(tripConfirmationModel.getPaymentMode());
					bannerSeal.setBackground(ContextCompat.getDrawable(this, R.drawable.part_pay_confirmation_seal));
				}
				// Shows the hotel image in the banner, with hotel_img_na as the placeholder image.
				CleartripImageLoader.loadImageToCenterCenter(this,
						tripConfirmationModel.getHotelImageUrl(),
						R.drawable.hotel_img_na, bannerImage);
				shareLyt.setVisibility(View.GONE);
				
				try {
					hotelPreferencesManager = HotelsPreferenceManager
							.instance(this);
					hotelStoreData = HotelStoreData
							.getInstanceFromContext();

					// Prefers the in-memory selected hotel and falls back to the copy cached in
					// preferences.
					Hotel selectedHotel = hotelStoreData.selectedHotel;
					if (selectedHotel == null) {

						selectedHotel = HtlPrefCacheManager.instance()
								.getSelectedHotel();
					}

					if (selectedHotel != null) {
						HotelStaticData currentHotel = selectedHotel
								.getStaticData();

						// Records this hotel as the last booked one for the search city. It then
						// clears the last-visited entry for that city by storing null.
						if (currentHotel != null) {
							(pmCache).putLastBookedHotel(
									hotelPreferencesManager
											.getHotelSearchCriteria()
											.getCity(), currentHotel.getId());

							
							(pmCache).putLastVisitedHotel(
									hotelPreferencesManager
											.getHotelSearchCriteria()
											.getCity(), null);

						}
					}
				} catch (Exception ex) {
					CleartripUtils.handleException(ex);
				}
				
			} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {
				bannerImage.setBackgroundResource(R.drawable.train_banner);
				bookingContent.setText(tripConfirmationModel.getTripContent());
				bookingPrice.setText(tripConfirmationModel.getPaymentAmount());
				paymentMode.setText(tripConfirmationModel.getPaymentType());
				bookingTripId.setText(tripRef);	
				shareLyt.setVisibility(View.GONE);
			}

			// The seal animation plays once on open and again on every tap of the seal, as handled
			// in onClick.
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.seal_animation);
			bannerSeal.startAnimation(animation);
			bannerSeal.setOnClickListener(this);

			// Refresh trips data for logged-in users
			if (mPreferencesManager.getUserLoggedStatus()) {
				// Refreshes the trips list for logged-in users so the new booking can appear
				// there.
				CleartripUtils.fetchTripsData(asyncHttpClient,
						mPreferencesManager, this);
			}
			RateTheAppUtils.incrementConfirmedBookingCount(this);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

		// Second block: first-booking, Branch, Localytics and summary events. It runs even if the
		// view setup above failed.
		try {
			if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
				// The first-flight flag is cleared right after logging, so this event fires once
				// per install state. The map takes trip_id from mPreferencesManager.getTripId,
				// while the Apsalar array uses tripRef.
				if(mPreferencesManager.isFirstFlightBook()) {
					HashMap flightMap = new HashMap();
					flightMap.put("product", "flight");
					flightMap.put("trip_id", mPreferencesManager.getTripId());
					List<Object> objectList = new ArrayList<Object>();
					objectList.add("product");
					objectList.add("flight");
					objectList.add("trip_id");
					objectList.add(tripRef);
					objectList.add("amount");
					objectList.add(tripConfirmationModel.getPaymentAmount());
					// Apsalar.event receives the list flattened as alternating keys and values:
					// product, trip_id and amount.
					Apsalar.event(LocalyticsConstants.FLIGHT_FIRST_BOOKING.getEventName(), objectList.toArray());
					addEventsToLogs(LocalyticsConstants.FLIGHT_FIRST_BOOKING, flightMap, this.appRestoryedBySystem);
					mPreferencesManager.setFirstFlightBook(false);
				}

				BranchUtils.logToBranch(mPreferencesManager, self, tripRef, tripConfirmationModel.getPaymentAmount(), "flight_confirmation");
				logToLocalytics();

				HashMap<String, String> ItineraryMapFlight = new HashMap<String, String>();
				ItineraryMapFlight.put("{itinerary_id}",mPreferencesManager.getItinerary());
				// Records step five of the flight flow in the summary, keyed by the stored
				// itinerary id.
				logToSummary(this, "STEP5", mPreferencesManager, ItineraryMapFlight);
			} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
				// Same once-only pattern as flights. Here both the map and the Apsalar array carry
				// tripRef and the amount.
				if(mPreferencesManager.isFirstHotelBook()) {
					HashMap hotelMap = new HashMap();
					hotelMap.put("product", "hotel");
					hotelMap.put("trip_id", tripRef);
					hotelMap.put("amount", tripConfirmationModel.getPaymentAmount());
					List<Object> objectList = new ArrayList<Object>();
					objectList.add("product");
					objectList.add("hotel");
					objectList.add("trip_id");
					objectList.add(tripRef);
					objectList.add("amount");
					objectList.add(tripConfirmationModel.getPaymentAmount());
					Apsalar.event(LocalyticsConstants.HOTEL_FIRST_BOOKING.getEventName(), objectList.toArray());
					addEventsToLogs(LocalyticsConstants.HOTEL_FIRST_BOOKING, hotelMap, this.appRestoryedBySystem);
					mPreferencesManager.setFirstHotelBook(false);
				}
				BranchUtils.logToBranch(mPreferencesManager, self, tripRef, tripConfirmationModel.getPaymentAmount(), "hotel_confirmation");
				logToLocalytics();
				ArrayList<String> hotelIds = new ArrayList<String>();
				// Uses the in-memory selected hotel, or the one cached in preferences, to get the
				// hotel id for the Facebook purchase event. The event value is sent as "-1".
				Hotel fbHotel = hotelStoreData.selectedHotel != null ? hotelStoreData.selectedHotel
						: HtlPrefCacheManager.instance().getSelectedHotel();
				hotelIds.add(fbHotel.getStaticData()
						.getId());
				Bundle logFBParam = CleartripHotelUtils
						.getFacebookLoggingDefaultBundle(
								getHotelsSearchCriteria(), hotelIds);
				logFBParam.putString("fb_value", "-1");
				logFBParam.putString("fb_currency",
                        mPreferencesManager.getCurrencyPreference());
				CleartripUtils.logEventsToFacebookWithParam(self,
						"fb_mobile_purchase", logFBParam);
			} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {
				// Trains only send the logToLocalytics events from this block.
				logToLocalytics();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// Logging the analytics parameters.
		try {
			// Multicity and single flight searches log the rendering time and stop the trace under
			// different event names. Hotels only stop their trace, and trains do neither.
			if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
				if (mPreferencesManager.issMulticity()) {
					time = CleartripUtils.appLogResponseTime(self,
							activityRenderingData,
							LocalyticsConstants.FLT_MUL_CONFIRMATION
									.getEventName());
					stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION
							.getEventName());
				} else {
					time = CleartripUtils.appLogResponseTime(self,
							activityRenderingData,
							LocalyticsConstants.FLT_CONFIRMATION
									.getEventName());
					stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION
							.getEventName());
				}
			} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
				stopTrace(self, LocalyticsConstants.HTL_CONFIRMATION
						.getEventName());
			}
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}
		
		// Sets the wallet balance as the "hm_w" user attribute when wallet data is stored. This
		// line is outside every try block.
		WalletData walletBalance = mPreferencesManager.getUserWalletData();
		if (walletBalance != null){
			mHelper.setUserAttribute("hm_w", walletBalance.getWalletBalance());
		}
	}

	/**
	 * Requests the trip details in the background for logged-in users, with
	 * BackGroundTripDetailsHandler receiving the response. The hash stored for this trip is sent
	 * as mhash, for example "T1?mhash=&extended_info=Y" when no hash is stored for tripRef "T1".
	 */
	private void cacheTripDetails(final String tripRef) {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "cacheTripDetails", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tripRef}).toPatchJoinPoint());
			return;
		}

		try {
			if (mPreferencesManager.getUserLoggedStatus()) {
				// Gson needs a TypeToken to deserialize the stored JSON as Map<String, String>.
				Type type = new TypeToken<Map<String, String>>(){}.getType();
				Map<String, String> tripDetailsHash = CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(),type, "showTripDetails");
				BackGroundTripDetailsHandler handler = new BackGroundTripDetailsHandler(
						this.getApplicationContext(), tripRef);

				asyncHttpClient.addHeader("Accept", "text/json");
				String modificationHash = "";
				try {
					// The hash stays "" when the map is missing or empty, or has no entry for this
					// trip.
					if (tripDetailsHash != null && tripDetailsHash.size() > 0
							&& tripDetailsHash.containsKey(tripRef))
						modificationHash = tripDetailsHash.get(tripRef);
				} catch (JsonSyntaxException e) {
					// Logs the trip ref to Crashlytics alongside the handled exception.
					Crashlytics.log(Log.ERROR, "tripRef", tripRef);
					CleartripUtils.handleException(e);
				}

				asyncHttpClient.get(this.getApplicationContext(),
						"lcl_trp_details",
						tripRef + "?mhash=" + modificationHash
								+ "&extended_info=Y", handler);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Parses text in the "MM/dd/yyyy HH:mm:ss" pattern with the default locale and time zone. It
	 * returns null for null or non-matching input, because the exception is caught and only passed
	 * to handleException.
	 */
	public Date convertStringToDate(String dobString) {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "convertStringToDate", String.class);
		if (patch != null) {
			return (Date) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dobString}).toPatchJoinPoint());
		}

		Date convertedDob = null;
		DateFormat formatter = new SimpleDateFormat(
				"MM/dd/yyyy HH:mm:ss");
		try {
			convertedDob = formatter.parse(dobString);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return convertedDob;
	}

	/**
	 * Builds and logs the confirmation events for the current tripType: MoEHelper user attributes,
	 * the Localytics events through addEventsToLogs, and Facebook events. The flight branch also
	 * calls logPriceLockConfirmationEvent, and the hotel branch calls
	 * sendConfirmationLogsForConvFee.
	 */
	private void logToLocalytics() {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "logToLocalytics", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		try{
      		MoEHelper pushClient = MoEHelper.getInstance(getApplicationContext());
			if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				 // Base flight map from LogUtils. Its payment_type is read for the "lbf_p"
				 // attribute before trip, payment and login fields are added below.
				 HashMap<String ,Object> flightMapP = LogUtils.getFlightsMap();
				 try {
					 	// Attributes for the last booked flight: destination header, trip id,
					 	// payment type, depart date and booking time. They have their own try so
					 	// the events below still go out if these fail.
					 	pushClient.setUserAttribute("lbf_d", searchCriteria.getToHeader());
						pushClient.setUserAttribute("lbf",tripConfirmationModel.getTripId());
						pushClient.setUserAttribute("lbf_p", (String) flightMapP.get("payment_type"));
						pushClient.setUserAttribute("lbf_dt",searchCriteria.getDepartDate());
						pushClient.setUserAttribute("lbf_db", new Date());
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				 flightMapP.put("tripid",tripConfirmationModel.getTripId());
				 flightMapP.put("pt", commonStoreData.paymentDetails.getPaymentMode());
				 flightMapP.put("ctw", commonStoreData.paymentDetails.getIsWalletUsed());
				 // card_type and nbn are only added when payment details carry a value for them.
				 if(commonStoreData.paymentDetails.getCardType() != null){
					 flightMapP.put("card_type", commonStoreData.paymentDetails.getCardType());
				 }
				 if(commonStoreData.paymentDetails.getBankName() != null){
					 flightMapP.put("nbn", commonStoreData.paymentDetails.getBankName());
				 }
				 flightMapP.put("pt", commonStoreData.paymentDetails.getPaymentMode());
				 flightMapP.put("t",time);
				 flightMapP.put("ce", mPreferencesManager.getUserNameLogin());
				if (mPreferencesManager.isExpressway()) {
					addEventsToLogs(LocalyticsConstants.EXPRESSWAY_CONFIRMATION_VIEWED,flightMapP, this.appRestoryedBySystem);
				}
				// Multicity bookings log FLIGHT_CONFIRMATION with their own map and do not send
				// the price-lock event. Single searches use flightMapP and also log price lock.
				if(mPreferencesManager.issMulticity()){
					HashMap<String ,Object> mulFlightMapP = LogUtils.getMulFlightsMap();
					addEventsToLogs(LocalyticsConstants.FLIGHT_CONFIRMATION,mulFlightMapP, this.appRestoryedBySystem);
				}else{
					addEventsToLogs(LocalyticsConstants.FLIGHT_CONFIRMATION,flightMapP, this.appRestoryedBySystem);
					logPriceLockConfirmationEvent(flightMapP);
				}
				
				// Multicity bookings always count as domestic. Single searches choose domestic or
				// international from the search criteria.
				if(mPreferencesManager.issMulticity()){
					addEventsToLogs(LocalyticsConstants.FLIGHT_DOM_CONFIRMATION,flightMapP, this.appRestoryedBySystem);
				}else{
					if (searchCriteria.isDomestic()) {
						addEventsToLogs(
								LocalyticsConstants.FLIGHT_DOM_CONFIRMATION,
								flightMapP, this.appRestoryedBySystem);
					} else {
						addEventsToLogs(
								LocalyticsConstants.FLIGHT_INTL_CONFIRMATION,
								flightMapP, this.appRestoryedBySystem);
					}
				}
				
				// logging facebook events
				Bundle logFBParam = CleartripFlightUtils.getFacebookLoggingDefaultBundle(searchCriteria);
				// The Facebook purchase event is sent with value "-1" and the user's currency
				// preference.
				logFBParam.putString("fb_value", "-1");
				logFBParam.putString("fb_currency",
                        mPreferencesManager.getCurrencyPreference());
				CleartripUtils.logEventsToFacebookWithParam(self,
						"fb_mobile_purchase", logFBParam);
			} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
				// getHotelsSearchCriteria also reloads hotelPreferencesManager and hotelStoreData,
				// which the code below reads, so this call must come first.
				HotelSearchCriteria hotelSearchCriteria =  getHotelsSearchCriteria();
				
				HashMap<String, Object> hotelData = null;
				try {
					// hid, htar and hsar are added only when a selected hotel with static data is
					// found. ht is the property type of the first pt code, or "hotel" when there
					// is none.
					hotelData = LogUtils.getHotelData(hotelSearchCriteria, LogUtils.HotelLevel.AFTER_DETAILS);
					hotelData.put("tid", tripConfirmationModel.getTripId());
					Hotel hotel = hotelStoreData.selectedHotel;
					if (hotel == null) {
						hotel = HtlPrefCacheManager.instance().getSelectedHotel();
					}
					if (hotel != null){
						HotelStaticData hotelStaticData = hotel.getStaticData();
						
						if (hotelStaticData != null){
							hotelData.put("hid", hotelStaticData.getId());
							hotelData.put("htar", hotelStaticData.getTar());
							hotelData.put("hsar", hotelStaticData.getSr());
							String[] ptArray = hotelStaticData.getPt();
							if (ptArray != null && ptArray.length > 0){
								hotelData.put("ht", CleartripHotelUtils.getPropertyTypeByCode(ptArray[0]));
							}else{
								hotelData.put("ht", "hotel");
							}
						}
					}
					
					// The string flags become "t" when they equal "true" ignoring case, and "f"
					// otherwise, including when they are null.
					if((tripConfirmationModel.isPaymAtHotel() != null) && tripConfirmationModel.isPaymAtHotel().equalsIgnoreCase("true")){
						hotelData.put("pah", "t");
					}else{
						hotelData.put("pah", "f");
					}
					
					if((tripConfirmationModel.getIsPahcc() != null) && tripConfirmationModel.getIsPahcc().equalsIgnoreCase("true")){
						hotelData.put("pahCC", "t");
					}else{
						hotelData.put("pahCC", "f");
					}
					
					hotelData.put("tid", tripConfirmationModel.getTripId());
					// Tags the hotel as "360" only when the feature is on and the selected hotel's
					// getVts is "Y".
					if(PropertyUtil.isHotelVtsImagesEnabled(self)) {
						if(hotelStoreData!=null && hotelStoreData.selectedHotel!=null && hotelStoreData.selectedHotel.getStaticData()!=null && "Y".equalsIgnoreCase(hotelStoreData.selectedHotel.getStaticData().getVts())) {
							hotelData.put("hotelType", "360");
						}
					}
					try{
						hotelData.put("tripid", tripConfirmationModel.getTripId());
						hotelData.put("ce", mPreferencesManager.getUserNameLogin());
					}catch(Exception ex){
						CleartripUtils.handleException(ex);
					}
					addEventsToLogs(LocalyticsConstants.HOTEL_CONFIRMATION,hotelData, this.appRestoryedBySystem);
					sendConfirmationLogsForConvFee(tripConfirmationModel);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				
				try{
					// Prefers getN of the location object for the destination attribute and falls
					// back to getCy.
					if(hotelSearchCriteria.getLocationObject().getN() != null){
						pushClient.setUserAttribute("lbh_d", hotelSearchCriteria.getLocationObject().getN());
					}else{
						pushClient.setUserAttribute("lbh_d", hotelSearchCriteria.getLocationObject().getCy());
					}
					pushClient.setUserAttribute("lbh", tripConfirmationModel.getTripId());
					pushClient.setUserAttribute("lbh_p", (String)hotelData.get("payment_type"));
					pushClient.setUserAttribute("lbh_dt ",hotelSearchCriteria.getCheckinDate());
					pushClient.setUserAttribute("lbh_db", new Date());
				}catch(Exception ex){
					CleartripUtils.handleException(ex);
				}
				
				
				try{
					HashMap<String, String> eventMapCleverTap = new HashMap<String, String>();
					// NO_PAH_HOTEL_CONFIRMATION is sent only when pay-at-hotel was not selected
					// and getDaysDifference from now to check-in is under 365. For example, 30 is
					// logged, while 400 is skipped.
					if(!hotelStoreData.hotelItinerary.isPayAtHotelSelected()){
						long daysDifference = CleartripFlightUtils.getDaysDifference(new Date(),hotelSearchCriteria.getCheckinDate());
						if(daysDifference < 365){
							
							eventMapCleverTap.put("tid", tripConfirmationModel.getTripId());
							eventMapCleverTap.put("tripid", tripConfirmationModel.getTripId());
							eventMapCleverTap.put("ce", mPreferencesManager.getUserNameLogin());
							
							Apsalar.event(LocalyticsConstants.NO_PAH_HOTEL_CONFIRMATION.getEventName(), new JSONObject(eventMapCleverTap));
						}
					}
				}catch(Exception ex){
					CleartripUtils.handleException(ex);
				}
				
			} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {
				TrainsSearchCriteria trainSearchCriteria = mPreferencesManager
						.getTrainsSearchCriteria();
				
				HashMap<String, Object> trainData = LogUtils
						.getTrainData(trainSearchCriteria);
				// payment_type is set only when payment details exist.
				if (commonStoreData != null && commonStoreData.paymentDetails != null)
					trainData.put("payment_type",
							commonStoreData.paymentDetails.getPaymentMode());
				try{
					// Adds one detail for the payment mode: card_type for credit_card, bank_name
					// for netbanking, or the wallet model's name as wallet_sub_type for
					// third_party_wallet. The Facebook TrainBooked event is sent only when payment
					// details exist.
					if(commonStoreData != null && commonStoreData.paymentDetails != null){
						if(commonStoreData.paymentDetails.getPaymentMode() != null){
							if (commonStoreData.paymentDetails.getPaymentMode().equalsIgnoreCase("credit_card")){
								if(commonStoreData.paymentDetails.getCardType() != null){
									trainData.put("card_type",
											commonStoreData.paymentDetails.getCardType());
								}
							}else if(commonStoreData.paymentDetails.getPaymentMode().equalsIgnoreCase("netbanking")){
								if(commonStoreData.paymentDetails.getBankName() != null){
									trainData.put("bank_name",
											commonStoreData.paymentDetails.getBankName());
								}
							}else if(commonStoreData.paymentDetails.getPaymentMode().equalsIgnoreCase("third_party_wallet")){
								if(mPreferencesManager.getWalletModel() != null){
									if(mPreferencesManager.getWalletModel().getName() != null){
										trainData.put("wallet_sub_type",mPreferencesManager.getWalletModel().getName());
									}
								}
							}
						}
						CleartripUtils.logEventsToFacebook("TrainBooked",facebookEventslogger);
					}
				}catch(Exception ex){
					CleartripUtils.handleException(ex);
				}
				
				try{
					TrainsSearchCriteria trainSearchCriteria2 = mPreferencesManager.getTrainsSearchCriteria();
					// Attributes for the last booked train: trip id, depart date, destination
					// header and booking time.
					pushClient.setUserAttribute("lbt", tripConfirmationModel.getTripId());
					pushClient.setUserAttribute("lbt_dt",trainSearchCriteria2.getDepartDate());
					pushClient.setUserAttribute("lbt_d",trainSearchCriteria2.getToHeader());
					pushClient.setUserAttribute("lbt_db", new Date());
			}catch(Exception ex){
				CleartripUtils.handleException(ex);
			}
				trainData.put("tripid", tripConfirmationModel.getTripId());
				addEventsToLogs(LocalyticsConstants.TRAIN_CONFIRMATION,
						trainData, this.appRestoryedBySystem);
			}
		}catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
	}

	/**
	 * Logs HOTEL_CONVENIANCE_FEE_CONFIRMATION with the itinerary, trip id and "t"/"f" flags for
	 * part-pay, pay-at-hotel and pay-at-hotel-with-card. total, cp and ce are added only when
	 * non-empty. Nothing is logged for a null model.
	 */
	private void sendConfirmationLogsForConvFee(TripConfirmationModel tripConfirmationModel) {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "sendConfirmationLogsForConvFee", TripConfirmationModel.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tripConfirmationModel}).toPatchJoinPoint());
			return;
		}

		try {
			HashMap logsMap = new HashMap();
			if(tripConfirmationModel != null){

				logsMap.put("itn", mPreferencesManager.getItinerary());
				logsMap.put("tid", tripConfirmationModel.getTripId());
				if(tripConfirmationModel.isPartPayable()){
					logsMap.put("partpay", "t");
				}else{
					logsMap.put("partpay", "f");
				}
				
				if((tripConfirmationModel.isPaymAtHotel() != null) && tripConfirmationModel.isPaymAtHotel().equalsIgnoreCase("true")){
					logsMap.put("pah", "t");
				}else{
					logsMap.put("pah", "f");
				}
				
				if((tripConfirmationModel.getIsPahcc() != null) && tripConfirmationModel.getIsPahcc().equalsIgnoreCase("true")){
					logsMap.put("pahCC", "t");
				}else{
					logsMap.put("pahCC", "f");
				}
				
				if(!TextUtils.isEmpty(tripConfirmationModel.getPriceWithOutCurrencySymbol())){
					logsMap.put("total", tripConfirmationModel.getPriceWithOutCurrencySymbol());
				}
				
				if(!TextUtils.isEmpty(mPreferencesManager.getUserMobileNumber())){
					logsMap.put("cp", mPreferencesManager.getUserMobileNumber().toString());
				}
				
				if(!TextUtils.isEmpty(mPreferencesManager.getUserNameLogin())){
					logsMap.put("ce", mPreferencesManager.getUserNameLogin().toString());
				}
				
				addEventsToLogs(LocalyticsConstants.HOTEL_CONVENIANCE_FEE_CONFIRMATION, logsMap, this.appRestoryedBySystem);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Builds and logs FLIGHT_PRICE_LOCK_CONFIRMATION. When FlightPrefManager holds FlexiPay
	 * analytics data, that data is used without its "plav" entry. Otherwise the map is built from
	 * the itinerary price-lock events plus booking, extras, price and payment details, with pt,
	 * nbn and ctw drawn from mapP or the payment details. The tid entry and the log call sit
	 * outside the inner try, so whatever was put before a failure is still logged.
	 */
	private void logPriceLockConfirmationEvent(HashMap<String, Object> mapP) {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "logPriceLockConfirmationEvent", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mapP}).toPatchJoinPoint());
			return;
		}

		try {
			HashMap eventData = FlightPrefManager.getInstance().getFlexiPayAnalyticsData();
			try{
				if(eventData!=null)
					eventData.remove("plav");

				else{
					FlightPriceEntity flightFareEntity = FarePreferenceManager.instance().getFlightFareEntity();
					eventData = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self, mPreferencesManager.isExpressway(), FlightPrefManager.getInstance().isFlightPartPayEnabled());	

					eventData.remove("plav");
					// With part-pay enabled, bt is "hold" and fbp is "NA". Otherwise bt is "full"
					// and fbp is the fare entity's total price.
					if(FlightPrefManager.getInstance().isFlightPartPayEnabled()){
						eventData.put("bt", "hold");
						eventData.put("fbp", "NA");
					} else{
						eventData.put("bt", "full");
						eventData.put("fbp", flightFareEntity.getTotalPrice());
						
					}
					
					if (storeData != null){
						if(storeData.insuranceSelected){
							eventData.put("ins", "t");
						}else{
							eventData.put("ins", "f");
						}
						// ms is "f" when there are no meal or baggage requests or the stored SSR
						// response is empty, and "t" otherwise. The ins and ms flags are only set
						// when storeData exists.
						if((storeData.mealAndBaggageRequests == null || storeData.mealAndBaggageRequests.size() <= 0) || mPreferencesManager.getSsrResponse().length() <= 0){
							eventData.put("ms", "f");
						}else{
							eventData.put("ms", "t");
						}
					}
					
					eventData.put("bvo", flightFareEntity.getBasePrice());
					eventData.put("bvf", tripConfirmationModel.getPaymentAmount());
					
					if(commonStoreData != null && commonStoreData.paymentDetails != null) {
						// For payment mode "TW", known wallet values map to short codes, so
						// "MOBIKWIK_WALLET" becomes "mk". Any other wallet value is stored as it
						// is. Non-TW modes copy pt from mapP.
						if("TW".equalsIgnoreCase(commonStoreData.paymentDetails.getPaymentMode())) {
							if("PAYTM_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "pt");
							}
							else if("MOBIKWIK_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "mk");
							}
							else if("PAYU_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "pu");
							}
							else if("OLA_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "ola");
							}
							else if("MASTERPASS_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "mpass");
							}
							else if("HDFC_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
								eventData.put("pt", "hdfc");
							}
							else {
								eventData.put("pt",mPreferencesManager.getWalletModel().getValue());
							}
						}
						else {
							eventData.put("pt", mapP.get("pt"));
						}
					} else {
						eventData.put("pt",mapP.get("pt"));
					}


					// ctw is "y" only when isWalletUsed equals "yes" ignoring case.
					if(commonStoreData != null && commonStoreData.paymentDetails != null && "yes".equalsIgnoreCase(commonStoreData.paymentDetails.getIsWalletUsed())){
						eventData.put("ctw", "y");
					}  else {
						eventData.put("ctw", "n");
					}					
					eventData.put("nbn", mapP.get("nbn"));
					eventData.put("cpns", flightFareEntity.getCouponDiscount());
					eventData.put("cpna", PreferencesManager.instance().getAppliedCouponCode());
				}
			}catch(Exception ex){
				CleartripUtils.handleException(ex);
			}
			eventData.put("tid", tripConfirmationModel.getTripId());
			addEventsToLogs(LocalyticsConstants.FLIGHT_PRICE_LOCK_CONFIRMATION,
					eventData, this.appRestoryedBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Returns true unless a patch supplies the answer.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
			return;
		}

		// The trip-details view opens the full trip details for this trip, and a tap on the seal
		// replays its animation. The share button is registered in onCreate but falls to default
		// here.
		switch (v.getId()) {

		case R.id.view_trip_details_trip_confirmation:
			TripUtils.launchCompleteTripDetails(tripConfirmationModel.getTripId(), this, true);
			break;

		case R.id.booking_seal_trip_confirmation:
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.seal_animation);
			bannerSeal.startAnimation(animation);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the meals and baggage store data for flights, or the hotel data for hotels, then
	 * finishes and goes to the home screen. Activities and trains have no cleanup.
	 */
	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		super.onBackPressed();
		if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
			CleartripFlightUtilsJsonV3.clearMealsAndBaggageStoreData(storeData);
		} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
			CleartripHotelUtils.clearHotelData(hotelPreferencesManager, true);
		} else if (Product.ACTIVITIES.getName().equals(tripType)) {

		} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {

		}
		finish();
		goToHomeActivity(true);
	}

	/**
	 * Returns the analytics screen name for tripType, with expressway flights getting their own
	 * name. Any other type falls back to the class's simple name.
	 */
	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}

		if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
			if (mPreferencesManager.isExpressway()) {
				return LocalyticsConstants.FLIGHTS_EXPRESSWAY_CONFIRMATION
						.getEventName();
			} else {
				return LocalyticsConstants.FLT_CONFIRMATION.getEventName();
			}
		} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
			return LocalyticsConstants.HOTEL_CONFIRMATION.getEventName();
		} else if (Product.ACTIVITIES.getName().equals(tripType)) {
			return LocalyticsConstants.ACTIVITES_CONFIRMATION.getEventName();
		} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {
			return LocalyticsConstants.TRAINS_CONFIRMATION.getEventName();
		} else {
			return TripConfirmationActivity.class.getSimpleName();
		}
	}

	/**
	 * Returns a fixed conversion label for flights, hotels and trains. Activities and unknown
	 * types return "".
	 */
	@Override
	protected String getConversionLablel() {
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "getConversionLablel", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}

		if (Product.TRAVEL_FLIGHTS.getName().equals(tripType)) {
			return "CsowCPuT4VsQs63v2gM";
		} else if (Product.TRAVEL_HOTELS.getName().equals(tripType)) {
			return "mW3OCK-w4VsQs63v2gM";
		} else if (Product.ACTIVITIES.getName().equals(tripType)) {
		} else if (Product.TRAVEL_TRAINS.getName().equals(tripType)) {
			return "9IvYCKOQ4VsQs63v2gM";
		}
		return "";
	}

	/**
	 * Besides returning the hotel search criteria, this reloads the hotelPreferencesManager and
	 * hotelStoreData fields. Callers that read those fields afterwards depend on that.
	 */
	public HotelSearchCriteria getHotelsSearchCriteria(){
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "getHotelsSearchCriteria", null);
		if (patch != null) {
			return (HotelSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}

		hotelPreferencesManager = HotelsPreferenceManager.instance(this);
		hotelStoreData = HotelStoreData.getInstanceFromContext();
		HotelSearchCriteria hotelSearchCriteria =  hotelPreferencesManager
				.getHotelSearchCriteria();
		
		return hotelSearchCriteria;
	}

	@Override
	protected void onResume(){
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		super.onResume();
		// Clears the shared trip-modified flag each time the screen resumes.
		StoreData.getInstance().isTripModified = false;
	}

	@Override
	protected void onDestroy(){
		Patch patch = HanselCrashReporter.getPatch(TripConfirmationActivity.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}

		// The only behaviour beyond the patch check is the call to super.
		super.onDestroy();
	}
}
