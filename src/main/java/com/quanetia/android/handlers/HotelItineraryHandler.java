/*
 * Handles the response of a hotel itinerary request: on success it parses the itinerary into the
 * shared HotelStoreData, stores the itinerary id and wallet details in preferences, then posts a
 * cancellation policy request whose success or failure both open the itinerary screen. Empty
 * responses, error responses, exceptions and request failures end on a NotificationActivity screen
 * chosen by checkConnection. The constructor resets the stored itinerary id, and that reset must
 * happen before any response arrives. Every method first asks HanselCrashReporter for a Patch and,
 * if one exists, applies it instead of running its own body.
 */
package com.quanetia.android.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsItineraryActivity;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.model.hotels.details.HotelItinerary;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler class for itinerary call.
 */
@HanselInclude
public class HotelItineraryHandler extends CleartripHttpResponseHandler{

	private CleartripAsyncHttpClient cleartripAsyncHttpClient;
	private HotelsPreferenceManager prefs;
	private PreferencesManager preferencesManager;
	private UserProfileManager mUserManager;
	/**
	 * Comes from the constructor and is copied onto the parsed itinerary before the itinerary
	 * screen opens.
	 */
	private boolean payAtHotel;
	/**
	 * Shared store: onSuccess writes hotelItinerary here, and makeCancellationPolicyCall reads
	 * selectedHotel, hotelRoomRate and initiatedFromDeepLink from it.
	 */
	private HotelStoreData hotelStoreData;

	/**
	 * makeCancellationPolicyCall casts this to HotelsBaseActivity; any other Context throws there,
	 * the exception is only handled, and no itinerary screen opens.
	 */
	private Context context;
	/**
	 * Constructor
	 * @param context
	 * @param isPayAtHotel
	 * @param hotelStoreData
	 */
	public HotelItineraryHandler(Context context, boolean isPayAtHotel, HotelStoreData hotelStoreData) {
		super();
		this.context = context;

		this.hotelStoreData = hotelStoreData;
		prefs = HotelsPreferenceManager.instance(context);
		preferencesManager = PreferencesManager.instance();
		// Clears any stored itinerary id when the handler is built. This stops a value from an
		// earlier attempt from carrying into this one. A new itinerary id is written only after the
		// response has been parsed. The clicked-hotel info is the search id that the itinerary
		// request has just stored for this attempt, and is kept.
		prefs.setItinerary("");
		this.payAtHotel = isPayAtHotel;
		mUserManager = preferencesManager.getUserProfileManager();
		cleartripAsyncHttpClient=new CleartripAsyncHttpClient();
		// Building a handler marks the flow as a fresh attempt rather than a payment retry, and
		// logs one add-to-cart event for each handler created.
		PreferencesManager.instance().setIsPaymentRetry(false);

		LogUtils.triggerAddToCartEvent("travel", "hotels");
	}

