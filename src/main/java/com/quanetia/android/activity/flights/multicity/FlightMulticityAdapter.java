package com.quanetia.android.activity.flights.multicity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A custom adapter class for the multicity flights list View.
 * 
 * It uses: 1. A custom adapter for the ListView 2. ViewHolder Pattern for
 * caching the views 3. LayoutInflaters for cheap copies of a View from XML
 * 
 */
@HanselInclude
public class FlightMulticityAdapter extends BaseAdapter {
	private List<Flight> flightList;
	private Context context;
	private int sortby;
	private Map<String, String> airline_names;

	/**
	 * Standard constructor. The context is used to inflate the layouts.
	 * 
	 * @param context
	 *            Context needed to inflate the views
	 */
	public FlightMulticityAdapter(Context context, List<Flight> flightList, Map<String, String> airline_names) {
		this.context = context;
		this.flightList = flightList;
		this.airline_names = airline_names;
		mInflater = LayoutInflater.from(context);
	}

	public int getSortBy() {
		return sortby;
	}

	public void setSortBy(int sortby) {
		this.sortby = sortby;
	}

	/**
	 * The following methods are standard overrides from the BaseAdapter class.
	 */
	@Override
	public int getCount() {
		return flightList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	/**
	 * Inflater used by getView to create the row views. getView inflates a
	 * layout and adds the right components on the fly. The convertView is
	 * reused for performance benefits. A holder object reduces the number of
	 * calls to findViewById().
	 */
	private LayoutInflater mInflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		// 1. ViewHolder will make the code more efficient
		ViewHolder holder;

		if (convertView == null) {
			// 2. Inflate the appropriate main layout for the list row

			LinearLayout mainLayout = (LinearLayout) mInflater.inflate(R.layout.list_item_international_flight_multicity,
					parent, false);

			// 3. Creating a view holder avoids excessive findViewById() usage
			holder = ViewHolder.from(mainLayout);

			// The holder is kept as the tag so a recycled convertView skips the findViewById
			// lookups.
			mainLayout.setTag(holder);
			convertView = mainLayout;
		} else {
			// 4. Retrieving the holder means getting all the inflated
			// references
			holder = (ViewHolder) convertView.getTag();
		}

		
		  Flight currentFlight = flightList.get(position);
		  ArrayList<MulticityLeg> multicityLegs = currentFlight.getMulticityLegsList();
		
		  // The row header uses only the airline of the first segment of the first multicity leg.
		  if (multicityLegs!=null && multicityLegs.size()>0){
			  MulticityLeg multicityLeg=multicityLegs.get(0);
			  List<Leg> legs=multicityLeg.getMulticityLegs();
			  if (legs.size() >0) {
			  
			  String airlineCode = legs.get(0).getAc();
			  String airlineNameStr = CleartripUtils.getAirlineName(airlineCode);
			  
			  // 7. Populate the data into the layout
			 
			  if (FlightMulticityUtils.isMultipleAirlineIntlMulticity(currentFlight) ) {
				  
				  // The drawable is resolved by name at runtime, so getIdentifier returns 0 if no
				  // drawable of that name exists.
				  int resID = context.getResources().getIdentifier(context.getPackageName()+":drawable/multiple" , null, null);
				  holder.airLogo.setImageResource(resID);
				  holder.flightNameText.setText(context.getString(R.string.multi_airline));
			  } else {
				  // Falls back to the raw airline code when the name map has no entry for it.
				  String flightName = airline_names.get(airlineCode);
				  if (flightName != null) {
					  holder.flightNameText.setText(flightName);	
				  } else {
					  holder.flightNameText.setText(airlineCode);
				  }	
				  CleartripImageLoader.loadImageToFit(context, CleartripUtils.getImageUrl(context, airlineNameStr, "flt_air_logos"), R.drawable.default_airline, R.drawable.default_airline, holder.airLogo);
			  }
		  }
		  }
		  //   4. inflate the layout based on no of legs in the response
		 
		  holder.multicityLegLayout.removeAllViews();
		  // Recycled rows still hold the previous flight's leg views, so the container is cleared
		  // just above; one multicity_leg_list view is then added per multicity leg, in list
		  // order.
		  for(MulticityLeg multicityLeg:(multicityLegs != null ? multicityLegs : new ArrayList<MulticityLeg>())){
			  
			  View view = mInflater.inflate(R.layout.multicity_leg_list, null);
			  TextView txt_location = (TextView)view.findViewById(R.id.txtlocation);
			  TextView txt_location2 = (TextView)view.findViewById(R.id.txtlocation2);
			  TextView txt_layovertime = (TextView)view.findViewById(R.id.txtlocationvia);
			  TextView txtTime = (TextView)view.findViewById(R.id.txtTime);
			  TextView txtDuration = (TextView)view.findViewById(R.id.txtDuration);
			  TextView flightName = (TextView)view.findViewById(R.id.txtFlightName);
			  ImageView airLogo =(ImageView)view.findViewById(R.id.air_leg_logo);
			  
			  String toAirport=null;
			  String time=null;
			  String from_to_airport=null;
			  String stopAirport=null;
			  String arrivalTime=null;
			  String airlineNameStr=null;
			  
			  List<Leg> multicityLegList=multicityLeg.getMulticityLegs();
			  
			  // When a leg has no segments, these values stay null and the logo URL is built from
			  // a null airline name.
			  if (multicityLegList!=null && multicityLegList.size()>0){
				  Leg leg =multicityLegList.get(0);
				  Leg lastLeg = multicityLegList.get(multicityLegList.size()-1);
				  // toAirport holds the first segment's origin and stopAirport the last segment's
				  // destination, so the row reads origin → final destination whatever the stop
				  // count.
				  toAirport = leg.getFr();
				  stopAirport = lastLeg.getTo();
				  time = leg.getDp();
				  arrivalTime = lastLeg.getA();
				  airlineNameStr = CleartripUtils.getAirlineName(leg.getAc());
			  }
			  
			  CleartripImageLoader.loadImageToFit(context, CleartripUtils.getImageUrl(context, airlineNameStr, "flt_air_logos"), R.drawable.default_airline, R.drawable.default_airline, airLogo);

			  txt_location.setText(time);
			  txt_location2.setText(" - "+arrivalTime);
			  
			  ArrayList<String> layovers = new ArrayList<String>();
			  
			  // Layovers are the arrival airports of every segment except the last. For example,
			  // DEL→BOM, BOM→DXB, DXB→LHR gives BOM and DXB, shown as "2 stops" and "via BOM,DXB".
			  // A single segment gives none.
			  for(int i=0;multicityLegList!=null && i<multicityLegList.size();i++){
				  
				  Leg leg = multicityLegList.get(i);
				  
				  if (multicityLegList.size() == 1)
					  continue;
				  else {
					  if (i == multicityLegList.size()-1) {
						  continue;
					  }
					  layovers.add(leg.getTo());
				  }
			  }
			  if (layovers.size() == 0) {
				  txtDuration.setText(context.getString(R.string._non_stop));
				  from_to_airport = toAirport+" \u2192 "+stopAirport;
				  txt_layovertime.setText(from_to_airport);
			  }
			  else {
				  String suffix = "";
				  // Singular "stop" for exactly one layover, "stops" otherwise.
				  if (layovers.size() == 1)
					  suffix = suffix+" stop";
				  else
					  suffix = suffix +" stops";
				  txtDuration.setText(layovers.size()+suffix);
				  StringBuilder str = new StringBuilder();
				  // Joins the layovers with commas and no trailing separator.
				  for (int i=0; i<layovers.size(); i++) {
					  String temp = layovers.get(i);
					  if (i == layovers.size()-1) {
						str.append(temp);
					  }
					  else {
						str.append(temp+",");
					  }
				  }
				  from_to_airport = toAirport+" \u2192 "+stopAirport;
				  txt_layovertime.setText(from_to_airport+", "+context.getString(R.string.via_)+" "+str.toString());
			  }
			  try {
				  // The per-leg label prefers the mapped airline name, else code plus flight
				  // number. Failures are reported and swallowed, so the remaining legs still
				  // render.
				  if (airline_names.containsKey(multicityLegList.get(0).getAc())) {
					 
					  String flight_name = airline_names.get(multicityLegList.get(0).getAc());
					  flightName.setText(flight_name);
				  }
				  else {
					  String flight_name = multicityLegList.get(0).getAc()+" "+multicityLegList.get(0).getFn(); 
					  flightName.setText(flight_name);
				  }  } catch (Exception e) {
					  CleartripUtils.handleException(e);
				  }
			  
			  // Leg duration comes from the leg's own dr value, not from the segment times.
			  txtTime.setText(DateUtils.getDurationFromString(multicityLeg.getDr()));
			  
			  holder.multicityLegLayout.addView(view);   
			  
		  }
		  holder.flightPriceText.setText(CleartripUtils.getFareWithCurrencySymbol(context,currentFlight.getPr()));

		
		// rootLayout is the same view as convertView, whether it was inflated or recycled.
		return holder.rootLayout;
	}

