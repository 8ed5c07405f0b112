package com.quanetia.android.activity.hotels;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Hotel results list and map when dynamic loading is off: the search handlers start it (request
 * code 159) once the whole search has arrived. It is the dynamic-loading results screen, which
 * builds the list at once when dynamic loading is off.
 */
@HanselInclude
public class HotelsSearchResultsActivity extends HotelSearchResultsDynamicLoadingActivity {
}
