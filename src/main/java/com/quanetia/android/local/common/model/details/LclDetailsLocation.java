/*
 * One place where an activity runs: activity id, address, name, rate, ratings, unit type, and a
 * sold-out flag that can be changed after creation.
 */
package com.quanetia.android.local.common.model.details;

import com.quanetia.android.local.common.model.LclAddress;
import com.quanetia.android.local.common.model.LclRatingModel;

public class LclDetailsLocation {
    /**
     * A primitive long, so it reads 0 when absent instead of null.
     */
    private long activityId;
    private LclAddress address;
    private String name;
    private LclDetailsRates rate;
    private LclRatingModel ratings;
    private LclDetailsUnitType unitType;
    private boolean soldOut;

    public long getActivityId() {
        return activityId;
    }

    public LclAddress getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public LclDetailsRates getRate() {
        return rate;
    }

    public LclRatingModel getRatings() {
        return ratings;
    }

    public LclDetailsUnitType getUnitType() {
        return unitType;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    /**
     * Named setIsSoldOut while the getter is isSoldOut, matching LclInventoryObject.
     */
    public void setIsSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }
}
