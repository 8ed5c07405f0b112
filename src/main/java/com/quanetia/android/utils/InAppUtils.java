/*
 * Schedules and shows in-app reminders for trips and flights using Android alarms and
 * notifications. The trigger methods decide whether to schedule. The setAlarm methods register an
 * RTC_WAKEUP alarm whose PendingIntent broadcasts to InAppReciever with a type extra. The show
 * methods post a system notification that opens InAppNotificationActivity, and the cancel method
 * rebuilds a broadcast PendingIntent by request code to drop a pending alarm. Every method first
 * asks HanselCrashReporter for a patch registered under its name and parameter types; when one
 * exists, the arguments go to it, its result is returned and the body below is skipped.
 */
package com.quanetia.android.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.InAppNotificationActivity;
import com.quanetia.android.model.notification.FlightInAppModel;
import com.quanetia.android.model.notification.TripsInAppModel;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.preferences.FlightNotificationDataPref;
import com.quanetia.android.receiver.InAppReciever;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Calendar;
import java.util.Date;

@HanselInclude
public class InAppUtils {

	public static final String NOTIFICATION_TAG = "InAppNotification";
	/**
	 * Extra key for the trip reference on trip alarm intents; the trip notification writes the
	 * same literal "tripId".
	 */
	public static final String TRIP_ID = "tripId";
	/**
	 * Extra key holding one of the InAppNotificationType strings on every alarm and activity
	 * intent built here.
	 */
	public static final String INAPP_NOTIFICATION_TYPE = "inapp_notifiacation_type";
	/**
	 * 3,600,000 ms; it is declared long, so products such as 2 * 24 * ONE_HOUR are computed in
	 * long arithmetic.
	 */
	private static final long ONE_HOUR = 60 * 60 * 1000;
	/**
	 * Request codes used by the cancel method; they equal the literals 111 and 0 used when the
	 * flight and trip alarms are set.
	 */
	private static final int REQUEST_CODE_INAPP_FLIGHT = 111;
	private static final int REQUEST_CODE_INAPP_TRIPS = 0;


	public interface InAppNotificationType {
		String TYPE_NOTIFICATION_FLIGHT = "inapp_flights_notification";
		String TYPE_NOTIFICATION_TRIPS = "inapp_trips_notification";
	}

