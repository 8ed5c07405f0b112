/*
 * Handles flight fare alerts. It keeps a local list of alerts in preferences and matches that list
 * against search criteria. It builds and posts the create and fetch requests, shows the
 * confirmation dialogs and logs analytics events. Local alert data is stored in PreferencesManager
 * as a serialized FareAlertResulst string, and the add and remove methods deserialize it, change
 * its list and write it back. createFlightsFareAlert reads the current search criteria from
 * preferences, posts an "alert" plus "search" body, then logs set-click events. The success dialog
 * logs okay-click events when its close text is tapped. Most methods catch exceptions and pass
 * them to CleartripUtils.handleException instead of throwing.
 */
package com.quanetia.android.utils.flights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.handlers.flights.FareAlertCreateHandler;
import com.quanetia.android.handlers.flights.FareAlertFetchHandler;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.farealerts.FareAlert;
import com.quanetia.android.model.flights.farealerts.FareAlertResulst;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Flights fare alert utility methods
 */
@HanselInclude

public class FlightsFareAlertUtils {
	/**
	 * Matching compares the toString text of the criteria and of each stored alert, ignoring case,
	 * so a match depends on both classes rendering equivalent text. Returns false for a null or
	 * empty list, for no match, or when any exception is caught, such as one from null criteria.
	 */
	public static boolean isFareAlertSetForSearchCriteria(SearchCriteria searchCriteria) {
		try {
			List<FareAlert> fareAlertList=PreferencesManager.instance().getFlightFareAlrtList();
			if(fareAlertList!=null){
				for (FareAlert fareAlert : fareAlertList) {
					if(searchCriteria.toString().equalsIgnoreCase(fareAlert.toString())){
						return true;
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return false;
	}

	/**
	 * Uses the same toString matching as isFareAlertSetForSearchCriteria but returns the ref
	 * number of the first matching alert. Returns null when nothing matches or an exception is
	 * caught.
	 */
	public static String getRefIdUsingSearchCriteria(SearchCriteria searchCriteria) {
		try {
			List<FareAlert> fareAlertList=PreferencesManager.instance().getFlightFareAlrtList();
			if(fareAlertList!=null){
				for (FareAlert fareAlert : fareAlertList) {
					if(searchCriteria.toString().equalsIgnoreCase(fareAlert.toString())){
						return fareAlert.getRefNo();
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return null;
	}

	/**
	 * Read-modify-write of the stored alert data. If the deserialized list is null, nothing is
	 * added, but the object is still serialized and written back. A null deserialize result would
	 * throw at getFaList and be caught, leaving the stored data unchanged.
	 */
	public static void addFareAlertToPreference(SearchCriteria criteria,String refNo) {
		try {
			PreferencesManager pm = PreferencesManager.instance();
			FareAlertResulst deserialize = CleartripSerializer.deserialize(pm.getUserFareAlertData(),
					FareAlertResulst.class,"addFareAlertToPreference");
			if(deserialize.getFaList()!=null){
				FareAlert alert = createFareAlertFromData(criteria, refNo);
				deserialize.getFaList().add(alert);
			}
			pm.setUserFareAlertData(CleartripSerializer.serialize(deserialize, FareAlertResulst.class,"addFareAlertToPreference"));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}


	/**
	 * Copies route, passenger counts, class and humanized dates from the criteria into a new
	 * FareAlert; any exception makes the method return null.
	 */
	private static FareAlert createFareAlertFromData(SearchCriteria criteria, String refNo) {
		FareAlert alert=null;
		try {
			alert=new FareAlert();
			alert.setRefNo(refNo);
			alert.setFrom(criteria.getFrom());
			alert.setTo(criteria.getTo());
			alert.setAc(criteria.getAdults());
			alert.setCc(criteria.getChildren());
			alert.setIc(criteria.getInfants());
			alert.setCls(criteria.getTravellClass());
			alert.setDd(DateUtils.humanizeDate(criteria.getDepartDate()));
			// Non-round trips get an empty return date, which sendLocalyticEventsForFADeleted
			// later reads through TextUtils.isEmpty to label the alert one-way.
			if(criteria.isRoundTrip()){
				alert.setRd(DateUtils.humanizeDate(criteria.getReturnDate()));
			}else{
				alert.setRd("");	
			}
			// The international flag is set only when the criteria reports domestic or
			// international; if neither holds, the FareAlert's own default remains.
			if(criteria.isDomestic()){
				alert.setInt(false);
			}else if(criteria.isInternational()){
				alert.setInt(true);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			alert=null;
		}
		return alert;
	}

	/**
	 * Instance method that shows the same layout as showFareAlertCreateSuccessDialog but
	 * non-cancelable, so only the close text dismisses it, and it logs no events.
	 */
	public void showFareAlertCreatedDialog(final Activity activity) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_fare_alert_created_dialog, null);
			LinearLayout layout_eamenity = (LinearLayout) dialogView.findViewById(R.id.lytAmenityList);
			TextView closeDialog = (TextView) dialogView.findViewById(R.id.txtCloseDialog);
			builder.setView(dialogView);
			final AlertDialog alertDialog = builder.create();
			closeDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The isShowing guard keeps a repeated tap from dismissing an already closed
					// dialog.
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				}
			});
			// The window background is made transparent so that only what the inflated layout
			// draws is visible around the dialog content.
			alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.show();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds a two-part body: "alert" holds user contact details, channel, domain, price, optional
	 * seats, currency, empty preferred-time arrays, device id and push id. "search" holds route,
	 * dates, passengers and class, taken from the criteria stored in preferences rather than from
	 * an argument. It is posted under the key "flt_fare_alert_create", and FareAlertCreateHandler
	 * passes the result to responseListener. Analytics are sent right after posting, without
	 * waiting for the response.
	 */
	public static void createFlightsFareAlert(final NewBaseActivity activity, 
			final ResponseListener responseListener,double price,int seats,boolean isAppRestoredBySystem) {
		HashMap request = new HashMap<String, Object>();
		PreferencesManager pm = PreferencesManager.instance();
		request.put("email", (Object)pm.getUserProfileManager().getUserName());
		request.put("phoneNo",(Object)pm.getUserProfileManager().getUserMobileNumber());
		request.put("channel","MOBILE");
		request.put("domain",pm.getDomain());
		request.put("price",(Object)price);
		// A seats value of -1 means no seat count, and the key is then left out of the request.
		if(seats!=-1){
			request.put("seats", (Object)seats);
		}
		request.put("currency",pm.getSellCurrency());
		request.put("preferredDepTime", new String[0]);
		request.put("preferredRetTime", new String[0]);
		request.put("deviceId",CleartripDeviceUtils.getDeviceId(activity));
		request.put("pushId", pm.getAdvertisingId());


		Map<String, Object> searchRequest = new HashMap<String, Object>();
		SearchCriteria searchCriteria = PreferencesManager.instance().getSearchCriteria();
		// For multicity searches no from, to, dates or journeyType are added, so only passenger
		// counts and class are sent.
		if(!searchCriteria.isMulticity()){
			if(searchCriteria.isOneWay()){
				searchRequest.put("from", new String[] {searchCriteria.getFrom()});
				searchRequest.put("to", new String[] {searchCriteria.getTo()});
				searchRequest.put("departDate", new String[] {DateUtils.ddMMyyyySlashSeparated.format(PreferencesManager.instance().getSearchCriteria().getDepartDate())});
				searchRequest.put("journeyType","OW");
			}else{
				// A round trip is sent as two legs. For example, outbound BLR to DEL on d1 and
				// return on d2 give from [BLR, DEL], to [DEL, BLR] and departDate [d1, d2], each
				// date formatted as day/month/year with slashes.
				searchRequest.put("from", new String[] {searchCriteria.getFrom(),searchCriteria.getTo()});
				searchRequest.put("to", new String[] {searchCriteria.getTo(),searchCriteria.getFrom()});
				searchRequest.put("departDate", new String[] {DateUtils.ddMMyyyySlashSeparated.format(PreferencesManager.instance().getSearchCriteria().getDepartDate()),
						DateUtils.ddMMyyyySlashSeparated.format(PreferencesManager.instance().getSearchCriteria().getReturnDate())
				});
				searchRequest.put("journeyType","RT");
			}
		}

		searchRequest.put("adults", searchCriteria.getAdults());
		searchRequest.put("children", searchCriteria.getChildren());
		searchRequest.put("infants", searchCriteria.getInfants());
		searchRequest.put("flyingClass", getTravellerClassCode(searchCriteria.getTravellClass()));

		Map<String, Map> reqBody=new HashMap<String, Map>();
		reqBody.put("alert", request);
		reqBody.put("search", searchRequest);
		CleartripAsyncHttpClient postClient = new CleartripAsyncHttpClient(1);
		String reqString="";
		final FareAlertCreateHandler responseHandler =new FareAlertCreateHandler(activity, responseListener);
		// If serialization throws, the empty reqString is still posted below.
		try {
			reqString = CleartripSerializer.serialize(reqBody,"createFlightsFareAlert","FlightFareAlertUtils");
		} catch (Exception e1) {
			CleartripUtils.handleException(e1);
		}
		postClient.post(activity, "flt_fare_alert_create",reqString, "", responseHandler);
		// The set-click event is logged whether or not the post later succeeds.
		sendLocalyticEventsForSetClicked(activity, searchCriteria, price,
				isAppRestoredBySystem);
		
		try {
			sendCleverTapEventsForSetButton(searchCriteria,activity);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
			
	}

	
	/**
	 * The day count is the value CleartripHotelUtils.getNumberOfNights gives from the current time
	 * to the departure date, sent as a string.
	 */
	private static void sendCleverTapEventsForSetButton(SearchCriteria searchCriteria,NewBaseActivity activity) {
		try {
			int noOfDays = CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate());
			Clevertap_AirUIActionEvents.addEventForUIAction("Button"
					,"fare_alert_set", "flights_srp", "confirm",
					null, PreferencesManager.instance().getSid(),
					""+noOfDays, "n/a", "n/a", activity);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	
		
	}
	
	/**
	 * Callers pass the int minPrice, which widens to double here, so the string gets a decimal
	 * part: 4500 is sent as "4500.0".
	 */
	private static void sendCleverTapEventsForOkayButton(SearchCriteria searchCriteria,double price,Context context) {
		try {
			Clevertap_AirUIActionEvents.addEventForUIAction("Button"
					,"set_alert_okay", "flights_srp", "confirm",
					null, PreferencesManager.instance().getSid(),
					""+price, "n/a", "n/a", context);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
	}

	/**
	 * Maps the class name case-insensitively: "economy" gives "E", "Business" "B", "Premium
	 * Economy" "P" and "First" "F". Null, empty or any other text gives "X".
	 */
	private static String getTravellerClassCode(String travellClass) {
		String classId="X";
		if(!TextUtils.isEmpty(travellClass)){
			if(travellClass.equalsIgnoreCase("Economy")){
				classId="E";
			}else if(travellClass.equalsIgnoreCase("Business")){
				classId="B";
			}else if(travellClass.equalsIgnoreCase("Premium Economy")){
				classId="P";
			}else if(travellClass.equalsIgnoreCase("First")){
				classId="F";
			}
		}
		return classId;
	}


	/**
	 * This dialog is cancelable, so dismissing it with back or an outside tap logs no okay events;
	 * only the close text logs them. The page-load event is logged after show in its own try, so a
	 * failure there is handled separately.
	 */
	public static void showFareAlertCreateSuccessDialog(final NewBaseActivity activity,final SearchCriteria criteria,final String refNo,final int seatCount,final int minPrice,final boolean isAppRestoredBySystem) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(true);
			View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_fare_alert_created_dialog, null);
			TextView closeDialog = (TextView) dialogView.findViewById(R.id.txtCloseDialog);
			builder.setView(dialogView);
			final AlertDialog alertDialog = builder.create();
			closeDialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
					// The okay events are logged on every tap of the close text, even if the
					// dialog was already dismissed.
					sendLocalyticEventsForOkayClicked(activity,criteria,refNo,seatCount,minPrice,isAppRestoredBySystem);
					sendCleverTapEventsForOkayButton(criteria,minPrice,activity);
				}
			});
			alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			alertDialog.show();
			try {
				CleverTap_AirPageLoad.addPageLoadEvent(PreferencesManager.instance().getSearchCriteria(),"flights_fare_alert_success", 
						activity.getpageLoadTime(), "n/a", "n/a",activity);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}


	/**
	 * Returns at once when there is no internet connection, and the listener is then never called.
	 * The request map holds the email, push id and device id. If reading them throws, the map is
	 * posted with whatever entries were already added. The body is the map as a JSON object string
	 * with an Accept header of text/json, and FareAlertFetchHandler handles the reply.
	 */
	public static void makeFareAlertFetchCall(final Activity activity,final CleartripAsyncHttpClient dataClient,final ResponseListener listener,final boolean isAppRestoredBySystem) {
		if (!CleartripUtils.CheckInternetConnection(activity)) {
			return;
		}
		HashMap<String, String> request = new HashMap<String, String>();
		try {
			PreferencesManager pm = PreferencesManager.instance();
			request.put("email",pm.getUserNameLogin());
			request.put("pushId", pm.getAdvertisingId());
			request.put("deviceId", CleartripDeviceUtils.getDeviceId(activity));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		CleartripAsyncHttpClient postClient = new CleartripAsyncHttpClient();
		postClient.addHeader("Accept","text/json");
		postClient.post(activity,"flt_fare_alert_fetch",new JSONObject(request)+"", 
				"",new FareAlertFetchHandler(activity, listener));
	}


	/**
	 * Removes the first stored alert whose ref number matches, ignoring case, and writes back only
	 * when something was removed. The break stops the loop after the removal, so the shifted
	 * indexes are never walked. A stored alert with a null ref number throws, and the exception is
	 * caught with the data unchanged.
	 */
	public static void removeFareAlert(FareAlert fareAlert) {
		try {
			FareAlertResulst deserialize = CleartripSerializer.deserialize(PreferencesManager.instance().getUserFareAlertData(),
					FareAlertResulst.class,"removeFareAlert");
			if(deserialize.getFaList()!=null){
				for (int i = 0; i < deserialize.getFaList().size(); i++) {
					FareAlert alert=deserialize.getFaList().get(i);
					if(alert.getRefNo().equalsIgnoreCase(fareAlert.getRefNo())){
						deserialize.getFaList().remove(i);
						PreferencesManager.instance().setUserFareAlertData(CleartripSerializer.serialize(deserialize, FareAlertResulst.class,"removeFareAlert"));
						break;
					}
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Reads the cached eval JSON from preferences. Returns true only when it parses, its nested
	 * jsons object is present and isFanf is true; returns false on any failure.
	 */
	public static boolean isfareAlertsEnabledFromBackend() {
		try {
			FlightJson jsonInfo = CleartripSerializer.deserialize(PreferencesManager.instance().getEvalJSONString(),FlightJson.class,"FlightSearchResultHandler");
			if(jsonInfo!=null && jsonInfo.getJsons()!=null && jsonInfo.getJsons().isFanf()){
				return true;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return false;
	}

	/**
	 * scnt is fixed at 0, and minp is the price truncated to an int string, so 4599.9 becomes
	 * "4599". A null log map throws at put and is caught, so no event is sent.
	 */
	public static void sendLocalyticEventsForSetClicked(NewBaseActivity activity,SearchCriteria criteria,double price,boolean isAppRestoredBySystem) {
		try {
			HashMap logmap=LogUtils.getLogmapForFareAlerts(criteria);
			logmap.put("scnt", 0);
			logmap.put("minp",""+(int)price);
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_ALERT_SET_CLICKED,logmap, isAppRestoredBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Uses the search criteria stored in preferences. A null log map is replaced with an empty
	 * one, so the event is still logged with scnt and minp.
	 */
	public static void sendLocalyticEventsForFareAlertIconClicked(NewBaseActivity activity,double price,boolean isAppRestoredBySystem) {
		try {
			HashMap logmap=LogUtils.getLogmapForFareAlerts(PreferencesManager.instance().getSearchCriteria());
			if (logmap == null) {
				logmap = new HashMap();
			}
			logmap.put("scnt", 0);
			logmap.put("minp", ""+(int)price);
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_ALERT_ICON_CLICKED,logmap, isAppRestoredBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Adds the alert ref number as faid and the seat count as fasts. minPrice is an int here, so
	 * minp has no decimal part, for example "4500".
	 */
	public static void sendLocalyticEventsForOkayClicked(NewBaseActivity activity,SearchCriteria criteria,String refNo,int seatCount,int minPrice,boolean isAppRestoredBySystem) {
		try {
			HashMap logmap=LogUtils.getLogmapForFareAlerts(criteria);
			logmap.put("faid", refNo);
			logmap.put("fasts", seatCount);
			logmap.put("scnt", 0);
			logmap.put("minp", ""+minPrice);
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_ALERT_OKAY_CLICKED,logmap, isAppRestoredBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Builds properties from the stored search criteria, not from the criteria argument. faid is
	 * put even when faRefId is absent, which leaves a null value. The alt codes L1 to L4 map to
	 * lowseat, drop, specialfare and increase; any other code leaves fatyp out. The restored flag
	 * comes from the activity.
	 */
	public static void sendLocalyticEventsForFANotificationClicked(NewBaseActivity activity,SearchCriteria criteria,Map<String,String> extras,boolean isAppRestoredBySystem) {
		try {
			HashMap flightProperties=LogUtils.getLogmapForFareAlerts(PreferencesManager.instance().getSearchCriteria());
			if (flightProperties == null) {
				flightProperties = new HashMap();
			}
			flightProperties.put("faid", extras.get("faRefId"));
			if(extras.containsKey("cp")){
				flightProperties.put("facp", extras.get("cp"));
			}
			if(extras.containsKey("alt")){
				String aplertType=extras.get("alt");
				if("L1".equalsIgnoreCase(aplertType)){
					flightProperties.put("fatyp", "lowseat");
				}else if("L2".equalsIgnoreCase(aplertType)){
					flightProperties.put("fatyp", "drop");
				}else if("L3".equalsIgnoreCase(aplertType)){
					flightProperties.put("fatyp", "specialfare");
				}else if("L4".equalsIgnoreCase(aplertType)){
					flightProperties.put("fatyp", "increase");
				}
			}
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_ALERT_NOTIFICATION_CLICKED,flightProperties, activity.isAppRestoryedBySystem());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds every property from the alert itself rather than from search criteria. A non-empty
	 * return date marks the trip "rt" and adds rd and los, the nights between the departure and
	 * return dates parsed from slash-separated strings. dx counts from now to departure. pctn is
	 * the total number of travellers: 2 adults, 1 child and 1 infant give 4.
	 */
	public static void sendLocalyticEventsForFADeleted(NewBaseActivity activity, FareAlert fareAlert, boolean isAppRestoredBySystem) {
		try {
			HashMap flghtProperties = new HashMap();

			flghtProperties.put("o1",fareAlert.getFrom()); 
			flghtProperties.put("d1",fareAlert.getTo()); 
			flghtProperties.put("c", fareAlert.getCls()); 
			
			String type="ow";
			if(!TextUtils.isEmpty(fareAlert.getRd())){
				type="rt";
			}
			// p is "i" for international alerts and "d" for all others.
			String preferredAirLine="d";
			if(fareAlert.isInt()){
				preferredAirLine="i";
			}else{
				preferredAirLine="d";
			}
			flghtProperties.put("p",preferredAirLine);
			flghtProperties.put("st",type);
			
			if (fareAlert.getDd() != null) {
				flghtProperties.put("dd1",fareAlert.getDd());
			}
			if (!TextUtils.isEmpty(fareAlert.getRd())) {
				flghtProperties.put("rd",fareAlert.getRd());
				flghtProperties.put("los", CleartripHotelUtils.getNumberOfNights( 
						DateUtils.dateFromSlashSeparatedString(fareAlert.getDd()), 
						DateUtils.dateFromSlashSeparatedString(fareAlert.getRd())));
			}
			flghtProperties.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), 
					DateUtils.dateFromSlashSeparatedString(fareAlert.getDd()))); 
			flghtProperties.put("pctn",(fareAlert.getAc()+fareAlert.getCc()+fareAlert.getIc())); 
			flghtProperties.put("ac", fareAlert.getAc()); 
			flghtProperties.put("cc",fareAlert.getCc()); 
			flghtProperties.put("ic",fareAlert.getIc()); 
			flghtProperties.put("faid",fareAlert.getRefNo());
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_ALERT_DELETED, flghtProperties, isAppRestoredBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	/**
	 * Shows the error dialog with the close label, the oops title and the please-try-again message
	 * taken from string resources.
	 */
	public static void showErrorDialog(NewBaseActivity context) {
		try {
			CleartripDeviceUtils.showErrorDialogBox(context, true, null, context.getString(R.string.close_), 
					context.getString(R.string.oops), context.getString(R.string.please_try_again_later), null); 
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
}
