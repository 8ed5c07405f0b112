/*
 * Shows a past flight trip, read back from stored preferences, as a dimmed details screen built on
 * the shared trip details base activity. onCreate binds the layout, swaps the collapsing header
 * for a plain action bar and fills the base class's booking, passenger and contact fields. It then
 * builds the itinerary and traveller sections, with setupFlightsData adding one itinerary view for
 * each flight that has segments. Each method first checks for a patch registered for itself and
 * runs it instead of its body when one is found.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.model.trips.TripBookingInfo;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFlight;
import com.quanetia.android.model.trips.TripFlightSegment;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Show Complete Details of an old flight trip
 *
 */
@HanselInclude
public class OldTripDetails extends BaseTripDetailsActivity {

	/**
	 * Filled by the generated view binder during ButterKnife.bind and null until then.
	 */
	@Bind(R.id.flexi_pay_button_lyt) LinearLayout flexiBtnLyt;
	@Bind(R.id.flexi_pay_td_lyt) LinearLayout flexiPayInfoLyt;
	private TripDetailsInfo tripDetailsInfo;
	AppBarLayout appbar;
	Toolbar ctToolbar;
	CollapsingToolbarLayout collapsing_toolbar;
	/**
	 * Booking history entries keyed by id. The linked map keeps first-insertion order, and a
	 * repeated id replaces the earlier value without moving its position.
	 */
	Map<String, TripBookingInfo> tripMap = new LinkedHashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(OldTripDetails.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_complete_trip_details_for_flight);
			// Must follow setContentView, because binding looks up the flexi pay views in the
			// layout just set; the setVisibility calls below would hit null fields otherwise.
			ButterKnife.bind(this);

			flexiBtnLyt.setVisibility(View.GONE);
			flexiPayInfoLyt.setVisibility(View.GONE);
			lytItineraryDetails = (LinearLayout) findViewById(R.id.tripItineraryDetails);
			lytTravellerDetails = (LinearLayout) findViewById(R.id.travellerDetails);
			travellerHeader     = (RelativeLayout)findViewById(R.id.travellerHeader);
			// The trip shown is the old trip detail stored in preferences.
			tripDetailsInfo     = mPreferencesManager.getOldTripDetail();
			tripName            = tripDetailsInfo.getTrip_name();
			isFlightBooking     = true;
			isMultipleTravellerLayout = false;
			isOldTrip           = true;


			// Old trip header: replace the collapsing toolbar with the plain action bar -start ---
			View actionBar = findViewById(R.id.collapsing_toolbar);
			ViewGroup parent = (ViewGroup) actionBar.getParent();
			// The child index is kept so the inflated bar takes the same slot: if the collapsing
			// toolbar was child 0, the new bar is added at 0 and the siblings keep their order.
			int index = parent.indexOfChild(actionBar);
			parent.removeView(actionBar);
			// Inflated against the parent to get its layout params, but with attachToRoot false,
			// so it is attached only by the addView at the saved index.
			actionBar = getLayoutInflater().inflate(R.layout.cleartrip_actionbar, parent, false);
			parent.addView(actionBar, index);
			AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
			toolbar     = (Toolbar)  findViewById(R.id.ctActionBar);
			setUpActionBarHeaderForModalWindow(getString(R.string.old_trip_header), "");

			AppBarLayout.LayoutParams params=(AppBarLayout.LayoutParams)toolbar.getLayoutParams();
			// The top margin pushes the toolbar below the status bar. The app bar height below is
			// set to action bar height plus status bar height so the whole bar fits.
			params.topMargin= CleartripDeviceUtils.getStatusBarHeight(getApplicationContext());
			toolbar.setLayoutParams(params);

			CoordinatorLayout.LayoutParams params1 = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
			params1.height = CleartripDeviceUtils.getActionBarHeight(getApplicationContext()) + CleartripDeviceUtils.getStatusBarHeight(getApplicationContext());
			appBarLayout.setLayoutParams(params1);
			// end


			airBookingInfo          = tripDetailsInfo.getAir_bookings().getAir_booking();
			tripPassengerList       = airBookingInfo.getPax_list();
			tripUserContactDetails  = tripDetailsInfo.getContact_detail();


			// Only entries in each booking's history list are collected. Bookings with a null
			// history add nothing, and the top-level booking entries themselves are not put in the
			// map.
			for (TripBookingInfo tripBookingInfo : airBookingInfo.getBooking_info_list()) {
				if (tripBookingInfo.getBookingInfoHistories() != null) {
					for (TripBookingInfo tripBookingInfo2 : tripBookingInfo.getBookingInfoHistories()) {
						tripMap.put(tripBookingInfo2.getId(), tripBookingInfo2);
					}
				}
			}
			// Both calls get fresh lists copied from the map values, in map order.
			initSegmentPaxMaps(new ArrayList<TripBookingInfo>(tripMap.values()));
			setupFlightsData(airBookingInfo.getFlights(), new ArrayList<TripBookingInfo>(tripMap.values()));
			setupTripTravellers(lytTravellerDetails, tripPassengerList);
			findViewById(R.id.amendment_layout).setVisibility(View.GONE);
			findViewById(R.id.lytPaymentDetails).setVisibility(View.GONE);
			findViewById(R.id.trainTripMessageLyt).setVisibility(View.GONE);
			// Draws the whole details content at half opacity.
			ViewHelper.setAlpha(findViewById(R.id.tripDetailsScrollView), 0.5f);
		}
	}

	private void setupFlightsData(List<TripFlight> flights, List<TripBookingInfo> bookingInfoList) {
		Patch patch = HanselCrashReporter.getPatch(OldTripDetails.class, "setupFlightsData", List.class, List.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flights, bookingInfoList}).toPatchJoinPoint());
		} else {
			// Segments are grouped by flight id; a flight whose id has no entry gets no itinerary
			// view.
			Map<String, List<TripFlightSegment>> flightSegmentMap = getOldTripSegments(flights);
			for (int i = 0; i < flights.size(); i++) {
				List<TripFlightSegment> segments = flightSegmentMap.get(flights.get(i).getId());
				// The index passed is the flight's position in the list, not the count of views
				// added: with flights A and B where only B has segments, one view is added, with
				// index 1.
				if (segments != null) lytItineraryDetails.addView(tripsItineraryLayout(segments, i, bookingInfoList));
			}
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(OldTripDetails.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		} else {
			// Reports the data as consistent whenever no patch is registered.
			return true;
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(OldTripDetails.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// The screen name comes from the old-trip-details event constant.
			return LocalyticsConstants.OLD_TRIP_DETAILS.getEventName();
		}
	}
}
