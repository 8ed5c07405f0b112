/*
 * Abstract base for the results fragments the activity hosts. Subclasses implement retry and date
 * refresh. The base reports its lifecycle to the host by calling the activity's added callback and
 * by clearing the activity's fragmentLoaded flag on detach.
 */
package com.quanetia.android.activity.flights.common;

import android.animation.ValueAnimator;

import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.fragments.BaseFragment;
import com.quanetia.android.utils.ProgressHUD;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public abstract class FlightsSearchResultsFragment extends BaseFragment implements FlightResultsLoader{

	/**
	 * Static, so a single instance is shared by every fragment of this type.
	 */
	public static ProgressHUD mProgressHUD;
	public ValueAnimator valueAnimator;

	public abstract void retrySearch();

	public abstract void refereshDate(int selectedYear, int selectedMonth,
			int dayOfMonth);

	/**
	 * Casts the host activity, so this works only inside FlightsSearchResultsActivity.
	 */
	public void onFragmentAddedCallBack() {
		((FlightsSearchResultsActivity) getActivity())
				.onFragmentAddedCallBack();
	}

	/**
	 * Clearing the flag leaves isFragmentLoaded to depend only on isAdded after detach.
	 */
	@Override
	public void onDetach() {
		((FlightsSearchResultsActivity) getActivity()).fragmentLoaded = false;
		super.onDetach();
	}
	


}
