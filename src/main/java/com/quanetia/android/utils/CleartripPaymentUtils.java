/*
 * Turns a successful payment response into a confirmation screen and sends the analytics that go
 * with it. callTripConfirmation is the entry point. It clears stored confirmation state,
 * deserializes the response according to the product, and builds one of two things: a
 * TripConfirmationModel for flights, trains and hotels, or a local confirmation model for
 * LOCAL_EVENTS, LOCAL_TTD, LOCAL_FNB and LOCAL_FITNESS. It stores that model in a preference
 * manager and then starts the matching confirmation activity. The private helpers build key-value
 * maps from the response, the stored search criteria and the per-product preference managers, and
 * send them as first-booking, confirmation and charged events; the payment-mode helpers turn the
 * response's pay-mode code and wallet flags into display text. Every method first asks
 * HanselCrashReporter for a patch matching its name and parameter types, and when one exists it
 * applies that patch with the same arguments instead of running its own body.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripStringUtils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.common.Product;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.local.common.LclCmnConfirmationActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclConfirmationModel;
import com.quanetia.android.local.common.model.LclConfirmationResponse;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fitness.activity.LclFtnssConfirmationActivity;
import com.quanetia.android.local.fitness.model.payment.LclFtnssConfirmationModel;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.common.TripConfirmationModel;
import com.quanetia.android.model.flights.FlightConfirmationResponse;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.hotels.details.HotelConfirmationResponse;
import com.quanetia.android.model.hotels.details.HotelImage;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainsConfirmation;
import com.quanetia.android.model.trains.TrainsConfirmationSuccess;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.branch.referral.Branch;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * This class adds the model object to pass it on TripCofirmationActivity
 */

@HanselInclude
public class CleartripPaymentUtils {

	/**
	 * Product labels for analytics. HOTEL and FLIGHT are written under "pn" in the first-booking
	 * maps, and getFirstBookingMap compares its label against them to decide which search details
	 * to add. INTL_FLIGHT and DOM_FLIGHT are the labels the flight branch passes for the CT
	 * first-booking events.
	 */
	public static final String HOTEL = "hotel";
	public static final String FLIGHT = "flight";
	public static final String INTL_FLIGHT = "international flight";
	public static final String DOM_FLIGHT = "domestic flight";
	/**
	 * Preferences instance read once when the class is loaded. The methods use it alongside direct
	 * PreferencesManager.instance() calls for search criteria, wallet, currency and login state.
	 */
	static PreferencesManager mPreferencesManager = PreferencesManager.instance();

