/*
 * Feeds a list of Flight objects to an Android list view, one row per flight. The row layout is
 * picked by the oneOrTwo code: "O" uses list_item_flights_oneway and "R" uses
 * list_item_flights_two_way. getView takes the flight at the given position and reuses a recycled
 * row through the ViewHolder stored in its tag. It then fills in the times, duration, stops,
 * price, airline label and logo. Callers set the list, sort value and selected position through
 * the setters, then call notifyDataSetChanged so the rows are redrawn. Each public method first
 * asks HanselCrashReporter for a patch; if one exists, the method returns the patch's result and
 * does not run its own body.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class FlightsResultsAdapter extends BaseAdapter {

	/**
	 * Held by reference and not copied, so getCount and getView read the caller's current list on
	 * every call; edits to that list appear after a notify call.
	 */
	private List<Flight> mFlightsResults;
	private Context mContext;
	/**
	 * Set once in the constructor when the system font scale is above 1, e.g. 1.15 gives true and
	 * 1.0 leaves it false; getView then applies larger text styles.
	 */
	private boolean islargeText = false;
	private LayoutInflater inflater = null;
	/**
	 * Compared case-insensitively against "O" and "R". It decides the inflated layout, which name
	 * view (aname or fno) is filled, whether the price block is hidden, and whether the selection
	 * highlight is drawn.
	 */
	private String oneOrTwo = "";
	/**
	 * Index of the row painted tertiary_blue in "R" mode; it starts at 0, so the first row is
	 * highlighted until a caller changes it.
	 */
	private int selectedPosition = 0;
	/**
	 * Only stored and returned here; nothing in this adapter orders the list by it.
	 */
	private int sortBy;
	private PreferencesManager mPreferencesManager ;


	public FlightsResultsAdapter(List<Flight> mFlightsResults,Context mContext,
			String oneOrTwo) {
		super();
		this.mFlightsResults = mFlightsResults;
		this.mContext = mContext;
		this.oneOrTwo = oneOrTwo;
		mPreferencesManager = PreferencesManager.instance();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// fontScale is read only at construction, so a font size change made later has no effect
		// until a new adapter is created.
		if (mContext.getResources().getConfiguration().fontScale >  1){
			islargeText=true;
		}
	}



	/**
	 * Returns the live list reference; the cast is needed because a patch result comes back as
	 * Object.
	 */
	@SuppressWarnings("unchecked")
	public List<Flight> getmFlightsResults() {
		// A Hansel hot patch, when present, replaces the method body
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getmFlightsResults", null);
		if (patch != null) {
			return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		return mFlightsResults;
	}

	/**
	 * Replacing the list does not redraw anything by itself; call notifyDataSetChanged afterwards.
	 */
	public void setmFlightsResults(List<Flight> mFlightsResults) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "setmFlightsResults", List.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mFlightsResults})
					.toPatchJoinPoint());
			return;
		}
		this.mFlightsResults = mFlightsResults;
	}
	
	public int getSortBy() {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getSortBy", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return sortBy;
	}



	/**
	 * The int is boxed into an Integer because patch arguments are passed as an Object array.
	 */
	public void setSortBy(int sortBy) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "setSortBy", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(sortBy)}).toPatchJoinPoint());
			return;
		}
		this.sortBy = sortBy;
	}



	public int getSelectedPosition() {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getSelectedPosition", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		return selectedPosition;
	}
	
	/**
	 * The new value only affects rows bound after the change, so call notifyDataSetChanged to
	 * repaint the highlight on visible rows.
	 */
	public void setSelectedPosition(int selectedPosition) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "setSelectedPosition", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(selectedPosition)}).toPatchJoinPoint());
			return;
		}
		this.selectedPosition = selectedPosition;
	}



	@Override
	public int getCount() {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getCount", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// The row count follows the list size directly, so an empty list shows no rows.
		return mFlightsResults.size();
	}

	@Override
	public Object getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getItem", int.class);
		if (patch != null) {
			return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
		}
		return mFlightsResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getItemId", int.class);
		if (patch != null) {
			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));
		}
		// The id equals the position, e.g. row 3 has id 3, so ids shift when the list changes.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder{
		public TextView departTime;
		public TextView arrivalTime;
		public TextView duration;
		public TextView stops;
		public TextView price;
		public TextView aname;
		public TextView fno;
		public TextView Txtdash;
		public TextView Pipeline;
		public RelativeLayout lyt_searchPrice;
		public ImageView air_logo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "getView", int.class, View.class,
				ViewGroup.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position), convertView, parent}).toPatchJoinPoint());
		}
		View vi=convertView;
		ViewHolder holder;
		Flight flight=mFlightsResults.get(position);
		// The first leg supplies the departure time, airline code and flight number. The last leg,
		// at index length-1, supplies the arrival, so a three-leg flight reads its arrival from
		// index 2.
		Leg leg=flight.getLegs().get(0);
		int length=flight.getLegs().size();

		if(convertView==null){
			if (oneOrTwo.equalsIgnoreCase("O")) {
				vi = inflater.inflate(R.layout.list_item_flights_oneway, null);
			} else if (oneOrTwo.equalsIgnoreCase("R")) {
				vi = inflater.inflate(R.layout.list_item_flights_two_way, null);
			}
			holder=new ViewHolder();
			holder.departTime=(TextView)vi.findViewById(R.id.departure_time);
			holder.arrivalTime=(TextView)vi.findViewById(R.id.arrival_time);
			holder.duration=(TextView)vi.findViewById(R.id.flight_duration);
			holder.stops=(TextView)vi.findViewById(R.id.fligh_stops);
			holder.price=(TextView)vi.findViewById(R.id.flight_price);
			holder.aname=(TextView)vi.findViewById(R.id.txtFlightName);
			holder.lyt_searchPrice=(RelativeLayout)vi.findViewById(R.id.lyt_searchPrice);
			holder.fno=(TextView)vi.findViewById(R.id.fno);
			holder.air_logo = (ImageView)vi.findViewById(R.id.air_logo);
			holder.Pipeline =(TextView)vi.findViewById(R.id.pipeline);
			holder.Txtdash =(TextView)vi.findViewById(R.id.txtdash);
			
			// Storing the holder in the tag lets the else branch recover it when this row is
			// handed back for reuse.
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder) vi.getTag();
		
		// Runs on every bind while the font scale is above 1. "O" rows restyle aname and other
		// rows restyle fno, matching the name view that is filled further down.
		if(islargeText){
			holder.departTime.setTextAppearance(mContext, R.style.txt_black14_medium);
			holder.arrivalTime.setTextAppearance(mContext, R.style.txt_black14);
			holder.price.setTextAppearance(mContext, R.style.txt_black14_medium);
			if (oneOrTwo.equalsIgnoreCase("O")){
				holder.aname.setTextAppearance(mContext, R.style.txt_gray10);
			}
			else
				holder.fno.setTextAppearance(mContext, R.style.txt_gray10);
			
			holder.duration.setTextAppearance(mContext, R.style.txt_gray10);
			holder.stops.setTextAppearance(mContext, R.style.txt_gray10);
		}
		// The price container is hidden for "O" rows and is not made visible again anywhere in
		// this method.
		if (oneOrTwo.equalsIgnoreCase("O")){
			holder.lyt_searchPrice.setVisibility(View.GONE);
		}
		
		holder.departTime.setText(flight.getLegs().get(0).getDp());
		holder.arrivalTime.setText(flight.getLegs().get(length-1).getA());
		holder.duration.setText(flight.getDuration());
		holder.stops.setText(flight.getStops());
		// If formatting fails, the currency settings are logged to Crashlytics to help diagnose
		// it. The price text is then cleared.
		try {
			// Formats the getPr fare with a currency symbol. Any exception goes to the catch,
			// which records the stored currency path, JSON, preference and sell currency, joined
			// by "__".
			holder.price.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, flight.getPr()));
		} catch (Exception e) {holder.price.setText(""); Crashlytics.log(
				Log.ERROR, "INVALID_JSON",mPreferencesManager.getCurrencyJSONPath()+"__"+mPreferencesManager.getCurrencyJSONString()+"__"+
						mPreferencesManager.getCurrencyPreference()+"__"+mPreferencesManager.getSellCurrency()); CleartripUtils.handleException(e);}
	

		// If the flight uses more than one airline, the multi_airlines string is shown; otherwise
		// the first leg's getAc and getFn are joined with a space.
		if(oneOrTwo.equalsIgnoreCase("O")){
			if(CleartripUtils.isMultipleAirlineDomestic(flight, false)){
				holder.aname.setText(mContext.getResources().getString(R.string.multi_airlines));
			} else {
				holder.aname.setText(leg.getAc() + " " + leg.getFn());
			}
		}
		else{
			if(CleartripUtils.isMultipleAirlineDomestic(flight, false)){
				holder.fno.setText(mContext.getResources().getString(R.string.multi_airlines));
			} else {
				holder.fno.setText(leg.getAc() + " " + leg.getFn());
			}
		}
	
		// getIdentifier returns 0 when no drawable by that name exists; -1 is only the starting
		// value before the lookup.
		int imageId = -1;
		// Several airlines map to the drawable named multiple; a single airline maps to the name
		// that getAirlineName gives for the first leg's getAc.
		if(CleartripUtils.isMultipleAirlineDomestic(flight, false)){
			imageId =  mContext.getResources()
					.getIdentifier(mContext.getPackageName()+":drawable/multiple",
							null, null);
		}else{
			imageId =  mContext.getResources()
					.getIdentifier(mContext.getPackageName()+":drawable/"+ CleartripUtils.getAirlineName(leg.getAc()),
							null, null);
		}
		try{
			// Either 0 or the untouched -1 means no local drawable was found. The remote loader
			// then gets default_airline for both of its fallback image arguments.
			if(imageId == -1 || imageId == 0){
				// No bundled logo for this airline, fetch it remotely
				CleartripImageLoader.loadImageToFit(mContext, CleartripUtils.getImageUrl(mContext, CleartripUtils.getAirlineName(leg.getAc()), "flt_air_logos") ,R.drawable.default_airline,R.drawable.default_airline, holder.air_logo);
			}else{
				holder.air_logo.setImageResource(imageId);
			}
		}catch(Exception e){
			// Any failure in loading or setting the logo falls back to default_airline, so a
			// recycled row does not keep the previous flight's logo.
			holder.air_logo.setImageResource(R.drawable.default_airline);
			CleartripUtils.handleException(e);
		}
		// Both branches set a colour, so a recycled row loses an old highlight when it is bound to
		// an unselected position.
		if (oneOrTwo.equalsIgnoreCase("R")) {
			if (position == selectedPosition) {
				vi.setBackgroundColor(mContext.getResources().getColor(
						R.color.tertiary_blue));
			} else {
				vi.setBackgroundColor(Color.WHITE);
			}
		}
		
		return vi;
	}

	@Override
	public void notifyDataSetChanged() {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "notifyDataSetChanged", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// With no patch, hands off to BaseAdapter, which tells attached list views to redraw their
		// rows.
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		Patch patch = HanselCrashReporter.getPatch(FlightsResultsAdapter.class, "notifyDataSetInvalidated", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// With no patch, hands off to BaseAdapter to report that the current data is no longer
		// valid.
		super.notifyDataSetInvalidated();
	}

}
