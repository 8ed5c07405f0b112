/*
 * Recent-search list callback: a click reported by view and position, plus two methods that hand a
 * SearchCriteria or a MulticitySearchcriteria back to the implementer.
 */
package com.quanetia.android.common;

import android.view.View;

import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.utils.SearchCriteria;

public interface RecentSearchItemClickListener {

	    void onItemClick(View view, int position);
	    void updateSearchCriteria(SearchCriteria mSearchCriteria);
	    void updateMultiSearchCriteria(MulticitySearchcriteria mMulticitySearchcriteria);




}
