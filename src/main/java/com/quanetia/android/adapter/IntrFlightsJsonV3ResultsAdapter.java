/*
 * Feeds an Android list of international flight search results, one row per group of flights that
 * share a price. The constructor has CleartripUtils group the flights once. For a round trip it
 * also builds a duration-grouped map and puts its first entry into the shared StoreData singleton.
 * getView then binds the first flight of each group to a recycled row, showing both directions for
 * a round trip. It may also show a first-run no-baggage dialog that PreferencesManager keeps track
 * of. The mode string given to the constructor also picks, in getView, the layout and which holder
 * fields get filled.
 */
package com.quanetia.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter class for cleartrip flight search results (International )
 *
 */
@HanselInclude
public class IntrFlightsJsonV3ResultsAdapter extends BaseAdapter {

	private String offerUrl;
	private boolean islargeText=false;
	private Context mContext;
	/**
	 * Each inner list is one row: a group from CleartripUtils whose element 0 is the flight
	 * displayed and whose size is the same-price count.
	 */
	private ArrayList<ArrayList<Flight>> arrayListOfMap = new ArrayList<>();
	private LayoutInflater inflater = null;
	/**
	 * "O" means one-way. The constructor treats any other value as a round trip, while getView
	 * checks for "R" to pick the return-leg layout and fields.
	 */
	private String oneOrTwo="";
	/**
	 * Drawable id for the multi-airline logo, looked up again on each bind that needs it.
	 */
	private int strAirLogo=0;
	/**
	 * Output of samePriceArrayListTwowayJsonV2; only its first value is kept, in twoWayOnRtArray.
	 */
	private HashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>>twoWayPriceCount=new LinkedHashMap<>();
	private HashMap<String,ArrayList<ArrayList<List<Leg>>>>twoWayOnRtArray=new HashMap<>();
	/**
	 * Process-wide singleton. The round-trip constructor writes into it, so a newer adapter
	 * replaces what an earlier one stored.
	 */
	private static StoreData storeData=null;
	static {
		storeData=StoreData.getInstance();
	}

	/**
	 * Maps airline code to display name; codes absent from it are shown as the raw code.
	 */
	private Map<String, String> airLineMap;

	private PreferencesManager mPreferencesManager;

	public ArrayList<ArrayList<Flight>> getArrayListOfMap() {
		return arrayListOfMap;
	}

	/**
	 * Replaces the groups without notifying; callers must call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void setArrayListOfMap(ArrayList<ArrayList<Flight>> arrayListOfMap) {
		this.arrayListOfMap = arrayListOfMap;
	}

	/**
	 * Groups results at once, reading the depart date from the stored search criteria, so
	 * PreferencesManager must already hold search criteria.
	 */
	public IntrFlightsJsonV3ResultsAdapter(List<Flight> result, Map<String, String> airLineMap, Context context,String oneorTwo,String sortBody) {
		ArrayList<LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>>tempTwoWayDuration=new ArrayList<>();
		arrayListOfMap = new ArrayList<>();
		this.airLineMap = airLineMap;
		this.mContext = context;
		oneOrTwo = oneorTwo;
		islargeText=CleartripDeviceUtils.isLargeText(context);
		if(oneOrTwo.equalsIgnoreCase("O")){
			mPreferencesManager = PreferencesManager.instance();
			inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrayListOfMap = CleartripUtils.samePriceArrayListJsonV2(result, oneOrTwo,sortBody,mPreferencesManager.getSearchCriteria().getDepartDate());

		}else{
			mPreferencesManager = PreferencesManager.instance();
			inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arrayListOfMap =CleartripUtils.samePriceArrayListJsonV2(result, oneOrTwo,sortBody,mPreferencesManager.getSearchCriteria().getDepartDate());
			// Regroups the price groups using the leg durations held in StoreData.
			twoWayPriceCount=CleartripUtils.samePriceArrayListTwowayJsonV2(storeData.legDuration,arrayListOfMap);
			tempTwoWayDuration.addAll(twoWayPriceCount.values());
			// Takes the first group only. An empty map from samePriceArrayListTwowayJsonV2 leaves
			// twoWayOnRtArray as an empty map.
			if(!tempTwoWayDuration.isEmpty())
				twoWayOnRtArray = tempTwoWayDuration.get(0);
			// Empties the map currently stored before swapping in the new one, so anything still
			// holding the old reference sees it empty.
			if(storeData.storedOnJsonV2RtArray.size() > 0)
				storeData.storedOnJsonV2RtArray.clear();
			storeData.storedOnJsonV2RtArray=twoWayOnRtArray;
		}
	}

