package com.quanetia.android.activity.hotels;

import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Results of a lite hotel search (htl_lite) with dynamic loading: the home screen starts it with
 * request code 160 and HotelLiteResultsHandler fills it through the hotels observer, as for the
 * full search.
 */
@HanselInclude
public class HotelLiteSearchResultsDynamicLoadingActivity extends HotelSearchResultsDynamicLoadingActivity {

    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_LITE_SEARCH_RESULTS.getEventName();
    }
}