	/**
	 * Triggers the alarm based on the data
	 *
	 * @return true if an alarm was set
	 */
	public static boolean triggerTripNotification(TripsInAppModel tripsInAppModel, Context context) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "triggerTripNotification", TripsInAppModel.class, Context.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{tripsInAppModel, context}).toPatchJoinPoint()));
		}
		boolean pushNotification = false;
		// Only a booking whose status equals "Confirmed", ignoring case, gets an alarm; a null
		// status throws NullPointerException here.
		if (tripsInAppModel.getBooking_status().equalsIgnoreCase("Confirmed")) {
			// The departure date wins, and the return date is used only when there is no departure
			// date; with neither date the method returns false.
			if (tripsInAppModel.getDep_date() != null) {
				setAlarmFortripNotification(context, tripsInAppModel.getDep_date(), tripsInAppModel.getTrip_ref());
				pushNotification = true;
			} else if (tripsInAppModel.getReturn_date() != null) {
				setAlarmFortripNotification(context, tripsInAppModel.getReturn_date(), tripsInAppModel.getTrip_ref());
				pushNotification = true;
			}
		}
		return pushNotification;
	}


	public static void setAlarmFortripNotification(Context context, Date date, String tripid) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "setAlarmFortripNotification", Context.class, Date.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{context, date, tripid}).toPatchJoinPoint());
			return;
		}
		Calendar calendarAlarm = Calendar.getInstance();
		calendarAlarm.setTime(date);
		Intent intend = new Intent(context, InAppReciever.class);
		intend.putExtra(TRIP_ID, tripid);
		intend.putExtra(INAPP_NOTIFICATION_TYPE, InAppNotificationType.TYPE_NOTIFICATION_TRIPS);
		// Every trip alarm uses request code 0 with FLAG_CANCEL_CURRENT, so a later trip alarm
		// supersedes an earlier one.
		PendingIntent senderPendingIntent = PendingIntent.getBroadcast(context, 0,
				intend, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager AlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires 172,800,000 ms (two days) before the date: a departure at 18:00 triggers at 18:00
		// two days earlier. If that moment has already passed, AlarmManager delivers at once.
		AlarmManager.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis() - (2 * 24 * ONE_HOUR), senderPendingIntent);
	}

	public static void setAlarmForFlightNotification(Context context, FlightInAppModel flightInAppModel) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "setAlarmForFlightNotification", Context.class, FlightInAppModel.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{context, flightInAppModel}).toPatchJoinPoint());
			return;
		}
		// No alarm is set while the stored lastNotificationForFlight equals 6; any other value
		// schedules one.
		if (FlightNotificationDataPref.getInstance().lastNotificationForFlight != 6) {
			Intent intend = new Intent(context, InAppReciever.class);
			intend.putExtra(INAPP_NOTIFICATION_TYPE, InAppNotificationType.TYPE_NOTIFICATION_FLIGHT);
			intend.putExtra("inappFlightData", flightInAppModel);
			// Code 111 equals REQUEST_CODE_INAPP_FLIGHT, which is how the cancel method finds this
			// alarm for the flight type.
			PendingIntent senderPendingIntend = PendingIntent.getBroadcast(context, 111,
					intend, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager AlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Fires one hour after the call, so a call at 09:15 triggers at 10:15; a repeated call
			// leaves only the newest alarm able to fire.
			AlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ONE_HOUR, senderPendingIntend);
		}
	}

	/**
	 * Posts a notification that opens InAppNotificationActivity with the trip reference (extra "tripId"). The
	 * ticker argument becomes the title, while the ticker text itself is fixed. A null
	 * tripDetailsInfo throws NullPointerException.
	 */
	public static void showNotificationForTrip(String ticker, String msg, Context context, TripDetailsInfo tripDetailsInfo) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "showNotificationForTrip", String.class, String.class, Context.class, TripDetailsInfo.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{ticker, msg, context, tripDetailsInfo}).toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent(context, InAppNotificationActivity.class);
		intent.putExtra(INAPP_NOTIFICATION_TYPE, InAppNotificationType.TYPE_NOTIFICATION_TRIPS);
		intent.putExtra("tripId", tripDetailsInfo.getTrip_ref());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		context.getResources();

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context)
				.setTicker("Book your next flight")
				.setSmallIcon(R.drawable.notification_l)
				.setContentTitle(ticker).setContentText(msg).setContentIntent(pendingIntent)
				.setAutoCancel(true);
		Notification n = notificationBuilder.build();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is shared with showNotificationForFlight, so either call replaces
		// whatever in-app notification is showing.
		mNotificationManager.notify(0, n);
	}


	/**
	 * Builds the flight notification the same way as the trip one: the ticker argument becomes the
	 * title, the ticker text is fixed, it auto-cancels on tap, and the whole flight model rides
	 * along as "inappFlightData".
	 */
	public static void showNotificationForFlight(String ticker, String msg, Context context, FlightInAppModel flightInAppModel) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "showNotificationForFlight", String.class, String.class, Context.class, FlightInAppModel.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{ticker, msg, context, flightInAppModel}).toPatchJoinPoint());
			return;
		}
		Intent intent = new Intent(context, InAppNotificationActivity.class);
		intent.putExtra(INAPP_NOTIFICATION_TYPE, InAppNotificationType.TYPE_NOTIFICATION_FLIGHT);
		intent.putExtra("inappFlightData", flightInAppModel);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		context.getResources();

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context)
				.setTicker("Book your next flight")
				.setSmallIcon(R.drawable.notification_l)
				.setContentTitle(ticker).setContentText(msg).setContentIntent(pendingIntent)
				.setAutoCancel(true);
		Notification n = notificationBuilder.build();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(0, n);
	}

	/**
	 * Without a patch this returns true for any input and reads neither argument, so only a patch
	 * can make the result vary.
	 */
	public static boolean triggerFlightNotification(FlightInAppModel flightInAppModel, Context mcontext) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "triggerFlightNotification", FlightInAppModel.class, Context.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{flightInAppModel, mcontext}).toPatchJoinPoint()));
		}
		boolean pushNotification = true;

		return pushNotification;
	}

	/**
	 * The flight type maps to request code 111, the trips type to 0, and any other value to 0.
	 * A null type throws NullPointerException.
	 */
	public static void cancelTriggeredInAppNotification(Context context, String notificationType) {
		Patch patch = HanselCrashReporter.getPatch(InAppUtils.class, "cancelTriggeredInAppNotification", Context.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
					patch.getClassForPatch()).setMethod(
					patch.getMethodForPatch()).setTarget(InAppUtils.class).setArguments(new Object[]{context, notificationType}).toPatchJoinPoint());
			return;
		}
		int REQUEST_CODE = 0;
		// Carries no extras, because PendingIntent matching ignores them; the receiver class and
		// the request code alone select the alarm set earlier.
		Intent intend = new Intent(context, InAppReciever.class);
		if (notificationType.equals(InAppNotificationType.TYPE_NOTIFICATION_FLIGHT)) {
			REQUEST_CODE = REQUEST_CODE_INAPP_FLIGHT;
		} else if (notificationType.equals(InAppNotificationType.TYPE_NOTIFICATION_TRIPS)) {
			REQUEST_CODE = REQUEST_CODE_INAPP_TRIPS;
		}

		// Any failure from the lookup or the cancel goes to CleartripUtils.handleException and is
		// not rethrown.
		try {
			PendingIntent senderPendingIntend = PendingIntent.getBroadcast(context, REQUEST_CODE,
					intend, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager AlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			AlarmManager.cancel(senderPendingIntend);
			senderPendingIntend.cancel();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
}
