/*
 * Feeds the hotel details view pager, with one page per tab label in the supplied list. The count
 * and titles come straight from that list. getItem maps each label to a new fragment instance.
 * FragmentStatePagerAdapter calls it only when it has no fragment, or saved state, for that
 * position.
 */
package com.quanetia.android.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class CleartripHotelDetailsPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Order sets page order; labels are matched exactly and case-sensitively.
	 */
	private List<String> tabs;
	private FragmentManager fm;
	/**
	 * Handed only to the reviews page, under the argument key "hotelReviews".
	 */
	private String hotelReviews;

	public CleartripHotelDetailsPagerAdapter(FragmentManager fm,
			List<String> tabs, String hotelReviews) {
		super(fm);
		this.fm = fm;
		this.tabs = tabs;
		this.hotelReviews=hotelReviews;
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	
	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		return super.instantiateItem(container, position);
	}

	

	@Override
	public Fragment getItem(int position) {
		return getFragmentAccordingToPosition(tabs.get(position));
	}

	
	public Fragment getFragmentAccordingToPosition(String pos){
		
		Fragment frg;
		// Any label other than the five known ones falls through to a generic CleartripFragment
		// that receives the label as its argument.
		if(pos.equals("OVERVIEW")){
			frg = new CleartripHotelHighlightsFragment();
		}else if(pos.equals("PHOTOS")){
			frg = new CleartripHotelImageGalleryFragment();
		}else if(pos.equals("DETAILS")){
			frg = new CleartripHotelDetailsFragment();
		}else if(pos.equals("REVIEWS")){
			frg = new CleartripHotelReviewsFragment();
			Bundle args = new Bundle();
		    args.putString("hotelReviews", hotelReviews);
		    frg.setArguments(args);
		}
		else if(pos.equals("LOCATION")){
			frg = new CleartripHotelDetailsMapFragment();
		}
		else{
			frg = new CleartripFragment();
			Bundle args = new Bundle();
		    args.putString("label", pos);
		    frg.setArguments(args);
		}
		
		return frg;
		
	}
}
