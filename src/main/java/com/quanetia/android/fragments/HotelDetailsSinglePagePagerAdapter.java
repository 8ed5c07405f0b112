/*
 * Supplies the pages of a hotel details view pager from an ordered list of tab titles. The page
 * count and each page title come straight from that list, and each page's fragment is chosen by
 * matching its title. getItem looks up the title at the position and passes it to
 * getFragmentAccordingToPosition, which builds a new fragment and attaches the reviews string only
 * to the review page. Every method first asks HanselCrashReporter for a patch registered under its
 * class, name and parameter types, and when one is found hands the call to it instead of running
 * its own body.
 */
package com.quanetia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.quanetia.android.fragments.hotels.CleartripHotelDetailsMapFragmentSinglePage;
import com.quanetia.android.fragments.hotels.CleartripHotelHighlightsFragmentSinglePage;
import com.quanetia.android.fragments.hotels.CleartripHotelReviewsFragmentSinglePage;
import com.quanetia.android.fragments.hotels.CleartripHotelTrustYouFragment;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;

@HanselInclude
public class HotelDetailsSinglePagePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Tab titles in page order: position n is shown with the title tabs.get(n), and its fragment
	 * is picked from that same string.
	 */
	private List<String> tabs;
	/**
	 * Passed unchanged to whichever review fragment is built, under the bundle key hotelReviews.
	 */
	private String hotelReviews;
	/**
	 * Context that PropertyUtil reads to decide which review fragment to build.
	 */
	private Context self;
	private FragmentManager fm;

	
	public HotelDetailsSinglePagePagerAdapter(FragmentManager fm, List<String> tabs,
			String hotelReviews, Context self) {
		super(fm);
		this.fm=fm;
		this.tabs = tabs;
		this.hotelReviews = hotelReviews;
		this.self = self;
	}

	@Override
	public int getCount() {
		
		// The lookup uses the method name with a null parameter list, which matches a method that
		// takes no arguments; a null result means no patch, so the tab count is used.
		Patch patch = HanselCrashReporter.getPatch(HotelDetailsSinglePagePagerAdapter.class, "getCount",
				(Class[]) null);

		// A patch returns an Object, so Conversions.intValue turns it back into the int the pager
		// needs.
		return (patch == null)
				? tabs.size()
				: Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
						.setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
	}

	// Returns the page title for the top indicator
	@Override
	public CharSequence getPageTitle(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelDetailsSinglePagePagerAdapter.class, "getPageTitle",
				int.class);

		// The position must lie within tabs or get throws; on the patch path the position is boxed
		// into an Integer argument.
		return (patch == null)
				? tabs.get(position)
				: (CharSequence) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
						.setTarget(this).setArguments(new Object[] { new Integer(position) }).toPatchJoinPoint());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelDetailsSinglePagePagerAdapter.class, "instantiateItem",
				ViewGroup.class, int.class);

		// Without a patch the base adapter's logic runs, which reuses a fragment it already holds
		// for the position or else calls getItem.
		return (patch == null)
				? super.instantiateItem(container, position)
				: patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
						.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
						.setTarget(this).setArguments(new Object[] { container, new Integer(position) })
						.toPatchJoinPoint());
	}

	// Returns the fragment to display for that page
	@Override
    public Fragment getItem(int position) {
        Patch patch = HanselCrashReporter.getPatch(HotelDetailsSinglePagePagerAdapter.class, "getItem", int.class);
        if (patch == null) {
            // Example: with tabs [OVERVIEW, REVIEWS, LOCATION], position 1 yields the title
            // REVIEWS and so a review fragment.
            return getFragmentAccordingToPosition(tabs.get(position));
        } else {
            return (Fragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
        }
    }


	
	public Fragment getFragmentAccordingToPosition(String tabName) {
		Patch patch = HanselCrashReporter.getPatch(HotelDetailsSinglePagePagerAdapter.class,
				"getFragmentAccordingToPosition", String.class);

		if (patch != null) {
			return (Fragment) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(this).setArguments(new Object[] { tabName }).toPatchJoinPoint());
		}

		Fragment fragment;
		// Titles are compared ignoring case, so Overview or overview also match; a null tabName
		// throws here.
		if (tabName.equalsIgnoreCase("OVERVIEW")) {
			fragment = new CleartripHotelHighlightsFragmentSinglePage();
		} else if (tabName.equalsIgnoreCase("REVIEWS")) {
			// Both review fragments receive the same bundle below, so this flag only changes which
			// class shows the reviews.
			if (PropertyUtil.isHotelsTrustYouEnabled(self)) {
				// TrustYou review fragment
				fragment = new CleartripHotelTrustYouFragment();
			} else {
				// Cleartrip review fragment
				fragment = new CleartripHotelReviewsFragmentSinglePage();
			}
			Bundle bundle = new Bundle();
			bundle.putString("hotelReviews", hotelReviews);
			fragment.setArguments(bundle);
		} else if (tabName.equalsIgnoreCase("LOCATION")) {
			fragment = new CleartripHotelDetailsMapFragmentSinglePage();
		} else {
			// A title that matches none of the three names gets a generic fragment that receives
			// the title under the key label; a tab named AMENITIES, for example, lands here.
			fragment = new CleartripFragment();
			Bundle bundle = new Bundle();
			bundle.putString("label", tabName);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	

}
