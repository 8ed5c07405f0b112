package com.quanetia.android.local.common.model.details;

import java.util.ArrayList;

/**
 * One price option: adult, child and unit prices, the days it applies, a display name, operating
 * hours, time slots and a max-pax value.
 */
public class LclDetailsPriceUnit {
    /**
     * All three prices are doubles that read 0 when absent, so 0 cannot be told apart from a
     * missing price.
     */
    private double adultPrice;
    private double childPrice;
    private double unitPrice;
    private ArrayList<String> days;
    private String displayName;
    private String operatingHourStart;
    private String operatingHourEnd;
    private ArrayList<String> timeSlots;
    /**
     * Kept as a string, so it needs parsing before it can be used as a number.
     */
    private String unitTypeMaxPax;

    public double getAdultPrice() {
        return adultPrice;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOperatingHourStart() {
        return operatingHourStart;
    }

    public String getOperatingHourEnd() {
        return operatingHourEnd;
    }

    public ArrayList<String> getTimeSlots() {
        return timeSlots;
    }

    public String getUnitTypeMaxPax() {
        return unitTypeMaxPax;
    }

}
