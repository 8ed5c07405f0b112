/*
 * Backs the hotel search results list: each row is produced by getHotelView from the hotel at the
 * position, together with the hotelIds list, the new-location flag and the LatLng. mHotels and
 * temporarylist start out as the same list reference, and getCount, getItem and getView all read
 * temporarylist, so that field decides what the list shows. notifyDataSetChanged(ArrayList) swaps
 * in a new hotelIds list before the normal refresh, so rows rebuilt by that refresh see it. Each
 * method first asks HanselCrashReporter for a patch under its own name and parameter types and
 * returns the patch's result when one exists.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.google.android.gms.maps.model.LatLng;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class HotelsResultsAdapter extends BaseAdapter implements Filterable {

	private Context mContext; // view context
	private List<Hotel> mHotels; // the list maintained by the adapter
	public List<Hotel> temporarylist; // maintain the actual list
	/**
	 * The empty list set here is replaced by the constructor with the caller's list, and replaced
	 * again on each notifyDataSetChanged(ArrayList) call.
	 */
	public ArrayList<String> hotelIds = new ArrayList<String>();
	private Filter filter;
	/**
	 * This flag and latLng are set only in the constructor and passed unchanged to getHotelView
	 * for every row.
	 */
	private boolean isNewLocationSearch = false;
	private LatLng latLng;

	public HotelsResultsAdapter(List<Hotel> mHotels, Context mContext, ArrayList<String> hotelIds, boolean isNewLocationSearch,
			LatLng latLng) {
		super();
		this.mHotels = mHotels;
		this.mContext = mContext;
		// Both fields refer to the same list object, so a change made through either reference is
		// seen by the other until one of them is reassigned.
		this.temporarylist = mHotels;

		this.hotelIds = hotelIds;
		this.isNewLocationSearch = isNewLocationSearch;
		this.latLng = latLng;
	}

	public void notifyDataSetChanged(ArrayList<String> hotelIds) {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "notifyDataSetChanged", ArrayList.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelIds})
					.toPatchJoinPoint());
			// Returning here skips both the field update and the base refresh, leaving that work
			// entirely to the patch.
			return;
		}
		this.hotelIds = hotelIds;
		// hotelIds is assigned before the base refresh so that getView calls triggered by that
		// refresh already pass the new list.
		super.notifyDataSetChanged();
	}

	public int getCount() {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getCount", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}

		// Counts temporarylist, not mHotels, so reassigning the public temporarylist changes the
		// row count on the next refresh.
		return temporarylist.size();

	}

	public Hotel getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getItem", int.class);
		if (patch != null) {
			return (Hotel) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint());
		}

		return temporarylist.get(position);
	}

	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getItemId", int.class);
		if (patch != null) {
			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
		}
		// The position doubles as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getView", int.class, View.class,
				ViewGroup.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position), convertView, parent}).toPatchJoinPoint());
		}
		// Inflating or reusing convertView and binding the hotel are both handled by getHotelView;
		// the position is passed along with the hotel.
		return CleartripHotelUtils.getHotelView(convertView, temporarylist.get(position), mContext, hotelIds, position,
				isNewLocationSearch, latLng);
	}

	/**
	 * Returns the field itself rather than a copy, so callers that edit the returned list edit the
	 * adapter's data directly.
	 */
	public List<Hotel> getTemporarylist() {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getTemporarylist", null);
		if (patch != null) {
			return (List<Hotel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		return temporarylist;
	}

	@Override
	public Filter getFilter() {
		Patch patch = HanselCrashReporter.getPatch(HotelsResultsAdapter.class, "getFilter", null);
		if (patch != null) {
			return (Filter) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		return filter;
	}

	/**
	 * Public and static so code outside this adapter can create and fill it; it holds the view
	 * references for one results row.
	 */
	public static class HotelViewHolder {
		public ImageView hotelThumnail;
		public ImageView imgDod;
		public ImageView hotel360;

		public TextView txtHotelName;
		public TextView txtHotelPrice;
		public TextView txtHotelDistance;// distance field...
		public TextView txtHotelDiscountedPrice;
		public RatingBar rtgUserRatings;
		public TextView txtTripAdvisorRatings;
		public ImageView rtgTripAdvisorRatingsIcon;
		public TextView txtNoOfReviews;
		public TextView txtHotelAddress;

		public ImageView shortlistImage;
		public TextView shortlistToasttv;
		public ImageView imgFreeCancelTicker;
		public ImageView imgPayAtHotelTicker;
		public TextView txtFreeCancel;
		public TextView txtPayAtHotel;
		public TextView txtPropertyTypeHotelResults;

		public TextView txtDiscount;
		public TextView lastBkdTxt;
	}

}