	/**
	 * Called after a successful payment with the raw JSON body; product selects the branch by
	 * name. Travel products fill tripConfirmationModel and share one activity launch near the end.
	 * Local products start their own activity and null the model so that shared launch is skipped.
	 * For any other product the model keeps a null trip type, so no screen starts, but the
	 * referral step still runs.
	 */
	public static void callTripConfirmation(Context context, String response, Product product) {
		// The lookup is keyed by method name and exact parameter types. A non-null patch replaces
		// the whole body, including the activity launch and all analytics.
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "callTripConfirmation", Context.class, String.class, Product.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, response, product }).toPatchJoinPoint());
		} else {
			// Before the new response is read, the stored travel and local confirmation models and
			// the third-party wallet error text are reset, and the progress dialog is hidden.
			PreferencesManager.instance().setTripConfirmationModel(null);
			CleartripUtils.hideProgressDialog(context);
			mPreferencesManager.setThirdPartyWalletErrorMessage("");
			mPreferencesManager.setLclConfirmationModel(null);
			try {
				// The account is re-synced only when the user is logged in and chose to save the
				// card. The flag is then cleared so a later booking does not sync again unless the
				// flag is set anew. Any failure is logged and the confirmation continues.
				boolean isSaveCardChecked = mPreferencesManager.isSaveCardChecked();
				if (mPreferencesManager.getUserLoggedStatus() && isSaveCardChecked) {
					CleartripAsyncHttpClient mClient = new CleartripAsyncHttpClient();
					CleartripUtils.syncUserAccount(mClient, context, null);
					mPreferencesManager.setIsSaveCardChecked(false);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// The upcoming-trip flag is set for every product, local ones included, before
			// branching.
			mPreferencesManager.setUpcomingTrip(true);
			// Local branches set tripID directly. For travel products it stays empty until the
			// shared launch copies it from the model. The referral step at the end sends whatever
			// it holds at that point.
			String tripID = "";
			TripConfirmationModel tripConfirmationModel = new TripConfirmationModel();
			// Products are matched by comparing name strings, not by enum identity, so each branch
			// depends on Product names being distinct.
			if (Product.TRAVEL_FLIGHTS.getName().equals(product.getName())) {
				try {
					// Failures in the booking-count update are caught both here and inside
					// updateTravelBookingCount, so they never stop the confirmation.
					updateTravelBookingCount(context);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// The success block of this response supplies the trip id, the pay-mode code and
				// the fare block, whose getTpr() total becomes the displayed amount with the
				// currency symbol.
				FlightConfirmationResponse fltConfirmationModel = CleartripSerializer.deserialize(response, FlightConfirmationResponse.class, "callTripConfirmation");
				Logger.log("PRICE_LOCK", " TripConfirmation reposne   " + response);
				tripConfirmationModel.setTripId(fltConfirmationModel.getSuccess().getTripId());
				// getFlightPaymentMode turns the pay-mode code and the wallet flags into the
				// payment line shown on the confirmation screen.
				tripConfirmationModel.setPaymentType(getFlightPaymentMode(fltConfirmationModel, context));
				tripConfirmationModel.setTripType(product.getName());
				tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, fltConfirmationModel.getSuccess().getFb().getTpr()).toString());
				try {
					// The raw pay mode and the unformatted total are stored in their own fields.
					// If the fare block is missing, only these two fields are skipped; the error
					// is logged and the model is otherwise unaffected.
					tripConfirmationModel.setPaymentModeForClevertap(fltConfirmationModel.getSuccess().getPayMode());
					if(!TextUtils.isEmpty(fltConfirmationModel.getSuccess().getFb().getTpr())) {
						tripConfirmationModel.setPriceWithOutCurrencySymbol(fltConfirmationModel.getSuccess().getFb().getTpr());						
					}
				} catch(Exception ex) {
					CleartripUtils.handleException(ex);
				}
				// When the booking carries a flexi-pay object, the content is the route built from
				// the search headers, such as "FROM → TO", using the arrow character. Otherwise a
				// "Your trip to …" sentence is built below.
				if(fltConfirmationModel != null && fltConfirmationModel.getSuccess() != null && fltConfirmationModel.getSuccess().getFlexiPay() != null) {
					tripConfirmationModel.setFlexiPay(fltConfirmationModel.getSuccess().getFlexiPay());
					tripConfirmationModel.setTripContent(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " + mPreferencesManager.getSearchCriteria().getToHeader());
				} else {
					try {
						// With an accepted airport mismatch, the destination comes from the last
						// leg of the clicked flight instead of the search. International and
						// domestic clicked flights are stored in different JSON shapes, so each is
						// deserialized with its own class.
						if (FlightPrefManager.getInstance().getIsAirportMismatchAccepted() && mPreferencesManager.getSearchCriteria().isInternational()) {
							InternationalJsonV2Solution dataObj = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), InternationalJsonV2Solution.class, "createInternationalItineraryLayout");
							if (dataObj != null && dataObj.getClickedFlight() != null) {
								String destiCode = mPreferencesManager.getSearchCriteria().getTo();
								List<Leg> codes = dataObj.getClickedFlightDetails();
								// This is the arrival code of the final leg. An empty or missing
								// leg list gives "", which matches no airport and leaves destiCode
								// at the search's 'to' code.
								String desti = codes != null && codes.size() > 0 ? codes.get(codes.size() - 1).getTo() : "";
								Airport airportDest = StoreData.getInstance().airportMap.get(destiCode);
								Airport airportDesti = StoreData.getInstance().airportMap.get(desti);
								// Only an airport found in StoreData replaces the code with its
								// city name. Otherwise the searched code itself appears in the
								// sentence, and the search header is used only if that code is
								// empty.
								if (airportDesti != null) {
									destiCode = airportDesti.getCity();
								}
								// If the clicked flight fails to parse or has no legs, this branch
								// sets no trip content at all.
								if (!destiCode.equalsIgnoreCase("")) {
									tripConfirmationModel.setTripContent("Your trip to " + destiCode + " has been confirmed.");
								} else {
									tripConfirmationModel.setTripContent("Your trip to " + mPreferencesManager.getSearchCriteria().getToHeader() + " has been confirmed.");
								}
							}
						} else if (FlightPrefManager.getInstance().getIsAirportMismatchAccepted() && mPreferencesManager.getSearchCriteria().isDomestic()) {
							// The domestic clicked flight is a Flight whose getLegs() plays the
							// same role as the international getClickedFlightDetails().
							Flight dataObj = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), Flight.class, "FlightsItineraryActivity_OneWay");
							if (dataObj != null && dataObj.getLegs() != null) {
								String destiCode = mPreferencesManager.getSearchCriteria().getTo();
								List<Leg> codes = dataObj.getLegs();
								String desti = codes != null && codes.size() > 0 ? codes.get(codes.size() - 1).getTo() : "";
								Airport airportDest = StoreData.getInstance().airportMap.get(destiCode);
								Airport airportDesti = StoreData.getInstance().airportMap.get(desti);
								// The same rule applies as in the international case: a known
								// final airport gives its city, and an unknown one keeps the
								// searched 'to' code.
								if (airportDesti != null) {
									destiCode = airportDesti.getCity();
								}
								if (!destiCode.equalsIgnoreCase("")) {
									tripConfirmationModel.setTripContent("Your trip to " + destiCode + " has been confirmed.");
								} else {
									tripConfirmationModel.setTripContent("Your trip to " + mPreferencesManager.getSearchCriteria().getToHeader() + " has been confirmed.");
								}
							}
						} else {
							// Without an accepted mismatch, the sentence always uses the search's
							// 'to' header.
							tripConfirmationModel.setTripContent("Your trip to " + mPreferencesManager.getSearchCriteria().getToHeader() + " has been confirmed.");
						}
					} catch (Exception e) {
						// Any exception while building the mismatch text, such as missing search
						// criteria or a parse error, falls back to the 'to' header sentence.
						tripConfirmationModel.setTripContent("Your trip to " + mPreferencesManager.getSearchCriteria().getToHeader() + " has been confirmed.");
						CleartripUtils.handleException(e);
					}
				}
				try {
					// The depart and return dates are copied from the search criteria; a missing
					// criteria object is logged and leaves both unset.
					tripConfirmationModel.setDepartDate(PreferencesManager.instance().getSearchCriteria().getDepartDate());
					tripConfirmationModel.setReturnDate(PreferencesManager.instance().getSearchCriteria().getReturnDate());
				} catch(Exception ex) {
					CleartripUtils.handleException(ex);
				}
				// Logging for the first flight-or-hotel booking runs once per stored flag. The
				// flag is cleared at the end of this block even when the inner try failed partway.
				if (PreferencesManager.instance().getIsFirstFlightOrHotelBooking()) {
					String productLabel = "";
					HashMap<String, Object> map = new HashMap<String, Object>();
					try {
						String finalPrice = fltConfirmationModel.getSuccess().getFb().getTpr();
						// Booking value before coupon: tpr is the final price and tcb the coupon
						// amount, both parsed as doubles and truncated to int. For example, tpr
						// "5400.75" and tcb "-300" give 5400 + 300, so bvo is "5700". Math.abs
						// makes a positive or negative tcb add the same saving.
						int couponSavingsAmount = Math.abs((int) Double.parseDouble(fltConfirmationModel.getSuccess().getFb().getTcb()));
						String bvo = String.valueOf((int) Double.parseDouble(finalPrice) + couponSavingsAmount);
						// getFLightHotelLogMap with "f" builds the base map of device ids,
						// passenger count, trip style, dates and route for the flight search.
						HashMap<String, Object> flightLogMap = getFLightHotelLogMap(context, "f", finalPrice);
						// With a coupon applied, its code goes under "couponused", "cpna" and
						// "cpns" holds the saving. Without one, "cpna" is "n" and "cpns" is 0.
						if(!TextUtils.isEmpty(PreferencesManager.instance().getAppliedCouponCode())){
							map.put("couponused", PreferencesManager.instance().getAppliedCouponCode());
							flightLogMap.put("cpna", PreferencesManager.instance().getAppliedCouponCode()); 
							flightLogMap.put("cpns", couponSavingsAmount);
						}
						else {
							flightLogMap.put("cpna", "n"); 
							flightLogMap.put("cpns", 0);
						}
						flightLogMap.put("bvo", bvo);
						// The order matters here. The base map is merged first. getLogMap then
						// adds device ids and a placeholder "tid" of "NA", because no local model
						// is passed. The puts that follow overwrite "tid" with the real trip id
						// and "p", which the base map set to "i" or "d", with the final price.
						map.putAll(flightLogMap);
						getLogMap(context, null, map);
						map.put("tid", fltConfirmationModel.getSuccess().getTripId());
						map.put("pn", FLIGHT);
						map.put("p", finalPrice);
						// context must be a NewBaseActivity for this cast and for every analytics
						// call below that reads appRestoryedBySystem; a failing cast here is
						// swallowed by this try.
						LogUtils.addEventsToLogs(LocalyticsConstants.FIRST_BOOKING_FLIGHT_HOTEL, map, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
						// CT_FIRST_BOOKING_ALL fires once across all products, because every
						// product branch checks and then sets the same stored flag. The label is
						// INTL_FLIGHT or DOM_FLIGHT, or stays "" when the search is neither.
						if(!PreferencesManager.instance().getCTFirstBookingAll()) {
							SearchCriteria searchCriteria = PreferencesManager.instance().getSearchCriteria();
							if(searchCriteria.isInternational()){
								productLabel = INTL_FLIGHT;
							} else if(searchCriteria.isDomestic()){
								productLabel = DOM_FLIGHT;
							}
							HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, map, productLabel);
							LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_ALL, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
							PreferencesManager.instance().setCTFirstBookingAll(true);
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					// Apsalar receives the map as a JSON object even if the try above stopped
					// midway; in that case the map holds only the keys added before the failure.
					Apsalar.event(LocalyticsConstants.FIRST_FLIGHT_NOPAH_BOOKING.getEventName(), new JSONObject(map));
					// For flights the paid first-booking event fires for every first booking. The
					// hotel branch skips it for pay-at-hotel itineraries.
					if(!PreferencesManager.instance().getCTFirstBookingPaid()) {
						SearchCriteria searchCriteria = PreferencesManager.instance().getSearchCriteria();
						 if(searchCriteria.isInternational()){
							productLabel = INTL_FLIGHT;
						} else if(searchCriteria.isDomestic()) {
							productLabel = DOM_FLIGHT;
						}
						HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, map, productLabel);
						LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_PAID, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
						PreferencesManager.instance().setCTFirstBookingPaid(true);
					}					
					PreferencesManager.instance().setIsFirstFlightOrHotelBooking(false);					
				}
				// The multi-city text is set last, so it overrides any content chosen above,
				// flexi-pay included. Each leg's 'to' header is joined with commas; for example,
				// legs to A, B and C give "Your trip to A,B,C has been confirmed."
				if (mPreferencesManager.issMulticity()) {
					try {
						MulticitySearchcriteria multiCity = FlightPrefManager.getInstance().getSearchCriteria();
						ArrayList<SearchCriteria> list = multiCity.getList();
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							sb.append(list.get(i).getToHeader());
							if (i != list.size() - 1) {
								sb.append(",");
							}
						}
						tripConfirmationModel.setTripContent("Your trip to " + sb.toString() + " has been confirmed.");
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
				// Records a purchase under category "travel" and product "flights" for every
				// confirmed flight, first booking or not.
				LogUtils.triggerPurchaseEvent("travel", "flights");
			} else if (Product.TRAVEL_TRAINS.getName().equals(product.getName())) {
				try {
					updateTravelBookingCount(context);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// The trains response is held in a variable named like the flight one. Its success
				// block supplies the trip id and the fare total from getFare().getTot().
				TrainsConfirmation fltConfirmationModel = CleartripSerializer.deserialize(response, TrainsConfirmation.class, "callTripConfirmation");
				tripConfirmationModel.setTripId(fltConfirmationModel.getSuccess().getTripID());
				// getTrainPaymentMode reads the activity's commonStoreData, so context has to be a
				// NewBaseActivity here.
				tripConfirmationModel.setPaymentType(getTrainPaymentMode((NewBaseActivity) context));
				tripConfirmationModel.setTripType(product.getName());
				tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, fltConfirmationModel.getSuccess().getFare().getTot()).toString());
				
				// Destination defaults to the search's 'to' header, or "" when there are no
				// criteria. The try then uses the station name from StoreData unless 'to' is
				// "ALL". If the criteria or the station entry are missing, the exception keeps the
				// earlier value and logs the from-to pair to Crashlytics.
				TrainsSearchCriteria trainsSearchCriteria = mPreferencesManager.getTrainsSearchCriteria();
				String destination = "";
				if (trainsSearchCriteria != null) {
					destination = trainsSearchCriteria.getToHeader();
				}
				try {
					StoreData storeData = StoreData.getInstance();
					destination = trainsSearchCriteria.getTo().equalsIgnoreCase("ALL") ? trainsSearchCriteria.getToHeader() : storeData.stationMap.get(trainsSearchCriteria.getTo()).getName();
				} catch (Exception e) {
					if (trainsSearchCriteria != null) {
						Crashlytics.log(android.util.Log.ERROR, "Trip", trainsSearchCriteria.getFrom() + " - " + trainsSearchCriteria.getTo());
					}
					CleartripUtils.handleException(e);
				}
				tripConfirmationModel.setTripContent("Your trip to " + destination + " has been confirmed.");
				LogUtils.triggerPurchaseEvent("travel", "trains");
				// Sends the train viewed and charged events, then clears the stored payment object
				// used to derive their payment mode.
				logCleverTapTrainBooking(context, fltConfirmationModel.getSuccess());
			} else if (Product.TRAVEL_HOTELS.getName().equals(product.getName())) {
				// The empty response is only a starting value. The parsed success block replaces
				// it, and if parsing fails earlier the catch skips the rest of the hotel model.
				HotelConfirmationResponse hotelConfirmationModel = new HotelConfirmationResponse();
				try {
					updateTravelBookingCount(context);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				try {
					// Hotel responses wrap the booking in a "success" field, which is parsed on
					// its own. If that field is missing, getString throws and the outer catch
					// skips everything below, so the trip type stays null and no confirmation
					// screen starts.
					JSONObject hotelConfirmationObject = new JSONObject(response);
					String hotelConfirmation = hotelConfirmationObject.getString("success");
					hotelConfirmationModel = CleartripSerializer.deserialize(hotelConfirmation, HotelConfirmationResponse.class, "callTripConfirmation");
					// Set trip id object
					tripConfirmationModel.setTripId(hotelConfirmationModel.getTripId());
					// The pahcc flag from the stored itinerary is kept as the string "true" or
					// "false".
					tripConfirmationModel.setIsPahcc(""+ HotelStoreData.getInstance().hotelItinerary.isPahcc());
					if(PreferencesManager.instance().getIsFirstFlightOrHotelBooking()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						try {
							String finalPrice = hotelConfirmationModel.getFb().getTotal();
							int couponSavingsAmount = 0;
							try {
								// The coupon saving defaults to 0 when cb is missing or not a
								// number. The failure and the raw success JSON are logged to
								// Crashlytics.
								couponSavingsAmount = Math.abs(NumberUtils.getIntValueFromString(hotelConfirmationModel.getFb().getCb()));	
							} catch(Exception e) {
								Crashlytics.log(android.util.Log.ERROR, "res", hotelConfirmation);
								CleartripUtils.handleException(e);
							}
							
							// For example, a total of "4999" and cb of "-500" give 4999 + 500, so
							// bvo is "5499".
							int bookingValueVar = NumberUtils.getIntValueFromString(finalPrice) + couponSavingsAmount;
							String bvo = String.valueOf(bookingValueVar);
							// getFLightHotelLogMap with "h" adds the hotel search city, dates,
							// rooms, guest count, pay-at-hotel flags and the selected hotel's
							// static data.
							HashMap<String, Object> hotelLogMap = getFLightHotelLogMap(context, "h", finalPrice);
							if(!TextUtils.isEmpty(PreferencesManager.instance().getAppliedCouponCode())){
								map.put("couponused", PreferencesManager.instance().getAppliedCouponCode());
								hotelLogMap.put("cpna", PreferencesManager.instance().getAppliedCouponCode()); 
								hotelLogMap.put("cpns", couponSavingsAmount);
							}
							else {
								hotelLogMap.put("cpna", "n"); 
								hotelLogMap.put("cpns", 0);
							}
							hotelLogMap.put("bvo", bvo);
							map.putAll(hotelLogMap);
							// As in the flight branch, getLogMap fills a placeholder "tid" and
							// device ids, and the real trip id, HOTEL label and final price are
							// then written over them.
							getLogMap(context, null, map);
							map.put("tid", hotelConfirmationModel.getTripId());
							map.put("pn", HOTEL);
							map.put("p", finalPrice);
							LogUtils.addEventsToLogs(LocalyticsConstants.FIRST_BOOKING_FLIGHT_HOTEL, map, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
							// The "ALL" first-booking event is shared across products and fires
							// only if no earlier booking of any product has set the flag.
							if(!PreferencesManager.instance().getCTFirstBookingAll()) {
								HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, map, HOTEL);
								LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_ALL, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
								PreferencesManager.instance().setCTFirstBookingAll(true);
							}
						} catch (Exception e) {
							Crashlytics.log(android.util.Log.ERROR, "res", hotelConfirmation);
							CleartripUtils.handleException(e);
						}
						// The paid first-booking events are skipped for pay-at-hotel itineraries.
						// The first-booking flag is still cleared just after, so a later prepaid
						// hotel never fires them through this path.
						if(!HotelStoreData.getInstance().hotelItinerary.isPayAtHotelSelected()) {
							Apsalar.event(LocalyticsConstants.FIRST_FLIGHT_NOPAH_BOOKING.getEventName(), new JSONObject(map));
							if(!PreferencesManager.instance().getCTFirstBookingPaid()) {
								HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, map, HOTEL);
								LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_PAID, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
								PreferencesManager.instance().setCTFirstBookingPaid(true);
							}
						}
						PreferencesManager.instance().setIsFirstFlightOrHotelBooking(false);
					}
					// Records whether pahcc was required in the book flow, as a string flag, for
					// the confirmation screen.
					tripConfirmationModel.setIsPahccRequiredInBookFlow("" + HotelStoreData.getInstance().hotelItinerary.isPahccRequiredInBookFlow());
					if(hotelConfirmationModel!=null){
						try {
							// The unformatted total is kept only when the fare block carries a
							// non-empty total.
							if(hotelConfirmationModel.getFb() != null && hotelConfirmationModel.getFb().getTotal() != null && !TextUtils.isEmpty(hotelConfirmationModel.getFb().getTotal())) {
								tripConfirmationModel.setPriceWithOutCurrencySymbol(hotelConfirmationModel.getFb().getTotal());
							}
						} catch(Exception e) {
							CleartripUtils.handleException(e);
						}
					}
					// Payment line for pay-at-hotel. With pahcc, a booking that requires it in the
					// book flow reads "to be paid at the hotel"; otherwise the user is told they
					// will be reminded on the reconfirmation start date, formatted as a GMT month
					// and day. Without pahcc it is always the pay-at-hotel string. Prepaid
					// bookings use getHotelPaymentMode.
					if (HotelStoreData.getInstance().hotelItinerary.isPayAtHotelSelected()) {
						if (HotelStoreData.getInstance().hotelItinerary.isPahcc()) {
							if (HotelStoreData.getInstance().hotelItinerary.isPahccRequiredInBookFlow()) {
								tripConfirmationModel.setPaymentType(context.getString(R.string.to_be_paid_at_the_hotel));
							} else {
								tripConfirmationModel.setPaymentType("for you to confirm your plans. \nWe will remind you on " + DateUtils.getDateFromMilliSeconds(HotelStoreData.getInstance().hotelItinerary.getPahccReconfirmationStartDate(), DateUtils.getGMT_MMMMdddateFormat()));
							}
						} else {
							tripConfirmationModel.setPaymentType(context.getString(R.string.to_be_paid_at_the_hotel));
						}
						// The pay-at-hotel flag is set only here; prepaid bookings leave it unset.
						tripConfirmationModel.setIsPaymAtHotel("" + true);
					} else {
						tripConfirmationModel.setPaymentType(getHotelPaymentMode(hotelConfirmationModel, context));
					}
					tripConfirmationModel.setTripType(product.getName());
					// Hotel details come from the details response cached when the hotel was
					// clicked. Every content sentence below uses its upper-cased name, so if the
					// result is null those lines throw and the catch keeps only the fields set up
					// to that point.
					HotelItemDetails hotelItemDetails = CleartripSerializer.deserialize(HotelsPreferenceManager.instance(context).getClickedHotelDetailsResponse(), HotelItemDetails.class, "callTripConfirmation");
					if(hotelItemDetails != null && hotelItemDetails.getOi() != null && hotelItemDetails.getOi().getImginfo() != null && hotelItemDetails.getOi().getImginfo().getImg() != null && hotelItemDetails.getOi().getImginfo().getImg().size() > 0) {
						// The images are reordered by resultsViewOrderedImages, and the first
						// image's getWd() value is appended to the hotel base URL. When the hotel
						// has no images, no URL is set.
						List<HotelImage> hotelImages = CleartripHotelUtils.resultsViewOrderedImages(hotelItemDetails.getOi().getImginfo().getImg());
						tripConfirmationModel.setHotelImageUrl(CleartripHotelUtils.getHotelBaseUrl() + hotelImages.get(0).getWd());
					}
					// Amounts have their commas stripped before formatting; for example, "12,500"
					// becomes "12500". For pahcc without the book-flow requirement, the amount
					// slot instead shows the days remaining to the deadline, such as "But 3 days
					// left".
					if (HotelStoreData.getInstance().hotelItinerary.isPayAtHotelSelected()) {
						if (HotelStoreData.getInstance().hotelItinerary.isPahcc()) {
							if (HotelStoreData.getInstance().hotelItinerary.isPahccRequiredInBookFlow()) {
								tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, hotelConfirmationModel.getFb().getTotal().replaceAll(",", "")).toString());
								tripConfirmationModel.setTripContent("Your booking at " + hotelItemDetails.getBi().getNm().toUpperCase() + " has been confirmed.");
								tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, hotelConfirmationModel.getFb().getTotal().replaceAll(",", "")).toString());
							} else {
								tripConfirmationModel.setTripContent("Your stay at " + hotelItemDetails.getBi().getNm().toUpperCase() + " is reserved.");
								tripConfirmationModel.setPaymentAmount("But " + HotelStoreData.getInstance().hotelItinerary.getPahCcDeadlineRemaingDays() + " days left");
							}
						} else {
							tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, hotelConfirmationModel.getFb().getTotal().replaceAll(",", "")).toString());
							tripConfirmationModel.setTripContent("Your booking at " + hotelItemDetails.getBi().getNm().toUpperCase() + " has been confirmed.");
							tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, hotelConfirmationModel.getFb().getTotal().replaceAll(",", "")).toString());
						}
					} else {
						// A prepaid booking always shows the formatted total and a "Your booking
						// at … has been confirmed." sentence.
						tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, hotelConfirmationModel.getFb().getTotal().replaceAll(",", "")).toString());
						tripConfirmationModel.setTripContent("Your booking at " + hotelItemDetails.getBi().getNm().toUpperCase() + " has been confirmed.");
					}
					// Part-pay overrides both the amount and the content. The template's <FEE>,
					// <AMOUNT> and <HOTEL> placeholders get the part-pay amount, the total and the
					// hotel name, and the payment-mode line states the remainder. For example, a
					// total of "12,500" with a part-pay amount of 2500 leaves 10000.
					if (hotelConfirmationModel.isPartPayable()) {
						tripConfirmationModel.setPartPayable(hotelConfirmationModel.isPartPayable());
						tripConfirmationModel.setPartPayAmount(hotelConfirmationModel.getPartPayAmount());
						tripConfirmationModel.setPartPayFee(hotelConfirmationModel.getPartPayFee());
						tripConfirmationModel.setPartPayDeadlineTime(hotelConfirmationModel.getPartPayDeadlineTime());
						Float totalAmount = Float.valueOf(hotelConfirmationModel.getFb().getTotal().replaceAll(",", ""));
						tripConfirmationModel.setPaymentAmount(CleartripUtils.getFareWithCurrencySymbol(context, totalAmount.floatValue()).toString());
						tripConfirmationModel.setTripContent(context.getString(R.string.part_pay_holding_content).replace("<FEE>", CleartripUtils.getFareWithCurrencySymbol(context, tripConfirmationModel.getPartPayAmount())).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(context, totalAmount.floatValue())).replace("<HOTEL>", hotelItemDetails.getBi().getNm().toUpperCase()));
						// The part-pay deadline is read as epoch milliseconds and shown in the
						// EEEdMMMyyyy format next to the remaining amount.
						Date partPayDate = new Date(tripConfirmationModel.getPartPayDeadlineTime());
						tripConfirmationModel.setPaymentMode(context.getString(R.string.you_pay_the_remaining_content).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(context, totalAmount.floatValue() - tripConfirmationModel.getPartPayAmount())).replace("<DATE>", DateUtils.EEEdMMMyyyy.format(partPayDate)));
						// The stored part-pay preferences are cleared after their values are
						// copied into the model.
						HotelPartPayPreference.instance().clear();
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// A hotel purchase event is recorded even when the catch above skipped the model.
				LogUtils.triggerPurchaseEvent("travel", "hotels");
			}
			else if (Product.LOCAL_EVENTS.getName().equals(product.getName()) || Product.LOCAL_TTD.getName().equals(product.getName()) || Product.LOCAL_FNB.getName().equals(product.getName()) || Product.LOCAL_FITNESS.getName().equals(product.getName())) {
				try {
					// This is the CleverTap-side local booking counter. LclPrefManager keeps a
					// separate total, which is incremented at the end of the local branch.
					ClevertapPrefManager.instance().updateUserLocalBookingCount(context);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				if (Product.LOCAL_FITNESS.getName().equals(product.getName())) {
					LclFtnssConfirmationModel lclFtnssConfirmationModel = new LclFtnssConfirmationModel();
					// If deserialization throws, the empty response created here is kept and the
					// failure is logged.
					LclConfirmationResponse fltConfirmationModel = new LclConfirmationResponse();
					try {
						fltConfirmationModel = CleartripSerializer.deserialize(response, LclConfirmationResponse.class, "callLclFtnssTripConfirmation");
					} catch (Exception e1) {
						CleartripUtils.handleException(e1);
					}
					tripID = fltConfirmationModel.getSuccess().getTripId();
					lclFtnssConfirmationModel.setBookingId(tripID);
					String paymentMode = "";
					// Pay-mode codes become analytics labels: CC or DC gives "card", NB gives
					// "net_banking", WT gives "ct_wallet", and TW gives the stored wallet's name
					// when one exists. Any other code leaves "".
					if (fltConfirmationModel.getSuccess().getPayMode() != null && (fltConfirmationModel.getSuccess().getPayMode().equalsIgnoreCase("CC") || fltConfirmationModel.getSuccess().getPayMode().equalsIgnoreCase("DC"))) {
						paymentMode = "card";
					} else if (fltConfirmationModel.getSuccess().getPayMode() != null && fltConfirmationModel.getSuccess().getPayMode().equalsIgnoreCase("NB")) {
						paymentMode = "net_banking";
					} else if (fltConfirmationModel.getSuccess().getPayMode() != null && fltConfirmationModel.getSuccess().getPayMode().equalsIgnoreCase("WT")) {
						paymentMode = "ct_wallet";
					} else if (fltConfirmationModel.getSuccess().getPayMode() != null && fltConfirmationModel.getSuccess().getPayMode().equalsIgnoreCase("TW") && PreferencesManager.instance().getWalletModel() != null) {
						paymentMode = PreferencesManager.instance().getWalletModel().getName();
					}
					// Voucher payment is copied only when true; the model's default is not touched
					// otherwise.
					if (fltConfirmationModel.getSuccess().isVoucherPayment()) {
						lclFtnssConfirmationModel.setVoucherPayment(true);
					}
					lclFtnssConfirmationModel.setPaymentType(getLclPaymentMode(fltConfirmationModel, context));
					lclFtnssConfirmationModel.setPaymentMode(paymentMode);
					lclFtnssConfirmationModel.setTripType(product.getName());
					// The price is shown with the preferred currency's symbol and also kept
					// without it, after commas are stripped.
					lclFtnssConfirmationModel.setBookingPrice(CleartripUtils.addCurrencySymbol(context, fltConfirmationModel.getSuccess().getFb().getTotal().replaceAll(",", ""), PreferencesManager.instance().getCurrencyPreference()).toString());
					lclFtnssConfirmationModel.setTotalWithoutCurrencySymbol(fltConfirmationModel.getSuccess().getFb().getTotal().replaceAll(",", ""));
					lclFtnssConfirmationModel.setPassDuration(fltConfirmationModel.getSuccess().getFt().getDur());
					lclFtnssConfirmationModel.setUser(fltConfirmationModel.getSuccess().getCnm());
					lclFtnssConfirmationModel.setCode(fltConfirmationModel.getSuccess().getFt().getCode());
					lclFtnssConfirmationModel.setInfo1(fltConfirmationModel.getSuccess().getFt().getInfo1());
					lclFtnssConfirmationModel.setInfo2(fltConfirmationModel.getSuccess().getFt().getInfo2());
					lclFtnssConfirmationModel.setVibrantColor(fltConfirmationModel.getSuccess().getFt().getVibr_clr());
					// The fitness model is stored in LclFtnssPrefManager before its activity
					// starts. This branch does not use the common local confirmation screen.
					if (lclFtnssConfirmationModel != null && lclFtnssConfirmationModel.getTripType() != null) {
						Intent intent = new Intent(context, LclFtnssConfirmationActivity.class);
						LclFtnssPrefManager.instance().setLclFtnssConfirmationModel(lclFtnssConfirmationModel);
						context.startActivity(intent);
					}
					// Each event map starts from a copy of the stored fitness log map, so the
					// stored map is never modified. Session view counts and "pn" = "f" are added,
					// and then device ids and the booking id as "tid" come from a separate map
					// filled by getLogMap and merged last, so those keys win.
					try {
						HashMap<String, Object> logMap;
						if (LclFtnssPrefManager.instance().getLogMap() != null) {
							logMap = new HashMap<String, Object>(LclFtnssPrefManager.instance().getLogMap());
						} else {
							logMap = new HashMap<String, Object>();
						}
						logMap.put("npdv", LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession());
						logMap.put("nadv", LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession());
						logMap.put("ngdv", LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession());
						logMap.put("pn", "f");
						HashMap<String, Object> logMapExtra = new HashMap<String, Object>();
						getLogMap(context, lclFtnssConfirmationModel, logMapExtra);
						logMap.putAll(logMapExtra);
						((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_LOCAL_CONFIRMATION, logMap, ((NewBaseActivity) context).appRestoryedBySystem);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					// FITNESS_PASS_PURCHASE_CONFIRMATION gets a map built the same way, starting
					// again from a fresh copy.
					try {
						HashMap<String, Object> logMap;
						if (LclFtnssPrefManager.instance().getLogMap() != null) {
							logMap = new HashMap<String, Object>(LclFtnssPrefManager.instance().getLogMap());
						} else {
							logMap = new HashMap<String, Object>();
						}
						logMap.put("npdv", LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession());
						logMap.put("nadv", LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession());
						logMap.put("ngdv", LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession());
						logMap.put("pn", "f");
						HashMap<String, Object> logMapExtra = new HashMap<String, Object>();
						getLogMap(context, lclFtnssConfirmationModel, logMapExtra);
						logMap.putAll(logMapExtra);
						((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.FITNESS_PASS_PURCHASE_CONFIRMATION, logMap, ((NewBaseActivity) context).appRestoryedBySystem);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					// This is the first-ever local booking check. It runs before the local booking
					// total is incremented at the end of the local branch, so it is true only for
					// the booking that moves the total from 0 to 1.
					if (LclPrefManager.instance().getTotalNoOfLocalBookings() == 0) {
						HashMap<String, Object> firstStepLogMap = new HashMap<String, Object>();
						// A copy of the fitness log map supplies "cca" and "p" for the coupon and
						// paid checks, while firstStepLogMap also receives device ids, "tid" and
						// the fitness identifiers.
						HashMap<String, Object> logMapFirst = LclFtnssPrefManager.instance().getLogMap() != null ? new HashMap<String, Object>(LclFtnssPrefManager.instance().getLogMap()) : new HashMap<String, Object>();
						logMapFirst.put("npdv", LclFtnssPrefManager.instance().getPassDetailsViewedCountPerSession());
						logMapFirst.put("nadv", LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession());
						logMapFirst.put("ngdv", LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession());
						firstStepLogMap.putAll(logMapFirst);
						getLogMap(context, lclFtnssConfirmationModel, firstStepLogMap);
						firstStepLogMap.put("pn", "f");
						firstStepLogMap.put("an", LclFtnssPrefManager.instance().getFtnssAn());
						firstStepLogMap.put("aid", LclFtnssPrefManager.instance().getFtnssAid());
						firstStepLogMap.put("sv", "NA");
						if (logMapFirst.containsKey("cca")) {
							firstStepLogMap.put("couponused", logMapFirst.get("cca").toString());
						}
						// The price may be a Double or another type. If the cast fails, its string
						// form is parsed instead. Only a nonzero integer part counts as a paid
						// first booking; for example, 0.5 truncates to 0 and fires nothing.
						if (logMapFirst.containsKey("p")) {
							firstStepLogMap.put("p", logMapFirst.get("p"));
							int p = 0;
							try {
								p = ((Double)logMapFirst.get("p")).intValue();
							} catch(Exception ex) {
								p = NumberUtils.getIntValueFromString(String.valueOf(logMapFirst.get("p")));
								CleartripUtils.handleException(ex);
							}
							if (p != 0) {
								Apsalar.event(LocalyticsConstants.FIRST_LOCAL_BOOKING_PAID.getEventName(), new JSONObject(firstStepLogMap));
								if (!PreferencesManager.instance().getCTFirstBookingPaid()) {
									HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, firstStepLogMap, "f");
									LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_PAID, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
									PreferencesManager.instance().setCTFirstBookingPaid(true);
								}
							}
						}
						// The first-local-booking event fires whatever the price; only the paid
						// events depend on the price being nonzero.
						LogUtils.addEventsToLogs(LocalyticsConstants.FIRST_LOCAL_ACTIVITY_BOOKED, firstStepLogMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
						if(!PreferencesManager.instance().getCTFirstBookingAll()) {
							HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, firstStepLogMap, "f");
							LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_ALL, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
							PreferencesManager.instance().setCTFirstBookingAll(true);
						}
					}
					LogUtils.triggerPurchaseEvent("local", LogUtils.FITNESS);
				} else {
					// The analytics identifiers default to "NA" and are replaced with values found
					// in the product's log map. pName is the short label ("e", "ttd" or "fnb")
					// that the first-booking events use.
					String aId = "NA";
					String aName = "NA";
					String serVal = "NA";
					String pName = "NA";
					LclConfirmationModel lclConfirmationModel = new LclConfirmationModel();
					LclConfirmationResponse lclConfirmationResponse = new LclConfirmationResponse();
					try {
						// If deserialization fails, the raw response is logged to Crashlytics and
						// the empty response stays in place.
						lclConfirmationResponse = CleartripSerializer.deserialize(response, LclConfirmationResponse.class, "callLclCommonTripConfirmation");
					} catch (Exception e1) {
						Crashlytics.log(android.util.Log.ERROR, "res", response);
						CleartripUtils.handleException(e1);
					}
					tripID = lclConfirmationResponse.getSuccess().getTripId();
					lclConfirmationModel.setBookingId(tripID);
					String paymentMode = "";
					// The same code-to-label mapping as for fitness, with two more codes: NP gives
					// "NP" and GV gives "gift_card".
					if (lclConfirmationResponse.getSuccess().getPayMode() != null && (lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("CC") || lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("DC"))) {
						paymentMode = "card";
					} else if (lclConfirmationResponse.getSuccess().getPayMode() != null && lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("NB")) {
						paymentMode = "net_banking";
					} else if (lclConfirmationResponse.getSuccess().getPayMode() != null && lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("WT")) {
						paymentMode = "ct_wallet";
					} else if (lclConfirmationResponse.getSuccess().getPayMode() != null && lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("TW") && PreferencesManager.instance().getWalletModel() != null) {
						paymentMode = PreferencesManager.instance().getWalletModel().getName();
					} else if (lclConfirmationResponse.getSuccess().getPayMode() != null && lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("NP")) {
						paymentMode = "NP";
					} else if (lclConfirmationResponse.getSuccess().getPayMode() != null && lclConfirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("GV")) {
						paymentMode = "gift_card";
					}
					if (lclConfirmationResponse.getSuccess().isVoucherPayment()) {
						lclConfirmationModel.setVoucherPayment(true);
					}
					lclConfirmationModel.setPaymentType(getLclPaymentMode(lclConfirmationResponse, context));
					lclConfirmationModel.setPaymentMode(paymentMode);
					lclConfirmationModel.setTripType(product.getName());
					// Booking price, customer name and the stored confirmation image all feed the
					// common local confirmation screen.
					lclConfirmationModel.setBookingPrice(CleartripUtils.getFareWithCurrencySymbol(context, lclConfirmationResponse.getSuccess().getFb().getTotal().replaceAll(",", ""), PreferencesManager.instance().getCurrencyPreference()).toString());
					lclConfirmationModel.setUser(lclConfirmationResponse.getSuccess().getCnm());
					lclConfirmationModel.setImg(LclPrefManager.instance().getConfirmationImage());
					// Each product branch below replaces this map. The chosen map is reused after
					// the branches for the first-local-booking events.
					HashMap<String, Object> logMap = new HashMap<String, Object>();
					if (Product.LOCAL_EVENTS.getName().equals(product.getName())) {
						lclConfirmationModel.setBookingContent(lclConfirmationResponse.getSuccess().getEv().getNm());
						LclEventPreferenceManager lclEventPreferenceManager = LclEventPreferenceManager.instance();
						// getLogMap writes device ids and the booking id ("tid") into the event's
						// log map in place, and also drops "ccs".
						logMap = lclEventPreferenceManager.getLogMap();
						getLogMap(context, lclConfirmationModel, logMap);
						pName = "e";
						// The identifiers are read before "sv" is overwritten with the itinerary
						// event's getTts() value below, so serVal keeps the earlier "sv".
						if(logMap.containsKey("aid")) {
							aId = (String)logMap.get("aid");
						}
						if(logMap.containsKey("an")) {
							aName = (String)logMap.get("an");
						}
						if(logMap.containsKey("sv")) {
							serVal = (String)logMap.get("sv");
						}
						LclItineraryResponse lclItineraryResponse = LclPrefManager.instance().getLclItineraryResponse();
						// The confirmation and charged analytics run only when context is a
						// NewBaseActivity. The Facebook purchase event below runs either way.
						if (context instanceof NewBaseActivity) {
							logMap.put("pougc", LclPrefManager.instance().getIsPougc());
							logMap.put("sv", lclItineraryResponse.getEvent().getTts());
							try {
								logMap.put("tripid", tripID);
								logMap.put("ce", mPreferencesManager.getUserNameLogin());
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
							((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.LOCAL_CONFIRMATION, logMap, false);
							logMap.put("nvcl", lclEventPreferenceManager.getNoOfCollectionsViewedInSession());
							logMap.put("nvcls", lclEventPreferenceManager.getNoOfCollectionsViewedSinceLastBookedActivity());
							logMap.put("nvad", lclEventPreferenceManager.getNoOfActivityDetailsViewedInSession());
							logMap.put("nvads", lclEventPreferenceManager.getNoOfActivityDetailsViewedSinceLastBookedActivity());
							logMap.put("nvah", lclEventPreferenceManager.getNoOfAboutViewedInSession());
							logMap.put("nab", lclEventPreferenceManager.getTotalNoOfActivitiesBooked());
							Date lastActivityDate = lclEventPreferenceManager.getLastBookedActivityDate();
							// With no earlier booking, "dbla" gets the no-date constant and
							// "tibbsa" gets -1. Otherwise "tibbsa" is the difference last-booked
							// minus now in whole days, truncated toward zero, so a booking 3.5
							// days ago gives -3.
							if(lastActivityDate == null) {
								logMap.put("dbla", LclLocalyticsConstants.NO_DATE_CONSTANT);
								logMap.put("tibbsa", -1);
							} else {
								logMap.put("dbla", lastActivityDate);
								logMap.put("tibbsa", (int) ((lastActivityDate.getTime() - (new Date()).getTime()) / (1000 * 60 * 60 * 24)));
							}
							// The counters and the last-booked date above are read before
							// logActivityBooked is called for this booking.
							lclEventPreferenceManager.logActivityBooked();
							((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_CONFIRMATION, logMap, false);
							// The charged event is built from the events preference's CleverTap
							// map, with the booking id as both the charged id and the trip id.
							logClevertapChargedEvent(context, "event charged", tripID, "events", lclEventPreferenceManager.getClevertapLogMap());
						}
						// The purchase event is sent with a fixed value of "-1", the activity id
						// as content id and the preferred currency.
						Bundle facebookLclEventBooking = new Bundle();
						facebookLclEventBooking.putString("fb_content_type", Product.LOCAL_EVENTS.getName());
						facebookLclEventBooking.putString("fb_content_id", aId);
						facebookLclEventBooking.putString("fb_value", "-1");
						facebookLclEventBooking.putString("fb_currency", mPreferencesManager.getCurrencyPreference());
						CleartripUtils.logEventsToFacebookWithParam(context, "fb_mobile_purchase", facebookLclEventBooking);
						LogUtils.triggerPurchaseEvent("local", LogUtils.EVENTS);
					} else if (Product.LOCAL_FNB.getName().equals(product.getName()) || Product.LOCAL_TTD.getName().equals(product.getName())) {
						// LOCAL_FNB and LOCAL_TTD both take the booking content from the
						// response's display name.
						lclConfirmationModel.setBookingContent(lclConfirmationResponse.getSuccess().getDispName());
						if(Product.LOCAL_TTD.getName().equals(product.getName())) {
							pName = "ttd";
							LclTtdPreferenceManager lclTtdPreferenceManager = LclTtdPreferenceManager.instance();
							// The TTD common map gains device ids and "tid" through a separate map
							// merged on top, so those keys override the stored ones.
							logMap = lclTtdPreferenceManager.getTtdVbfCommonMap();
							HashMap<String, Object> logMapExtra = new HashMap<String, Object>();
							getLogMap(context, lclConfirmationModel, logMapExtra);
							logMap.putAll(logMapExtra);
							if(logMap.containsKey("aid")) {
								aId = (String)logMap.get("aid");
							}
							if(logMap.containsKey("an")) {
								aName = (String)logMap.get("an");
							}
							// The identifiers are captured before "sv" is replaced with the
							// itinerary activity's getConFee() value.
							if(logMap.containsKey("sv")) {
								serVal = (String)logMap.get("sv");
							}
							logMap.put("pougc", LclPrefManager.instance().getIsPougc());
							logMap.put("sv", LclPrefManager.instance().getLclItineraryResponse().getActivity().getConFee());
							try {
								logMap.put("tripid", tripID);
								logMap.put("ce", mPreferencesManager.getUserNameLogin());
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
							((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.LOCAL_CONFIRMATION, logMap, false);
							logMap.put("nvcl", lclTtdPreferenceManager.getNoOfCollectionsViewedInSession());
							logMap.put("nvcls", lclTtdPreferenceManager.getNoOfCollectionsViewedSinceLastBookedActivity());
							logMap.put("nvad", lclTtdPreferenceManager.getNoOfActivityDetailsViewedInSession());
							logMap.put("nvads", lclTtdPreferenceManager.getNoOfActivityDetailsViewedSinceLastBookedActivity());
							logMap.put("nvah", lclTtdPreferenceManager.getNoOfAboutAndHighlightsViewedInSession());
							logMap.put("nvai", lclTtdPreferenceManager.getNoOfInclusionsViewedInSession());
							logMap.put("nab", lclTtdPreferenceManager.getTotalNoOfActivitiesBooked());
							// Here the day gap comes from DateUtils.getNumberDaysBtw(now,
							// lastBooked), not from the raw millisecond division used for events
							// and FNB.
							Date lastActivityDate = lclTtdPreferenceManager.getLastBookedActivityDate();
							if(lastActivityDate == null) {
								logMap.put("dbla", LclLocalyticsConstants.NO_DATE_CONSTANT);
								logMap.put("tibbsa", -1);
							} else {
								logMap.put("dbla", lastActivityDate);
								logMap.put("tibbsa", DateUtils.getNumberDaysBtw(new Date(), lastActivityDate));							
							}
							// Before TTD_ACTIVITY_CONFIRMATION, the keys ctw, lat, lng, oid and pn
							// are removed and "sv" is set again. The same map later seeds the
							// first-booking events, where "pn" is restored from pName.
							if (logMap.containsKey("ctw")) {
								logMap.remove("ctw");
							}
							if (logMap.containsKey("lat")) {
								logMap.remove("lat");
							}
							if (logMap.containsKey("lng")) {
								logMap.remove("lng");
							}
							if (logMap.containsKey("oid")) {
								logMap.remove("oid");
							}
							if (logMap.containsKey("pn")) {
								logMap.remove("pn");
							}
							logMap.put("sv", LclPrefManager.instance().getLclItineraryResponse().getActivity().getConFee());
							((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_CONFIRMATION, logMap, false);
							lclTtdPreferenceManager.logActivityBooked();
							// The CleverTap booking and charged events and the Facebook purchase
							// share one try, so an exception in an earlier call skips the later
							// ones.
							try {
								logCleverTapTTDLocalBooking(context, "ttd confirmation viewed", logMap);
								logCleverTapChargeEvent(context, "ttd charged", logMap, "ttd");
								Bundle facebookLclTtdBooking = new Bundle();
								facebookLclTtdBooking.putString("fb_content_type", Product.LOCAL_TTD.getName());
								facebookLclTtdBooking.putString("fb_content_id", aId);
								facebookLclTtdBooking.putString("fb_value", "-1");
								facebookLclTtdBooking.putString("fb_currency", mPreferencesManager.getCurrencyPreference());
								CleartripUtils.logEventsToFacebookWithParam(context, "fb_mobile_purchase", facebookLclTtdBooking);
							}catch (Exception e) {
								CleartripUtils.handleException(e);
							}
							LogUtils.triggerPurchaseEvent("local", LogUtils.TTD);
						} else {
							try {
								// The whole FNB analytics block runs only when Product.LOCAL_FNB's
								// name equals "fnb" ignoring case. The purchase event and pName
								// below apply either way.
								if (Product.LOCAL_FNB.getName().equalsIgnoreCase("fnb")) {
									LclFnbPreferenceManager lclFnbPreferenceManager = LclFnbPreferenceManager.instance();
									// The stored FNB payment map is copied, so the extra keys
									// added here do not reach it.
									logMap = new HashMap<>(lclFnbPreferenceManager.getFnbPaymentMap());
									HashMap<String, Object> logMapExtra = new HashMap<String, Object>();
									getLogMap(context, lclConfirmationModel, logMapExtra);
									logMap.putAll(logMapExtra);
									logMap.put("pn", "fnb");
									logMap.put("nvcl", lclFnbPreferenceManager.getNoOfCollectionsViewedInSession());
									logMap.put("nvcls", lclFnbPreferenceManager.getNoOfCollectionsViewedSinceLastBookedActivity());
									logMap.put("nvad", lclFnbPreferenceManager.getNoOfActivityDetailsViewedInSession());
									logMap.put("nvads", lclFnbPreferenceManager.getNoOfActivityDetailsViewedSinceLastBookedActivity());
									logMap.put("nvah", lclFnbPreferenceManager.getNoOfAboutAndHighlightsViewedInSession());
									logMap.put("nvai", lclFnbPreferenceManager.getNoOfInclusionsViewedInSession());
									logMap.put("nab", lclFnbPreferenceManager.getTotalNoOfActivitiesBooked());
									Date lastActivityDate;
									try {
										lastActivityDate = lclFnbPreferenceManager.getLastBookedActivityDate();
										if(lastActivityDate == null) {
											// With no earlier booking, "dbla" is the epoch Date(0)
											// here, where the other local branches use the no-date
											// constant.
											logMap.put("dbla", new Date(0));
											logMap.put("tibbsa", -1);
										} else {
											logMap.put("dbla", lastActivityDate);
											logMap.put("tibbsa", (int) ((lastActivityDate.getTime() - (new Date()).getTime()) / (1000 * 60 * 60 * 24)));
										}
									} catch (Exception ex) {
										CleartripUtils.handleException(ex);
									}
									if(logMap.containsKey("aid")) {
										aId = (String)logMap.get("aid");
									}
									if(logMap.containsKey("an")) {
										aName = (String)logMap.get("an");
									}
									if(logMap.containsKey("sv")) {
										serVal = (String)logMap.get("sv");
									}
									logMap.put("pougc", LclPrefManager.instance().getIsPougc());
									logMap.put("sv", LclPrefManager.instance().getLclItineraryResponse().getActivity().getConFee());
									try {
										logMap.put("tripid", tripID);
										logMap.put("ce", mPreferencesManager.getUserNameLogin());
									} catch (Exception e) {
										CleartripUtils.handleException(e);
									}
									((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_CONFIRMATION, logMap, false);
									((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.LOCAL_CONFIRMATION, logMap, false);
									// The activity is recorded as booked only after both
									// confirmation events have been sent with the current
									// counters.
									lclFnbPreferenceManager.logActivityBooked();
									// Both CleverTap events read "p", "ac", "cc", "sd", "tid" and
									// the other keys from this map.
									logCleverTapFNBLocalBooking(context, "fnb confirmation viewed", logMap);
									logFNBCleverTapChargeEvent(context, "fnb charged", logMap, "fnb");
									Bundle facebookLclFnbBooking = new Bundle();
									facebookLclFnbBooking.putString("fb_content_type", Product.LOCAL_FNB.getName());
									facebookLclFnbBooking.putString("fb_content_id", lclFnbPreferenceManager.getFnbSelectedActivityIdVariantId());
									facebookLclFnbBooking.putString("fb_value", "-1");
									facebookLclFnbBooking.putString("fb_currency", mPreferencesManager.getCurrencyPreference());
									CleartripUtils.logEventsToFacebookWithParam(context, "fb_mobile_purchase", facebookLclFnbBooking);
								}
							}catch (Exception e) {
								CleartripUtils.handleException(e);
							}
							LogUtils.triggerPurchaseEvent("local", LogUtils.FNB);
							pName = "fnb";
						}
					}
					// Common local confirmation: the model is stored in PreferencesManager before
					// the activity starts, and the product name is passed as the "product" extra.
					Intent intent = new Intent(context, LclCmnConfirmationActivity.class);
					PreferencesManager.instance().setLclConfirmationModel(lclConfirmationModel);
					intent.putExtra("product", product.getName());
					context.startActivity(intent);
					// firstStepLogMap starts from the branch's log map. getLogMap then sets "tid"
					// to the booking id, and the explicit puts give "pn", "aid", "an" and "sv" the
					// values captured earlier.
					if(LclPrefManager.instance().getTotalNoOfLocalBookings() == 0) {
						HashMap<String, Object> firstStepLogMap = new HashMap<String, Object>();
						firstStepLogMap.putAll(logMap);
						getLogMap(context, lclConfirmationModel, firstStepLogMap);
						firstStepLogMap.put("pn", pName);
						firstStepLogMap.put("aid", aId);
						firstStepLogMap.put("an", aName);
						firstStepLogMap.put("sv", serVal);
						// The coupon code found under "cca" is reported as "couponused", which
						// getFirstBookingMap then prefers for "cpna".
						if(logMap.containsKey("cca")) {
							firstStepLogMap.put("couponused", logMap.get("cca").toString());
						}
						// As in the fitness case, the price is cast as a Double or parsed from its
						// string form, and only a nonzero integer part fires the paid events.
						if(logMap.containsKey("p")) {
							firstStepLogMap.put("p", logMap.get("p"));
							int p = 0;
							try {
								p = ((Double) logMap.get("p")).intValue();
							} catch (Exception ex) {
								p = NumberUtils.getIntValueFromString(String.valueOf(logMap.get("p")));
								CleartripUtils.handleException(ex);
							}
							if(p != 0) {
								Apsalar.event(LocalyticsConstants.FIRST_LOCAL_BOOKING_PAID.getEventName(), new JSONObject(firstStepLogMap));
								if(!PreferencesManager.instance().getCTFirstBookingPaid()) {
									HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, firstStepLogMap, pName);
									LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_PAID, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
									PreferencesManager.instance().setCTFirstBookingPaid(true);
								}
							}
						}
						LogUtils.addEventsToLogs(LocalyticsConstants.FIRST_LOCAL_ACTIVITY_BOOKED, firstStepLogMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
						if(!PreferencesManager.instance().getCTFirstBookingAll()) {
							HashMap<String, Object> ctFirstBookingMap = getFirstBookingMap(context, firstStepLogMap, pName);
							LogUtils.addEventsToLogs(LocalyticsConstants.CT_FIRST_BOOKING_ALL, ctFirstBookingMap, CleartripPaymentUtils.class.getSimpleName(), ((NewBaseActivity) context).appRestoryedBySystem);
							PreferencesManager.instance().setCTFirstBookingAll(true);
						}
					}
				}
				// The local booking total is incremented after every first-booking check above,
				// for every local product, fitness included.
				LclPrefManager.instance().setTotalNoOfLocalBookings(LclPrefManager.instance().getTotalNoOfLocalBookings() + 1);
				// Nulling the model makes the shared travel launch below skip local products,
				// which have already started their own screen.
				tripConfirmationModel = null;
			}
			// The model is stored before TripConfirmationActivity starts. A travel branch whose
			// catch left the trip type null starts no screen.
			if (tripConfirmationModel != null && tripConfirmationModel.getTripType() != null) {
				PreferencesManager.instance().setTripConfirmationModel(tripConfirmationModel);
				Intent intent = new Intent(context, TripConfirmationActivity.class);
				// The travel trip id is copied out here so the referral step can send it.
				tripID = tripConfirmationModel.getTripId();
				context.startActivity(intent);
			}
			// The referral action is reported only when referral is enabled and the stored
			// campaign id, referrer phone and referrer email are all non-empty.
			if(PropertyUtil.isReferralEnabled(context)){
				ReferralPreferenceManager referralPrefMgr = ReferralPreferenceManager.instance();
				try{
					String referrerContactNo = referralPrefMgr.getReferrerPhoneNumber();
					String referralCampaignId = referralPrefMgr.getRefCampaignId();
					String referrerEmailId = referralPrefMgr.getReferrerEmail();
					if(!TextUtils.isEmpty(referralCampaignId) && !TextUtils.isEmpty(referrerContactNo) && !TextUtils.isEmpty(referrerEmailId)){
						Branch branchInstance = null;
						branchInstance = Branch.getAutoInstance(context);
						String referrerBranchId =  referralPrefMgr.getReferrerId();
						String referrerDeviceId = referralPrefMgr.getReferrerDeviceId();
						// The device's ANDROID_ID identifies the referee device in the referral
						// parameters.
						String refereeDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						String countryCode =  mPreferencesManager.getCountryPreference();
						final JSONObject parameters = new JSONObject();
						parameters.put("referee_device_id", refereeDeviceId);
						parameters.put("country_code", countryCode);
						parameters.put("trip_ref",tripID);
						parameters.put("campaign_id", referralCampaignId);
						try{
							// Referee contact: a stored referee phone comes first. Otherwise a
							// logged-in user with a profile gives the profile name as email and
							// the profile mobile, and anyone else gives the login name and stored
							// mobile. A failure here drops only these fields.
							String refereeContactNo = null;
							if(!TextUtils.isEmpty(referralPrefMgr.getRefereePhoneNumber())){
								refereeContactNo = referralPrefMgr.getRefereePhoneNumber();
							}
							if(mPreferencesManager.getUserLoggedStatus() && mPreferencesManager.getUserProfileManager() != null)	{
								parameters.put("referree_email", mPreferencesManager.getUserProfileManager().getUserName());
								if(TextUtils.isEmpty(refereeContactNo)){
									refereeContactNo = mPreferencesManager.getUserProfileManager().getUserMobileNumber();
								}
							} else {
								parameters.put("referree_email", mPreferencesManager.getUserNameLogin());
								if(TextUtils.isEmpty(refereeContactNo)){
									refereeContactNo = mPreferencesManager.getUserMobileNumber();
								}
							}
							parameters.put("referee_mobile_num", refereeContactNo);
						}catch(Exception ex){
							CleartripUtils.handleException(ex);
						}
						parameters.put("referrer_id", referrerBranchId);
						parameters.put("referrer_mobile_num", referrerContactNo);
						parameters.put("referrer_device_id", referrerDeviceId);
						parameters.put("referrer_email", referrerEmailId);
						// Branch records the "confirm_book" action with every referrer and referee
						// parameter gathered above.
						branchInstance.userCompletedAction("confirm_book", parameters);
					}
				}catch(Exception ex){
					CleartripUtils.handleException(ex);
				}
			}
		}
	}

	/**
	 * Updates the user's travel booking count.
	 * @param context
	 */
	private static void updateTravelBookingCount(Context context) {
		// Only the update call itself is guarded by the catch. An exception thrown by an applied
		// patch reaches the caller's try.
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "updateTravelBookingCount", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context }).toPatchJoinPoint());
		} else {
			try {
				// Increments the CleverTap-side travel booking count for the given context.
				ClevertapPrefManager.instance().updateUserTravelBookingCount(context);
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
		}
	}
	
	/**
	 * Sends a "local booking" CleverTap event for LOCAL_TTD. The city, price, distance, pax count,
	 * activity date and time and payment mode come from the TTD preference's CleverTap map.
	 * Collection, activity name, location, dx, coupon and trip id come from logMap. Any exception
	 * is logged and the event is dropped.
	 */
	private static void logCleverTapTTDLocalBooking(Context context, String event, HashMap<String, Object> logMap) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logCleverTapTTDLocalBooking", Context.class, String.class, HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, event, logMap }).toPatchJoinPoint());
		} else {
			try {
				ArrayMap<String, Object> tempMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
				ArrayMap<String, Object> clevertapLogMap = new ArrayMap<String, Object>();
				// The city has its first letter capitalized. When the preference map lacks a city
				// or price, "NA" is sent instead.
				if (tempMap.containsKey("city")) {
					clevertapLogMap.put("city", CleartripStringUtils.capitalizeFirstLetter((String) tempMap.get("city")));
				}
				else {
					clevertapLogMap.put("city", "NA");
				}
				if (tempMap.containsKey("price")) {
					clevertapLogMap.put("price", tempMap.get("price"));
				}
				else {
					clevertapLogMap.put("price", "NA");
				}
				clevertapLogMap.put("event type", event);
				// These values are copied as they are, so keys missing from either map are sent as
				// null.
				clevertapLogMap.put("collection name", logMap.get("cn"));
				clevertapLogMap.put("collection type", tempMap.get("collection type"));
				clevertapLogMap.put("activity name", logMap.get("an"));
				clevertapLogMap.put("activity location", logMap.get("loc"));
				// Numeric fields use -1 when absent: distance and pax count from the preference
				// map, dx from logMap.
				if (tempMap.containsKey("distance")) {
					clevertapLogMap.put("distance", tempMap.get("distance"));
				}
				else {
					clevertapLogMap.put("distance", -1);
				}
				if(logMap.containsKey("dx")){
					clevertapLogMap.put("dx", logMap.get("dx"));
				}
				else {
					clevertapLogMap.put("dx", -1);
				}
				if (tempMap.containsKey("pax count")) {
					clevertapLogMap.put("pax count", tempMap.get("pax count"));
				}
				else {
					clevertapLogMap.put("pax count", -1);
				}
				clevertapLogMap.put("activity date", tempMap.get("activity date"));
				clevertapLogMap.put("activity time", tempMap.get("activity time"));
				// The coupon code is sent only when "cca" exists and is not "NA", and the saving
				// only when "ccsa" exists and is not "-1". Otherwise the defaults "NA" and -1 are
				// used.
				if(logMap.containsKey("cca") && !logMap.get("cca").toString().equalsIgnoreCase("NA")){
					clevertapLogMap.put("coupon applied", logMap.get("cca"));
				}
				else {
					clevertapLogMap.put("coupon applied", "NA");
				}
				if(logMap.containsKey("ccsa") && !logMap.get("ccsa").toString().equalsIgnoreCase("-1")){
					clevertapLogMap.put("coupon savings", logMap.get("ccsa"));
				}
				else {
					clevertapLogMap.put("coupon savings", -1);
				}
				clevertapLogMap.put("payment mode", tempMap.get("payment mode"));
				clevertapLogMap.put("trip id", logMap.get("tid"));
				// The wishlist flag is always sent as "no".
				clevertapLogMap.put("in wishlist", "no");
				AnalyticsHelper.logCleverTapEvents(context, "local booking", clevertapLogMap);
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}			
		}
	}
	
	/**
	 * Builds a CleverTap "Charged" event for LOCAL_EVENTS. In callTripConfirmation, fnbMap is the
	 * events preference's CleverTap map, so price, dates, pax, dx, payment mode and city come from
	 * it. The booking id is sent as both charged id and trip id.
	 */
	private static void logClevertapChargedEvent(Context context, String eventName, String bookingId, String pName, ArrayMap<String, Object> fnbMap) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logClevertapChargedEvent", Context.class, String.class, String.class, String.class, ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, eventName, bookingId, pName, fnbMap }).toPatchJoinPoint());
		} else {
			ArrayMap<String, Object> eventChargedAnalyticsMap = new ArrayMap<String, Object>();
			eventChargedAnalyticsMap.put("Amount", fnbMap.get("price"));
			eventChargedAnalyticsMap.put("activity date", fnbMap.get("activity date"));
			Date d = null;
			try {
				// The activity date is parsed as yyyy-MM-dd into "date of journey". A missing
				// value or a different format is logged and sends "NA", while the raw string is
				// also kept under "activity date".
				d = new SimpleDateFormat("yyyy-MM-dd").parse((String) fnbMap.get("activity date"));
				eventChargedAnalyticsMap.put("date of journey", d);
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
				eventChargedAnalyticsMap.put("date of journey", "NA");
			}
			eventChargedAnalyticsMap.put("pax count", fnbMap.get("pax count"));
			eventChargedAnalyticsMap.put("dx", fnbMap.get("dx"));
			eventChargedAnalyticsMap.put("payment mode", fnbMap.get("payment mode"));
			eventChargedAnalyticsMap.put("booking_type", pName);
			eventChargedAnalyticsMap.put("event type", eventName);
			eventChargedAnalyticsMap.put("Charged ID", bookingId);
			eventChargedAnalyticsMap.put("trip_id", bookingId);
			eventChargedAnalyticsMap.put("destination", fnbMap.get("city"));
			eventChargedAnalyticsMap.put("product", "local");
			// The flight-oriented keys are sent as "NA" so local charged events carry the same key
			// set as travel ones.
			eventChargedAnalyticsMap.put("journey_type", "NA");
			eventChargedAnalyticsMap.put("dom_intl", "NA");
			eventChargedAnalyticsMap.put("origin", "NA");
			eventChargedAnalyticsMap.put("airline", "NA");
			eventChargedAnalyticsMap.put("Currency", mPreferencesManager.getCurrencyPreference());
			if (eventChargedAnalyticsMap.containsKey("price")) {
				eventChargedAnalyticsMap.put("Amount", eventChargedAnalyticsMap.get("price"));
				eventChargedAnalyticsMap.remove("price");
			}
			AnalyticsHelper.logCleverTapEvents(context, "Charged", eventChargedAnalyticsMap);
		}
	}

	/**
	 * Builds the CleverTap "Charged" event for LOCAL_TTD. Amount, destination, pax count, activity
	 * date and payment mode come from the TTD preference map; dx and trip id come from logMap,
	 * with "tid" serving as both trip id and charged id.
	 */
	private static void logCleverTapChargeEvent(Context context, String eventName, HashMap<String, Object> logMap, String pName) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logCleverTapChargeEvent", Context.class, String.class, HashMap.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, eventName, logMap, pName }).toPatchJoinPoint());
		} else {
			try {
				ArrayMap<String, Object> tempMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
				ArrayMap<String, Object> clevertapLogMap = new ArrayMap<String, Object>();
				// The city has its first letter capitalized and becomes "destination". When the
				// city or price is missing, "NA" is sent.
				if (tempMap.containsKey("city")) {
					clevertapLogMap.put("destination", CleartripStringUtils.capitalizeFirstLetter((String) tempMap.get("city")));
				}
				else {
					clevertapLogMap.put("destination", "NA");
				}
				if (tempMap.containsKey("price")) {
					clevertapLogMap.put("Amount", tempMap.get("price"));
				}
				else {
					clevertapLogMap.put("Amount", "NA");
				}
				clevertapLogMap.put("event type", eventName);
				if(logMap.containsKey("dx")){
					clevertapLogMap.put("dx", logMap.get("dx"));
				}
				else {
					clevertapLogMap.put("dx", -1);
				}
				if (tempMap.containsKey("pax count")) {
					clevertapLogMap.put("pax count", tempMap.get("pax count"));
				} else {
					clevertapLogMap.put("pax count", -1);
				}
				try {
					// The TTD activity date is parsed as dd/MM/yyyy, while the events helper
					// expects yyyy-MM-dd. A parse failure is logged and sends "NA".
					Date d = new SimpleDateFormat("dd/MM/yyyy").parse((String) tempMap.get("activity date"));
					clevertapLogMap.put("date of journey", d);
				} catch(Exception ex) {
					CleartripUtils.handleException(ex);
					clevertapLogMap.put("date of journey", "NA");
				}
				clevertapLogMap.put("activity date", tempMap.get("activity date"));
				clevertapLogMap.put("payment mode", tempMap.get("payment mode"));
				clevertapLogMap.put("trip_id", logMap.get("tid"));
				clevertapLogMap.put("Charged ID", logMap.get("tid"));				
				clevertapLogMap.put("product", "local");
				clevertapLogMap.put("booking_type", pName);
				clevertapLogMap.put("journey_type", "NA");
				clevertapLogMap.put("dom_intl", "NA");
				clevertapLogMap.put("origin", "NA");
				clevertapLogMap.put("airline", "NA");
				clevertapLogMap.put("Currency", mPreferencesManager.getCurrencyPreference());
				AnalyticsHelper.logCleverTapEvents(context, "Charged", clevertapLogMap);					
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}
		}		
	}
	
	/**
	 * Builds the CleverTap "Charged" event for LOCAL_FNB using only logMap and the FNB and local
	 * preferences. The amount is "p", the pax count is derived from "ac" and "cc", and "tid" is
	 * used for both trip id and charged id.
	 */
	private static void logFNBCleverTapChargeEvent(Context context, String eventName, HashMap<String, Object> logMap, String pName) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logFNBCleverTapChargeEvent", Context.class, String.class, HashMap.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, eventName, logMap, pName }).toPatchJoinPoint());
		} else {
			try {
				String city = "NA";
				// The destination is the local preference city with its first letter capitalized,
				// or "NA" when that city is null.
				if(LclPrefManager.instance().getCity().getCity() != null) {
					city = CleartripStringUtils.capitalizeFirstLetter(LclPrefManager.instance().getCity().getCity());						
				}
				ArrayMap<String, Object> clevertapLogMap = new ArrayMap<String, Object>();
				clevertapLogMap.put("event type", eventName);
				clevertapLogMap.put("destination", city);
				clevertapLogMap.put("Amount", logMap.get("p"));
				if(logMap.containsKey("dx")){
					clevertapLogMap.put("dx", logMap.get("dx"));
				}
				else {
					clevertapLogMap.put("dx", -1);
				}
				// The adult and child counts must be Integers. For example, 2 and 1 give a pax
				// count of 3, and a sum of 0 gives -1. A non-Integer value makes the cast throw,
				// and the outer catch drops the whole event.
				int ac = 0;
				if(logMap.containsKey("ac")) {
					ac = (int) logMap.get("ac");
				}
				int cc = 0;
				if(logMap.containsKey("cc")) {
					cc = (int) logMap.get("cc");
				}
				if (ac + cc > 0) {
					clevertapLogMap.put("pax count", ac + cc);
				} else {
					clevertapLogMap.put("pax count", -1);
				}
				clevertapLogMap.put("activity date", logMap.get("sd"));
				// The payment mode comes from the FNB preference and falls back to "NA" when
				// empty.
				String paymentMode = LclFnbPreferenceManager.instance().getPaymentMode();
				if (!TextUtils.isEmpty(paymentMode)) {
					clevertapLogMap.put("payment mode", paymentMode);
				} else {
					clevertapLogMap.put("payment mode", "NA");
				}
				clevertapLogMap.put("trip_id", logMap.get("tid"));
				clevertapLogMap.put("Charged ID", logMap.get("tid"));
				clevertapLogMap.put("product", "local");
				clevertapLogMap.put("booking_type", pName);
				clevertapLogMap.put("journey_type", "NA");
				clevertapLogMap.put("dom_intl", "NA");
				clevertapLogMap.put("origin", "NA");
				clevertapLogMap.put("airline", "NA");
				clevertapLogMap.put("Currency", mPreferencesManager.getCurrencyPreference());
				// "date of journey" is added only when the FNB search criteria carry a date;
				// otherwise the key is omitted.
				if(LclFnbPreferenceManager.instance().getFnbSearchCriteria() != null && LclFnbPreferenceManager.instance().getFnbSearchCriteria().getDate() != null) {
					clevertapLogMap.put("date of journey", LclFnbPreferenceManager.instance().getFnbSearchCriteria().getDate());
				}
				AnalyticsHelper.logCleverTapEvents(context, "Charged", clevertapLogMap);
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}
		}		
	}
	
	/**
	 * Sends the "local booking" CleverTap event for LOCAL_FNB. It uses logMap for the activity
	 * fields, the local preferences for city and collection type, and the user's stored
	 * coordinates for distance. Any exception is logged and the event is dropped.
	 */
	private static void logCleverTapFNBLocalBooking(Context context, String event, HashMap<String, Object> logMap) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logCleverTapFNBLocalBooking", Context.class, String.class, HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, event, logMap }).toPatchJoinPoint());
		} else {
			try {
				String city = "NA";
				if(LclPrefManager.instance().getCity().getCity() != null) {
					city = LclPrefManager.instance().getCity().getCity();
				}
				ArrayMap<String, Object> clevertapLogMap = new ArrayMap<String, Object>();
				clevertapLogMap.put("event type", event);
				clevertapLogMap.put("city", city);
				clevertapLogMap.put("collection name", logMap.get("cn"));
				clevertapLogMap.put("collection type", LclPrefManager.instance().getCollectionType());
				clevertapLogMap.put("activity name", logMap.get("an"));
				clevertapLogMap.put("price", logMap.get("p"));
				clevertapLogMap.put("activity location", logMap.get("loc"));
				// Distance is computed only when the user's latitude and longitude are both
				// stored. Otherwise it is -1.
				if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
					try {
						double lat = 0.0;
						// The activity coordinates must be Doubles in logMap and default to 0.0
						// when absent.
						if(logMap.containsKey("lat")) {
							lat = (double) logMap.get("lat");
						}
						double lng = 0.0;
						if(logMap.containsKey("lng")) {
							lng = (double) logMap.get("lng");							
						}
						String distance = LclCmnUtils.getDistanceFromLatLng(context, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(lat), String.valueOf(lng), true);
						// LclCmnUtils' text is normalized: anything containing "Less than" becomes
						// "1 km" and an empty result becomes "99 km".
						if (distance != null && distance.contains("Less than")) {
							distance = "1 km";
						} else if (distance != null && distance.equalsIgnoreCase("")) {
							distance = "99 km";
						}
						// A zero latitude or longitude means no usable activity location, so -1 is
						// sent whatever the computed text.
						if(lat == 0.0 || lng == 0.0) {
							clevertapLogMap.put("distance", -1);
						} else {
							clevertapLogMap.put("distance", distance);							
						}
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
						clevertapLogMap.put("distance", -1);
					}
				} else {
					clevertapLogMap.put("distance", -1);
				}
				if(logMap.containsKey("dx")){
					clevertapLogMap.put("dx", logMap.get("dx"));
				}
				else {
					clevertapLogMap.put("dx", -1);
				}
				// The pax count follows the same rule as the charged event: Integer "ac" + "cc",
				// or -1 when the sum is 0.
				int ac = 0;
				if(logMap.containsKey("ac")) {
					ac = (int) logMap.get("ac");
				}
				int cc = 0;
				if(logMap.containsKey("cc")) {
					cc = (int) logMap.get("cc");
				}
				if (ac + cc > 0) {
					clevertapLogMap.put("pax count", ac + cc);
				} else {
					clevertapLogMap.put("pax count", -1);
				}
				// The activity date and time come from the "sd" and "st" keys; missing keys are
				// sent as null.
				clevertapLogMap.put("activity date", logMap.get("sd"));
				clevertapLogMap.put("activity time", logMap.get("st"));
				// The coupon fields follow the same "NA" and "-1" rules as the TTD booking event.
				if(logMap.containsKey("cca") && !logMap.get("cca").toString().equalsIgnoreCase("NA")){
					clevertapLogMap.put("coupon applied", logMap.get("cca"));
				}
				else {
					clevertapLogMap.put("coupon applied", "NA");
				}
				if(logMap.containsKey("ccsa") && !logMap.get("ccsa").toString().equalsIgnoreCase("-1")){
					clevertapLogMap.put("coupon savings", logMap.get("ccsa"));
				}
				else {
					clevertapLogMap.put("coupon savings", -1);
				}
				String paymentMode = LclFnbPreferenceManager.instance().getPaymentMode();
				if (!TextUtils.isEmpty(paymentMode)) {
					clevertapLogMap.put("payment mode", paymentMode);
				} else {
					clevertapLogMap.put("payment mode", "NA");
				}
				clevertapLogMap.put("trip id", logMap.get("tid"));
				clevertapLogMap.put("in wishlist", "no");
				AnalyticsHelper.logCleverTapEvents(context, "local booking", clevertapLogMap);
			} catch (Exception ex) {
				CleartripUtils.handleException(ex);
			}			
		}
	}

	/**
	 * Builds the base first-booking map for a flight ("f") or a hotel ("h"); any pName other than
	 * "h" takes the flight path. Exceptions are logged, and the map is returned with whatever was
	 * added before the failure.
	 */
	public static HashMap<String, Object> getFLightHotelLogMap(Context context, String pName, String finalPrice) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getFLightHotelLogMap", Context.class, String.class, String.class);
		if (patch != null) {
			// An applied patch's return value is cast to the map type and returned in place of the
			// built map.
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, pName, finalPrice }).toPatchJoinPoint());
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("pn", pName);
				// Empty device and advertising ids are sent as "NA".
				if(TextUtils.isEmpty(CleartripDeviceUtils.getDeviceId(context))){
					map.put("did", "NA");
				}
				else {
					map.put("did", CleartripDeviceUtils.getDeviceId(context));
				}
				if(TextUtils.isEmpty(mPreferencesManager.getAdvertisingId())){
					map.put("advid", "NA");
				}
				else {
					map.put("advid", mPreferencesManager.getAdvertisingId());	
				}
				// For a hotel without search criteria, dd1 stays null, nights stay 0 and the flow
				// label is still set.
				Date dd1 = null;
				int noOfNights = 0;
				String bookingFlow = "";
				if(pName.equalsIgnoreCase("h")) {
					Hotel hotel = HotelStoreData.getInstance().selectedHotel;
					HotelSearchCriteria hotelSearchCriteria = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();
					if( hotelSearchCriteria != null) {
						map.put("d", hotelSearchCriteria.getCity());
						map.put("ci", hotelSearchCriteria.getCheckinDate());
						dd1 = hotelSearchCriteria.getCheckinDate();
						noOfNights = CleartripHotelUtils.getNumberOfNights(hotelSearchCriteria.getCheckinDate(), hotelSearchCriteria.getCheckoutDate());
						map.put("rc", hotelSearchCriteria.getRoom());
						// Room nights are rooms × nights; for example, 2 rooms for 3 nights give
						// 6. The guest count is adults + children.
						map.put("rn", hotelSearchCriteria.getRoom() * noOfNights);
						int adultsCount = hotelSearchCriteria.getAdults();
						map.put("pcnt", adultsCount + hotelSearchCriteria.getChildren());
					}
					// The hotel flow label is "dl" for a dateless search and "wd" otherwise.
					bookingFlow = HotelsPreferenceManager.instance(context).isHotelDatelessSearch() ? "dl" : "wd";
					if(HotelStoreData.getInstance().hotelItinerary.isPayAtHotelSelected()) {
						map.put("ispah", "t");
					}
					else {
						map.put("ispah", "f");
					}
					// Hotel id and ratings come from the selected hotel's static data and are
					// added only when both the hotel and that data exist.
					if(hotel != null && hotel.getStaticData() != null) {
						map.put("hid", hotel.getStaticData().getId());
						map.put("htar", hotel.getStaticData().getTar());
						map.put("hsar", hotel.getStaticData().getSr());
						map.put("hsar", hotel.getStaticData().getSr());
						if(hotel.isPayAtHotel()){
							map.put("pah", "f");
						}
						else {
							map.put("pah", "t");
						}
					}
				} else {
					SearchCriteria searchCriteria = PreferencesManager.instance().getSearchCriteria();
					dd1 = searchCriteria.getDepartDate();
					// The flight passenger count adds adults, children and infants; for example,
					// 2, 1 and 1 give 4.
					map.put("pcnt", searchCriteria.getAdults() + searchCriteria.getChildren() + searchCriteria.getInfants());
					map.put("dd1", dd1);
					// Only round trips count nights, from departure to return. One-way trips keep
					// 0 and therefore never get "los".
					if(searchCriteria.isRoundTrip()) {
						noOfNights = CleartripHotelUtils.getNumberOfNights(searchCriteria.getDepartDate(), searchCriteria.getReturnDate());							
						bookingFlow = "rt";
					} else {
						bookingFlow = "ow";
					}
					map.put("o1", searchCriteria.getFrom());
					map.put("d1", searchCriteria.getTo());
					// Multi-city is checked after round trip, so "mc" wins. Its nights span the
					// first leg's departure to the last leg's departure.
					if (searchCriteria.isMulticity()){
						MulticitySearchcriteria multicitySearchcriteria = FlightPrefManager.getInstance().getSearchCriteria();
						noOfNights = CleartripHotelUtils.getNumberOfNights(multicitySearchcriteria.getList().get(0).getDepartDate(), multicitySearchcriteria.getList().get(multicitySearchcriteria.getList().size() - 1).getDepartDate());							
						bookingFlow = "mc";
					}
					// "p" is "i" for international and "d" otherwise. Callers overwrite "p" with
					// the price after merging this map.
					if(searchCriteria.isInternational()) {
						map.put("p", "i");
					} else {
						map.put("p", "d");							
					}
				}
				// "dx" is the getNumberOfNights count from today to dd1. "los" is added only for a
				// nonzero night count.
				map.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), dd1));
				if(noOfNights != 0) {
					map.put("los", noOfNights);
				}
				map.put("st", bookingFlow);
				map.put("bvf", finalPrice);
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			return map;
		}
	}

	/**
	 * Fills logMap in place with the booking id as "tid" and four device identifiers, replacing
	 * any existing values under those keys, and removes "ccs". A null map does nothing, and a null
	 * or id-less model gives "tid" = "NA".
	 */
	public static void getLogMap(Context context, LclConfirmationModel eventModel, HashMap<String, Object> logMap) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getLogMap", Context.class, LclConfirmationModel.class, HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, eventModel, logMap }).toPatchJoinPoint());
		} else {
			if (logMap != null) {
				if(eventModel != null && !TextUtils.isEmpty(eventModel.getBookingId())) {
					logMap.put("tid", eventModel.getBookingId());
				}
				else {
					logMap.put("tid", "NA");
				}				
				// Each device value is looked up twice, once for the emptiness check and once to
				// store it. Empty values become "NA".
				if(TextUtils.isEmpty(CleartripDeviceUtils.getDeviceImei(context))){
					logMap.put("dimei", "NA");
				}
				else {
					logMap.put("dimei", CleartripDeviceUtils.getDeviceImei(context));
				}
				if(TextUtils.isEmpty(CleartripDeviceUtils.getMacAddress(context))){
					logMap.put("dmac", "NA");
				}
				else {
					logMap.put("dmac", CleartripDeviceUtils.getMacAddress(context));
				}
				if(TextUtils.isEmpty(CleartripDeviceUtils.getGoogleId(context))){
					logMap.put("dgid", "NA");
				}
				else {
					logMap.put("dgid", CleartripDeviceUtils.getGoogleId(context));
				}
				if(TextUtils.isEmpty(mPreferencesManager.getAdvertisingId())){
					logMap.put("gaid", "NA");
				}
				else {
					logMap.put("gaid", mPreferencesManager.getAdvertisingId());	
				}
				// "ccs" is always removed from the map passed in, so no event built from that map
				// carries it.
				if(logMap.containsKey("ccs")){
					logMap.remove("ccs");
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private static void logToLocalytics(Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logToLocalytics", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context }).toPatchJoinPoint());
		} else {
			try {
				HashMap<String, Object> logMap = LogUtils.getFlightsMap();
				if (mPreferencesManager.isExpressway()) {
					((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.EXPRESSWAY_CONFIRMATION_VIEWED, logMap, false);
					Apsalar.event(LocalyticsConstants.EXPRESSWAY_CONFIRMATION_VIEWED.getEventName(), new JSONObject(logMap));
				} else {
					try {
						logMap.remove("ac");
						logMap.remove("cc");
						logMap.remove("ic");
						logMap.remove("dl");
						logMap.remove("ins");
						logMap.remove("ms");
						logMap.remove("bs");
						logMap.remove("lbf");
						logMap.remove("cbr");
						logMap.remove("nsdo1");
						logMap.remove("nsdr1");
						logMap.remove("nsdo0");
						logMap.remove("nsdr0");
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					((NewBaseActivity) context).addEventsToLogs(LocalyticsConstants.FLIGHT_CONFIRMATION, logMap, true);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Maps the payment mode stored on the activity's commonStoreData to display text, ignoring
	 * case. Any mode other than the four handled gives "". The paymentDetails object must be
	 * present.
	 */
	public static String getTrainPaymentMode(NewBaseActivity context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getTrainPaymentMode", NewBaseActivity.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context }).toPatchJoinPoint());
		} else {
			String paymentType = "";
			String paymentModeTrain = context.commonStoreData.paymentDetails.getPaymentMode();
			if (paymentModeTrain.equalsIgnoreCase("credit_card")) {
				paymentType = "Through Card";
			} else if (paymentModeTrain.equalsIgnoreCase("netbanking")) {
				paymentType = context.getString(R.string.through_net_banking);
			} else if (paymentModeTrain.equalsIgnoreCase("wallet")) {
				paymentType = context.getString(R.string.paid_total_amt_with_ct_wallet);
			} else if (paymentModeTrain.equalsIgnoreCase("third_party_wallet")) {
				// For a third-party wallet, the stored wallet's name is preferred, and the wallet
				// recorded in paymentDetails is used when no named wallet model exists.
				paymentType = (mPreferencesManager.getWalletModel() != null && mPreferencesManager.getWalletModel().getName() != null) ? ("Through " + mPreferencesManager.getWalletModel().getName()) : ("Through " + context.commonStoreData.paymentDetails.getThirdPartyWallet());
			}
			return paymentType;
		}
	}

	/**
	 * Builds the flight payment line from the success block. It stays "Empty" when there is no
	 * success block, or when the pay mode is not one of WT, CC, DC, NB or TW with a named wallet.
	 */
	public static String getFlightPaymentMode(FlightConfirmationResponse confirmationResponse, Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getFlightPaymentMode", FlightConfirmationResponse.class, Context.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { confirmationResponse, context }).toPatchJoinPoint());
		} else {
			String strText = "Empty";
			if (confirmationResponse.getSuccess() != null && confirmationResponse.getSuccess().getPayMode() != null) {
				if (confirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("WT")) {
					strText = context.getString(R.string.paid_total_amt_with_ct_wallet);
				} else if (confirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("CC") || confirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("DC")) {
					if (confirmationResponse.getSuccess().isWalletPayment()) {
						String paymentModeThroughWallet = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(confirmationResponse.getSuccess().getWau()), context);
						strText = paymentModeThroughWallet + context.getString(R.string.card) + confirmationResponse.getSuccess().getCardNumber();
					} else {
						strText = context.getString(R.string.through_card) + confirmationResponse.getSuccess().getCardNumber();
					}
				} else if (confirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("NB")) {
					// Netbanking follows the same pattern: a partial wallet payment gives the
					// amount-paid message plus the netbanking label, and no wallet gives the plain
					// netbanking string.
					if (confirmationResponse.getSuccess().isWalletPayment()) {
						String paymentModeThroughNB = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(confirmationResponse.getSuccess().getWau()), context);
						strText = paymentModeThroughNB + " " + context.getString(R.string.netbanking);
					} else {
						strText = context.getString(R.string.through_net_banking);
					}
				} else if (confirmationResponse.getSuccess().getPayMode().equalsIgnoreCase("TW") && mPreferencesManager.getWalletModel() != null && mPreferencesManager.getWalletModel().getName() != null) {
					if (confirmationResponse.getSuccess().isWalletPayment()) {
						String paymentWithThirdPartyWallet = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(confirmationResponse.getSuccess().getWau()), context);
						strText = paymentWithThirdPartyWallet + " " + mPreferencesManager.getWalletModel().getName();
					} else {
						strText = "Through " + mPreferencesManager.getWalletModel().getName();
					}
				}
			} else if (confirmationResponse.getSuccess() != null) {
				if (confirmationResponse.getSuccess().isWalletPayment() && confirmationResponse.getSuccess().isFullWalletPayment()) {
					strText = context.getString(R.string.paid_total_amt_with_ct_wallet);
				} else if (confirmationResponse.getSuccess().isWalletPayment() && confirmationResponse.getSuccess().isFullWalletPayment() == false) {
					String walletPaidAmount = "";
					// The wallet amount prefers the success block's wau unless it is empty, "0" or
					// "0.0", and then falls back to the fare block's wau. For example, a wau of
					// "0.0" uses getFb().getWau().
					walletPaidAmount = !TextUtils.isEmpty(confirmationResponse.getSuccess().getWau()) ? !(confirmationResponse.getSuccess().getWau().equals("0") || confirmationResponse.getSuccess().getWau().equals("0.0")) ? confirmationResponse.getSuccess().getWau() : confirmationResponse.getSuccess().getFb().getWau() : confirmationResponse.getSuccess().getFb().getWau();
					strText = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(walletPaidAmount), context) + context.getString(R.string.online_transaction);
				} else {
					strText = context.getString(R.string.your_booking_is_done_);
				}
			}
			return strText;
		}
	}

	/**
	 * Builds the hotel payment line. The wallet flags are strings compared with "true" and
	 * "false". The text stays "Empty" for unhandled pay modes, and for TW when no named wallet is
	 * stored.
	 */
	public static String getHotelPaymentMode(HotelConfirmationResponse hotelConfirmationModel, Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getHotelPaymentMode", HotelConfirmationResponse.class, Context.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { hotelConfirmationModel, context }).toPatchJoinPoint());
		} else {
			String strText = "Empty";
			if (hotelConfirmationModel.getPayMode() != null) {
				if (hotelConfirmationModel.getPayMode().equalsIgnoreCase("WT")) {
					strText = context.getString(R.string.paid_total_amt_with_ct_wallet);
				} else if (hotelConfirmationModel.getPayMode().equalsIgnoreCase("CC") || hotelConfirmationModel.getPayMode().equalsIgnoreCase("DC")) {
					// The variable first holds the card number, to test whether one exists, and is
					// later reused for the wallet amount message.
					String paymentModeThroughWallet = hotelConfirmationModel.getCardNumber();
					if (hotelConfirmationModel.getWalletPayment().equalsIgnoreCase("true")) {
						// With a partial wallet payment, " card" stands in when the card number is
						// empty; otherwise the card label and number are used.
						String cardDetail = " card";
						if (!TextUtils.isEmpty(paymentModeThroughWallet)) {
							cardDetail = context.getString(R.string.card) + hotelConfirmationModel.getCardNumber();
						}
						paymentModeThroughWallet = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(hotelConfirmationModel.getFb().getWau()), context);
						strText = paymentModeThroughWallet + cardDetail;
					} else {
						// With no wallet involved, an empty card number gives the plain "Through
						// Card" text.
						if (TextUtils.isEmpty(paymentModeThroughWallet)) {
							strText = "Through Card";
						} else {
							strText = context.getString(R.string.through_card) + hotelConfirmationModel.getCardNumber();
						}
					}
				} else if (hotelConfirmationModel.getPayMode().equalsIgnoreCase("NB")) {
					if (hotelConfirmationModel.getWalletPayment().equalsIgnoreCase("true")) {
						String paymentModeThroughNB = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(hotelConfirmationModel.getFb().getWau()), context);
						strText = paymentModeThroughNB + " " + context.getString(R.string.netbanking);
					} else {
						strText = context.getString(R.string.through_net_banking);
					}
				} else if (hotelConfirmationModel.getPayMode().equalsIgnoreCase("TW") && mPreferencesManager.getWalletModel() != null && mPreferencesManager.getWalletModel().getName() != null) {
					if (hotelConfirmationModel.getWalletPayment().equalsIgnoreCase("true")) {
						String paymentWithThirdPartyWallet = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(hotelConfirmationModel.getFb().getWau()), context);
						strText = paymentWithThirdPartyWallet + " " + mPreferencesManager.getWalletModel().getName();
					} else {
						strText = "Through " + mPreferencesManager.getWalletModel().getName();
					}
				}
			} else {
				if (hotelConfirmationModel.getWalletPayment().equalsIgnoreCase("true") && hotelConfirmationModel.getFullWalletPayment().equalsIgnoreCase("true")) {
					strText = context.getString(R.string.paid_total_amt_with_ct_wallet);
				} else if (hotelConfirmationModel.getWalletPayment().equalsIgnoreCase("true") && hotelConfirmationModel.getFullWalletPayment().equalsIgnoreCase("false")) {
					if (hotelConfirmationModel.getFb().getWau() != null) {
						strText = CleartripUtils.getConfirmationAmtPaidMsg(String.valueOf(hotelConfirmationModel.getFb().getWau()), context) + context.getString(R.string.card) + hotelConfirmationModel.getCardNumber();
					} else {
						String paymentdetail = context.getString(R.string.paid_partial_amt) + context.getString(R.string.with_ct_wallet_and_rest_with) + context.getString(R.string.online_transaction);
						strText = paymentdetail;
					}
				} else {
					strText = context.getString(R.string.your_booking_is_done_);
				}
			}
			return strText;
		}
	}

	/**
	 * Builds the local payment line from LclConfirmationResponse using the lcl_ftnss strings;
	 * unlike the flight and hotel helpers, it includes no wallet amounts. Pay modes other than WT,
	 * CC, DC, NB, TW and GV keep "Empty", and TW does too when no named wallet is stored.
	 */
	public static String getLclPaymentMode(LclConfirmationResponse confirmationModel, Context context) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getLclPaymentMode", LclConfirmationResponse.class, Context.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { confirmationModel, context }).toPatchJoinPoint());
		} else {
			String strText = "Empty";
			if (confirmationModel.getSuccess().getPayMode() != null) {
				if (confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("WT")) {
					strText = context.getString(R.string.lcl_ftnss_paid_wallet);
				} else if (confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("CC") || confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("DC")) {
					String paymentModeThroughWallet = confirmationModel.getSuccess().getCardNumber();
					// A partial wallet payment by card reads "paid with wallet and" plus the card
					// detail, which defaults to " card" when the card number is empty.
					if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true")) {
						String cardDetail = " card";
						if (!TextUtils.isEmpty(paymentModeThroughWallet)) {
							cardDetail = context.getString(R.string.card) + confirmationModel.getSuccess().getCardNumber();
						}
						strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + cardDetail;
					} else {
						if (TextUtils.isEmpty(paymentModeThroughWallet)) {
							strText = "Through Card";
						} else {
							strText = context.getString(R.string.through_card) + confirmationModel.getSuccess().getCardNumber();
						}
					}
				} else if (confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("NB")) {
					if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true")) {
						strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + " " + context.getString(R.string.netbanking);
					} else {
						strText = context.getString(R.string.lcl_ftnss_paid_netbanking);
					}
				} else if (confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("TW")) {
					// For TW, the stored wallet name is used on its own, or after the wallet-and
					// prefix when the wallet also paid.
					if (mPreferencesManager.getWalletModel() != null && mPreferencesManager.getWalletModel().getName() != null) {
						if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true")) {
							strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + " " + mPreferencesManager.getWalletModel().getName();
						} else {
							strText = mPreferencesManager.getWalletModel().getName();
						}
					}
				} else if (confirmationModel.getSuccess().getPayMode().equalsIgnoreCase("GV")) {
					if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true")) {
						strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + " " + context.getString(R.string.gift_card);
					} else {
						strText = "Through " + context.getString(R.string.gift_card);
					}
				}
			} else {
				// Without a pay mode, the fare block's wau decides between naming the card and
				// naming an online transaction for partial wallet payments.
				if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true") && confirmationModel.getSuccess().getFullWalletPayment().equalsIgnoreCase("true")) {
					strText = context.getString(R.string.lcl_ftnss_paid_wallet);
				} else if (confirmationModel.getSuccess().getWalletPayment().equalsIgnoreCase("true") && confirmationModel.getSuccess().getFullWalletPayment().equalsIgnoreCase("false")) {
					if (confirmationModel.getSuccess().getFb().getWau() != null) {
						strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + context.getString(R.string.card) + confirmationModel.getSuccess().getCardNumber();
					} else {
						strText = context.getString(R.string.lcl_ftnss_paid_cleartrip_wallet_and) + context.getString(R.string.online_transaction);
					}
				} else {
					strText = context.getString(R.string.your_booking_is_done_);
				}
			}
			// A voucher payment appends " and " plus the gift card label unless the text already
			// contains it. For example, "Through Card" becomes "Through Card and" followed by the
			// gift card string.
			if (confirmationModel.getSuccess().isVoucherPayment() && strText != null) {
				if (!strText.contains(context.getString(R.string.gift_card))) {
					strText += " and " + context.getString(R.string.gift_card);
				}
			}
			return strText;
		}
	}

	/**
	 * Builds a fresh map for the CT first-booking events from logMap and the device. It keeps
	 * "tid", the coupon and the price, and adds route, hotel or activity fields chosen by pName. A
	 * failure partway returns the keys added so far.
	 */
	private static HashMap<String, Object> getFirstBookingMap(Context context, HashMap<String, Object> logMap, String pName) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "getFirstBookingMap", Context.class, HashMap.class, String.class);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, logMap, pName }).toPatchJoinPoint());
		} else {
			HashMap<String, Object> firstStepLogMap = new HashMap<String, Object>();
			try {
				firstStepLogMap.put("pn", pName);
				if(logMap.containsKey("tid")) {
					firstStepLogMap.put("tid", logMap.get("tid"));
				}
				// Unlike getLogMap, the device ids are stored as returned, with no "NA"
				// substitution.
				firstStepLogMap.put("dimei", CleartripDeviceUtils.getDeviceImei(context));
				firstStepLogMap.put("dmac", CleartripDeviceUtils.getMacAddress(context));
				firstStepLogMap.put("dgid", CleartripDeviceUtils.getGoogleId(context));
				firstStepLogMap.put("did", CleartripDeviceUtils.getDeviceId(context));
				firstStepLogMap.put("advId", PreferencesManager.instance().getAdvertisingId());
				try {
					// The manufacturer is tagged "VD-" on a virtual device, and "SU-" with the
					// device name appended on a rooted one. "dmantyp" records "VD", "SU" or the
					// plain manufacturer.
					if(CleartripDeviceUtils.isVirtualDevice()){
						firstStepLogMap.put("dman", "VD-" + Build.MANUFACTURER);
						firstStepLogMap.put("dmantyp", "VD");
					} else if (CleartripDeviceUtils.isRooted()) {
						firstStepLogMap.put("dman", "SU-" + Build.MANUFACTURER + "-" + Build.DEVICE);
						firstStepLogMap.put("dmantyp", "SU");
					} else {
						firstStepLogMap.put("dman", Build.MANUFACTURER);
						firstStepLogMap.put("dmantyp", Build.MANUFACTURER);
					}
				} catch(Exception ex) {
					CleartripUtils.handleException(ex);
				}
				firstStepLogMap.put("app_store", CleartripUtils.getAppStoreForLog().getAppStoreName());
				// The coupon name prefers "couponused" over "cca"; "cpns" is copied from "ccsa"
				// only when present.
				if (logMap.containsKey("couponused")) {
					firstStepLogMap.put("cpna", logMap.get("couponused"));
				}
				else if(logMap.containsKey("cca")) {
					firstStepLogMap.put("cpna", logMap.get("cca"));
				}
				if(logMap.containsKey("ccsa")) {
					firstStepLogMap.put("cpns", logMap.get("ccsa"));
				}
				if(logMap.containsKey("p")) {
					firstStepLogMap.put("p", logMap.get("p"));
				}
				// A label equal to FLIGHT, ignoring case, adds the search origin and destination.
				// Exactly HOTEL adds rooms, room nights, hotel id and pah. Any other label, such
				// as the local "f", "e", "ttd" or "fnb", adds "aid" and "an" when logMap has them.
				if(FLIGHT.equalsIgnoreCase(pName)) {
					firstStepLogMap.put("o1", PreferencesManager.instance().getSearchCriteria().getFrom());
					firstStepLogMap.put("d1", PreferencesManager.instance().getSearchCriteria().getTo());
				} else if(HOTEL.equals(pName)) {
					HotelSearchCriteria hotelSearchCriteria = HotelsPreferenceManager.instance(context).getHotelSearchCriteria();
					if( hotelSearchCriteria != null) {
						int noOfNights = CleartripHotelUtils.getNumberOfNights(hotelSearchCriteria.getCheckinDate(), hotelSearchCriteria.getCheckoutDate());
						firstStepLogMap.put("rc", hotelSearchCriteria.getRoom());
						firstStepLogMap.put("rn", hotelSearchCriteria.getRoom() * noOfNights);
					}
					// The hotel id and pah are read from the selected hotel without null checks.
					// If it is missing, the catch returns the map built up to that point.
					firstStepLogMap.put("hid", HotelStoreData.getInstance().selectedHotel.getStaticData().getId());
					if(HotelStoreData.getInstance().selectedHotel.isPayAtHotel()){
						firstStepLogMap.put("pah", "f");
					} else {
						firstStepLogMap.put("pah", "t");
					}
				} else {
					if(logMap.containsKey("aid")) {
						firstStepLogMap.put("aid", logMap.get("aid"));
					}
					if(logMap.containsKey("an")) {
						firstStepLogMap.put("an", logMap.get("an"));
					}
				}
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			return firstStepLogMap;
		}
	}
	
	/**
	 * Sends two train events, a viewed event and a charged event, to CleverTap and LogUtils, then
	 * clears the stored payment object. Each stage has its own catch, so a failure while building
	 * one map still lets both sends and the cleanup run.
	 */
	private static void logCleverTapTrainBooking(Context context, TrainsConfirmationSuccess trainsConfirmationSuccess) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentUtils.class, "logCleverTapTrainBooking", Context.class, TrainsConfirmationSuccess.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentUtils.class).setArguments(new Object[] { context, trainsConfirmationSuccess }).toPatchJoinPoint());
		} else {
			ArrayMap<String, Object> eventViewedAnalyticsMap = new ArrayMap<String, Object>();
			TrainsSearchCriteria trainsSearchCriteria = null;
			try {
				eventViewedAnalyticsMap.put("event type", "train confirmation viewed");
				eventViewedAnalyticsMap.put("trip id", trainsConfirmationSuccess.getTripID());
				eventViewedAnalyticsMap.put("amount", trainsConfirmationSuccess.getFare().getTot());
				try {
					// The search criteria are kept in a variable so the charged map below can
					// reuse them. If the criteria are null, the viewed map gets "NA" or -1 for
					// route, pax and dx.
					trainsSearchCriteria = mPreferencesManager.getTrainsSearchCriteria();
					if (trainsSearchCriteria != null) {
						eventViewedAnalyticsMap.put("origin", trainsSearchCriteria.getFromHeader());
						eventViewedAnalyticsMap.put("destination", trainsSearchCriteria.getToHeader());
						eventViewedAnalyticsMap.put("departure date", trainsSearchCriteria.getDepartDate());
						eventViewedAnalyticsMap.put("pax count", trainsSearchCriteria.getPaxCount());
						// "dx" is the getNumberOfNights count from today to the departure date.
						eventViewedAnalyticsMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), trainsSearchCriteria.getDepartDate()));
					}
					else {
						eventViewedAnalyticsMap.put("origin", "NA");
						eventViewedAnalyticsMap.put("destination", "NA");
						eventViewedAnalyticsMap.put("pax count", -1);
						eventViewedAnalyticsMap.put("dx", -1);
					}
				} catch(Exception ex) {
					CleartripUtils.handleException(ex);
				}
				// The user location is the last place resolved from coordinates, or "NA".
				if (PreferencesManager.instance().getLastAreaFromLatLng() != null && PreferencesManager.instance().getLastAreaFromLatLng().getPlace() != null) {
					eventViewedAnalyticsMap.put("user location", PreferencesManager.instance().getLastAreaFromLatLng().getPlace());
				} else {
					eventViewedAnalyticsMap.put("user location", "NA");
				}
				// The payment mode is derived by AnalyticsUtils from the payment object stored for
				// trains; an empty result becomes "NA".
				String paymentMode = AnalyticsUtils.getPaymentModeForAnalytics(TrainsPreferenceManager.instance().getPaymentObjectReceived());
				if (!TextUtils.isEmpty(paymentMode)) {
					eventViewedAnalyticsMap.put("payment mode", paymentMode);
				} else {
					eventViewedAnalyticsMap.put("payment mode", "NA");
				}
				eventViewedAnalyticsMap.put("domain", PreferencesManager.instance().getDomain());
				eventViewedAnalyticsMap.put("platform", "android");
				try {
					// The train name and number come from the clicked train's JSON. A parse
					// failure logs that JSON to Crashlytics and leaves both keys unset.
					Train selectedTrain = CleartripSerializer.deserialize(mPreferencesManager.getClickedTrain(), Train.class, "logCleverTapTrainBooking");
					if (selectedTrain != null && selectedTrain.getT() != null) {
						eventViewedAnalyticsMap.put("train name", selectedTrain.getT().getTn());
						eventViewedAnalyticsMap.put("train number", selectedTrain.getT().getTno());
					} else {
						eventViewedAnalyticsMap.put("train name", "NA");
						eventViewedAnalyticsMap.put("train number", "NA");
					}
				} catch (Exception ex) {
					Crashlytics.log(android.util.Log.ERROR, "train", mPreferencesManager.getClickedTrain());
					CleartripUtils.handleException(ex);
				}
				eventViewedAnalyticsMap.put("last event type", "NA");
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			try {
				Logger.log("CHECK", "TRAIN_BOOKING " + eventViewedAnalyticsMap.toString());
				// The same map goes to CleverTap and, copied into a HashMap, to LogUtils under
				// TRAIN_BOOKING.
				AnalyticsHelper.logCleverTapEvents(context, LocalyticsConstants.TRAIN_BOOKING.getEventName(), eventViewedAnalyticsMap);
				LogUtils.addEventsToLogs(LocalyticsConstants.TRAIN_BOOKING, new HashMap<String, Object>(eventViewedAnalyticsMap), CleartripPaymentUtils.class.getSimpleName(), false);				
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			ArrayMap<String, Object> eventChargedAnalyticsMap = new ArrayMap<String, Object>();
			try {
				eventChargedAnalyticsMap.put("event type", "train charged");
				eventChargedAnalyticsMap.put("last event type", "NA");
				// The criteria read in the viewed stage are reused here. When they are null, the
				// route, pax, dx and journey-date keys are left out, and only origin later gets an
				// "NA" default.
				if (trainsSearchCriteria != null) {
					eventChargedAnalyticsMap.put("origin", trainsSearchCriteria.getFromHeader());
					eventChargedAnalyticsMap.put("destination", trainsSearchCriteria.getToHeader());
					eventChargedAnalyticsMap.put("pax count", trainsSearchCriteria.getPaxCount());
					eventChargedAnalyticsMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), trainsSearchCriteria.getDepartDate()));
					eventChargedAnalyticsMap.put("date of journey", trainsSearchCriteria.getDepartDate());
				}
				if (PreferencesManager.instance().getLastAreaFromLatLng() != null && PreferencesManager.instance().getLastAreaFromLatLng().getPlace() != null) {
					eventChargedAnalyticsMap.put("user location", PreferencesManager.instance().getLastAreaFromLatLng().getPlace());
				} else {
					eventChargedAnalyticsMap.put("user location", "NA");
				}
				String paymentMode = AnalyticsUtils.getPaymentModeForAnalytics(TrainsPreferenceManager.instance().getPaymentObjectReceived());
				if (!TextUtils.isEmpty(paymentMode)) {
					eventChargedAnalyticsMap.put("payment mode", paymentMode);
				} else {
					eventChargedAnalyticsMap.put("payment mode", "NA");
				}
				// The fare total is the amount, and the trip id is sent both as trip_id and as the
				// charged id.
				eventChargedAnalyticsMap.put("Amount", trainsConfirmationSuccess.getFare().getTot());				
				eventChargedAnalyticsMap.put("trip_id", trainsConfirmationSuccess.getTripID());
				eventChargedAnalyticsMap.put("Charged ID", trainsConfirmationSuccess.getTripID());
				eventChargedAnalyticsMap.put("product", "train");
				eventChargedAnalyticsMap.put("booking_type", "NA");
				eventChargedAnalyticsMap.put("journey_type", "NA");
				eventChargedAnalyticsMap.put("dom_intl", "NA");
				if (!eventChargedAnalyticsMap.containsKey("origin")) {
					eventChargedAnalyticsMap.put("origin", "NA");
				}
				eventChargedAnalyticsMap.put("airline", "NA");
				eventChargedAnalyticsMap.put("Currency", mPreferencesManager.getCurrencyPreference());
				eventChargedAnalyticsMap.put("domain", PreferencesManager.instance().getDomain());
				eventChargedAnalyticsMap.put("platform", "android");
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			try {
				Logger.log("CHECK", "CHARGED " + eventChargedAnalyticsMap.toString());
				AnalyticsHelper.logCleverTapEvents(context, LocalyticsConstants.CHARGED.getEventName(), eventChargedAnalyticsMap);
				// The charged map is sent under CHARGED to both CleverTap and LogUtils, again as a
				// HashMap copy for LogUtils.
				LogUtils.addEventsToLogs(LocalyticsConstants.CHARGED, new HashMap<String, Object>(eventChargedAnalyticsMap), CleartripPaymentUtils.class.getSimpleName(), false);				
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
			try {
				// The stored payment object is cleared only after both events have derived their
				// payment mode from it.
				TrainsPreferenceManager.instance().setPaymentObjectReceived(null);
			} catch(Exception ex) {
				CleartripUtils.handleException(ex);
			}
		}
	}
}
