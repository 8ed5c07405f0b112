/*
 * Shows a popup for one booked trip, filling a title, a "Today" time line, a place name and an
 * image from the locally stored trip details, and recording an analytics view event. onCreate
 * reads the intent extras and stores the place's coordinates, destination text and analytics
 * attributes in fields. get_uber_ride_click later reads those fields to build ride drop-off
 * parameters, so it relies on onCreate having filled them. With an access token it shows the ride
 * widget; without one it starts a login whose result comes back through onActivityResult. Every
 * method first asks for a registered runtime patch and, when one exists, applies it and skips its
 * own body.
 */
package com.quanetia.android.activity.uber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.SearchAirport;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.holidays.model.ActivityElement;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFlight;
import com.quanetia.android.model.trips.TripFlightSegment;
import com.quanetia.android.model.trips.TripsEvents;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ResourceUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.UberUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.uber.sdk.android.core.auth.LoginManager;
import com.uber.sdk.android.rides.RideParameters;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class UberTripPopupActivity extends NewBaseActivity {

	/**
	 * Set only by get_uber_ride_click when no access token exists; onActivityResult forwards
	 * results to it.
	 */
	public LoginManager loginManager;
	/**
	 * Stays null when the coordinates are missing, unparsable or both zero, and is then passed on
	 * as null to the ride widget or login manager.
	 */
	public RideParameters rideParametersForProduct;
	private TextView trip_title_text;
	private TextView dept_time_text;
	private TextView airport_name_text;
	private ImageView trip_image;

	/**
	 * "1" selects the air-booking branch and "16" the local-booking branches; any other value
	 * leaves the views unfilled.
	 */
	private String trip_type;
	/**
	 * Kept as strings from the booking and parsed only when the ride button is tapped; destination
	 * starts as "" so a ride request without a filled place still has a non-null label.
	 */
	private String lat_str, lng_str, destination = "";
	private String trip_id;
	/**
	 * Index into the flights list for air bookings and into the class schedules for fitness
	 * bookings; event and other activity bookings ignore it. A missing extra also yields 0.
	 */
	private int trip_index = 0;
	private String tripTitle;

	/**
	 * Built once in onCreate and reused for the book-click event, so both analytics events carry
	 * the same attributes.
	 */
	private HashMap<String, String> LocalyticsHapMap = new HashMap<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A non-null patch replaces the whole method, including the super.onCreate call.
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
			return;
		}
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_uber_trip_popup);
		// Any exception from missing or malformed trip data, such as a null field, an out-of-range
		// index or an unparsable date, is caught and printed, leaving the popup partly filled.
		try {

			trip_title_text = (TextView) findViewById(R.id.trip_title_text);
			dept_time_text = (TextView) findViewById(R.id.dept_time_text);
			airport_name_text = (TextView) findViewById(R.id.airport_name_text);
			trip_image = (ImageView) findViewById(R.id.trip_image);

			// Without extras nothing is looked up, so the views and the coordinate fields stay
			// empty.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				trip_id = b.getString("trip_id");
				trip_type = b.getString("trip_type");
				trip_index = b.getInt("flt_segment");

				TripDetailsInfo tripinfo = TripUtils
						.getLocalTripDetailsModel(trip_id).getTrip();

				//************************** localytics ************************************
				LocalyticsHapMap = UberUtils.LocalLocalyticsHashMap_ubbc(tripinfo,trip_index);
				// Logged before the type branches, so the view event is recorded for every trip
				// type, including unmatched ones.
				self.addEventsToLogs(LocalyticsConstants.UBER_TRIP_POP_UP_VIEWED,LocalyticsHapMap, false);
				
				if ("1".equals(trip_type)) {
					tripTitle = "Your flight to" + " ";

					trip_image.setBackgroundResource(R.drawable.air_banner);

					// Only the first segment of the selected flight is used, so its departure time
					// and airports describe the popup.
					TripFlight fltinfo = tripinfo.getAir_bookings()
							.getAir_booking().getFlights().get(trip_index);
					TripFlightSegment segmentinfo = fltinfo.getSegments().get(
							0);

					// Twelve-hour time with a marker, for example a departure at 18:45 shows as
					// "06:45 PM" in an English default locale.
					SimpleDateFormat targetFormatMMdd = new SimpleDateFormat(
							"hh:mm a");
					Date departuredate = DateUtils.dateFromString(
							segmentinfo.getDeparture_date_time(),
							DateUtils.yyyyMMddTHHmmss);

					StoreData storeData = StoreData.getInstance();
					String stringDeptTime = targetFormatMMdd
							.format(departuredate);

					// Both airports are looked up by the codes stored on the segment.
					Airport airportDeptInfo = SearchAirport
							.getAirportData(segmentinfo
									.getDeparture_airport());

					Airport airportArrivalInfo = SearchAirport
							.getAirportData(segmentinfo.getArrival_airport());

					// A missing arrival or departure airport reloads the airport map from the
					// bundled resource. If the reload fails,
					// the preference entry for the airport resource file name is set to "".
					if (airportArrivalInfo == null || airportDeptInfo == null) {
						try {
							storeData.airportMap = (Map<String, Airport>) CleartripSerializer
									.deserialize(
											ResourceUtils
													.getAppResourceAirportInfo(),
											new TypeToken<Map<String, Airport>>() {
											}.getType(), "buildAirportMap");
							// Marks the map as loaded only after deserialization succeeded; the
							// failure path leaves the flag as it was.
							storeData.loadedAirports = true;
						} catch (Exception ex) {
							CleartripUtils.handleException(ex);
							try {
								PreferencesManager
										.instance()
										.getAppProperties()
										.getHashProperties()
										.put(CleartripUtils.AppResource.Airport_Resource
												.getFileName(), "");
							} catch (Exception e1) {
								CleartripUtils.handleException(e1);
							}
						}
						// The lookups are retried whether or not the reload succeeded.
						airportDeptInfo = SearchAirport.getAirportData(segmentinfo.getDeparture_airport());
						airportArrivalInfo = SearchAirport.getAirportData(segmentinfo.getArrival_airport());
					}

					// The drop-off location and destination come from the departure airport, while
					// the title below names the arrival city.
					lat_str = airportDeptInfo.getLatitude();
					lng_str = airportDeptInfo.getLongitude();
					destination = airportDeptInfo.getAirport_name();

					trip_title_text.setText(tripTitle
							+ airportArrivalInfo.getCity());
					// The word "Today" is fixed text; the date of the departure is not shown or
					// checked.
					dept_time_text.setText("Today" + " - " + stringDeptTime);
					airport_name_text.setText(airportDeptInfo.getAirport_name() + ", "
							+ airportDeptInfo.getCity());

				} else if ("16".equals(trip_type)) {
					
					// The local type is compared ignoring case: "Event" and "Fitness" get their
					// own branches and every other value falls to the activities branch.
					if (tripinfo.getLocal_bookings().getLocalType()
							.equalsIgnoreCase("Event")) {

						// Only the first event of the local booking is shown.
						TripsEvents eventinfo = tripinfo.getLocal_bookings()
								.getEvents().get(0);

						SimpleDateFormat targetFormatMMdd = new SimpleDateFormat(
								"hh:mm a");
						// The displayed time comes from the trip's start, not from a field of the
						// event itself.
						Date departuredate = DateUtils.dateFromString(
								tripinfo.getStart_date_time(),
								DateUtils.yyyyMMddTHHmmss);

						String stringDeptTime = targetFormatMMdd
								.format(departuredate);
						lat_str = eventinfo.getLatitude();
						lng_str = eventinfo.getLongitude();
						destination = eventinfo.getAddress();

						CleartripImageLoader.loadImageToCenterCenterForAnyView(
								this,
								"https://"
										+ CleartripUtils
												.getDynamicUrl(
														mPreferencesManager
																.getCountryPreference(),
														self)
										+ eventinfo.getImage_url(),
								R.drawable.holiday_banner, trip_image);

						trip_title_text.setText(eventinfo.getName());
						dept_time_text.setText("Today" + " - "
								+ stringDeptTime);
						airport_name_text.setText(eventinfo.getAddress());

					} else if (tripinfo.getLocal_bookings().getLocalType()
							.equalsIgnoreCase("Fitness")) {

						LocalBookingInfos localbookinginfo = tripinfo
								.getLocal_bookings().getLocalBookingInfos()
								.get(0);
						// The class schedule at trip_index of the first local booking info
						// supplies time, place and image.
						LocalBookingInfos.ClassSchedules classSchedules = localbookinginfo
								.getClassSchedules().get(trip_index);

						SimpleDateFormat targetFormatMMdd = new SimpleDateFormat(
								"hh:mm a");

						// Keeps the part of the schedule date before "T" and appends the start
						// time, seconds and a fixed offset: a date part D with start time 07:30
						// gives "DT07:30:00+05:30".
						String dateHM = classSchedules.getSchedule_date()
								.split("T")[0]
								+ "T"
								+ classSchedules.getStart_time()
								+ ":"
								+ "00"
								+ "+05:30";
						Date departuredate = DateUtils.dateFromString(dateHM,
								DateUtils.yyyyMMddTHHmmss);

						String stringDeptTime = targetFormatMMdd
								.format(departuredate);
						lat_str = classSchedules.getFitnessActivityDetail()
								.getLatitude();
						lng_str = classSchedules.getFitnessActivityDetail()
								.getLongitude();
						destination = classSchedules.getFitnessActivityDetail().getAddress();

						CleartripImageLoader.loadImageToCenterCenterForAnyView(
								this,
								"https://"
										+ CleartripUtils
												.getDynamicUrl(
														mPreferencesManager
																.getCountryPreference(),
														self)
										+ classSchedules
												.getFitnessActivityDetail()
												.getImage_url(),
								R.drawable.holiday_banner, trip_image);

						trip_title_text.setText(classSchedules
								.getFitnessActivityDetail().getActivity_name());
						dept_time_text.setText("Today" + " - "
								+ stringDeptTime);
						airport_name_text.setText(classSchedules
								.getFitnessActivityDetail().getAddress());

					} else {

						// Other local types use the first activity in the booking.
						ActivityElement activityElement = tripinfo
								.getLocal_bookings().getActivities().get(0);

						SimpleDateFormat targetFormatMMdd = new SimpleDateFormat(
								"hh:mm a");
						Date departuredate = DateUtils.dateFromString(
								activityElement.getStart_date_time(),
								DateUtils.yyyyMMddTHHmmss);

						String stringDeptTime = targetFormatMMdd
								.format(departuredate);
						lat_str = activityElement.getLatitude();
						lng_str = activityElement.getLongitude();
						destination=activityElement.getAddress();

						CleartripImageLoader.loadImageToCenterCenterForAnyView(
								this,
								"https://"
										+ CleartripUtils
												.getDynamicUrl(
														mPreferencesManager
																.getCountryPreference(),
														self)
										+ activityElement.getImage_url(),
								R.drawable.holiday_banner, trip_image);

						trip_title_text.setText(activityElement.getName());
						dept_time_text.setText("Today" + " - "
								+ stringDeptTime);
						airport_name_text
								.setText(activityElement.getAddress());
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the stored data as consistent unless a patch supplies another answer, whose result
	 * is converted to a boolean.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Fixed screen name returned whenever no patch is registered.
		return "UberTripPopupActivity";
	}


	/**
	 * Closes through finish(), so a patch registered for finish also applies here.
	 */
	public void uber_bt_close(View view) {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "uber_bt_close", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
					.toPatchJoinPoint());
			return;
		}
		finish();
	}

	@Override
	public void finish() {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "finish", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.finish();
	}

	/**
	 * Opens the full trip details for the stored trip id and then closes the popup.
	 */
	public void view_trip_details_click(View v) {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "view_trip_details_click", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}
		TripUtils.launchCompleteTripDetails(trip_id, this, false);
		finish();
	}

	public void get_uber_ride_click(View v) {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "get_uber_ride_click", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
					.toPatchJoinPoint());
			return;
		}
		try {
			// A null or non-numeric coordinate throws here and is caught below, leaving the ride
			// parameters at their previous value, null on the first tap.
			double lat = Double.parseDouble(lat_str), lng = Double
					.parseDouble(lng_str);
			// Only the point 0,0 is treated as no location; for example latitude 0 with longitude
			// 77.1 still builds drop-off parameters.
			if (lat != 0 || lng != 0) {
				rideParametersForProduct = new RideParameters.Builder().setDropoffLocation(
						Double.valueOf(lat), Double.valueOf(lng), destination,
						"").build();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The presence of an access token decides between showing the ride widget now and logging
		// in first.
		if (UberUtils.getAccessToken(this) != null) {
			//******* uber book click loc events *************************
			self.addEventsToLogs(LocalyticsConstants.UBER_BOOK_CLICKED,LocalyticsHapMap, false);
			
			UberUtils.ShowRideWidget(this, this, cleartripAsyncHttpClient,
					false, rideParametersForProduct);

		} else {

			// The callback gets no view, so a successful login hides nothing in this popup.
			loginManager = UberUtils.GetLoginManager(this, this,
					cleartripAsyncHttpClient, false, false,
					rideParametersForProduct, new UberLoginCallBack(null));

			// The login result arrives through onActivityResult, which hands it back to this same
			// manager.
			loginManager.login(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch patch = HanselCrashReporter.getPatch(UberTripPopupActivity.class, "onActivityResult", int.class,
				int.class, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data}).toPatchJoinPoint());
			return;
		}
		try {
			// Any exception while forwarding is caught and ignored, so a result that arrives when
			// no login was started leaves the activity unchanged.
			loginManager.onActivityResult(this, requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}

}
