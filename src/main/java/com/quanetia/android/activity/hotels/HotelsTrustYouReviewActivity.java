/*
 * Shows TrustYou review highlights as one pager page per entry of a TrustYou response stored in
 * hotelPreferencesManager, with tabs when there is more than one page. onCreate sets the layout,
 * binds the pager and tab strip, reads the stored hotel details and ratings, sets the action bar
 * and then builds the pager. configureViewPager needs trustYouResponse and the bound views, so it
 * must run after both are set. Every method first checks HanselCrashReporter for a patch and runs
 * that instead of its body when one is found.
 */
package com.quanetia.android.activity.hotels;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.CleartripViewPager;
import com.quanetia.android.activity.signin.ViewPagerAdapter;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.fragments.hotels.TrustYouFragment;
import com.quanetia.android.model.TrustYouResponse;
import com.quanetia.android.model.hotels.details.HotelItemDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Map;

@HanselInclude
public class HotelsTrustYouReviewActivity extends HotelsBaseActivity {

	/**
	 * Non-private so the companion binder in this package can assign it directly; it is filled by
	 * ButterKnife.bind in onCreate.
	 */
	@Bind(R.id.pager)
	CleartripViewPager pager;

	@Bind(R.id.sliding_tabs)
	SlidingTabLayout mSlidingTabLayout;
	
	/**
	 * Text read from the hotel details in onCreate and passed, with the fixed review-highlights
	 * title, to the action bar setup.
	 */
	private String header;

	/**
	 * Pages for the adapter, rebuilt from scratch on each configureViewPager call, in the same
	 * order as the tab titles.
	 */
	private ArrayList<Fragment> fragmentList;

	HotelItemDetails hotelDetails;

	TrustYouResponse trustYouResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_trust_you_reviews);
			// Binding has to follow setContentView, because the binder looks up the pager and tab
			// ids among the views this layout creates.
			ButterKnife.bind(this);
			// Any exception from here on, such as a null in the getBi().getNm() chain, goes to
			// CleartripUtils.handleException and skips the remaining steps, so the pager may be
			// left without an adapter.
			try {			
				hotelDetails = CleartripSerializer.deserialize(hotelPreferencesManager.getClickedHotelDetailsResponse(), HotelItemDetails.class,
						"HotelsTrustYouReviewActivity.onCreate()");
				trustYouResponse = CleartripSerializer.deserialize(hotelPreferencesManager.getHotelTrustYouRatings(), TrustYouResponse.class,"CleartripHotelTrustYouFragment.class");

				header = hotelDetails.getBi()
						.getNm();
				configureActionBar(getString(R.string.trust_you_review_highlights), header);
				configureViewPager();
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Configure Action bar
	 */
	private void configureActionBar(String title, String header) {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "configureActionBar", String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{title, header}).toPatchJoinPoint());
		} else {
			try {
				// Exceptions from the action bar setup stop here and do not reach onCreate, so the
				// pager is still built if the header cannot be shown.
				setUpActionBarHeaderWithBlackNavBtn(title, header);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	@Override
	public void navigateBack(int finish) {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "navigateBack", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finish}).toPatchJoinPoint());
		} else {
			super.navigateBack(finish);
		}
	}

	@Override
	public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onBackPressed();
		}
	}
	
	private void configureViewPager() {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "configureViewPager", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Each list entry is read as a Map. Its first key in iteration order becomes both the
			// tab title and the key passed to that page's TrustYouFragment, along with its index
			// and the whole response. For a list of two maps whose first keys are A and B, numbers
			// becomes [A, B] and two pages are made. An entry with no keys makes toArray()[0]
			// throw, which onCreate's catch handles.
			fragmentList = new ArrayList<>();
			String[] numbers = new String[trustYouResponse.getList().size()];
			for (int i = 0; i < trustYouResponse.getList().size(); i++) {
				Fragment fragment = TrustYouFragment.getInstance(i, trustYouResponse,((Map) trustYouResponse.getList()
						.get(i)).keySet()
						.toArray()[0].toString());
				fragmentList.add(fragment);
				numbers[i] = ((Map) trustYouResponse.getList()
						.get(i)).keySet()
						.toArray()[0].toString();
			}
			ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, numbers);
			// The offscreen limit equals the page count, so for two pages it is 2 and every page
			// stays alive while the user swipes.
			pager.setOffscreenPageLimit(numbers.length);
			pager.setAdapter(mAdapter);
			// The tab strip is set up only for two or more pages; with one page or an empty list
			// it is hidden.
			if (numbers.length > 1) {
				mSlidingTabLayout.setCustomTabView(R.layout.hotel_detail_single_page_pager_tab_item, R.id.pager_tab_text,R.color.tab_text_selector_single_page);
				mSlidingTabLayout.setDistributeEvenly(true);
				mSlidingTabLayout.setViewPager(pager);
				mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
					@Override
					public int getIndicatorColor(int position) {
						// getClass() here is the anonymous colorizer class, so a patch for this
						// method has to be registered against that class, not the activity.
						Patch patch = HanselCrashReporter.getPatch(getClass(), "getIndicatorColor", int.class);
						if (patch != null) {
							return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position}).toPatchJoinPoint()));
						}
						// The indicator uses the same blue at every tab position.
						return getResources().getColor(R.color.primary_blue);
					}
				});
			} else
				mSlidingTabLayout.setVisibility(View.GONE);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
		} else {
			// The home button finishes the activity, and the call still goes on to the superclass,
			// whose result is returned.
			if (item.getItemId() == android.R.id.home) {
			    finish();
			}
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// The lowercased simple name of the runtime class, for example
		// hotelstrustyoureviewactivity for this class itself.
		return this.getClass().getSimpleName().toLowerCase();
	}

}
