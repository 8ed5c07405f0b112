package com.quanetia.android.activity.hotels;

import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Results of a lite hotel search when dynamic loading is off: HotelLiteResultsHandler starts it
 * (request code 160, extra "numberOfHotels") and, while it is open, hands it each further page
 * through refreshHotelListWithUpdatedHotels.
 */
@HanselInclude
public class HotelsLiteResultsActivity extends HotelSearchResultsDynamicLoadingActivity {

    /**
     * Rebuilds the list from the stored results, which the handler has already replaced or
     * appended to (isAppendRequired); numberOfHotels is the total the search reported.
     */
    public void refreshHotelListWithUpdatedHotels(boolean isAppendRequired, int numberOfHotels) {
        buildHotelsResultsLayout(false);
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.HOTEL_LITE_SEARCH_RESULTS.getEventName();
    }
}
