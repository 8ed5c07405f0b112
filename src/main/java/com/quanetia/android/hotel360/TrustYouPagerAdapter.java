/*
 * Supplies a fragment pager with one tab for each string in the given list, using that string as
 * the tab title. Every page is a new TrustYouFragment, so the tabs differ only by their titles. As
 * a state pager adapter, it keeps the saved state of pages that have been removed, not the
 * fragments themselves.
 */
package com.quanetia.android.hotel360;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quanetia.android.fragments.hotels.TrustYouFragment;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class TrustYouPagerAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fm;
	private List<String> tabs;
	private Context self;

	public TrustYouPagerAdapter(FragmentManager fm, List<String> hotelTrustYouTabs, Context context) {
		super(fm);
		this.fm = fm;
		tabs=hotelTrustYouTabs;
		this.self=context;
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
		// This delegates unchanged to the base class, which reuses or creates the fragment for the
		// position.
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		return getFragmentAccordingToPosition(tabs.get(position));
	}
	
	/**
	 * The given type does not affect the result, so every position gets a new fragment with no
	 * arguments.
	 */
	public Fragment getFragmentAccordingToPosition(String type){
		return new TrustYouFragment();
	}

}
