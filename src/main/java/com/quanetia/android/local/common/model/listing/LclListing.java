/*
 * Describes one entry of a listing search result, with its identifiers, prices, address, image and
 * display fields. There are only getters and no constructor that takes values, so any field never
 * filled keeps its Java default: null for objects, 0 for numbers.
 */
package com.quanetia.android.local.common.model.listing;

import java.util.ArrayList;

public class LclListing {
    private long id;
    private String activityId;
    private String activityName;
    /**
     * Prices and discount are separate whole-number fields, and no method here derives one from
     * another.
     */
    private int activityPrice;
    private int markedPrice;
    private int discountPercent;
    private LclListingAddress address;
    private String chainName;
    private String image;
    private int order;
    private String timings;
    private ArrayList<String> type;
    private String vibrantColor;

    public long getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public int getMarkedPrice() {
        return markedPrice;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public LclListingAddress getAddress() {
        return address;
    }

    public String getChainName() {
        return chainName;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public String getTimings() {
        return timings;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this
     * listing.
     */
    public ArrayList<String> getType() {
        return type;
    }

    public String getVibrantColor() {
        return vibrantColor;
    }

}
