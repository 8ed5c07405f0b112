/*
 * Drives the flight payment screen: it shows the trip header, builds the payment request that
 * configures the embedded payment layout, and turns the layout's makePayment callback into a
 * pre-payment POST. Control runs onCreate, then setUpPaymentModule (price-change check, fee
 * tables, banks and wallets), then the layout, then makePayment, triggerPrePayment and
 * fillPaymentParams, and finally checkSuccessAndSendResponseToWebView, which routes the server
 * reply to a price-change prompt, the trip confirmation, a wallet flow or the payment
 * interstitial. Shared state sits in mPreferencesManager, storeData and commonStoreData, plus the
 * mPriceEntity and paymentObjectReceived fields. Every method and callback first asks the crash
 * reporter for a patch and runs that instead of its own body when one exists.
 */
package com.quanetia.android.activity.flights.domestic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.listeners.OnPriceChangeListener;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.MealsBaggageResponse;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirBookEvents;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirConstants;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity acting as the payment layout's PaymentCallback, so the layout calls makePayment and
 * setInPreferenceMangaer on it once it has been given this instance in setUpPaymentModule.
 */
@HanselInclude
public class FlightsPaymentActivity extends BaseActivity implements
		CleartripPaymentLayout.PaymentCallback {

	/**
	 * Header line showing origin and destination, joined by a one-way arrow or, for round trips, a
	 * two-way arrow.
	 */
	TextView txtSector;

	/**
	 * Header line with the humanized travel date or dates followed by the traveller count.
	 */
	TextView txtDateTravellers;

	/**
	 * Payment choice handed over by the layout in makePayment; triggerPrePayment reads it, so it
	 * must be set before that call.
	 */
	private PaymentObject paymentObjectReceived;

	/**
	 * Fare entity loaded in setUpPaymentModule; fillPaymentParams and triggerPrePayment read its
	 * base, total and coupon-discount values, so they depend on setUpPaymentModule having run
	 * first.
	 */
	private FlightPriceEntity mPriceEntity;

	/**
	 * Set to true when a seat-sell or pre-payment price change is shown; logged later as the
	 * price_changed analytics value.
	 */
	private boolean isPriceChanged;

	/**
	 * Log tag for JSON parse errors in getNetBankingBanks.
	 */
	private static final String DEBUGTAG = "ExampleTravelError";

	/**
	 * Render-time string from appLogResponseTime; getLogMap copies it into the "t" key, so it has
	 * to be set before getLogMap is called.
	 */
	private String time;

	HashMap<String, String> convFeeForClevertap = new HashMap<String,String>();

	/**
	 * Payment layout that collects the user's payment choice; it is configured by initialize and
	 * later updated with booking policy, retry view and picked bank.
	 */
	CleartripPaymentLayout cleartripPaymentLayout;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When the crash reporter returns a patch for this method, the patch receives this
		// instance and its arguments and runs in place of the whole body, super call included;
		// only when there is no patch does the normal body in the else branch run.
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onCreate", new Class[] { Bundle.class });
		if (patch != null)
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{savedInstanceState})

					.toPatchJoinPoint());
		else {
			// Everything after the super call sits inside one try, so any failure while building
			// the screen falls to the catch below, which shows an error dialog instead of leaving
			// a half-built screen.
			super.onCreate(savedInstanceState);
			try {
				view = new View(self);
				setContentView(R.layout.activity_flight_payment);
				ButterKnife.bind(this);
				// Coupon state is reset on entry; together with the empty applied coupon code set
				// below, each visit to this screen starts without a coupon.
				mPreferencesManager.setIsCouponCodeApplied(false);
				setUpActionBarHeaderForHome("Make payment", "");
				navigateBack(R.drawable.ic_up);
				txtSector = (TextView) findViewById(R.id.txtSector);
				txtDateTravellers = (TextView) findViewById(R.id.txtDateTravellers);
				cleartripPaymentLayout = (CleartripPaymentLayout) findViewById(R.id.payment_layout);
				// Flexi pay is shown only when the remote property enables it; the layout is then
				// told whether part pay was already chosen in the flight preferences.
				if (PropertyUtil.isFlightspartPayPayEnabled(this))
					cleartripPaymentLayout.enableFlexiPay(FlightPrefManager.getInstance().isFlightPartPayEnabled());
				txtSector.setText(mPreferencesManager.getSearchCriteria()
						.getFromHeader()
						+ " \u2192 "
						+ mPreferencesManager.getSearchCriteria().getToHeader());
				String dateTravellers = DateUtils
						.humanizeStringWithDate(mPreferencesManager
								.getSearchCriteria().getDepartDate());
				boolean isRoundTrip = mPreferencesManager.getSearchCriteria()
						.isRoundTrip();
				// For round trips the return date is appended with " - " and the sector line is
				// rewritten with the two-way arrow, replacing the one set just above.
				if (isRoundTrip) {
					final String returnDate = DateUtils
							.humanizeStringWithDate(mPreferencesManager
									.getSearchCriteria().getReturnDate());
					dateTravellers += " - " + returnDate;
					txtSector.setText(mPreferencesManager.getSearchCriteria()
							.getFromHeader()
							+ " \u21c4 "
							+ mPreferencesManager.getSearchCriteria()
									.getToHeader());
				}
				final int paxCount = mPreferencesManager.getSearchCriteria()
						.getPaxCount();

				// Singular versus plural label: a pax count of 1 appends " | 1 Traveller", while 3
				// appends " | 3 Travellers".
				if (paxCount == 1) {
					dateTravellers += " | " + paxCount + " Traveller";
				} else {
					dateTravellers += " | " + paxCount + " Travellers";
				}

				txtDateTravellers.setText(dateTravellers);

				mPreferencesManager.setAppliedCouponCode("");

				// Logs the STEP4 summary with the itinerary id substituted for the {itinerary_id}
				// placeholder; its own try keeps a logging failure from aborting screen setup.
				try {
					HashMap<String, String> hotelris = new HashMap<String, String>();
					hotelris.put("{itinerary_id}",
							mPreferencesManager.getItinerary());

					logToSummary(this, "STEP4", mPreferencesManager, hotelris);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

				// Order matters: setUpPaymentModule runs the seat-sell price-change check and
				// loads mPriceEntity before the layout is initialized, and the schedule-change
				// check follows once the layout exists.
				setUpPaymentModule();
				checkScheduleChanged();
				// The render time must be stored before getLogMap, which reads the time field into
				// the payment-viewed event.
				time = CleartripUtils.appLogResponseTime(this, activityRenderingData,
						LocalyticsConstants.FLT_SRP_PAYMENT.getEventName());
				HashMap map = getLogMap();
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_PAYMENT_VIEWED,
						map, appRestoryedBySystem);
				stopTrace(this, LocalyticsConstants.FLT_SRP_PAYMENT.getEventName());
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("{timestamp}", String.valueOf(System.currentTimeMillis()));
				params.put("src", "androidApp");

				// A separate client, not the shared asyncHttpClient, fetches the booking policy
				// page; the Accept header asks for HTML because the reply is inserted as markup.
				CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
				client.addHeader("Accept", "text/html");

				// The policy object first holds the domestic or international event name as its
				// text; on success that is replaced by the fetched HTML, and on failure the layout
				// receives null instead of this object.
				final BookingPolicy flightBookingPolicy = new BookingPolicy();
				String deviceScreenName = "";
				if (mPreferencesManager.getSearchCriteria().isDomestic()) {
					deviceScreenName = "flt_booking_policy";
					flightBookingPolicy.setBookingPolicy(LocalyticsConstants.FLT_DOM.getEventName());
				} else {
					deviceScreenName = "flt_int_booking_policy";
					flightBookingPolicy.setBookingPolicy(LocalyticsConstants.FLT_INTERNATIONAL.getEventName());
				}
				// The policy fetch runs asynchronously, so the layout is initialized without
				// policy text and receives it later in one of the two callbacks below.
				client.get(this, deviceScreenName, params, new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", new Class[]{String.class});
						if (patch != null)
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

									.setClassOfMethod(patch.getClassForPatch())

									.setMethod(patch.getMethodForPatch())

									.setTarget(this)

									.setArguments(new Object[]{content})

									.toPatchJoinPoint());
						else {
							super.onSuccess(content);

							// The page's own headings are removed so the layout shows only the
							// policy body.
							if (content.contains("<h1>Example Travel flight booking policy</h1>")) {
								content = content.replace("<h1>Example Travel flight booking policy</h1>", "");
							}
							if (content.contains("<h3>Flight booking policy</h3>")) {
								content = content.replace("<h3>Flight booking policy</h3>", "");
							}
								// Host used to make relative links absolute; it comes from the
								// country preference and falls back to the default host when an
								// empty string comes back.
								String tempStr = CleartripUtils.getDynamicUrl(mPreferencesManager.getCountryPreference(), self);
								if ("".equalsIgnoreCase(tempStr)) {
									tempStr = "www.travel.example";
								}
							if (content.contains("target='_blank'")) {
								content = content.replace("target='_blank'", "");
							}
							if (content.contains("href='/")) {
								content = content.replace("href='/", "href='https://" + tempStr + "/");
							}
							// Only src attributes that follow a space are rewritten, because the
							// replacement pattern begins with a space even though the contains
							// check does not.
							if (content.contains("src=\"/")) {
								content = content.replace(" src=\"/", " src=\"https://" + tempStr + "/");
							}

							flightBookingPolicy.setBookingPolicy(content);
							flightBookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
							cleartripPaymentLayout.setBookingPolicyData(flightBookingPolicy);
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", new Class[]{Throwable.class, String.class});
						if (patch != null)
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

									.setClassOfMethod(patch.getClassForPatch())

									.setMethod(patch.getMethodForPatch())

									.setTarget(this)

									.setArguments(new Object[]{error, content})

									.toPatchJoinPoint());
						else {
							super.onFailure(error, content);
							// With no policy text, the layout is given null, so its handling of
							// the missing policy decides what is shown.
							cleartripPaymentLayout.setBookingPolicyData(null);

						}
					}
				});
			} catch (final Exception e) {
				// Setup failures show an error dialog whose OK button goes back to the home
				// activity; cancel has no effect beyond the patch hook.
				CleartripDeviceUtils.showErrorDialogBox(this, true, null, getString(R.string.close_), getString(R.string.error_msg_beyond_home_screen_heading),
						getString(R.string.error_msg_beyond_home_screen), new IStatusListener() {
							@Override
							public void okListener() {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
								if (patch != null)
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

											.setClassOfMethod(patch.getClassForPatch())

											.setMethod(patch.getMethodForPatch())

											.setTarget(this)

											.setArguments(new Object[]{})

											.toPatchJoinPoint());
								else goToHomeActivity(true);
							}

							@Override
							public void cancelListener() {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
								if (patch != null)
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

											.setClassOfMethod(patch.getClassForPatch())

											.setMethod(patch.getMethodForPatch())

											.setTarget(this)

											.setArguments(new Object[]{})

											.toPatchJoinPoint());

							}
						});
				CleartripUtils.handleException(e);
			}
			try {
				// Page-load analytics sit in their own try after the main setup, so they are still
				// sent when setup failed, and their own failure is only reported.
				CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager
								.getSearchCriteria(),
						"flights_payment", getpageLoadTime(),
						"n/a",
						ClevertapAirConstants.getBookingTypeForClevertap(), self);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Builds the analytics map for payment events from the shared flights map, adding render time
	 * and flow type and dropping ancillary keys.
	 */
	private HashMap getLogMap() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getLogMap", null);
		if (patch != null) {
			return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			final HashMap map = LogUtils.getFlightsMap();
			try {
				map.put("t", time);
				// "exp" marks the expressway booking flow and "reg" marks the regular flow.
				if (CleartripFlightUtils.isExpressWayBookFlowCheck(mPreferencesManager)) {
					map.put("fltyp", "exp");
				} else {
					map.put("fltyp", "reg");
				}
				try {
					// The insurance, meal, baggage and related keys are removed before the map is
					// used for payment events; a failure here is reported without losing the keys
					// already set.
					map.remove("ins");
					map.remove("ms");
					map.remove("bs");
					map.remove("lbf");
					map.remove("cbr");
					map.remove("nsdo1");
					map.remove("nsdr1");
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return map;
		}
	}

	/**
	 * Builds the PaymentRequestObject that configures the layout: product type, coupon endpoint,
	 * itinerary, saved cards and wallet for logged-in users, countries, currencies, per-mode fees
	 * and messages, net-banking banks and third-party wallets.
	 */
	void setUpPaymentModule() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "setUpPaymentModule", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			// The seat-sell price-change prompt is raised before the fare entity is read, so its
			// state is set before the layout shows a price.
			checkPriceChanged();
			mPriceEntity = FarePreferenceManager.instance().getFlightFareEntity();
			final PaymentRequestObject paymentRequestObject = new PaymentRequestObject();
			try {
				if (mPreferencesManager.getSearchCriteria().isDomestic()) {
					paymentRequestObject.setProductType(Product.TRAVEL_AIR_DOMESTIC);

				} else {
					paymentRequestObject.setProductType(Product.TRAVEL_AIR_INTERNATIONAL);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			paymentRequestObject.setCouponUrl("flt_check_savings");
			paymentRequestObject.setItineraryId(mPreferencesManager.getItinerary());
			// Saved cards and wallet data are attached only for a logged-in user; for a guest
			// those fields stay unset.
			if (mUserManager.isUserLoggedIn()) {
				paymentRequestObject.setCards(mUserManager.getCards());
				paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
			}
			paymentRequestObject.setCountries(commonStoreData.getAllCountries());
			paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
			// Convenience fee is not recalculated on card change; the per-mode fee tables below
			// supply fixed values instead.
			paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
			paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
			paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
			// Fees and messages are keyed by payment-mode code: C is card, NB is net banking, WT
			// is wallet and TW is a third-party wallet, matching the modes handled in
			// fillPaymentParams.
			HashMap<String, String> tripConvFeeMap = new HashMap<String, String>();
			tripConvFeeMap.put("C", getTripConvFee("C"));
			tripConvFeeMap.put("NB", getTripConvFee("NB"));
			tripConvFeeMap.put("WT", getTripConvFee("WT"));
			tripConvFeeMap.put("TW", getTripConvFee("TW"));
			paymentRequestObject.setTripConvFee(tripConvFeeMap);
			paymentRequestObject.setUserLoggedStatus(mPreferencesManager
					.getUserLoggedStatus());
			HashMap<String, String> tripConvFeeMsgMap = new HashMap<String, String>();
			tripConvFeeMsgMap.put("C", getTripConvFeeMessage("C"));
			tripConvFeeMsgMap.put("NB", getTripConvFeeMessage("NB"));
			tripConvFeeMsgMap.put("WT", getTripConvFeeMessage("WT"));
			tripConvFeeMsgMap.put("TW", getTripConvFeeMessage("TW"));
			paymentRequestObject.setTripConvFeeMessage(tripConvFeeMsgMap);
			// Stays null if the bank list cannot be built, and the layout then receives null for
			// net-banking banks.
			LinkedHashMap<String, String> netBankingBanks = null;
			try {
				netBankingBanks = getNetBankingBanks();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			paymentRequestObject.setNetBankingBanks(netBankingBanks);
			paymentRequestObject.setWalletType(getWalletType());
			// Passes this activity as the callback, which is how the layout's submit reaches
			// makePayment.
			cleartripPaymentLayout
					.initialize(paymentRequestObject, this, mPriceEntity);
		}
	}

	/**
	 * Decides whether meal or baggage requests touch a route flown by a low-cost carrier; the
	 * answer is sent as the LCCMeals parameter.
	 */
	private boolean isLccAirline() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "isLccAirline", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint()));
		} else {
			boolean result = false;
			// Route keys such as "BOM-DEL" are gathered from the inner-map keys of every meal and
			// baggage request, across all travellers.
			HashSet<String> ssrFlighList = new HashSet<String>();
			List<String> lccAirlines = Arrays.asList(getResources().getStringArray(R.array.lcc_airlines));
			for (Map.Entry<String, HashMap<String, MealsBaggageResponse>> mBM : storeData.mealAndBaggageRequests
					.entrySet()) {
				ssrFlighList.addAll(mBM.getValue().keySet());
			}
			// Domestic trips store the chosen flights as Flight objects, one-way or onward plus
			// return, while international trips store a single solution holding both directions.
			if (mPreferencesManager.getSearchCriteria().isDomestic()) { //if domestic or international
				Flight depFlight = null;
				Flight returnflight = null;
				if (mPreferencesManager.getSearchCriteria().isRoundTrip()) { //onwd or roundtrip
					depFlight = CleartripSerializer.deserialize(mPreferencesManager.getOnWardClickedFlight(), Flight.class, "FlightsPaymentActivity_OnWard");
					returnflight = CleartripSerializer.deserialize(mPreferencesManager.getReturnClickedFlight(), Flight.class, "FlightsPaymentActivity_Return");
				} else {
					depFlight = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), Flight.class, "FlightsPaymentActivity_OneWay");
				}
				if (depFlight != null) {
					for (int i = 0; i < depFlight.getLegs().size(); i++) {
						// When any leg's airline code is in the low-cost list, the flight's merged
						// routes from getLegsList are compared with the request routes; one match
						// sets result, and the break only leaves the route loop.
						if (lccAirlines.contains(depFlight.getLegs().get(i).getAc())) { //check with lcc Airlines
							HashMap<String, String> depFlightLegs = getLegsList(depFlight);
							for (String route : depFlightLegs.values()) { //depFlightLegs from(dep) -----> to(arrival)
								if (ssrFlighList.contains(route)) {
									result = true;
									break;
								}
							}
						}
					}
				}
				// The return flight is examined only when the onward flight gave no match, and
				// only for round trips, since returnflight stays null otherwise.
				if (!result) { //result flag is false, then check returnflight
					if (returnflight != null) {
						for (int i = 0; i < returnflight.getLegs().size(); i++) {
							if (lccAirlines.contains(returnflight.getLegs().get(i).getAc())) { //check with lcc Airlines
								HashMap<String, String> returnFlightLegs = getLegsList(returnflight); //returnFlightLegs from(dep) -----> to(arrival)
								for (String route : returnFlightLegs.values()) {
									if (ssrFlighList.contains(route)) {
										result = true;
										break;
									}
								}
							}
						}
					}
				}
			} else {
				// International legs are checked one by one, without merging: a leg matches when
				// its "from-to" key, for example "DEL-DXB", is among the request routes and its
				// airline code is in the low-cost list.
				boolean intResult = false;
				InternationalJsonV2Solution internationalJsonV2Solution = CleartripSerializer.deserialize(mPreferencesManager.getClickedFlight(), InternationalJsonV2Solution.class, "FlightsPaymentActivity_IntlJsonV2");
				if (internationalJsonV2Solution != null) {
					for (int i = 0; i < internationalJsonV2Solution.getClickedFlightDetails().size(); i++) {
						Leg leg = internationalJsonV2Solution.getClickedFlightDetails().get(i);
						if (ssrFlighList.contains(leg.getFr() + "-" + leg.getTo()) && (lccAirlines.contains(leg.getAc()))) {
							intResult = true;
							break;
						}
					}
					if (!intResult && internationalJsonV2Solution.getReturnClickedFlightDetails() != null) {
						for (int j = 0; j < internationalJsonV2Solution.getReturnClickedFlightDetails().size(); j++) {
							Leg leg = internationalJsonV2Solution.getReturnClickedFlightDetails().get(j);
							if (ssrFlighList.contains(leg.getFr() + "-" + leg.getTo()) && (lccAirlines.contains(leg.getAc()))) {
								intResult = true;
								break;
							}
						}
					}
				}
				return intResult;
			}
			// Reached only on the domestic path; the international path has already returned
			// intResult.
			return result;
		}
	}

	/**
	 * Maps each flight number to one route, merging consecutive legs that share a number: legs 101
	 * BOM-DEL then 101 DEL-CCU give 101 mapped to "BOM-CCU", because the stored route keeps its
	 * origin before "-" and takes the new leg's destination.
	 */
	public HashMap<String, String> getLegsList(Flight flight) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getLegsList", new Class[] { Flight.class });
		if (patch != null) {
			return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{flight})

					.toPatchJoinPoint());
		} else {
			HashMap<String, String> depFlight = new HashMap<>();
			HashMap<String, String> combinedLegs = new HashMap<>();
			for (int i = 0; i < flight.getLegs().size(); i++) {
				if (depFlight.containsKey(flight.getLegs().get(i).getFn())) {
					// The merge reads the previous leg's entry and writes back under the previous
					// leg's number, so merging relies on same-number legs being next to each
					// other.
					String tempString = depFlight.get(flight.getLegs().get(i - 1).getFn()).split("-")[0];
					tempString = tempString + '-' + flight.getLegs().get(i).getTo();
					depFlight.put(flight.getLegs().get(i - 1).getFn(), tempString);
				} else {
					depFlight.put(flight.getLegs().get(i).getFn(), flight.getLegs().get(i).getFr() + '-' + flight.getLegs().get(i).getTo());
				}
				combinedLegs.put(flight.getLegs().get(i).getFn() + '-' + i, flight.getLegs().get(i).getFr() + '-' + flight.getLegs().get(i).getTo());
			}
			return depFlight;
		}
	}

	/**
	 * Adds meal and baggage data to the layout's request parameters, records detailed payment
	 * analytics, and fills the shared payment details used later.
	 */
	private HashMap<String, String> fillPaymentParams(
			PaymentObject paymentObject) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "fillPaymentParams", new Class[] { PaymentObject.class });
		if (patch != null) {
			return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{paymentObject})

					.toPatchJoinPoint());
		} else {
			HashMap<String, String> params = paymentObject.getRequestParams();

			// Meal and baggage data go only on a first attempt, and only when requests exist and a
			// non-empty SSR response is stored.
			if (!mPreferencesManager.getIsPaymentRetry()) {
				if (storeData.mealAndBaggageRequests.size() > 0 && mPreferencesManager.getSsrResponse().length() > 0) {
					boolean isLccFlight = isLccAirline();
					// The TypeToken keeps the nested generic map type, so the serializer writes
					// the full per-traveller structure.
					Type type1 = new TypeToken<HashMap<String, HashMap<String, MealsBaggageResponse>>>() {
					}.getType();
					params.put("mealBaggageInfo", CleartripSerializer.serialize(storeData.mealAndBaggageRequests, type1, "fillPaymentParams", getLocalClassName()));
					params.put("LCCMeals", String.valueOf(isLccFlight));
				}
			}
			mPreferencesManager.getSearchCriteria();
			final HashMap localeMap = getLogMap();

			HashMap couponsMap = new HashMap();
			// Wallet use is logged as "full" when the whole payment is from the wallet (mode WT)
			// and "partial" when the wallet is combined with another mode.
			if (paymentObject.isClearTripWalletChecked()) {
				if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
					localeMap.put("wallet_payment", "full");
				} else {
					localeMap.put("wallet_payment", "partial");
				}
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_PAYMENT_WALLET,
						localeMap, appRestoryedBySystem);
			}

			// The wallet_payment key was just added when the wallet was checked, so it becomes
			// ct_wallet_used "yes" here; otherwise "no". The same flag is stored in the shared
			// payment details.
			if (localeMap.containsKey("wallet_payment")) { // values would be
				// full or partial
				localeMap.remove("wallet_payment");
				localeMap.put("ct_wallet_used", "yes");
				commonStoreData.paymentDetails.setIsWalletUsed("yes");
			} else {
				localeMap.put("ct_wallet_used", "no");
				commonStoreData.paymentDetails.setIsWalletUsed("no");
			}

			// Defaults of "N/A" stay in place for non-card modes and for card types that match
			// none of the branches below.
			localeMap.put("bank_name", "N/A");
			localeMap.put("card_type", "N/A");

			if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
				// A stored card logs its user_card_id as card_type and maps the stored type name
				// to a short code: MasterCard becomes mc, Visa vc, Amex ax, Maestro ms and Rupay
				// rp.
				if (paymentObject.isStoredCard()) { // User Card ID
					localeMap.put("card_type", params.get("user_card_id"));
					if (paymentObject.getStoredCardType().equalsIgnoreCase(
							"MasterCard")) {
						localeMap.put("pt", "mc");
					} else if (paymentObject.getStoredCardType()
							.equalsIgnoreCase("Visa")) {
						localeMap.put("pt", "vc");
					} else if (paymentObject.getStoredCardType()
							.equalsIgnoreCase("Amex")) {
						localeMap.put("pt", "ax");
					} else if (paymentObject.getStoredCardType()
							.equalsIgnoreCase("Maestro")) {
						localeMap.put("pt", "ms");
					} else if (paymentObject.getStoredCardType()
							.equalsIgnoreCase("Rupay")) {
						localeMap.put("pt", "rp");
					}
				} else { // card name ->
					// visa,
					// master etc.
					if (params.get("card_type").equalsIgnoreCase("1")) {
						localeMap.put("card_type", "Visa");
						localeMap.put("pt", "vc");
					} else if (params.get("card_type").equalsIgnoreCase("2")) {
						localeMap.put("card_type", "Master");
						localeMap.put("pt", "mc");
					} else if (params.get("card_type").equalsIgnoreCase("3")) {
						localeMap.put("card_type", "Amex");
						localeMap.put("pt", "ax");
					} else if (params.get("card_type").equalsIgnoreCase("5")) {
						localeMap.put("card_type", "Maestro");
						localeMap.put("pt", "ms");
					} else if (params.get("card_type").equalsIgnoreCase("8")) {
						localeMap.put("card_type", "Rupay");
						localeMap.put("pt", "rp");
					}
				}
				commonStoreData.paymentDetails.setPaymentMode("credit_card");
				commonStoreData.paymentDetails.setCardType((String) localeMap.get("card_type"));

			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {

				localeMap.put("nbn", paymentObject.getIssuingBank());
				localeMap.put("pt", "netbanking");
				commonStoreData.paymentDetails.setPaymentMode("netbanking");
				commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());

			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {

				localeMap.put("pt", "wallet");
				localeMap.put("ctw", "wallet");
				commonStoreData.paymentDetails.setPaymentMode("wallet");

			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {

				localeMap.put("pt", "third_party_wallet");

				// A third-party wallet records the chosen wallet's value both as the analytics sub
				// type and in the shared payment details.
				localeMap.put("wallet_sub_type", mPreferencesManager.getWalletModel().getValue());
				commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
				commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
			}

			localeMap.put("bvo", mPriceEntity.getBasePrice());
			localeMap.put("bvf", paymentObject.getItineraryTotalPrice());
			// cpna is written three times; the last write wins, so it ends as "y" or "n" from the
			// coupon result.
			localeMap.put("cpna", paymentObject.isCouponSuccess());
			localeMap.put("price_changed", isPriceChanged);
			localeMap.put("coupon_code", paymentObject.getCouponCode());
			localeMap.put("cpna", paymentObject.getCouponCode());
			localeMap.put("cpns", mPriceEntity.getCouponDiscount());
			localeMap.put("cpna",
					paymentObject.isCouponSuccess() ? "y" : "n");
			// The coupon-applied event is sent on every payment attempt, whether or not a coupon
			// succeeded.
			couponsMap.put("cpnv", paymentObject.isCouponSuccess() ? "y" : "n");
			couponsMap.put("cpns", mPriceEntity.getCouponDiscount());
			couponsMap.put("cpna", paymentObject.isCouponSuccess() ? "y" : "n");
			addEventsToLogs(LocalyticsConstants.FLIGHT_COUPON_APPLIED,
					couponsMap, appRestoryedBySystem);
			try {
				// These writes replace the earlier bvf with the fare entity's total price; a
				// failure is reported and leaves the earlier value in place.
				localeMap.put("payment_retry",
						mPreferencesManager.getIsPaymentRetry());
				localeMap.put("bvf", mPriceEntity.getTotalPrice());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			addEventsToLogs(
					LocalyticsConstants.FLIGHT_PAYMENT_CONTINUE,
					localeMap, appRestoryedBySystem);

			try {
				// Flexi-pay analytics are cleared before the price-lock map is built, so an
				// exception in this block leaves null stored instead of data from an earlier
				// attempt.
				FlightPrefManager.getInstance().setFlexiPayAnalyticsData(null);
				HashMap priceLockFlightMap = CleartripFlightUtils.getItineraryPriceLockAnalyticEvents(self, mPreferencesManager.isExpressway(), FlightPrefManager.getInstance().isFlightPartPayEnabled());
				priceLockFlightMap.remove("plav");
				// Part pay logs a "hold" booking with no full payment value, while a normal
				// booking logs "full" with the total price.
				if (FlightPrefManager.getInstance().isFlightPartPayEnabled()) {
					priceLockFlightMap.put("bt", "hold");
					priceLockFlightMap.put("fbp", "NA");
				} else {
					priceLockFlightMap.put("bt", "full");
					priceLockFlightMap.put("fbp", mPriceEntity.getTotalPrice());
				}
				if (storeData.insuranceSelected) {
					priceLockFlightMap.put("ins", "t");
				} else {
					priceLockFlightMap.put("ins", "f");
				}
				if ((storeData.mealAndBaggageRequests != null && storeData.mealAndBaggageRequests.size() > 0) && mPreferencesManager.getSsrResponse().length() > 0) {
					priceLockFlightMap.put("ms", "t");
				} else {
					priceLockFlightMap.put("ms", "f");
				}
				priceLockFlightMap.put("bvo", mPriceEntity.getBasePrice());
				priceLockFlightMap.put("bvf", paymentObject.getItineraryTotalPrice());
				// For a third-party wallet, known wallet identifiers are turned into short pt
				// codes and any other identifier is logged as its raw value; other modes reuse the
				// pt already set in localeMap.
				if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
					if ("PAYTM_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "pt");
					} else if ("MOBIKWIK_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "mk");
					} else if ("PAYU_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "pu");
					} else if ("OLA_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "ola");
					} else if ("MASTERPASS_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "mpass");
					} else if ("HDFC_WALLET".equalsIgnoreCase(mPreferencesManager.getWalletModel().getValue())) {
						priceLockFlightMap.put("pt", "hdfc");
					} else {
						priceLockFlightMap.put("pt", mPreferencesManager.getWalletModel().getValue());
					}
				} else {
					priceLockFlightMap.put("pt", localeMap.get("pt"));
				}
				if (paymentObject.isClearTripWalletChecked()) {
					priceLockFlightMap.put("ctw", "y");
				} else {
					priceLockFlightMap.put("ctw", "n");
				}
				if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
					priceLockFlightMap.put("nbn", localeMap.get("nbn"));
				} else {
					priceLockFlightMap.put("nbn", "NA");
				}
				priceLockFlightMap.put("cpns", mPriceEntity.getCouponDiscount());
				priceLockFlightMap.put("cpna", paymentObject.isCouponSuccess() ? "y" : "n");
				addEventsToLogs(LocalyticsConstants.FLIGHT_PAYMENT_PRICE_LOCK_CONTINUE, priceLockFlightMap, appRestoryedBySystem);
				FlightPrefManager.getInstance().setFlexiPayAnalyticsData(priceLockFlightMap);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// The enriched map is written back as the shared flights map, so later events start
			// from these payment details.
			LogUtils.setFlightsMap(localeMap);
			// Returns the layout's request parameters with the meal and baggage entries added
			// above; triggerPrePayment adjusts them further.
			return params;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onOptionsItemSelected", new Class[] { MenuItem.class });
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{item})

					.toPatchJoinPoint()));
		} else {
			// The toolbar up button takes the same retry-aware exit as the back key; the super
			// call still runs afterwards.
			switch (item.getItemId()) {
				case android.R.id.home:
					checkPaymentRetryAndFinish();
					break;
				default:
					break;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Routes the pre-payment reply: an error message is logged and shown, a tripId without
	 * redirect data goes straight to confirmation, and anything else goes to the wallet flow or
	 * the payment interstitial.
	 */
	private void checkSuccessAndSendResponseToWebView(String response,
			final String paymentMode) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "checkSuccessAndSendResponseToWebView", new Class[] { String.class, String.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{response, paymentMode})

					.toPatchJoinPoint());
		} else {
			final String errorMsg = CleartripUtils.checkErrorMsgInFailure(self,
					response);
			// A non-blank error message from the response takes priority over the tripId checks
			// below.
			if (errorMsg.trim().length() > 0) {
				CleartripFlightUtils.logErrorEventFlight(self,
						"flt_pre_payment", errorMsg);
				CleartripLocalyticsUtils.addFlightFailureEventsToLocalytics(
						self, mPreferencesManager, errorMsg,
						CleartripLocalyticsUtils.ITINERARYSTAUTS.FLIGHTS_PRE_PAYMENT);
				// The error is logged as code "pp" with the message; this event is sent with false
				// rather than appRestoryedBySystem.
				try {
					HashMap messageShownMap = new HashMap();
					messageShownMap.put("ec", "pp");
					messageShownMap.put("em", errorMsg);
					addEventsToLogs(
							LocalyticsConstants.ERROR_MESSAGE_SHOWN,
							messageShownMap, false);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				// PRICE_CHANGED starts the price-change flow with the stored change data, passing
				// true and the "PREPAYMENT" source, marks isPriceChanged and logs a fare-changed
				// event; other errors show a 2000 ms error animation.
				if (errorMsg.equalsIgnoreCase("PRICE_CHANGED")) {
					CleartripUtils.isPriceChanged(self,
							mPreferencesManager.getPriceChangeString(),
							asyncHttpClient, true, "PREPAYMENT",new OnPriceChangeListener() {
						@Override
						public void onPriceChangeAccepted() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onPriceChangeAccepted", null);
							if (patch != null)
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

										.setClassOfMethod(patch.getClassForPatch())

										.setMethod(patch.getMethodForPatch())

										.setTarget(this)

										.setArguments(new Object[]{})

										.toPatchJoinPoint());
						}

						@Override
						public void onPriceChangeRejected() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onPriceChangeRejected", null);
							if (patch != null)
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

										.setClassOfMethod(patch.getClassForPatch())

										.setMethod(patch.getMethodForPatch())

										.setTarget(this)

										.setArguments(new Object[]{})

										.toPatchJoinPoint());
						}
					});
					isPriceChanged = true;
					HashMap priceMap = new HashMap();
					priceMap.put("itinerary_id",
							mPreferencesManager.getItinerary());
					addEventsToLogs(
							LocalyticsConstants.FLIGHT_FARE_CHANGED,
							priceMap, appRestoryedBySystem);
				} else {
					CleartripUtils.errorAnimation(self, errorMsg, 2000);
				}
			} else if (response.contains("tripId")
					&& !response.contains("redirectionParams")) {
				CleartripUtils.hideProgressDialog(self);
				CleartripUtils.setTripId(response, mPreferencesManager);
				CleartripPaymentUtils.callTripConfirmation(self, response,
						Product.TRAVEL_FLIGHTS);
			} else {

				// A TW payment hands the reply to the third-party wallet flow; every other mode
				// saves the trip id and opens the interstitial with the raw response as
				// PaymentParams.
				if (paymentMode.equalsIgnoreCase("TW")) {
					ThirdPartyWalletUtils.thirdPartyWalletPayCall(self,
							response, mPreferencesManager, Product.TRAVEL_FLIGHTS);
				} else {
					CleartripUtils.setTripId(response, mPreferencesManager);
					Intent intent = new Intent(FlightsPaymentActivity.this,
							PaymentInterstitial.class);
					intent.putExtra("PaymentParams", response);
					intent.putExtra("product", Product.TRAVEL_FLIGHTS);
					startActivity(intent);
				}

			}
		}
	}

	@Override
	protected void onResume() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			super.onResume();
			// On a retry the shared payment details are reset and, unless storeData marks the
			// retry dialog as already shown, the layout switches to retry mode and the retry
			// dialog appears.
			if (mPreferencesManager.getIsPaymentRetry()) {
				commonStoreData.paymentDetails = new PaymentDetails();
				if (!storeData.isPaymentRetryDialogDisplayed) {
					try {
						cleartripPaymentLayout.setPaymentRetryView();
						// A pending third-party wallet error is shown in the retry dialog once and
						// then cleared; any exception falls back to the plain retry dialog.
						if (TextUtils.isEmpty(mPreferencesManager.getThirdPartyWalletErrorMessage())) {
							CleartripUtils.showPaymentRetryDialog(self, true);
						} else {
							CleartripUtils.showPaymentRetryDialog(self, mPreferencesManager.getThirdPartyWalletErrorMessage(), true);
							mPreferencesManager.setThirdPartyWalletErrorMessage("");
						}
					} catch (Exception e) {
						CleartripUtils.showPaymentRetryDialog(self, true);
						CleartripUtils.handleException(e);
					}
				}
			}
			try {
				// The STEP4 summary is logged again on a retry so the retried attempt is also
				// recorded.
				if (mPreferencesManager.getIsPaymentRetry()) {
					HashMap<String, String> hotelris2 = new HashMap<String, String>();
					hotelris2.put("{itinerary_id}",
							mPreferencesManager.getItinerary());

					logToSummary(this, "STEP4", mPreferencesManager, hotelris2);
				}
			} catch(Exception e){
				CleartripUtils.handleException(e);
			}
			view = new View(self);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onActivityResult", new Class[] { int.class, int.class, Intent.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data})

					.toPatchJoinPoint());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// The common wallet handler gets every result before the switch, so it runs whatever
			// the request code is.
			CleartripUtils.CommonPayMentHandlerForWallets(requestCode,
					resultCode, data, self, Product.TRAVEL_FLIGHTS);

			// A null result intent skips both cases below, so a dismissed picker or wallet screen
			// changes nothing further here.
			if (data != null) {
				Intent intent;
				String paymentParams;
				switch (requestCode) {
					// third party wallet payment result
					case 100:
						HashMap<String, String> hdfcMap = new HashMap<String, String>();
						String statuscode = data.getStringExtra("status");

						if (statuscode != null
								&& statuscode.equalsIgnoreCase("success")) {
							paymentParams = CleartripSerializer
									.serialize(
											ThirdPartyWalletUtils
													.getPaymentResponseModel(data),
											"onActivityResult", self.getLocalClassName());
							intent = new Intent(FlightsPaymentActivity.this, PaymentInterstitial.class);
							intent.putExtra("PaymentParams", paymentParams);
							intent.putExtra("product", Product.TRAVEL_FLIGHTS);
							startActivity(intent);
							hdfcMap.put("txn_ref",
									data.getStringExtra("paymentTxnRef"));
							hdfcMap.put("statuscode",
									data.getStringExtra("responseCode"));
							hdfcMap.put("product_type", "flights");

						} else {
							hdfcMap.put("payment_retry", "true");
							cleartripPaymentLayout.setPaymentRetryView();
							CleartripUtils.showPaymentRetryDialog(self, true);
						}
						try {
							// The raw status, possibly null, is logged with the result; a failure
							// while logging is ignored.
							hdfcMap.put("statusmessage", statuscode);
							addEventsToLogs(
									LocalyticsConstants.HDFC_RESPONSE_RECEIVED,
									hdfcMap, appRestoryedBySystem);
						} catch (Exception e) {
				/* do nothing */
						}
						break;
					// selected net banking bank
					case NETBANK_PICK:
						String bankName = (String) data.getExtras().get("bank_name");
						String bankId = (String) data.getExtras().get("bank_id");
						cleartripPaymentLayout.setIssuingBank(bankName, bankId);
						break;
				}
			}
		}
	}

	@Override
	protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			super.onStart();
		}
	}

	@Override
	protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			super.onStop();
			// Any progress dialog still open is hidden when the screen stops, and again in
			// onRestart, so it does not stay on screen after returning.
			CleartripUtils.hideProgressDialog(this);
		}
	}

	@Override
	protected void onRestart() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onRestart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			super.onRestart();
			CleartripUtils.hideProgressDialog(self);
		}
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			checkPaymentRetryAndFinish();
		}
	}

	@Override
	public void onCrossButtonClick() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onCrossButtonClick", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			// The cross button takes the same path as the back key, which leads to
			// checkPaymentRetryAndFinish.
			onBackPressed();
		}
	}

	/**
	 * Leaving during a payment retry needs confirmation because the itinerary is discarded;
	 * otherwise the screen closes, or goes home when a seat-sell price change happened.
	 */
	private void checkPaymentRetryAndFinish() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "checkPaymentRetryAndFinish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			// The non-cancellable dialog goes home on OK and only closes itself on cancel, leaving
			// the user on this screen.
			if (mPreferencesManager.getIsPaymentRetry()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle(getString(R.string.discard_itinerary_));
				builder.setMessage(getString(R.string.you_will_have_to_start_over_are_you_sure_))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", new Class[]{DialogInterface.class, int.class});
										if (patch != null)
											patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

													.setClassOfMethod(patch.getClassForPatch())

													.setMethod(patch.getMethodForPatch())

													.setTarget(this)

													.setArguments(new Object[]{dialog, new Integer(id)})

													.toPatchJoinPoint());
										else goToHomeActivity(true);
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", new Class[]{DialogInterface.class, int.class});
										if (patch != null)
											patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

													.setClassOfMethod(patch.getClassForPatch())

													.setMethod(patch.getMethodForPatch())

													.setTarget(this)

													.setArguments(new Object[]{dialog, new Integer(id)})

													.toPatchJoinPoint());
										else dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			} else {
				// After a seat-sell price change the previous screens are not returned to; the
				// user is sent home instead.
				if (mPreferencesManager.isPriceChangeHappenedSeatSell2()) {
					goToHomeActivity(true);
				} else {
					finish();
				}
			}
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint()));
		} else {
			// Unpatched, this returns true in every case.
			return true;
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			return LocalyticsConstants.FLIGHTS_PAYMENT.getEventName();
		}
	}

	@Override
	protected void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			// The coupon flag is cleared before the super call so the next screen does not see a
			// coupon from here.
			mPreferencesManager.setIsCouponCodeApplied(false);
			super.onDestroy();
		}
	}

	/**
	 * Builds an ordered map from bank name to bank id out of the stored net-banking JSON array;
	 * the LinkedHashMap keeps the array's order for display.
	 */
	public LinkedHashMap<String, String> getNetBankingBanks()
			throws JSONException {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getNetBankingBanks", null);
		if (patch != null) {
			return (LinkedHashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			JSONArray array = null;
			// Stored text that cannot be parsed is logged and replaced by an empty array, giving
			// an empty map rather than an exception.
			try {
				array = new JSONArray(mPreferencesManager.getNetBankingBanks());
			} catch (JSONException e) {
				array = new JSONArray();
				if (e != null)
					Log.e(DEBUGTAG, e.getMessage());
			}
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			// Each entry is read at index position - 1; any read that throws JSONException is
			// logged and that entry skipped. A repeated bank name keeps its first position but
			// takes the later id.
			for (int position = 0; position < array.length() + 1; position++) {
				try {
					map.put(array.getJSONObject(position - 1).getString("name"),
							array.getJSONObject(position - 1).getString("id"));
				} catch (JSONException e) {
					if (e != null)
						Log.e(DEBUGTAG, e.getMessage());
				}
			}

			return map;
		}
	}

	/**
	 * Looks up the convenience fee string for one payment-mode code in the top-level rate rules,
	 * defaulting to "0".
	 */
	public String getTripConvFee(String paymentMode) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getTripConvFee", new Class[] { String.class });
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{paymentMode})

					.toPatchJoinPoint());
		} else {
			String fee = "0";
			try {
				// No rate rules, an unknown mode, or a missing rule for the mode all leave the fee
				// at "0".
				if (mPreferencesManager.getTopLevelRateRules() != null) {
					if (paymentMode.equalsIgnoreCase("C")
							&& mPreferencesManager.getTopLevelRateRules()
							.getCc() != null) {
						fee = mPreferencesManager.getTopLevelRateRules().getCc()
								.getDf().getPg().getF();
					} else if (paymentMode.equalsIgnoreCase("NB")
							&& mPreferencesManager.getTopLevelRateRules()
							.getNb() != null) {
						fee = mPreferencesManager.getTopLevelRateRules().getNb()
								.getDf().getPg().getF();
					} else if (paymentMode.equalsIgnoreCase("WT")
							&& mPreferencesManager.getTopLevelRateRules()
							.getWt() != null) {
						fee = mPreferencesManager.getTopLevelRateRules().getWt()
								.getDf().getPg().getF();
					} else if (paymentMode.equalsIgnoreCase("TW")
							&& mPreferencesManager.getTopLevelRateRules().getTw() != null) {
						// Only the TW rule checks each nested level for null; a missing level in
						// the C, NB or WT rules throws, is caught below, and the fee stays "0".
						if (mPreferencesManager.getTopLevelRateRules().getTw().getDf() != null
								&& mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg() != null
								&& mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF() != null) {
							fee = mPreferencesManager.getTopLevelRateRules().getTw().getDf().getPg().getF();
						} else {
							fee = "0";
						}
					}
				}
			} catch (Exception e) {
				// A lookup failure is logged as a rate-rule error naming the payment mode, and the
				// default "0" is returned.
				HashMap map = new HashMap();
				map.put("payment mode", paymentMode);
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_RATERULE_ERROR, map,
						appRestoryedBySystem);
			}
			return fee;
		}
	}

	/**
	 * Reads the third-party wallets from the stored itinerary response, returning an empty list
	 * when there is no "success" object or the JSON cannot be read.
	 */
	public ArrayList<WalletModel> getWalletType() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getWalletType", null);
		if (patch != null) {
			return (ArrayList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			ArrayList<WalletModel> walletModels = new ArrayList<>();
			try {
				JSONObject deserialze = new JSONObject(mPreferencesManager.getItineraryResponse());
				if (deserialze.has("success")) {
					// The thirdpartywallets value is read as a string holding JSON and then
					// deserialized into WalletModel objects through a TypeToken.
					String thirdpartywallets = deserialze.getJSONObject("success").getString("thirdpartywallets");
					Type type = new TypeToken<ArrayList<WalletModel>>() {
					}.getType();
					walletModels = (ArrayList<WalletModel>) CleartripSerializer.deserialize(thirdpartywallets, type, "getWalletType");
				}
			} catch (JSONException e) {
				CleartripUtils.handleException(e);
			}
			return walletModels;
		}
	}


	/**
	 * Prompts for a seat-sell price change only when the flag is set and the stored change data is
	 * not the empty object "{}".
	 */
	public void checkPriceChanged() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "checkPriceChanged", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			if (mPreferencesManager.isPriceChangeHappenedSeatSell2()
					&& !mPreferencesManager.getPriceChangeString()
					.equalsIgnoreCase("{}")) {
				// The progress dialog is hidden before the price-change flow starts, passing false
				// and the "SEATSELL2" source; the accept and reject callbacks do nothing beyond
				// the patch hook.
				CleartripUtils.hideProgressDialog(self);
				CleartripUtils.isPriceChanged(self,
						mPreferencesManager.getPriceChangeString(),
						asyncHttpClient, false, "SEATSELL2",new OnPriceChangeListener() {
							@Override
							public void onPriceChangeAccepted() {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onPriceChangeAccepted", null);
								if (patch != null)
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

											.setClassOfMethod(patch.getClassForPatch())

											.setMethod(patch.getMethodForPatch())

											.setTarget(this)

											.setArguments(new Object[]{})

											.toPatchJoinPoint());
							}
							@Override
							public void onPriceChangeRejected() {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onPriceChangeRejected", null);
								if (patch != null)
									patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

											.setClassOfMethod(patch.getClassForPatch())

											.setMethod(patch.getMethodForPatch())

											.setTarget(this)

											.setArguments(new Object[]{})

											.toPatchJoinPoint());
							}
						});
				// Recording the change here makes the later payment analytics report price_changed
				// as true.
				isPriceChanged = true;
				HashMap priceMap = new HashMap();
				priceMap.put("itinerary_id",
						mPreferencesManager.getItinerary());
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_FARE_CHANGED,
						priceMap, appRestoryedBySystem);
			}
		}

	}

	public void checkScheduleChanged() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "checkScheduleChanged", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			try {
				// A schedule change is shown only if one happened, its stored data is not "{}",
				// and the user has not already accepted it; failures are reported and the screen
				// carries on.
				if (mPreferencesManager.getScheduleChangedHappened() && !mPreferencesManager.getScheduleChangedString().equalsIgnoreCase("{}") && !mPreferencesManager.getScheduleChangeAccepted()) {
					CleartripUtils.isScheduleChanged(self, mPreferencesManager.getScheduleChangedString(), asyncHttpClient, false, "PREPAYMENT");
					HashMap priceMap = new HashMap();
					priceMap.put("itinerary_id", mPreferencesManager.getItinerary());
					addEventsToLogs(LocalyticsConstants.FLIGHT_SCHEDULE_CHANGED, priceMap, appRestoryedBySystem);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Entry point from the layout when the user submits a payment; it stores the choice and starts
	 * the pre-payment request.
	 */
	@Override
	public void makePayment(PaymentObject paymentObject) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "makePayment", new Class[] { PaymentObject.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{paymentObject})
					.toPatchJoinPoint());
		} else {
			// Traces are started for all three confirmation outcomes here, so whichever outcome
			// screen is reached can stop its matching trace.
			startTrace(LocalyticsConstants.FLT_CONFIRMATION.getEventName());
			startTrace(LocalyticsConstants.FLT_CONFIRMATION_RETRY.getEventName());
			startTrace(LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());

			// The field must be set before triggerPrePayment, which reads the payment object from
			// it and not from a parameter.
			this.paymentObjectReceived = paymentObject;
			triggerPrePayment();

			// The UI action is logged with the chosen payment mode after the request has been
			// sent, in its own try so a logging failure does not affect payment.
			try {
				Clevertap_AirUIActionEvents.addEventForUIAction("Button",
						"flights_payment",
						"flights_payment",
						paymentObjectReceived.getPaymentMode(),
						"n/a", "n/a",
						"n/a", "n/a",
						"n/a", self);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Builds the final pre-payment parameters, saves payment flags, posts them to the pre-payment
	 * endpoint, and hands the reply to checkSuccessAndSendResponseToWebView.
	 */
	public void triggerPrePayment() {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "triggerPrePayment", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{})

					.toPatchJoinPoint());
		} else {
			CleartripUtils.showProgressDialogWithoutCancel(this,
					getString(R.string.initiating_payment_));

			HashMap<String, String> prePaymentParams = fillPaymentParams(paymentObjectReceived);
			final String couponCode = paymentObjectReceived.getCouponCode();
			final String paymentMode = paymentObjectReceived.getPaymentMode();

			// An empty or null coupon code removes any coupon parameter, so a coupon left over
			// from the layout's parameters is not sent.
			if (!TextUtils.isEmpty(couponCode)) {
				prePaymentParams.put("coupon", couponCode);
			} else {
				prePaymentParams.remove("coupon");
			}

			//Insurance parameters
			if (storeData.insuranceSelected) {
				prePaymentParams.put("insurance", "true");
				if (storeData.insuranceNumOfDays > 0)
					prePaymentParams.put("number_of_days", ""
							+ storeData.insuranceNumOfDays);

			}
			// The retry flag must be read before the next line clears it; a retry drops meal and
			// baggage data that was sent on the first attempt.
			if (mPreferencesManager.getIsPaymentRetry()) {
				prePaymentParams.remove("mealBaggageInfo");
			}

			// Clearing the retry flag means a later return to this screen is not treated as a
			// retry unless that flag is set again.
			mPreferencesManager.setIsPaymentRetry(false);
			if (paymentMode.equalsIgnoreCase("NB")) {
				mPreferencesManager.setIsPaymentNetbanking(true);
			} else {
				mPreferencesManager.setIsPaymentNetbanking(false);
			}

			boolean isStoreCard = false;
			// Only the exact string "true" for store_card counts as saving the card; a missing
			// value or any other value means false.
			if (null != prePaymentParams.get("store_card")) {
				isStoreCard = prePaymentParams.get("store_card")
						.equals("true") ? true : false;
			}
			// Part pay marks the request with flexiPaySelected and adds the selected lock_id when
			// one exists; a normal booking removes that marker.
			if (FlightPrefManager.getInstance().isFlightPartPayEnabled()) {
				prePaymentParams.put("flexiPaySelected", "true");
				try {
					Results mSelectedFlexiPayObject = FlightPrefManager.getInstance().getFlightsPartPayObject();
					if (mSelectedFlexiPayObject != null && !TextUtils.isEmpty(mSelectedFlexiPayObject.getLock_id())) {
						Logger.log("PRICE_LOCK", " Lock Id for the selected lock is :    " + mSelectedFlexiPayObject.getLock_id());
						prePaymentParams.put("lock_id", mSelectedFlexiPayObject.getLock_id());
					} else {
						Logger.log("PRICE_LOCK", "Lock id not available");
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} else {
				prePaymentParams.remove("flexiPaySelected");
				Logger.log("PRICE_LOCK", "Normal flight booking. And not a price lock one.");
			}
			// Unpatched, the override below persists only the save-card flag from this call.
			setInPreferenceMangaer(String.valueOf(mPriceEntity.getTotalPrice()), String.valueOf(mPriceEntity.getBasePrice()),
					paymentObjectReceived.isCouponSuccess(), paymentObjectReceived.getCouponAppliedAmount(), isStoreCard);
			LogUtils.triggerStartCheckoutEvent("travel", "flights");
			// The POST is asynchronous; the progress dialog shown at the start stays until one of
			// the callbacks hides it.
			asyncHttpClient.post(self, "flt_pre_payment", prePaymentParams,
					new CleartripHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", new Class[]{String.class});
							if (patch != null)
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

										.setClassOfMethod(patch.getClassForPatch())

										.setMethod(patch.getMethodForPatch())

										.setTarget(this)

										.setArguments(new Object[]{response})

										.toPatchJoinPoint());
							else {
								super.onSuccess(response);
								view = new View(self);

								CleartripUtils.hideProgressDialog(FlightsPaymentActivity.this);
								checkSuccessAndSendResponseToWebView(response,
										paymentMode);
								Logger.log("PRICE_LOCK", "response for flights pre payment : " + response);
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", new Class[]{Throwable.class, String.class});
							if (patch != null)
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

										.setClassOfMethod(patch.getClassForPatch())

										.setMethod(patch.getMethodForPatch())

										.setTarget(this)

										.setArguments(new Object[]{error, content})

										.toPatchJoinPoint());
							else {
								super.onFailure(error, content);
								view = new View(self);
								CleartripUtils
										.hideProgressDialog(FlightsPaymentActivity.this.self);
								try {
									HashMap hm = new HashMap();
									hm.put("ec", "nw");
									hm.put("em", "Service not available");
									addEventsToLogs(
											LocalyticsConstants.ERROR_MESSAGE_SHOWN,
											hm, false);
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
								// The notification screen opens only when there is no internet
								// connection; otherwise the failure is logged and the user stays
								// on this screen.
								if (!checkGlobalInternetConnection()) {
									Intent intent = new Intent(
											FlightsPaymentActivity.this.self,
											NotificationActivity.class);
									intent.putExtra("notifications",
											NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
									FlightsPaymentActivity.this.self
											.startActivity(intent);
								}
							}
						}
					});

			// Booking analytics are saved right after the request is sent, with the fee for the
			// chosen mode, before the server replies.
			try {
				CleverTap_AirBookEvents.saveClevertapEventToPreferences(
						mPreferencesManager.getSearchCriteria(),
						paymentObjectReceived, mPriceEntity,
						getTripConvFee(paymentMode));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Turns the total convenience fee for a mode into a per-traveller message, counting travellers
	 * without infants.
	 */
	public String getTripConvFeeMessage(String paymentMode) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "getTripConvFeeMessage", new Class[] { String.class });
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{paymentMode})

					.toPatchJoinPoint());
		} else {
			String convienceFeeMsg = null;
			String convienceFee = getTripConvFee(paymentMode);
			if (!TextUtils.isEmpty(convienceFee)) {
				// The cast applies to the parsed fee before dividing, so the division is integer:
				// a fee of "250.7" with 3 travellers including 1 infant gives 250 / 2 = 125.
				int finalConvFee = (int) Double
						.parseDouble(convienceFee)
						/ (mPreferencesManager.getSearchCriteria()
						.getPaxCount() - mPreferencesManager
						.getSearchCriteria().getInfants());
				convienceFeeMsg = String.valueOf(finalConvFee);
			}
			// A null or empty fee string gives an empty message; otherwise the per-traveller
			// figure is formatted by getConvienceFeeeMsg.
			return convienceFeeMsg == null ? "" : CleartripUtils
					.getConvienceFeeeMsg(convienceFeeMsg, self);
		}
	}

	@Override
	public void setInPreferenceMangaer(String cleartripWalletAppliedAmount, String finalPrice, boolean isCouponApplied,
									   String couponDiscount, boolean isSaveCard) {
		Patch patch = HanselCrashReporter.getPatch(FlightsPaymentActivity.class, "setInPreferenceMangaer", new Class[] { String.class, String.class, boolean.class, String.class, boolean.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()

					.setClassOfMethod(patch.getClassForPatch())

					.setMethod(patch.getMethodForPatch())

					.setTarget(this)

					.setArguments(new Object[]{cleartripWalletAppliedAmount, finalPrice, new Boolean(isCouponApplied), couponDiscount, new Boolean(isSaveCard)})

					.toPatchJoinPoint());
		} else {
			// Only the save-card flag is persisted here; the wallet amount, price and coupon
			// arguments are not read.
			mPreferencesManager.setIsSaveCardChecked(isSaveCard);
		}
	}
}
