/*
 * Gson-bound container for a pick string plus three DealValues groups under the topdeals, referral
 * and others keys, each with a plain getter and setter.
 */
package com.quanetia.android.core.model.flights.deals;

import com.google.gson.annotations.SerializedName;

public class Topdeals {

    /**
     * Read from the pick key; missing keys leave this field and the three groups null.
     */
    @SerializedName("pick")
    private String pick;

    @SerializedName("topdeals")
    private DealValues topdeals;

    @SerializedName("referral")
    private DealValues referral;

    @SerializedName("others")
    private DealValues others;

    public String getPick() {
        return pick;
    }

    public void setPick(String pick) {
        this.pick = pick;
    }

    public DealValues getTopdeals() {
        return topdeals;
    }

    public void setTopdeals(DealValues topdeals) {
        this.topdeals = topdeals;
    }

    public DealValues getReferral() {
        return referral;
    }

    public void setReferral(DealValues referral) {
        this.referral = referral;
    }

    public DealValues getOthers() {
        return others;
    }

    public void setOthers(DealValues others) {
        this.others = others;
    }
}