	@Override
	public void onSuccess(String response) {
		// When a Patch is registered for this method it runs with this handler and the response,
		// and nothing below runs.
		Patch patch = HanselCrashReporter.getPatch(HotelItineraryHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		} 

		// The superclass runs first and the progress dialog is hidden before the abort check, so
		// the dialog closes even for an aborted request.
		super.onSuccess(response);
		CleartripUtils.hideProgressDialog(context);
		try {
			if (!isAbort()) {

				if (TextUtils.isEmpty(response)) {
					Intent intent = new Intent(context, NotificationActivity.class);				
					intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
					intent.putExtra("isHotel", "true");
					context.startActivity(intent);
				} else if(CleartripUtils.checkErrorMsgInFailure(context, response).length()>0){
					if(response.contains("HOTEL_NOT_AVAILABLE")){

						CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(context, prefs, "HOTEL_NOT_AVAILABLE", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_ITINERARY);
						Intent i = new Intent(context, NotificationActivity.class);
						i.putExtra("notifications", NotificationActivity.Notification.HOTEL_NOT_AVAILABLE);
						CleartripUtils.hideProgressDialog(context);
						context.startActivity(i);
					}else{
						Intent intent = new Intent(context, NotificationActivity.class);				
						intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
						intent.putExtra("isHotel", "true");
						context.startActivity(intent);
					}
				} else {
					// Any exception from here on, such as a body that fails to deserialize or
					// lacks rate details, reaches the outer catch and ends in checkConnection.
					HotelItinerary itiResults = CleartripSerializer.deserialize(response, HotelItinerary.class,"onSuccess");
					hotelStoreData.hotelItinerary = itiResults;
					HotelPriceEntity hotelPriceEntity = new HotelPriceEntity();
					// Each rate field is parsed from its string form into a double for
					// HotelPriceEntity.
					hotelPriceEntity.setBookingFee(NumberUtils.getDoubleValueFromString(itiResults.getRateDetail().getBookingFee()));
					hotelPriceEntity.setCashBack(NumberUtils.getDoubleValueFromString(itiResults.getRateDetail().getCashBack()));
					hotelPriceEntity.setDiscount(NumberUtils.getDoubleValueFromString(itiResults.getRateDetail().getDiscount()));
					hotelPriceEntity.setTax(NumberUtils.getDoubleValueFromString(itiResults.getRateDetail().getTax()));
					hotelPriceEntity.setBasePrice(NumberUtils.getDoubleValueFromString(itiResults.getRateDetail().getRoomRate()));
					hotelPriceEntity.update(hotelPriceEntity);

					{if (hotelStoreData.hotelItinerary== null) {

						checkConnection();

					} else {
						// The raw response is stored before its JSON is read again below, so it is
						// saved even when the itineraryId lookup fails.
						HotelsPreferenceManager.instance(context).setItineraryResponse(response);

						hotelStoreData.hotelItinerary.setPayAtHotelSelected(payAtHotel);

						try {
							JSONObject jsonObject = new JSONObject(response);
							PreferencesManager prefmanger = PreferencesManager.instance();
							// The itinerary id goes into both PreferencesManager and
							// HotelsPreferenceManager; a missing itineraryId key throws
							// JSONException, which skips the wallet steps but still lets the
							// cancellation call run.
							prefmanger.setItinerary(jsonObject.get("itineraryId").toString());
							prefs.setItinerary(jsonObject.get("itineraryId").toString());
							// Wallet data is kept only when the response carries userHasWallet and
							// wallet payment is enabled; every other path stores an empty string,
							// so no earlier wallet data stays behind.
							if (jsonObject.has("userHasWallet") && PropertyUtil.isWalletPayment(context)) {
								prefmanger.setUserHasWallet(jsonObject.get("userHasWallet").toString());

								if (jsonObject.get("userHasWallet").toString().equalsIgnoreCase("true")) {

									if (jsonObject.has("userWalletData")) {
										prefmanger.setUserWalletData(((JSONObject) jsonObject.get("userWalletData")).toString());
									} else {

										// The wallet flag is true but no data came with it, so the
										// data is fetched in a separate call.
										CleartripUtils.makeUserWalletDataCall(prefmanger, context, null);
									}
								} else {
									prefmanger.setUserWalletData("");
								}
							} else {
								prefmanger.setUserWalletData("");
							}

						} catch (JSONException e) {
							CleartripUtils.handleException(e);

						}


						// This runs only after the itinerary and preferences are stored, because
						// the cancellation flow then opens the itinerary screen, which reads them.
						makeCancellationPolicyCall();
					}}

				}
			}
		} catch (Exception e) {
			checkConnection();
			// The raw response is logged to Crashlytics along with the handled exception.
			Crashlytics.log(Log.ERROR, "res", response);
			CleartripUtils.handleException(e);

		}

	}