	/**
	 * One row per price group, not per flight.
	 */
	public int getCount() {
		return arrayListOfMap.size();
	}

	public Object getItem(int position) {
		return arrayListOfMap.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public static class CouponViewHolder{
		private TextView txtCouponSrp;
	}

	/**
	 *  View Holder object
	 */
	@HanselInclude
	public static class ViewHolder {
		public TextView txtPrice;
		public TextView txtFlightName;
		private ImageView airLogo;
		public TextView priceCount;
		private TextView duration,intrFlightDurationR,stops,pipeline,pipelineR;
		public TextView departTime;
		public TextView arrivalTime;
		private RelativeLayout lytSearchPrice ;
		private TextView txtdash,txtdashR, intrDepartureTimeR,intrArrivalTimeR,intrFlighStopsR;
		private ImageView no_baggage_image;
		private TextView lastBkdTxt;
	}

	/**
	 * Reuses a tagged row view when possible, then fills times, stops, airline, price and
	 * same-price count from element 0 of the group at this position.
	 */
	public View getView(final int position, View convertview, ViewGroup parent) {
		final ViewHolder holder;
		View vi = convertview;
		// A recycled view without a tag is treated like a new row and inflated again.
		if (convertview == null ||convertview.getTag() == null) {
			if(oneOrTwo.equalsIgnoreCase("O")){
				vi = inflater.inflate(R.layout.list_item_flights_oneway_jsonv3, null);
			}
			else if(oneOrTwo.equalsIgnoreCase("R")){
				vi = inflater.inflate(R.layout.list_item_international_flight_two_way_jsonv3, null);
			}

			holder = new ViewHolder();
			holder.departTime = (TextView) vi.findViewById(R.id.departure_time);
			holder.arrivalTime = (TextView) vi.findViewById(R.id.arrival_time);
			holder.duration = (TextView) vi.findViewById(R.id.flight_duration);
			holder.stops = (TextView) vi.findViewById(R.id.fligh_stops);
			holder.priceCount = (TextView) vi.findViewById(R.id.same_price_count);
			holder.txtPrice = (TextView) vi.findViewById(R.id.flight_price);
			holder.txtFlightName = (TextView) vi.findViewById(R.id.txtFlightName);
			holder.airLogo= (ImageView) vi.findViewById(R.id.air_logo);
			holder.lytSearchPrice = (RelativeLayout) vi.findViewById(R.id.lyt_searchPrice);
			holder.txtdash = (TextView) vi.findViewById(R.id.txtdash);
			holder.pipeline = (TextView) vi.findViewById(R.id.pipeline);
			holder.no_baggage_image = (ImageView) vi.findViewById(R.id.no_baggage_image);
			holder.lastBkdTxt=(TextView)vi.findViewById(R.id.lastBkdHotelTxt);
			// Return-leg views exist only in the round-trip layout; in one-way mode these holder
			// fields stay null, so every use of them stays behind the same "R" check.
			if(oneOrTwo.equalsIgnoreCase("R")){
				holder.intrDepartureTimeR= (TextView) vi.findViewById(R.id.intrDepartureTimeR);
				holder.intrFlightDurationR = (TextView) vi.findViewById(R.id.intrFlightDurationR);
				holder.intrArrivalTimeR = (TextView) vi.findViewById(R.id.intrArrivalTimeR);
				holder.intrFlighStopsR= (TextView) vi.findViewById(R.id.intrFlighStopsR);
				holder.txtdashR = (TextView) vi.findViewById(R.id.txtdashR);
				holder.pipelineR = (TextView) vi.findViewById(R.id.pipelineR);
			}
			vi.setTag(holder);
		}
		else {
			holder = (ViewHolder) vi.getTag();
		}


		// Styles are reapplied on each bind because a recycled view keeps whatever appearance it
		// last had.
		if(islargeText){
			holder.departTime.setTextAppearance(mContext, R.style.txt_black14_medium);
			holder.arrivalTime.setTextAppearance(mContext, R.style.txt_black14);
			holder.txtPrice.setTextAppearance(mContext, R.style.txt_black14_medium);
			holder.txtFlightName.setTextAppearance(mContext, R.style.txt_gray10);
			holder.duration.setTextAppearance(mContext, R.style.txt_gray10);
			holder.stops.setTextAppearance(mContext, R.style.txt_gray10);
			if(oneOrTwo.equalsIgnoreCase("R")){
				holder.intrDepartureTimeR.setTextAppearance(mContext, R.style.txt_black14_medium);
				holder.intrFlightDurationR.setTextAppearance(mContext, R.style.txt_gray10);
				holder.intrArrivalTimeR.setTextAppearance(mContext, R.style.txt_black14_medium);
				holder.intrFlighStopsR.setTextAppearance(mContext, R.style.txt_gray10);
			}
		}


		List<Leg> list = new ArrayList<>();
		List<Leg> rtLeg = new ArrayList<>();

		if(oneOrTwo.equalsIgnoreCase("O")){
			list.addAll(arrayListOfMap.get(position).get(0).getLegs());
		}
		else{
			list.addAll(arrayListOfMap.get(position).get(0).getLegs());
			rtLeg.addAll(arrayListOfMap.get(position).get(0).getRtLegs());
		}

		// The first time a flagged row binds, this can also open the no-baggage dialog from inside
		// getView.
		if(arrayListOfMap.get(position).get(0).getisHbag()){
			holder.no_baggage_image.setVisibility(View.VISIBLE);
			displayNoCheckInBaggageHint();

		}
		else {
			holder.no_baggage_image.setVisibility(View.GONE);
		}

		// Airline code of the first outbound leg; it picks the logo URL when only one airline is
		// involved.
		String getAirlineName=CleartripUtils.getAirlineName(arrayListOfMap.get(position).get(0).getLegs().get(0).getAc());

		// flights with more than one airline get a generic logo
		if(CleartripUtils.isMultipleAirlineInternationalJsonV2(arrayListOfMap.get(position).get(0))){
			// Resolves the drawable named "multiple" by name at run time rather than through R.
			strAirLogo = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/multiple", null, null);
			holder.airLogo.setImageResource(strAirLogo);
		}
		else {
			CleartripImageLoader.loadImageToFit(mContext, CleartripUtils.getImageUrl(mContext, getAirlineName, "flt_air_logos"),R.drawable.default_airline, R.drawable.default_airline, holder.airLogo);
		}

		if(CleartripUtils.isMultipleAirlineInternationalJsonV2(arrayListOfMap.get(position).get(0))){
			holder.txtFlightName.setText(mContext.getString(R.string.multi_airline));
		}
		else{
			// Name comes from the first outbound leg only, since single-airline rows share one
			// carrier.
			Leg leg = arrayListOfMap.get(position).get(0).getLegs().get(0);
			String airCode=  leg.getAc();

			if (airLineMap.containsKey(airCode)) {
				holder.txtFlightName.setText(airLineMap.get(airCode));
			} else {
				holder.txtFlightName.setText(airCode);
			}
		}

		// collect the stop city codes and the first departure / last arrival time of each direction

		StringBuilder sbVia = new StringBuilder();
		String depTime = null;
		String arrTime = null;


		StringBuilder sbViaRt = new StringBuilder();
		String depTimeRt = null;
		String arrTimeRt = null;


		// With one leg, both times come from it and sbVia stays empty, so the row shows non-stop.
		// With legs to DXB then LHR, sbVia becomes "DXB,LHR,", departure comes from the first leg
		// and arrival from the last.
		for(int i=0;i<list.size();i++){
			if(list.size()!=1){
				Leg leg = list.get(i);
				sbVia=sbVia.append(leg.getTo()).append(",");
				depTime = list.get(0).getDp();
				arrTime = leg.getA();

			}
			else{
				depTime = list.get(0).getDp();
				arrTime = list.get(0).getA();
			}

		}

		// Same scan for the return legs; in one-way mode rtLeg is empty and these values stay
		// null.
		for(int i=0;i<rtLeg.size();i++){
			if(rtLeg.size()!=1){
				Leg leg = rtLeg.get(i);
				sbViaRt=sbViaRt.append(leg.getTo()).append(",");
				depTimeRt = rtLeg.get(0).getDp();
				arrTimeRt = leg.getA();
			}
			else{
				depTimeRt = rtLeg.get(0).getDp();
				arrTimeRt = rtLeg.get(0).getA();

			}

		}

		// drop the final destination code and its separators, leaving only the stops
		if(sbVia.length()>0){
			// For "DXB,LHR," (length 8) this keeps the first 3 characters, "DXB"; the cut of 5
			// assumes three-character codes.
			String viaString = sbVia.substring(0, sbVia.length() - 5);
			holder.stops.setText(mContext.getString(R.string.via_)+" "+viaString);
		}
		else{
			holder.stops.setText(mContext.getString(R.string._non_stop));
		}

		holder.departTime.setText(depTime);
		holder.arrivalTime.setText(arrTime);

		// A group of one hides the count badge; a group of 3 shows "3".
		if (arrayListOfMap.get(position).size() == 1) {
			holder.lytSearchPrice.setVisibility(View.GONE);
			holder.priceCount.setVisibility(View.GONE);

		} else {
			holder.lytSearchPrice.setVisibility(View.VISIBLE);
			holder.priceCount.setVisibility(View.VISIBLE);
			holder.priceCount.setText(String.valueOf(arrayListOfMap.get(position).size()));

		}

		String	durationDep="";
		String durationRt="";

		if(oneOrTwo.equalsIgnoreCase("O")){

			durationDep = DateUtils.getDurationFromString(arrayListOfMap.get(position).get(0).getOtd());
			// The last-booked note appears only for a one-way group holding a single flight;
			// round-trip binds leave lastBkdTxt as it was.
			if(arrayListOfMap.get(position).get(0).isLastbooked() && arrayListOfMap.get(position).size()==1) {
				holder.lastBkdTxt.setText("You booked this Flight last time");
				holder.lastBkdTxt.setVisibility(View.VISIBLE);
			}
			else{
				holder.lastBkdTxt.setVisibility(View.GONE);
			}
		}
		else{

			// Outbound and return durations come from separate fields of the displayed flight.
			durationDep = DateUtils.getDurationFromString(arrayListOfMap.get(position).get(0).getOtd());
			durationRt = DateUtils.getDurationFromString(arrayListOfMap.get(position).get(0).getRtd());

		}
		holder.duration.setText(durationDep);
		// Price of the displayed flight, which is the price shared by the whole group.
		String priceDep=arrayListOfMap.get(position).get(0).getPr();
		holder.txtPrice.setText(CleartripUtils.getFareWithCurrencySymbol(mContext,priceDep));

		if(oneOrTwo.equalsIgnoreCase("R")){
			holder.intrDepartureTimeR.setText(depTimeRt);

			if(sbViaRt.length()>0){
				// Trims the return stops the same way as the outbound ones, under the same
				// three-character assumption.
				String viaString = sbViaRt.substring(0, sbViaRt.length() - 5);
				holder.intrFlighStopsR.setText(mContext.getString(R.string.via_)+" "+viaString);
			}
			else{
				holder.intrFlighStopsR.setText(mContext.getString(R.string._non_stop));
			}

			holder.intrArrivalTimeR.setText(arrTimeRt);
			holder.intrFlightDurationR.setText(durationRt);
		}

		return vi;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/**
	 * Sets the flag right after showing the dialog, so later binds of flagged rows skip it even
	 * while it is still open.
	 */
	protected void displayNoCheckInBaggageHint() {
		if (!mPreferencesManager.isNoBaggageFirstRunDialogShown()) {
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_first_run_no_baggage);

			TextView okBtn = (TextView) dialog.findViewById(R.id.first_run_no_baggage_okay);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			mPreferencesManager.setIsNoBaggageFirstRunDialogShown(true);
		}
	}
}
