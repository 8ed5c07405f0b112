/*
 * Holds flight merchandising strings read by Gson and turns them into an on/off decision.
 * getFlightSettings picks the string that matches the search's domestic or international flag and
 * its trip type. isMerchandiseEnabled then tests the part before the first underscore.
 */
package com.quanetia.android.core.model.common.settings;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.SearchCriteria;
import com.google.gson.annotations.SerializedName;

public class MerchandisingSettings {
    public MerchandisingSettings() {
    }

    @SerializedName("flt_dom_ow")
    private String flightDomesticOneWay;
    @SerializedName("flt_dom_rt")
    private String flightDomesticRoundTrip;
    @SerializedName("flt_dom_mc")
    private String flightDomesticMuticity;
    @SerializedName("flt_intl_ow")
    private String flightInternationalOneWay;
    @SerializedName("flt_intl_rt")
    private String flightInternationalRoundTrip;
    @SerializedName("flt_intl_mc")
    private String flightInternationalMuticity;

    /**
     * Trip type is matched case-insensitively against O, M and R; for example, an international
     * search with trip type r returns flightInternationalRoundTrip.
     */
    public String getFlightSettings(SearchCriteria searchCriteria) {
        if (searchCriteria.isInternational()) {
            if ("O".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightInternationalOneWay;
            } else if ("M".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightInternationalMuticity;
            } else if ("R".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightInternationalRoundTrip;
            }
        } else {
            // Here a null trip type falls through and returns null.
            if ("O".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightDomesticOneWay;
            } else if ("M".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightDomesticMuticity;
            } else if ("R".equalsIgnoreCase(searchCriteria.getTripType())) {
                return flightDomesticRoundTrip;
            }

        }
        return null;
    }

    public boolean isMerchandiseEnabled(SearchCriteria searchCriteria) {
        try {

            // For a setting such as abc_def, split yields abc and only that prefix is tested,
            // while a setting with no underscore is tested whole; a null setting throws here.
            String roundTripSetting = this.getFlightSettings(searchCriteria).split("_")[0];
            return CleartripStringUtils.isTruePattern(roundTripSetting);

        } catch (Throwable throwable) {
            Timber.e(throwable);
            return false;
        }

    }

}
