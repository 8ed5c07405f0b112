package com.quanetia.android.local.common.model.details;

import java.util.ArrayList;

/**
 * One rate of a listing: cancellation rules, the cheapest and full price lists, inclusions and
 * notes, the rate id, unit type details, timing, and three flags. The nested When class holds
 * timing text, a duration and two flags. Every member is read-only.
 */
public class LclDetailsRates {
    private ArrayList<LclDetailsCancellation> cancellation;
    private LclDetailsPriceUnit cheapest;
    private ArrayList<String> inclusions;
    private String inclusionsNote;
    private String name;
    private String priceNote;
    private ArrayList<LclDetailsPriceUnit> prices;
    private String rateID;
    private LclDetailsUnitType unitTypeDetails;
    private When when;
    /**
     * soldOut and unavailable are separate flags, each false when absent.
     */
    private boolean soldOut;
    private boolean unavailable;
    /**
     * A boolean that shares its name with the LclDetailsUnitType getter of LclDetailsLocation but
     * holds a flag, read through isUnitType; unitTypeDetails holds the object.
     */
    private boolean unitType;

    public ArrayList<LclDetailsCancellation> getCancellation() {
        return cancellation;
    }

    public LclDetailsPriceUnit getCheapest() {
        return cheapest;
    }

    public ArrayList<String> getInclusions() {
        return inclusions;
    }

    public String getInclusionsNote() {
        return inclusionsNote;
    }

    public String getName() {
        return name;
    }

    public String getPriceNote() {
        return priceNote;
    }

    public ArrayList<LclDetailsPriceUnit> getPrices() {
        return prices;
    }

    public String getRateID() {
        return rateID;
    }

    public LclDetailsUnitType getUnitTypeDetails() {
        return unitTypeDetails;
    }

    public When getWhen() {
        return when;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public boolean isUnavailable() {
        return unavailable;
    }

    public boolean isUnitType() {
        return unitType;
    }

    public static class When {
        private String timings;
        private String duration;
        /**
         * Both flags read false when absent.
         */
        private boolean availableToday;
        private boolean expand;

        public String getTimings() {
            return timings;
        }

        public String getDuration() {
            return duration;
        }

        public boolean isAvailableToday() {
            return availableToday;
        }

        public boolean isExpand() {
            return expand;
        }

    }

}
