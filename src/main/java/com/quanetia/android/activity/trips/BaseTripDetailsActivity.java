/*
 * Builds the trip-details screen for a flight booking. It counts meal and baggage add-ons per
 * segment and works out cancellation codes for segments, flights and passengers, then inflates the
 * itinerary, traveller rows and an add-on dialog from them. initSegmentPaxMaps must run before
 * tripsItineraryLayout or setupTripTravellerData, because those read mealMap, segmentMap,
 * flightsMap, paxMap, segementPsgrMap and bookingPaxStatus. It also needs airBookingInfo,
 * isOldTrip and the amendment flags to be set first. Rendering state is shared through instance
 * fields, notably isMultipleTravellerLayout, which the itinerary builder rewrites leg by leg.
 */
package com.quanetia.android.activity.trips;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.mappers.trips.TripListMapper;
import com.quanetia.android.model.trips.ContactDetails;
import com.quanetia.android.model.trips.FlightBookingInfo;
import com.quanetia.android.model.trips.Passenger;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripBookingInfo;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFlight;
import com.quanetia.android.model.trips.TripFlightSegment;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class BaseTripDetailsActivity extends BaseActivity {

 	/**
 	 * One span instance, shared by every struck-through traveller name (cancelled or amended
 	 * passengers).
 	 */
 	protected static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
 	protected List<Passenger> tripPassengerList;
 	protected TripDetailsInfo tripDetailsInfo;
 	protected FlightBookingInfo airBookingInfo;
 	protected ContactDetails tripUserContactDetails;
 	/**
 	 * Maps a segment sequence number to the number of bookings on that segment with a non-empty
 	 * meal code. initSegmentPaxMaps fills it, and the meal summary sums it over a flight's
 	 * segments.
 	 */
 	protected HashMap<String, Integer> mealMap = new HashMap<>();
 	/**
 	 * Maps a segment sequence number to C, NC or PC from getSegmentCancelledInfo. Each rendered
 	 * leg is looked up here, so every displayed segment needs an entry.
 	 */
 	protected HashMap<String, String> segmentMap = new HashMap<>();
	/**
	 * Maps a flight's 0-based index in getFlights, as a string, to C when all its segments are C,
	 * else NC. tripsItineraryLayout reads it with its position argument.
	 */
	protected HashMap<String, String> flightsMap = new HashMap<>();
	/**
	 * Maps a 1-based passenger number string to C, NC or PC from isTravellerPartialCancelled.
	 * setupTripTravellerData looks it up by the passenger's seq_no, so the two numberings must
	 * agree.
	 */
	protected HashMap<String, String> paxMap = new HashMap<>();
	/**
	 * Maps a segment sequence number to a map of passenger number to C (booking status Q) or NC. A
	 * later booking for the same segment and passenger overwrites the earlier one.
	 */
	protected HashMap<String, HashMap<String, String>> segementPsgrMap = new HashMap<>();
	/**
	 * Maps a segment sequence number to the passenger numbers kept after amendment processing. The
	 * marker is an empty string for current bookings and A for passengers found in booking
	 * histories. It is filled only when isPartialAmedmentforPartialPax is set.
	 */
	Map<String,Map<String,String>> bookingPaxStatus=new HashMap<String, Map<String,String>>(); 
	String tripName ="";
	boolean isFlightBooking=false;
	/**
	 * When true, travellers are listed under each leg instead of in the common section. In
	 * amendment cases tripsItineraryLayout may change it for each leg.
	 */
	boolean isMultipleTravellerLayout =false;
	/**
	 * Remembers that the per-leg traveller layout was requested before the full-amendment branch
	 * clears isMultipleTravellerLayout, so it can be turned back on for the last leg.
	 */
	boolean tempMultiTravellerLytStatus =false;
	/**
	 * When set, flight segments come from segment histories and both cancellation helpers return
	 * NC.
	 */
	boolean isOldTrip = false;
	boolean isPartialAmedmentforPartialPax =false;
	boolean isFullAmedmentforPartialPax =false;
	/**
	 * Maps a segment sequence number to a map of meal description to booking count. The meal
	 * dialog lists these entries.
	 */
	private HashMap<String, HashMap<String, Integer>> mealDescMap=new HashMap<>();
	/**
	 * Maps a segment sequence number to a map of baggage description to booking count. Its keys
	 * also decide whether a flight shows the baggage summary.
	 */
	private HashMap<String, HashMap<String, Integer>> baggageDescMap=new HashMap<>();
	protected CleartripAsyncHttpClient tripAsyncHttpClient;
	RelativeLayout travellerHeader;
	LinearLayout lytItineraryDetails;
	LinearLayout lytTravellerDetails;



	public BaseTripDetailsActivity() {
		super();
		tripAsyncHttpClient = new CleartripAsyncHttpClient(2);
	}

	/**
	 * Builds all lookup maps in a fixed order. First come per-booking add-on and passenger
	 * tallies, then segment codes, then flight codes (which read segmentMap), then passenger
	 * codes. The maps are only added to and never cleared, so calling this again on the same
	 * instance adds to the existing counts.
	 */
	protected void initSegmentPaxMaps(List<TripBookingInfo> tripBookingInfo){
			for(TripBookingInfo bInfo:tripBookingInfo){
				// Only bookings with a non-empty meal code are counted. For example, three
				// bookings on segment 2 with meal codes give mealMap {2=3}.
				if(bInfo.getMeal_code()!=null&&!bInfo.getMeal_code().equalsIgnoreCase("")){
					if(mealMap.containsKey(bInfo.getSegment_seq_no())){
						int count = mealMap.get(bInfo.getSegment_seq_no());
						count++;
						mealMap.put(bInfo.getSegment_seq_no(), count);
					}
					else{
						mealMap.put(bInfo.getSegment_seq_no(), 1);
					}
				}

				// Descriptions are tallied per segment. Two bookings on segment 1 with meal info X
				// and one with Y give mealDescMap {1={X=2, Y=1}}.
				if(bInfo.getMeal_info()!=null&&!bInfo.getMeal_info().equalsIgnoreCase("")){

					if(mealDescMap.containsKey(bInfo.getSegment_seq_no())){
						HashMap<String, Integer> pastMealDesc = mealDescMap.get(bInfo.getSegment_seq_no());

						int count=0;
						if(pastMealDesc.containsKey(bInfo.getMeal_info())){
							count=pastMealDesc.get(bInfo.getMeal_info());
						}else {
							count=0;
						}
						count++;
						pastMealDesc.put(bInfo.getMeal_info(), count);
						// The inner map was already updated in place, so putting it back changes
						// nothing.
						mealDescMap.put(bInfo.getSegment_seq_no(), pastMealDesc);
					}else{
						HashMap<String, Integer> pastMealDesc = new HashMap<String, Integer>();
						pastMealDesc.put(bInfo.getMeal_info(), 1);
						mealDescMap.put(bInfo.getSegment_seq_no(), pastMealDesc);
					}

				}

				// Baggage descriptions are tallied into baggageDescMap the same way as meals.
				if(bInfo.getBaggage_info()!=null&&!bInfo.getBaggage_info().equalsIgnoreCase("")){

					if(baggageDescMap.containsKey(bInfo.getSegment_seq_no())){
						HashMap<String, Integer> pastBaggageDesc = baggageDescMap.get(bInfo.getSegment_seq_no());

						int count=0;
						if(pastBaggageDesc.containsKey(bInfo.getBaggage_info())){
							count=pastBaggageDesc.get(bInfo.getBaggage_info());
						}else{
							count=0;
						}
						count++;
						pastBaggageDesc.put(bInfo.getBaggage_info(), count);
						baggageDescMap.put(bInfo.getSegment_seq_no(), pastBaggageDesc);
					}else{
						HashMap<String, Integer> pastBaggageDesc = new HashMap<String, Integer>();
						pastBaggageDesc.put(bInfo.getBaggage_info(), 1);
						baggageDescMap.put(bInfo.getSegment_seq_no(), pastBaggageDesc);
					}
				}





				// Here only booking status Q marks a passenger C. The segment and passenger codes
				// computed below also accept K.
				if(segementPsgrMap.containsKey(bInfo.getSegment_seq_no())){
					HashMap<String, String> paxMap = segementPsgrMap.get(bInfo.getSegment_seq_no());

					if(bInfo.getBooking_status()!=null&&bInfo.getBooking_status().equalsIgnoreCase("Q")){
						paxMap.put(bInfo.getPax_info_seq_no(),"C");
					}
					else{
						paxMap.put(bInfo.getPax_info_seq_no(), "NC");
					}
				}
				else{
					HashMap<String, String> paxMap = new HashMap<String, String>();
					if(bInfo.getBooking_status()!=null&&bInfo.getBooking_status().equalsIgnoreCase("Q")){
						paxMap.put(bInfo.getPax_info_seq_no(),"C");
					}
					else{
						paxMap.put(bInfo.getPax_info_seq_no(), "NC");
					}
					segementPsgrMap.put(bInfo.getSegment_seq_no(), paxMap);
				}
			}



			// For old trips, each flight's segments come from its segment histories, keyed by
			// flight id. A flight without histories has no entry, gets a null list, and its
			// segments are skipped.
			Map<String,List<TripFlightSegment>> oldtripSegmentsList=null;
			if(isOldTrip)
			 oldtripSegmentsList=getOldTripSegments(airBookingInfo.getFlights());


			for(TripFlight flight:airBookingInfo.getFlights()){

				List<TripFlightSegment> flightSegments;
				if(isOldTrip){
				 flightSegments=oldtripSegmentsList.get(flight.getId());
				}else {
					 flightSegments=flight.getSegments();
				}

				if(flightSegments!=null){
					for(TripFlightSegment seg : flightSegments)
					{
						// Sequence numbers must parse as integers, or parseInt throws
						// NumberFormatException. getSegmentCancelledInfo compares them back as
						// strings, and a segment that matches no booking gets C because 0 of 0
						// bookings counts as all cancelled.
						segmentMap.put(seg.getSeq_no(), getSegmentCancelledInfo(Integer.parseInt(seg.getSeq_no())));
					}
				}
			}

			// flightCount is the flight's position in getFlights, which is the same index
			// tripsItineraryLayout receives as position.
			int flightCount = 0;
			for(TripFlight flight:airBookingInfo.getFlights()){
				int totalS =0;
				int cancelled =0;
				List<TripFlightSegment> flightSegments;
				if(isOldTrip){
				 flightSegments=oldtripSegmentsList.get(flight.getId());
				}else {
					 flightSegments=flight.getSegments();
				}
				if(flightSegments!=null){
					for(TripFlightSegment s : flightSegments){
						totalS++;
						// Every segment reached here was given an entry by the loop above, so this
						// lookup finds a value.
						boolean segStatus = segmentMap.get(s.getSeq_no()).equalsIgnoreCase("C");
						cancelled = segStatus?(cancelled+1):cancelled;
					}
				}
				// A flight is C only when all its segments are C; two segments with one C give NC.
				// A flight with no segments (0 of 0) is also C.
				if(totalS==cancelled)
					flightsMap.put(String.valueOf(flightCount), "C");
				else
					flightsMap.put(String.valueOf(flightCount), "NC");
				flightCount++;
			}

			// Passengers are numbered from 1 to the size of pax_list, the same strings that
			// bookings carry in pax_info_seq_no.
			for(int i=0;i<airBookingInfo.getPax_list().size();++i){
				paxMap.put(String.valueOf(i+1), isTravellerPartialCancelled(i,tripBookingInfo));
			}
			// This call fills bookingPaxStatus as a side effect; the returned map is that same
			// field.
			if(isPartialAmedmentforPartialPax){
				Map<String, Map<String, String>> map =isTripAndPaxPartialAmendment(tripBookingInfo);
			}
	}

	/**
	 * Bookings with no amendment status, and bookings with status A, record their passenger under
	 * their segment with an empty marker. For A bookings, each history entry then records its
	 * passenger under the history's segment with A. Bookings with any other amendment status are
	 * skipped. When a history and a booking share a segment and passenger, whichever comes later
	 * in list order wins.
	 */
	private Map<String,Map<String,String>> isTripAndPaxPartialAmendment(List<TripBookingInfo> bookingInfoList){
		Map<String, Map<String, String>> resultMap = new HashMap<String, Map<String,String>>();
		for(TripBookingInfo tripBookingInfo : bookingInfoList){
			if(tripBookingInfo.getAmd_status()==null){
				Map<String, String> map = bookingPaxStatus.get(tripBookingInfo.getSegment_seq_no());
				if(map==null){
					map=new HashMap<String, String>();
				}map.put(tripBookingInfo.getPax_info_seq_no(), "");
				bookingPaxStatus.put(tripBookingInfo.getSegment_seq_no(), map);
			}else if("A".equals(tripBookingInfo.getAmd_status())){
				Map<String, String> map = bookingPaxStatus.get(tripBookingInfo.getSegment_seq_no());
				if(map==null){
					map=new HashMap<String, String>();
				}map.put(tripBookingInfo.getPax_info_seq_no(), "");
				bookingPaxStatus.put(tripBookingInfo.getSegment_seq_no(), map);
				if(tripBookingInfo.getBookingInfoHistories()!=null){
					for(TripBookingInfo historyInfo:tripBookingInfo.getBookingInfoHistories()){
						Map<String, String> historyMap = bookingPaxStatus.get(historyInfo.getSegment_seq_no());
						if(historyMap==null){
							historyMap=new HashMap<String, String>();
						}historyMap.put(historyInfo.getPax_info_seq_no(), "A");
						bookingPaxStatus.put(historyInfo.getSegment_seq_no(), historyMap);
					}
				}
			}
		}
		// Returns the shared field rather than a fresh map, so entries build up across calls.
		return bookingPaxStatus;
	}

	/**
	 * Counts every booking of passenger index+1 and how many of them have status Q or K. All
	 * matching gives C, none gives NC, some gives PC; three bookings with one in Q give PC. A
	 * passenger with no bookings gets C because 0 equals 0. Old trips always return NC.
	 */
	private String isTravellerPartialCancelled(int index,List<TripBookingInfo> tripBookingInfo){
		if(isOldTrip){
			return "NC";
		}
		int count =0;
		int matchCount=0;
		for(TripBookingInfo info:tripBookingInfo){
			if(info.getPax_info_seq_no()!=null&&info.getPax_info_seq_no().equalsIgnoreCase(String.valueOf(index+1))){
				count++;
				if(info.getBooking_status()!=null&&(info.getBooking_status().equalsIgnoreCase("Q")||info.getBooking_status().equalsIgnoreCase("K")))
				matchCount++;
			}
		}
		if(count==matchCount){
			return "C";
		}else{
			if(matchCount==0){
				return "NC";
			}else{
				return "PC";
			}
		}
	}


	/**
	 * Same tally as isTravellerPartialCancelled, but over airBookingInfo's full booking list and
	 * matched by segment number index. Four bookings on the segment, all Q or K, give C; two of
	 * four give PC.
	 */
	private String getSegmentCancelledInfo(int index){
		if(isOldTrip){
			return "NC";
		}
		int totalCount=0;
		int cancelCount=0;
		for(TripBookingInfo info : airBookingInfo.getBooking_info_list()){
			if(info.getSegment_seq_no()!=null&&info.getSegment_seq_no().equalsIgnoreCase(String.valueOf(index))){
				totalCount++;
				if(info.getBooking_status()!=null&&(info.getBooking_status().equalsIgnoreCase("Q")||info.getBooking_status().equalsIgnoreCase("K")))
					cancelCount++;
			}
		}
		if(totalCount==cancelCount)
			return "C";
		else
			if(cancelCount==0)
			return "NC";
			else return "PC";
	}

	/**
	 * Builds one flight's block. It holds a header with the route and total duration, one leg view
	 * per segment (times, terminals, PNR and an optional traveller list), and an optional meals
	 * and baggage summary. position is the flight index used against flightsMap. The first flight
	 * and multicity bookings keep the default icon; other flights get the return icon.
	 * flightSegments must be non-empty, since both index 0 and size-1 are read.
	 */
	@SuppressLint("NewApi")
	protected View tripsItineraryLayout(final List<TripFlightSegment> flightSegments, final int position, final List<TripBookingInfo> tripBookingInfo) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.itinerary_header, layout, false);
		TextView txtSector =(TextView) v.findViewById(R.id.txtSector);
		TextView txtTripDuration =(TextView)v.findViewById(R.id.tripDuration);
		ImageView imgTripDuration =(ImageView)v.findViewById(R.id.imgTripDuration);
		RelativeLayout travller_lytStatus = (RelativeLayout)v.findViewById(R.id.travller_lytStatus);
		RelativeLayout amend_lytStatus = (RelativeLayout)v.findViewById(R.id.amend_lytStatus);
		// A single-segment flight has no connection, so the header duration is hidden.
		if(flightSegments.size() == 1){
			txtTripDuration.setVisibility(View.GONE);
			imgTripDuration.setVisibility(View.GONE);
		}
		int size = flightSegments.size();

		String from;
		String to;
		// City names are used only when both end airports are in the stored airport map. Otherwise
		// both ends fall back to raw airport codes, so the route never mixes the two.
		if(storeData.airportMap.containsKey(flightSegments.get(0).getDeparture_airport())
				&&storeData.airportMap.containsKey(flightSegments.get(size-1).getArrival_airport())){
			from = storeData.airportMap.get(flightSegments.get(0).getDeparture_airport()).getCity();
			to = storeData.airportMap.get(flightSegments.get(size-1).getArrival_airport()).getCity();
		}else{
			from = flightSegments.get(0).getDeparture_airport();
			to = flightSegments.get(size-1).getArrival_airport();
		}
				if(position==0||(!TextUtils.isEmpty(airBookingInfo.getMulticity())&&airBookingInfo.getMulticity().equalsIgnoreCase("Y"))){
					txtSector.setText(from+" - "+to);
				}else {
					ImageView imgFlightOnward=(ImageView)v.findViewById(R.id.imgFlightOnward);
					// The drawable is resolved by name at runtime. If the name is missing,
					// getIdentifier returns 0 and the background is cleared.
					imgFlightOnward.setBackgroundResource(self.getResources().getIdentifier(self.getPackageName()+":drawable/"+"icon_flight_return",null,null));
					txtSector.setText(from+" - "+to);
				}

				// The amended badge replaces the duration in two cases. One is when every segment
				// is amended with histories. The other is when, in a partial-amendment trip, some
				// segment is amended without histories.
				boolean isAmendedFlight=isFlightIsAmended(flightSegments);
				if(selectedFlightIsInOldTrip(flightSegments)||isAmendedFlight){
				amend_lytStatus.setVisibility(View.VISIBLE);
		txtTripDuration.setVisibility(View.GONE);
		imgTripDuration.setVisibility(View.GONE);}else {
		amend_lytStatus.setVisibility(View.GONE);
		}

		layout.addView(v);

		// Adds up transit minutes across connections; the total is added to the summed segment
		// durations for the header.
		long durationInMins = 0;

		for(int i=0;i<flightSegments.size();i++){

			TripFlightSegment seg = flightSegments.get(i);

			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.itinerary_leg, layout, false);


			LegHolder legHolder = new LegHolder();
			legHolder.multiTravellerLyt = (LinearLayout) v.findViewById(R.id.multiTravellerLyt);
			legHolder.airlineName =(TextView) v.findViewById(R.id.airline_name);
			legHolder.flightNo =(TextView) v.findViewById(R.id.flight_no);
			legHolder.legFromHeader =(TextView) v.findViewById(R.id.leg_from_header);
			legHolder.legFromTime =(TextView) v.findViewById(R.id.leg_from_time);
			legHolder.legFromDate = (TextView)v.findViewById(R.id.leg_from_date);
			legHolder.legToHeader =(TextView) v.findViewById(R.id.leg_to_header);
			legHolder.legToTime=(TextView) v.findViewById(R.id.leg_to_time);
			legHolder.legToDate=(TextView) v.findViewById(R.id.leg_to_date);
			legHolder.txtPnrNo=(TextView) v.findViewById(R.id.txt_pnr_no);
			legHolder.pnrLyt = (LinearLayout)v.findViewById(R.id.lytPnr);
			legHolder.flightDetailsIcon =(ImageView)v.findViewById(R.id.flightDetails_icon);
			legHolder.transitTimeLyt = (RelativeLayout)v.findViewById(R.id.lyt_tranismitTime);
			legHolder.txtTransitTime = (TextView)v.findViewById(R.id.txtTransitTime);
			legHolder.legDuration = (TextView) v.findViewById(R.id.itleg_duration);
			legHolder.txtTerminal1 = (TextView)v.findViewById(R.id.txtTerminal1);
			legHolder.txtTerminal2 = (TextView)v.findViewById(R.id.txtTerminal2);
			legHolder.legSeparator = v.findViewById(R.id.sepLineItineraryLeg);
			legHolder.legTravellerHeader =(RelativeLayout) v.findViewById(R.id.legTravellerHeader);
			legHolder.mealSeparator=v.findViewById(R.id.mealSeparator);
			legHolder.mealSeparator.setVisibility(View.GONE);
			legHolder.mealBaggageLyt =(LinearLayout) v.findViewById(R.id.mealbaggageLyt);
			legHolder.cancelStatus =(TextView) v.findViewById(R.id.cancel_status);

			legHolder.mealBaggageLyt.setVisibility(View.GONE);
			// In partial-amendment trips the per-leg traveller list appears only on the last leg.
			// With full amendment it appears there only if the per-leg layout was requested
			// earlier, and tempMultiTravellerLytStatus keeps that request after the field is
			// cleared. The field ends true after the last leg, so the next flight sees the request
			// again.
			if(isPartialAmedmentforPartialPax){
				if(isFullAmedmentforPartialPax){
					if(isMultipleTravellerLayout){
						tempMultiTravellerLytStatus=isMultipleTravellerLayout;
					}
					isMultipleTravellerLayout=false;
					if(tempMultiTravellerLytStatus){
						if(i==flightSegments.size()-1){
							isMultipleTravellerLayout=true;
						}
					}
				}else {
					if(i==flightSegments.size()-1){
						isMultipleTravellerLayout=true;
					}else {
						isMultipleTravellerLayout=false;    
					}
				}
			}

			if(isMultipleTravellerLayout){
				legHolder.legTravellerHeader.setVisibility(View.VISIBLE);

			} else {                            
				legHolder.legTravellerHeader.setVisibility(View.GONE);
			}

			// The last leg has no following connection, so its transit row is hidden.
			if(flightSegments.size()==1||(i==flightSegments.size()-1))
				legHolder.transitTimeLyt.setVisibility(View.GONE);
			else
			{
				if(isMultipleTravellerLayout){
					legHolder.legSeparator.setVisibility(View.VISIBLE);
				}else { 
					legHolder.legSeparator.setVisibility(View.GONE);

				}

				if(i!=flightSegments.size()-1){
					// Transit time runs from this leg's arrival to the next leg's departure. Each
					// date-time string is split at T into a date part and a time part, and only
					// the first two colon-separated fields of the time are passed on.
					String nextDepTime = flightSegments.get(i+1).getDeparture_date_time();
					nextDepTime = nextDepTime.split("T")[0];

					String arrDateTime = flightSegments.get(i).getArrival_date_time();
					String[] arrDate_Time =arrDateTime.split("T");
					arrDateTime = arrDate_Time[0];

					SimpleDateFormat startJd=DateUtils.yyyyMMddHiphenSeparated;
					SimpleDateFormat endJd = DateUtils.yyyyMMddHiphenSeparated;

					Date curDepDate = null;
					Date curArrDate =null;		
					// Both dates are parsed with the same shared formatter and then reformatted
					// with another, which is the form the transit helper receives.
					try {
						curDepDate = startJd.parse(nextDepTime);
						curArrDate = endJd.parse(arrDateTime);
					} catch (ParseException e) {
						CleartripUtils.handleException(e);
					}
					SimpleDateFormat simpleFormatter1 = DateUtils.ddMMyyyySlashSeparated;
					String depDate = simpleFormatter1.format(curDepDate);
					String arrDate = simpleFormatter1.format(curArrDate);

					String depTime = flightSegments.get(i + 1).getDeparture_date_time().split("T")[1];
					String[] depT = depTime.split(":");

					String arrTime = flightSegments.get(i).getArrival_date_time().split("T")[1];
					String[] arrT = arrTime.split(":");

					String newDiff = CleartripUtils.getTransitDuration(arrDate, arrT[0]+":"+arrT[1],depDate,depT[0]+":"+depT[1]);
					// Each transit gap is converted to minutes and added to durationInMins, so the
					// running total grows as legs are processed.
					long minsDur = CleartripUtils.getDurationInMins(newDiff);
					durationInMins += minsDur;
					legHolder.txtTransitTime.setText(getString(R.string.transit_time_) + newDiff);
				}
				if(flightSegments.size()==1){
					txtTripDuration.setVisibility(View.GONE);
					imgTripDuration.setVisibility(View.GONE);
				} else {
					// This is recomputed on every connecting leg. Segment durations are summed as
					// they are, while transit minutes are multiplied by 60, so segment durations
					// are treated as seconds. Two 3600-second segments with a 90-minute transit
					// give 7200 + 5400 = 12600. The last connection's value, which counts every
					// transit, is the one that stays.
					long totdur=0;
					for(TripFlightSegment s:flightSegments)
					{
						totdur=totdur+Long.parseLong(s.getDuration());
					}
					totdur=totdur+(durationInMins*60);
					txtTripDuration.setText(DateUtils.getDurationFromString(String.valueOf(totdur)));
				}
			}

			// Old trips hide the PNR row. Otherwise the first PNR found for this segment is shown,
			// after passing through the null-check helper.
			if(isOldTrip)
				legHolder.pnrLyt.setVisibility(View.GONE);
			else {
				legHolder.pnrLyt.setVisibility(View.VISIBLE);
					legHolder.txtPnrNo.setText(getString(R.string.pnr_)+CleartripUtils.tripDetailsNullCheck(getPNRFromSequeceNo(seg.getSeq_no(),tripBookingInfo)));
			}



			// The airline logo is looked up as a drawable named after the operating airline. If
			// none is bundled (id 0), it is loaded from a URL with the default logo as placeholder
			// and error image. Any exception falls back to the default logo.
			int resId = self.getResources().getIdentifier(self.getPackageName()+":drawable/" + CleartripUtils.getAirlineName(seg.getOperating_airline()),
					null, null);

			try {
				if (resId == -1 || resId == 0)
				{
					CleartripImageLoader.loadImageToFit(self, CleartripUtils.getImageUrl(
							self, CleartripUtils.getAirlineName(seg.getOperating_airline()), "flt_air_logos"), R.drawable.default_airline, R.drawable.default_airline, legHolder.flightDetailsIcon);

				}
				else
					legHolder.flightDetailsIcon.setImageResource(resId);
			}
			catch(Exception e)
			{
				legHolder.flightDetailsIcon.setImageResource(R.drawable.default_airline);
				CleartripUtils.handleException(e);
			}

			String dur = DateUtils.getDurationFromString(seg.getDuration());
			legHolder.legDuration.setText(dur);

			legHolder.airlineName.setText(seg.getOperating_airline());
			legHolder.flightNo.setText(""+seg.getFlight_number());

			// The formatted date-time is split at its plus sign into a date (before) and a time
			// (after), so it must contain exactly that separator.
			String dateTime = DateUtils.getDateTimeFromGMTString(seg.getDeparture_date_time());
			String[] depT = dateTime.split("\\+");
			legHolder.legFromHeader.setText(seg.getDeparture_airport());
			legHolder.legFromTime.setText(depT[1]);
			legHolder.legFromDate.setText(depT[0]);

			dateTime = DateUtils.getDateTimeFromGMTString(seg.getArrival_date_time());
			String[] arrT = dateTime.split("\\+");
			legHolder.legToHeader.setText(seg.getArrival_airport());
			legHolder.legToTime.setText(arrT[1]);
			legHolder.legToDate.setText(arrT[0]);

			// Terminal text gets the terminal prefix unless it already contains the word Terminal.
			// A null terminal hides the view.
			if(seg.getDeparture_terminal()!=null){
				if(!seg.getDeparture_terminal().contains("Terminal"))
					legHolder.txtTerminal1.setText(getString(R.string.terminal_)+seg.getDeparture_terminal());
				else 
					legHolder.txtTerminal1.setText(seg.getDeparture_terminal());
			}else
				legHolder.txtTerminal1.setVisibility(View.GONE);

			if(seg.getArrival_terminal()!=null){
				if(!seg.getArrival_terminal().contains("Terminal"))
					legHolder.txtTerminal2.setText(getString(R.string.terminal_)+seg.getArrival_terminal());
				else
					legHolder.txtTerminal2.setText(seg.getArrival_terminal());
			}else
				legHolder.txtTerminal2.setVisibility(View.GONE);

			layout.addView(v);
			// Cancellation styling takes the first case that applies. If the whole flight is C,
			// the entire block is dimmed and the flight status is shown. Otherwise, if this
			// segment is C, only its leg is dimmed and its cancelled label shown. Otherwise
			// travellers are added under the leg.
			if(isMultipleTravellerLayout){
				legHolder.multiTravellerLyt.setVisibility(View.VISIBLE);
				if(flightsMap.get(String.valueOf(position)).equalsIgnoreCase("C")){
					txtTripDuration.setVisibility(View.GONE);
					imgTripDuration.setVisibility(View.GONE);
					travller_lytStatus.setVisibility(View.VISIBLE);
					ViewHelper.setAlpha(layout, 0.5f);
				} else	if(segmentMap.get(seg.getSeq_no()).equalsIgnoreCase("C")){
					legHolder.pnrLyt.setVisibility(View.GONE);
					legHolder.cancelStatus.setVisibility(View.VISIBLE);
					ViewHelper.setAlpha(v, 0.5f);
					legHolder.cancelStatus.setAlpha(1.0f);
				} else {
					// In partial-amendment trips, only passengers recorded for this segment in
					// bookingPaxStatus are listed. Otherwise every passenger is listed, by 0-based
					// index.
					if(isPartialAmedmentforPartialPax){
						for(int j=0;j<tripPassengerList.size();++j){
							if(bookingPaxStatus.get(seg.getSeq_no())!=null&&bookingPaxStatus.get(seg.getSeq_no()).containsKey(String.valueOf(j+1)))
								setupTripTravellerData(j, legHolder.multiTravellerLyt, seg.getSeq_no());
						}
					}else{
						for(int j=0;j<tripPassengerList.size();++j){
							setupTripTravellerData(j, legHolder.multiTravellerLyt, seg.getSeq_no());
						}
					}
				}

				// Travellers are listed per leg, so the common traveller header is hidden
				travellerHeader.setVisibility(View.GONE);
			}else{
				// Without per-leg travellers the same flight and segment dimming applies, but no
				// traveller rows are added.
				if(flightsMap.get(String.valueOf(position)).equalsIgnoreCase("C")){
					txtTripDuration.setVisibility(View.GONE);
					imgTripDuration.setVisibility(View.GONE);
					travller_lytStatus.setVisibility(View.VISIBLE);
					ViewHelper.setAlpha(layout, 0.5f);
				} else	if(segmentMap.get(seg.getSeq_no()).equalsIgnoreCase("C")){
					legHolder.pnrLyt.setVisibility(View.GONE);
					legHolder.cancelStatus.setVisibility(View.VISIBLE);
					ViewHelper.setAlpha(v, 0.5f);
					legHolder.cancelStatus.setAlpha(1.0f);
				}
			}

			// When the overall booking status is Q or K, the flight-level status badge is hidden,
			// even if it was shown above.
			if(tripDetailsInfo!=null&&tripDetailsInfo.getBooking_status()!=null&&(tripDetailsInfo.getBooking_status().equalsIgnoreCase("Q")||tripDetailsInfo.getBooking_status().equalsIgnoreCase("K"))){
				travller_lytStatus.setVisibility(View.GONE);
			}

		}
		// The summary appears when any segment of this flight has a meal count or a baggage tally.
		// Presence is checked with mealMap (meal codes), while the dialog lists mealDescMap (meal
		// info). The click handler only checks that mealDescMap has entries for some segment of
		// the trip.
		if(isMealsbaggagePresentInFlight(flightSegments, true)||isMealsbaggagePresentInFlight(flightSegments, false)){
			// meals and baggage summary

			v = inflater.inflate(R.layout.meals_baggage_trip_lyt, layout, false);
			TextView txtMeal=(TextView) v.findViewById(R.id.mealText);
			TextView txtBaggage=(TextView) v.findViewById(R.id.baggageText);
			final RelativeLayout mealLyt=(RelativeLayout)v.findViewById(R.id.mealLyt);
			final RelativeLayout baggageLyt=(RelativeLayout)v.findViewById(R.id.baggageLyt);

			if(isMealsbaggagePresentInFlight(flightSegments, true)){
				int mealCount=0;
				mealLyt.setVisibility(View.VISIBLE);
				for(TripFlightSegment seg : flightSegments){
					if(mealMap.containsKey(seg.getSeq_no())){
						// Counts from all segments of the flight are summed. Two on one leg and
						// one on the next show 3 meals; a total of exactly 1 uses the singular
						// string.
						mealCount = mealMap.get(seg.getSeq_no()) + mealCount;
					}
				}
				if(mealCount==1)
					txtMeal.setText(mealCount + " "+getString(R.string.meal));
				else
					txtMeal.setText(mealCount + " "+getString(R.string.meals));
				mealLyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mealDescMap.size()>0)
						openMealBaggageDialog(true, flightSegments);

					}
				});
			}else{
				mealLyt.setVisibility(View.GONE);
			}

			if(isMealsbaggagePresentInFlight(flightSegments, false)){
				baggageLyt.setVisibility(View.VISIBLE);
				txtBaggage.setText(getString(R.string.extra_baggage));
				baggageLyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(baggageDescMap.size()>0)
						openMealBaggageDialog(false, flightSegments);
					}
				});
			}else{
				baggageLyt.setVisibility(View.GONE);
			}
			layout.addView(v);
		}

		return layout;
	}

	/**
	 * Returns true at the first segment found in mealMap (isMeal true) or in baggageDescMap
	 * (isMeal false). An empty segment list gives false.
	 */
	private boolean isMealsbaggagePresentInFlight(final List<TripFlightSegment> flightSegments,
			boolean isMeal) {
		for(TripFlightSegment seg : flightSegments){
			if(isMeal?mealMap.containsKey(seg.getSeq_no()):baggageDescMap.containsKey(seg.getSeq_no())){
				return true;
			}
		}

		return false;
	}

	@HanselInclude
	public enum State {
		EXPANDED,
		COLLAPSED,
		IDLE
	}

	/**
	 * Shows an untitled dialog with a section for each segment of the flight that has tallies.
	 * Each section gives the route and one row per description with its booking count.
	 * setCancelable(false) turns off back-press and outside-touch dismissal, so only the close
	 * button dismisses it. Rows follow HashMap iteration order, which is unspecified.
	 */
	private void openMealBaggageDialog(boolean isMeal, List<TripFlightSegment> flightSegments) {
		final Dialog mealBaggageDialog=new Dialog(self);
		mealBaggageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mealBaggageDialog.setCancelable(false);
		mealBaggageDialog.setContentView(R.layout.meals_baggage_dialog_layout_new);


		TextView heading=(TextView) mealBaggageDialog.findViewById(R.id.heading_d_error_meals_baggage);
		if(isMeal)
			heading.setText(getString(R.string.meal_add_ons));
		else
			heading.setText(getString(R.string.baggage_add_ons));

		LinearLayout mealsBaggageDialogLyt=(LinearLayout)mealBaggageDialog.findViewById(R.id.mealsBaggageDialogLyt);
		RelativeLayout cancelButton=(RelativeLayout)mealBaggageDialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mealBaggageDialog.dismiss();
			}
		});


		for(TripFlightSegment seg : flightSegments){
			boolean isMealPresent = (isMeal?mealDescMap.containsKey(seg.getSeq_no()):baggageDescMap.containsKey(seg.getSeq_no()));
			if(isMealPresent){
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v=inflater.inflate(R.layout.meals_baggage_segment_lyt,mealsBaggageDialogLyt,false);

				SegmentHolder segmentHolder=new SegmentHolder();
				segmentHolder.segmentName=(TextView)v.findViewById(R.id.segmentName);
				segmentHolder.mealsBaggageDescLyt=(LinearLayout)v.findViewById(R.id.mealsBaggageDescLyt);

				// The escape is a right arrow placed between the departure and arrival airport
				// codes.
				segmentHolder.segmentName.setText(seg.getDeparture_airport()+" \u2192 "+seg.getArrival_airport());


				HashMap<String, Integer> mealBaggageMap=isMeal?mealDescMap.get(seg.getSeq_no()):baggageDescMap.get(seg.getSeq_no());
				for (Map.Entry<String,Integer> entry : mealBaggageMap.entrySet()) {

					View view=inflater.inflate(R.layout.meals_baggage_list_lyt, segmentHolder.mealsBaggageDescLyt, false);

					MealBaggageItemHolder mealBaggageItemHolder=new MealBaggageItemHolder();
					mealBaggageItemHolder.mealBaggageName=(TextView)view.findViewById(R.id.mealBaggageName);
					mealBaggageItemHolder.mealBaggageCount=(TextView)view.findViewById(R.id.mealBaggageCount);

					mealBaggageItemHolder.mealBaggageName.setText(entry.getKey());
					mealBaggageItemHolder.mealBaggageCount.setText(String.valueOf(entry.getValue()));				
					segmentHolder.mealsBaggageDescLyt.addView(view);
				}


				mealsBaggageDialogLyt.addView(v);
			}
		}

		mealBaggageDialog.show();


	}

	@HanselInclude
	static class SegmentHolder{
		private TextView segmentName;
		private LinearLayout mealsBaggageDescLyt;
	}

	@HanselInclude
	static class MealBaggageItemHolder{
		private TextView mealBaggageName;
		private TextView mealBaggageCount;
	}

	/**
	 * Holds the views of one itinerary leg, looked up right after inflation and used only in that
	 * loop iteration.
	 */
	private static class LegHolder {
		public TextView airlineName;
		public TextView flightNo;
		public TextView legFromHeader;
		public TextView legFromTime;
		public TextView legFromDate;
		public TextView legToHeader;
		public TextView legToTime;
		public TextView txtTerminal1;
		public TextView txtTerminal2;
		public TextView legToDate;
		public TextView cancelStatus;
		public ImageView flightDetailsIcon;
		public RelativeLayout transitTimeLyt;
		public TextView txtTransitTime;
		public TextView legDuration;
		public RelativeLayout legTravellerHeader;
		public View legSeparator;
		public TextView txtPnrNo;
		public LinearLayout pnrLyt;
		public LinearLayout multiTravellerLyt;
		public LinearLayout mealBaggageLyt;
		public View mealSeparator;
	}

	/**
	 * Rebuilds the common traveller list: it clears the layout, then adds one row per passenger.
	 * The segment key 0 makes setupTripTravellerData skip the per-segment check and use the
	 * trip-wide paxMap code. Rows read tripPassengerList by index, so passengers must not be
	 * longer than that list.
	 */
	public void setupTripTravellers(LinearLayout layout, List<Passenger> passengers) {

		layout.removeAllViews();
		for(int i=0;i<passengers.size();i++){
			setupTripTravellerData(i, layout, "0");
		}
	}

	/**
	 * Inflates one row for the passenger at 0-based position in tripPassengerList, appends it to
	 * layout and returns layout. string is a segment sequence number, or 0 for the trip-wide list.
	 * Without contact details, the row only hides its status views and sets no name or icon.
	 */
	protected LinearLayout setupTripTravellerData(int position, LinearLayout layout, String string) {

		TravellerHolder holder;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.traveller_leg, layout, false);

		holder = new TravellerHolder();
		holder.travellerIcon = (ImageView) v.findViewById(R.id.travellerIcon);
		holder.travellerName = (TextView) v
				.findViewById(R.id.travellerName);
		holder.travellerAge = (TextView) v
				.findViewById(R.id.travellerAge);
		holder.txtStatus = (TextView) v
				.findViewById(R.id.txtStatus);
		holder.txtBerthNum = (TextView) v
				.findViewById(R.id.txtBerthNum);
		holder.lytStatus = (RelativeLayout)v.findViewById(R.id.lytStatus);
		holder.travelStatusLyt = (RelativeLayout)v.findViewById(R.id.travel_status_lyt);
		holder.lytStatusCount = (RelativeLayout)v.findViewById(R.id.lytStatusCount);
		holder.travllerLytStatus = (RelativeLayout)v.findViewById(R.id.travller_lytStatus);
		holder.travellerTxtStatus = (TextView)v.findViewById(R.id.traveller_txtStatus);
		holder.legAmendLytStatus =(RelativeLayout)v.findViewById(R.id.leg_amend_lytStatus);

		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)holder.travellerIcon.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		holder.travellerIcon.setLayoutParams(lp);

		if(tripUserContactDetails != null){
			// The icon depends on the title, compared ignoring case. Any other title leaves the
			// icon background unset.
			if (tripPassengerList.get(position).getTitle().equalsIgnoreCase("Mr")) {
				holder.travellerIcon.setBackgroundResource(R.drawable.icon_man);
			} else if (tripPassengerList.get(position).getTitle().equalsIgnoreCase("Mrs")){
				holder.travellerIcon.setBackgroundResource(R.drawable.icon_woman);
			} else  if (tripPassengerList.get(position).getTitle().equalsIgnoreCase("Ms")){
				holder.travellerIcon.setBackgroundResource(R.drawable.icon_woman);
			} else  if (tripPassengerList.get(position).getTitle().equalsIgnoreCase("Miss")){
				holder.travellerIcon.setBackgroundResource(R.drawable.icon_girl);
			} else  if (tripPassengerList.get(position).getTitle().equalsIgnoreCase("Mstr")){
				holder.travellerIcon.setBackgroundResource(R.drawable.icon_boy);
			}

			holder.travellerAge.setVisibility(View.GONE);
			holder.txtStatus.setVisibility(View.GONE);
			holder.txtBerthNum.setVisibility(View.GONE);
			// Per-segment cancellation is checked first. A passenger coded C on this segment gets
			// a struck-through name and, unless the booking status is K or Q, a cancelled label.
			if(!string.equalsIgnoreCase("0")&&segementPsgrMap.get(string)!=null&&segementPsgrMap.get(string).get(String.valueOf(position+1))!=null&&segementPsgrMap.get(string).get(String.valueOf(position+1)).equalsIgnoreCase("C")){
				holder.lytStatus.setVisibility(View.GONE);
				holder.lytStatusCount.setVisibility(View.GONE);
				holder.travelStatusLyt.setVisibility(View.GONE);
				if(!tripDetailsInfo.getBooking_status().equals("K")&&!tripDetailsInfo.getBooking_status().equals("Q")){
					holder.travllerLytStatus.setVisibility(View.VISIBLE);
					holder.travellerTxtStatus.setVisibility(View.VISIBLE);
					holder.travellerTxtStatus.setText(getString(R.string.cancelled));
				}
				else{
					holder.travllerLytStatus.setVisibility(View.GONE);
					holder.travellerTxtStatus.setVisibility(View.GONE);
				}


				String fullName = tripPassengerList.get(position).getTitle()+". "
						+ tripPassengerList.get(position).getFirst_name() + " "
						+ tripPassengerList.get(position).getLast_name();
				holder.travellerName.setText(fullName, TextView.BufferType.SPANNABLE);
				Spannable spannable = (Spannable) holder.travellerName.getText();
				spannable.setSpan(STRIKE_THROUGH_SPAN, 0, fullName.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


			}
			else{
				// Otherwise the trip-wide passenger code decides. paxMap is keyed by 1-based
				// numbers, so the passenger's seq_no must follow the same numbering to find an
				// entry.
				if(paxMap.get(tripPassengerList.get(position).getSeq_no()).equalsIgnoreCase("C")){
					String fullName = tripPassengerList.get(position).getTitle()+". "
							+ tripPassengerList.get(position).getFirst_name() + " "
							+ tripPassengerList.get(position).getLast_name();
					holder.travellerName.setText(fullName, TextView.BufferType.SPANNABLE);
					Spannable spannable = (Spannable) holder.travellerName.getText();
					spannable.setSpan(STRIKE_THROUGH_SPAN, 0, fullName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(!tripDetailsInfo.getBooking_status().equals("K")&&!tripDetailsInfo.getBooking_status().equals("Q")){
						holder.travllerLytStatus.setVisibility(View.VISIBLE);
						holder.travellerTxtStatus.setVisibility(View.VISIBLE);
						holder.travellerTxtStatus.setText(getString(R.string.cancelled));
					}else{
						holder.travllerLytStatus.setVisibility(View.GONE);
						holder.travellerTxtStatus.setVisibility(View.GONE);
					}

					holder.lytStatus.setVisibility(View.GONE);
					holder.lytStatusCount.setVisibility(View.GONE);
					holder.travelStatusLyt.setVisibility(View.GONE);


				}else{

					String fullName = tripPassengerList.get(position).getTitle()+". "
							+ tripPassengerList.get(position).getFirst_name() + " "
							+ tripPassengerList.get(position).getLast_name();
					holder.travellerName.setText(fullName, TextView.BufferType.SPANNABLE);
					// In partial-amendment trips, a passenger marked A for this segment is struck
					// through and shows the amended badge. All other status layouts are hidden.
					if(isPartialAmedmentforPartialPax){
						if(bookingPaxStatus.get(string)!=null&&bookingPaxStatus.get(string).get(String.valueOf(position+1))!=null&&bookingPaxStatus.get(string).get(String.valueOf(position+1)).equalsIgnoreCase("A")){
							holder.legAmendLytStatus.setVisibility(View.VISIBLE);
							Spannable spannable = (Spannable) holder.travellerName.getText();
							spannable.setSpan(STRIKE_THROUGH_SPAN, 0, fullName.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else {
							holder.legAmendLytStatus.setVisibility(View.GONE);
						}
						holder.lytStatus.setVisibility(View.GONE);
						holder.lytStatusCount.setVisibility(View.GONE);
						holder.travelStatusLyt.setVisibility(View.GONE);
						holder.travllerLytStatus.setVisibility(View.GONE);
					}else {
						holder.lytStatus.setVisibility(View.GONE);
						holder.lytStatusCount.setVisibility(View.GONE);
						holder.travelStatusLyt.setVisibility(View.GONE);
						holder.travllerLytStatus.setVisibility(View.GONE);

					}
				}
			}
		}else{
			holder.travellerAge.setVisibility(View.GONE);
			holder.txtStatus.setVisibility(View.GONE);
			holder.txtBerthNum.setVisibility(View.GONE);
			holder.lytStatus.setVisibility(View.GONE);
			holder.lytStatusCount.setVisibility(View.GONE);
			holder.travelStatusLyt.setVisibility(View.GONE);
		}

		layout.addView(v);
		return layout;
	}

	@HanselInclude
	private static class TravellerHolder {
		private ImageView travellerIcon;
		private TextView travellerName;
		private TextView travellerAge;
		private TextView txtStatus;
		private TextView txtBerthNum;
		private RelativeLayout lytStatus;
		private RelativeLayout travelStatusLyt;
		private RelativeLayout lytStatusCount;
		private RelativeLayout travllerLytStatus;
		private TextView travellerTxtStatus;
		private RelativeLayout legAmendLytStatus;

	}

	/**
	 * The PNR of the first booking of segment segSeqNo, or null when no booking of that segment
	 * has one.
	 */
	protected String getPNRFromSequeceNo(String segSeqNo, List<TripBookingInfo> tripBookingInfo) {
		if (segSeqNo == null || tripBookingInfo == null)
			return null;
		for (TripBookingInfo info : tripBookingInfo) {
			if (segSeqNo.equals(info.getSegment_seq_no()) && info.getAirline_pnr() != null)
				return info.getAirline_pnr();
		}
		return null;
	}

	/**
	 * True when every segment is amended (status A) and carries histories. An empty list also
	 * returns true, because 0 equals 0.
	 */
	public boolean selectedFlightIsInOldTrip(
			List<TripFlightSegment> tripFlightSegmentList) {
		int segmentSize = tripFlightSegmentList.size();
		int countSgeWhichHistories = 0;
		for (TripFlightSegment flightSegment : tripFlightSegmentList) {
			if ("A".equals(flightSegment.getAmd_status())
					&& flightSegment.getSegmentHistories() != null) {
				countSgeWhichHistories++;
			}
		}
		if (segmentSize == countSgeWhichHistories) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only in partial-amendment trips, and only when at least one segment has status A but no
	 * histories.
	 */
	public boolean isFlightIsAmended(
			List<TripFlightSegment> tripFlightSegmentList) {
		if(isPartialAmedmentforPartialPax) {
			for (TripFlightSegment flightSegment : tripFlightSegmentList) {
				if ("A".equals(flightSegment.getAmd_status())
						&& flightSegment.getSegmentHistories() == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For each flight, collects its segments' history entries in order, de-duplicated by history
	 * id. A repeated id replaces the value but keeps its first position in the LinkedHashMap.
	 * Flights with no histories are left out, so lookups by their id return null.
	 */
	public Map<String,List<TripFlightSegment>> getOldTripSegments(List<TripFlight> flights){

		Map<String,List<TripFlightSegment>> segmentHistoryMap=new ConcurrentHashMap<>();

		for(TripFlight flight : flights){

			LinkedHashMap<String,TripFlightSegment> segmentHistoryList=new LinkedHashMap<>();

			for(TripFlightSegment segment : flight.getSegments()){
				List<TripFlightSegment> segmentHistories=segment.getSegmentHistories();
				if(segmentHistories!=null){
					for(TripFlightSegment segmentHistory : segmentHistories){
						segmentHistoryList.put(segmentHistory.getId(), segmentHistory);
					}
				}
			}

			if(!segmentHistoryList.isEmpty()){
				segmentHistoryMap.put(flight.getId(), new ArrayList<>(segmentHistoryList.values()));}

		}

		return segmentHistoryMap;
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return false;
	}


	@Override
	public String getScreenName() {
		return null;
	}


	/**
	 * For a logged-in user, parses the stored trip data and returns true only when tripRef matches
	 * an upcoming trip (ignoring case, stopping at the first match) and the loaded booking status
	 * is neither Q nor K. Logged-out users get true. Any exception, such as a parse failure, logs
	 * the stored data through Crashlytics and yields false.
	 */
	public boolean isUpcomingTrip(String tripRef) {
		boolean isUpcomingTrip = false;
		try {
			if (mPreferencesManager.getUserLoggedStatus()) {
				TripList flightTrips = new TripListMapper().MapFrom(mPreferencesManager.getUserTripsData());
				for (Trip trip : flightTrips.getUpcoming_trips())
					if (tripRef.equalsIgnoreCase(trip.getTrip_ref())) {
						// A null tripDetailsInfo leaves the result false even when the trip is
						// upcoming.
						if(tripDetailsInfo!=null && !"Q".equalsIgnoreCase(tripDetailsInfo.getBooking_status())
						&& !"K".equalsIgnoreCase(tripDetailsInfo.getBooking_status()))
							isUpcomingTrip = true;
						break;
					}
			} else
				isUpcomingTrip = true;

		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, "td", mPreferencesManager.getUserTripsData());
			CleartripUtils.handleException(e);
		}
		return isUpcomingTrip;
	}
}
