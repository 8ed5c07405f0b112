/*
 * Shows one filter tab per leg of a multi-city flight search and hands the edited filters back to
 * the calling screen. onCreate reads the per-leg filter list from the launching intent and the
 * search criteria from FlightPrefManager. It then builds one FlightFilterFragment per leg, titles
 * each tab "from → to", and wires the fragments into a ViewPager with a sliding tab strip.
 * Pressing apply runs setFlightResults, which collects each fragment's filter, logs which filters
 * are set per leg and returns the list under the same "FlightsFilter" extra with RESULT_OK before
 * finishing. Like the binder, each method first runs a registered Hansel patch instead of its own
 * body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.signin.ViewPagerAdapter;
import com.quanetia.android.custom.view.SlidingTabLayout;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class FlightMulticityFilterActivity extends NewBaseActivity implements View.OnClickListener {
	
	/**
	 * Filled by ButterKnife.bind in onCreate and null before that, so changeButtonTxt only works
	 * after binding.
	 */
	@Bind(R.id.fliterApplyBtn) Button applyBtn;

	private MulticitySearchcriteria searchCriteria;

	/**
	 * Read from the intent in onCreate, then replaced by a new list in setFlightResults; logEvents
	 * reads that new list.
	 */
	private ArrayList<FlightsFilter> filterlist;

	/**
	 * Index i holds the fragment for leg i, matching the same index in the search criteria list
	 * and in filterlist.
	 */
	private ArrayList<Fragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "onCreate", Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
			return;
		}
		// Any setup failure, such as a missing extra or fewer filters than legs, goes to
		// handleException and leaves the remaining setup steps undone.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_flight_multicity_filter);
			setUpActionBarHeader(getString(R.string.filter_results), "");
			// Must follow setContentView, since binding looks up views in the inflated layout, and
			// must precede the listener call on applyBtn.
			ButterKnife.bind(this);
			applyBtn.setOnClickListener(this);
			FlightPrefManager prefManager = FlightPrefManager.getInstance();

			ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
			// Keeps fragments within three pages of the current one alive, so with four legs every
			// page stays loaded whichever tab is shown.
			pager.setOffscreenPageLimit(3);
			SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

			// The caller must supply at least one filter per leg; a null extra or a shorter list
			// makes filterlist.get(i) throw below.
			filterlist = (ArrayList<FlightsFilter>) getIntent().getSerializableExtra("FlightsFilter");
			searchCriteria = prefManager.getSearchCriteria();
			ArrayList<SearchCriteria> list = searchCriteria.getList();
			fragmentList = new ArrayList<>();
			String[] titles = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// For a three-leg trip this makes fragments 0, 1 and 2, each given its own leg
				// index and the filter at that index.
				FlightFilterFragment fragment = FlightFilterFragment.getInstance(i, searchCriteria.isInternational(), filterlist.get(i));
				fragmentList.add(fragment);
				SearchCriteria criteria = list.get(i);
				titles[i] = criteria.getFrom() + " " + "\u2192" + " " + criteria.getTo();
			}
			pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
			tabs.setDrawableColorSatate(R.color.tab_text_selector);
			tabs.setDistributeEvenly(true);
			tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

				@Override
				public int getIndicatorColor(int position) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "getIndicatorColor", int.class);
					if (patch != null) {
						return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
					}
					// Every tab gets the same white indicator whatever its position.
					return getResources().getColor(R.color.white);
				}
			});
			tabs.setViewPager(pager);
			addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_VIEWED, null, appRestoryedBySystem);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.quanetia.android.activity.common.NewBaseActivity#isStoreDataAndPreferenceManagerDataConsistent()
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// Returns true unconditionally unless a patch supplies another value.
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Yields "FlightMulticityFilterActivity" unless a patch returns something else.
		return this.getClass().getSimpleName();
	}

	@Override
	public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
			return;
		}

		if (v.getId() == R.id.fliterApplyBtn) {
			// Passing false returns each fragment's current filter rather than empty ones.
			setFlightResults(false);
		}
	}
	
	/**
	 * Returns the filters of all legs to the caller; with clearFilter set, empty filters are returned instead.
	 */
	private void setFlightResults(boolean clearFilter){
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "setFlightResults", boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(clearFilter)}).toPatchJoinPoint());
			return;
		}

		try{
			Intent returnIntent = new Intent();
			// A new list is built instead of editing the old one, so the list received from the
			// intent stays unchanged.
			filterlist = new ArrayList<>();
			for (int i = 0; i < fragmentList.size(); i++) {
				if(clearFilter){
					FlightsFilter flightsFilter = new FlightsFilter();
					filterlist.add(flightsFilter);
				} else {
					FlightsFilter flightsFilter = ((FlightFilterFragment) fragmentList.get(i)).getFlightFilter();
					// Every returned filter is marked applied, even when the user changed nothing
					// on that leg.
					flightsFilter.setFilterApplied(true);
					filterlist.add(flightsFilter);
				}
			}
			// Runs before the result is set and reads the filterlist just built.
			logEvents();
			returnIntent.putExtra("FlightsFilter", filterlist);
			setResult(RESULT_OK, returnIntent);
			// setResult comes before finish so that the caller receives RESULT_OK with the filter
			// extra.
			finish();
		}catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
	
	}
	/**
	 * Builds one analytics map covering all legs: "p" is i or d and "st" is ow or rt, then per leg
	 * i the keys nsf, hma, al, f{i}d and f{i}r. For example, leg 1 set to non-stop with no
	 * airlines chosen gives nsf1=t and al1=n.
	 */
	private void logEvents() {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "logEvents", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		HashMap<String, String> events = new HashMap<String, String>();
		try {
			// This local SearchCriteria comes from the base class's preference manager, not from
			// the multi-city field of the same name.
			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			// Anything that is not one-way, multi-city included, is logged as "rt".
			String triptype = searchCriteria.isOneWay() ? "ow" : "rt";

			events.put("p", (CleartripUtils.isInternational(searchCriteria)) ? "i" : "d");
			events.put("st", triptype);
			for (int i = 0; i < filterlist.size(); i++) {
				FlightsFilter flightsFilter = filterlist.get(i);
				if (flightsFilter.isNonStop()) {
					events.put("nsf" + i, "t");
				} else {
					events.put("nsf" + i, "f");
				}
				if (flightsFilter.isMultiAirline()) {
					events.put("hma" + i, "t");
				} else {
					events.put("hma" + i, "f");
				}
				if (flightsFilter.getAirlineNames() == null || flightsFilter.getAirlineNames().size() <= 0) {
					events.put("al" + i, "n");
				} else {
					events.put("al" + i, "y");
				}
				// Unlike the airline check there is no null check here, so a null list throws and
				// sends control to the catch. The keys already added are still logged.
				if (flightsFilter.getDeptProgressValue().size() > 0) {
					events.put("f" + i + "d", "y");
				} else {
					events.put("f" + i + "d", "n");
				}
				if (flightsFilter.getArrProgressValue().size() > 0) {
					events.put("f" + i + "r", "y");
				} else {
					events.put("f" + i + "r", "n");
				}
			}

		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		// Outside the try, so the event is sent even if building the map failed partway.
		addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, events, appRestoryedBySystem);
	}
	
	/**
	 * True gives the button the green look with the apply text; false gives the grey look with the
	 * back text.
	 */
	public void changeButtonTxt(boolean flag) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity.class, "changeButtonTxt", boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(flag)}).toPatchJoinPoint());
			return;
		}
		if (flag) {
			this.applyBtn.setBackgroundResource(R.drawable.green_button_bg);
			this.applyBtn.setText(getString(R.string.apply));
		} else {
			this.applyBtn.setBackgroundResource(R.drawable.grey_button_bg);
			this.applyBtn.setText(getString(R.string.back));
		}
	}

}