	/**
	 * Triggers the cancellation policy call for the selected hotel and room.
	 */
	public void makeCancellationPolicyCall() {
		Patch patch = HanselCrashReporter.getPatch(HotelItineraryHandler.class, "makeCancellationPolicyCall", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		} 

		try {

			// Builds the form parameters from the saved search criteria and the selected hotel and
			// room in hotelStoreData.
			HotelSearchCriteria hotelsSearchCriteria = ((HotelsBaseActivity)context).getHotelsSearchCriteria();	
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("num_rooms", String.valueOf(hotelsSearchCriteria.getRoom()));

			params.put("city", hotelsSearchCriteria.getLocationObject().getCy());
			params.put("from", hotelsSearchCriteria.getLocationObject().getCy());
			params.put("state", hotelsSearchCriteria.getLocationObject().getS());
			params.put("country", hotelsSearchCriteria.getLocationObject().getC());
			// Both dates are formatted by DateUtils.ddMMyyyySlashSeparated.
			params.put("chk_in", DateUtils.ddMMyyyySlashSeparated.format(hotelsSearchCriteria.getCheckinDate()));
			params.put("chk_out", DateUtils.ddMMyyyySlashSeparated.format(hotelsSearchCriteria.getCheckoutDate()));
			params.put("ct_hotelid", hotelStoreData.selectedHotel.getStaticData().getId());




			// The location type picks which of area, poi and hotelName gets the location name: "a"
			// fills area, "p" fills poi and "h" fills hotelName. The other two keys are still sent
			// as empty strings, so all three are always present.
			if (hotelsSearchCriteria.getLocationObject().getTy().equals("a")) {
				params.put("area", hotelsSearchCriteria.getLocationObject().getN());
			} else {
				params.put("area", "");
			}


			if (hotelsSearchCriteria.getLocationObject().getTy().equals("p")) {
				params.put("poi", hotelsSearchCriteria.getLocationObject().getN());
			} else {
				params.put("poi", "");
			}


			if (hotelsSearchCriteria.getLocationObject().getTy().equals("h")) {
				params.put("hotelName", hotelsSearchCriteria.getLocationObject().getN());
			} else {
				params.put("hotelName", "");
			}






			params.put("roomTypeCode",hotelStoreData.hotelRoomRate.getRmtc());
			params.put("adults", String.valueOf(hotelsSearchCriteria.getAdults()));
			params.put("childs", String.valueOf(hotelsSearchCriteria.getChildren()));
			// The booking code joins the room rate code and a search id with "|si-": for rate code
			// "R1" and search id "77" it is "R1|si-77". The id comes from stored clicked-hotel
			// info for deep links and from the current hotel results otherwise.
			if(hotelStoreData.initiatedFromDeepLink)
				params.put("bookingCode", hotelStoreData.hotelRoomRate.getRtc()+"|si-"+prefs.getClickedHotelInfo());
			else
				params.put("bookingCode", hotelStoreData.hotelRoomRate.getRtc()+"|si-"+HotelsBaseActivity.getHotelResults().getSid());


			// One numbered key for each list entry, starting at 1: a two-entry adult list gives
			// adults1 and adults2, and children follow the same pattern.
			for(int i=0; i<hotelsSearchCriteria.getAdultList().size(); i++){
				params.put("adults"+String.valueOf(i+1), hotelsSearchCriteria.getAdultList().get(i));
			}
			for(int i=0; i<hotelsSearchCriteria.getChildList().size(); i++){
				params.put("children"+String.valueOf(i+1), hotelsSearchCriteria.getChildList().get(i));
			}


			// Each child-age map becomes one ca key numbered from 1. Two or more ages are joined
			// with commas in the map's iteration order, with the trailing comma removed: ages 4
			// and 9 give "4,9". A single-entry map is read by the key "0", and empty maps add no
			// key.
			if(hotelsSearchCriteria.getChildAgeList()!=null && hotelsSearchCriteria.getChildAgeList().size()>0){
				for(int i=0;i<hotelsSearchCriteria.getChildAgeList().size();i++){
					HashMap<String, String> temderChildAgeList = hotelsSearchCriteria.getChildAgeList().get(i);
					if(temderChildAgeList.size()>0){

						if(temderChildAgeList.size()>1){
							StringBuilder sb=new StringBuilder();
							for(Map.Entry<String, String> entry: temderChildAgeList.entrySet()){
								sb.append(entry.getValue());
								sb.append(",");
							}
							String ab=sb.substring(0, sb.length()-1);
							params.put("ca"+String.valueOf(i+1), ab);
						}

						else{
							params.put("ca"+String.valueOf(i+1), temderChildAgeList.get("0"));
						}
					}
				}
			}

			// A fresh client posts the request, and both callbacks lead to gotoItinerary: success
			// passes the policy body and failure passes an empty string, so the itinerary screen
			// opens in either case.
			new CleartripAsyncHttpClient().post(context, "htl_cancellation_policy", params,
					new CleartripHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// The anonymous class looks up its Patch with its own runtime class,
							// not HotelItineraryHandler.
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
										.setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
								return;
							} 

							super.onSuccess(response);
							gotoItinerary(response);
						}
						@Override
						public void onFailure(Throwable e, String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class,
									String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
										.setTarget(this).setArguments(new Object[]{e, response}).toPatchJoinPoint());
								return;
							} 

							super.onFailure(e, response);
							gotoItinerary("");
						}
					});
		} catch (Exception e) {
			CleartripUtils.handleException(e);

		}
	}


	/**
	 * This method will be called incase of success and failure.
	 * This will open the itinerary screen (vertical book flow or HotelsItineraryActivity) with the cancellation response.
	 * @param response - Cancellation Policy Response
	 */
	public void gotoItinerary(String response){
		Patch patch = HanselCrashReporter.getPatch(HotelItineraryHandler.class, "gotoItinerary", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		} 

		CleartripUtils.hideProgressDialog(context);
		Intent i;
		// A feature flag from PropertyUtil chooses between the vertical book flow screen and
		// HotelsItineraryActivity, and both receive the same cancellationPolicy extra.
		if(PropertyUtil.isHotelVerticalBookFlowEnabled(context)){
			i = new Intent(context, HotelsVBFActivity.class);
		}else {
			i = new Intent(context, HotelsItineraryActivity.class);
		}
		i.putExtra("cancellationPolicy", response);
		context.startActivity(i);
	}
	@Override
	public void onFailure(Throwable error, String response) {
		Patch patch = HanselCrashReporter.getPatch(HotelItineraryHandler.class, "onFailure", Throwable.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, response})
					.toPatchJoinPoint());
			return;
		} 

		super.onFailure(error, response);
		// The failure event is recorded even for an aborted request; only the dialog and the
		// notification screen depend on the abort check.
		CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(context, prefs, "itinerary_failed", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_ITINERARY);
		if (!isAbort()) {
			CleartripUtils.hideProgressDialog(context);
			checkConnection();
		}
	}

	/**
	 *  check network connection and show the matching notification screen
	 */
	private void checkConnection() {
		Patch patch = HanselCrashReporter.getPatch(HotelItineraryHandler.class, "checkConnection", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		} 

		// Offline shows the no-internet screen; online shows the hotel services-unavailable
		// screen, the same one the empty-response path in onSuccess shows.
		if (!CleartripUtils.CheckInternetConnection(context)) {
			Intent intent = new Intent(context, NotificationActivity.class);				
			intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, NotificationActivity.class);				
			intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			intent.putExtra("isHotel", "true");
			context.startActivity(intent);
		}
	}

}