	/**
	 * This provides the list of flights available for particular search
	 * 
	 * @return the list of flights shown by this adapter
	 */
	public List<Flight> getFlightList() {
		return flightList;
	}

	public void setFlightList(List<Flight> flightList) {
		this.flightList = flightList;
	}

	/**
	 * Caching the inflated view and mapping it to the right layout elements is
	 * important for performance. The java-doc recommends a View Holder for
	 * better performance when using ListView with complex rows.
	 */
	// ViewHolders should be static so that you can instantiate them without
	// having to instantiate the outer class!
	 @HanselInclude
	private static class ViewHolder {

		// These views will be accessed by the adapter
		public final LinearLayout rootLayout;
		public final TextView flightNameText;
		public final TextView flightPriceText;
		public final LinearLayout multicityLegLayout;
		private ImageView airLogo;

		// ViewHolder just takes references to your views
		private ViewHolder(LinearLayout rootLayout, TextView flightNameText,
				TextView flightPriceText,LinearLayout multicityLegLayout,ImageView airLogo) {
			this.rootLayout = rootLayout;
			this.flightNameText = flightNameText;
			this.flightPriceText = flightPriceText;
			this.multicityLegLayout=multicityLegLayout;
			this.airLogo=airLogo;
		
		}

		public static ViewHolder from(LinearLayout mainLayout) {

			TextView flightNameText = (TextView) mainLayout
					.findViewById(R.id.txtFlightName);
			TextView flightPriceText = (TextView) mainLayout
					.findViewById(R.id.txtFlightPrice);
			LinearLayout multicityLegLayout=(LinearLayout) mainLayout.findViewById(R.id.multicityLegLyt);
			ImageView airLogo=(ImageView) mainLayout.findViewById(R.id.air_logo);


			// 2. You create an instance using object put together
			return new ViewHolder(mainLayout, flightNameText, flightPriceText,multicityLegLayout,airLogo);
		}
	}

}
