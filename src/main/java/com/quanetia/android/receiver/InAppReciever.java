/*
 * Receives in-app broadcasts and acts on their notification type extra. A trips message passes a
 * non-empty trip id to NotificationService, which fetches the trip and may notify. A flights
 * message builds a fare prompt from a serialized FlightInAppModel and shows it directly, with the
 * month name from getMonth. Each method first asks the Hansel SDK for a patch and, when one
 * exists, runs it in place of the local body.
 */
package com.quanetia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanetia.android.model.notification.FlightInAppModel;
import com.quanetia.android.preferences.FlightNotificationDataPref;
import com.quanetia.android.service.NotificationService;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.InAppUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * To handle in-app data.
 */
@HanselInclude
public class InAppReciever extends BroadcastReceiver {

	private static final String TRIP_ID = "tripId";

	/**
	 * Formats the date's full month name in the default locale, so a date in March gives "March"
	 * under an English locale; the Calendar round trip leaves the instant unchanged.
	 */
	private static String getMonth(Date date) throws ParseException {
		Patch patch = HanselCrashReporter.getPatch(InAppReciever.class, "getMonth", Date.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(InAppReciever.class).setArguments(new Object[]{date}).toPatchJoinPoint());
		} else {
			String mMonth;
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM");
			mMonth = monthDateFormat.format(cal.getTime());

			return mMonth;
		}
	}

	@Override
	public void onReceive(Context context, Intent i) {
		Patch patch = HanselCrashReporter.getPatch(InAppReciever.class, "onReceive", Context.class, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, i}).toPatchJoinPoint());
		} else {

			Intent notificationIntent = new Intent(context, NotificationService.class);
			String notificationType = i.getStringExtra("inapp_notifiacation_type");

			// Only these two types are handled; any other value falls through with no action.
			if(notificationType.equals("inapp_trips_notification")){
				String tripId = i.getStringExtra(TRIP_ID);

				// An empty trip id is treated like a missing one, so no service is started.
				if(tripId != null && !tripId.equalsIgnoreCase("")) {
					notificationIntent.putExtra(TRIP_ID, tripId);
					context.startService(notificationIntent);
				}
			}else if(notificationType.equals("inapp_flights_notification")){
				FlightInAppModel flightInAppModel = (FlightInAppModel) i.getSerializableExtra("inappFlightData");
				if(flightInAppModel != null){

					//Set last notification shown and show notification

					try {
						// getMonth runs inside the try, so a failure while building the text is
						// caught the same way as a failure while showing.
						InAppUtils.showNotificationForFlight("Book your flight ", "Looking to travel from " + flightInAppModel.getFrom() + " to "
								+ flightInAppModel.getTo() + " Click here to check the fare for the entire month of " + getMonth(flightInAppModel.getDepartDate()), context, flightInAppModel);
						// The last-notification mark is set only after showNotificationForFlight
						// returns without throwing. Any exception goes to handleException and
						// nothing is recorded.
						FlightNotificationDataPref.getInstance().setLastNotificationForFlight();
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			}

		}
	}
}
