/*
 * Builds the hotel detail page from the clicked hotel's JSON held in HotelsPreferenceManager: the
 * JSON is deserialized into HotelItemDetails, the description is rendered as HTML, and amenity
 * tiles light up when their keywords appear in the hotel's amenity lists. Amenity matching runs
 * against one lowercased, comma-joined string, so each tile is a substring test. The 24-hour
 * check-in tile instead depends on the policy check-in value. onCreateView captures the host
 * activity, and onStop uses it to hide the progress dialog, so the page must be hosted by a
 * HotelsSearchDetails activity.
 */
package com.quanetia.android.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.model.hotels.details.RoomAmenity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.Logger;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Iterator;
import java.util.List;

@HanselInclude
public class CleartripHotelDetailsFragment extends BaseFragment {

	/**
	 * Set in onCreateView; stays null if onStop runs before a view has been created.
	 */
	private HotelsSearchDetails cleartripActivity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the crash reporter returns a patch, its result is returned as the view and none of
		// the setup below runs.
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);if(patch != null){return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater,container,savedInstanceState}).toPatchJoinPoint());}

		View view = inflater.inflate(R.layout.fragment_hotel_complete_details,
				container, false);

		HotelsPreferenceManager hpm = HotelsPreferenceManager
				.instance(getActivity());
		String hoteljson = hpm.getClickedHotelDetailsResponse();
		// A null result leaves the description hidden and every amenity tile in its layout default
		// state.
		HotelItemDetails clickedHotelDetails = CleartripSerializer
				.deserialize(hoteljson, HotelItemDetails.class, "CleartripHotelDetailsFragment");
		String hotelDesc = null;
		LinearLayout hotelDescLayout = (LinearLayout) view
				.findViewById(R.id.lytAboutHotelDesc);
		TextView txtHotelDesc = (TextView) view
				.findViewById(R.id.txt_hotel_description);
		// The cast throws ClassCastException if the host is any other activity.
		this.cleartripActivity = (HotelsSearchDetails) getActivity();

		// setting hotel description
		if (clickedHotelDetails != null && clickedHotelDetails.getOi() != null) {
			hotelDesc = clickedHotelDetails.getOi().getDesc();

		}

		if (hotelDesc != null && !hotelDesc.isEmpty()) {
			// Each line gets a trailing <br/> because Html.fromHtml treats plain newlines as
			// spaces; for example "Pool\nSpa" becomes "Pool<br/>Spa<br/>".
			String[] lines = hotelDesc
					.split(System.getProperty("line.separator"));
			StringBuilder spanString = new StringBuilder();
			for (String line : lines) {
				spanString.append(line + "<br/>");

			}
			Logger.log("HTML", "HTML" + hotelDesc);
			String span = spanString.toString();
			// Bold headings turn into black text followed by a line break: "<b>Rooms</b>Ten
			// suites" becomes "<font color = 'black'>Rooms</font><br/>Ten suites".
			span = span.replace("<b>", "<font color = 'black'>");
			span = span.replace("</b>", "</font><br/>");
			hotelDescLayout.setVisibility(View.VISIBLE);
			txtHotelDesc.setText(Html.fromHtml(span));

		} else {
			// Hidden when the hotel, its other info or its description is missing or empty.
			hotelDescLayout.setVisibility(View.GONE);
		}


		ImageView imgAmenityAc, imgAmenityRestaurant, imgAmenityBar, imgAmenityRoomService, imgAmenityWifi, imgAmenitySwim, imgAmenityBCenter, imgAmenityGym, imgAmenityCoffeeShop, imgAmenity24Hr;
		imgAmenityAc = (ImageView) view.findViewById(R.id.imgAmenityAc);
		imgAmenityRestaurant = (ImageView) view
				.findViewById(R.id.imgAmenityRestaurant);
		imgAmenityBar = (ImageView) view.findViewById(R.id.imgAmenityBar);
		imgAmenityRoomService = (ImageView) view
				.findViewById(R.id.imgAmenityRoomService);
		imgAmenityWifi = (ImageView) view.findViewById(R.id.imgAmenityWifi);
		imgAmenitySwim = (ImageView) view.findViewById(R.id.imgAmenitySwim);
		imgAmenityBCenter = (ImageView) view
				.findViewById(R.id.imgAmenityBCenter);
		imgAmenityGym = (ImageView) view.findViewById(R.id.imgAmenityGym);
		imgAmenityCoffeeShop = (ImageView) view
				.findViewById(R.id.imgAmenityCoffeeShop);
		imgAmenity24Hr = (ImageView) view
				.findViewById(R.id.imgAmenity24HrCheckIn);

		TextView textAmenityAc, textAmenityRestaurant, textAmenityBar, textAmenityRoomService, textAmenityWifi, textAmenitySwim, textAmenityBCenter, textAmenityGym, textAmenityCoffeeShop, textAmenity24Hr;
		textAmenityAc = (TextView) view.findViewById(R.id.textAmenityAc);
		textAmenityRestaurant = (TextView) view
				.findViewById(R.id.textAmenityRestaurant);
		textAmenityBar = (TextView) view.findViewById(R.id.textAmenityBar);
		textAmenityRoomService = (TextView) view
				.findViewById(R.id.textAmenityRoomService);
		textAmenityWifi = (TextView) view.findViewById(R.id.textAmenityWifi);
		textAmenitySwim = (TextView) view.findViewById(R.id.textAmenitySwim);
		textAmenityBCenter = (TextView) view
				.findViewById(R.id.textAmenityBCenter);
		textAmenityGym = (TextView) view.findViewById(R.id.textAmenityGym);
		textAmenityCoffeeShop = (TextView) view
				.findViewById(R.id.textAmenityCoffeeShop);
		textAmenity24Hr = (TextView) view.findViewById(R.id.textAmenity24HrsCheckIn);

		// Collects every amenity, lowercased and followed by a comma: ["Bar", "Gym"] gives
		// "bar,gym,". The tests below search this string for substrings.
		StringBuilder allAmenities = new StringBuilder();

		// Null when the details or their basic info are absent, which skips collection and leaves
		// allAmenities empty.
		List<RoomAmenity> hotel_amenities = (clickedHotelDetails != null && clickedHotelDetails
				.getBi() != null) ? clickedHotelDetails.getBi().getHtam()
				: null;
		if (hotel_amenities != null) {
			for (Iterator<RoomAmenity> iterator = hotel_amenities.iterator(); iterator
					.hasNext();) {
				RoomAmenity roomAmenity = iterator.next();
				List<String> amenities = roomAmenity.getAm();
				// Rooms with no amenity list contribute nothing.
				if (amenities != null) {
					for (Iterator<String> a = amenities.iterator(); a.hasNext();) {
						String amenity = a.next();
						allAmenities.append(amenity.toLowerCase() + ",");
					}
				}
			}
		}

		// Matches anywhere in the joined string, not just whole entries, so "bar" is also found
		// inside a longer amenity name. A tile without a match keeps whatever image and text the
		// layout defines.
		if (allAmenities.indexOf("air conditioning") >= 0) {
			imgAmenityAc.setImageResource(R.drawable.am_airconditioning);
			textAmenityAc.setText(getString(R.string.air_conditioner));
			textAmenityAc.setTextColor(Color.BLACK);
		}

		if (allAmenities.indexOf("restaurant") >= 0) {
			imgAmenityRestaurant.setImageResource(R.drawable.am_restaurant);
			textAmenityRestaurant.setText(getString(R.string._restaurant));
			textAmenityRestaurant.setTextColor(Color.BLACK);
		}
		if (allAmenities.indexOf("bar") >= 0) {
			imgAmenityBar.setImageResource(R.drawable.am_bar);
			textAmenityBar.setText(getString(R.string._bar));
			textAmenityBar.setTextColor(Color.BLACK);
		}
		if (allAmenities.indexOf("room service") >= 0) {
			imgAmenityRoomService.setImageResource(R.drawable.am_roomservice);
			textAmenityRoomService.setText(getString(R.string.room_service));
			textAmenityRoomService.setTextColor(Color.BLACK);
		}
		if (allAmenities.indexOf("business center") >= 0) {
			imgAmenityBCenter.setImageResource(R.drawable.am_businesscenter);
			textAmenityBCenter.setText(getString(R.string.business_center));
			textAmenityBCenter.setTextColor(Color.BLACK);
		}
		// Any of three spellings lights the wifi tile; "wi-fi" contains neither "wifi" nor
		// "internet", so it needs its own test.
		if (allAmenities.indexOf("internet") >= 0
				|| allAmenities.indexOf("wifi") >= 0
				|| allAmenities.indexOf("wi-fi") >= 0) {
			imgAmenityWifi.setImageResource(R.drawable.am_wifi);
			textAmenityWifi.setText(getString(R.string._wifi));
			textAmenityWifi.setTextColor(Color.BLACK);
		}
		// Either "swimming" or "pool" is enough to light the pool tile.
		if (allAmenities.indexOf("swimming") >= 0
				|| allAmenities.indexOf("pool") >= 0) {
			imgAmenitySwim.setImageResource(R.drawable.am_swimmingpool);
			textAmenitySwim.setText(getString(R.string._pool));
			textAmenitySwim.setTextColor(Color.BLACK);
		}
		if (allAmenities.indexOf("gym") >= 0) {
			imgAmenityGym.setImageResource(R.drawable.am_gym);
			textAmenityGym.setText(getString(R.string._gym));
			textAmenityGym.setTextColor(Color.BLACK);
		}
		if (allAmenities.indexOf("coffee") >= 0) {
			imgAmenityCoffeeShop.setImageResource(R.drawable.am_coffeeshop);
			textAmenityCoffeeShop.setText(getString(R.string._coffee_shop));
			textAmenityCoffeeShop.setTextColor(Color.BLACK);
		}

		String haveCheckInPrivilege = null;
		// A null clickedHotelDetails or getOi() throws here. The exception goes to
		// CleartripUtils.handleException and the value stays null, so the tile below keeps its
		// layout default.
		try {
			haveCheckInPrivilege = clickedHotelDetails.getOi().getPlcyinfo() != null ? clickedHotelDetails.getOi().getPlcyinfo().getCin() : null;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}


		// Only the exact string "2400" turns on the 24-hour tile; any other check-in value leaves
		// it as laid out.
		if (haveCheckInPrivilege != null && haveCheckInPrivilege.equals("2400")) {
			imgAmenity24Hr.setImageResource(R.drawable.am_24hr);
			textAmenity24Hr.setText(getString(R.string._24_hour_check_in));
			textAmenity24Hr.setTextColor(Color.BLACK);
		}

		return view;
	}

	@Override
	public void onStop() {
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsFragment.class, "onStop", null);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());return;}

		super.onStop();
		// Hides the progress dialog through the activity captured in onCreateView.
		CleartripUtils.hideProgressDialog(this.cleartripActivity);

	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The flag is boxed into a Boolean so that it fits the patch's Object argument array.
		Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsFragment.class, "setUserVisibleHint", boolean.class);if(patch != null){patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Boolean(isVisibleToUser)}).toPatchJoinPoint());return;}

		super.setUserVisibleHint(isVisibleToUser);
	}




}
