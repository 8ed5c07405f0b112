/*
 * Static helpers for the fitness-pass screens. They load a trip's details from the preference
 * cache or the network, then look at its fitness booking to decide whether to show a schedule
 * prompt or an upcoming-class prompt. They also open the scheduling, sign-in, map, about and trip
 * screens, and refresh cached trip data. Every method and callback first asks the runtime patch
 * hook for a replacement and runs it instead when one is returned, so the code after each check is
 * the default behaviour. Results reach the screens through flags written to the fitness preference
 * manager singleton, because the network helpers are asynchronous and return nothing.
 */
package com.quanetia.android.local.fitness;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.handlers.LclItineraryHandler;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclNullCheckUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssAboutActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssScheduleActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssScheduleFirstRunActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssSchedulePreConfirmationActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every member is static except the last two itinerary methods, which are instance methods that
 * call each other through LclFtnssUtils.this and share a client passed in by the caller.
 */
@HanselInclude
public class LclFtnssUtils {

	public static final int darkenColor(int color) {
		// Looks up a runtime patch registered for this exact method signature. When one exists,
		// its result is returned in place of the HSL computation in the else branch. The same
		// guard opens every method and callback below, with the arguments boxed into an Object
		// array.
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "darkenColor", int.class);
		if (patch != null) {
			// The int argument is boxed for the patch call, and the Object the patch returns is
			// turned back into an int with Conversions.intValue.
			return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[] {new Integer(color)}).toPatchJoinPoint()));
		} else {
			float[] hsl = new float[3];
			ColorUtils.colorToHSL(color, hsl);
			// Lightness is scaled rather than reduced by a fixed amount, so it stays within 0..1
			// for any input while hue and saturation are kept. For example, lightness 0.5 becomes
			// 0.45 and 0.2 becomes 0.18.
			hsl[2] = (float) (((double) hsl[2]) * 0.9d);
			return ColorUtils.HSLToColor(hsl);
		}
	}

	/**
	 * Animates the layout's background from one colour to another over 300 ms, both at the same
	 * partial opacity. Colours are expected as #RRGGBB strings. Replacing '#' with '#4D' inserts
	 * the alpha byte 0x4D (77 of 255, about 30%), so '#FF0000' becomes '#4DFF0000'. A null target
	 * does nothing.
	 */
	public static void fadeSemiOpaqeBackgroundColor(LinearLayout outerLl, String bgColor,
			String changeTo) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "fadeSemiOpaqeBackgroundColor", LinearLayout.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{outerLl, bgColor, changeTo}).toPatchJoinPoint());
		} else if (changeTo != null) {
			// A null source is handled here together with 'white' (case ignored), so
			// bgColor.replace further down is never reached with a null.
			if (bgColor == null || bgColor.equalsIgnoreCase("white")) {
				// Color.argb(77, 255, 255, 255) is white with the same 0x4D alpha as the parsed
				// target, so only the hue changes during the fade. ArgbEvaluator interpolates each
				// channel on its own and drives the view's backgroundColor property.
				ObjectAnimator objectAnimator = ObjectAnimator.ofObject(outerLl,
						"backgroundColor", new ArgbEvaluator(),
						Color.argb(77, 255, 255, 255),
						Color.parseColor(changeTo.replace("#", "#4D")));
				objectAnimator.setDuration(300);
				objectAnimator.start();

			}else{
				// The source must also be in #RRGGBB form, since the inserted alpha only yields a
				// valid #AARRGGBB string for that shape; Color.parseColor throws
				// IllegalArgumentException on anything else.
				ObjectAnimator objectAnimator = ObjectAnimator.ofObject(outerLl,
						"backgroundColor", new ArgbEvaluator(),
						Color.parseColor(bgColor.replace("#", "#4D")),
						Color.parseColor(changeTo.replace("#", "#4D")));
				objectAnimator.setDuration(300);// 300ms
				objectAnimator.start();
			}
		}
	}
	/**
	 * This method displays the upcoming and schedule popups for the given trip ref.
	 * @param tripRef
	 * @param context
	 * @param pushType
	 * @param tripId
	 */
	public static void fetchTripDetailsInModal(final String tripRef, final Context context,final String pushType,
			final String tripId) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "fetchTripDetailsInModal", String.class, Context.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripRef, context, pushType, tripId}).toPatchJoinPoint());
		} else {
		// The trip JSON cached in preferences under tripRef is read first, and the network is used
		// only when that lookup does not deserialize into a trip.
		final PreferencesManager preferancesManager = PreferencesManager.instance();
		String tripDetails = TripUtils
				.getLocalTripDetails(tripRef, preferancesManager);
		// The final string argument is a tag passed along to the serializer; every trip-details
		// parse in this class passes the same tag.
		TripDetails trip = CleartripSerializer.deserialize(tripDetails,
				TripDetails.class, "launchCompleteTripDetails");

		// On a cache hit the trip goes straight to showSheduleModal and is not written to the
		// fitness preferences again, unlike on both network paths.
		if (trip == null) { //if trip details not saved in the preferences within the app
			// The handler captures the final parameters tripRef, context, pushType and tripId, so
			// its callbacks can finish the flow after the asynchronous request completes.
			final CleartripHttpResponseHandler response = new CleartripHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
							return;
						}
						//if server doesn't return trip details hit the local saved trip details.
						String tripDetails = TripUtils
								.getLocalTripDetails(tripRef, preferancesManager);
						// When no cached string exists either, the failure ends silently: no
						// dialog is shown and nothing is stored.
						if (tripDetails != null) {
							TripDetails trip = CleartripSerializer.deserialize(
									tripDetails, TripDetails.class,
									"launchCompleteTripDetails");
							// This try covers both showing the modal and saving the JSON, so an
							// exception from either is passed to the shared exception handler
							// instead of escaping the callback.
							try {
								showSheduleModal(trip, context, pushType, tripId);
								// The fitness preference manager keeps the raw JSON string, not
								// the parsed object.
								LclFtnssPrefManager.instance().putFitnessTrip(tripDetails);
							} catch (Exception e) {
								CleartripUtils.handleException(e);
							}
						}}

					@Override
					public void onSuccess(String tripDetails) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tripDetails}).toPatchJoinPoint());
							return;
						}
						//trip details returned by the server
						TripDetails trip = CleartripSerializer.deserialize(
								tripDetails, TripDetails.class,
								"launchCompleteTripDetails"); 
						// Only a response that parses into a TripDetails is shown and saved; an
						// unparseable body leaves both the screen and the stored fitness trip
						// unchanged.
						if (trip != null) {
							showSheduleModal(trip, context, pushType,
									tripId);
							LclFtnssPrefManager.instance().putFitnessTrip(tripDetails);
						}
					}};
			// The request runs asynchronously, so this method returns before either callback
			// fires.
			fetchTripDetails(tripRef, context, response);

		} else {
			showSheduleModal(trip, context, pushType, tripId);
		}
		
		}
	}
	/**
	 * This method fetches the trip details on the basis of trip ref.
	 * @param tripRef
	 * @param context
	 * @param response
	 */
	public static void fetchTripDetails(String tripRef, final Context context,
			CleartripHttpResponseHandler response) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "fetchTripDetails", String.class, Context.class, CleartripHttpResponseHandler.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripRef, context, response}).toPatchJoinPoint());
		} else {
			// A new client is created on every call, and the Accept header asks the server for
			// JSON.
			CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
			cleartripAsyncHttpClient.addHeader("Accept", "text/json");
			// if no cache data exist, hit server for specified trip reference
			PreferencesManager preferencesManager = PreferencesManager
					.instance();
			// mhash stays empty when no hash is stored for this trip; the signed-in query then
			// carries 'mhash=' with no value.
			String mhash = "";
			try {

				// The stored hashes form a JSON object that maps trip references to hashes. For
				// example, {"Q1":"ab"} with tripRef "Q1" gives mhash "ab".
				Map<String, String> map = CleartripSerializer
						.deserialize(
								preferencesManager.getTripsDetailsHash(),
								new com.google.gson.reflect.TypeToken<Map<String, String>>() {
								}.getType(), "showTripDetails");
				if (map != null && map.size() > 0
						&& map.containsKey(tripRef)) {
					mhash = map.get(tripRef);
				}
			} catch (JsonSyntaxException e) {
				// If the stored hash JSON is malformed, the trip reference is logged at error
				// level and the exception is reported. The request still goes ahead, with an empty
				// hash, rather than failing.
				Crashlytics.log(Log.ERROR, "tripRef", tripRef);
				CleartripUtils.handleException(e);
			}

			// Signed-in users fetch by trip reference, sending the hash and extended_info=Y.
			// Others go through a second endpoint key identified by the stored login email, and no
			// hash is sent.
			if(preferencesManager.getUserLoggedStatus()){
				// The string key selects the endpoint, and the trip reference plus query string
				// are passed as the suffix; the response handler receives the result.
				cleartripAsyncHttpClient.get(context, "lcl_trp_details",
						(tripRef) + "?mhash=" + mhash + "&extended_info=Y", response);
			}else{
				// appending parameters
				HashMap<String, String> params = new HashMap<String, String>();
				// These parameters use braced keys, unlike the plain keys in makeScheduleCall, so
				// the spelling must match what the lcl_trp_details_with_email endpoint expects.
				params.put("{trip_id}", tripRef);
				params.put("{email_id}",preferencesManager.getUserNameLogin());
				cleartripAsyncHttpClient.get(context,
						"lcl_trp_details_with_email", params, null, response);
			}
		
		}
	}
	/**
	 * This method display the schedule and upcoming popup on the basis of condition is fulfill or not .
	 * @param trip
	 * @param context
	 * @param pushType
	 * @param tripId
	 */
	public static void showSheduleModal (TripDetails trip , final Context context,String pushType,String tripId) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "showSheduleModal", TripDetails.class, Context.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{trip, context, pushType, tripId}).toPatchJoinPoint());

		} else {
		// Everything below sits in one try, so no popup appears when any of these throw: a null
		// trip, a missing first booking info or fitness entry, or an unparseable date. The
		// exception goes to the shared exception handler.
		try{
			TripDetailsInfo tripDetailsInfo = trip.getTrip();
			// Only trips whose type string equals "16" (case ignored) and that have local bookings
			// are considered; any other trip shows nothing.
			if(tripDetailsInfo!=null && "16".equalsIgnoreCase(tripDetailsInfo.getTrip_type()) && tripDetailsInfo.getLocal_bookings()!=null){

				//check if there are any upcoming workouts
				LocalBooking localBooking =  tripDetailsInfo.getLocal_bookings();

				// The local type must be Fitness, ignoring case. Only the first booking info
				// supplies the class list, and only the first fitness entry supplies the allowed
				// and scheduled counts.
				if("Fitness".equalsIgnoreCase(localBooking.getLocalType())){

					ArrayList<LocalBookingInfos.ClassSchedules> classSchedulesList = (localBooking.getLocalBookingInfos().get(0).getClassSchedules());
					/*
					 * Get the subscriptionQuantity and current schedule count from here . Account for classes already Shcheduled 
					 * 
					 */
					TripFitness tripFitness = localBooking.getFitness().get(0);
					// The pass end is taken from the trip's end_date_time and parsed with the
					// zone-aware yyyyMMddTHHmmssZ pattern; a parse failure drops to the catch at
					// the end.
					Date endDate = DateUtils.yyyyMMddTHHmmssZ.parse(tripDetailsInfo.getEnd_date_time());

					tripFitness.getEndDateTime();
					Date currentDate = new Date();


					long subscriptionEndTime = endDate.getTime();
					currentDate.setTime(System.currentTimeMillis());

					long currentDateTime = currentDate.getTime();  
					int subscriptionQuantity = tripFitness.getAllowedQuantity();
					int scheduledCount = tripFitness.getScheduledCount();

					// The schedule popup needs all three conditions: the pass has not ended (now
					// minus end is negative), fewer classes are scheduled than allowed, and the
					// popup's shown flag is unset. For example, allowed 10, scheduled 4 and an end
					// date next week shows it. showSchedulePopUp then sets the flag that this
					// check reads.
					if( (currentDateTime - subscriptionEndTime < 0) && subscriptionQuantity > scheduledCount && !(LclFtnssPrefManager.instance().getIsScheduledPopupShown())){
						showSchedulePopUp(context,tripDetailsInfo , trip , tripId , pushType);
					}

					// Each scheduled class is checked on its own. showUpcomingPopUp stores the
					// shown flag, and that flag is what this loop checks for the classes that come
					// after.
					for(LocalBookingInfos.ClassSchedules classSchedules : classSchedulesList){
						// schedule_date gives the day of the class, and end_time is parsed as an
						// HH:mm time on its own.
						Date scheduleDate = DateUtils.yyyyMMddTHHmmssZ.parse(classSchedules.getSchedule_date());
						Date endTime = DateUtils.HHmmColonSeparated.parse(classSchedules.getEnd_time());

						Date endDateTime = new Date();
						long endDateTimeinMillis = scheduleDate.getTime()+endTime.getTime();
						endDateTime.setTime(endDateTimeinMillis);
						Date currentDateTime1 = new Date();
						currentDateTime1.setTime(System.currentTimeMillis());
						//create a calender object and compare
						Calendar endTimeCal = new GregorianCalendar();
						endTimeCal.setTime(scheduleDate);
						Calendar endTimeEndTime = new GregorianCalendar();
						endTimeEndTime.setTime(endTime);

						endTimeCal.add(Calendar.HOUR_OF_DAY, endTimeEndTime.get(Calendar.HOUR_OF_DAY));
						endTimeCal.add(Calendar.MINUTE, endTimeEndTime.get(Calendar.MINUTE));

						// This is now minus the class end, so zero or a negative value means the
						// class has not finished yet.
						long endDateTimeinMillisCal = currentDateTime1.getTime() -  endTimeCal.getTime().getTime() ;

						// A class counts as upcoming while now is at or before its end. For
						// example, now 18:00 against an end of 18:30 gives minus 30 minutes, which
						// qualifies if the flag is unset.
						if(endDateTimeinMillisCal <= 0 && !(LclFtnssPrefManager.instance().getIsUpcomingPopupShown())){
							showUpcomingPopUp(context, classSchedules);
						}

					}


				}// if fitness type trip   
			}
		}catch (Exception e) {
			// Failures of any kind in parsing, model access or dialog display end here; the user
			// sees no popup.
			CleartripUtils.handleException(e);
		}
		}

	}
	/**
	 * This method display the upcoming pop up with the speific classschedule sent.
	 * @param context 
	 * @param schedule
	 */
	public static void showUpcomingPopUp (final Context context, LocalBookingInfos.ClassSchedules schedule){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "showUpcomingPopUp", Context.class, LocalBookingInfos.ClassSchedules.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, schedule}).toPatchJoinPoint());

		} else {
		final LocalBookingInfos.ClassSchedules schedule1 = schedule;
		final Context context1 = context;
		// The layout is inflated without a parent because it becomes the content of the modal
		// dialog shown at the end of this method.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View upcmgLayout = inflater.inflate(
				R.layout.lcl_fitness_popup_upcmng_act, null);



		ImageView catImage = (ImageView)upcmgLayout.findViewById(R.id.catImage);
		TextView catName = (TextView)upcmgLayout.findViewById(R.id.catName);
		TextView catTimings = (TextView)upcmgLayout.findViewById(R.id.catTimings);
		TextView catDuration = (TextView)upcmgLayout.findViewById(R.id.catDuration);
		TextView gymLocation = (TextView)upcmgLayout.findViewById(R.id.gymLocation);
		TextView gymDirections = (TextView)upcmgLayout.findViewById(R.id.gymDirections);

		// The schedule must carry an activity detail, since its name, duration, image URL and
		// locality fill the card directly with no null check.
		catName.setText(schedule1.getFitnessActivityDetail().getActivity_name());
		// Timings are formatted in their own try, so an unparseable start or end time leaves only
		// the timings text unset while the rest of the card still fills.
		try {

			// Each raw time string is converted to display text, and the two are joined as 'start
			// - end'.
			String timeStartArr = DateUtils.getTaggedTimeFromString(schedule1.getStart_time());
			String timeEndArr = DateUtils.getTaggedTimeFromString(schedule1.getEnd_time());         
			catTimings.setText(timeStartArr+" - "+timeEndArr); 

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		catDuration.setText(schedule1.getFitnessActivityDetail().getDuration());
		LclCmnUtils.loadImageUsingUrl(context1, schedule1.getFitnessActivityDetail().getImage_url(), false, catImage);

		gymLocation.setText(schedule1.getFitnessActivityDetail().getLocality());

		final LocalBookingInfos.fitnessActivityDetail activityDetail = schedule1.getFitnessActivityDetail();
		// Tapping directions opens the map screen with the gym's address, name and coordinates as
		// extras.
		gymDirections.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());

				} else {
				// Without an activity detail or address the tap does nothing. Latitude and
				// longitude are stored as strings and go through Double.parseDouble, which throws
				// on null or non-numeric text.
				if (activityDetail != null && activityDetail.getAddress() != null) {
					Intent i = new Intent(context, LclMapActivity.class);
					i.putExtra("address", activityDetail.getAddress());
					i.putExtra("name", activityDetail.getGym_name()) ;
					double lat = Double.parseDouble(activityDetail.getLatitude());
					double lng = Double.parseDouble(activityDetail.getLongitude());
					i.putExtra("lat", lat);
					i.putExtra("lng", lng);
					context.startActivity(i);
				}
			}

			}});
		// The context is cast to Activity for the modal, so this popup needs an Activity context.
		CleartripUtils.showModalDialog((Activity)context, false, upcmgLayout, null);
		final LclFtnssPrefManager lclFtnssPrefManager = LclFtnssPrefManager.instance();
		// The flag is set right after the dialog is shown; showSheduleModal reads it to avoid
		// presenting the upcoming popup again.
		lclFtnssPrefManager.putIsUpcomingPopupShown(true);


		}}
	/**
	 * This method display the schedule popup.
	 * @param context
	 * @param tripDetailsInfo
	 * @param tripDetails
	 * @param tripId
	 * @param pushType
	 */
	public static void showSchedulePopUp (final Context context, TripDetailsInfo tripDetailsInfo, TripDetails tripDetails , String tripId , String pushType){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "showSchedulePopUp", Context.class, TripDetailsInfo.class, TripDetails.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, tripDetailsInfo, tripDetails, tripId, pushType}).toPatchJoinPoint());

		} else {
		LayoutInflater inflater1 = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated view has no parent and is shown later as the modal's content.
		final View schedulePopUp = inflater1.inflate(
				R.layout.lcl_fitness_popup_sched_act, null);


		TextView welcomeText =  (TextView)schedulePopUp.findViewById(R.id.welcomeText);

		View greySeperatorLine = schedulePopUp.findViewById(R.id.sep);
		ImageView infoIcon = (ImageView)schedulePopUp.findViewById(R.id.infoIcon);
		// The separator line and info icon in this layout are hidden for the popup.
		greySeperatorLine.setVisibility(View.GONE);
		infoIcon.setVisibility(View.GONE);

		TextView passDiscription = (TextView)schedulePopUp.findViewById(R.id.passDiscription);
		TextView passName = (TextView)schedulePopUp.findViewById(R.id.passName);
		TextView passPrice = (TextView)schedulePopUp.findViewById(R.id.lcl_ftnss_pass_price_card);
		TextView scheduleButton = (TextView)schedulePopUp.findViewById(R.id.scheduleButton);
		ImageView passBackground = (ImageView) schedulePopUp.findViewById(R.id.lcl_ftnss_pass_card_bg);

		// The greeting needs contact details on the trip, and this line is outside the try below,
		// so a trip without them throws before the dialog appears.
		welcomeText.setText("Welcome back " + tripDetailsInfo.getContact_detail().getFirst_name() + "!");

		try {
			String endDate = tripDetailsInfo.getEnd_date_time();
			Date endDateD;
			// With no end date, the days and classes texts keep whatever the layout defines.
			if(endDate!=null){
				endDateD = DateUtils.yyyyMMddTHHmmss.parse(endDate);
				Date currentDate = new Date(System.currentTimeMillis());
				// This is the remaining time in milliseconds until the pass ends, parsed here with
				// the pattern without a zone.
				long diff = endDateD.getTime() -  currentDate.getTime();
				// TimeUnit conversion truncates toward zero. So 2 days 23 hours left shows '2
				// days', and a pass ending later today shows '0 days'.
				long diff1 = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
				String passDays = String.valueOf(diff1);

				// The price view is hidden, and the pass-name view shows the remaining days
				// instead.
				passPrice.setVisibility(View.GONE);
				passName.setText(passDays + " days");
				//set the classes left based on the schedule details
				TripFitness tripFitness = tripDetails.getTrip().getLocal_bookings().getFitness().get(0);
				// Classes left is allowed minus scheduled, read from the first fitness entry. For
				// example, allowed 8 and scheduled 7 gives 1, which uses the singular 'fitness
				// activity left'; any other count, including 0, uses the plural.
				int classesLeft = tripFitness.getAllowedQuantity() - tripFitness.getScheduledCount();
				String classesLeftString = classesLeft ==1? classesLeft +" fitness activity left" : classesLeft +" fitness activities left";
				passDiscription.setText(classesLeftString);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		scheduleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
				if (patch != null) {
					patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view}).toPatchJoinPoint());

			} else {
				// The button goes through the single-argument launchScheduleActivity, which checks
				// sign-in before opening any scheduling screen.
				launchScheduleActivity(context);
			}

			}});

		// The pass image is chosen by subscription code. Code 'gold' gives base +
		// '/images/local/fitness/passes/gold_small.png'; an empty or null code keeps
		// one_day_med.png.
		String imageNameSuffix = tripDetailsInfo.getLocal_bookings().getFitness().get(0).getSubscriptionCode();
		String imageBasePath = CleartripHotelUtils.getBaseUrl()+"/images/local/fitness/passes/";
		String imageUrl = CleartripHotelUtils.getBaseUrl()+"/images/local/fitness/passes/one_day_med.png";
		if(!TextUtils.isEmpty(imageNameSuffix)){
			imageUrl = imageBasePath+imageNameSuffix+"_small.png";
		}

		String vibrantColorCode = tripDetailsInfo.getLocal_bookings().getFitness().get(0).getVibrant();
		if(!TextUtils.isEmpty(vibrantColorCode)){
			// When a vibrant colour string is present, it is parsed into a ColorDrawable and
			// handed to the loader along with the URL. Color.parseColor throws on an invalid
			// string, and nothing in this method catches that.
			CleartripImageLoader.loadImageToCenterCenterWithDrawable(context,imageUrl, new ColorDrawable(Color.parseColor(vibrantColorCode)), passBackground);
		}else{
			CleartripImageLoader.loadImageToCenterCenter(context,imageUrl, passBackground);
		}
		CleartripUtils.showModalDialog((Activity)context, false, schedulePopUp, null);
		final LclFtnssPrefManager preferancesManager = LclFtnssPrefManager
				.instance();
		// Storing this flag stops showSheduleModal from showing the schedule popup again.
		preferancesManager.putIsScheduledPopupShown(true);
		}
	}

	/**
	 * This method launch schedule screen depend upon the user that he is first user or this user already success in the first time.
	 * @param context
	 */
	public static void launchScheduleActivity(Context context , String tripId){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "launchScheduleActivity", Context.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, tripId}).toPatchJoinPoint());

		} else {
		final LclFtnssPrefManager preferancesManager = LclFtnssPrefManager
				.instance();
		// The flag records whether the first-run screen has been seen. Unlike the single-argument
		// overload, this one does not check sign-in or add FLAG_ACTIVITY_NEW_TASK, and it forwards
		// tripId to whichever screen opens.
		boolean isFirstRun = preferancesManager.getIsScheduleFirstRunSown();

		if (isFirstRun) { //user has seen the first run screen

			Intent intent = new Intent(context, LclFtnssScheduleActivity.class);
			intent.putExtra("tripId", tripId);
			context.startActivity(intent);
		} else { //show the first run screen
			Intent intent = new Intent(context, LclFtnssScheduleFirstRunActivity.class);
			intent.putExtra("tripId", tripId);
			context.startActivity(intent);
		}
		
		}
	}
	
	/**
	 * Signed-in users go to scheduling, or to its first-run screen if that has not been seen yet.
	 * Others are sent to sign-in with goTo set to scheduleActivity. No tripId is passed on either
	 * path.
	 */
	public static void launchScheduleActivity(Context context){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "launchScheduleActivity", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());

		} else {
		final PreferencesManager prefsManager = PreferencesManager.instance();
		boolean isUserLogged = prefsManager.getUserLoggedStatus();

		if (isUserLogged) {//user is logged in
			//check if this is the first run
			final LclFtnssPrefManager preferancesManager = LclFtnssPrefManager
					.instance();
			boolean isFirstRun = preferancesManager.getIsScheduleFirstRunSown();

			if (isFirstRun) { //user has seen the first run screen

				Intent intent = new Intent(context, LclFtnssScheduleActivity.class);
				// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the
				// first-run branch just below starts without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else { //show the first run screen
				context.startActivity(new Intent(context,LclFtnssScheduleFirstRunActivity.class));
			}
		} else { //user is not signed in
			// The sign-in screen is started for a result with request code 1000 through an
			// Activity cast, so this branch needs an Activity context even though it also sets
			// FLAG_ACTIVITY_NEW_TASK.
			Intent intent  = new Intent(context, CleartripSigninOrRegisterActivity.class);
			intent.putExtra("screenStyle", "normal");
			intent.putExtra("goTo", "scheduleActivity");
			intent.putExtra("isPasswordMandatory", true);
			intent.putExtra("screenTitle", context.getString(R.string.sign_in));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity)context).startActivityForResult(intent , 1000);

		}

		}
	}

	/**
	 * Shows a title-less dialog with three message lines and one button. The button dismisses it
	 * and calls listener.okListener, and Back dismisses it and calls cancelListener, so listener
	 * must be non-null. Any exception while building the dialog is reported and nothing is shown.
	 */
	public static void showSuccessDialogWithCustomMessage(final Context context,final boolean setCancel,
			String buttonText, String message1,String message2,String message3, final IStatusListener listener){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "showSuccessDialogWithCustomMessage", Context.class, boolean.class, String.class, String.class, String.class, String.class, IStatusListener.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, new Boolean(setCancel), buttonText, message1, message2, message3, listener}).toPatchJoinPoint());

		} else {
		try {

			final Dialog dialog = new Dialog(context);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.lcl_ftnss_sched_confirmation_dialog);

			Button okBtn = (Button)dialog.findViewById(R.id.dialog_action_button);
			TextView msgOne = (TextView)dialog.findViewById(R.id.msg1);
			TextView msgTwo = (TextView)dialog.findViewById(R.id.msg2);
			TextView msgThree = (TextView)dialog.findViewById(R.id.msg3);

			// The messages go through the null-check helper's setText rather than
			// TextView.setText, so handling of a null message is left to that helper.
			LclNullCheckUtils.setText(msgOne, message1);
			LclNullCheckUtils.setText(msgTwo, message2);
			LclNullCheckUtils.setText(msgThree, message3);

			okBtn.setText(buttonText);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
						return;
					}
					dialog.dismiss();
					listener.okListener();

				}
			});

			// setCancel only controls dismissal on a touch outside the dialog; Back is handled by
			// the key listener below.
			dialog.setCanceledOnTouchOutside(setCancel);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onKey", DialogInterface.class, int.class, KeyEvent.class);
					if (patch != null) {
						return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, new Integer(keyCode), event}).toPatchJoinPoint()));
					} else {
						// Back dismisses the dialog and reports a cancel through the listener.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							listener.cancelListener();
						}
						// Returning true consumes every key event, so the dialog's own Back
						// handling never runs and this listener replaces it.
						return true;
					}
				}
			});

			dialog.show();
		} catch (Exception ex) {
			// Failures in inflating or showing the dialog are reported and otherwise ignored, so
			// the caller's listener is never called.
			CleartripUtils.handleException(ex);
		}
		}
	}
	/**
	 * This method refreshes the cached trips list.
	 * @param context
	 * @param preferancesManager
	 */

	public static void makeTripListCall(final Context context,
			final PreferencesManager preferancesManager) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "makeTripListCall", Context.class, PreferencesManager.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, preferancesManager}).toPatchJoinPoint());

		} else {
		try {
			// The list is refreshed only when the user is signed in and the device is connected;
			// otherwise nothing happens and no callback fires.
			if (preferancesManager.getUserLoggedStatus()
					&& CleartripUtils.CheckInternetConnection(context)) {

				CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
				cleartripAsyncHttpClient.addHeader("Accept", "text/json");

				// The stored trip-list hash is sent with the request, and the handler treats
				// status 304 as a sign to keep the current data.
				cleartripAsyncHttpClient.get(context, "trp_list",
						"?mhash=" + preferancesManager.getTripHash(),
						new CleartripHttpResponseHandler() {
						@Override
						public void onSuccess(int status, String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(status), content}).toPatchJoinPoint());
								return;
							}
							// Any progress dialog on this context is hidden first, before the
							// status is examined.
							CleartripUtils.hideProgressDialog(context);
							// Handle response

							boolean hasUpcoming = false;
							// The upcoming-trip flag is set to false on every successful response,
							// whatever the status.
							preferancesManager.setUpcomingTrip(hasUpcoming);
							// A 304 (HTTP Not Modified) keeps the stored trips and hash. Any other
							// success replaces both with the new body and its mhash.
							if (status != 304) {
								try {
									JSONObject jsonObj = new JSONObject(
											content);

									// The hash is read before anything is saved. A body without an
									// mhash field therefore throws from getString, and neither the
									// trips nor the hash are stored.
									String mhash = jsonObj
											.getString("mhash");
									preferancesManager
											.setUserTripsData(content);
									preferancesManager.setTripHash(mhash);
								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						}

						@Override
						public void onFailure(Throwable error,
								String content) {
							// A failure does nothing beyond the patch hook, so the cached trip
							// list stays as it was.
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
							}
						}
					});
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	
		}}
	/**
	 * This method call the schedule details screen when tap on any particular class.
	 * @param context
	 * @param actvityId
	 * @param date
	 * @param startTime
	 * @param endTime
	 */
	public static void makeScheduleCall(final Context context,
			final String actvityId, final String date, final String startTime,
			final String endTime) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "makeScheduleCall", Context.class, String.class, String.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, actvityId, date, startTime, endTime}).toPatchJoinPoint());

		} else {
		// The progress dialog shown here is hidden again in both callbacks, including before the
		// retry dialog on failure.
		String errorMessage = "Checking availability...";
		CleartripUtils.showProgressDialog(context, errorMessage);

		// The activity id, date, start time and end time go as request parameters with hyphenated
		// keys.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity-id", actvityId);
		params.put("date", date);
		params.put("start-time", startTime);
		params.put("end-time", endTime);

		CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();

		cleartripAsyncHttpClient.get(context, "lcl_fit_schedule_detail",
				params, new CleartripHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{content}).toPatchJoinPoint());
						return;
					}
					// On success the pre-confirmation screen is started with the same four values
					// as camel-case extras, and the raw response is stored in the fitness
					// preferences.
					CleartripUtils.hideProgressDialog(context);
					//launch the pre-confirmation page.
					Intent intent = new Intent(context,
							LclFtnssSchedulePreConfirmationActivity.class);
					intent.putExtra("date", date);
					intent.putExtra("activityId", actvityId);
					intent.putExtra("startTime", startTime);
					intent.putExtra("endTime", endTime);
					context.startActivity(intent);
					LclFtnssPrefManager.instance()
					.putSchedulePreConfirmationResponse(content);

				}

				@Override
				public void onFailure(Throwable error, String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
						return;
					}

					CleartripUtils.hideProgressDialog(context);
					String errorMessage = context
							.getString(R.string.error_fallback);
					String errorMessage2 = context
							.getString(R.string.error_fallback_msg);

					// On failure an error dialog offers retry. Its okListener calls
					// makeScheduleCall again with the same arguments, which shows a new progress
					// dialog; cancelListener only runs the patch hook.
					CleartripDeviceUtils.showErrorDialogBox(
							context,
							true,
							context.getString(R.string.retry),
							null,
							errorMessage,
							errorMessage2,
							new IStatusListener() {

								@Override
								public void okListener() {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
										return;
									}
									makeScheduleCall(context, actvityId, date,
											startTime, endTime);
								}

								@Override
								public void cancelListener() {
									Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
									if (patch != null) {
										patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
									}

								}
							});
				}

			});
		
		}
	}

	/**
	 * Only the last laid-out line is checked for ellipsized characters. It returns false before
	 * layout, when getLayout() is null, or when there are no lines. For example, a three-line view
	 * whose third line ends in an ellipsis gives getEllipsisCount(2) > 0, so true.
	 */
	public static boolean isEllipsizedAtEnd(TextView tv) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "isEllipsizedAtEnd", TextView.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tv}).toPatchJoinPoint()));
		} else {
		Layout l = tv.getLayout(); 
		if (l != null) {
			int lines = l.getLineCount(); 
			if (lines > 0)
				if (l.getEllipsisCount(lines-1) > 0)
					return true; 
		} 
		return false;
		}
	}
	public static void launchAboutActivity(Context context , String aboutInfo){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "launchAboutActivity", Context.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, aboutInfo}).toPatchJoinPoint());

		} else {
		// The about text goes in the 'about' extra. The transition is then overridden with a slide
		// in from the left and no exit animation, which needs an Activity context for the cast.
		Intent intent = new Intent(context , LclFtnssAboutActivity.class);
		intent.putExtra("about", aboutInfo);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.no_anim);
		}
	}
	/**
	 * Shows a progress dialog, fetches the trip, and caches the response on success. On failure it
	 * falls back to the locally stored copy. runnable, which may be null, runs after the cache
	 * update in both cases.
	 */
	public static void fetchTripDetailsAndUpdateCache(final Context context,final String tripRef, final Runnable runnable){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "fetchTripDetailsAndUpdateCache", Context.class, String.class, Runnable.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, tripRef, runnable}).toPatchJoinPoint());

		} else {
		CleartripUtils.showProgressDialog(context,  "Updating your trips...");
		fetchTripDetails(tripRef, context, new CleartripHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{content}).toPatchJoinPoint());
						return;
					}
					try {
						// The dialog is hidden in finally, so it closes even when the runnable
						// throws; updateTripDetailsCache reports its own exceptions.
						updateTripDetailsCache(context, tripRef , content );
						if(runnable!=null){
							runnable.run();
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					} finally{
						CleartripUtils.hideProgressDialog(context);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
						return;
					}
					// On failure the locally stored JSON goes through the same cache update, so
					// the derived flags are recomputed from that copy instead of the server's.
					String tripDetails = TripUtils
							.getLocalTripDetails(tripRef, PreferencesManager.instance());
					//fallback to locally persisted data
					try {
						updateTripDetailsCache(context, tripRef , tripDetails );
						if(runnable!=null){
							runnable.run();
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					} finally{
						CleartripUtils.hideProgressDialog(context);
					}

				}});
		}
	}

	/**
	 * Stores the trip JSON, then derives fitness-pass state from it: button visibility, expiry,
	 * whether all or no classes are booked, the pass trip reference, the scheduled classes and the
	 * pass end date. All of this sits in one try, so the first step that throws skips the rest. A
	 * null parse result marks the pass expired and hides the schedule button, then throws in
	 * setupVisibilityOfViewSchedButton before putFitnessTrip.
	 */
	public static void updateTripDetailsCache(Context context, String tripRef , String tripDetailsStr) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "updateTripDetailsCache", Context.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, tripRef, tripDetailsStr}).toPatchJoinPoint());

		} else {
		try {
			TripUtils.updateCacheTripsDetails(tripRef, tripDetailsStr, context);
			TripDetails tripDetails = CleartripSerializer.deserialize(
					tripDetailsStr, TripDetails.class,
					"launchCompleteTripDetails");


			// setupVisibilityOfScheduleButton runs before the null check below because
			// isPassExpiredFromDate catches its own failures. With a null trip it treats the pass
			// as expired and never reaches the booking data.
			setupVisibilityOfScheduleButton(tripDetails);
			setupVisibilityOfViewSchedButton(tripDetails);
			isPassExpiredFromDate(tripDetails);
			LclFtnssPrefManager.instance()
			.putFitnessTrip(tripDetailsStr);

			// Only a parsed trip supplies the booking counts, the pass trip reference, the classes
			// and the expiry date.
			if(tripDetails!=null){
				hassUserBookedAllClasses(tripDetails.getTrip().getLocal_bookings().getFitness().get(0));
				LclFtnssPrefManager.instance().putPassTripRef(tripDetails.getTrip().getTrip_ref());
				ArrayList<LocalBookingInfos.ClassSchedules> classes = tripDetails.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules();
				// Classes are serialized again with an explicit generic list type, so they can be
				// read back as ArrayList<ClassSchedules>. A null or empty list leaves the
				// previously stored classes untouched.
				if(classes!=null && classes.size()>0){
					Type type = new TypeToken<ArrayList<LocalBookingInfos.ClassSchedules>>(){}.getType();
					String classString = CleartripSerializer.serialize(classes, type, "ScheduledClasses");
					LclFtnssPrefManager.instance().putFitnessScheduledClasses(classString);
				}
				//get and save the current pass expiry date
				LclFtnssPrefManager.instance().putPassExpiryDate(tripDetails.getTrip().getEnd_date_time());
			}
			hasUserBookedZeroClasses(tripDetails);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	
		}
	}

	public static void launchFitnessTripDetails(final Context context) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "launchFitnessTripDetails", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());

		} else {
		// Opens full details for the trip reference stored by updateTripDetailsCache; the context
		// must be a NewBaseActivity for the cast.
		TripUtils.launchCompleteTripDetails(LclFtnssPrefManager.instance().getPassTripRef(), (NewBaseActivity)context,false);
		}
	}
	/**
	 * With a connection, requests the itinerary for this subscription and city;
	 * LclItineraryHandler processes the response, and this listener only acts on retry. Without a
	 * connection, the no-internet dialog's retry calls this method again, so the pair repeats
	 * until the user cancels or a connection is found.
	 */
	public static void makeCreateItineraryCall(final Context context,
			final String subId, final String cityId) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "makeCreateItineraryCall", Context.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, subId, cityId}).toPatchJoinPoint());

		} else {
		if (CleartripUtils.CheckInternetConnection(context)) {
			CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();

			// The country and currency parameters from LocalUtils form the base map, and
			// subscription_id and city_id are added to it.
			HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
			params.put("subscription_id", subId);
			params.put("city_id", cityId);

			cleartripAsyncHttpClient.get(context,
					"lcl_fit_itinerary",
					params,
					new LclItineraryHandler(context, Product.LOCAL_FITNESS,
							new IResponseListener() {

						// The success, error-case and failure callbacks do nothing beyond the
						// patch hook.
						@Override
						public void successListener(String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
							}
						}

						@Override
						public void errorCaseListener(String errorMsg) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorMsg}).toPatchJoinPoint());
							}
						}

						@Override
						public void failureListener(int statusCode, String errorMsg) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener", int.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), errorMsg}).toPatchJoinPoint());
							}
						}

						@Override
						public void retryListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
								return;
							}
							// Retry always goes through the no-internet dialog; its own retry
							// button then reissues the request.
							checkInternetAndMakeItineraryCall(context, subId, cityId);
						}
					}));

		}else{
			checkInternetAndMakeItineraryCall(context, subId, cityId);
		}
	
		}
	}
	private static void checkInternetAndMakeItineraryCall(final Context context,
			final String subId, final String cityId){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "checkInternetAndMakeItineraryCall", Context.class, String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{context, subId, cityId}).toPatchJoinPoint());

		} else {
		// The context is cast to Activity for the dialog helper. okListener re-enters
		// makeCreateItineraryCall, which checks the connection again.
		CleartripDeviceUtils.showNoInternetDialog((Activity) context, true,
				context.getString(R.string.retry),
				new IStatusListener() {
					@Override
					public void okListener() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}
						makeCreateItineraryCall(context, subId, cityId);
					}

					@Override
					public void cancelListener() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
						}
					}
				});
	
		}
	}
	/**
	 * Scheduling is allowed only when the pass has not expired and not every class is booked; the
	 * result is both returned and stored. Because && short-circuits, an expired pass skips
	 * hassUserBookedAllClasses and leaves that stored flag unchanged. For example, an end date of
	 * tomorrow with allowed 8 and scheduled 8 gives false.
	 */
	public static boolean setupVisibilityOfScheduleButton(TripDetails tripDetails){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "setupVisibilityOfScheduleButton", TripDetails.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripDetails}).toPatchJoinPoint()));
		} else {
		boolean userCanSchedule = false;
		if(!isPassExpiredFromDate(tripDetails) && !hassUserBookedAllClasses(tripDetails.getTrip().getLocal_bookings().getFitness().get(0))){
			userCanSchedule = true;
			LclFtnssPrefManager.instance().setShouldScheduleButtonBeVisible(true);

		}else{
			LclFtnssPrefManager.instance().setShouldScheduleButtonBeVisible(false);
		}
		return userCanSchedule;
		}
	}

	/**
	 * Returns true, and stores visible, when at least one class is scheduled. A trip without
	 * booking infos throws, because hasUserBookedZeroClasses reads the first entry directly.
	 */
	public static boolean setupVisibilityOfViewSchedButton(TripDetails tripDetails){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "setupVisibilityOfViewSchedButton", TripDetails.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripDetails}).toPatchJoinPoint()));
		} else {
		boolean userHasSheduledClasses = false;
		if(hasUserBookedZeroClasses(tripDetails)){
			LclFtnssPrefManager.instance().setShouldScheduledButtonBeVisible(false);

		}else{
			userHasSheduledClasses = true;
			LclFtnssPrefManager.instance().setShouldScheduledButtonBeVisible(true);

		}
		return userHasSheduledClasses;
		}
	}

	/**
	 * Any failure inside the try falls through to 'expired', including a null trip, a missing end
	 * date or an unparseable one. Every call stores both the expired flag and the opposite
	 * valid-pass flag.
	 */
	public static boolean isPassExpiredFromDate(TripDetails tripDetails){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "isPassExpiredFromDate", TripDetails.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripDetails}).toPatchJoinPoint()));
		} else {
		boolean isPassExpiredFromDate = false;
		Date currentDate = new Date();
		try {
			// The end date is parsed with the pattern without a zone, so the string has to match
			// that layout.
			long endDate = DateUtils.yyyyMMddTHHmmss.parse(tripDetails.getTrip().getEnd_date_time()).getTime();
			long currentDateTime = currentDate.getTime();

			// Only an end strictly later than now is valid; an end exactly equal to now counts as
			// expired.
			if( (endDate - currentDateTime)> 0 ){
				LclFtnssPrefManager.instance().setIsPassExpiredFromDate(false);
				//store that the pass is valid
				LclFtnssPrefManager.instance().setDoesUserHasAValidPass(true);
				return false;
			}
		} catch (Exception e) {e.printStackTrace();
		}
		isPassExpiredFromDate = true;
		LclFtnssPrefManager.instance().setIsPassExpiredFromDate(true);
		//store that the pass is invalid
		LclFtnssPrefManager.instance().setDoesUserHasAValidPass(false);
		return isPassExpiredFromDate;
		}
	}

	/**
	 * All classes count as booked only when scheduled equals allowed exactly, and a scheduled
	 * count above allowed gives false. The same comparison is stored before the result is
	 * returned. For example, allowed 5 with scheduled 5 gives true, and scheduled 4 gives false.
	 */
	public static boolean hassUserBookedAllClasses(TripFitness tripFitness){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "hassUserBookedAllClasses", TripFitness.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripFitness}).toPatchJoinPoint()));
		} else {
		boolean hassUserBookedAllClasses = false;
		LclFtnssPrefManager.instance().setHasUserBookedAllClasses(tripFitness.getAllowedQuantity() == tripFitness.getScheduledCount());
		if(tripFitness.getAllowedQuantity() == tripFitness.getScheduledCount()){
			hassUserBookedAllClasses = true;
		}

		return hassUserBookedAllClasses;
		}
	}

	/**
	 * Starts at true and becomes false when the first booking info has a non-empty class list. The
	 * stored flag is written only in that non-empty case, always as false. A null or empty list
	 * therefore returns true but leaves the previously stored flag unchanged.
	 */
	public static boolean hasUserBookedZeroClasses(TripDetails tripDetails){
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "hasUserBookedZeroClasses", TripDetails.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclFtnssUtils.class).setArguments(new Object[]{tripDetails}).toPatchJoinPoint()));
		} else {
		boolean hasUserBookedZeroClasses = true;
		ArrayList<LocalBookingInfos.ClassSchedules> classes = tripDetails.getTrip().getLocal_bookings().getLocalBookingInfos().get(0).getClassSchedules();
		if(classes!=null && classes.size()>0){
			if(classes.size()>0){
				hasUserBookedZeroClasses = false;
			}
			LclFtnssPrefManager.instance().setHasUserBookedZeroClasses(classes.size()>0? false : true);
		}
		return hasUserBookedZeroClasses;
		}
	}

	/**
	 * Instance variant that sends the same itinerary request through a client supplied by the
	 * caller. Its retry and no-internet paths call the instance checkInternetAndMakeItineraryCall,
	 * which reuses that client, so the caller must keep the client usable for retries.
	 */
	public void makeCreateItineraryCall(final String cityId, final CleartripAsyncHttpClient client,
			final Context context, final String subId) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "makeCreateItineraryCall", String.class, CleartripAsyncHttpClient.class, Context.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cityId, client, context, subId}).toPatchJoinPoint());

		} else if (CleartripUtils.CheckInternetConnection(context)) {
			HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
			params.put("subscription_id", String.valueOf(subId));
			params.put("city_id", cityId);

			client.get(context,
					"lcl_fit_itinerary",
					params,
					new LclItineraryHandler(context, Product.LOCAL_FITNESS,
							new IResponseListener() {

						@Override
						public void successListener(String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "successListener", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
							}
						}

						@Override
						public void errorCaseListener(String errorMsg) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "errorCaseListener", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{errorMsg}).toPatchJoinPoint());
							}
						}

						@Override
						public void failureListener(int statusCode, String errorMsg) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "failureListener", int.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), errorMsg}).toPatchJoinPoint());
							}
						}

						@Override
						public void retryListener() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "retryListener", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
								return;
							}
							// LclFtnssUtils.this selects the instance overload, whose parameter
							// order (context, cityId, client, subId) differs from the static
							// version.
							LclFtnssUtils.this.checkInternetAndMakeItineraryCall(context, cityId, client, subId);
						}
					}));

		} else {
			checkInternetAndMakeItineraryCall(context, cityId, client, subId);
		}
	}

	/**
	 * Shows the same no-internet dialog as the static version, but its retry calls the instance
	 * makeCreateItineraryCall with the stored client and the original city and subscription ids.
	 */
	private void checkInternetAndMakeItineraryCall(final Context context, final String cityId,
			final CleartripAsyncHttpClient client, final String subId) {
		Patch patch = HanselCrashReporter.getPatch(LclFtnssUtils.class, "checkInternetAndMakeItineraryCall", Context.class, String.class, CleartripAsyncHttpClient.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, cityId, client, subId}).toPatchJoinPoint());

		} else {
		CleartripDeviceUtils.showNoInternetDialog((Activity) context, true,
				context.getResources().getString(R.string.retry),
				new IStatusListener() {
					@Override
					public void okListener() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}
						// This call re-enters the instance method, which checks the connection
						// again and shows this dialog once more if it is still missing.
						LclFtnssUtils.this.makeCreateItineraryCall(cityId, client, context, subId);
					}

					@Override
					public void cancelListener() {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
						if (patch != null) {
							patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
						}
					}
				});

		}
	}
}
